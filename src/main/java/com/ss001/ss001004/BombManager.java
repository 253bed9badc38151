/*
 * Launches bombs that rise from a launch point to a target point 80 pixels above it, in
 * fixed-point units of 1024 per pixel. Each bomb is a motion object in the OBJManager base plus a
 * BOMBDATA record in the slot with the same position in bdata. A slot's flag f is 0 when free, 1
 * while the bomb travels and 2 once it has reached its target. moveBombMTM moves bombs and sets f
 * to 2 on arrival, and its next call frees those slots. A comp overload called between two
 * moveBombMTM calls therefore scores each arrived bomb once, against ground enemies or against
 * boss shooters. makeBombSprite draws the bombs that are still travelling.
 */
package com.ss001.ss001004;

public class BombManager extends OBJManager {
    /**
     * Scratch rectangle reused by makeBomb to test a single point against the boss region.
     */
    MFPLONG4D tpos = new MFPLONG4D();
    /**
     * Fixed-point scale; a value divided by this gives pixels, as makeBombSprite does.
     */
    private int MPOINT = 1024;
    /**
     * 1024 * 256 = 262144, the modulus that keeps the scatter-mark rotation in comp between 0 and
     * 262143.
     */
    private int MPOINT256 = (this.MPOINT * 256);
    private BOMBDATA[] bdata;
    /**
     * Count of occupied slots; delBObjIndex never takes it below 0.
     */
    private int bcount;
    private int bmax;

    /**
     * Per-bomb state. oindex points into the base obj array, type picks the marker sprite and the
     * hit ranges, mode 1 keeps the target still and mode 0 lets it scroll, and mpos is the target
     * point in fixed-point units.
     */
    public class BOMBDATA {
        int oindex = 0;
        int type = 0;
        int mode = 0;
        int f = 0;
        MFPLONG3D mpos = new MFPLONG3D();

        public void mFree() {
            this.mpos = null;
        }
    }

    /**
     * Creates one BOMBDATA per base motion slot, then clearAllBObj resets both the base objects
     * and the slot flags.
     */
    public BombManager(int mtnmax) {
        super(mtnmax, 6, 1162);
        this.bmax = mtnmax;
        this.bdata = new BOMBDATA[this.bmax];
        for (int idx = 0; idx < this.bmax; idx++) {
            this.bdata[idx] = new BOMBDATA();
        }
        clearAllBObj();
    }

    /**
     * Drops the bomb records before objFree releases the base objects; the manager cannot be used
     * afterwards.
     */
    public void mFree() {
        if (this.tpos != null) {
            this.tpos = null;
        }
        if (this.bdata != null) {
            for (int idx = 0; idx < this.bmax; idx++) {
                if (this.bdata[idx] != null) {
                    this.bdata[idx].mFree();
                    this.bdata[idx] = null;
                }
            }
            this.bdata = null;
        }
        objFree();
    }

    /**
     * Resets the base objects and frees every slot together, so no flag can point at a released
     * object.
     */
    public void clearAllBObj() {
        super.allClear();
        for (int idx = 0; idx < this.bmax; idx++) {
            this.bdata[idx].f = 0;
        }
        this.bcount = 0;
    }

    /**
     * Only an occupied slot is released, so calling this twice on the same slot does nothing the
     * second time.
     */
    public void delBObjIndex(int dindex) {
        if (this.bdata[dindex].f > 0) {
            super.delCHRindex(this.bdata[dindex].oindex);
            this.bdata[dindex].f = 0;
            if (this.bcount > 0) {
                this.bcount--;
            }
        }
    }

    /**
     * Takes the first free slot. If no slot is free or the base manager returns a negative index,
     * no bomb is made and the caller is not told. The target is 80 pixels above mpy, and the depth
     * is 0.8 * 1024 = 819.
     */
    public void makeBomb(int mpx, int mpy, BossManager boss, int bmode) {
        // Scans for a slot with f 0; a negative index from the base leaves that slot free, and the
        // scan goes on to the next free slot.
        int idx = 0;
        while (true) {
            if (idx >= this.bmax) {
                break;
            } else if (this.bdata[idx].f == 0) {
                this.bdata[idx].oindex = super.makeMTNindex(2, mpx, mpy, (int) (this.MPOINT * CD.PZBOMB), 0, 1.0f);
                if (this.bdata[idx].oindex >= 0) {
                    this.bdata[idx].mpos.x = mpx;
                    // The target is 80 * 1024 = 81920 units above the launch y; a launch at y
                    // 102400, which is 100 pixels, gets a target at 20480, which is 20 pixels.
                    this.bdata[idx].mpos.y = mpy - (this.MPOINT * 80);
                    this.bdata[idx].mpos.z = (int) (this.MPOINT * CD.PZBOMB);
                    this.bdata[idx].type = bmode;
                    // A zero-size rectangle at the target turns the region check into a point
                    // test.
                    this.tpos.xmin = this.bdata[idx].mpos.x;
                    this.tpos.xmax = this.bdata[idx].mpos.x;
                    this.tpos.ymin = this.bdata[idx].mpos.y;
                    this.tpos.ymax = this.bdata[idx].mpos.y;
                    // A target inside the boss region gets mode 1 and stays fixed; otherwise
                    // moveBombMTM moves it by bmove on every call.
                    if (boss.checkBossPosTRgn(this.tpos)) {
                        this.bdata[idx].mode = 1;
                    } else {
                        this.bdata[idx].mode = 0;
                    }
                    this.bdata[idx].f = 1;
                    this.bcount++;
                    // Pushing idx to bmax, before the increment below, ends the scan after a
                    // single bomb.
                    idx = this.bmax;
                }
            }
            idx++;
        }
    }

    /**
     * bmove is added to the target y of mode 0 bombs on each call, in fixed-point units.
     */
    public void moveBombMTM(MotionManager motionm, int bmove) {
        for (int idx = 0; idx < this.bmax; idx++) {
            // A bomb that arrived on the previous call is released only now, which gives comp one
            // chance to score it.
            if (this.bdata[idx].f == 2) {
                delBObjIndex(idx);
            } else if (this.bdata[idx].f == 1) {
                int oindex = this.bdata[idx].oindex;
                moveMTM(motionm, oindex);
                if (this.bdata[idx].mode == 0) {
                    this.bdata[idx].mpos.y += bmove;
                }
                // The bomb moves toward smaller y, so it counts as arrived once its object y is at
                // or beyond the target y; that arrival point is the spot that comp tests.
                if (this.obj[oindex].p.y <= this.bdata[idx].mpos.y) {
                    this.bdata[idx].f = 2;
                }
            }
        }
    }

    /**
     * Only travelling bombs with f 1 are drawn; arrived bombs are not drawn.
     */
    public void makeBombSprite(SpriteManager spriteM) {
        for (int idx = 0; idx < this.bmax; idx++) {
            if (this.bdata[idx].f == 1) {
                int oindex = this.bdata[idx].oindex;
                // Type 0 uses marker sprite 1180 and other types use 1183, drawn at the target in
                // pixels, so mpos.x 102400 becomes 100.0.
                if (this.bdata[idx].type == 0) {
                    spriteM.PutSpriteBuf(1180, (float) this.bdata[idx].mpos.x / this.MPOINT, (float) this.bdata[idx].mpos.y / this.MPOINT, CD.PZBOMBMARK, 1.0f, 0.6f);
                } else {
                    spriteM.PutSpriteBuf(1183, (float) this.bdata[idx].mpos.x / this.MPOINT, (float) this.bdata[idx].mpos.y / this.MPOINT, CD.PZBOMBMARK, 1.0f, 0.6f);
                }
                // The bomb itself is drawn from its base motion object, on top of the marker.
                makeSpriteEx(spriteM, oindex);
            }
        }
    }

    /**
     * Scores every arrived bomb against the ground enemies and returns the sum of all bombs'
     * points.
     */
    public int comp(GEnemyManager gEnemyM, OBJManager effectM, OBJManager sM, OBJManager bM, PTagManager ptM, SndMan soundM, MotionManager motionM, byte[] clearitem_f) {
        int tpoint = 0;
        int bi = 0;
        while (bi < this.bmax) {
            int bpoint = 0;
            if (this.bdata[bi].f == 2) {
                long bxl = this.bdata[bi].mpos.x;
                long byl = this.bdata[bi].mpos.y;
                // Half-width of the square hit area, 12 pixels for type 0 and 21 pixels for other
                // types.
                long bhitrange = this.MPOINT * 12L;
                if (this.bdata[bi].type != 0) {
                    bhitrange = this.MPOINT * 21L;
                }
                // Squares are compared in long, because a 50-pixel gap is 51200 units and 51200
                // squared, about 2.6 billion, is beyond int range.
                long bhitrangel = bhitrange * bhitrange;
                // Tracks the smallest hit y, the hit highest on screen, and starts far below any
                // position.
                int hit_pos_y = this.MPOINT * 9999;
                // Starts at -1, so after the scan it holds the number of hits minus one: 0 means
                // one hit.
                int tcount = -1;
                int tpx = 0;
                for (int gi = 0; gi < gEnemyM.getGemax(); gi++) {
                    GENEMYDATA gedata = gEnemyM.getGEdata(gi);
                    // Only enemies with f 1 or 2 can be hit.
                    if (gedata.f == 2 || gedata.f == 1) {
                        long Exl = gedata.p.x;
                        long Eyl = gedata.p.y;
                        long xdiffl = bxl - Exl;
                        long ydiffl = byl - Eyl;
                        // A square test on each axis separately: a bomb at 100 pixels and an enemy
                        // at 110 pixels differ by 10240 units, whose square 104857600 is below
                        // 12288 squared, 150994944.
                        if (xdiffl * xdiffl < bhitrangel && ydiffl * ydiffl < bhitrangel) {
                            // Pick the hit reaction from the enemy type and kind
                            int gehitdiv = 0;
                            if (gedata.type == 1) {
                                switch (gedata.kind) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        gehitdiv = 1;
                                        break;
                                    case 4:
                                    case 5:
                                        gehitdiv = 2;
                                        break;
                                }
                            } else {
                                switch (gedata.kind) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        gehitdiv = 1;
                                        break;
                                    case 4:
                                    default:
                                        gehitdiv = 0;
                                        break;
                                    case 5:
                                        gehitdiv = 3;
                                        break;
                                }
                            }
                            // All three reactions put the break effect at the enemy's position and
                            // depth.
                            int ehitz = (int) (this.MPOINT * CD.PZGEBRK);
                            // Reaction 1 destroys the enemy and leaves a randomly chosen and
                            // rotated scatter mark plus a second mark object; the rotation is
                            // lrandsMinMax(0, 63) shifted down by 32.
                            if (gehitdiv == 1) {
                                effectM.makeMTNindex(0, (int) Exl, (int) Eyl, ehitz, 0, 1.0f);
                                int markimg = motionM.lrandsMinMax(0, 7);
                                int markrot = motionM.lrandsMinMax(0, 63) - 32;
                                int markz = (int) (this.MPOINT * CD.PZGEBRKMARK);
                                // A negative markrot wraps to just below MPOINT256. For example,
                                // -5 gives 262144 - 5120 = 257024.
                                sM.makeMTNindex(3, (int) Exl, (int) Eyl, markz, (this.MPOINT256 + (markrot * this.MPOINT)) % this.MPOINT256, markimg, 1.1f);
                                bM.makeMTNindex(4, (int) Exl, (int) Eyl, (int) (this.MPOINT * CD.PZGEBRKMARK), 8, 1.0f);
                                // The enemy is released only after its position has been used for
                                // the effects.
                                gEnemyM.delGEObjIndex(gi);
                            } else if (gehitdiv == 2) {
                                effectM.makeMTNindex(0, (int) Exl, (int) Eyl, ehitz, 0, 1.0f);
                                gEnemyM.setGEstate(gi, 3);
                            } else if (gehitdiv == 3 && gedata.f == 1) {
                                effectM.makeMTNindex(0, (int) Exl, (int) Eyl, ehitz, 0, 1.0f);
                                gEnemyM.setGEstate(gi, 2);
                                clearitem_f[gedata.param] = 1;
                            } else {
                                // Reaction 0, or reaction 3 on an enemy with f 2, skips the enemy
                                // without points, count or effects.
                                continue;
                            }
                            // Each hit shows its own point tag before any multiplier is applied.
                            int point = gedata.point;
                            ptM.makePT((int) Exl, (int) Eyl, point, true);
                            bpoint += point;
                            tpx += Exl;
                            if ((int) Eyl < hit_pos_y) {
                                hit_pos_y = (int) Eyl;
                            }
                            tcount++;
                        }
                    }
                }
                // With two or more hits, tpx becomes their mean x and the bomb's points are
                // multiplied by the hit count; three 100-point hits give 300 * 3 = 900.
                if (tcount >= 1) {
                    tpx /= tcount + 1;
                    bpoint *= tcount + 1;
                }
                // Called for every arrived bomb, even when nothing was hit and tcount is -1; the
                // tag goes 10 pixels above the highest hit.
                ptM.PTpointMulti(tpx, hit_pos_y - (this.MPOINT * 10), tcount);
                // The break sound plays once per bomb, at the mean hit x, and only when at least
                // one hit was scored.
                if (tcount >= 0) {
                    soundM.setSE(SndMan.SID.SEID_GEBREAK, tpx);
                }
            }
            bi++;
            tpoint += bpoint;
        }
        return tpoint;
    }

    /**
     * Scores arrived bombs against the shooters of bosses with status 3 or 4, with smaller hit
     * squares of 5 pixels for type 0 and 6 pixels for other types.
     */
    public int comp(BossManager boss, OBJManager effectM, PTagManager ptM, SndMan soundM) {
        int tpoint = 0;
        for (int bi = 0; bi < this.bmax; bi++) {
            int bpoint = 0;
            if (this.bdata[bi].f == 2) {
                long bxl = this.bdata[bi].mpos.x;
                long byl = this.bdata[bi].mpos.y;
                long bhitrange = this.MPOINT * 5L;
                if (this.bdata[bi].type != 0) {
                    bhitrange = this.MPOINT * 6L;
                }
                long bhitrangel = bhitrange * bhitrange;
                int hit_pos_y = this.MPOINT * 9999;
                int tcount = -1;
                int tpx = 0;
                // Each shooter's position is its offset in bsh added to the boss position.
                for (int bs = 0; bs < boss.getBSMax(); bs++) {
                    BOSSDATA bossd = boss.getBSdata(bs);
                    if (bossd.f > 0 && (bossd.status == 3 || bossd.status == 4)) {
                        // A type 0 boss can be hit only on shooter 0, and only while that shooter
                        // is active and getBCOREBMPID gives a nonzero id for the current motion
                        // frame.
                        if (bossd.type == 0) {
                            if (bossd.bsh_f[0] && boss.getBCOREBMPID(bossd.bshmotion[0] / this.MPOINT) != 0) {
                                long Exl = bossd.p.x + bossd.bsh.p[0].x;
                                long Eyl = bossd.p.y + bossd.bsh.p[0].y;
                                long xdiffl = bxl - Exl;
                                long ydiffl = byl - Eyl;
                                if (xdiffl * xdiffl < bhitrangel && ydiffl * ydiffl < bhitrangel) {
                                    int ehitz = (int) (this.MPOINT * CD.PZGEBRK);
                                    effectM.makeMTNindex(0, (int) Exl, (int) Eyl, ehitz, 0, 1.0f);
                                    soundM.setSE(SndMan.SID.SEID_GEBREAK, (int) Exl);
                                    // The boss goes to status 1, which also takes it out of the
                                    // status 3 or 4 filter.
                                    bossd.bsh_f[0] = false;
                                    bossd.status = 1;
                                    soundM.setSE(SndMan.SID.SEID_BOSSBREAK, (int) Exl);
                                    int point = bossd.point;
                                    ptM.makePT((int) Exl, (int) Eyl, point, true);
                                    bpoint += point;
                                    tpx += Exl;
                                    if ((int) Eyl <= hit_pos_y) {
                                        hit_pos_y = (int) Eyl;
                                    }
                                    tcount++;
                                    // Destroying the core also breaks every remaining shooter
                                    for (int bs2 = 0; bs2 < boss.getBSMax(); bs2++) {
                                        BOSSDATA bossd2 = boss.getBSdata(bs2);
                                        // Each boss with f above 0 and status 3 or more loses all
                                        // its active shooters, including the remaining shooters of
                                        // the boss just hit; each one scores the hit boss's point
                                        // value, adds to the hit count, and the boss is set to
                                        // status 1 even if it had no active shooter. Bosses after
                                        // this one in the outer loop then fail the status test and
                                        // are skipped.
                                        if (bossd2.f > 0 && bossd2.status >= 3) {
                                            for (int t1idx = 0; t1idx < bossd2.bsh.n; t1idx++) {
                                                if (bossd2.bsh_f[t1idx]) {
                                                    int Ext1 = bossd2.p.x + bossd2.bsh.p[t1idx].x;
                                                    int Eyt1 = bossd2.p.y + bossd2.bsh.p[t1idx].y;
                                                    effectM.makeMTNindex(0, Ext1, Eyt1, (int) (this.MPOINT * CD.PZGEBRK), 0, 1.0f);
                                                    bossd2.bsh_f[t1idx] = false;
                                                    int point2 = bossd.point;
                                                    ptM.makePT(Ext1, Eyt1, point2, true);
                                                    bpoint += point2;
                                                    tpx += Ext1;
                                                    if (Eyt1 <= hit_pos_y) {
                                                        hit_pos_y = Eyt1;
                                                    }
                                                    tcount++;
                                                }
                                            }
                                            bossd2.status = 1;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Types 1 to 4 test each active shooter; other types are never hit.
                            switch (bossd.type) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    for (int t1idx2 = 0; t1idx2 < bossd.bsh.n; t1idx2++) {
                                        if (bossd.bsh_f[t1idx2]) {
                                            long Exl2 = bossd.p.x + bossd.bsh.p[t1idx2].x;
                                            long Eyl2 = bossd.p.y + bossd.bsh.p[t1idx2].y;
                                            long xdiffl2 = bxl - Exl2;
                                            long ydiffl2 = byl - Eyl2;
                                            if (xdiffl2 * xdiffl2 < bhitrangel && ydiffl2 * ydiffl2 < bhitrangel) {
                                                int ehitz2 = (int) (this.MPOINT * CD.PZGEBRK);
                                                effectM.makeMTNindex(0, (int) Exl2, (int) Eyl2, ehitz2, 0, 1.0f);
                                                soundM.setSE(SndMan.SID.SEID_GEBREAK, (int) Exl2);
                                                bossd.bsh_f[t1idx2] = false;
                                                // The boss drops to status 1 once shooters 0 and 1
                                                // are both gone, whatever the state of any later
                                                // shooter.
                                                if (!bossd.bsh_f[0] && !bossd.bsh_f[1]) {
                                                    bossd.status = 1;
                                                    soundM.setSE(SndMan.SID.SEID_BOSSBREAK, (int) Exl2);
                                                }
                                                int point = bossd.point;
                                                ptM.makePT((int) Exl2, (int) Eyl2, point, true);
                                                bpoint += point;
                                                tpx += Exl2;
                                                if ((int) Eyl2 <= hit_pos_y) {
                                                    hit_pos_y = (int) Eyl2;
                                                }
                                                tcount++;
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                }
                // Same averaging and multiplying as the ground overload, but the multiplier tag
                // goes 15 pixels above the highest hit.
                if (tcount >= 1) {
                    tpx /= tcount + 1;
                    bpoint *= tcount + 1;
                }
                ptM.PTpointMulti(tpx, hit_pos_y - (this.MPOINT * 15), tcount);
                if (tcount >= 0) {
                    soundM.setSE(SndMan.SID.SEID_GEBREAK, tpx);
                }
            }
            tpoint += bpoint;
        }
        return tpoint;
    }

    /**
     * Writes the live object position of the first occupied slot, travelling or arrived, into
     * element 0 of each array; it returns false and leaves both arrays untouched when no bomb
     * exists.
     */
    public boolean getBombPos(int[] bx, int[] by) {
        for (int bi = 0; bi < this.bmax; bi++) {
            if (this.bdata[bi].f > 0) {
                bx[0] = this.obj[this.bdata[bi].oindex].p.x;
                by[0] = this.obj[this.bdata[bi].oindex].p.y;
                return true;
            }
        }
        return false;
    }
}
