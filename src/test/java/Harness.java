/*
 * Runs the game the way a page does. ScoreServer serves target/classes over HTTP, a generated page
 * is opened in AppletViewer, and the tests then call Race's own key and mouse handlers with AWT
 * 1.0 events. One server is shared by all tests, each page gets a new file name, and the Race held
 * in r is closed after every test. Waiting is done by polling the game's state, with a timeout
 * that fails the test.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Event;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterEach;

/**
 * テスト用: ゲームを target/classes からスコアサーバとビューアの代役で動かし,
 * プレイヤーと同じくキーとマウスで操作する
 */
class Harness {
    static final File FOLDER = new File("target/classes");
    private static HttpServer server;
    private static int suuPage;
    protected Race r;

    @AfterEach
    void closeRace() {
        if (r != null)
            close(r);
    }

    /** 出荷データを配るスコアサーバ（1つを使い回す） */
    static synchronized HttpServer server() throws Exception {
        // Port 0 lets the system pick a free port; openPage reads it back from the server's
        // address.
        if (server == null)
            server = new ScoreServer(FOLDER).start(0);
        return server;
    }

    /** "name=value ..." の param を持つページを置いて開く */
    static Race open(String params) throws Exception {
        return open(server(), params);
    }

    static Race open(HttpServer srv, String params) throws Exception {
        String page = "test" + (suuPage++) + ".html";
        String html = "<applet code=Race.class width=512 height=384>";
        // For example, "wait=10 debug=1" becomes <param name=wait value=10><param name=debug
        // value=1>.
        for (String kv : params.split(" "))
            html += "<param name=" + kv.replace("=", " value=") + ">";
        // The page is written into the served folder so that the viewer can fetch it from the
        // server.
        Files.writeString(new File(FOLDER, page).toPath(), html + "</applet>");
        return openPage(srv, page);
    }

    /** ビューアでページを開き,タイトルまで待つ */
    static Race openPage(HttpServer srv, String page) throws Exception {
        URL url = new URL("http://127.0.0.1:" + srv.getAddress().getPort() + "/" + page);
        Race r = (Race) new AppletViewer(url).open();
        waitFor(() -> r.mode == Race.MODE_TITLE, 20000);
        sleep(200);
        return r;
    }

    static void close(Race r) {
        // Disposing the viewer's Frame directly skips its windowClosing handler, which would call
        // System.exit and end the test JVM.
        r.stop();
        ((Frame) r.getParent()).dispose();
    }

    static void waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end)
            sleep(5);
        // Tests the condition once more after the loop, so a condition met right at the deadline
        // still passes.
        assertTrue(cond.getAsBoolean(), "timed out");
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Wrapping the interrupt lets lambdas and other callers use sleep without declaring
            // it.
            throw new RuntimeException(e);
        }
    }

    /** キーを押して離す */
    static void key(Race r, int key) {
        press(r, key, true);
        sleep(120);
        press(r, key, false);
        sleep(120);
    }

    static void press(Race r, int key, boolean down) {
        Event e = new Event(r, down ? Event.KEY_PRESS : Event.KEY_RELEASE, null);
        // The handlers run on the test thread rather than through the AWT event queue, so they
        // have finished by the time press returns.
        e.key = key;
        if (down)
            r.keyDown(e, key);
        else
            r.keyUp(e, key);
    }

    /** (x, y) をクリックする */
    static void click(Race r, int x, int y) {
        r.mouseMove(null, x, y);
        r.mouseDown(new Event(r, Event.MOUSE_DOWN, null), x, y);
        sleep(120);
        r.mouseUp(new Event(r, Event.MOUSE_UP, null), x, y);
        sleep(120);
    }

    /** デバッグのキーで順位を決めてステージを終え,mode まで待つ */
    static void finish(Race r, char rank, int mode) {
        key(r, rank);
        waitFor(() -> r.mode == mode, 10000);
    }

    /** タイトルから始めてカウントダウンが終わるまで待つ */
    static void startRace(Race r) {
        key(r, '\n');
        waitFor(() -> r.mode == Race.MODE_GAME && r.cntDown <= 0, 20000);
    }

    // 区間 k (点 k-1 と点 k の間) の中央の世界座標
    static double[] mid(Course co, int k) {
        // Section k lies between points k-1 and k; for k = 0, p wraps to n-1. The world x is the
        // negated course x.
        int n = co.getMaxNo(), p = (k + n - 1) % n;
        return new double[] { -(co.pt.x[p] + co.pt.x[k]) / 2.0, (co.pt.y[p] + co.pt.y[k]) / 2.0 };
    }

    /** ゲームを止めて,デバッグのキーでステージ s を用意する */
    static Race stage(char s) throws Exception {
        Race r = open("wait=10 debug=1");
        r.stop();
        press(r, s, true);
        return r;
    }

    /** 画面に出ていない値を読む */
    static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // getDeclaredField sees only one class's own fields, so the search climbs through
                // the superclasses and rethrows once it is past Object.
                c = c.getSuperclass();
                if (c == null)
                    throw e;
            }
        }
    }
}
