/*
 * Checks the menus, sound settings, frame-rate options, high-score reset and saved state by
 * tapping through a Host. Each test starts from a fresh launch plus 30 frames. tap presses at x
 * 128 and waits 20 frames for the fade. plays counts effect playbacks and then clears them, and
 * players counts running BGM players. saved joins everything leaving the app should store into one
 * string, so two moments compare with one equality. play alters that state, and the restart and
 * damaged-file tests expect to get it back.
 */
package com.ss001.ss001004;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own Host.
     */
    final Host h = new Host();

    @Before
    public void start() {
        h.launch();
        h.frames(30);
    }

    /** Taps rows at these heights, each followed by the fade; returns the menu shown. */
    int tap(double... ys) {
        for (double y : ys) {
            // x 128 is the middle of the 256-wide field.
            h.step("tap 128 " + y);
            h.frames(20);
        }
        // Menu 0 is the title; the walk test expects both title images there only.
        return h.ren().menu.getMenui();
    }

    boolean titleImages() {
        return (Boolean) Host.get(h.ren().menu, "titlebmp_f") && (Boolean) Host.get(h.ren().menu, "kumazasabmp_f");
    }

    /** Effects played since the last call. */
    int plays() {
        var pool = shadowOf(h.ren().bgm.sndp);
        int n = 0;
        // Clearing after counting makes each call see only the playbacks since the previous call.
        for (SndMan.SID s : SndMan.SID.values()) n += pool.getResourcePlaybacks(s.RSC).size();
        pool.clearPlayed();
        return n;
    }

    /** Effects played while the ship drops bombs. */
    int fire() {
        plays();
        // Four taps at y 300, 10 frames apart.
        for (int i = 0; i < 4; i++) {
            h.step("tap 128 300");
            h.frames(10);
        }
        return plays();
    }

    /** BGM players running, in either slot. */
    long players() {
        // Counts both player slots, so a fade where two tracks overlap shows as 2.
        return Arrays.stream((Object[]) Host.get(Host.get(h.ren().bgm, "mpman"), "mpdata"))
                .map(s -> (MediaPlayer) Host.get(s, "mplyr")).filter(p -> p != null && p.isPlaying()).count();
    }

    int volume(double y, int taps) {
        for (int i = 0; i < taps; i++) tap(y);
        // The volume is a fraction; times 10 and rounded, full volume reads 10.
        return Math.round(h.ren().bgm.getBGMMainVolume() * 10);
    }

    @Test
    public void everyMenuIsReachedByTapsAndLeadsBack() {
        assertTrue(titleImages());
        // Pairs of tap height and expected menu. For example, 195.2 leads to menu 1, then 136
        // leads to menu 11.
        double[] walk = {195.2, 1, 136, 11, 232, 1, 168, 8, 216, 1, 264, 0, 144, 2, 232, 3, 216, 2, 328, 0,
                169.6, 5, 264, 0, 220.8, 9, 232, 0, 246.4, 10, 192, 0, 336, 12, 232, 0};
        for (int i = 0; i < walk.length; i += 2) {
            assertEquals((int) walk[i + 1], tap(walk[i]));
            assertEquals(walk[i + 1] == 0, titleImages());
        }
    }

    @Test
    public void bgmAndSeSwitchFromSoundAndPauseMenus() {
        tap(195.2, 136, 168); // options, sound, BGM off
        h.frames(60);
        assertEquals(0, players());
        tap(168);
        assertEquals("BG1", Host.track(h.ren().bgm));
        tap(200);
        // Clears the earlier counts, so only effects from the next taps are counted.
        plays();
        tap(232, 136);
        assertEquals(0, plays());
        tap(200, 232);
        assertTrue(plays() > 0);
        tap(264, 144, 200);
        h.frames(250);
        h.step("back");
        tap(248); // while the pause music fades in over the game's
        h.frames(60);
        assertEquals(0, players());
        tap(280, 120);
        // After these taps, dropping bombs plays no effect and no BGM runs.
        assertEquals(0, fire());
        assertEquals(0, players());
        h.step("back");
        tap(248, 280, 120);
        h.frames(130);
        assertEquals("WGR", Host.track(h.ren().bgm));
        assertEquals(1, players());
        assertTrue(fire() > 0);
    }

    @Test
    public void volumeStepsStopAtZeroAndTen() {
        tap(195.2, 168);
        assertEquals(10, volume(152, 1));
        // Eleven taps from 10 would pass below 0 without the stop, so reading 0 shows the clamp;
        // 504 shows the same clamp at the top.
        assertEquals(0, volume(184, 11));
        tap(152, 216, 264, 144, 200);
        h.step("back");
        assertEquals(10, volume(184, 11));
        assertEquals(0, volume(216, 11));
    }

    @Test
    public void frameRateCyclesAndFpsDisplayToggles() {
        tap(195.2);
        // Each tap at 200 moves the rate setting through 1, 2 and back to 0.
        for (int f : new int[] {1, 2, 0}) {
            tap(200);
            assertEquals(f, h.ren().fpsparam);
        }
        SpriteManager s = (SpriteManager) Host.get(h.ren(), "sprite");
        // The sprite vertex count with the display off; showing the fps adds vertices and hiding
        // it restores the count.
        int off = s.getVc();
        tap(232);
        assertTrue(h.ren().fpsdispf == 1 && s.getVc() > off);
        tap(232);
        assertTrue(h.ren().fpsdispf == 0 && s.getVc() == off);
    }

    @Test
    public void resetHighScoreAsksFirstAndClearsTheSelectedArea() {
        // The array is the game's own, so writes here are what the menu sees. The reset clears
        // entry 0 and must leave entry 16.
        int[] hs = h.act.Nview.hpc.getHSData();
        hs[0] = 1200;
        hs[16] = 300;
        assertEquals(2, tap(144, 232, 216));
        // Field 5 of state() is the high score.
        assertEquals("hiscore=1200", h.state().split(" ")[5]);
        assertEquals(2, tap(232, 184));
        assertEquals("hiscore=0", h.state().split(" ")[5]);
        assertEquals(0, hs[0]);
        assertEquals(300, hs[16]);
    }

    /** What leaving the app saves. */
    String saved() {
        SsRenderer r = h.ren();
        ByteBuffer b = ByteBuffer.allocate(r.repd.getBBPrpdhLength() + 40000);
        r.repd.putBBPrpdh(b);
        // slice() shares the array from just after the headers, and putBBPrpd rewinds only the
        // slice. Slot 18's frames therefore follow the headers, and one array hash covers both.
        r.repd.putBBPrpd(b.slice(), 18);
        return Arrays.toString(h.act.Nview.hpc.getHSData()) + r.mapdata.getLimitStage(false) + r.mapdata.getLimitStage(true)
                + " " + r.mapdata.getStage() + r.bgm.getEnableF() + r.bgm.getSEEnableF() + r.bgm.getBGMMainVolume()
                + r.fpsparam + r.fpsdispf + Arrays.hashCode((byte[]) Host.get(r, "kakusi_f")) + Arrays.hashCode(b.array());
    }

    /** Files a score, replay and hidden item for hard area 3 as checkResult does, selects it, turns BGM off. */
    void play() {
        SsRenderer r = h.ren();
        h.act.Nview.hpc.getHSData()[18] = 777;
        r.mapdata.setLimitStageNormal(5, 3);
        ((byte[]) Host.get(r, "kakusi_f"))[5] = 1;
        // The slot's first frame becomes 12345, the rest become 0, and count 1 makes the replay
        // one frame long.
        r.repd.getBBPrpd(ByteBuffer.allocate(40000).putInt(0, 12345), 18);
        r.repd.getRepDataHead(18).count = 1;
        tap(144, 296, 168, 168, 328);
        // Sound and fps settings are set directly so they differ from the fresh values.
        r.bgm.offBGM();
        r.bgm.setBGMMainVolume(0.3f);
        r.fpsparam = 2;
        r.fpsdispf = 1;
    }

    @Test
    public void leavingSavesAndRestartBringsAllBack() {
        String fresh = saved();
        play();
        String won = saved();
        assertNotEquals(fresh, won);
        // Destroying and relaunching must restore exactly what play left.
        h.step("restart");
        h.frames(30);
        assertEquals(won, saved());
        // Characters 7 to 19 of state() hold area and hard only while the menu number is a single
        // digit.
        assertEquals("area=3 hard=1", h.state().substring(7, 20));
        assertEquals("off", Host.track(h.ren().bgm));
    }

    @Test
    public void damagedParamFileFallsBackToItsBackupAndBothDamagedStartFresh() throws Exception {
        String fresh = saved();
        play();
        String won = saved();
        Path main = h.act.getFilesDir().toPath().resolve("ss001004_param.dat");
        for (int round = 0; round < 2; round++) {
            h.ctl.pause().stop().destroy();
            byte[] a = Files.readAllBytes(main);
            // Flips one bit at byte 100 of the main file written on destroy.
            a[100] ^= 1;
            Files.write(main, a);
            // In the second round the backup is also cut short by 4 bytes, so both copies are
            // damaged.
            if (round == 1) Files.write(main.resolveSibling("ss001004_param_bu.dat"), Arrays.copyOf(a, a.length - 4));
            h.launch();
            // Round 0 expects the backup's state; round 1 expects a fresh start.
            assertEquals(round == 0 ? won : fresh, saved());
        }
    }
}
