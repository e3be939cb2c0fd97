/**
 * カメラクラス
 *
 */
public class MoveCamera extends Camera {
	public MoveCamera(int width, int height, double focus) {
		super(width,height,focus);
	}
    
    /** 初期化 */
    public void init() {
        // Resets position and angle to the origin but, unlike the setters, leaves flgMatrixing as
        // it was.
        wcsPos.set(0,0,0);
        wcsAngle.set(0,0,0);
	}
    
    /** 位置のセット */
    public void setPos(double x, double y, double z) {
        wcsPos.set(x,y,z);
        // Each mutator here raises flgMatrixing after changing wcsPos or wcsAngle.
        flgMatrixing = true;
	}
    
    /** 位置のセット */
	public void setPos(Point3d pos) {
        wcsPos.set(pos);
        flgMatrixing = true;
	}
    
    /** 角度のセット */
    public void setAngle(double x, double y, double z) {
		wcsAngle.set(x,y,z);
        flgMatrixing = true;
	}
    
    /** 角度のセット */
    public void setAngle(Angle3d angle) {
		wcsAngle.set(angle);
        flgMatrixing = true;
	}
    
    /** 移動させる */
    public void move(double x, double y, double z) {
		wcsPos.add(x,y,z);
        flgMatrixing = true;
	}
    
    /** 振り向かせる */
    public void direct(double x, double y, double z) {
		// Turns the camera by adding angle increments to wcsAngle, the rotational counterpart of
		// move.
		wcsAngle.add(x,y,z);
        flgMatrixing = true;
	}
    
    /** 位置の所得 */
	public Point3d getPos() {		return wcsPos;	}
    
    /** 角度の所得 */
    public Angle3d getAngle() {		return wcsAngle;	}
        
    /** 更新 */
	public void update() {
	}
    
}
