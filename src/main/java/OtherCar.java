/*
 * Computer-driven car that steers by looking ahead. Each update drives Car with the flags chosen
 * last frame, then projects a point mySpeed*KYORI_YOSOKU ahead along mvAngle and asks the course
 * whether it is on the track. If it is not, the car steers right when angleCrossLeft is set and
 * left otherwise, and lifts off the throttle for MAX_CNT_DRIFT frames when the crossing angle
 * passes the drift limit. setMaxHandle retunes look-ahead and limits to the car's steering.
 */
import java.applet.Applet;

//
//	他車クラス
//

public class OtherCar extends Car {
	private Point3d wpos = new Point3d();
	private int KYORI_YOSOKU = 20;		//---前の点までの距離
	private static final double BASE_HANDLE = Math.PI / 18;
	private double LIMIT_DRIFT_L = 2.2;		//---ハンドルを切りすぎるとドリフト
	private double LIMIT_DRIFT_R = Math.PI-LIMIT_DRIFT_L;

	private int cntDrift;		//---ドリフト
	private static final int MAX_CNT_DRIFT = 5;

	private boolean flgLeft;
	private boolean flgRight;
	private boolean flgAxcel;
	private boolean flgBreak;
	

	public OtherCar(Tamentai obj, Applet app) {
		super(obj, app);
	}

	public void init() {
		super.init(0);
		cntDrift = 0;
		flgLeft = false;
		flgRight = false;
		flgAxcel = false;
		flgBreak = false;
	}

    public void update() {
		super.update(flgLeft, flgRight, flgAxcel, flgBreak);

		Point3d tmp = getMove2(mvAngle, mySpeed*KYORI_YOSOKU);

		//---狭いコースのときのドリフト制御
		if (cntDrift > 0) {		//---ドリフトしているとき
			// While the counter runs and the car is drifting, the previous frame's flags are kept
			// unchanged.
			cntDrift --;
			if (drift) {
				return;
			}
		}

		//---前の点が外ならハンドル切る
		wpos.set(pos);
		wpos.add(tmp);
		
		int no = main.course1.getNoOfPos3(noOfCourse, wpos.x, wpos.y);
		flgLeft = false;
		flgRight = false;
		flgAxcel = (!getFinished());	//---ゴールしたかどうか
		flgBreak = false;

		if (no < 0)		{	//---外ならハンドルを切って・・・・
			double angle = main.course1.getAngleCross(noOfCourse, pos.x,pos.y, wpos.x,wpos.y);

			//---ドリフト防止制御
			if (main.course1.angleCrossLeft) {
				flgRight = true;
				if (angle < LIMIT_DRIFT_L) {		//---ハンドルを切りすぎるとドリフト
					flgAxcel = false;
					cntDrift = MAX_CNT_DRIFT;
				}

			} else {
				flgLeft = true;
				if (angle > LIMIT_DRIFT_R) {
					flgAxcel = false;
					cntDrift = MAX_CNT_DRIFT;
				}
			}
		}
	}
	
	protected void soundPlay(int no) {
		return;
	}

	//---ハンドル最大切れ角セット
	public void setMaxHandle(double mh) {
		super.setMaxHandle(mh);

		//---ハンドル大きい方が先を読む
		KYORI_YOSOKU = (int)(20.0 + (BASE_HANDLE-mh)*30);

		//---ハンドル小さい方がカドを曲がるときのドリフト回避
		LIMIT_DRIFT_L = 2.3 + (BASE_HANDLE-mh)*4;
		LIMIT_DRIFT_R = Math.PI-LIMIT_DRIFT_L;
	}
	
}
