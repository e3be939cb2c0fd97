/*
 * ScoreServer: a plain stand-in for the game's web server. On 127.0.0.1 it serves a folder's
 * files (the page, the class files and the data) and answers the score CGI that ScoreList calls,
 * GET cgi/addScoreFL.cgi?p1=points&p2=car&p3=lang&nm=name, with one line: the rank among that
 * car's entries by points (1 the best), or 0 when that name already holds an equal or better
 * score for that car. The entries are kept in memory only.
 *
 *   java stubs/ScoreServer.java target/classes 8080
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ScoreServer {
    private final File folder;
    private final Map<String, Integer> best = new HashMap<>();     // "車番号 名前" → 最高得点

    public static void main(String[] args) throws IOException {
        new ScoreServer(new File(args[0])).start(Integer.parseInt(args[1]));
    }

    public ScoreServer(File folder) {
        this.folder = folder;
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serveFile);
        server.createContext("/cgi/addScoreFL.cgi", this::addScore);
        server.start();
        System.out.println("ScoreServer: " + folder + " on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        File f = new File(folder, ex.getRequestURI().getPath());
        if (f.isFile())
            answer(ex, 200, Files.readAllBytes(f.toPath()));
        else
            answer(ex, 404, "not found\n".getBytes());
    }

    private void addScore(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String kv : (query == null ? "" : query).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0)
                q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        answer(ex, 200, (rank(q.get("p2"), q.get("nm"), Integer.parseInt(q.get("p1"))) + "\n").getBytes());
    }

    /** 車ごとの順位（1 が最高）, その名前に同じか上の得点があれば 0 */
    synchronized int rank(String car, String name, int points) {
        Integer old = best.get(car + " " + name);
        if (old != null && old >= points)
            return 0;
        best.put(car + " " + name, points);
        int rank = 1;
        for (Map.Entry<String, Integer> e : best.entrySet())
            if (e.getKey().startsWith(car + " ") && e.getValue() > points)
                rank++;
        return rank;
    }

    private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
