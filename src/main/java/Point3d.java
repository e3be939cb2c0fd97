/**
 * クラス Point3d: XYZ3次元空間での点,ベクトルを扱う
 */
public class Point3d {
	public double x,y,z;

    /** コンストラクタ 初期値を持つ */
    public Point3d(double x,double y,double z) {
		set(x,y,z);
	}
    
    /** コンストラクタ 空のオブジェクトを作る */
    public Point3d() {
		init();
	}
    
    /** コンストラクタ コピーを作る */
    public Point3d(Point3d p) {
		set(p);
	}
    
    /** 初期化 */
    public void init() {
        x = 0;
        y = 0;
        z = 0;
	}
        
    //----外部関数----
    
    /** 軸の内一番大きい値を返す */
    public double maxXYZ() {			// 名前考える
		// Largest signed component, e.g. (-7, 3, 1) gives 3; it is not the magnitude.
		return Math.max(x,Math.max(y,z));
	}

    /** 1ベクトルのmagnitude（長さ）を返す */
    public double size() {
		return Math.sqrt(x*x + y*y + z*z);
	}

    /** 1ベクトルの2乗長さを返す */
    public double size2() {
		// Squared length skips the square root, which is enough for comparing distances; (3,4,0)
		// gives 25.
		return x*x + y*y + z*z;
	}

    /** 点が同じかどうかを判定する */
    public boolean equals(Point3d p) {
        // Overloads Object.equals rather than overriding it, and compares doubles exactly, so
        // 0.1+0.2 does not match 0.3.
        if (p.x==x && p.y==y && p.z==z) return true;
        else return false;
	}
    
    /** 点が{0,0,0}かどうかを判定する */
    public boolean zero() {
        if (x==0 && y==0 && z==0) return true;
        else return false;
	}


    /** オブジェクトに初期値をセットする */
    public void set(double x,double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
	}
    
    /** オブジェクトに初期値をセットする */
    public void set(Point3d p) {
        x = p.x;
        y = p.y;
        z = p.z;
	}
    
    /** 座標の加算 */
    public void add(double x,double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
	}

    /** 座標の加算 */
    public void add(Point3d p) {
        x += p.x;
        y += p.y;
        z += p.z;
	}
    
    /** 座標の減算 */
    public void sub(double x,double y, double z) {
        this.x -= x;
        this.y -= y;
        this.z -= z;
	}

    /** 座標の減算 */
    public void sub(Point3d p) {
        x -= p.x;
        y -= p.y;
        z -= p.z;
	}
    
    /** 座標の乗算 */
    public void mul(double x,double y, double z) {
        // Multiplies component by component, not a dot or cross product.
        this.x *= x;
        this.y *= y;
        this.z *= z;
	}

    /** 座標の乗算 */
    public void mul(Point3d p) {
        x *= p.x;
        y *= p.y;
        z *= p.z;
	}
    
    /** 座標の除算 */
    public void div(double x,double y, double z) {
        // Divides component by component; a zero divisor yields infinity or NaN under IEEE double
        // rules rather than an exception.
        this.x /= x;
        this.y /= y;
        this.z /= z;
	}

    /** 座標の除算 */
    public void div(Point3d p) {
        x /= p.x;
        y /= p.y;
        z /= p.z;
	}

    /** limits this to a maximum magnitude */
    public void limit(double max) {
        // The zero check leaves a zero vector unchanged even for a negative max, where ratio would
        // otherwise divide by zero.
        if (zero() || size() <= max) return;
        // Scales uniformly to length max: (3,4,0) with max 2.5 has size 5 and ratio 0.5, giving
        // (1.5,2,0).
        double ratio = max / size();
        x *= ratio;
        y *= ratio;
        z *= ratio;
	}
    
    /** developer's toString  */
    public String toString() {
		return 	"("+x+" , "+y+" , "+z+")";
	}
       
}
