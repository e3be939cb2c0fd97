/*
 * Reads a text description of every course from a stream, with '#' starting a comment. It keeps
 * the parsed tables in arrays indexed by course number. The constructor does all the parsing in
 * one pass. The getters return the stored arrays themselves, so callers share them with this
 * object. toString writes back the course count, names, navigation points and course points in the
 * same order they are read, but not the background entries.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

class CourseData {
	protected String[]	strName ;		// コースの名前
	protected int[][][]	naviData ;		// 全コースのナビデータ [コース][点][座標]
	protected int[][][]	courseData ;	// 全コースのコースデータ
	private int[][]			kindHaikei ;	// 背景の種類
	private Point2d[][]		posHaikei ;	// 背景の位置
	protected int			suuCourse ;	// コースの数

	/**
	 * Per course, the stream holds: a name (a word or quoted string, read through sval), a
	 * navigation point count followed by that many x y pairs, a course point count followed by its
	 * pairs, and a background count followed by kind x y triples.
	 */
	public CourseData( InputStream is ) throws IOException {
		StreamTokenizer st = new StreamTokenizer( is ) ;
		st.commentChar( '#' ) ;

		st.nextToken() ;
		// Numbers arrive as doubles in nval and are truncated by the int cast, so a count written
		// as 3.7 gives 3.
		suuCourse = (int)st.nval ;
		strName = new String[suuCourse] ;

		courseData = new int[suuCourse][][] ;
		naviData = new int[suuCourse][][] ;
		kindHaikei = new int[suuCourse][] ;
		posHaikei = new Point2d[suuCourse][] ;

		// コース数分だけjがあるのだ.
		for( int j = 0; j < suuCourse; j++ ){
			st.nextToken();
			strName[j] = st.sval ;

			st.nextToken() ;
			int suuNavi = (int)st.nval ;
			naviData[j] = new int[suuNavi][] ;
			for( int i = 0; i < suuNavi; i++ ){
				naviData[j][i] = new int[2] ;
				for( int k = 0; k < 2; k++ ){
					st.nextToken() ;
					naviData[j][i][k] = (int)st.nval ;
				}
			}

			st.nextToken() ;
			int suuPoint = (int)st.nval ;
			courseData[j] = new int[suuPoint][] ;
			for( int i = 0; i < suuPoint; i++ ){
				courseData[j][i] = new int[2] ;
				for( int k = 0; k < 2; k++ ){
					st.nextToken() ;
					courseData[j][i][k] = (int)st.nval ;
				}
			}

			// 背景データの読み込み.
			st.nextToken() ;
			int suuHaikei = (int)st.nval ;
			kindHaikei[j] = new int[suuHaikei] ;
			posHaikei[j] = new Point2d[suuHaikei];
			// Each background entry takes exactly three numbers in order: kind, then x, then y.
			for(int co1 = 0; co1 < suuHaikei; co1++){
				posHaikei[j][co1] = new Point2d();
				st.nextToken() ;
				kindHaikei[j][co1] = (int)st.nval ;
				st.nextToken() ;
				posHaikei[j][co1].x = (int)st.nval ;
				st.nextToken() ;
				posHaikei[j][co1].y = (int)st.nval ;
			}
		}
	}

	/**
	 * Each point line starts with a space before every coordinate, so a navigation point 10 20
	 * becomes " 10 20".
	 */
	public String toString(){
		String strInput = new String() ;
		strInput += suuCourse + "\n" ;

		for( int j = 0; j < suuCourse; j++ ){
			strInput += strName[j] + "\n" ;
			strInput += naviData[j].length + "\n" ;
			for( int i = 0; i < naviData[j].length; i++ ){
				for( int k = 0; k < 2; k++ ){
					strInput += " " + naviData[j][i][k] ;
				}
				strInput += "\n" ;
			}
			strInput += courseData[j].length + "\n" ;
			for( int i = 0; i < courseData[j].length; i++ ){
				for( int k = 0; k < 2; k++ ){
					strInput += " " + courseData[j][i][k] ;
				}
				strInput += "\n" ;
			}
		}
		return strInput ;
	}

	public int getSuuCourse(){
		return suuCourse ;
	}

	public String getName(int j){
		return strName[j] ;
	}

	public int[][] getCourse(int j){
		return courseData[j] ;
	}

	public int[][] getNavi(int j){
		return naviData[j] ;
	}

	public int[] getKindHaikei(int j){
		return kindHaikei[j] ;
	}

	public Point2d[] getPosHaikei(int j){
		return posHaikei[j] ;
	}
}
