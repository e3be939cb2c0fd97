/*
 * Keeps up to ten 3D objects in a fixed table and draws them from farthest to nearest to the
 * camera, so nearer ones paint over farther ones. addItem quietly drops any object beyond the
 * tenth. paint sorts again on every call and skips objects that are not visible.
 */
import java.awt.Graphics;

public class D3SManager {							// 立体座標を持ったスプライトを管理するクラス
	private static final int SUU_MAX = 10 ;

	private TheTamentai[] ms = new TheTamentai[SUU_MAX] ;			// テーブルだ
	private boolean[] active  = new boolean[SUU_MAX]  ;			// テーブルだ
	private int msCount ;
	private int[] sortJun = new int[SUU_MAX] ;
	private double[] sortZ = new double[SUU_MAX] ;
	private Point3d wpos = new Point3d() ;

	public D3SManager(){
		initItems() ;
	}

	/**
	 * Only the first msCount slots are read afterwards, so old references left in ms are ignored.
	 */
	public void initItems(){							// 内容を初期化する
		msCount = 0 ;
		for(int i = 0; i < SUU_MAX; i++){
			sortJun[i] = -1 ;
			active[msCount] = false ;
		}
	}

	public void addItem( TheTamentai obj ){							// オブジェクトとか、他のキャラを加える
		if( msCount < SUU_MAX ){
			ms[msCount] = obj ;
			active[msCount] = true ;
			msCount++ ;
		}
	}

	public void paint( Graphics g, Camera cam ){
		zSort( cam.getPos() ) ;

		for(int i = 0; i < msCount; i++){
			if( sortJun[i] != -1 )
				ms[sortJun[i]].limitPaint( g, cam ) ;
		}
	}

	// カメラから遠い順に並べる
	private void zSort( Point3d cpos3d ){
		int j, i ;

		for( i = 0; i < msCount; i++ ){
			if( !ms[i].isVisible() ){
				sortZ[i] = 0.0 ;
				sortJun[i] = -1 ;
				continue ;
			}
			wpos.set( cpos3d ) ;
			wpos.sub( ms[i].pos ) ;
			// The squared distance is enough because it is only used for ordering. An object 3,4,0
			// away scores 25.
			sortZ[i] = wpos.size2() ;
			sortJun[i] = i ;
		}


		double d ;
		int a ;
		// A bubble sort that orders by descending distance. Hidden objects get 0 and -1, so they
		// sink to the end and paint skips them.
		for(i = msCount - 1; i > 0; i--){
			for(j = 1; j <= i; j++){
				if( sortZ[j-1] < sortZ[j] ) {
					d = sortZ[j] ;
					sortZ[j] = sortZ[j-1] ;
					sortZ[j-1] = d ;

					a = sortJun[j] ;
					sortJun[j] = sortJun[j-1] ;
					sortJun[j-1] = a ;
				}
			}
		}
	}
}
