/*
 * Goes through the game's features the way a player would: each test opens a page with chosen
 * parameters, then presses keys, clicks and waits on Race's state. Screen checks read pixels of
 * the off-screen image. painted looks for any color that passes a test, and bar reads one cell of
 * the title's status bars. The debug keys choose a stage or a finishing rank, which keeps the long
 * flows short: four stages, a lost game and the name entry.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Event;
import java.awt.TextField;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** ゲームでできることを一つずつ,プレイヤーと同じ操作でたどる */
class RaceTest extends Harness {
    // 画面 (x, y) の色
    private int rgb(int x, int y) {
        // The alpha byte is masked off so that colors compare as 0xRRGGBB.
        return ((BufferedImage) r.offImage).getRGB(x, y) & 0xffffff;
    }

    // fromY から下に,色が test に合う点があるか
    private boolean painted(java.util.function.IntPredicate test, int fromY) {
        for (int y = fromY; y < Race.height; y++)
            for (int x = 0; x < Race.width; x++)
                if (test.test(rgb(x, y)))
                    return true;
        return false;
    }

    // ステータスの棒 i 本目が描かれているか（row 0: Speed, 1: Handling）
    private boolean bar(int row, int i) {
        // Each bar of a row sits 16 pixels right of the one before. With a width of 512, bar 1 is
        // read at x = 256 + 16 + 7 = 279. A cell still showing 0x404040 counts as empty.
        return rgb((Race.width >> 1) + 16 * i + 7, (Race.height >> 1) + row * (Race.smallFm.getHeight() << 1) + 4) != 0x404040;
    }

    @Test
    void startShowsTheTitleFromTheShippedPage() throws Exception {
        r = Harness.openPage(Harness.server(), "Race.html");
        // Opened from the shipped Race.html, WAIT_TIME is 50 and ending.MIN_SCORE is 0;
        // pageParamsTakeEffect shows the wait and score parameters reaching these same fields.
        assertEquals(50, r.WAIT_TIME);
        assertEquals(0, r.ending.MIN_SCORE);
        assertEquals(4, r.cd.getSuuCourse());
        assertNotNull(r.tamGoal);
        assertTrue(painted(c -> c == 0xffff00, 0), "BATTLE in yellow");
        assertTrue(painted(c -> (c >> 16) > 150 && (c >> 8 & 0xff) < 110, 0), "the red demo car");
        assertTrue(bar(0, 1) && bar(1, 1), "status bars");
    }

    @Test
    void carChoiceChangesTheBarsAndStopsAtTheEnds() throws Exception {
        r = Harness.open("wait=10");
        // A speed of 6 fills bars 0 to 5, and a handling of 6 leaves bar 6 empty.
        Harness.waitFor(() -> bar(0, 5) && !bar(1, 6), 2000);       // car 2: speed 6, handling 6
        Harness.key(r, Event.RIGHT);
        // RIGHT moves from car 2 to car 3, and '.' then stays on car 3, the last one, as isMaxNext
        // confirms.
        Harness.key(r, '.');
        assertTrue(r.isMaxNext());
        Harness.waitFor(() -> !bar(0, 5) && bar(1, 9), 2000);       // car 3: speed 5, handling 10
        Harness.key(r, Event.LEFT);
        assertFalse(r.isMaxNext());
        for (int i = 0; i < 3; i++)
            Harness.key(r, ',');
        assertTrue(r.isMinPrev());
        Harness.waitFor(() -> bar(0, 9) && !bar(1, 3), 2000);       // car 0: speed 10, handling 3
    }

    @Test
    void titleCameraMovesAndTurns() throws Exception {
        r = Harness.open("wait=10");
        double y = r.camera.getPos().y, ax = r.camera.getAngle().x;
        Harness.key(r, 'i');
        Harness.key(r, 'w');
        assertTrue(r.camera.getPos().y > y);
        assertTrue(r.camera.getAngle().x < ax);
    }

    @Test
    void startFliesDownThenCountsDown() throws Exception {
        r = Harness.open("wait=10");
        Harness.click(r, r.title.getStartX() + 2, r.title.getStartY() + 2);
        assertEquals(Race.MODE_STAGE_START, r.mode);
        assertEquals("STAGE-1", r.msgStr);
        assertTrue(r.camera.getPos().z > 100);
        List<String> seen = new ArrayList<>();
        // Samples every 2 ms and records each message once; seen.isEmpty() forces at least one
        // sample even if the countdown has already ended.
        while (r.cntDown > 0 || seen.isEmpty()) {
            if (!seen.contains(r.msgStr))
                seen.add(r.msgStr);
            Harness.sleep(2);
        }
        // The message read 30 ms after the countdown reaches zero supplies the last entry, which
        // is expected to be GO!.
        Harness.sleep(30);
        seen.add(r.msgStr);
        assertEquals(1.6, r.camera.getPos().z, 1e-9);
        // Only the four entries starting at " < 3 > " are compared, so messages shown before it
        // don't matter.
        assertEquals(List.of(" < 3 > ", " < 2 > ", " < 1 > ", "GO!"), seen.subList(seen.indexOf(" < 3 > "), seen.indexOf(" < 3 > ") + 4));
    }

    @Test
    void acceleratorMovesTheCar() throws Exception {
        r = Harness.open("wait=10");
        Harness.startRace(r);
        double x = r.myCar.getPosX();
        Harness.press(r, ' ', true);
        Harness.sleep(500);
        assertTrue(r.myCar.getSpeed() > 1);
        assertTrue(r.speed > 36, "km/h");
        assertTrue(r.myCar.getPosX() > x + 10);
        // Counts as road a pixel in the lower half that is not 0x008000 and is gray, with equal
        // channels brighter than 60.
        assertTrue(painted(c -> c != 0x008000 && (c >> 16) == (c & 0xff) && (c >> 8 & 0xff) == (c & 0xff) && (c & 0xff) > 60, Race.height / 2), "the road");
    }

    @Test
    void handicappedOpponentsLap() throws Exception {
        r = Harness.open("wait=10");
        Harness.startRace(r);
        for (OtherCar c : r.otherCar)
            assertTrue(c.getHande());
        // Allows up to 40 seconds for every opponent to complete at least one lap on its own.
        Harness.waitFor(() -> {
            for (OtherCar c : r.otherCar)
                if (c.getSuuLap() < 1)
                    return false;
            return true;
        }, 40000);
    }

    @Test
    void topThreeScoresAndGoesOnFourthEndsTheGame() throws Exception {
        r = Harness.open("wait=10 debug=1 score=99");
        Harness.key(r, '0');
        // Finishing 2nd on stage 1 is worth 3 points and the game goes on; finishing 4th on stage
        // 2 then ends it, with the total still at 3.
        Harness.finish(r, '2', Race.MODE_STAGE_END);
        assertEquals("+ 3 points", Harness.field(r, "strPoint"));
        assertEquals(Race.END_STG_NEXT, Harness.field(r, "endStgMode"));
        Harness.key(r, '\n');
        Harness.waitFor(() -> "STAGE-2".equals(r.msgStr), 10000);
        Harness.finish(r, '4', Race.MODE_STAGE_END);
        assertEquals("Total 3 points", Harness.field(r, "strTotal"));
        assertEquals(Race.END_STG_LOSE, Harness.field(r, "endStgMode"));
        Harness.key(r, ' ');
        Harness.waitFor(() -> r.mode == Race.MODE_TITLE, 10000);
    }

    @Test
    void fourStagesOnTheirCoursesAndTheBestTotal() throws Exception {
        r = Harness.open("wait=10 debug=1 score=99");
        int[] course = { 0, 3, 1, 2 };
        // Row s lists, for each opponent, the index into tamCar of that opponent's model on stage
        // s.
        int[][] tam = { { 1, 2, 0, 3 }, { 0, 1, 1, 2 }, { 2, 1, 3, 1 }, { 2, 1, 2, 1 } };
        Harness.key(r, '0');
        for (int s = 0; s < 4; s++) {
            assertEquals(course[s], r.courseNo);
            for (int i = 0; i < 4; i++)
                assertEquals(r.tamCar[tam[s][i]], r.otherCar[i].tamentai);
            Harness.finish(r, '1', Race.MODE_STAGE_END);
            Harness.key(r, '\n');
            Harness.waitFor(() -> r.mode != Race.MODE_STAGE_END, 10000);
        }
        Harness.waitFor(() -> r.mode == Race.MODE_TITLE, 10000);
        // Four first places total 20 points, kept in element 2 of highPoint.
        assertEquals(20, ((int[]) Harness.field(r, "highPoint"))[2]);
    }

    @Test
    void rankingEntrySendsTheNameAndShowsTheRank() throws Exception {
        r = Harness.open("wait=10 debug=1 score=0");
        Harness.key(r, '0');
        Harness.finish(r, '3', Race.MODE_STAGE_END);
        Harness.key(r, '\n');
        // After a 3rd and a 5th place the game goes to the ending, where the name field and the OK
        // button are the applet's first two components.
        Harness.finish(r, '5', Race.MODE_ENDING);
        Component[] c = r.getComponents();
        TextField name = (TextField) c[0];
        Button ok = (Button) c[1];
        Harness.waitFor(() -> name.isVisible() && !r.ending.isSended(), 5000);
        // OK with an empty name only shows a prompt and sends nothing.
        assertTrue(r.action(new Event(ok, Event.ACTION_EVENT, "OK"), "OK"));
        assertEquals("Please input your name.", Harness.field(r.ending, "strNameIn"));
        assertFalse(r.ending.isSended());
        name.setText("Tester-1");
        r.action(new Event(ok, Event.ACTION_EVENT, "OK"), "OK");
        assertTrue(r.ending.isSended());
        // The test server starts with no entries, so the first entry for this car ranks 1st.
        assertEquals("You are the  1st prize!", Harness.field(r.ending, "strLank"));
        Harness.click(r, 10, 10);
        Harness.waitFor(() -> r.mode == Race.MODE_TITLE, 5000);
        assertFalse(name.isVisible());
    }

    @Test
    void pauseFreezesTheRaceAndEQuits() throws Exception {
        r = Harness.open("wait=10");
        Harness.startRace(r);
        // Space is pressed and never released, so the car keeps accelerating through the pause
        // checks.
        Harness.press(r, ' ', true);
        Harness.sleep(300);
        Harness.key(r, 'p');
        assertTrue(r.pause);
        assertEquals(" PAUSE ", r.msgStr);
        double x = r.myCar.getPosX();
        Harness.sleep(200);
        assertEquals(x, r.myCar.getPosX());
        Harness.key(r, 'p');
        assertFalse(r.pause);
        Harness.sleep(100);
        assertNotEquals(x, r.myCar.getPosX());
        Harness.key(r, 'p');
        Harness.key(r, 'e');
        assertEquals(Race.MODE_TITLE, r.mode);
    }

    @Test
    void vSwitchesTheView() throws Exception {
        r = Harness.open("wait=10");
        Harness.startRace(r);
        Harness.key(r, 'v');
        assertTrue(r.myCar.isVisible());
        // The first 'v' gives a view from z = 200 with my car shown; the second hides the car
        // again.
        assertEquals(200, r.camera.getPos().z, 1e-9);
        Harness.key(r, 'v');
        assertFalse(r.myCar.isVisible());
    }

    @Test
    void soundAndFrameSkipFlip() throws Exception {
        r = Harness.open("wait=10");
        Harness.key(r, 's');
        Harness.key(r, 'k');
        assertFalse(r.soundOn);
        assertTrue(r.paintSkip);
        Harness.key(r, 's');
        assertTrue(r.soundOn);
    }

    @Test
    void pageParamsTakeEffect() throws Exception {
        r = Harness.open("wait=20 score=7 lang=1 debug=1 stage=2");
        assertEquals(20, r.WAIT_TIME);
        assertEquals(7, r.ending.MIN_SCORE);
        assertEquals(1, r.lang);
        assertTrue(r.debug);
        assertNull(r.soundDori);
        Harness.startRace(r);
        // stage=2 gives course 1, the course the third stage uses in
        // fourStagesOnTheirCoursesAndTheBestTotal, so this parameter counts stages from 0.
        assertEquals(1, r.courseNo);
        Harness.key(r, 'a');
        Harness.sleep(60);
        assertEquals(r.otherCar[0].getPosX(), r.camera.getPos().x, 20);
        Harness.finish(r, 'b', Race.MODE_STAGE_END);
        assertEquals("5th", Harness.field(r, "strRank"));
    }
}
