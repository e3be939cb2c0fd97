/**
 * Projects world points onto a screen of the given size by perspective. setPosAngle records the
 * pose and marks the world-to-view matrix stale, and each projection call rebuilds the matrix only
 * then, transforms into view space and divides by depth. The array methods write into static
 * 300-point work buffers shared by every Camera, and the single-point methods return one
 * per-instance object, so each result is overwritten by the next call. checkClip and clipZandStore
 * support clipping against the screen edges and the plane z = ZCLIP.
 */
public class Camera {
    public static final double ZCLIP = -3;
    public static final int CLIP_TOP = 1;
    public static final int CLIP_BOTTOM = 2;
    public static final int CLIP_RIGHT = 4;
    public static final int CLIP_LEFT = 8;
    public static final int CLIP_Z = 16;

    protected static ClipArray2dPoints wk2d = new ClipArray2dPoints(300);
    protected static Array3dPoints wk3d = new Array3dPoints(new double[300], new double[300], new double[300], 300);

    protected double scrKyori;
    protected int scrX;
    protected int scrY;
    protected double viewAngle;
    protected int myWidth, myHeight;

    Matrix3d wkMatrix3d;                //wcs->vcs変換用
    boolean flgMatrixing;
    Point3d wcsPos;
    Angle3d wcsAngle;
    private static final double LIMIT_P = 2000;
    private static final double LIMIT_M = -2000;
    public boolean overZ = false;
    //pointごとの計算用クラス
    private Point3d wk3dPos = new Point3d();
    private Point2d wk2dPos = new Point2d();

    //普通のカメラ
    public Camera(int initScrollWidth, int initScrollHeight, double initViewAngle) {
        viewAngle = initViewAngle;
        myWidth = initScrollWidth;
        myHeight = initScrollHeight;
        scrX = myWidth >> 1;
        scrY = myHeight >> 1;
        // Eye-to-screen distance in pixels: width 640 and viewAngle pi/2 give scrX = 320 and
        // scrKyori = 320 / tan(pi/4) = 320.
        scrKyori = scrX / Math.tan(initViewAngle / 2);
        wkMatrix3d = new Matrix3d();
        wcsPos = new Point3d();
        wcsAngle = new Angle3d();
        flgMatrixing = true;
    }

    //wcsの変化を登録
    public void setPosAngle(Point3d p, Angle3d a) {
        if (wcsPos.equals(p) == false) {
            wcsPos.set(p);
            flgMatrixing = true;
        }
        if (wcsAngle.equals(a) == false) {
            wcsAngle.set(a);
            flgMatrixing = true;
        }
    }

    /**
     * Stops at the first point whose view z is zero or above, setting overZ, calling wk2d.init()
     * and returning. Coordinates beyond ±2000 also set overZ, but projection continues. With
     * scrKyori 320, scrX 320 and view point (1,0,-2), x = (int)(320*1/-2) + 320 = 160.
     */
    public Array2dPoints wcs2scs(Array3dPoints p3d) {
        overZ = false;
        if (flgMatrixing) {
            wkMatrix3d.setWcs2VcsHenkan(wcsPos, wcsAngle);
            flgMatrixing = false;
        }
        wkMatrix3d.henkan(p3d, wk3d);

        double z;
        for (int i = 0; i < p3d.pointSuu; i++) {
            if ((z = wk3d.z[i]) >= 0) {
                overZ = true;
                wk2d.init();
                return wk2d;
            }
            wk2d.x[i] = (int) (scrKyori * wk3d.x[i] / z) + scrX;
            wk2d.y[i] = -(int) (scrKyori * wk3d.y[i] / z) + scrY;
            if (wk2d.x[i] > LIMIT_P || wk2d.y[i] > LIMIT_P || wk2d.x[i] < LIMIT_M || wk2d.y[i] < LIMIT_M) {
                overZ = true;
            }
        }
        return (wk2d);
    }

    public ClipArray2dPoints wcs2scsClip(Array3dPoints p3d) {
        if (flgMatrixing) {
            wkMatrix3d.setWcs2VcsHenkan(wcsPos, wcsAngle);
            flgMatrixing = false;
        }
        wkMatrix3d.henkan(p3d, wk3d);

        double z;
        for (int i = 0; i < p3d.pointSuu; i++) {
            z = wk3d.z[i];
            wk2d.x[i] = (int) (scrKyori * wk3d.x[i] / z) + scrX;
            wk2d.y[i] = -(int) (scrKyori * wk3d.y[i] / z) + scrY;
        }
        checkClip(p3d.pointSuu);
        return (wk2d);
    }

    /**
     * clipOrOp stays 0 only if every point is inside. clipAndOp starts with all bits set and keeps
     * only the flags that every point shares, so a nonzero value means all points lie beyond the
     * same edge. View z is stored for clipZandStore.
     */
    protected void checkClip(int suu) {
        wk2d.clipAndOp = Integer.MAX_VALUE;
        wk2d.clipOrOp = 0;
        for (int i = 0; i < suu; i++) {
            wk2d.clipFlags[i] = 0;
            //x座標チェック
            if (wk2d.x[i] > myWidth) {
                wk2d.clipFlags[i] |= CLIP_RIGHT;
            } else if (wk2d.x[i] < 0) {
                wk2d.clipFlags[i] |= CLIP_LEFT;
            }
            //y座標チェック
            if (wk2d.y[i] > myHeight) {
                wk2d.clipFlags[i] |= CLIP_BOTTOM;
            } else if (wk2d.y[i] < 0) {
                wk2d.clipFlags[i] |= CLIP_TOP;
            }
            //z座標チェック
            wk2d.z[i] = wk3d.z[i];
            if (wk2d.z[i] > ZCLIP) {
                wk2d.clipFlags[i] |= CLIP_Z;
            }

            wk2d.clipOrOp |= wk2d.clipFlags[i];
            wk2d.clipAndOp &= wk2d.clipFlags[i];
        }
    }

    /**
     * Turns both screen points back into view x and y at their depths and finds where the segment
     * meets z = ZCLIP. It stores that point, projected, at index start. For z1 = -1 and z2 = -5,
     * kaku = (-3 + 1) / (-5 + 1) = 0.5, the midpoint.
     */
    public void clipZandStore(int x1, int y1, double z1, int x2, int y2, double z2, int[] rx, int[] ry, int start) {
        double x1v, y1v, x2v, y2v;
        double cx, cy;

        x1v = z1 / scrKyori * (x1 - scrX);
        y1v = z1 / scrKyori * (y1 - scrY);

        x2v = z2 / scrKyori * (x2 - scrX);
        y2v = z2 / scrKyori * (y2 - scrY);

        double kaku = (ZCLIP - z1) / (z2 - z1);
        cx = x1v + kaku * (x2v - x1v);
        cy = y1v + kaku * (y2v - y1v);

        rx[start] = (int) (scrKyori * cx / ZCLIP) + scrX;
        ry[start] = (int) (scrKyori * cy / ZCLIP) + scrY;
    }

    //pointへの射影
    public Point2d wcs2scs(Point3d p) {
        if (flgMatrixing) {
            wkMatrix3d.setWcs2VcsHenkan(wcsPos, wcsAngle);
            flgMatrixing = false;
        }
        wkMatrix3d.henkan(p, wk3dPos);

        double z = wk3dPos.z;
        wk2dPos.x = (int) (scrKyori * wk3dPos.x / z) + scrX;
        wk2dPos.y = -(int) (scrKyori * wk3dPos.y / z) + scrY;

        return (wk2dPos);
    }

    /**
     * Returns the same wk3dPos object that wcs2scs(Point3d) uses, so calling either method changes
     * the other's earlier result.
     */
    public Point3d wcs2vcs(Point3d p) {
        if (flgMatrixing) {
            wkMatrix3d.setWcs2VcsHenkan(wcsPos, wcsAngle);
            flgMatrixing = false;
        }
        wkMatrix3d.henkan(p, wk3dPos);
        return (wk3dPos);
    }

    private void updateMatrix() {
        if (flgMatrixing) {
            wkMatrix3d.setWcs2VcsHenkan(wcsPos, wcsAngle);
            flgMatrixing = false;
        }
    }

    //getter
    public double getScrKyori() {
        return (scrKyori);
    }

    public int getScrX() {
        return (scrX);
    }

    public int getScrY() {
        return (scrY);
    }

    public Point3d getPos() {
        return (wcsPos);
    }

    public Angle3d getAngle() {
        return (wcsAngle);
    }
}
