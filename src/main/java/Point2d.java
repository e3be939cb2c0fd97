/**
 * クラス Point2d: XY2次元空間での点を扱う
 *
 */
public class Point2d {
	/**
	 * Public mutable coordinates; every method reads or writes them in place.
	 */
	public double x,y;

    /** コンストラクタ 初期値を持つ */
    public Point2d(double x,double y) {
		set(x,y);
	}
    
    /** コンストラクタ 空のオブジェクトを作る */
    public Point2d() {
		init();
	}
    
    /** コンストラクタ コピーを作る */
    public Point2d(Point2d p) {
		set(p);
	}
    
    /** 初期化 */
    public void init() {
        x = 0;
        y = 0;
	}
        
    //----外部関数----
    
    /** 軸の内一番大きい値を返す */
    double maxXY() {			// 名前考える
		// Returns the larger signed coordinate, not a length: (-5, 2) gives 2.
		return Math.max(x,y);
	}

    /** 点が同じかどうかを判定する */
    public boolean equals(Point2d p) {
        // Overloads Object.equals instead of overriding it, so it is chosen only when the
        // argument's static type is Point2d; doubles are compared exactly.
        if (p.x==x && p.y==y) return true;
        else return false;
	}


    /** オブジェクトに初期値をセットする */
    public void set(double x,double y) {
        this.x = x;
        this.y = y;
	}
    
    /** オブジェクトに初期値をセットする */
    public void set(Point2d p) {
        x = p.x;
        y = p.y;
	}
    
    /** 座標の加算 */
    public void add(Point2d p) {
        x += p.x;
        y += p.y;
	}
    
    
}
