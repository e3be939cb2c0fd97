/**
 * クラス Angle3d: X,Y,Z軸まわりの回転角（ラジアン）を扱う
 */
public class Angle3d extends Point3d {

    /** コンストラクタ 空のオブジェクトを作る */
    public Angle3d() {
		super();
	}
}
