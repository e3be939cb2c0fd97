/*
 * Places a shared Tamentai model in the world and draws it. Each paint variant first transforms
 * the model's points into the sprite's own wcsPoints buffer when the position, angle or colouring
 * flag is set, then clears the flags so unchanged frames reuse the buffer. It then shades the
 * polygons, projects the points through the camera and draws. paint always draws, limitPaint draws
 * only when the camera does not report overZ, and clipPaint culls or clips first.
 */
import java.awt.Graphics;

/**
 * クラス TheTamentai: 多面体モデル
 *
 */

public class TheTamentai extends D3Sprite {
	protected Tamentai tamentai;
	protected Array3dPoints wcsPoints;

	public TheTamentai(Tamentai t) {
		tamentai = t;
		// Sized to the model's point count so that henkan can write one world point per model
		// point.
		wcsPoints = new Array3dPoints(tamentai.getPoints().pointSuu);
	}

	public void paint(Graphics g, Camera cam) {
		// The default range of 0 selects slope shading.
		paint(g, cam ,0);
	}

	public void paint(Graphics g, Camera cam, int range) {
		paint(g, cam , range, false);
	}

	public void paint(Graphics g, Camera cam, int range, boolean notFar) {
        if (visible){		// テスト不可視判定
		// 3次元モデルの変換
        if(flgPositioning || flgAngling || flgColoring){
        	matrix.setMcs2WcsHenkan(pos,angle,zoom);
        	matrix.henkan(tamentai.getPoints() , wcsPoints);
			flgPositioning = false;
			flgAngling = false;
			flgColoring = false;
        }
		// 3次元座標の描画モードを選ぶ
		if(range > 0){
			// A positive range shades by distance from the camera position; clipPaint always
			// passes notFar as true.
			tamentai.setColorEnkin(wcsPoints , cam.wcsPos, range, notFar);
		}else{
			tamentai.setColorKatamuki(wcsPoints);
		}
		// 多角形配列作成
		tamentai.paint(g, cam.wcs2scs(wcsPoints));
        }		// テスト不可視判定
	}

	public void limitPaint(Graphics g, Camera cam) {
        if (visible){		// テスト不可視判定
		// 3次元モデルの変換
        if(flgPositioning || flgAngling || flgColoring){
        	matrix.setMcs2WcsHenkan(pos,angle,zoom);
        	matrix.henkan(tamentai.getPoints() , wcsPoints);
			flgPositioning = false;
			flgAngling = false;
			flgColoring = false;
        }
		tamentai.setColorKatamuki(wcsPoints);
		//	３次元制限された視野のためだけの描画モードを選ぶ
		// 多角形配列作成
		     Array2dPoints s2p = cam.wcs2scs(wcsPoints);
		     if( ! cam.overZ ) {
            tamentai.paint(g, s2p);
        }

        }		// テスト不可視判定
	}

    public void clipPaint(Graphics g, Camera cam, int range) {
        if (visible) {		// テスト不可視判定
		// 3次元モデルの変換
        if(flgPositioning || flgAngling || flgColoring){
        	matrix.setMcs2WcsHenkan(pos,angle,zoom);
        	matrix.henkan(tamentai.getPoints() , wcsPoints);
			flgPositioning = false;
			flgAngling = false;
			flgColoring = false;
        }
		// 3次元座標の描画モードを選ぶ
		if(range > 0){
			tamentai.setColorEnkin(wcsPoints , cam.wcsPos, range, true);
		}else{
			tamentai.setColorKatamuki(wcsPoints);
		}
		// 多角形配列作成
		     ClipArray2dPoints s2p = cam.wcs2scsClip(wcsPoints);
		     // A nonzero AND of the clip codes skips drawing, and a nonzero OR draws through
		     // clipPaint; otherwise the unclipped paint runs.
		     if(s2p.clipAndOp != 0)
		         return;
		     else if(s2p.clipOrOp != 0)
		         tamentai.clipPaint(g, s2p, cam);
		     else
		         tamentai.paint(g, s2p);
        }		// テスト不可視判定
	}

	/**	 ポリゴンを点滅させる
	 */
	public void changePolyColorOn(int polyNo, int gcolNo){
		tamentai.changePolyColorOn(polyNo, gcolNo);
		// Raising flgColoring makes the next paint rerun the transform.
		flgColoring = true;
	}
	public void changePolyColorOff(int polyNo){
		tamentai.changePolyColorOff(polyNo);
		flgColoring = true;
	}

}
