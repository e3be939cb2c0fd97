/*
 * Abstract polyhedron model: one array of 3D points and a set of filled polygons that refer to
 * those points by index. It is built either from ready arrays or from a stream holding the points,
 * then the polygon count, then each polygon. Subclasses decide how to draw. The shading methods
 * pass a transformed point buffer to every polygon, and the flashing methods choose a polygon by
 * its index taken modulo polySuu.
 */
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

/**
 * クラス Tamentai: 多面体モデル
 *
 */

public abstract class Tamentai {
	protected Array3dPoints points;			// 3D座標配列の保持場所
	protected FilledIndexPolygon[] polys;				// 多角形配列の保持場所
        // どんなタイプのFilledIndexPolygonでもよい。
	protected int polySuu;					// 多角形の数

	/**	 コンストラクタ 					*/
	protected Tamentai(Array3dPoints p, FilledIndexPolygon[] pl, int pn) {
		points=p; polys=pl; polySuu=pn;
	}

	/**	 コンストラクタ　ファイルの読み込み 	*/
	protected Tamentai(InputStream is, GradColor[] colarray) 
			throws IOException {
		fromString(is, colarray);
	}

	//	3D多角形を２次元キャンバスに描く　
    public abstract void paint(Graphics g, Array2dPoints s2p);

	/**	3D点配列と視野情報により２次元のクリップド
	 *		キャンバス上に描く	*/
	public abstract void clipPaint(Graphics g, ClipArray2dPoints s2p, Camera cam);

	public String toString() {
		String out = new String();			// 出力文字列の作成

		// Output follows the read order of fromString: points, then the count, then each polygon.
		out += points.toString();			// 3次元座標集合の出力

		out += polySuu+"\n";				// 多角形数の出力
		for (int i=0; i<polySuu; i++)		// 多角形配列のループ
			out += polys[i].toString();		// 多角形情報出力
		return out;
	}

	protected void fromString(InputStream is, GradColor[] colarray) 
		throws IOException {
		StreamTokenizer st = new StreamTokenizer(is);
        st.commentChar('#');  // #で始まる字句はコメントとして読み飛ばす
        // The tokenizer, Array3dPoints and every FilledIndexPolygon read the same stream in turn,
        // so the file must keep this order.
        points = new Array3dPoints(is);
        st.nextToken(); polySuu = (int)st.nval;		// 読み込み

		polys = new FilledIndexPolygon[polySuu];	// 多角形配列の作成
		for (int i=0; i<polySuu; i++)		// 多角形配列のループ
			polys[i] = new FilledIndexPolygon(is, points, colarray);
	}

	public Array3dPoints getPoints(){ return points;}				// 点配列ゲット

	/**	 ポリゴン表面の法線角度を求めて色変化をもとめる */
	public void setColorKatamuki(Array3dPoints ansBuff){
		for(int i=0;i<polySuu;i++){
			polys[i].setColorKatamuki(ansBuff);
		}
	}

	/**	 基準位置からの距離でポリゴンカラーの変化をもとめる */
	public void setColorEnkin(Array3dPoints ansBuff, Point3d cpos, int range,
		boolean notFar){
		for(int i=0;i<polySuu;i++){
			polys[i].setColorEnkin(ansBuff, cpos, range, notFar);
		}
	}
	/**	  ポリゴンを点滅させる
	 */
	public void changePolyColorOn(int polyNo, int gcolNo){
		// polyNo 8 with six polygons selects polygon 2; a negative polyNo leaves a negative
		// remainder and throws, and zero polygons make % throw ArithmeticException.
		polys[polyNo % polySuu].colChangeOn(gcolNo);
	}
	public void changePolyColorOff(int polyNo){
		polys[polyNo % polySuu].colChangeOff();
	}
	public void reversePoly(int polyNo){
		polys[polyNo % polySuu].reverse();
	}
}
