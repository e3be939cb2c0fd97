/*
 * Runs a 3D car-racing game as an applet. init reads the page parameters and builds the colours,
 * fonts and off-screen image, loads the car and goal models from tamentai.txt and the course list
 * from course.dat, and then creates the cars, the status sheets, the title, the ending and the
 * score list. The run thread is a fixed-period loop: each frame polls the key table in
 * handleKeyboard, advances the state machine held in mode (title, stage-start camera fly-in, race,
 * stage result, score entry), then repaints. The AWT event handlers only record key and mouse
 * flags for the loop to read. Painting composes each frame off-screen in paintOffscreen and copies
 * it to the screen in one step.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;

/**
 * mode switches between the MODE_* values; MODE_READY is below MODE_TITLE so run can tell the very
 * first start apart from a thread restart.
 */
public class Race extends Applet implements Runnable {
    Thread animation;
    Graphics offscreen;
    Image offImage;
    /**
     * Static, so they hold the size of whichever applet instance ran init last; set from the
     * applet bounds before the off-screen image and the layout positions are derived.
     */
    static int width, height;
    /**
     * Target frame period in milliseconds, from the "wait" parameter with 50 as the fallback;
     * speedBai and timeAdd are derived from it.
     */
    long WAIT_TIME;
    /**
     * When true, run repaints only every second frame, using cntPaintSkip as a 0/1 toggle; the K
     * key flips it.
     */
    boolean paintSkip = false;
    int cntPaintSkip;
    public int lang;
    public boolean debug;
    static final int MODE_TITLE = 0;
    static final int MODE_GAME = 5;
    static final int MODE_ENDING = 9;
    /**
     * Negative on purpose, so that run's check mode < MODE_TITLE calls startTitle only before the
     * first title screen.
     */
    static final int MODE_READY = -1;
    static final int MODE_STAGE_START = 3;
    static final int MODE_STAGE_END = 7;
    int mode = MODE_READY;
    /**
     * The fly-in lasts twice this many frames (40) because startStage loads cntStage with
     * MAX_CNT_STAGE << 1.
     */
    private static final int MAX_CNT_STAGE = 20;
    private int cntStage;
    boolean loadedSound = false;
    boolean loadedPolygon = false;
    static FontMetrics smallFm, mediumFm, bigFm, messageFm, titleFm,
            lankingFm;
    static Font smallFont = new Font("TimesRoman", Font.BOLD, 16);
    static Font mediumFont = new Font("TimesRoman", Font.BOLD, 24);
    static Font bigFont = new Font("TimesRoman", Font.BOLD, 32);
    static Font messageFont = new Font("Helvetica", Font.BOLD, 32);
    static Font titleFont = new Font("TimesRoman", Font.BOLD | Font.ITALIC, 50);
    static Font lankingFont = new Font("Times New Roman", Font.ITALIC, 20);
    static Color col_cyan, col_yellow, col_pink, col_white, col_lightGray,
            col_black, col_red, col_magenta, col_orange, col_green,
            col_darkGreen, col_darkGray, col_gray, col_blue;
    /**
     * Eight gradient colours passed to the models and the course; init calls setCols only on
     * entries 0 to 6.
     */
    static GradColor[] gcol = new GradColor[8];
    private static GradColor gcolStatus;
    boolean soundOn = true;
    AudioClip soundDori, soundBaku;
    AudioClip soundEngin1, soundEngin2;
    MoveCamera camera;
    /**
     * Also the column of carOfStage that holds the course number, and the index myCar is given in
     * startStage.
     */
    private static final int SUU_OTHER_CAR = 4;
    MyCar myCar;
    OtherCar[] otherCar = new OtherCar[SUU_OTHER_CAR];
    private static final int SUU_TAM_CAR = 4;
    /**
     * Filled by readPolygon; the cars built in init take these models, so readPolygon must run
     * first.
     */
    TotsuTamentai[] tamCar = new TotsuTamentai[SUU_TAM_CAR];
    private int winner;
    private Car demoCar;
    private static final int SUU_STATUS = 4;
    private CarStatus[] status = new CarStatus[SUU_STATUS];
    private D3SManager msMan = new D3SManager();
    private CarManager carMan = new CarManager();
    private static final int SUU_HAIKEI = 2;
    TotsuTamentai tamGoal, tamKanban1;
    TotsuTamentai[] tamHaikei = new TotsuTamentai[SUU_HAIKEI];
    Course course1;
    CourseData cd;
    int courseNo;
    private int stageNo, carNo;
    Title title;
    Ending ending;
    ScoreList sl;
    boolean pause = false;
    int cntDown, cntDownWk, cntFinish;
    /**
     * Indexed by cntDown + 1 as cntDown falls from 4 to -1: " < 3 > ", " < 2 > ", " < 1 > ",
     * "GO!", then the empty string.
     */
    String[] strCountDown = { "", "GO!", " < 1 > ", " < 2 > ", " < 3 > "};
    String STR_PAUSE = " PAUSE ";
    String MSG_FINISH = "FINISH!";
    String MSG_WIN = "YOU WIN!";
    String MSG_LOSE = "YOU LOSE";
    private String msgFinish;
    private Color colFinish;
    static final String STR_SOUNDON = "Sound:on  ", STR_SOUNDOFF = "Sound:off ";
    static final String STR_SKIPON = " sKip:on", STR_SKIPOFF = " sKip:off";
    String msgStr;
    Color msgCol;
    Font msgFont;
    int msgX, msgY;
    /**
     * speedBai turns myCar.getSpeed() into the km/h figure shown; with WAIT_TIME 50 it is
     * 1000/50*1.8 = 36.
     */
    double speed, speedBai;
    String strSpeed;
    static final String strKmParH = " km/h ";
    /**
     * timeAdd is the race clock advance per frame in hundredths of a second: WAIT_TIME 50 gives 5.
     */
    int lenStrSpeed, lenStrKmParH, timeAdd;
    /**
     * In hundredths of a second, the largest time getStrTime can show: 59999 becomes 9'59"99. It
     * is also the "no record" marker in bestRecord and the default for the score parameter.
     */
    static final int LIMIT_TIME = 59999;
    String strTime;
    int lenStrTime, heightStrTime, lenStrLap, bestRecord[];
    String strBest, strBestPoint;
    static final String STR_BEST = "Your best record: ";
    static final String STR_BEST_POINT = "Your best points: ";
    int lenStrBest, lenStrBestPoint;
    /**
     * Number of lap-time rows drawn by paintTime.
     */
    public static final int SUU_TIME = 2;
    /**
     * Taken off the handicap once per rival, so the four rivals get 0.97, 0.94, 0.91 and 0.88.
     */
    private static final double HANDE_ZOUBUN = 0.03;
    /**
     * One row per stage. Columns 0 to 3 pick the status sheet for each rival, and column 4 is the
     * course number. Stage 0, for example, races sheets 1, 0, 2 and 3 on course 0.
     */
    private static final int[][] carOfStage = {
            { 1, 0, 2, 3, 0},
            { 2, 1, 1, 0, 3},
            { 0, 1, 3, 1, 1},
            { 0, 1, 0, 1, 2}};
    /**
     * Fly-in state: From is the moving camera pose, To is the in-race pose it ends on, and Add is
     * the step added each frame.
     */
    private Point3d camFromPos = new Point3d(), camToPos = new Point3d(),
            camAddPos = new Point3d();
    private Angle3d camFromAngle = new Angle3d(), camToAngle = new Angle3d(),
            camAddAngle = new Angle3d();
    /**
     * Result of a stage, chosen in endStage and acted on when the player leaves the result screen.
     */
    public static final int END_STG_LOSE = 0;
    public static final int END_STG_NEXT = 1;
    public static final int END_STG_ALL = 2;
    /**
     * Finishing in place 1 to CLEAR_RANK clears the stage; POINT[rank - 1] gives the points for it
     * (5, 3 or 1).
     */
    private static final int CLEAR_RANK = 3;
    private static final int[] POINT = { 5, 3, 1};
    /**
     * highPoint holds the best total per status sheet, indexed by carNo, and lives only as long as
     * this applet instance.
     */
    private int myRank, point, totalPoint, highPoint[] = new int[SUU_STATUS];
    private int pointX, pointY, totalX, totalY;
    private String strPoint, strTotal;
    private int endStgMode;
    private boolean flgClick = false;
    private int clickX, clickY, mouseX, mouseY;
    /**
     * key[] is the pressed state of each mapped key, filled in keyboardEvent; the sv* flags hold
     * the previous frame's state of the toggle keys so handleKeyboard can act on release.
     */
    static final int SUU_KEY = 20;
    boolean svKeyPause, svKeySound, svKeyView, svKeySkip;
    boolean keyEnter;
    boolean key[] = new boolean[SUU_KEY];
    private String strRank;
    private int rankX, rankY;
    private int statusX, statusY, statusH;
    /**
     * Each status bar cell is 16 px apart and drawn 15 px wide, leaving a 1 px gap; the colour
     * moves 20 steps along gcolStatus per cell.
     */
    private static final int STATUS_BAR_W = 16, STATUS_BAR_H = 8;
    private static final int STATUS_COL_ZOUBUN = 20;
    private Point3d camPos = new Point3d();
    private Angle3d camAngle = new Angle3d();
    Date today;
    long startTime, pathTime, sleepTime;
    private String svMsgStr;
    private int svMsgX;
    /**
     * Frame-rate statistics kept by updateDebug and drawn by paintDebug.
     */
    double dbgFrame, maxFrame, minFrame, avgFrame;
    int suuFrame;
    long sumFrame;

    // 初期化開始
    public void init() {
        // Every numeric parameter below falls back to a default on any exception, and that
        // includes a missing parameter, since Integer.valueOf(null) throws NumberFormatException.
        showStatus("NOW LOADING ...");
        mode = MODE_READY;
        soundBaku = soundDori = soundEngin1 = soundEngin2 = null;
        String param;
        int score;
        param = getParameter("wait");
        try {
            WAIT_TIME = Integer.valueOf(param).intValue();
        } catch (Exception e) {
            WAIT_TIME = 50;
        }
        // score becomes ending.MIN_SCORE, the total that a run must exceed to reach score entry.
        param = getParameter("score");
        try {
            score = Integer.valueOf(param);
        } catch (Exception e) {
            score = LIMIT_TIME;
        }
        param = getParameter("lang");
        try {
            lang = Integer.valueOf(param);
        } catch (Exception e) {
            lang = 0;
        }
        param = getParameter("debug");
        // Debug is on only when the parameter is exactly "1".
        debug = (param != null) && param.equals("1");
        // The stage parameter is kept only in debug mode, because startGame resets stageNo to 0
        // otherwise.
        param = getParameter("stage");
        try {
            stageNo = Integer.valueOf(param);
        } catch (Exception e) {
            stageNo = 0;
        }
        // The size must be known before the off-screen image is created and before the centred
        // layout values below are computed.
        width = bounds().width;
        height = bounds().height;
        col_cyan = new Color(0, 255, 255);
        col_yellow = new Color(255, 255, 0);
        col_pink = new Color(255, 156, 156);
        col_white = new Color(255, 255, 255);
        col_lightGray = new Color(192, 192, 192);
        col_black = new Color(0, 0, 0);
        col_red = new Color(255, 0, 0);
        col_magenta = new Color(255, 0, 255);
        col_orange = new Color(255, 198, 0);
        col_green = new Color(0, 255, 0);
        col_darkGreen = new Color(0, 128, 0);
        col_darkGray = new Color(66, 66, 66);
        col_gray = new Color(115, 115, 115);
        col_blue = new Color(0, 0, 255);
        gcol[0] = new GradColor(true, true, true);
        gcol[1] = new GradColor(true, false, false);
        gcol[2] = new GradColor(false, true, false);
        gcol[3] = new GradColor(false, false, true);
        gcol[4] = new GradColor(true, true, false);
        gcol[5] = new GradColor(false, true, true);
        gcol[6] = new GradColor(true, false, true);
        gcol[7] = new GradColor(true, true, true);
        gcol[0].setCols(75, 75);
        gcol[1].setCols(75, 75);
        gcol[2].setCols(75, 75);
        gcol[3].setCols(75, 75);
        gcol[4].setCols(75, 75);
        gcol[5].setCols(75, 75);
        gcol[6].setCols(75, 75);
        gcolStatus = new GradColor(Color.green, Color.white);
        // The back buffer is created once at the init size; every paint draws into offscreen and
        // then copies offImage to the screen.
        offImage = createImage(width, height);
        offscreen = offImage.getGraphics();
        smallFm = getFontMetrics(smallFont);
        mediumFm = getFontMetrics(mediumFont);
        bigFm = getFontMetrics(bigFont);
        messageFm = getFontMetrics(messageFont);
        titleFm = getFontMetrics(titleFont);
        lankingFm = getFontMetrics(lankingFont);
        // The loadedPolygon guard keeps a second init call from reading the models again.
        if (!loadedPolygon) {
            readPolygon();
            loadedPolygon = true;
            InitSprite();
        }
        // Integer division comes first: 1000 / WAIT_TIME is truncated before the multiplication by
        // 1.8.
        speedBai = 1000 / WAIT_TIME * 1.8;
        lenStrSpeed = bigFm.stringWidth("000");
        lenStrKmParH = smallFm.stringWidth(strKmParH);
        // Example: WAIT_TIME 50 gives timeAdd 5, so each frame adds 5 hundredths, which matches 50
        // ms of real time.
        timeAdd = (int) WAIT_TIME / 10;
        lenStrTime = mediumFm.stringWidth("0'00\"00 ");
        heightStrTime = mediumFm.getHeight();
        lenStrLap = smallFm.stringWidth("lap0: ");
        lenStrBest = smallFm.stringWidth(STR_BEST);
        lenStrBestPoint = smallFm.stringWidth(STR_BEST_POINT);
        // The car status panel on the title screen starts at the centre of the applet; its rows
        // are two small-font lines apart.
        statusX = width >> 1;
        statusY = height >> 1;
        statusH = smallFm.getHeight() << 1;
        for (int i = 0; i < SUU_STATUS; i++)
            highPoint[i] = 0;
        camera = new MoveCamera(width, height, Math.PI / 4);
        // The player's car and the title demo car both use model 0, and rival i uses model i.
        myCar = new MyCar(tamCar[0], this);
        for (int i = 0; i < SUU_OTHER_CAR; i++)
            otherCar[i] = new OtherCar(tamCar[i], this);
        demoCar = new Car(tamCar[0], this);
        for (int i = 0; i < SUU_STATUS; i++)
            status[i] = new CarStatus(i, tamCar);
        // course.dat is resolved against the page's document base; bestRecord is then sized from
        // the course count it declares.
        try {
            InputStream is = new URL(getDocumentBase(), "course.dat")
                    .openStream();
            cd = new CourseData(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bestRecord = new int[cd.getSuuCourse()];
        // Every course starts with LIMIT_TIME, which setStrBest shows as dashes.
        for (int i = 0; i < bestRecord.length; i++)
            bestRecord[i] = LIMIT_TIME;
        course1 = new Course(gcol, this);
        carNo = 2;
        title = new Title(this);
        ending = new Ending(this);
        ending.MIN_SCORE = score;
        sl = new ScoreList(this);
        // Clearing the key table here means no key state is left over when the first frame runs.
        initDebug();
        initKey();
        requestFocus();
    }

    public void InitSprite() {
    }

    /**
     * Called only from run, and only outside debug mode. Each clip is played and stopped once
     * right after loading; the calls go through soundPlay, so nothing plays while soundOn is
     * false.
     */
    public void loadSound() {
        try {
            soundDori = getAudioClip(getDocumentBase(), "resource/SE_L061.au");
            soundBaku = getAudioClip(getDocumentBase(), "resource/SE_L031.au");
            soundEngin1 = getAudioClip(getDocumentBase(), "resource/Engin1.au");
            soundEngin2 = getAudioClip(getDocumentBase(), "resource/Engin2.au");
            soundPlay(0);
            soundStop();
            soundPlay(1);
            soundStop();
            soundPlay(2);
            soundStop();
            soundPlay(3);
            soundStop();
        } catch (Exception e) {
            System.out.println("G3: Sound Load Error ");
        }
    }

    /**
     * Models are read in sequence from one stream: four cars first, then the goal, so the file
     * must list them in that order.
     */
    public void readPolygon() {
        try {
            InputStream is = new URL(getDocumentBase(), "tamentai.txt")
                    .openStream();
            for (int i = 0; i < SUU_TAM_CAR; i++)
                tamCar[i] = new TotsuTamentai(is, gcol);
            tamGoal = new TotsuTamentai(is, gcol);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the camera in the fixed title view and rebuilds the demo car for the current carNo
     * (selectCar(0) keeps the index). It also silences all clips before switching the loop to the
     * title.
     */
    private void startTitle() {
        camera.init();
        camera.setPos(0, 21, 5);
        camera.setAngle(1.4, -0.13, -0.13);
        selectCar(0);
        soundStop();
        title.Start();
        mode = MODE_TITLE;
    }

    /**
     * Also stores the course start position in camPos, which paintDebug prints.
     */
    private void courseInit() {
        course1.init();
        course1.size = 3;
        course1.start();
        course1.getPosStart(camPos);
        course1.theTam.speAng.z = Math.PI / 60;
    }

    /**
     * Outside debug mode every run starts at stage 0; in debug mode the stage picked by parameter
     * or digit key is kept. The running total is cleared for the new run.
     */
    public void startGame() {
        requestFocus();
        pause = false;
        if (!debug)
            stageNo = 0;
        totalPoint = 0;
        startStage();
    }

    /**
     * Resets the per-stage state, rebuilds the race field and sets up the camera fly-in. The loop
     * stays in MODE_STAGE_START until the fly-in ends.
     */
    public void startStage() {
        speed = 0;
        pause = false;
        initDebug();
        cntPaintSkip = 0;
        // cntFinish -1 means the player has not finished; run and paintTime test cntFinish < 0 for
        // this.
        cntFinish = -1;
        setMessage("");
        cntDown = strCountDown.length - 1;
        // A large start value makes the first race frame pass the countdown threshold at once, so
        // " < 3 > " appears immediately.
        cntDownWk = 99999;
        msMan.initItems();
        carMan.initItems();
        // The course for this stage comes from column 4 of carOfStage; selectCourse(0) loads it
        // without moving the index.
        courseNo = carOfStage[stageNo][SUU_OTHER_CAR];
        selectCourse(0);
        // The player's car gets index SUU_OTHER_CAR (4), so indexes 0 to 3 stay with the rivals.
        myCar.setParam(status[carNo]);
        myCar.init(SUU_OTHER_CAR);
        myCar.start();
        myCar.setVisible(true);
        msMan.addItem(myCar);
        carMan.addItem(myCar);
        // Each rival is handicapped more than the one before it: fHande goes 1 → 0.97 → 0.94 →
        // 0.91 → 0.88.
        double fHande = 1;
        for (int i = 0; i < SUU_OTHER_CAR; i++) {
            fHande -= HANDE_ZOUBUN;
            otherCar[i].setParam(status[carOfStage[stageNo][i]]);
            otherCar[i].init(i);
            otherCar[i].start();
            otherCar[i].setHande(true, fHande);
            msMan.addItem(otherCar[i]);
            carMan.addItem(otherCar[i]);
        }
        carMan.setTarget(0);
        initKey();
        mouseX = -100;
        mouseY = -100;
        flgClick = false;
        course1.init();
        course1.size = 3;
        course1.start();
        // 40 frames of fly-in, which is 2 seconds at WAIT_TIME 50.
        cntStage = MAX_CNT_STAGE << 1;
        camera.init();
        // The fly-in starts high above the course centre, with yaw offset by PI/3 from the car's
        // heading.
        camFromPos.set(course1.getCenterX(), course1.getCenterY(), 1000);
        camFromAngle.set(0, 0, myCar.getAngZ() + (Math.PI / 3));
        // The race camera placement is applied first only so its pose can be captured as the
        // fly-in target; the camera is then moved back to the start pose.
        carMan.setCamera(camera, false);
        camToPos.set(camera.getPos());
        camToAngle.set(camera.getAngle());
        camera.setPos(camFromPos.x, camFromPos.y, camFromPos.z);
        camera.setAngle(camFromAngle.x, camFromAngle.y, camFromAngle.z);
        // The step is (target + 10 on z − start) / cntStage per axis. After 40 steps the camera is
        // 10 above the target, and the last frame snaps it onto camToPos.
        camAddPos.set(camToPos.x, camToPos.y, camToPos.z + 10);
        camAddPos.sub(camFromPos);
        camAddPos.div(cntStage, cntStage, cntStage);
        // The angle steps toward the car's heading, with x and y going to 0, rather than toward
        // camToAngle; run applies camToAngle only when it snaps at the end.
        camAddAngle.set(0, 0, myCar.getAngZ());
        camAddAngle.sub(camFromAngle);
        camAddAngle.div(cntStage, cntStage, cntStage);
        setMessage("STAGE-" + (stageNo + 1), 0);
        point = 0;
        mode = MODE_STAGE_START;
    }

    /**
     * Sets the stage result and the points, lays out the result text, and hands over either to
     * score entry (MODE_ENDING) or to the result screen (MODE_STAGE_END).
     */
    private void endStage() {
        soundStop();
        myRank = myCar.getNowRank();
        // Example: 2nd place on stage 0 of 4 gives END_STG_NEXT and +3; 4th place gives
        // END_STG_LOSE and no points; 1st place on the last stage gives END_STG_ALL.
        if (myRank > CLEAR_RANK)
            endStgMode = END_STG_LOSE;
        else {
            if (stageNo < carOfStage.length - 1)
                endStgMode = END_STG_NEXT;
            else
                endStgMode = END_STG_ALL;
        }
        if (myRank <= CLEAR_RANK)
            point += POINT[myRank - 1];
        totalPoint += point;
        strPoint = "+ " + point + " points";
        strTotal = "Total " + totalPoint + " points";
        // Each line is centred with (width − text width) >> 1; rank, points and total go on rows
        // 4, 5 and 6 of the medium-font height.
        pointX = (width - mediumFm.stringWidth(strPoint)) >> 1;
        pointY = (heightStrTime * 5);
        totalX = (width - mediumFm.stringWidth(strTotal)) >> 1;
        totalY = (heightStrTime * 6);
        // Score entry is offered only when the run is over, win or lose, and the total both
        // matches or beats this car's best and exceeds the page's minimum score.
        boolean flgEntry = (totalPoint >= highPoint[carNo])
                && (totalPoint > ending.MIN_SCORE)
                && (endStgMode != END_STG_NEXT);
        ending.start(endStgMode, flgEntry, carNo, totalPoint);
        if (flgEntry)
            mode = MODE_ENDING;
        else
            mode = MODE_STAGE_END;
    }
    /**
     * Builds the ordinal rank text ("1st", "2nd", "3rd", then "th") and its centred position for
     * the result screen.
     */
    private void setPaintRank() {
        int rank = getRank();
        strRank = "" + rank;
        switch (rank) {
            case 1:
                strRank += "st";
                break;
            case 2:
                strRank += "nd";
                break;
            case 3:
                strRank += "rd";
                break;
            default:
                strRank += "th";
        }
        rankX = (width - mediumFm.stringWidth(strRank)) >> 1;
        rankY = (heightStrTime * 4);
    }
    // ゲームを終了します
    public void endGame() {
        // The best total for the selected car is replaced only when it is strictly beaten.
        if (totalPoint > highPoint[carNo])
            highPoint[carNo] = totalPoint;
        startTitle();
    }

    // 位置の範囲検査と変更 0 <= courseNo < cd.getSuuCourse()
    public void selectCourse(int hoseiX) {
        // The index moves only if it is not already at the end it would move past, so steps of ±1
        // keep it within 0 to course count − 1; a step of 0 just reloads the current course.
        if (((courseNo > 0) && (hoseiX < 0))
                || ((courseNo < cd.getSuuCourse() - 1) && (hoseiX > 0)))
            courseNo += hoseiX;
        // Loading a course also restarts it through courseInit and refreshes the best-time text.
        course1.setCourse(cd.getName(courseNo), cd.getNavi(courseNo), cd
                .getCourse(courseNo), cd.getKindHaikei(courseNo), cd
                .getPosHaikei(courseNo));
        courseInit();
        setStrBest();
    }

    // 車の範囲検査と変更 0 <= carNo <= status.length - 1
    public void selectCar(int hoseiX) {
        // Same bound rule as selectCourse, using the status array. The demo car is always rebuilt,
        // even when carNo does not change.
        if (((!isMinPrev()) && (hoseiX < 0))
                || ((!isMaxNext()) && (hoseiX > 0)))
            carNo += hoseiX;
        demoCar.setParam(status[carNo]);
        demoCar.init();
        demoCar.speAng.z = Math.PI / 60;
        demoCar.start();
    }
    // carNoが最後ならtrue
    public boolean isMaxNext() {
        return carNo == status.length - 1;
    }
    // carNoが最初ならtrue
    public boolean isMinPrev() {
        return carNo == 0;
    }
    // マウスの移動
    public boolean mouseMove(Event evt, int x, int y) {
        // Stored for the title and ending updates in run; startStage and initMouse park it at -100
        // so it points at nothing.
        mouseX = x;
        mouseY = y;
        return true;
    }
    // マウスクリック中の移動
    public boolean mouseDrag(Event evt, int x, int y) {
        return mouseMove(evt, x, y);
    }
    // マウスのクリック 処理したらtrue
    public boolean mouseDown(Event evt, int x, int y) {
        // Clicks are ignored while paused; flgClick stays set until mouseUp, and run passes it as
        // the pressed state.
        if (pause)
            return false;
        flgClick = true;
        clickX = x;
        clickY = y;
        return true;
    }
    // マウスのクリック解除
    public boolean mouseUp(Event evt, int x, int y) {
        flgClick = false;
        return false;
    }
    // キーの押下 処理したらtrue
    public boolean keyDown(Event evt, int key) {
        // During score entry, key events are not recorded and are reported as unhandled, so the
        // ending's own input handling gets them.
        if (mode == MODE_ENDING)
            return false;
        // Both the shared key table and the player's car see every key, so a letter can steer the
        // car and move the title camera at once.
        keyboardEvent(evt.key, true);
        myCar.keyboardEvent(evt.key, true);
        if (debug) {
            switch (evt.key) {
                case 'a':
                    carMan.setNextTarget();
                    break;
                case 'b':
                    myCar.setFinished(true);
                    // The debug finish ends the stage after POINT.length + 7 = 10 race frames.
                    cntFinish = POINT.length + 7;
                    winner = 0;
                    setPaintRank();
                    msgFinish = "DEBUG";
                    break;
            }
        }
        return true;
    }
    // キーの開放 処理したらtrue
    public boolean keyUp(Event evt, int key) {
        if (mode == MODE_ENDING)
            return false;
        keyboardEvent(evt.key, false);
        myCar.keyboardEvent(evt.key, false);
        return true;
    }
    private void initMouse() {
        mouseX = -100;
        mouseY = -100;
        flgClick = false;
    }
    /**
     * Clears all key and edge-detection state so keys held across a mode change do not trigger
     * anything.
     */
    protected void initKey() {
        for (int i = 0; i < SUU_KEY; i++)
            key[i] = false;
        svKeyPause = svKeySound = svKeyView = svKeySkip = keyEnter = false;
    }
    protected void keyboardEvent(int locKey, boolean flg) {
        // In debug mode a digit on the title screen starts a run at that stage and is consumed
        // here, so the digit cases below act only in other modes.
        if (debug && (mode == MODE_TITLE)
                && ((locKey >= '0') && (locKey <= '9'))) {
            stageNo = locKey - '0';
            startGame();
            return;
        }
        // Movement letters match lower case only; the toggle keys P, S, V, E and K match both
        // cases. Index 11 is never set.
        switch (locKey) {
            case 'i':
                key[0] = flg;
                break;
            case 'l':
                key[1] = flg;
                break;
            case 'm':
                key[2] = flg;
                break;
            case 'j':
                key[3] = flg;
                break;
            case 'w':
                key[4] = flg;
                break;
            case 'd':
                key[5] = flg;
                break;
            case 'z':
                key[6] = flg;
                break;
            case 'a':
                key[7] = flg;
                break;
            case 'u':
                key[8] = flg;
                break;
            case 'o':
                key[9] = flg;
                break;
            case 'q':
                key[10] = flg;
                break;
            case 'P':
            case 'p':
                key[12] = flg;
                break;
            case 'S':
            case 's':
                key[13] = flg;
                break;
            case 'V':
            case 'v':
                key[14] = flg;
                break;
            case 'E':
            case 'e':
                key[15] = flg;
                break;
            case 'K':
            case 'k':
                key[16] = flg;
                break;
            case '\n':
                keyEnter = flg;
                break;
            case '1':
                // Debug shortcuts that mark the player finished at the given place; only the press
                // (flg true) counts.
                if (debug && flg) {
                    myCar.setFinished(true);
                    myCar.setNowRank(1);
                }
                break;
            case '2':
                if (debug && flg) {
                    myCar.setFinished(true);
                    myCar.setNowRank(2);
                }
                break;
            case '3':
                if (debug && flg) {
                    myCar.setFinished(true);
                    myCar.setNowRank(3);
                }
                break;
            case '4':
                if (debug && flg) {
                    myCar.setFinished(true);
                    myCar.setNowRank(4);
                }
                break;
            case '5':
                if (debug && flg) {
                    myCar.setFinished(true);
                    myCar.setNowRank(5);
                    winner = 1;
                }
                break;
        }
    }
    // キーイベント処理
    protected void handleKeyboard() {
        // Toggles fire on release: the key is up now but was down the previous frame, so holding a
        // key flips the setting once however long it is held.
        if (!key[13] && svKeySound) {
            if (soundOn) {
                soundOn = false;
                soundStop();
            } else
                soundOn = true;
        }
        if (!key[16] && svKeySkip) {
            if (paintSkip)
                paintSkip = false;
            else
                paintSkip = true;
        }
        // On the title screen the letter keys fly the camera: i/m and j/l move on y and x, o/u on
        // z, and z/w, a/d and q/e turn it by PI/120 per frame.
        switch (mode) {
            case MODE_TITLE:
                if (key[0])
                    camera.move(0, 10, 0);
                if (key[1])
                    camera.move(10, 0, 0);
                if (key[2])
                    camera.move(0, -10, 0);
                if (key[3])
                    camera.move(-10, 0, 0);
                if (key[9])
                    camera.move(0, 0, 10);
                if (key[8])
                    camera.move(0, 0, -10);
                if (key[6])
                    camera.direct(Math.PI / 120, 0, 0);
                if (key[7])
                    camera.direct(0, Math.PI / 120, 0);
                if (key[4])
                    camera.direct(-Math.PI / 120, 0, 0);
                if (key[5])
                    camera.direct(0, -Math.PI / 120, 0);
                if (key[10])
                    camera.direct(0, 0, Math.PI / 120);
                if (key[15])
                    camera.direct(0, 0, -Math.PI / 120);
                break;
            case MODE_GAME:
                // Pausing saves the current message and shows PAUSE; resuming restores the saved
                // text and position.
                if (!key[12] && svKeyPause) {
                    if (pause) {
                        pause = false;
                        loadMessage();
                    } else {
                        pause = true;
                        saveMessage();
                        setMessage(STR_PAUSE);
                        soundStop();
                    }
                }
                if (!key[14] && svKeyView) {
                    if (myCar.isVisible())
                        myCar.setVisible(false);
                    else
                        myCar.setVisible(true);
                }
                // E while paused quits straight to the title. The return skips the saving of the
                // sv* flags at the end.
                if (key[15] && pause) {
                    pause = false;
                    startTitle();
                    return;
                }
                break;
        }
        // The current key states become the "previous" states for the next frame's release checks.
        svKeyPause = key[12];
        svKeySound = key[13];
        svKeyView = key[14];
        svKeySkip = key[16];
    }
    // エンディング中はendingに処理させる
    public boolean action(Event evt, Object obj) {
        if (mode == MODE_ENDING)
            return ending.action(evt, obj);
        return false;
    }

    // アニメーション開始します
    public void start() {
        // Only one animation thread runs at a time; stop clears the reference so a later start can
        // create a new one.
        if (animation != null)
            return;
        animation = new Thread(this);
        if (animation != null) {
            animation.start();
        } else
            System.out.println("Out of memory!");
    }
    // アニメーション終了します
    public void stop() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }
    /**
     * Overriding update skips AWT's default background clear, so the buffered frame is drawn with
     * no flicker.
     */
    public void update(Graphics g) {
        paint(g);
    }
    public void paint(Graphics g) {
        // Until both loads are done, paint shows only a progress text on the screen, and the
        // off-screen buffer is not used.
        if (!loadedSound || !loadedPolygon) {
            g.setColor(col_black);
            g.drawString("Loading... Sound data", 20, 20);
            if (!loadedSound)
                return;
            g.drawString("Ok", 20, 40);
            g.drawString("Loading... Polygon data", 20, 60);
            if (!loadedPolygon)
                return;
        }
        paintOffscreen();
        g.drawImage(offImage, 0, 0, this);
    }
    private void paintOffscreen() {
        switch (mode) {
            case MODE_TITLE:
                offscreen.setColor(Color.darkGray);
                offscreen.fillRect(0, 0, width, height);
                demoCar.paint(offscreen, camera);
                paintStatus(offscreen);
                title.paint(offscreen);
                paintBest(offscreen, 0);
                offscreen.setColor(Color.pink);
                offscreen.setFont(smallFont);
                // Both texts are placed using the width of STR_SOUNDOFF, so the label does not
                // shift when it toggles.
                if (soundOn)
                    offscreen.drawString(STR_SOUNDON, width
                            - smallFm.stringWidth(STR_SOUNDOFF), height - 4);
                else
                    offscreen.drawString(STR_SOUNDOFF, width
                            - smallFm.stringWidth(STR_SOUNDOFF), height - 4);
                if (paintSkip)
                    offscreen.drawString(STR_SKIPON, 0, height - 4);
                else
                    offscreen.drawString(STR_SKIPOFF, 0, height - 4);
                break;
            case MODE_STAGE_START:
            case MODE_GAME:
                // The view depends on myCar.isVisible(). When visible, the course is drawn with
                // its background up to 200 beyond the camera height; when hidden, a blue upper
                // half and a green lower half are filled and the course is drawn with clipPaint.
                if (myCar.isVisible()) {
                    offscreen.setColor(col_darkGreen);
                    offscreen.fillRect(0, 0, width, height);
                    course1.paintWithHaikei(offscreen, camera,
                            (int) (camera.wcsPos.z + 200.0));
                } else {
                    offscreen.setColor(col_blue);
                    offscreen.fillRect(0, 0, width, height >> 1);
                    offscreen.setColor(col_darkGreen);
                    offscreen.fillRect(0, height >> 1, width, height);
                    course1.clipPaint(offscreen, camera, 200);
                }
                // The mini map marks the player in cyan and each rival in red.
                course1.paintMapWithPoint(offscreen, myCar.getPos().x, myCar
                        .getPos().y, Color.cyan);
                for (int i = 0; i < SUU_OTHER_CAR; i++)
                    course1.paintMapWithPoint(offscreen, otherCar[i].getPos().x,
                            otherCar[i].getPos().y, Color.red);
                msMan.paint(offscreen, camera);
                paintTime(offscreen);
                paintSpeed(offscreen);
                paintMessage(offscreen);
                break;
            case MODE_STAGE_END:
            case MODE_ENDING:
                offscreen.setColor(col_blue);
                offscreen.fillRect(0, 0, width, height);
                paintTime(offscreen);
                course1.paintMap(offscreen);
                offscreen.setColor(col_yellow);
                offscreen.setFont(mediumFont);
                offscreen.drawString(strRank, rankX, rankY);
                offscreen.setColor(col_white);
                offscreen.drawString(strPoint, pointX, pointY);
                offscreen.drawString(strTotal, totalX, totalY);
                ending.Paint(offscreen);
                break;
        }
    }
    private void paintMessage(Graphics g) {
        g.setColor(msgCol);
        g.setFont(msgFont);
        g.drawString(msgStr, msgX, msgY);
    }
    private void paintSpeed(Graphics g) {
        // Zero-pads to three digits: speed 7 gives "007", and 123 gives "00123", cut to "123".
        strSpeed = "00" + (int) speed;
        strSpeed = strSpeed.substring(strSpeed.length() - 3);
        g.setColor(col_red);
        g.setFont(bigFont);
        g.drawString(strSpeed, width - lenStrSpeed - lenStrKmParH, height - 8);
        g.setFont(smallFont);
        g.drawString(strKmParH, width - lenStrKmParH, height - 8);
    }
    private void paintNowRank(Graphics g) {
        g.setColor(col_white);
        g.setFont(bigFont);
        g.drawString(" " + myCar.getNowRank(), width >> 1, 20);
    }
    /**
     * While racing, the rows show the earlier lap times in white and the running time in yellow in
     * the bottom row. After the finish, all lap times are shown, and msgFinish is set as the
     * message on every paint.
     */
    private void paintTime(Graphics g) {
        g.setColor(col_white);
        g.setFont(mediumFont);
        if (cntFinish < 0) {
            for (int i = SUU_TIME - 1; i > 0; i--)
                g.drawString(myCar.getStrLapTime(i), width - lenStrTime,
                        heightStrTime * (SUU_TIME - i));
            g.setColor(col_yellow);
            strTime = getStrTime(myCar.getTime());
            g.drawString(strTime, width - lenStrTime, heightStrTime * SUU_TIME);
        } else {
            for (int i = SUU_TIME - 1; i >= 0; i--)
                g.drawString(myCar.getStrLapTime(i), width - lenStrTime,
                        heightStrTime * (SUU_TIME - i));
            setMessage(msgFinish);
        }
        g.setFont(smallFont);
        int suuLap = myCar.getSuuLap();
        // The lap labels are limited to SUU_TIME rows. With SUU_TIME 2, suuLap 1 labels "lap2:" in
        // row 2 and "lap1:" in row 1, and suuLap 2 is capped to 1.
        if (suuLap >= SUU_TIME)
            suuLap--;
        for (int i = 0; i <= suuLap; i++)
            g.drawString("lap" + (suuLap - i + 1) + ": ", width - lenStrTime
                    - lenStrLap, heightStrTime * (SUU_TIME - i));
    }
    /**
     * Formats hundredths of a second as M'SS"hh, keeping only the last digit of the minutes.
     * Example: 12345 gives 2, (123 % 60) = 03 and 45, so 2'03"45.
     */
    public static String getStrTime(int time) {
        String str0 = "0" + (time / 6000);
        str0 = str0.substring(str0.length() - 1);
        String str1 = "00" + ((time / 100) % 60);
        str1 = str1.substring(str1.length() - 2);
        String str2 = "00" + (time % 100);
        str2 = str2.substring(str2.length() - 2);
        return str0 + "'" + str1 + "\"" + str2;
    }
    /**
     * Shows the best total for the selected car: the label starts at x 0, and the number follows
     * right after the label width.
     */
    public void paintBest(Graphics g, int y) {
        g.setColor(col_white);
        g.setFont(mediumFont);
        g.drawString(" " + highPoint[carNo], lenStrBestPoint, heightStrTime + y);
        g.setFont(smallFont);
        g.drawString(STR_BEST_POINT, 0, heightStrTime + y);
    }
    /**
     * Draws one bar cell per level for speed, then for handling. Each cell is a step further along
     * the green-to-white gradient, so level 3 uses colours 20, 40 and 60. The label is drawn with
     * its baseline on the bar's top edge, so it sits above the bar.
     */
    private void paintStatus(Graphics g) {
        g.setFont(smallFont);
        int y = statusY;
        int lv = status[carNo].getLevelSpeed(), x = statusX, col = 0;
        for (int i = 0; i < lv; i++) {
            col += STATUS_COL_ZOUBUN;
            g.setColor(gcolStatus.getColor(col));
            g.fillRect(x, y, STATUS_BAR_W - 1, STATUS_BAR_H);
            x += STATUS_BAR_W;
        }
        g.setColor(Color.white);
        g.drawString("[Speed]", statusX, y);
        y += statusH;
        lv = status[carNo].getLevelHandling();
        x = statusX;
        col = 0;
        for (int i = 0; i < lv; i++) {
            col += STATUS_COL_ZOUBUN;
            g.setColor(gcolStatus.getColor(col));
            g.fillRect(x, y, STATUS_BAR_W - 1, STATUS_BAR_H);
            x += STATUS_BAR_W;
        }
        g.setColor(Color.white);
        g.drawString("[Handling]", statusX, y);
    }
    // メインループ
    public void run() {
        // The first repaint shows the loading text. Sounds are skipped in debug mode, but
        // loadedSound is still set so paint can go past the loading screen.
        repaint();
        if (!loadedSound) {
            if (!debug)
                loadSound();
            loadedSound = true;
            repaint();
        }
        showStatus(" ");
        // Only the first run after init goes to the title; a thread restarted by start keeps the
        // current mode.
        if (mode < MODE_TITLE)
            startTitle();
        while (true) {
            today = new Date();
            startTime = today.getTime();
            handleKeyboard();
            switch (mode) {
                case MODE_TITLE:
                    demoCar.update();
                    camera.update();
                    boolean flgExec = false;
                    // On the title, steering left or right and accelerating or Enter act as clicks
                    // on the title's left, right and start buttons: the mouse position is replaced
                    // by the button position and a press is forced.
                    if (myCar.getLeft()) {
                        mouseX = title.getMouseLeftX();
                        mouseY = title.getMouseLeftY();
                        flgExec = true;
                    } else if (myCar.getRight()) {
                        mouseX = title.getMouseRightX();
                        mouseY = title.getMouseRightY();
                        flgExec = true;
                    } else if (myCar.getAxel() || keyEnter) {
                        mouseX = title.getStartX();
                        mouseY = title.getStartY();
                        flgExec = true;
                    }
                    if (flgExec) {
                        title.update(mouseX, mouseY, true);
                        flgExec = false;
                    } else
                        title.update(mouseX, mouseY, flgClick);
                    break;
                case MODE_STAGE_START:
                    // Each frame adds one fly-in step. When the count passes below 0, the camera
                    // snaps to the exact race pose, the player's car is hidden and racing begins.
                    cntStage--;
                    if (cntStage < 0) {
                        camera.setPos(camToPos.x, camToPos.y, camToPos.z);
                        camera.setAngle(camToAngle.x, camToAngle.y, camToAngle.z);
                        myCar.setVisible(false);
                        mode = MODE_GAME;
                    } else {
                        camFromPos.add(camAddPos);
                        camFromAngle.add(camAddAngle);
                        camera.setPos(camFromPos.x, camFromPos.y, camFromPos.z);
                        camera.setAngle(camFromAngle.x, camFromAngle.y, camFromAngle.z);
                    }
                    break;
                case MODE_GAME:
                    if (!pause) {
                        carMan.setCamera(camera, myCar.isVisible());
                        // A countdown step happens once cntDownWk exceeds 100 / timeAdd. With
                        // timeAdd 5, that is every 21 frames, about 1.05 s at 50 ms.
                        if (cntDown > -1) {
                            cntDownWk++;
                            if (cntDownWk > 100 / timeAdd) {
                                cntDown--;
                                cntDownWk = 0;
                                setMessage(strCountDown[cntDown + 1]);
                            }
                        }
                        // Cars move only from "GO!" on (cntDown ≤ 0); before that updateZero is
                        // called instead and the speedometer is not updated.
                        if (cntDown <= 0) {
                            carMan.update(timeAdd);
                            speed = myCar.getSpeed() * speedBai;
                        } else
                            carMan.updateZero();
                        // getGyakusou 1 shows the car's warning message and 2 clears it; other
                        // values leave the message alone.
                        switch (myCar.getGyakusou()) {
                            case 1:
                                setMessage(MyCar.MSG_GYAKUSOU);
                                break;
                            case 2:
                                setMessage("");
                                break;
                        }
                        int number = myCar.getNoOfCourse();
                        // The course navi is refreshed only when no message is shown or the
                        // message starts with "<" or ">", so other messages are not overwritten.
                        if (msgStr.length() == 0)
                            course1.setStrNavi(number);
                        else {
                            String n = msgStr.substring(0, 1);
                            if (n.equals("<") || n.equals(">"))
                                course1.setStrNavi(number);
                        }
                        // The first frame after the car finishes starts a 200 / timeAdd frame
                        // delay (40 frames, about 2 s at 50 ms). During the delay the rank stays
                        // on screen, and endStage runs once when it reaches 0.
                        if ((cntFinish < 0) && myCar.getFinished()) {
                            cntFinish = 200 / timeAdd;
                            colFinish = Color.cyan;
                            setPaintRank();
                            msgFinish = strRank;
                        }
                        if (cntFinish > 0) {
                            cntFinish--;
                            if (cntFinish <= 0)
                                endStage();
                        }
                    }
                    break;
                case MODE_STAGE_END:
                    flgExec = false;
                    // On the result screen, accelerating or Enter presses the ending's button just
                    // as a click would.
                    if (myCar.getAxel() || keyEnter) {
                        mouseX = ending.getBtnX();
                        mouseY = ending.getBtnY();
                        flgExec = true;
                    }
                    boolean flgEnd;
                    if (flgExec) {
                        flgEnd = ending.update(mouseX, mouseY, true);
                        flgExec = false;
                    } else
                        flgEnd = ending.update(mouseX, mouseY, flgClick);
                    if (flgEnd) {
                        ending.endEntry();
                        initMouse();
                        // stageNo advances whatever the result; only END_STG_NEXT uses it, and
                        // startGame resets it for the next run.
                        stageNo++;
                        switch (endStgMode) {
                            case END_STG_NEXT:
                                startStage();
                                break;
                            case END_STG_ALL:
                            case END_STG_LOSE:
                                endGame();
                                break;
                        }
                    }
                    break;
                case MODE_ENDING:
                    // Score entry finishes when the ending reports entry done, or on a click after
                    // its data has been sent; both return to the title through endGame.
                    ending.update(0, 0, false);
                    if (ending.isEndEntry() || (flgClick && ending.isSended())) {
                        ending.endEntry();
                        endGame();
                    }
                    break;
            }
            if (paintSkip) {
                cntPaintSkip++;
                cntPaintSkip = cntPaintSkip % 2;
                if (cntPaintSkip == 0)
                    repaint();
            } else
                repaint();
            // Frame pacing: the time spent on this frame is taken off WAIT_TIME. Example: 50 ms
            // period and 12 ms of work sleep 38 ms; an overrun sleeps 0.
            Thread.currentThread().yield();
            today = new Date();
            pathTime = today.getTime() - startTime;
            sleepTime = WAIT_TIME - pathTime;
            try {
                Thread.sleep(sleepTime < 0 ? 0 : sleepTime);
            } catch (Exception e) {
                System.out.println("G3: Thread Sleep Error ");
            }
        }
    }
    // 現在の順位を返す
    public int getNowRank(Car car, int x, int y) {
        // Delegates to the car manager, which holds every car in the current race.
        return carMan.getNowRank(car, x, y);
    }
    // 現在の順位を返す
    public int getRank() {
        return myCar.getNowRank();
    }
    // strBestを設定する 0 <= courseNo
    public void setStrBest() {
        // Requires courseNo within bestRecord; LIMIT_TIME shows as dashes, any other value as a
        // formatted time.
        int best = bestRecord[courseNo];
        if (best < LIMIT_TIME)
            strBest = getStrTime(best);
        else
            strBest = "------- ";
    }
    // メッセージを設定します
    public void setMessage(String str) {
        setMessage(str, 0);
    }
    // メッセージを設定します
    public void setMessage(String str, int mode) {
        msgStr = str;
        msgCol = col_yellow;
        msgFont = messageFont;
        switch (mode) {
            case 1:
                msgX = width >> 1;
                break;
            case 2:
                msgX = (width >> 1) - messageFm.stringWidth(msgStr);
                break;
            default:
                msgX = (width - messageFm.stringWidth(msgStr)) >> 1;
                break;
        }
        // The message baseline sits one message-font height above the vertical middle.
        msgY = (height >> 1) - messageFm.getHeight();
    }
    // ポーズ用処理
    public void saveMessage() {
        // Only the text and x position are saved; the y position, colour and font are not.
        svMsgStr = msgStr;
        svMsgX = msgX;
    }
    // ポーズ解除用処理
    public void loadMessage() {
        msgStr = svMsgStr;
        msgX = svMsgX;
    }
    // サウンド
    public void soundPlay(int no) {
        // Sound numbers: 0 and 1 are the two effects, 2 and 3 the engine clips. Nothing plays
        // while sound is off or a clip failed to load.
        if (soundOn) {
            switch (no) {
                case 0:
                    if (soundDori != null)
                        soundDori.play();
                    break;
                case 1:
                    if (soundBaku != null)
                        soundBaku.play();
                    break;
                case 2:
                    if (soundEngin1 != null)
                        soundEngin1.play();
                    break;
                case 3:
                    if (soundEngin2 != null)
                        soundEngin2.play();
                    break;
            }
        }
    }
    /**
     * Stops every loaded clip whatever the soundOn setting.
     */
    public void soundStop() {
        if (soundDori != null)
            soundDori.stop();
        if (soundBaku != null)
            soundBaku.stop();
        if (soundEngin1 != null)
            soundEngin1.stop();
        if (soundEngin2 != null)
            soundEngin2.stop();
    }
    private void initDebug() {
        dbgFrame = maxFrame = 0;
        minFrame = 1000;
        avgFrame = 0;
        suuFrame = 0;
        sumFrame = 0;
    }
    private void updateDebug() {
        // Frames per second from this frame's duration, using long division: 16 ms gives 62. A
        // duration of 0 counts as 1000.
        if (pathTime > 0)
            dbgFrame = 1000 / pathTime;
        else
            dbgFrame = 1000;
        // Because of the else-if, a frame updates at most one of min and max, and the first frames
        // only lower min from 1000.
        if (minFrame > dbgFrame)
            minFrame = dbgFrame;
        else if (maxFrame < dbgFrame)
            maxFrame = dbgFrame;
        suuFrame++;
        sumFrame += dbgFrame;
        // The average uses integer division of the sums, so it is truncated.
        avgFrame = sumFrame / suuFrame;
    }
    private void paintDebug(Graphics g) {
        g.setColor(col_white);
        g.setFont(smallFont);
        // Draws the frame statistics at the bottom and the camera pose stored in camPos and
        // camAngle at the top.
        g.drawString("" + " min:" + minFrame + " max:" + maxFrame + " avg:"
                + avgFrame + " F:" + dbgFrame, 16, height - smallFm.getHeight());
        g.drawString("" + " camPos:(" + camPos.x + " , " + camPos.y + " , "
                + camPos.z + ") camAngle:(" + camAngle.x + " , " + camAngle.y
                + " , " + camAngle.z + ")", 16, smallFm.getHeight());
    }
}
