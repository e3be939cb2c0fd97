/**
 * クラス Sprite: 動く物の基本（動いているか,見えているか）
 */
public abstract class Sprite {
	protected boolean enabled;			// TRUEなら動く
	protected boolean visible;			// TRUEなら表示する

	/** 動かして表示する */
	public void start() {
		enabled = true;
		visible = true;
	}

	/** 止める */
	public void stop() {
		enabled = false;
	}

	/** 表示するかどうか */
	public boolean isVisible() {
		return visible;
	}

	/** 表示のセット */
	public void setVisible(boolean flg) {
		visible = flg;
	}
}
