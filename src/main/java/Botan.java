/*
 * A clickable text button drawn with AWT. Its box is sized from the font metrics of its label and
 * centred on a fixed point. update takes the mouse position and button state and moves between
 * normal, hover and pressed modes, and paint draws the look for the current mode. A click is
 * reported only when the mouse button is released over the button after a press was seen there.
 * deactive leaves the label drawn in the background colour until active is called.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Botan {
    //------------------------ フィールド ------------------------
    private int x, y;
    private int width, height;
    private int centerX, centerY;
    private Color colBack, colMoji, colWaku;
    private Font font;
    private FontMetrics fm;
    private String str;

    private boolean enabled;
    private int mojiX, mojiY;
    private int mode;

    private static final int SUU_MODE = 4;

    private static final int MODE_NORMAL = 0;
    private static final int MODE_OVER = 1;
    private static final int MODE_PUSH = 2;
    private static final int MODE_DEACTIVE = 3;

    //------------------------ コンストラクタ ------------------------
    public Botan(int initCenterX, int initCenterY, String initStr, Font initFont, FontMetrics initFm,
                 Color initColBack, Color initColMoji, Color initColWaku) {
        font = initFont;
        fm = initFm;
        colBack = initColBack;
        colMoji = initColMoji;
        colWaku = initColWaku;
        enabled = true;
        centerX = initCenterX;
        centerY = initCenterY;

        setString(initStr);
    }

    //------------------------ ボタン文字列を変更 ------------------------
    public void setString(String str) {
        this.str = str;
        int moujiW, moujiH;
        moujiW = fm.stringWidth(this.str);
        moujiH = fm.getHeight();
        mojiX = centerX - moujiW / 2;
        mojiY = centerY + moujiH / 3;

        width = (int) (moujiW * 1.2);
        height = (int) (moujiH * 1.2);
        x = centerX - width / 2;
        y = centerY - (height / 2);
    }

    //------------------------ ボタンを初期状態に戻す ------------------------
    public void init() {
        mode = MODE_NORMAL;
    }

    //------------------------ ボタン状態更新ルーチン ------------------------
    public boolean update(int mx, int my, boolean flg) {
        boolean push = false;

        if (enabled == false) {
            return (push);
        }

        if ((mx >= x) && (mx < x + width) && (my >= y) && (my < y + height)) {
            if (flg == true) {
                mode = MODE_PUSH;
            } else {
                if (mode == MODE_PUSH) {
                    push = true;
                }
                mode = MODE_OVER;
            }
        } else {
            mode = MODE_NORMAL;
        }
        return (push);
    }

    public void paint(Graphics g) {
        switch (mode) {
            case MODE_NORMAL:
                g.setColor(colMoji);
                g.setFont(font);
                g.drawString(str, mojiX, mojiY);
                break;
            case MODE_OVER:
                g.setColor(colWaku);
                g.draw3DRect(x, y, width, height, true);
                g.setColor(colMoji);
                g.setFont(font);
                g.drawString(str, mojiX, mojiY);
                break;
            // Pressed mode draws a sunken frame and shifts the label 2 pixels down.
            case MODE_PUSH:
                g.setColor(colWaku);
                g.draw3DRect(x, y, width, height, false);
                g.setColor(colMoji);
                g.setFont(font);
                g.drawString(str, mojiX, mojiY + 2);
                break;
            case MODE_DEACTIVE:
                g.setColor(colBack);
                g.setFont(font);
                g.drawString(str, mojiX, mojiY);
                break;
        }
    }

    public void active() {
        enabled = true;
        mode = MODE_NORMAL;
    }

    public void deactive() {
        enabled = false;
        mode = MODE_DEACTIVE;
    }

    public int getX() {
        return (x);
    }

    public int getY() {
        return (y);
    }
}
