/*
 * Turns a list of byte-encoded centre points into a closed track: the points are scaled, centred
 * and widened into a ring of four-sided sections, section i joining point i-1 to point i, which is
 * drawn in 3D and as an outline map. setCourse runs the build steps in a fixed order because later
 * steps read what makeTam leaves. At run time checkDatsurin and the getNoOfPos searches find the
 * section holding a position, and getLastNo bisects a move that leaves the road. shuuseiDatsurin
 * turns that crossing into a corrected position, speed factor and angle, and setStrNavi shows
 * arrow messages from the navigation table.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

/**
 * The road mesh is kept in tam and drawn through its wrapper theTam; visible is inherited and
 * gates every paint method.
 */
public class Course extends D3Sprite {

    protected Array2dPoints pt;

    protected Tamentai tam;
    protected TheTamentai theTam;
    protected GradColor[] gcol;

    /**
     * Per section and per edge 0 to 3, where edge i runs from vertex i-1 (vertex 3 for i = 0) to
     * vertex i: vx/vy is the edge turned by π/2, vx0/vy0 the edge vector, and angle0 its atan2(x,
     * y) direction.
     */
    protected double[][] vx, vy;
    protected double[][] vx0, vy0;
    protected double[][] angle0;

    /**
     * Parallel arrays filled by setNavi: section number, kind (0 or 1, an index into STR_NAVI),
     * and the step setStrNavi subtracts from cntNavi.
     */
    protected int suuNavi;
    protected int[] naviNo;
    protected int[] naviKind;
    protected int[] naviSpeed;
    protected static final int NAVI_SA = 5;
    protected static final String[] STR_NAVI = { "<<<<<", ">>>>>" };

    protected int cntNavi;
    protected int lenNavi;

    protected static final int MAX_CNTNAVI = 5;
    protected static final int MAX_LENNAVI = 5;

    /**
     * Bounding box of pt, recomputed by makeKari; after makeTam it is the box of the centred
     * points, before x is mirrored.
     */
    protected double minX, minY, maxX, maxY;

    protected int mapX, mapY;
    protected int mapW, mapH;

    protected Array2dPoints map;

    /**
     * Course units per map pixel, chosen in makeMap.
     */
    protected double bai;

    protected String strCourseName;
    protected String strCgiName;
    protected int courseNameX, courseNameY, courseNameW, courseNameH;

    protected TheTamentai[] theTams;
    protected int suuTheTams;

    private int[] suuHaikei;
    private int[][] kindHaikei;
    private Array2dPoints[] posHaikei;
    private Array3dPoints wk3d;
    private int[][] wkIx;

    private static final int HABA = 15;
    private static final int KAKUDAI = 3;

    private Race main;

    /**
     * Scratch values and results of getPointFromHen; they are static, so every Course instance
     * shares them, and callers read ang, saki and speedBai right after the call.
     */
    private static BasicMatrix3d mat = new BasicMatrix3d();
    private static Point3d moto = new Point3d();
    private static Point3d saki = new Point3d();
    private static double speedBai;
    private static int nextNo;
    private static double nextX;
    private static double nextY;
    private static double ang;
    private static final double MAX_ANG_HOSEI = Math.PI / 3;

    /**
     * Last on-road point found by getLastNo, used as the pivot of the correction.
     */
    private double crossX, crossY;
    /**
     * Results of shuuseiDatsurin and getAngleCross (hoseiMaeAngle comes from getPointFromHen),
     * read by callers after the call.
     */
    public double shuuseiX, shuuseiY;
    public double shuuseiSpeed;
    public double shuuseiAngle;
    public double hoseiMaeAngle;
    public boolean angleCrossLeft;

    public Course(GradColor[] gcol, Applet main) {
        // main must be a Race or the cast throws ClassCastException; setCourse must run before
        // init, start or any query.
        this.main = (Race) main;
        this.gcol = gcol;
    }

    public void setCourse(String name, int[][] naviData,
            int[][] coursePointData, int[] haikeiNo, Point2d[] haikeiPos) {
        // setName comes before makeMap, which measures strCourseName. makeTam fills the bounds,
        // wk3d and wkIx that makeMap and initDatsurinCheck read, and suuTheTams is set before
        // makeHaikei sizes theTams with it.
        setName(name);
        setNavi(naviData);
        pt = new Array2dPoints(coursePointData.length);
        setCourse(coursePointData);
        makeTam();
        makeMap();
        initDatsurinCheck();
        theTam = new TheTamentai(tam);
        suuTheTams = haikeiNo.length + 1;
        makeHaikei(haikeiNo, haikeiPos);
    }

    protected void setCourse(int[][] ipoint) {
        // coordinates are stored as signed bytes
        for (int i = 0; i < ipoint.length; i++) {
            int nx, ny;
            nx = ipoint[i][0];
            // Adding 256 maps the byte range -128..127 to 0..255, so -1 becomes 255.
            if (nx < 0)
                nx += 256;
            pt.x[i] = nx;
            ny = ipoint[i][1];
            if (ny < 0)
                ny += 256;
            pt.y[i] = ny;
        }
    }

    protected void setName(String strCourseName) {
        // A one-character name n becomes "course n" for display and "coursen" for strCgiName, so
        // "3" gives "course 3" and "course3".
        if (strCourseName.length() > 1) {
            this.strCourseName = strCourseName;
            strCgiName = strCourseName;
        } else {
            this.strCourseName = "course " + strCourseName;
            strCgiName = "course" + strCourseName;
        }
    }

    public void init() {
        theTam.init();
        super.init();
        // Resetting the counters makes the arrows start empty.
        cntNavi = 0;
        lenNavi = 0;
    }

    public void start() {
        theTam.start();
        super.start();
    }

    protected void makeTam() {
        BasicMatrix3d mat = new BasicMatrix3d();
        Point3d wkMoto = new Point3d();
        Point3d wkSaki = new Point3d();
        double[] angle = new double[pt.suu];
        wk3d = new Array3dPoints(pt.suu * 2);
        FilledIndexPolygon[] wkPo = new FilledIndexPolygon[pt.suu];
        wkIx = new int[pt.suu][];

        for (int i = 0; i < pt.suu; i++) {
            // Scale by KAKUDAI, so a stored 255 becomes 765.
            pt.x[i] = pt.x[i] * KAKUDAI;
            pt.y[i] = pt.y[i] * KAKUDAI;
        }

        // Centre on the origin: getCenterX returns the negated x midpoint and getCenterY the
        // positive y midpoint, hence += and -=. An x range of 30..90 gives cx = -60 and ends at
        // -30..30. The int arrays truncate the shift, and makeKari then recomputes the box.
        makeKari();
        double cx = getCenterX();
        double cy = getCenterY();
        for (int i = 0; i < pt.suu; i++) {
            pt.x[i] += cx;
            pt.y[i] -= cy;
        }
        makeKari();

        int dx, dy;
        // Direction of the segment arriving at each point from the previous one (the last point
        // for i = 0), as atan2(dx, dy), measured from the y axis.
        for (int i = 0; i < pt.suu; i++) {
            if (i == 0) {
                dx = pt.x[pt.suu - 1];
                dy = pt.y[pt.suu - 1];
            } else {
                dx = pt.x[i - 1];
                dy = pt.y[i - 1];
            }
            angle[i] = Math.atan2(pt.x[i] - dx, pt.y[i] - dy);
        }

        // Each angle becomes the mean of its arriving and leaving segment directions, so the
        // cross-section lies between the two segments.
        for (int i = 0; i < pt.suu; i++) {
            double d;
            if (i == pt.suu - 1) {
                d = angle[0];
            } else {
                d = angle[i + 1];
            }
            angle[i] = ((angle[i] + d) / 2) % (Math.PI * 2);
        }
        // road edges on both sides of each course point
        for (int i = 0; i < pt.suu; i++) {
            int x = pt.x[i];
            int y = pt.y[i];

            mat.initMatrix();
            // The two Z angles differ by π, so the same offset of HABA is placed on opposite sides
            // of the point: one at index i, its partner at i + suu.
            mat.setHenkanAngleZ(-Math.PI / 2 - angle[i]);
            mat.setHenkanPos(x, y, 0);
            wkMoto.set(0, -HABA, 0);
            mat.henkan(wkMoto, wkSaki);
            wk3d.x[i] = wkSaki.x;
            wk3d.y[i] = wkSaki.y;

            mat.initMatrix();
            mat.setHenkanAngleZ(Math.PI / 2 - angle[i]);
            mat.setHenkanPos(x, y, 0);
            mat.henkan(wkMoto, wkSaki);
            wk3d.x[i + pt.suu] = wkSaki.x;
            wk3d.y[i + pt.suu] = wkSaki.y;

            if (i == 0) {
                dx = pt.x[pt.suu - 1];
                dy = pt.y[pt.suu - 1];
            } else {
                dx = pt.x[i - 1];
                dy = pt.y[i - 1];
            }

            // keep the edges on a consistent side
            mat.initMatrix();
            // The segment vector turned by π/2 is dotted with the vector from edge point i to the
            // centre point. A negative result swaps the pair, so index i lies on the same side of
            // the direction of travel at every point, which the quad order and edge normals rely
            // on.
            mat.setHenkanAngleZ(Math.PI / 2);
            wkMoto.set(x - dx, y - dy, 0);
            mat.henkan(wkMoto, wkSaki);
            if (wkSaki.x * (x - wk3d.x[i]) + wkSaki.y * (y - wk3d.y[i]) < 0) {
                double tx = wk3d.x[i];
                double ty = wk3d.y[i];
                wk3d.x[i] = wk3d.x[i + pt.suu];
                wk3d.y[i] = wk3d.y[i + pt.suu];
                wk3d.x[i + pt.suu] = tx;
                wk3d.y[i + pt.suu] = ty;
            }
        }

        // Mirrors the mesh in x; getPosStart and paintMapWithPoint apply the same negation to move
        // between pt and world coordinates.
        for (int i = 0; i < pt.suu * 2; i++) {
            wk3d.x[i] *= -1;
        }

        // Quad i joins the cross-section at point i-1 to the one at point i, with vertices
        // [i-1+suu, i-1, i, i+suu]; with suu = 10, quad 0 wraps to [19, 9, 0, 10]. Edges 0 and 2
        // are the road sides, and edges 1 and 3 the cross-sections shared with the neighbouring
        // quads.
        for (int i = 0; i < pt.suu; i++) {

            wkIx[i] = new int[4];

            wkIx[i][2] = i;
            wkIx[i][3] = i + pt.suu;

            if (i == 0) {
                wkIx[i][1] = pt.suu - 1;
                wkIx[i][0] = pt.suu * 2 - 1;
            } else {
                wkIx[i][1] = wkIx[i][2] - 1;
                wkIx[i][0] = wkIx[i][3] - 1;
            }

            wkPo[i] = new FilledIndexPolygon(wkIx[i], 4, wk3d, gcol);
        }

        tam = new TotsuTamentai(wk3d, wkPo, pt.suu);
    }

    protected void makeKari() {
        // Starting at the int extremes lets the first point set every bound; with no points the
        // bounds stay at those extremes.
        minX = minY = Integer.MAX_VALUE;
        maxX = maxY = Integer.MIN_VALUE;
        for (int i = 0; i < pt.suu; i++) {
            if (pt.x[i] < minX) {
                minX = pt.x[i];
            }
            if (pt.x[i] > maxX) {
                maxX = pt.x[i];
            }
            if (pt.y[i] < minY) {
                minY = pt.y[i];
            }
            if (pt.y[i] > maxY) {
                maxY = pt.y[i];
            }
        }

    }

    protected void makeMap() {
        double w = maxX - minX;
        double h = maxY - minY;

        // The longer side spans a quarter of the matching screen dimension: w = 600 with
        // Race.width 400 gives bai = 6, so map x runs from 10 to 110 after the 10-pixel margin. It
        // uses pt, not the mirrored mesh.
        if (w > h) {
            bai = w / (Race.width >> 2);
        } else {
            bai = h / (Race.height >> 2);
        }

        map = new Array2dPoints(pt.suu);
        for (int i = 0; i < pt.suu; i++) {
            map.x[i] = (int) ((pt.x[i] - minX) / bai) + 10;
            map.y[i] = (int) ((pt.y[i] - minY) / bai) + 10;
        }
        mapW = (int) (w / bai);
        mapH = (int) (h / bai);

        // Centre of the map area, where paintMapWithName draws the name; the 10 matches the map
        // margin.
        courseNameX = mapW / 2 + 10;
        courseNameY = mapH / 2 + 10;
        courseNameW = Race.smallFm.stringWidth(strCourseName);
        courseNameH = Race.smallFm.getHeight();
    }

    protected void makeHaikei(int[] haikeiNo, Point2d[] haikeiPos) {
        theTams = new TheTamentai[suuTheTams];
        Point3d p3 = new Point3d();
        Angle3d a = new Angle3d();
        Point3d z = new Point3d();
        // Slot 0 holds main.tamGoal at the start position, turned by π/2 and zoomed by 5, 5, 1.
        // init runs before the position and zoom are set, and start runs after.
        theTams[0] = new TheTamentai(main.tamGoal);
        getPosStart(p3);
        a.set(0, 0, Math.PI / 2);
        z.set(5, 5, 1);
        theTams[0].init();
        theTams[0].setPosAngle(p3, a);
        theTams[0].setZoom(z);
        theTams[0].start();

    }

    public void getPosStart(Point3d p) {
        // Start position in mirrored world x, 5 units beyond the first point; z is left unchanged.
        p.x = -(pt.x[0]) - 5;
        p.y = (pt.y[0]);
    }

    public int getMaxNo() {
        return pt.suu;
    }

    public double getCenterX() {
        // Negated, so adding it to x centres the points, while getCenterY is subtracted.
        return -((maxX + minX) / 2);
    }

    public double getCenterY() {
        return ((maxY + minY) / 2);
    }

    protected void initDatsurinCheck() {

        BasicMatrix3d wkMat = new BasicMatrix3d();
        Point3d wkMoto = new Point3d();
        Point3d wkSaki = new Point3d();
        double x, y;

        // wkMat carries only the π/2 Z turn that makes each edge vector into its normal.
        wkMat.setHenkanAngleZ(Math.PI / 2);

        vx = new double[pt.suu][];
        vy = new double[pt.suu][];
        vx0 = new double[pt.suu][];
        vy0 = new double[pt.suu][];
        angle0 = new double[pt.suu][];

        for (int j = 0; j < pt.suu; j++) {
            vx[j] = new double[4];
            vy[j] = new double[4];
            vx0[j] = new double[4];
            vy0[j] = new double[4];
            angle0[j] = new double[4];

            // Edge i ends at vertex i; edges 0 and 2 are the road sides of section j, and edges 1
            // and 3 its ends.
            for (int i = 0; i < 4; i++) {
                if (i == 0) {
                    x = wk3d.x[wkIx[j][3]];
                    y = wk3d.y[wkIx[j][3]];
                } else {
                    x = wk3d.x[wkIx[j][i - 1]];
                    y = wk3d.y[wkIx[j][i - 1]];
                }
                double dx = wk3d.x[wkIx[j][i]];
                double dy = wk3d.y[wkIx[j][i]];

                vx0[j][i] = dx - x;
                vy0[j][i] = dy - y;
                angle0[j][i] = Math.atan2(vx0[j][i], vy0[j][i]);

                // normal of the edge
                wkMoto.set(dx - x, dy - y, 0);
                wkMat.henkan(wkMoto, wkSaki);
                vx[j][i] = wkSaki.x;
                vy[j][i] = wkSaki.y;
            }
        }
    }

    /**
     * Returns true when, for every edge, the normal dotted with the vector from the point to the
     * edge's end vertex is not negative, meaning the point is in section no or on its border. The
     * first negative edge returns false; no must be a valid section.
     */
    public boolean checkDatsurin(int no, double x, double y) {
        for (int i = 0; i < 4; i++) {

            if (vx[no][i] * (wk3d.x[wkIx[no][i]] - x) + vy[no][i]
                    * (wk3d.y[wkIx[no][i]] - y) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The one-edge form of that test: false when the point is past edge hen. Callers use edge 0 to
     * tell which road side a move crossed.
     */
    protected boolean checkLeft(int no, int hen, double x, double y) {
        if (vx[no][hen] * (wk3d.x[wkIx[no][hen]] - x) + vy[no][hen]
                * (wk3d.y[wkIx[no][hen]] - y) < 0) {
            return false;
        }
        return true;
    }

    protected double getAngleFromHen(int no, int hen, double vx, double vy) {
        // Angle from the direction (vx, vy) to edge hen, both in atan2(x, y) form. The difference
        // lies in (-2π, 2π) and is raised into [0, 2π): for edge angle 0 and a move at π/4 it is
        // -π/4, which becomes 7π/4.
        double ret = (angle0[no][hen] - Math.atan2(vx, vy));
        if (ret < 0)
            ret += Math.PI * 2;
        return ret;
    }

    protected void getPointFromHen(int no, int hen, double tsx, double tsy,
            double csx, double csy, double speed) {

        mat.initMatrix();
        moto.set(csx - tsx, csy - tsy, 0);
        saki.init();

        ang = getAngleFromHen(no, hen, moto.x, moto.y);

        // Past π/2 the move runs against the edge direction; taking off π gives the angle to the
        // reversed edge.
        if (ang > Math.PI / 2) {
            ang -= Math.PI;
            nextX = wk3d.x[wkIx[no][(hen + 3) % 4]];
            nextY = wk3d.y[wkIx[no][(hen + 3) % 4]];
            if (hen == 0) {
                nextNo = (no + 1) % pt.suu;
            } else {
                nextNo = (no + pt.suu - 1) % pt.suu;
            }
        } else {
            nextX = wk3d.x[wkIx[no][hen]];
            nextY = wk3d.y[wkIx[no][hen]];
            if (hen == 0) {
                nextNo = (no + pt.suu - 1) % pt.suu;
            } else {
                nextNo = (no + 1) % pt.suu;
            }
        }

        // The share of speed that is kept is |cos(ang)| times 0.8, so a move at π/3 keeps 0.4 and
        // one along the edge keeps 0.8.
        speedBai = Math.cos(ang) * 0.8;
        if (speedBai < 0)
            speedBai = -speedBai;

        // The turn is limited to π/3 per unit of speed, the unlimited value is kept in
        // hoseiMaeAngle, and the result is scaled by 1.1. Speed 0.5 and ang 0.8 give 0.5236, then
        // 0.576; speed 0 allows no turn.
        double max = MAX_ANG_HOSEI * speed;
        hoseiMaeAngle = ang;
        if (ang > max) {
            ang = max;
        } else if (ang < -max) {
            ang = -max;
        }
        ang *= 1.1;
        // Rotates the move vector by -ang and reattaches it at the crossing point (tsx, tsy),
        // leaving the result in saki.
        mat.setHenkanAngleZ(-ang);
        mat.setHenkanPos(tsx, tsy, 0);
        mat.henkan(moto, saki);

    }

    public int getNoOfPos(double x, double y) {
        // Linear search from section 0: returns the first section containing the point, or -1 if
        // none does.
        int no = 0;
        while (no < pt.suu) {
            if (checkDatsurin(no, x, y)) {
                break;
            }
            no++;
        }
        if (no >= pt.suu)
            no = -1;
        return no;
    }

    public int getNoOfPos2(int tsuno, double x, double y) {
        // Same test, but it starts at tsuno and wraps, so each section is tried once; tsuno must
        // be 0 to suu-1.
        int no = tsuno;
        for (int i = 0; i < pt.suu; i++) {
            if (checkDatsurin(no, x, y)) {
                return no;
            }
            no++;
            if (no >= pt.suu)
                no = 0;
        }
        return -1;
    }

    // searches the 11 sections around no
    public int getNoOfPos3(int no, double x, double y) {
        int i = 0;
        // The window starts five sections back and wraps: with no = 2 and 40 sections it tests 37,
        // 38, 39, then 0 to 7, and returns -1 after 11 misses. The while condition always holds
        // after the wrap, so the counter ends the loop.
        no -= 5;
        if (no < 0)
            no += pt.suu;

        while (no < pt.suu) {
            if (checkDatsurin(no, x, y)) {
                break;
            }
            no++;
            if (no >= pt.suu) {
                no = 0;
            }
            i++;
            if (i >= 11) {
                no = -1;
                break;
            }
        }
        return no;
    }

    // bisects the move until the crossing point with the course edge is found
    protected int getLastNo(int pointno, double cx, double cy, double nx,
            double ny) {

        int no = pointno;

        double binx = cx;
        double biny = cy;
        double boutx = nx;
        double bouty = ny;

        double dx = boutx - binx;
        double dy = bouty - biny;

        // A midpoint found on the road (within the 11 sections around the last one found) becomes
        // the new inside end and its section; otherwise it becomes the outside end. The loop stops
        // when the gap is at most 1 on both axes, so a move of 8 along x takes three midpoints.
        // (cx, cy) should lie in or near section pointno.
        while (dx < -1 || dx > 1 || dy < -1 || dy > 1) {
            double ix = (dx / 2) + binx;
            double iy = (dy / 2) + biny;
            int newno = getNoOfPos3(no, ix, iy);

            if (newno == -1) {
                boutx = ix;
                bouty = iy;
            } else {
                binx = ix;
                biny = iy;
                no = newno;
            }
            dx = boutx - binx;
            dy = bouty - biny;

        }

        // The last inside point becomes the crossing point read by shuuseiDatsurin and
        // getAngleCross.
        crossX = binx;
        crossY = biny;

        return no;

    }

    public int shuuseiDatsurin(int tsno, double tsx, double tsy, double csx,
            double csy, double speed) {
        int no;
        int hen;
        no = getLastNo(tsno, tsx, tsy, csx, csy);

        // A move that fails the edge 0 test crossed that side; any other move is taken as crossing
        // side edge 2.
        if (!checkLeft(no, 0, csx, csy)) {
            hen = 0;
        } else {
            hen = 2;
        }

        shuuseiSpeed = 1.0;

        double fGetNo;
        // Maps speed to the turn limit: speed 1 gives 1, and 0.2 gives -0.2, which is raised to 0
        // and allows no turn.
        fGetNo = speed * 1.5 - 0.5;
        if (fGetNo < 0)
            fGetNo = 0;

        getPointFromHen(no, hen, crossX, crossY, csx, csy, fGetNo);
        shuuseiAngle = ang;

        // saki and speedBai are the static results of getPointFromHen. The speed factor applies
        // either way, but position and section fall back to the crossing point when saki is
        // outside the 11-section window.
        int toriaezNo = getNoOfPos3(no, saki.x, saki.y);
        shuuseiSpeed *= speedBai;
        if (toriaezNo > -1) {
            no = toriaezNo;
            shuuseiX = saki.x;
            shuuseiY = saki.y;
        } else {
            shuuseiX = crossX;
            shuuseiY = crossY;
        }

        return no;
    }

    public double getAngleCross(int tsno, double tsx, double tsy, double csx,
            double csy) {
        int no;
        int hen;
        no = getLastNo(tsno, tsx, tsy, csx, csy);

        if (!checkLeft(no, 0, csx, csy)) {
            hen = 0;
        } else {
            hen = 2;
        }

        // Reports only the side and the angle, changing no shuusei field; the angle uses the whole
        // move from (tsx, tsy), not the crossing point.
        angleCrossLeft = (hen == 0);

        moto.set(csx - tsx, csy - tsy, 0);
        return getAngleFromHen(no, hen, moto.x, moto.y);

    }

    protected void setNavi(InputStream is) throws IOException {
        // Text form: a count, then pairs of section number and code, with # starting comments.
        // Codes above 127 give kind 0 with speed code - 128; negative values are not raised by 256
        // as they are in the array form.
        StreamTokenizer st = new StreamTokenizer(is);
        st.commentChar('#');
        st.nextToken();
        suuNavi = (int) st.nval;
        naviNo = new int[suuNavi];
        naviKind = new int[suuNavi];
        naviSpeed = new int[suuNavi];
        for (int i = 0; i < suuNavi; i++) {
            st.nextToken();
            naviNo[i] = (int) st.nval;
            st.nextToken();
            int n = (int) st.nval;
            if (n > 127) {
                naviKind[i] = 0;
                naviSpeed[i] = n - 128;
            } else {
                naviKind[i] = 1;
                naviSpeed[i] = n;
            }
        }
    }

    protected void setNavi(int[][] naviData) {
        suuNavi = naviData.length;
        naviNo = new int[suuNavi];
        naviKind = new int[suuNavi];
        naviSpeed = new int[suuNavi];

        for (int i = 0; i < suuNavi; i++) {

            naviNo[i] = naviData[i][0];
            if (naviNo[i] < 0) {
                naviNo[i] += 256;
            }
            // Byte values are raised into 0..255: code -126 becomes 130, giving kind 0 and speed
            // 2, while code 5 gives kind 1 and speed 5.
            int n = naviData[i][1];
            if (n < 0) {
                n += 256;
            }
            // high bit selects the direction, the rest is the speed
            if (n > 127) {
                naviKind[i] = 0;
                naviSpeed[i] = (n - 128);
            } else {
                naviKind[i] = 1;
                naviSpeed[i] = n;
            }
        }
    }

    public void setStrNavi(int no) {
        int jibun = -1;

        // Picks the first entry 0 to NAVI_SA sections ahead of no. The second test catches entries
        // just past the wrap: with 40 sections, no = 38 and entry 1 give sa = -37 < -35.
        for (int i = 0; i < suuNavi; i++) {
            int sa = naviNo[i] - no;
            if (sa <= NAVI_SA && sa >= 0 || sa < -(pt.suu - NAVI_SA)) {
                jibun = i;
                break;
            }
        }

        if (jibun >= 0) {
            // cntNavi counts down by the entry's speed. Each time it goes negative it reloads to 5
            // and the arrows grow by one, wrapping from 5 back to 0, so speed 2 grows them on the
            // 1st, 4th and 7th calls and speed 0 never shows any. lenNavi stays within 0..5, the
            // length of the strings.
            cntNavi -= naviSpeed[jibun];
            if (cntNavi < 0) {
                cntNavi = MAX_CNTNAVI;
                lenNavi++;
                if (lenNavi > MAX_LENNAVI)
                    lenNavi = 0;
            }
            // Kind 0 shows "<<<<<" with second argument 2; kind 1 shows ">>>>>" with 1.
            main.setMessage(STR_NAVI[naviKind[jibun]].substring(0, lenNavi),
                    2 - naviKind[jibun]);
        } else {
            // With no entry ahead, the counters reset and no message is sent.
            cntNavi = 0;
            lenNavi = 0;
        }

    }

    public void paint(Graphics g, Camera cam, int clockCnt) {
        if (visible) {
            theTam.paint(g, cam, clockCnt);
        }
    }

    public void paintWithHaikei(Graphics g, Camera cam, int clockCnt) {
        paint(g, cam, clockCnt);
        if (visible) {
            paintHaikei(g, cam, clockCnt);
        }
    }

    public void clipPaint(Graphics g, Camera cam, int clockCnt) {
        if (visible) {
            // Uses theTam's clipping draw for the road instead of paint, then draws the background
            // objects.
            theTam.clipPaint(g, cam, clockCnt);
            paintHaikei(g, cam, clockCnt);
        }
    }

    protected void paintHaikei(Graphics g, Camera cam, int clockCnt) {
        // The start object in slot 0 is drawn with the clock shifted by 50.
        theTams[0].paint(g, cam, clockCnt + 50, true);

        for (int i = 1; i < suuTheTams; i++) {
        }
    }

    public void paintMap(Graphics g) {
        if (visible) {
            g.setColor(Color.white);
            // Draws each segment from the previous map point; i = 0 closes the loop from the last
            // point to the first.
            for (int i = 0; i < map.suu; i++) {
                int x, y;
                if (i == 0) {
                    x = map.x[map.suu - 1];
                    y = map.y[map.suu - 1];
                } else {
                    x = map.x[i - 1];
                    y = map.y[i - 1];
                }
                g.drawLine(x, y, map.x[i], map.y[i]);
            }
        }
    }

    public void paintMapWithPoint(Graphics g, double x, double y, Color c) {
        paintMap(g);
        if (visible) {
            // World x is negated back to pt space, then scaled by makeMap's formula; the mark is a
            // 5 by 5 square centred on the point.
            int nx = (int) ((-x - minX) / bai) + 10;
            int ny = (int) ((y - minY) / bai) + 10;
            g.setColor(c);
            g.fillRect(nx - 2, ny - 2, 5, 5);
        }
    }

    public void paintMapWithName(Graphics g) {
        paintMap(g);

        if (visible) {
            paintName(g, courseNameX, courseNameY, Race.col_blue);
        }
    }

    public void paintName(Graphics g, int x, int y, Color c) {

        g.setColor(Race.col_white);
        // White box behind the text, 2 pixels wider on each side; the text's left edge is centred
        // on x and its baseline sits at y.
        g.fillRect(x - (courseNameW >> 1) - 2, y - (courseNameH >> 1) - 2,
                courseNameW + 4, courseNameH - 4);

        g.setColor(c);
        g.setFont(Race.smallFont);
        g.drawString(strCourseName, x - (courseNameW >> 1), y);
    }

    public String getName() {
        return strCourseName;
    }

    public String getCgiName() {
        return strCgiName;
    }

}
