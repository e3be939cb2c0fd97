/*
 * Simulates one race car frame by frame. update turns four input flags into a steering amount, a
 * speed and a travel direction, and lets the superclass update move the car. It then maps the new
 * position onto the course's numbered sections to count laps, detect backward travel and update
 * the rank. mvAngle is the direction of travel and angle is where the body points; they stay π
 * apart except while drifting, when the body turns faster than the path. init must run before
 * update, because it places the car on the grid and seeds the section counters from main.course1.
 */
import java.applet.Applet;

// 車
public class Car extends TheTamentai {
	private double MAX_SPEED    = 4.0;      // 最高速度

	private double AXEL         = 0.05;     // 加速速度
	private double BREAK        = 0.05;     // ブレーキ速度

	// 車の性能；動くタイプ
	private double MAX_HANDLE   = Math.PI / 18;  // ハンドル最大（10度）
	/**
	 * With MAX_HANDLE at π/18, holding a direction reaches full lock in four frames, and OFFHANDLE
	 * recentres the wheel in four frames.
	 */
	private double HANDLING     = MAX_HANDLE / 4;       // 加速によるハンドル量
	private double OFFHANDLE    = MAX_HANDLE / 4;       // 離したときのハンドルの戻る量

	/**
	 * This is the cap while the wheel is off centre, and the speed above which acceleration drops
	 * to AXEL6; setMaxSpeed keeps it at 95% of MAX_SPEED, so 4.0 gives 3.8.
	 */
	private double MAX_SPEED_CARB = MAX_SPEED * 0.95;   // ハンドル中の速度
	private double MIN_HANDLE   = - MAX_HANDLE;

	protected double mySpeed;                   // 車の速度
	protected double maxSpeed;                  // 最大速度 ※ハンドルによって違う
	protected static final double AXEL6     = 0.005;  // 加速速度(速くなってるとき)
	protected static final double BREAK_CARB= 0.005; // ブレーキ速度(速くなってるとき)

	protected double myHandle;        // ハンドル量

	protected Angle3d mvAngle;         // 進む方向
	protected boolean drift;           // ドリフト走行中
	protected double driVal;           // ドリフト用に直進して進む値

	protected boolean svAxelOn;        // アクセルON/OFF １つ前の状態

	protected int noOfCourse;         // コースNo
	protected int maxNoOfCourse;      // コースNo 1周分
	/**
	 * Half a lap of sections and its negative; a one-frame section change larger than this is read
	 * as crossing the start line.
	 */
	protected int maxNoOfCourse2;
	protected int maxNoOfCourse_2;
	/**
	 * Sections gained in the current lap; once it exceeds maxNoOfCourse, the next update completes
	 * a lap.
	 */
	protected int cntNoOfCourse;      // コースNoカウンタ 1周
	protected int totalNoOfCourse;    // コースNoカウンタ 1周のカウンタリセットされない

	protected double startX;          // スタート地点（x座標）

	// ラップ
	private int suuLap;               // 周回
	private double svX = pos.x;       // 1つ前のX座標
	private double svY = pos.y;       // 1つ前のY座標

	/**
	 * update sets this to 1 when the section number went down, 2 when it went up, and 0 when it is
	 * unchanged or wrapped around the start.
	 */
	protected int kbnGyakusou;        // 区分：逆走

	// コースデータ補正
	private double shuuseiAngle;

	// 順位
	private int nowRank;              // 順位

	// Finish
	private boolean finish;           // FINISH！

	// タイム
	private int time;                 // タイム
	private int[] lapTime = new int[Race.SUU_TIME];
	private String[] lapStrTime = new String[Race.SUU_TIME];

	// サウンド
	protected int cntWaitSound;   // 加速サウンド処理待ち
	/**
	 * Once this reaches -1 it stays there, so the slowdown sound repeats; only init sets it back
	 * to 0.
	 */
	protected int cntWaitSound2;  // 減速サウンド処理待ち
	private static final int MAX_WAITSOUND = 6;

	// 外部関連
	protected Race main;

	// ハンデ
	private boolean hande;

	// ハンデ時の性能
	private double svMaxSpeed;
	/**
	 * setHande(true) saves these values and setHande(false) restores them; a positive svMaxSpeed
	 * marks the handicap as already applied.
	 */
	private double svMaxHandle;
	private double svAxel;

	private static final double RITSU_HANDE = 0.7;

	// 当たり判定
	public static final double ATARI_HANTEI_R = 1.7;  // 円の半径
	/**
	 * Two cars touch when their centres are closer than the sum of both radii, which is 3.4 with
	 * the defaults.
	 */
	private double atariHanteiR = ATARI_HANTEI_R;
	private boolean flgAtari;
	private Car atariCar;

	// 配置
	private static final double KANKAKU_X = 15;
	private static final double KANKAKU_Y = 3;


	// -------------------------------------
	// コンストラクタ
	// -------------------------------------
    public Car(Tamentai tamen, Applet app){
		super(tamen);
		// The applet must be a Race, or the cast throws ClassCastException.
		main = (Race)app;

		mvAngle  = new Angle3d();

	}


	// -------------------------------------
	// 初期化
	// -------------------------------------
	public void init(int i){
		// The grid slot i fixes the starting rank (i + 1) and, through initPos, the starting
		// position.
		super.init();

		// 順位
		nowRank = i + 1;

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
		initPos(i);

		suuLap            = 0;
		startX 		     = pos.x;
	    maxNoOfCourse     = main.course1.getMaxNo();
	    maxNoOfCourse2    = maxNoOfCourse >> 1;
	    maxNoOfCourse_2   = - maxNoOfCourse2;
	    noOfCourse        = main.course1.getNoOfPos(pos.x, pos.y);
	    if(noOfCourse > 0) {
			// Example: with 100 sections and the grid in section 3, the counter starts at 95; a
			// grid spot in section 0 or off the track starts it at 0.
			cntNoOfCourse     = maxNoOfCourse - noOfCourse - 2;   // スタートの法線で２つ手前になること
	    }
	    else{
			cntNoOfCourse = 0;
		}
	    totalNoOfCourse   = 0;

	    // WAITSOUND
		cntWaitSound      = MAX_WAITSOUND;
	    cntWaitSound2     = 0;

	    // 座標のコピー
	    svX = pos.x;
	    svY = pos.y;

	    // 当たり判定
	    flgAtari = false;

	    shuuseiAngle = 0.0;

	    // ハンデ
	    setHande(false);

	    // タイム
	    for(int ii = 0; ii < Race.SUU_TIME; ii++){
			lapTime[ii] = 0;
			lapStrTime[ii] = "-------";
		}

		// Finished
		finish = false;

		time = 0;

		// 当たり判定
		clearFlgAtari();
	}


	// -------------------------------------
	// 車情報設定
	// -------------------------------------
	public void setTamentai(Tamentai tamen) {
		tamentai = tamen;
	}

	public void setParam(CarStatus cs) {
		setTamentai(cs.getTamentai());
		setParam(cs.getSpeedMax(), cs.getAxcel(), cs.getBreak(), cs.getHandleMax(), cs.getHandle(), cs.getHandleBack());
	}


	public void setParam(double speedMax, double axcel, double brek, double handleMax, double handle, double handeleBack) {

		setMaxSpeed(speedMax);
		setAxel(axcel);
		setBreak(brek);

		setMaxHandle(handleMax);
		setHandling(handle);
		setOffHandle(handeleBack);

	}

	// 最高速度
	public void setMaxSpeed(double ms) {
		// The working maxSpeed picks up the new cap only on the next update, which recomputes it
		// every frame.
		MAX_SPEED        = ms;
		MAX_SPEED_CARB   = MAX_SPEED * 0.95;   // ハンドル中の速度
	}
	// 加速速度
	public void setAxel(double ax) {
		AXEL = ax;
	}
	// ブレーキ速度
	public void setBreak(double bk) {
		BREAK = bk;
	}


	// 最大ハンドル
	public void setMaxHandle(double mh){
		MAX_HANDLE = mh;
		MIN_HANDLE   = - MAX_HANDLE;
	}
	// 加速によるハンドル引っ張り
	public void setHandling(double hg){
		HANDLING = hg;
	}
	// ハンドルを離すときの戻り
	public void setOffHandle(double oh){
		OFFHANDLE = oh;
	}

	// -------------------------------------
	// 性能変更（ハンデ用）
	// -------------------------------------
	public void setHande(boolean tf){
		setHande(tf, RITSU_HANDE);
	}
	/**
	 * Example: top speed 4.0 × 0.7 = 2.8 and acceleration 0.05 / RITSU_HANDE ≈ 0.071; calling it
	 * twice in the same direction changes nothing.
	 */
	public void setHande(boolean tf, double ritsuHande){
		hande = tf;
		if( hande ){
			if( svMaxSpeed > 0 ){
				// すでにハンデの場合は何もしない
			}
			else{
				svMaxSpeed = MAX_SPEED;
				setMaxSpeed(MAX_SPEED * ritsuHande);

				svMaxHandle = MAX_HANDLE;
				setMaxHandle(MAX_HANDLE);

				svAxel = AXEL;
				setAxel(AXEL / RITSU_HANDE);
			}
		}
		else{
			if( svMaxSpeed > 0 ){
				setMaxSpeed(svMaxSpeed);
				svMaxSpeed = 0;

				setMaxHandle(svMaxHandle);

				setAxel(svAxel);
			}
			else{
				// ハンデでない場合は何もしない
			}
		}
	}

	// ハンデ状態かを取得
	public boolean getHande() {
		return hande;
	}

	// -------------------------------------
	// 位置
	// -------------------------------------
	private void initPos(int i){
		// スタートポジションを取得
		main.course1.getPosStart(pos);

		// Slot 0 starts at (x, y-3), slot 1 at (x-15, y+3) and slot 2 at (x-30, y-3).
		if( i % 2 == 0){
			pos.y -= KANKAKU_Y;
		}
		else{
			pos.y += KANKAKU_Y;
		}

		pos.x -= i * KANKAKU_X;
	}


	// -------------------------------------
	// 動作
	// -------------------------------------
	public void update(boolean handleRight, boolean handleLeft, boolean speedUp, boolean speedDown){
		// A disabled car ignores input, but its position, laps and section are still updated
		// below.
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
				// With no steering input the wheel moves toward zero by OFFHANDLE and is clamped
				// so it never crosses centre.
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
				// Holding both pedals gives no acceleration, but the throttle still counts as on
				// for the drift test and the sound.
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
					soundPlay(3);
					cntWaitSound = -1;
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
				// エンジン音の制御
				if(cntWaitSound2 < 0){
					soundPlay(2);
					cntWaitSound2 = -1;
				}
				else{
					cntWaitSound2--;
				}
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
				drift   = true;
				// A drift needs the throttle off, more than half of MAX_SPEED, and the wheel past
				// one HANDLING step, which takes at least two frames of steering. driVal keeps the
				// entry speed.
				driVal  = mySpeed;
				svAxelOn = axelOn;
			}
			else if(
				drift == true &&
				(
					myHandle == 0 ||
					mySpeed < MAX_SPEED / 8 ||
					axelOn == true
				)
			){
				// ドリフト終了！
				drift = false;
				//---- 進行方向を車の向きに
				mvAngle.set(angle.x, angle.y, angle.z - Math.PI);
				// A drift ends when the wheel is centred, the speed drops below MAX_SPEED/8, or
				// the throttle is applied; the path then snaps to the body angle.
				speed.set(D3Sprite.getMove2(mvAngle, mySpeed));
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
						// At top speed d is 10, so the path bends only half as much as in normal
						// driving.
						if( d < 4 ){ d = 4;}
						mvAngle.add(0, 0, myHandle / d );
					}
				}
				else{
					// ---- 角度 ハンドル
					if(mySpeed > 0){
						// 速度が遅いときは、すっと曲がらないようにする0.5s
						double d = 5 * mySpeed / MAX_SPEED;
						// At top speed the path turns myHandle/5 per frame; below 40% of top speed
						// the floor makes it myHandle/2.
						if( d < 2 ){ d = 2;}
						mvAngle.add(0, 0, myHandle / d );
					}
				}
				//---- 進行方向
				speed.set(D3Sprite.getMove2(mvAngle, mySpeed));

				//---- 角度（車の頭の向き） 車の向きはドリフト時には変わらない

				if(drift == true){
					if(mySpeed > 0){
						// Example: an entry speed of 4.0 at full lock turns the body π/36 per
						// frame while the path turns π/180.
						angle.add(0, 0, myHandle * driVal / MAX_SPEED / 2);
						soundPlay(0);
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
		// ゴール
		if( cntNoOfCourse > maxNoOfCourse ){
			procLap();
		}

		// 自分独自の処理
		// ここで座標補正などが行われる（ゴール位置を考慮して）
		int codNoOfCourseOld = noOfCourse;   // 1つ前のNoOfCourseを保持
		noOfCourse = main.course1.getNoOfPos3(noOfCourse, pos.x, pos.y);
		// 外へ飛び出たか？
		if( noOfCourse < 0 ){
			if( mySpeed > 1){
				soundPlay(1);
			}
			// The corrected position, speed factor and angle are left in course1's fields, which
			// are read right after the call.
			noOfCourse = main.course1.shuuseiDatsurin(codNoOfCourseOld, svX, svY, pos.x, pos.y, mySpeed/MAX_SPEED);
			pos.x = main.course1.shuuseiX;
			pos.y = main.course1.shuuseiY;
			mySpeed *= main.course1.shuuseiSpeed;
			shuuseiAngle = -main.course1.shuuseiAngle;
			mvAngle.add(0, 0, shuuseiAngle);

			if( shuuseiAngle <= 0.0 ){
				shuuseiAngle = main.course1.hoseiMaeAngle;
			}
		}

		// コースNoの増減（周回をまたぐ場合を補正）
		int d = noOfCourse - codNoOfCourseOld;
		// Sections run from 0 to maxNoOfCourse. Example with 100: stepping back from 1 to 100
		// gives d = 99, which is rewritten as -(100 - 99 + 1) = -2.
		if( d > maxNoOfCourse2 ){
			d = -(maxNoOfCourse - d +1);   // -が正しい！
		}
		kbnGyakusou = 0;
		// A forward wrap from 99 to 1 (d = -98) adds 3. A counter already past half a lap is
		// instead set above maxNoOfCourse, so the next update runs procLap.
		if( d < maxNoOfCourse_2 ){
			if( cntNoOfCourse > maxNoOfCourse2 ){   // +1しちゃうと、cntより小さいこともあるのでダメ！
				cntNoOfCourse = maxNoOfCourse + noOfCourse;
			}
			else{
				cntNoOfCourse += maxNoOfCourse + d + 1;
			}
		}
		else{
			cntNoOfCourse +=d;
			if( d < 0 ){
				kbnGyakusou = 1;
			}
			else if(d > 0){
				kbnGyakusou = 2;
			}
		}

		// 順位
		if(finish == false && d != 0) {
			nowRank = main.getNowRank(this, getTotalNoOfCourse(), nowRank);
		}

	}

	// -------------------------------------
	// LAP処理
	// -------------------------------------
	protected void procLap(){
		// Adding a full lap to totalNoOfCourse keeps getTotalNoOfCourse rising across laps.
		cntNoOfCourse = 1;   // ゴールから1進んでるので カウンタ値は1からスタート

		suuLap++;

		totalNoOfCourse +=maxNoOfCourse;

		// TIME
		lapTime[0] = time;
		// After the shift, slots 0 and 1 hold the same lap until the next lap overwrites slot 0;
		// on the lap where suuLap reaches Race.SUU_TIME the car finishes instead.
		lapStrTime[0] = Race.getStrTime(time);
		if(suuLap < Race.SUU_TIME){
			// 記録をずらす
			for(int i = Race.SUU_TIME - 1; i > 0; i--) {
				lapTime[i] = lapTime[i - 1];
				lapStrTime[i] = lapStrTime[i - 1];
			}
		}
		else{
			finish = true;
		}

		// time 初期化
		time = 0;
	}


	// -------------------------------------
	// サウンド
	// -------------------------------------
	protected void soundPlay( int no ){
		main.soundPlay( no );
	}

	// -------------------------------------
	// 当たり判定
	// -------------------------------------
	public boolean atariHanteiKyori(double px, double py, double pr) {
		// Returns true only on the first frame of contact; flgAtari suppresses further reports
		// until clearFlgAtari runs.
		double kyori;

		kyori = Math.sqrt((pos.x - px) * (pos.x - px) + (pos.y - py) * (pos.y - py) );
		boolean atari = kyori < atariHanteiR + pr;

		if( atari == false ){
			return false;
		}

		if( flgAtari == true){
			return false;
		}

		flgAtari = true;
		return true;
	}

	public void clearFlgAtari(){
		flgAtari = false;
		atariCar = null;
	}

	public void setAtariCar(Car c){
		atariCar = c;
	}

	public Car getAtariCar(){
		return atariCar;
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
	/**
	 * Clamps only at maxSpeed; negative values are kept.
	 */
	public void setSpeed(double speedNew){
		mySpeed = speedNew;
		if( mySpeed > maxSpeed ){
			mySpeed = maxSpeed;
		}
	}

	// -------------------------------------
	// コースNo
	// -------------------------------------
	public int getGyakusou(){
		return kbnGyakusou;
	}

	public int getNoOfCourse(){
		return noOfCourse;
	}

	public double getShuuseiAngle(){
		return shuuseiAngle;
	}

	/**
	 * Banked full laps plus the sections of the current lap; this is the progress used for
	 * ranking.
	 */
	public int getTotalNoOfCourse(){
		return totalNoOfCourse + cntNoOfCourse;
	}

	// --------------------------------
	// 順位
	// --------------------------------
	public int getNowRank(){
		return nowRank;
	}

	public void setNowRank(int r){
		nowRank = r;
	}

	// --------------------------------
	// 周回
	// --------------------------------
	public int getSuuLap(){
		return suuLap;
	}

	// --------------------------------
	// タイム
	// --------------------------------
	public int getTime(){
		return time;
	}

	public int getLapTime(int kai){
		return lapTime[kai];
	}

	public String  getStrLapTime(int kai){
		return lapStrTime[kai];
	}

	public void addTime(int tm){
		// Time adds up across calls and is capped at Race.LIMIT_TIME.
		time +=tm;
		if(time > Race.LIMIT_TIME) {
			time = Race.LIMIT_TIME;
		}

	}

	// --------------------------------
	// FINISH
	// --------------------------------
	public boolean getFinished() {
		return finish;
	}

	public void setFinished(boolean b) {
		finish = b;
	}



}
