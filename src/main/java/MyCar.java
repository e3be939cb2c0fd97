/*
 * Player-controlled car: keyboardEvent records held keys in keybuf, and update passes the right,
 * left, accelerate and brake slots to Car.update each frame. paint draws the car through Car, then
 * a small square marker that is red while getHande() is true. A hit found by Car's distance check
 * also plays sound 1.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;

//
//	自キャラクラス
//

public class MyCar extends Car {
	
	private static final int SUU_KEY_BUF = 20;
	/**
	 * Only slots 1, 3, 16 and 17 are read or written; init clears all twenty.
	 */
	private boolean keybuf[] = new boolean[SUU_KEY_BUF];
	private int svRank;			//---Back記録用

	public static final String MSG_GYAKUSOU = "WRONG WAY !";
	
	public MyCar(Tamentai obj, Applet app) {
		super(obj, app);
	}

	public void init(int col) {
		super.init(col);
		clearKeybuf();
		svRank = getNowRank();	//---Back記録用
	}

    public void update() {
		super.update(keybuf[1], keybuf[3],
					 keybuf[16], keybuf[17]);
	}

	public void paint(Graphics g, Camera cam) {
		super.paint(g, cam);
		
        if (visible) {
			if (getHande()) {
				g.setColor(Color.red);
			} else {
				g.setColor(Race.col_white);		//---自キャラの色
			}
        	// Shift binds looser than addition, so the whole sum is halved: pos.x 10 with width
        	// 320 gives (10-1+320)>>1 = 164.
        	g.drawRect((int)pos.x-1+Race.width>>1, -(int)pos.y+1+Race.height>>1, 3, 3);	//--センター
		}
	}

    /**	当たり判定（自作の３次元空間)
	 */
    public boolean atariHanteiKyori(double x,double y,double z) {
		boolean f = super.atariHanteiKyori(x,y,z);
		
		if (f) {
		    main.soundPlay(1);
		}
		return f;
	}

	public boolean getRight() {		return keybuf[1];		}
	public boolean getLeft() {		return keybuf[3];		}
	public boolean getAxel() {		return keybuf[16];		}
	public boolean getBreak() {		return keybuf[17];		}

	//---キーボードイベント
	protected void keyboardEvent(int key, boolean flg) {
		switch (key) {
		case Event.RIGHT:	case '.':
			keybuf[1] = flg;
			break;
		case Event.LEFT:	case ',':
			keybuf[3] = flg;
			break;
			
		case 'Z':	case 'z':
			keybuf[17] = flg;
			break;
		case ' ':	case 'X':	case 'x':
			keybuf[16] = flg;
			break;
		}
	}
	
	//---キーバッファ空にする
	public void clearKeybuf() {
		for (int i = 0; i < SUU_KEY_BUF; i ++)
			keybuf[i] = false;
	}
}
