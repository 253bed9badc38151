package com.ss001.ss001004;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play from the title menu by taps, holds, a drag and Back; game objects are read to aim. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    static final String START = "frames 30;tap 128 144;frames 20;tap 128 200;frames 100", PAUSE = "tap 10 10;frames 20;";
    final Host h = new Host();
    SsRenderer r;
    int n, px = 40;
    boolean down;

    @Before
    public void launch() {
        h.launch();
        r = h.ren();
        r.fpsparam = 1; // 120 fps: half the host's sleep; play keeps the host clock
        MeasTime.pretime = new long[2]; // as in a new process
        MeasTime.ticount = 0;
    }

    /** Start-command steps (a non-frames step counts 4); returns menu, area, difficulty as "2 3N". */
    String run(String steps) {
        for (String s : steps.split(";")) {
            h.step(s);
            assertTrue((n += s.startsWith("frames") ? Integer.parseInt(s.substring(7)) : 4) < 5000);
        }
        return r.menu.getMenui() + " " + (r.mapdata.getLStage() + 1) + (r.mapdata.getHardF() ? "H" : "N");
    }

    void frames(int k) {
        run("frames " + k);
    }

    Object get(String f) {
        return Host.get(r, f);
    }

    int score() {
        return ((NOBJManager) get("score")).getPoint(0);
    }

    int x() {
        return r.player.getPlayerPosPx() >> 10;
    }

    int y() {
        return r.player.getPlayerPosPy() >> 10;
    }

    GENEMYDATA ground(int type, int kind) {
        for (GEnemyManager g = (GEnemyManager) get("genemy"); ; frames(1))
            for (int i = 0; i < g.getGemax(); i++) {
                GENEMYDATA d = g.getGEdata(i);
                if (d.f > 0 && d.type == type && d.kind == kind) return d;
            }
    }

    /** The ship flies 54 above the finger. */
    void moveTo(int x, int y) {
        run("tap " + x + " " + (y + 54));
        while (Math.abs(x() - x) + Math.abs(y() - y) > 1) frames(1);
    }

    /** A press at the ship: a shot, a bomb 80 ahead; returns the points. */
    int fire() {
        int s = score();
        run("tap " + x() + " " + (y() + 54) + ";frames 30");
        return score() - s;
    }

    int bomb(GENEMYDATA g) {
        int y = Math.min(300, Math.max(100, (g.p.y >> 10) + 90));
        moveTo(g.p.x >> 10, y);
        while (g.f > 0 && g.p.y >> 10 < y - 80) frames(1);
        return fire();
    }

    /** The boss keeps still, and so does a bomb's spot on it: the bomb is dropped 80 below a shooter. */
    int bomb(BOSSDATA b) {
        moveTo((b.p.x + b.bsh.p[0].x) >> 10, ((b.p.y + b.bsh.p[0].y) >> 10) + 80);
        return fire();
    }

    /** {x, y, slot} of a flyer (kind 0), fire (1) or bullet (2) at y 90-320 (fire 0-320), or null. */
    int[] find(int kind) {
        FEnemyManager fe = (FEnemyManager) get("fenemy");
        OBJManager m = kind < 2 ? fe : (OBJManager) get("missile");
        for (int i = 0; i < (kind < 2 ? fe.getFEmax() : m.getMaxn()); i++) {
            FENEMYDATA d = kind < 2 ? fe.getFEdata(i) : null;
            int k = d == null ? i : d.oi, id = d == null ? -1 : d.feid;
            OBJDATA o = m.getObjdata()[k];
            if ((d == null ? o.f >= 4 : d.f > 0 && (kind == 1 ? id == 6 : id < 16 && id != 2 && id != 6))
                    && o.p.y >> 10 > (kind == 1 ? 0 : 90) && o.p.y >> 10 < 320)
                return new int[] {o.p.x >> 10, o.p.y >> 10, k};
        }
        return null;
    }

    /** Finger kept down: the ship runs to and fro, from frame 800 at a thing of this kind, till hit. */
    void ram(int kind) {
        AXTRANS t = (AXTRANS) Host.get(h.act, "screenTransform");
        int l = r.player.getPlayerN();
        int[] p = null;
        while (r.player.getPlayerN() == l) {
            p = n >= 800 ? find(kind) : null;
            if (p == null && Math.abs(x() - px) < 2) px = 256 - px;
            h.touch(down ? 2 : 0, t.transx_gth(p == null ? px : p[0]) + t.xoffset_hard,
                    t.transy_gth(p == null ? 354 : p[1] + 54) + t.yoffset_hard);
            down = true;
            frames(1);
        }
        assertEquals(l - 1, r.player.getPlayerN());
        assertEquals(0, ((OBJManager) get(kind == 2 ? "missile" : "fenemy")).getObjdata()[p[2]].f);
    }

    @Test
    public void areaAndDifficultyAreChosenByTapsAndHoldsThenStarted() {
        r.mapdata.setLimitStageNormal(5, 1); // saved: areas 1-6 normal, 1-2 hard open
        assertEquals("2 2N", run("frames 30;tap 128 144;frames 20;tap 128 168;frames 5"));
        assertEquals("2 6N", run("hold 128 168 160;frames 5"));
        assertEquals("2 5N", run("tap 128 136;frames 5"));
        assertEquals("2 1N", run("hold 128 136 160;frames 5"));
        assertEquals("2 2H", run("tap 128 168;tap 128 168;tap 128 296;frames 5"));
        assertEquals("-1 2H", run("tap 128 200;frames 100"));
        assertEquals(1, r.player.getPlayerN());
    }

    @Test
    public void shipFollowsTheFingerShotsAndBombsScore() {
        run(START);
        moveTo(64, 246);
        assertEquals(100, bomb(ground(0, 0))); // launcher
        assertEquals(50, bomb(ground(1, 2))); // turret
        BossManager b = (BossManager) get("boss");
        while (b.getBSdata(2).status != 3) frames(1);
        assertEquals(500, bomb(b.getBSdata(2))); // right part
        assertEquals(6 * 6000, bomb(b.getBSdata(0))); // core takes the 5 shooters left
        assertEquals(100, bomb(ground(1, 0))); // tank
        GENEMYDATA item = ground(0, 5);
        assertEquals(1, item.f); // hidden
        assertEquals(1000, bomb(item));
        frames(20);
        assertEquals(1000, fire()); // shot at the item
        for (int[] p; (p = find(0)) == null || Math.abs(p[0] - x()) > 6 || p[1] > y(); ) frames(1);
        assertEquals(80, fire()); // a flyer above
        assertEquals(score(), ((NOBJManager) get("hscore")).getPoint(0));
    }

    /** At the left edge the ship's sideways speed is cut to 0, so it moves straight up. */
    @Test
    public void movingStraightUpChargesPower() {
        run(START + ";hold 0 326 30");
        run("hold 0 " + (y() - 46) + " 8");
        assertEquals(4, x());
        assertTrue(r.player.getPlayerBmpid() > 0);
    }

    @Test
    public void aFlyerTouchingTwoShotsScoresOnce() {
        run(START);
        int[] p;
        while ((p = find(0)) == null) frames(1);
        FEnemyManager fe = (FEnemyManager) get("fenemy");
        int point = 0;
        for (int i = 0; i < fe.getFEmax(); i++) if (fe.getFEdata(i).f > 0 && fe.getFEdata(i).oi == p[2]) point = fe.getFEdata(i).point;
        OBJManager shots = new OBJManager(2, 6, 1146);
        for (int i = 0; i < 2; i++) shots.makeMTNindex(0, p[0] << 10, p[1] << 10, 1024, 0, 1.0f);
        assertTrue(point > 0);
        assertEquals(point, fe.compFE(shots, (OBJManager) get("febreak1"), (OBJManager) get("febreak2"),
                (PTagManager) get("ptag"), r.bgm));
    }

    /** A short frame (120 fps) puts the shot counters off the cell starts; the next frame still fires. */
    @Test
    public void bossesStillFireAfterAShortFrame() {
        run(START);
        BossManager b = (BossManager) get("boss");
        BOSSDATA core = b.getBSdata(0), right = b.getBSdata(2);
        while (right.status != 3) frames(1);
        core.bshmotion[0] = 12 * 1024 - (core.coremode == 0 ? 128 : 256); // a frame before firing
        right.bshmotion[0] = 4 * 1024 - 128;
        OBJManager shots = new OBJManager(16, 4, 1170);
        for (int inter : new int[] {512, 1024}) {
            b.setInter(inter);
            b.moveBoss(0, shots, r.bgm);
        }
        for (BOSSDATA p : new BOSSDATA[] {core, right}) {
            boolean shot = false;
            for (OBJDATA o : shots.getObjdata())
                shot |= o.f > 0 && o.p.x == p.p.x + p.bsh.p[0].x && o.p.y == p.p.y + p.bsh.p[0].y;
            assertTrue(shot);
        }
    }

    @Test
    public void eachHitCostsOneLifeThenGameOverFilesTheHighScore() {
        int[] hs = h.act.Nview.hpc.getHSData();
        hs[0] = 50;
        run(START);
        assertEquals(100, bomb(ground(0, 0)));
        ram(0);
        ram(1);
        ram(2);
        frames(100);
        assertEquals("GAME OVER", new String((byte[]) Host.get(r.mapdata, "tempbuf"), 0, 9));
        assertEquals(SndMan.GAMEOVERBGM.name(), Host.track(r.bgm));
        while (r.menu.getMenui() == -1) frames(1);
        assertEquals("2 1N", run("frames 20"));
        assertEquals(score(), hs[0]);
    }

    @Test
    public void clearedAreaLeadsToTheNextTillTheTrialEndsAfterArea4() {
        r.mapdata.setLimitStageNormal(2, 0); // saved: areas 1-3 open, 3 chosen
        r.mapdata.setLStage(2);
        run(START);
        while (r.mapdata.getLStage() == 2) frames(1);
        assertEquals("-1 4N", run("frames 1"));
        assertEquals("-1 4N", run(PAUSE + "tap 128 152;frames 20;tap 128 200;frames 100"));
        while (h.dialog() == null) frames(1);
        assertEquals(h.act.getString(R.string.dlg_info_mess_tollarea), shadowOf(h.dialog()).getMessage());
        assertEquals("4 4N", run("ok"));
        assertEquals("2 4N", run("tap 128 152;frames 20;tap 128 168;frames 5"));
        assertEquals(1, r.getfreestageclearN_f());
    }

    @Test
    public void cornerAndBackPauseThenResumeOrQuit() {
        run(START + ";tap 64 300;frames 100");
        GENEMYDATA g = ground(0, 0);
        assertEquals("4 1N", run(PAUSE));
        int gy = g.p.y;
        run("frames 60");
        assertEquals(gy, g.p.y);
        assertEquals("-1 1N", run("tap 128 120;frames 20"));
        assertTrue(g.p.y > gy);
        assertEquals(64246, x() * 1000 + y());
        assertEquals("4 1N", run("back;frames 20"));
        assertEquals("2 1N", run("tap 128 152;frames 20"));
    }
}
