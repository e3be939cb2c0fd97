/*
 * Base for faces that store only indexes into a shared point array, not coordinates. makePolygon
 * copies the indexed screen points into one static Polygon shared by all faces, and mukiPolygon
 * then tests that shared polygon, so the two must be called back to back for the same face. A face
 * can have at most ten points, because poly's arrays are fixed at SUU_POINT.
 */
import java.awt.Graphics;
import java.awt.Polygon;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

abstract class IndexPolygon {											// 点へのリンクのみを持つポリゴン
	private static final int SUU_POINT = 10 ;

	protected static Polygon poly = new Polygon( new int[SUU_POINT], new int[SUU_POINT], SUU_POINT ) ;
	protected int[] indexs ;				// その面に使う点の配列
	protected int indexSuu ;				// その面に使う点の数

	protected IndexPolygon( int[] index, int suu ) {		// 点らのみ指定して色なしで構成... ふつう色つきで使う 
		indexs = index ;
		indexSuu = suu ;
	}

	protected IndexPolygon( InputStream is ) throws IOException {
		fromString( is ) ;
	}

	public abstract void paint(Graphics g, int[] x, int[] y);

	public String toString() {
		String strPoly = new String() ;
		strPoly += indexSuu ;
		for( int i = 0; i < indexSuu; i++ )
			strPoly += " " + indexs[i];
		return strPoly ;
	}

	/**
	 * Reversing the order flips the winding. That flips the sign of mukiPolygon, so front and back
	 * swap.
	 */
	public void reverse() {    // 表面から見る⇔裏面から見るの入れ替え
		int[] tmpIndexs = new int[indexSuu] ;
		for( int i = 0; i < indexSuu; i++ ) {
			tmpIndexs[i] = indexs[i];
		}
		for( int i = 0; i < indexSuu; i++ ) {
			indexs[i] = tmpIndexs[indexSuu - 1 - i];
		}
	}
	
	/**
	 * Reads a count, then that many indexes.
	 */
	protected void fromString( InputStream is ) throws IOException {
		StreamTokenizer st = new StreamTokenizer( is ) ;

		st.commentChar( '#') ;
		st.nextToken() ;
		indexSuu = (int)st.nval ;
		indexs = new int[indexSuu] ;
		for( int i = 0; i < indexSuu; i++ ) {
			st.nextToken() ;
			indexs[i] = (int)st.nval ;
		}
	}

	protected void makePolygon( int[] x, int[] y ) {
		int i ;

		for( i = 0; i < indexSuu; i++ ) {
			IndexPolygon.poly.xpoints[i] = x[indexs[i]];
			IndexPolygon.poly.ypoints[i] = y[indexs[i]];
		}
		IndexPolygon.poly.npoints = indexSuu;
	}

	/**
	 * The z part of the cross product of the first two edges, using only the first three points.
	 * For (0,0), (10,0) and (10,10) it gives 10·10 - 0·0 = 100, which is positive.
	 */
	protected static int mukiPolygon() {		// 図形の向き算出
		int	vec1x = IndexPolygon.poly.xpoints[1] - IndexPolygon.poly.xpoints[0] ,
			vec1y = IndexPolygon.poly.ypoints[1] - IndexPolygon.poly.ypoints[0] ,

			vec2x = IndexPolygon.poly.xpoints[2] - IndexPolygon.poly.xpoints[1] ,
			vec2y = IndexPolygon.poly.ypoints[2] - IndexPolygon.poly.ypoints[1] ;

		return vec1x*vec2y - vec1y*vec2x ;
	}

}
