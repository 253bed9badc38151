/*
 * Launches the game and lets 30 frames run. It then checks that menu index 0 is selected and that
 * the bgm track is the one named SndMan.MENUBGM.
 */
package com.ss001.ss001004;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsAtTitleMenuWithMenuMusic() {
        Host h = new Host();
        h.launch();
        h.frames(30);
        assertEquals(0, h.ren().menu.getMenui());
        assertEquals(SndMan.MENUBGM.name(), Host.track(h.ren().bgm));
    }
}
