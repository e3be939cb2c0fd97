import java.awt.Color;

/**
 * クラス GradColor: 明るさ 0～255 に応じた色のグラデーション
 */
public class GradColor {
	private static final int SUU_COL = 256;
	private Color[] cols = new Color[SUU_COL];	// 明るさごとの色
	private boolean r, g, b;					// 使う色の成分

	/** コンストラクタ 使う成分を 64 から 255 まで明るくする（暗すぎる面は見えない） */
	public GradColor(boolean r, boolean g, boolean b) {
		this.r = r;
		this.g = g;
		this.b = b;
		setCols(64, 0);
	}

	/** コンストラクタ from から to へ変化する */
	public GradColor(Color from, Color to) {
		for (int i = 0; i < SUU_COL; i++)
			cols[i] = new Color(
				from.getRed() + (to.getRed() - from.getRed()) * i / 255,
				from.getGreen() + (to.getGreen() - from.getGreen()) * i / 255,
				from.getBlue() + (to.getBlue() - from.getBlue()) * i / 255);
	}

	/** 使う成分は minCol から 255 へ,使わない成分は 0 から offCol へ */
	public void setCols(int minCol, int offCol) {
		for (int i = 0; i < SUU_COL; i++) {
			int on = minCol + (255 - minCol) * i / 255;
			int off = offCol * i / 255;
			cols[i] = new Color(r ? on : off, g ? on : off, b ? on : off);
		}
	}

	/** 明るさ level (0～255) の色を返す */
	public Color getColor(int level) {
		return cols[level];
	}
}
