/*
 * Flat-filled face whose colour is taken from the GradColor entry gcolNo, shaded either by which
 * way it faces or by its distance from the camera. setColorKatamuki or setColorEnkin sets col2 and
 * dist. paint then fills the face only when its projected outline faces forward and dist is below
 * CLIP_FAR. clipPaint combines the clip flags of the face's points and then paints directly, or
 * first cuts the face against the near z plane into the shared xt/yt buffers. Every instance draws
 * through IndexPolygon's single static Polygon.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

class FilledIndexPolygon extends IndexPolygon {								// 色つきの面を構成する点の登録

	protected GradColor[] gcol ;				// 各面が使おうとしている色
	protected int gcolNo ;							// 色の番号が何番か

	protected int col2No ;						// 色の番号が何番か
	protected Color col2 ;						// 色
	protected double modelKatamuki ;
	/**
	 * Scratch buffers shared by all instances. The output of clipZ lands here before copyPoints
	 * moves it into poly.
	 */
	protected static int[] xt = new int[300] ;
	protected static int[] yt = new int[300] ;
	protected int CLIP_FAR ;
int debugCol ;
	Point3d sum = new Point3d() ;
	Point3d avg = new Point3d() ;
	double dist ;
	protected int bakGcolNo ;
	
	/**
	 * modelKatamuki needs at least three indexes into obj.
	 */
	public FilledIndexPolygon(int[] index, int suu, Array3dPoints obj, GradColor[] gc) {
		// こっちは内部でつくる場合に使う
		super( index, suu ) ;
		gcol = gc ;
		modelKatamuki = getModelKatamuki( obj ) ;
	}

	public FilledIndexPolygon( InputStream is, Array3dPoints obj, GradColor[] gc ) throws IOException {
		super( is ) ;
		gcol = gc ;
		modelKatamuki = getModelKatamuki( obj ) ;
	}

	public void paint( Graphics g, int[] x, int[] y) {
		makePolygon( x, y ) ;

		if( IndexPolygon.mukiPolygon() > 0 ){				// 面の向き　表なら色を表示
			if( dist < CLIP_FAR ){						// 遠すぎるポリゴンは表示しない
				g.setColor( col2 ) ;
				g.fillPolygon( IndexPolygon.poly ) ;
			}
		}
	}


	public void clipPaint( Graphics g, ClipArray2dPoints obj, Camera cam ) {							// クリッピングして描画する

		int no = 0, i ;
		// Pointごとに含まれているカメラ外の種類をまとめる
		int ind1 = obj.clipFlags[indexs[0]];
		// no collects every clip flag set on any point of the face.
		no |= ind1 ;
		int ind2 = 0 ;
		for( i = 1; i < indexSuu; i++ ){
			ind1 = obj.clipFlags[indexs[i]];
			no |= ind1 ;
			ind2 &= ind1 ;
		}

		if( (ind2) != 0 ) {
			// 面はまるごとクリップ外
			return;
		}

		// カメラ外の点が無ければ普通に描画する。
		if( no == 0 ) {
			paint( g, obj.x, obj.y );
		} else if( ( no & Camera.CLIP_Z ) != 0 ) {
			int n = clipZ( obj, xt, yt, cam );
			if( n == 0 ) {
				// 今回は描画する部分が無かった。
				return;
			}
			copyPoints( xt, yt, n );

			// The facing test runs on the clipped outline now held in poly.
			if( IndexPolygon.mukiPolygon() > 0 ){				// 面の向き　表なら色を表示
				if( dist < CLIP_FAR ){						// 遠すぎるポリゴンは表示しない
					g.setColor( col2 ) ;
					g.fillPolygon( IndexPolygon.poly ) ;
				}
			}
		} else {
			// クリッピングしなくてもよい
		    paint( g, obj.x, obj.y );
		}
	}


	public String toString() { 
		String strPoly = super.toString() ;
		return strPoly + " " + gcolNo + "\n" ;
	}

	/**
	 * The face's index list is followed by one more number, the gcolNo colour entry.
	 */
	protected void fromString( InputStream is ) throws IOException {
	  super.fromString( is ) ;
	  gcolNo = getColFromString( is ) ;
	}

	protected int getColFromString( InputStream is ) throws IOException {
		StreamTokenizer st = new StreamTokenizer( is ) ;

		int num ;
		st.commentChar( '#') ;
		st.nextToken() ;
		num = (int)st.nval ;

		return num ;
	}

	/**
	 * Length of the cross product of edges 0→1 and 1→2 in model space, used later as a normaliser.
	 * For the points (0,0,0), (2,0,0) and (2,3,0) the edges are (2,0,0) and (0,3,0), so the cross
	 * product is (0,0,6) and the length is 6.
	 */
	protected double getModelKatamuki( Array3dPoints obj ){

		double	vec1x = obj.x[indexs[1]] - obj.x[indexs[0]] ,
				vec1y = obj.y[indexs[1]] - obj.y[indexs[0]] ,
				vec1z = obj.z[indexs[1]] - obj.z[indexs[0]] ,

				vec2x = obj.x[indexs[2]] - obj.x[indexs[1]] ,
				vec2y = obj.y[indexs[2]] - obj.y[indexs[1]] ,
				vec2z = obj.z[indexs[2]] - obj.z[indexs[1]] ,

				vecTx = vec1y*vec2z - vec1z*vec2y ,
				vecTy = vec1z*vec2x - vec1x*vec2z ,
				vecTz = vec1x*vec2y - vec1y*vec2x ;
		
		return Math.sqrt( vecTx*vecTx + vecTy*vecTy + vecTz*vecTz ) ;
		// 0番目の点 => 1番目の点 × 1番目の点 => 2番目の点　の面の向き
		
	}

	/**
	 * Takes the z part of the same cross product from the current x,y points and divides it by
	 * modelKatamuki to get a rate of about -1 to 1. The shade is 128 - 128·rate: a rate of 1 gives
	 * 0, 0 gives 128, and -1 gives 256, which is clamped to 255.
	 */
	public void setColorKatamuki( Array3dPoints obj ){				// 向きに色つけ
		double	vec1x = obj.x[indexs[1]] - obj.x[indexs[0]] ,
				vec1y = obj.y[indexs[1]] - obj.y[indexs[0]] ,

				vec2x = obj.x[indexs[2]] - obj.x[indexs[1]] ,
				vec2y = obj.y[indexs[2]] - obj.y[indexs[1]] ,

				rate = (vec1x*vec2y - vec1y*vec2x)/modelKatamuki ;
		int col =(int)( -128.0 * rate + 128.0) ;
		debugCol = col ;
		if( col < 0 )
			col = 0 ;
		else if( col > 255 ) 
			col = 255 ;
		col2 = gcol[gcolNo].getColor( col ) ;						// 面　向き から　色
		col2No = 255 ;
		// A dist of -1 stops the distance check from hiding the face as long as CLIP_FAR is not
		// negative.
		dist = -1.0 ;
	}

	/**
	 * Uses the mean of the face's points as its centre and measures its distance to cpos. The
	 * shade is clipFar - dist, clamped to 64..255. With clipFar 500, a dist of 300 gives 200, 100
	 * gives 255, and 480 gives 64.
	 */
	public void setColorEnkin( Array3dPoints obj, Point3d cpos, int clipFar, boolean notFar ){				// 距離で色つけ

		CLIP_FAR = clipFar ;
		sum.init() ;
		int i ;
		for(i = 0; i < indexSuu; i++)
			sum.add( obj.x[indexs[i]], obj.y[indexs[i]], obj.z[indexs[i]] ) ;

		avg.x = sum.x / indexSuu ;
		avg.y = sum.y / indexSuu ;
		avg.z = sum.z / indexSuu ;

		avg.add( -cpos.x, -cpos.y, -cpos.z ) ;

		dist = Math.sqrt( avg.x * avg.x + avg.y * avg.y + avg.z * avg.z ) ;

		// カメラから面の中心までの距離で色を変える
		int col = (int)(clipFar - dist );

		if( col > 255 )
			col = 255 ;
		if( col < 64 )
			col = 64 ;

		col2 = gcol[gcolNo].getColor( col ) ;						// 面　中央からの距離　から　色
		col2No = col ;
		// When notFar is false, dist is reset to -1, so far faces are still drawn. When it is
		// true, faces at or beyond clipFar are skipped by paint.
		if( !notFar )

			dist = -1.0 ;
	}


	/**
	 * The current entry is saved for colChangeOff. Calling this twice saves the temporary entry
	 * instead of the first one.
	 */
	public void colChangeOn( int gcolN ){
		bakGcolNo = gcolNo ;
		gcolNo = gcolN ;
	}

	public void colChangeOff(  ){
		gcolNo = bakGcolNo ;
	}
	

	protected void copyPoints( int[] x, int[] y, int n ) {
		int i ;
		for( i = 0; i < n; i++ ) {
			IndexPolygon.poly.xpoints[i] = x[i];
			IndexPolygon.poly.ypoints[i] = y[i];
		}
		IndexPolygon.poly.npoints = n;
	}

	/**
	 * Walks the face's edges in order, closing back to indexs[0]. Points with z below NEAR (-3)
	 * are kept, and cam.clipZandStore adds a crossing point each time an edge passes NEAR. Returns
	 * the output count, which is 0 when no point is below NEAR.
	 */
	protected int clipZ( ClipArray2dPoints obj, int[] px, int[] py, Camera cam ) {
		int old, fin;
		int no = 0;
		int n = 0;
		int i, NEAR = -3 ;

		old = indexs[0] ;								// 以前追加された点
		// no records whether the previous point was on the kept side.
		if( obj.z[old] < NEAR ) {				// 表示範囲よりＺが小さい。
			no = 1;
			px[0] = obj.x[old];
			py[0] = obj.y[old];
			n++;
		}
		for( i = 1; i <= indexSuu; i++ ) {
			if( i < indexSuu ) {
				fin = indexs[i] ;					// indexs[0]からindexs[i]の順に処理したい
			} else {
				fin = indexs[0] ;					// 最後は飛び出して最初に戻る
			}
			if( obj.z[fin] < NEAR ) {			// 表示範囲よりＺが小さい？ 表示範囲は奥
				// Coming from the dropped side, the crossing point is stored before this point.
				// n++ in the call reserves its slot.
				if( no == 0 ) {
					// 今までは前にいた
					cam.clipZandStore( obj.x[old], obj.y[old], obj.z[old],
							obj.x[fin], obj.y[fin], obj.z[fin], px, py, n++);
				}
				no = 1;
				px[n] = obj.x[fin];			// 今ＯＫな奴は追加
				py[n] = obj.y[fin];			// 今ＯＫな奴は追加
				n++;
			} else {
				if( no == 1 ) {
					// 今までは後にいた
					cam.clipZandStore( obj.x[old], obj.y[old], obj.z[old],
							obj.x[fin], obj.y[fin], obj.z[fin], px, py, n++);
				}
				no = 0;
			}
			old = fin ;
		}
		return n;
	}

}
