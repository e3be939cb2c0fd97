/*
 * Drives one car from input flags kept in its own fields, with fixed constant performance. update
 * steers, accelerates, handles drifting and moves the car through the superclass. It then tracks
 * the course section to count laps and sets a wrong-way or navigation message through main. init
 * must run first to place the car at the start and clear the counters and inputs.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class CarCommon extends TheTamentai {
	private static final String MSG_GYAKUSOU = "WRONG WAY !";

	// コントロール
    protected boolean handleLeft, handleRight;
    protected boolean speedUp, speedDown;

	// 車の性能
	private static final double MAX_SPEED         = 4.0;
	/**
	 * (100 - 5) / 100 gives 0.95 of MAX_SPEED, which is 3.8: the cap while steering and the point
	 * where acceleration drops to AXEL6.
	 */
	private static final double MAX_SPEED_CARB    = MAX_SPEED * (100 - 5) / 100;   // ハンドル中の速度

	protected static final double AXEL         = 0.05;     // 加速速度
	protected static final double AXEL6        = 0.005;    // 加速速度(速くなってるとき)
	protected static final double BREAK        = 0.05;     // ブレーキ速度
	protected static final double BREAK_CARB   = 0.005;    // ブレーキ速度(速くなってるとき)

	private static final double MAX_HANDLE     = Math.PI / 18; // ハンドル最大（10度）
	private static final double MIN_HANDLE     = - MAX_HANDLE;

	protected static final double HANDLING     = MAX_HANDLE / 4; // 加速によるハンドル量
	protected static final double OFFHANDLE    = MAX_HANDLE / 4; // 離したときのハンドルの戻る量

	protected double mySpeed;   // 車の速度
	protected double maxSpeed;  // 最大速度 ※ハンドルによって違う

	protected double myHandle;  // ハンドル量
	protected Angle3d mvAngle;  // 進む方向
	protected boolean drift;    // ドリフト走行中

	protected double driVal;    // ドリフト用に直進して進む値

	protected boolean svAxelOn; // 1つ前の状態

	protected int noOfCourse;         // コースNo
	protected int maxNoOfCourse;      // コースNo 1周分
	protected int cntNoOfCourse;      // コースNoカウンタ 1周

	protected double startX;          // スタート地点（x座標）

	// ラップ
	public int suuLap;   // 周回
	/**
	 * Position before the latest move, stored by update before super.update.
	 */
	public double svX = pos.x; // 1つ前のX座標
	public double svY = pos.y; // 1つ前のY座標

	// サウンド
	protected int cntWaitSound;   // 加速サウンド処理待ち
	private static final int MAX_WAITSOUND = 6;

	// 外部関連
	protected Race main;

    // -------------------------------------
    // Constructor
    // -------------------------------------
    public CarCommon(Tamentai tamen, Applet app){
		super(tamen);
		main = (Race)app;

		mvAngle  = new Angle3d();
	}

    // -------------------------------------
    // init
    // -------------------------------------
	public void init(){
		super.init();

		// 座標
		pos.z = 0;

	    mySpeed          = 0;
	    maxSpeed         = MAX_SPEED;

	    myHandle         = 0;

	    drift            = false;
	    svAxelOn         = false;

		// 角度
	    angle.z = Math.PI/2;        // 上向きに
		mvAngle.set(angle.x, angle.y, angle.z - Math.PI);

	    // スタート
	    main.course1.getPosStart(pos);

	    noOfCourse        = main.course1.getNoOfPos(pos.x, pos.y);

	    suuLap            = 0;
		startX 		     = pos.x;
	    maxNoOfCourse     = main.course1.getMaxNo();
	    // A lap here is counted from the counter together with position, so no seeded offset is
	    // needed.
	    cntNoOfCourse     = 1;  // スタートの法線で１カウント分は進んでいるとする

	    // WAITSOUND
		cntWaitSound      = MAX_WAITSOUND;

	    // 座標のコピー
	    svX = pos.x;
	    svY = pos.y;

		// コントローラー
    	handleLeft      = false;
    	handleRight     = false;
    	speedUp         = false;
    	speedDown       = false;
	}

    // -------------------------------------
    // 動作
    // -------------------------------------
	public void update(){
		if (enabled == true) {

			// ---- ハンドル
			if( handleRight == true ){
				myHandle -= HANDLING;
				if( myHandle < MIN_HANDLE){
					myHandle = MIN_HANDLE;
				}
			}
			else if(handleLeft == true ){
				myHandle += HANDLING;
				if( myHandle > MAX_HANDLE){
					myHandle = MAX_HANDLE;
				}
			}
			else{
				if( myHandle > 0 ){
					myHandle -= OFFHANDLE;
					if( myHandle < 0 ){
						myHandle = 0;
					}
				}
				else if( myHandle < 0 ){
					myHandle += OFFHANDLE;
					if( myHandle > 0 ){
						myHandle = 0;
					}
				}
			}

			// ---- 加速(アクセル）
			boolean axelOn = false;
			if(speedUp == true){
				axelOn = true;
				if(speedDown == false){
					if(mySpeed < maxSpeed){
						// 最高速度またがるのを回避
						if(mySpeed < MAX_SPEED_CARB){
							mySpeed += AXEL;
						}
						else{
							mySpeed += AXEL6;
						}
						if(mySpeed > maxSpeed){
							mySpeed = maxSpeed;
						}
					}
				}
				// エンジン音の制御
				if(cntWaitSound < 0){
					// Sound 3 starts on the eighth consecutive accelerating frame and repeats
					// every frame after that.
					main.soundPlay(3);
				}
				else{
					cntWaitSound--;
				}
			} else {
				// ---- ブレーキ
				mySpeed -= BREAK;
				if(mySpeed < 0) {
					mySpeed = 0;
				}

				// Sound 2 plays on every coasting frame, because there is no wait counter for it
				// here.
				main.soundPlay(2);
				// WAITカウント初期化（次回、アクセルが入ったときに音がなるように
				cntWaitSound = MAX_WAITSOUND;
			}

			// ---- 最高速度制限
			if(myHandle != 0){
				maxSpeed = MAX_SPEED_CARB;
			} else {
				maxSpeed = MAX_SPEED;
			}
			// 最高速度をまたいでいれば、徐徐にブレーキ（離れた時のイベントに影響のない程度）
			if(mySpeed > maxSpeed){
				mySpeed -= AXEL6;
			}

			// ブレーキ
			if(speedDown == true){
				mySpeed -= BREAK;
				if(mySpeed < 0){
					mySpeed = 0;
				}
			}

			// ---- ドリフト
			if(
				drift == false &&
				axelOn == false &&
				mySpeed > MAX_SPEED / 2 &&
				(myHandle > HANDLING || myHandle < - HANDLING)
			){
				// ドリフト開始！
				drift    = true;
				// Same drift rules as Car: throttle off, above half top speed, wheel past one
				// HANDLING step; driVal keeps the entry speed.
				driVal   = mySpeed;
				svAxelOn = axelOn;
			}
			else if(
				drift == true &&
				(
					myHandle == 0   ||
					mySpeed < MAX_SPEED / 8   ||
					axelOn == true
				)
			){
				// ドリフト終了！
				drift = false;
				//---- 進行方向を車の向きに
				mvAngle.set(angle.x, angle.y, angle.z - Math.PI);
				// The velocity is replaced with the vector that getMove2 returns.
				speed = D3Sprite.getMove2(mvAngle, mySpeed);
				svAxelOn = axelOn;
			}
			else{
				// 具体的な処理はこの中で記述
				svAxelOn = axelOn;

				// ※ドリフト中は進む方向は変わらない
				if(drift == true){
					// 車の向きだけを変更
					if(mySpeed > 0){
						// 速度が遅いときは、すっと曲がらないようにする0.25s
						double d = 10 * mySpeed / MAX_SPEED;
						if( d < 4 ){ d = 4;}
						mvAngle.add(0, 0, myHandle / d );
					}
				}
				else{
					// ---- 角度 ハンドル
					if(mySpeed > 0){
						// 速度が遅いときは、すっと曲がらないようにする0.5s
						double d = 5 * mySpeed / MAX_SPEED;
						if( d < 2 ){ d = 2;}
						mvAngle.add(0, 0, myHandle / d );
					}
				}
				//---- 進行方向
				speed = D3Sprite.getMove2(mvAngle, mySpeed);

				//---- 角度（車の頭の向き） 車の向きはドリフト時には変わらない

				if(drift == true){
					if(mySpeed > 0){
						angle.add(0, 0, myHandle * driVal / MAX_SPEED / 2);
						main.soundPlay(0);
					}
				}
				else{
					angle.set(mvAngle.x, mvAngle.y, mvAngle.z - Math.PI);
				}

			}
		}

		// 座標のコピー
		svX = pos.x;
		svY = pos.y;

		super.update();

		// ---- LAP
		if( cntNoOfCourse >= maxNoOfCourse ){
        	// A lap counts only once the counter has reached maxNoOfCourse and the car is at or
        	// past the starting x; it then restarts at 1.
        	if(pos.x >= startX){
				cntNoOfCourse = 1;   // ゴールから1進んでるので カウンタ値は1からスタート
       			suuLap++;
       		}
		}

		// 共通の処理
		int codNoOfCourseOld = noOfCourse;   // 1つ前のNoOfCourseを保持
		noOfCourse = main.course1.getNoOfPos3(noOfCourse, pos.x, pos.y);
		// 外へ飛び出たか？
		if( noOfCourse < 0 ){
			if( mySpeed > 1){
				main.soundPlay(1);
			}
			// The corrected position, speed factor and angle are read from course1 fields that
			// this call fills in.
			noOfCourse = main.course1.shuuseiDatsurin(codNoOfCourseOld, svX, svY, pos.x, pos.y, mySpeed/MAX_SPEED);
			pos.x = main.course1.shuuseiX;
			pos.y = main.course1.shuuseiY;
			mySpeed *= main.course1.shuuseiSpeed;
			mvAngle.add(0, 0, -main.course1.shuuseiAngle);
		}
		// コースNoの増減（周回をまたぐ場合を補正）
		int d = noOfCourse - codNoOfCourseOld;
		// Jumps of more than half a lap are wrap-arounds, so stepping backward over the start
		// becomes a small negative step.
		if( d > maxNoOfCourse >> 1 ){
			d = -(maxNoOfCourse - d +1);   // -が正しい！
		}
		if( d < maxNoOfCourse / -2 ){
			if( cntNoOfCourse > maxNoOfCourse >> 1 ){   // +1しちゃうと、cntより小さいこともあるのでダメ！
				cntNoOfCourse -= d;
			}
			else{
				cntNoOfCourse += maxNoOfCourse + d + 1;
			}
		}
		else{
			cntNoOfCourse +=d;
			// メッセージ
			if( d < 0 ){
				// The wrong-way message appears on any backward step and is cleared by the next
				// forward step; a frame with no change leaves it as it is.
				main.setMessage(MSG_GYAKUSOU);
			}
			else if(d > 0){
				main.setMessage("");
			}
		}

		// 立ち止まっているときの表示
		if( main.msgStr.length() == 0 ){
			// The navigation text updates while no message is shown.
			main.course1.setStrNavi(noOfCourse);
		}
		// < で開始しているときも表示
		else{
			// This branch runs only for a non-empty message, so substring always has a first
			// character to take.
			String st = main.msgStr.substring(0, 1);
			if( st.equals("<")
				|| st.equals(">")
			){
				main.course1.setStrNavi(noOfCourse);
			}
		}

	}

	// -------------------------------------
    // paint
    // -------------------------------------
	public void paint(Graphics g, Camera m){
		super.paint(g, m);
	}

	// -------------------------------------
	// オブジェクト取得系
	// -------------------------------------
	public double getPosX(){
		return pos.x;
	}
	public double getPosY(){
		return pos.y;
	}
	public double getPosZ(){
		return pos.z;
	}
	public double getAngX(){
		return angle.x;
	}
	public double getAngY(){
		return angle.y;
	}
	public double getAngZ(){
		return angle.z;
	}

	public Point3d getPos(){
		return pos;
	}

	public Angle3d getAngle(){
		return angle;
	}

	public double getSpeed(){
		return mySpeed;
	}

}
