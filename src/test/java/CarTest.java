/*
 * Moves cars by hand through the sections of a stage set up with the debug keys, and checks lap
 * counting, finishing, lap-time strings, wrong-way detection and the ranks of all five cars.
 * moveTo puts a car on a section's midpoint and runs one update, so each test decides which
 * sections a car passes and in which order.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** 周回とゴール,順位,タイムの表示 */
class CarTest extends Harness {
    // 車を区間 k の中央に置いて1コマ動かす
    private void moveTo(Car c, int k) {
        double[] m = mid(r.course1, k);
        c.getPos().set(m[0], m[1], 0);
        c.update();
    }

    private int[] ranks() {
        int[] rank = new int[5];
        for (int i = 0; i < 4; i++)
            rank[i] = r.otherCar[i].getNowRank();
        rank[4] = r.myCar.getNowRank();
        return rank;
    }

    @Test
    void twoLapsFinishWithTheirTimes() throws Exception {
        r = stage('0');
        MyCar c = r.myCar;
        int n = r.course1.getMaxNo();
        for (int lap = 1; lap <= 2; lap++) {
            c.addTime(lap * 1000 + 23);
            // Starts one section past the car's current one and wraps with k % n; with n sections
            // the last step is (n+1) % n = 1, so the car passes section 0 before the lap is
            // checked at section 2.
            for (int k = c.getNoOfCourse() + 1; k <= n + 1; k++)
                moveTo(c, k % n);
            assertFalse(c.getFinished());
            moveTo(c, 2);
            assertEquals(lap, c.getSuuLap());
        }
        assertTrue(c.getFinished());
        // Index 1 holds the 1023 hundredths added before lap 1, and index 0 the 2023 added before
        // lap 2.
        assertEquals("0'10\"23", c.getStrLapTime(1));
        assertEquals("0'20\"23", c.getStrLapTime(0));
        moveTo(c, 1);
        assertEquals(1, c.getGyakusou(), "wrong way");
    }

    @Test
    void passingCarsChangesTheRank() throws Exception {
        r = stage('0');
        assertEquals(5, r.myCar.getNowRank());
        for (int k = 1; k <= 3; k++)
            moveTo(r.myCar, k);
        assertEquals(1, r.myCar.getNowRank());
        for (int k = 1; k <= 4; k++)
            moveTo(r.otherCar[2], k);
        assertEquals(1, r.otherCar[2].getNowRank());
        assertEquals(2, r.myCar.getNowRank());
        // otherCar[3] stays on the grid at section 0, so my car's rank of 2 after it passes
        // otherCar[2] at section 5 can come only from this finished flag.
        r.otherCar[3].setFinished(true);
        moveTo(r.myCar, 4);
        moveTo(r.myCar, 5);
        assertEquals(2, r.myCar.getNowRank(), "a finished car stays ahead");
        int[] rank = ranks();
        Arrays.sort(rank);
        assertEquals("[1, 2, 3, 4, 5]", Arrays.toString(rank));
    }

    @Test
    void timesAreShownAsMinutesSecondsAndHundredths() {
        assertEquals("0'00\"00", Race.getStrTime(0));
        assertEquals("1'01\"23", Race.getStrTime(6123));
        assertEquals("9'59\"99", Race.getStrTime(Race.LIMIT_TIME));
    }
}
