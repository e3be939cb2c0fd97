/*
 * AppletViewer: a plain stand-in for the browser's applet viewer (no registry serves one that
 * works on JDK 17). It plays the browser's part for the page's <applet>: reads the page, loads
 * the applet class from the page's code base, serves as its AppletStub and AppletContext, shows
 * it in a Frame of its size with a status line, and runs init/start, then stop/destroy on close.
 *
 *   java stubs/AppletViewer.java http://127.0.0.1:8080/Race.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {
    private static final Pattern TAG = Pattern.compile("<(applet|param)\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("(\\w+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    private URL documentBase, codeBase;
    private Map<String, String> applet = new HashMap<>();     // <applet> の属性
    private Map<String, String> params = new HashMap<>();     // <param> の name と value
    private Applet app;
    private Label status = new Label(" ");

    public static void main(String[] args) throws Exception {
        new AppletViewer(new URL(args[0])).open();
    }

    public AppletViewer(URL page) throws Exception {
        documentBase = page;
        String html;
        try (InputStream is = page.openStream()) {
            html = new String(is.readAllBytes(), "ISO-8859-1");
        }
        Matcher t = TAG.matcher(html);
        while (t.find()) {
            Map<String, String> attr = new HashMap<>();
            Matcher a = ATTR.matcher(t.group(2));
            while (a.find())
                attr.put(a.group(1).toLowerCase(), a.group(2) != null ? a.group(2) : a.group(3) != null ? a.group(3) : a.group(4));
            if (t.group(1).equalsIgnoreCase("applet"))
                applet = attr;
            else
                params.put(attr.get("name").toLowerCase(), attr.get("value"));
        }
        codeBase = new URL(page, applet.getOrDefault("codebase", "."));
    }

    /** ブラウザと同じく,ページのコードベースからアプレットを読み込んで動かす */
    public Applet open() throws Exception {
        String code = applet.get("code").replaceAll("\\.class$", "");
        ClassLoader loader = new URLClassLoader(new URL[] { new URL(codeBase, "./") });
        app = (Applet) loader.loadClass(code).getDeclaredConstructor().newInstance();
        app.setStub(this);
        app.setPreferredSize(new Dimension(Integer.parseInt(applet.get("width")), Integer.parseInt(applet.get("height"))));
        Frame frame = new Frame(documentBase.toString());
        frame.add(app, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                app.stop();
                app.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        frame.pack();
        frame.setVisible(true);
        app.init();
        app.validate();
        app.start();
        return app;
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return documentBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    /**
     * Always null in this stub, whereas a browser's AppletContext returns the applet of that name
     * on the page.
     */
    public Applet getApplet(String name) { return null; }
    /**
     * Always empty here, while a browser's AppletContext lists the applets on the page, this one
     * included.
     */
    public Enumeration<Applet> getApplets() { return new Vector<Applet>().elements(); }
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void showStatus(String msg) { status.setText(msg); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    /**
     * Returns null in this stub, where AppletContext gives an Iterator over the stored stream
     * keys; setStream and getStream above also keep nothing.
     */
    public Iterator<String> getStreamKeys() { return null; }
}
