/*
 * Checks that course data parses from the shipped file and from an inline string, that section
 * lookups find each section's midpoint on all four courses, and that a point off the road is
 * pulled back onto it at a lower speed.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import org.junit.jupiter.api.Test;

/** コースデータの読み込み,区間の判定,コースアウトの補正 */
class CourseTest extends Harness {
    @Test
    void courseDataReadsTheShippedCourses() throws Exception {
        try (InputStream is = new FileInputStream(Harness.FOLDER + "/course.dat")) {
            CourseData cd = new CourseData(is);
            assertEquals(4, cd.getSuuCourse());
            for (int j = 0; j < 4; j++) {
                assertTrue(cd.getName(j).length() > 1);
                int suu = cd.getCourse(j).length;
                for (int[] navi : cd.getNavi(j))
                    assertTrue(navi[0] < suu && (navi[1] & 0x7f) > 0);
                for (int[] p : cd.getCourse(j))
                    assertTrue(p[0] >= 0 && p[0] < 256 && p[1] >= 0 && p[1] < 256);
            }
        }
    }

    @Test
    void courseDataReadsQuotedNamesCommentsAndBackgrounds() throws Exception {
        // Reads as 2 courses, with the text after # ignored; a quoted name that keeps its space; 1
        // navigation entry {3, 130}; 3 points {1,2} {-3,4} {5,6}; 1 background of kind 0 at (7,8);
        // then an unquoted name with 0 entries, 3 points and 2 backgrounds of kinds 0 and 3 at
        // (1,1) and (2,2). Where the lines break does not matter.
        String dat = "2 # courses\n'Twin Ring'\n1 3 130\n3 1 2 -3 4 5 6\n1 0 7 8\n"
                + "Loop 0 3 9 9 8 8 7 7 2 0 1 1 3 2 2\n";
        CourseData cd = new CourseData(new ByteArrayInputStream(dat.getBytes()));
        assertEquals("Twin Ring", cd.getName(0));
        assertArrayEquals(new int[] { 3, 130 }, cd.getNavi(0)[0]);
        assertArrayEquals(new int[] { -3, 4 }, cd.getCourse(0)[1]);
        assertEquals(7, cd.getPosHaikei(0)[0].x);
        assertEquals("Loop", cd.getName(1));
        assertEquals(0, cd.getNavi(1).length);
        assertArrayEquals(new int[] { 0, 3 }, cd.getKindHaikei(1));
        assertEquals(2, cd.getPosHaikei(1)[1].y);
    }

    @Test
    void sectionsAreFoundAlongEveryCourse() throws Exception {
        r = stage('0');
        for (char s : "0123".toCharArray()) {
            // Each pass ends the current game and presses that course's stage key, so all five
            // cars are checked on the grid in section 0 of each course.
            r.endGame();
            Harness.press(r, s, true);
            Course co = r.course1;
            int n = co.getMaxNo();
            for (int i = 0; i < 4; i++)
                assertEquals(0, r.otherCar[i].getNoOfCourse(), "grid");
            assertEquals(0, r.myCar.getNoOfCourse(), "grid");
            for (int k = 0; k < n; k++) {
                double[] m = mid(co, k);
                assertEquals(k, co.getNoOfPos(m[0], m[1]));
                // From a hint four sections away, getNoOfPos3 finds k. From the opposite side of
                // the course it does not, while getNoOfPos2 still finds it from there.
                assertEquals(k, co.getNoOfPos3((k + 4) % n, m[0], m[1]));
                assertEquals(-1, co.getNoOfPos3((k + n / 2) % n, m[0], m[1]), "searches near sections only");
                assertEquals(k, co.getNoOfPos2((k + n / 2) % n, m[0], m[1]));
            }
            assertEquals(-1, co.getNoOfPos(5000, 5000));
        }
    }

    @Test
    void leavingTheRoadPutsTheCarBackSlower() throws Exception {
        r = stage('0');
        Course co = r.course1;
        double[] in = mid(co, 2), out = { in[0], in[1] - 40 };
        assertEquals(-1, co.getNoOfPos(out[0], out[1]));
        int no = co.shuuseiDatsurin(2, in[0], in[1], out[0], out[1], 1.0);
        assertEquals(no, co.getNoOfPos3(no, co.shuuseiX, co.shuuseiY));
        assertTrue(co.shuuseiSpeed <= 0.8);
        assertTrue(Math.abs(co.shuuseiY - in[1]) < 16, "back on the road");
    }
}
