// 車
public class CarManager {

	/**
	 * addItem ignores any car beyond ten.
	 */
	private static final int SUU_MAX = 10;
	private Car[] car;
	private int count;

	private int noTarget;
	private Car targetCar;


  	// -------------------------------------
  	// 定数系
  	// -------------------------------------
	// 衝突時の減速率
	private static final double DOWN_PAR = 0.7;  // 速度


    // -------------------------------------
    // Constructor
    // -------------------------------------
    public CarManager(){

		car = new Car[SUU_MAX];

		initItems();

	}


	// -------------------------------------
	// 初期化
	// -------------------------------------
	public void initItems(){
		count = 0;
	}

	public void addItem(Car o){
		if(count < SUU_MAX){
			car[count] = o;
			count++;
		}

	}

    // -------------------------------------
    // 動作
    // -------------------------------------
	public void update(int time){
		for(int i = 0; i < count; i++){
			// Each car moves and gains time before its collision test, so it is tested against
			// cars earlier in the array at their new positions and later ones at their old
			// positions.
			car[i].update();
			car[i].addTime(time);

			// 当たり判定
			hanteiAtari(car[i]);
		}
	}

	public void updateZero(){
		for(int i = 0; i < count; i++){
			// Runs a frame with every input off, so each car coasts and slows by BREAK.
			car[i].update(false, false, false, false);
		}
	}

	// -------------------------------------
	// ターゲット
	// -------------------------------------
	public void setTarget(int no){
		noTarget = no;
		targetCar = car[noTarget];
	}
	public void setNextTarget(){
		noTarget++;
		// Wraps to the first car after the last.
		if(noTarget >= count){
			noTarget = 0;
		}
		targetCar = car[noTarget];
	}
	// -------------------------------------
	// カメラセット
	// -------------------------------------
	public void setCamera(MoveCamera cam, boolean bTop){
     	//-------------------------------カメラセット
        if(bTop == true){
			// The top view sits 200 units above the target and turns with its heading; the other
			// view uses eye height 1.6 with pitch π/2.
			cam.setPos(targetCar.getPos().x, targetCar.getPos().y, 200);
			cam.setAngle(0, 0, targetCar.getAngZ());
		} else {
			cam.setPos(targetCar.getPos().x , targetCar.getPos().y , 1.6);
			cam.setAngle(Math.PI / 2, 0, targetCar.getAngZ());
		}
	}

  	// -------------------------------------
  	// 当たり判定
  	// -------------------------------------
	private void hanteiAtari(Car t1){
		Car t2;

		for(int i = 0; i < count; i++){
			t2 = car[i];
			if( t1 != t2 ){
				// Skips any car whose recorded partner is already t1. The first hit cuts t1 to 70%
				// of its speed and ends the scan; with no hit, its flag and partner are cleared.
				if( t1 != t2.getAtariCar() ){
					// 当たり(相手どうし)
					if( t1.atariHanteiKyori(t2.getPosX(), t2.getPosY(), Car.ATARI_HANTEI_R)){
						t1.setSpeed(t1.getSpeed() * DOWN_PAR);
						t1.setAtariCar(t2);
						return;
					}
				}

			}
		}
		t1.clearFlgAtari();
	}

	// --------------------------------
	// 順位
	// --------------------------------
	public int getNowRank(Car cr, int noCourse, int rank){
		int nowRank = 1;   // 先頭からなので、デフォルト１
		for(int i = 0; i < count; i++){
			if( cr == car[i] ){
				continue;
			}
			// Every other car that has finished or has at least the same progress ranks ahead, so
			// a tie places this car behind.
			if( car[i].getFinished() == true || noCourse <= car[i].getTotalNoOfCourse() ){
				nowRank++ ;
			}
		}
		// 順位の入れ替え
		if(nowRank > rank){
			// Cars between the old and new rank move up one; going upward from rank + 1 keeps any
			// car from being shifted twice.
			for(int r = rank +1 ; r <= nowRank; r++){
				for(int i = 0; i < count; i++){
					if(car[i] == cr){
						continue;
					}
					if(car[i].getNowRank() == r){
						car[i].setNowRank(r -1);
					}
				}

			}
		}
		else if(nowRank < rank){
			// Example: climbing from 3 to 1 moves rank 2 to 3 and then rank 1 to 2; descending
			// order avoids moving the same car twice.
			for(int r = rank -1 ; r >= nowRank; r--){
				for(int i = 0; i < count; i++){
					if(car[i] == cr){
						continue;
					}
					if(car[i].getNowRank() == r){
						car[i].setNowRank(r +1);
					}
				}

			}
		}
		return nowRank ;
	}




}
