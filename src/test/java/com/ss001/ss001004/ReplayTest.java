package com.ss001.ss001004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReplayTest {
    @Test
    public void replayOfTheBestRunRepeatsItsScoreAlsoAfterRestart() {
        Host h = new Host();
        h.launch();
        h.frames(30);
        h.step("tap 128 144");          // title: START
        h.frames(20);
        h.step("tap 128 200");          // AREA 01 START!
        h.frames(250);
        for (int x : new int[] {60, 60, 60, 200, 200, 200, 128, 128, 90, 90, 170, 170, 128, 128, 60, 60, 200, 200}) {
            h.step("hold " + x + " 325 20");    // steer, then fire twice
            h.step("tap " + x + " 325");
            h.frames(8);
            h.step("tap " + x + " 325");
            h.frames(8);
        }
        until(h, 2);                    // game over, back to area select
        h.step("tap 128 328");          // area select: BACK
        watch(h);
        h.step("restart");
        watch(h);
        h.step("tap 128 152");          // menu 5: NORMAL -> HARD, whose area has no replay
        h.step("tap 128 200");
        h.frames(20);
        assertEquals(5, h.ren().menu.getMenui());
    }

    /** From the title, opens menu 5 on area 1 and watches its replay repeat the high score. */
    private void watch(Host h) {
        h.frames(30);
        h.step("tap 128 170");          // title: RECORDS
        h.frames(20);
        for (int i = 0; i < 3; i++) h.step("tap 128 72");   // menu 5: area down to 1
        int best = score(h, "hscore");
        assertTrue(best > 0);
        h.step("tap 128 200");          // menu 5: REPLAY
        h.frames(20);
        assertEquals(-2, h.ren().menu.getMenui());
        assertEquals(0, score(h, "score"));
        until(h, 5);
        assertEquals(best, score(h, "score"));
    }

    private static void until(Host h, int menu) {
        for (int i = 0; i < 6000 && h.ren().menu.getMenui() != menu; i++) h.frames(1);
        assertEquals(menu, h.ren().menu.getMenui());
    }

    private static int score(Host h, String name) {
        return ((NOBJManager) Host.get(h.ren(), name)).getPoint(0);
    }
}
