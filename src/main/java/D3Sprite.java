/**
 * Abstract sprite that holds a 3D position, rotation, scale, collision size and per-update speeds.
 * The setters copy values into the sprite's own objects and raise the positioning or angle flag
 * only when the value really changed. update adds speed and speAng on each call while the sprite
 * is enabled and raises both flags. The static helpers share one matrix and two scratch points, so
 * the Point3d they return is overwritten by the next call to either helper.
 */
public abstract class D3Sprite extends Sprite {				// 立体空間をみつめるスプライトだ

	protected Matrix3d matrix = new Matrix3d() ;				// 立体に表示する場合に必要	
	protected Point3d pos = new Point3d() ;				// 位置(立体グラフィックス)
	protected Angle3d angle = new Angle3d() ;				// 傾き(立体グラフィックス)
	protected Point3d zoom = new Point3d() ;				// 拡大縮小(立体グラフィックス)
	protected int size ;						// 大きさ(立体グラフィックス)
	protected Point3d speed = new Point3d() ;			// スピード(立体グラフィックス)
	protected Angle3d speAng = new Angle3d() ;			// 回転のスピード(立体グラフィックス)
	protected boolean flgPositioning ;					// TRUEになったら再計算する
	protected boolean flgAngling ;						// TRUEになったら再計算する
	protected boolean flgColoring ;						// TRUEになったら再計算する

	private static Point3d from = new Point3d() ;
	private static Point3d to = new Point3d() ;
	private static BasicMatrix3d bm = new BasicMatrix3d() ;

	public void setPosAngle( Point3d pos, Angle3d angle ){			// 位置と傾き
		setPos( pos ) ;
		setAngle( angle ) ;
	}

	public void setPos( Point3d newPos ){					// 位置
		if( !pos.equals( newPos ) ){
			pos.set( newPos ) ;
			flgPositioning = true ;
		}
	}

	public void setAngle( Angle3d a ){						// 傾き
		if( !angle.equals( a ) ){
			angle.set( a ) ;
			flgAngling = true ;
		}
	}

	public void setZoom( Point3d newZoom ){						// 拡大縮小
		if( !zoom.equals( newZoom ) ){
			zoom.set( newZoom ) ;
			flgPositioning = true ;
		}
	}


	public void init(){				// 初期化
		pos.init() ;
		angle.init() ;
		zoom.set( 1.0, 1.0, 1.0 ) ;
		// The default size of 3 is the collision radius that AtariHantei uses.
		size = 3 ;
		speed.init() ;
		speAng.init() ;
		flgPositioning = true ;
		flgAngling = true ;
		flgColoring = true ;
	}

	public void update(){		// 空間の中で動く
		if( !enabled )
			return ;

		pos.add( speed ) ;
		angle.add( speAng ) ;
		flgPositioning = true ;
		flgAngling = true ;
	}

	/**
	 * Two sprites hit when their centres are closer than the sum of their sizes. With sizes 3 and
	 * 3 the limit is 36 squared units. An offset of 5,3,0 gives 34, which counts as a hit.
	 */
	public boolean AtariHantei( D3Sprite s ){
		if( !(enabled && s.enabled) )
			return false ;

		int x, y, z ;
		// Each difference is truncated to an int before squaring, so 5.9 counts as 5.
		x = (int)(s.pos.x - pos.x) ;
		y = (int)(s.pos.y - pos.y) ;
		z = (int)(s.pos.z - pos.z) ;
		if( x*x + y*y + z*z >= (size + s.size) * (size + s.size) )
			return false ;
		return true ;
	}

	public int AtariGun(){
		stop() ;
		return 0 ;
	}

	/**
	 * Turns the vector (0, 0, -len), which points along -z, through the matrix built from the
	 * three angles. The result is the movement for that heading.
	 */
	public static Point3d getMove( Angle3d a, double len ){
		bm.initMatrix() ;
		bm.setHenkanAngleX( a.x ) ;
		bm.setHenkanAngleY( a.y) ;
		bm.setHenkanAngleZ( a.z ) ;

		from.set( 0, 0, len * (-1.0) ) ;

		bm.henkan( from, to ) ;
		return to ;
	}
	/**
	 * Uses only the z angle, applied to (0, len, 0).
	 */
	public static Point3d getMove2( Angle3d a, double len ){
		bm.initMatrix() ;
		bm.setHenkanAngleZ( a.z ) ;

		from.set( 0, len, 0 ) ;

		bm.henkan( from, to ) ;
		return to ;
	}

	/**
	 * Measured from +z toward +x. A target straight along +z gives 0, and one along +x gives π/2.
	 */
	public static double angleToTarget( double px, double pz, double tx, double tz){
		return Math.atan2( tx-px, tz-pz) ;
	}

}
