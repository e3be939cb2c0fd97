/*
 * Checks ScoreList's name check, and how AddScore turns the score server's reply, or the lack of
 * one, into result codes and messages.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;

/** 名前の検査と,スコアCGIの答えの読み方 */
class ScoreListTest extends Harness {
    @Test
    void checkNameRefusesEmptyLongAndOtherCharacters() throws Exception {
        r = Harness.open("wait=10");
        ScoreList sl = r.sl;
        // A name of blanks only gives -4, 13 letters give -1 and an underscore gives -2. A name
        // made of letters, digits, blanks and hyphens gives 2.
        assertEquals(-4, sl.checkName("   "));
        assertEquals("Please input your name.", sl.getMessage2(-4));
        assertEquals(-1, sl.checkName("abcdefghijklm"));
        assertEquals("Make it less than 12 characters.", sl.getMessage2(-1));
        assertEquals(-2, sl.checkName("ab_c"));
        assertEquals("a-z or A-Z or 0-9 or blank or hyphen.", sl.getMessage2(-2));
        assertEquals(2, sl.checkName(" Ab-9 z "));
        assertEquals(2, sl.checkName("\u5168\u89d2"), "lang 0 takes full-width");
        r.lang = 1;
        assertEquals(-2, sl.checkName("\u5168\u89d2"), "lang 1 does not");
    }

    @Test
    void addScoreMapsTheServersAnswers() throws Exception {
        int[] answer = new int[1];
        String[] sent = new String[1];
        // rank is package-private in ScoreServer, so this subclass replaces it and fixes the reply
        // the client sees.
        HttpServer srv = new ScoreServer(Harness.FOLDER) {
            int rank(String car, String name, int points) {
                sent[0] = car + " " + name + " " + points;
                return answer[0];
            }
        }.start(0);
        r = Harness.open(srv, "wait=10 lang=1");
        ScoreList sl = r.sl;
        answer[0] = 7;
        // AddScore takes name, car and points and sends them as car, name and points. A reply of 7
        // maps to code 1, 0 to 4, -1 to -5 and 301 to 3.
        assertEquals(1, sl.AddScore("Tester 1", 2, 35));
        assertEquals("2 Tester 1 35", sent[0]);
        assertEquals("You are the  7th prize!", sl.getMessage1(1));
        answer[0] = 0;
        assertEquals(4, sl.AddScore("Tester", 2, 35));
        assertEquals("Sorry, It isn't your best score.", sl.getMessage1(4));
        answer[0] = -1;
        assertEquals(-5, sl.AddScore("Tester", 2, 35));
        answer[0] = 301;
        assertEquals(3, sl.AddScore("Tester", 2, 35));
        assertEquals("Sorry. You didn't win a prize.", sl.getMessage1(3));
        srv.stop(0);
        // With the server stopped the request fails and gives -3; in debug mode the same call
        // gives 1.
        assertEquals(-3, sl.AddScore("Tester", 2, 35));
        assertEquals("Data transmitting error", sl.getMessage1(-3));
        r.debug = true;
        assertEquals(1, sl.AddScore("Tester", 2, 35), "debug counts it as sent");
    }
}
