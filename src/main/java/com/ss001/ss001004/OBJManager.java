/*
 * Keeps a fixed pool of maxn OBJDATA slots and tracks how many are live in count. A slot is free
 * when its flag f is 0 or less. The makeMTNindex overloads claim the first free slot, reset it
 * with clearObj and set f to 6, and the delCHRindex overloads lower the flag and the count again.
 * The move methods hand each slot with f above 2 to MotionManager.actionMotion and free the slot
 * when that returns -1. The makeSprite methods turn slots with f of 3 or more from 1024-based
 * fixed point into floats for SpriteManager.PutSpriteBuf.
 */
package com.ss001.ss001004;

public class OBJManager {
    private int rx, ry;
    /**
     * Number of live slots. It is raised by makeMTNindex and lowered by delCHRindex, so writes to
     * f through setFID or getObjdata do not change it.
     */
    public int count;
    public int maxn;
    /**
     * Kind stamped into every slot by allClear and makeMTNindex.
     */
    public int mkind;
    /**
     * Base added to each slot's bmpid to form the sprite id in the makeSprite methods.
     */
    public int bid;
    public OBJDATA[] obj;

    /**
     * Creates every slot up front so later claims never allocate, then allClear zeroes them and
     * count. With maxn of 0 the pool is empty and every makeMTNindex returns -1.
     */
    public OBJManager(int maxn, int mkind, int bid) {
        this.maxn = maxn;
        obj = new OBJDATA[maxn];
        for (int i = 0; i < this.maxn; i++) obj[i] = new OBJDATA();
        this.mkind = mkind;
        this.bid = bid;
        allClear();
    }

    /**
     * Frees each slot's internals through mFree and then drops the array. After this, any method
     * that indexes obj throws NullPointerException.
     */
    public void objFree() {
        if (obj != null) {
            OBJDATA objPt;
            for (int i = 0; i < this.maxn; i++) {
                objPt = obj[i];
                if (objPt != null) {
                    objPt.mFree();
                    obj[i] = null;
                }
            }
            obj = null;
        }
    }

    /**
     * The f and mkind writes come after clearObj because clearObj sets neither of them.
     */
    public void allClear() {
        count = 0;
        for (int i = 0; i < this.maxn; i++) {
            clearObj(obj[i]);
            obj[i].f = 0;
            obj[i].mkind = this.mkind;
        }
    }

    /**
     * Angles are stored as 1024 times a 256-step turn, so r.z of 64 * 1024 = 65536 becomes 65536 /
     * 1024 / 256 * 2π ≈ 1.571 radians, and the z angle is negated. Position is (p + scr) / 1024,
     * so p.x 2048 with scr.x 512 gives 2.5. face.a of 1024 gives alpha 1.0.
     */
    public void makeSpriteEx(SpriteManager sprMan) {
        float patx = 0.0f, paty = 0.0f, patz = 0.0f;
        float rotx, roty, rotz, exp, alpha;

        for (int i = 0; i < maxn; i++) {
            if (obj[i].f >= 3) {
                rotz = -(((float) obj[i].r.z / 1024.0f) / 256.0f * 2 * 3.141592f);//rotateZ
                roty = ((float) obj[i].r.y / 1024.0f) / 256.0f * 2 * 3.141592f;
                rotx = ((float) obj[i].r.x / 1024.0f) / 256.0f * 2 * 3.141592f;
                // Only exp.x reaches the sprite, so a separate y scale stored in exp.y is not used
                // here.
                exp = (float) obj[i].exp.x / 1024.0f;
                patx = (float) (obj[i].p.x + obj[i].scr.x) / 1024.0f;
                paty = (float) (obj[i].p.y + obj[i].scr.y) / 1024.0f;
                patz = (float) (obj[i].p.z + obj[i].scr.z) / 1024.0f;
                alpha = obj[i].face.a / 1024.0f;
                // Rotations are passed in z, y, x order.
                sprMan.PutSpriteBuf(obj[i].bmpid + bid, patx, paty, patz, rotz, roty, rotx, exp, alpha);
            }
        }
    }

    /**
     * Same as makeSpriteEx, except the sprite id is bmpid + bid + idoffset.
     */
    public void makeSpriteEx(SpriteManager sprMan, int idoffset) {
        float patx = 0.0f, paty = 0.0f, patz = 0.0f;
        float rotx, roty, rotz, exp, alpha;

        for (int i = 0; i < maxn; i++) {
            if (obj[i].f >= 3) {
                rotz = -(((float) obj[i].r.z / 1024.0f) / 256.0f * 2 * 3.141592f);//rotateZ
                roty = ((float) obj[i].r.y / 1024.0f) / 256.0f * 2 * 3.141592f;
                rotx = ((float) obj[i].r.x / 1024.0f) / 256.0f * 2 * 3.141592f;
                exp = (float) obj[i].exp.x / 1024.0f;
                patx = (float) (obj[i].p.x + obj[i].scr.x) / 1024.0f;
                paty = (float) (obj[i].p.y + obj[i].scr.y) / 1024.0f;
                patz = (float) (obj[i].p.z + obj[i].scr.z) / 1024.0f;
                alpha = obj[i].face.a / 1024.0f;
                sprMan.PutSpriteBuf(obj[i].bmpid + bid + idoffset, patx, paty, patz, rotz, roty, rotx, exp, alpha);
            }
        }
    }

    /**
     * Single-slot form of makeSpriteEx. i is not range-checked, so it must be from 0 to maxn - 1;
     * a slot with f below 3 emits nothing.
     */
    public void makeSpriteIndexEx(SpriteManager sprMan, int i) {
        float patx = 0.0f, paty = 0.0f, patz = 0.0f;
        float rotx, roty, rotz, exp, alpha;

        if (obj[i].f >= 3) {
            rotz = -(((float) obj[i].r.z / 1024.0f) / 256.0f * 2 * 3.141592f);//rotateZ
            roty = ((float) obj[i].r.y / 1024.0f) / 256.0f * 2 * 3.141592f;
            rotx = ((float) obj[i].r.x / 1024.0f) / 256.0f * 2 * 3.141592f;
            exp = (float) obj[i].exp.x / 1024.0f;
            patx = (float) (obj[i].p.x + obj[i].scr.x) / 1024.0f;
            paty = (float) (obj[i].p.y + obj[i].scr.y) / 1024.0f;
            patz = (float) (obj[i].p.z + obj[i].scr.z) / 1024.0f;
            alpha = obj[i].face.a / 1024.0f;
            sprMan.PutSpriteBuf(obj[i].bmpid + bid, patx, paty, patz, rotz, roty, rotx, exp, alpha);
        }
    }

    /**
     * Calls the PutSpriteBuf overload without rotation, so r has no effect on this sprite.
     */
    public void makeSpriteIndexExLite(SpriteManager sprMan, int i) {
        float patx = 0.0f, paty = 0.0f, patz = 0.0f;
        float exp, alpha;

        if (obj[i].f >= 3) {
            exp = (float) obj[i].exp.x / 1024.0f;
            patx = (float) (obj[i].p.x + obj[i].scr.x) / 1024.0f;
            paty = (float) (obj[i].p.y + obj[i].scr.y) / 1024.0f;
            patz = (float) (obj[i].p.z + obj[i].scr.z) / 1024.0f;
            alpha = obj[i].face.a / 1024.0f;
            sprMan.PutSpriteBuf(obj[i].bmpid + bid, patx, paty, patz, exp, alpha);
        }
    }

    /**
     * Restores neutral values: zero motion and rotation, scale 1024 (1.0) on each axis, colour and
     * alpha 1024 and zero colour change. f, mkind and val are left as they are, so val keeps what
     * the slot's previous user wrote. The parameter shadows the obj array field.
     */
    public void clearObj(OBJDATA obj) {
        obj.p.z = obj.p.y = obj.p.x = 0;
        obj.v.z = obj.v.y = obj.v.x = 0;
        obj.a.z = obj.a.y = obj.a.x = 0;
        obj.r.z = obj.r.y = obj.r.x = 0;
        obj.exp.z = obj.exp.y = obj.exp.x = 1024;
        obj.dr.z = obj.dr.y = obj.dr.x = 0;
        obj.de.z = obj.de.y = obj.de.x = 0;
        obj.mindex = 0;
        obj.mtype = 0;
        obj.mindex = 0;
        obj.init_f = false;
        for (int i = 0; i < 9; i++) obj.prm[i] = 0;
        obj.az2 = obj.ay2 = obj.ax2 = 0;
        obj.vz2 = obj.vy2 = obj.vx2 = 0;
        obj.pz2 = obj.py2 = obj.px2 = 0;
        for (int i = 0; i < 8; i++) obj.LMC[i] = 0;
        obj.bmpid = 0;
        obj.scr.z = obj.scr.y = obj.scr.x = 0;
        obj.face.a = obj.face.b = obj.face.g = obj.face.r = 1024;
        obj.dface.a = obj.dface.b = obj.dface.g = obj.dface.r = 0;
    }


    /**
     * Takes the first free slot (f <= 0), makes it live and returns its index. Returns -1 when
     * count has reached maxn or no slot is free. The float scale goes into exp.x and
     * exp.y, so 0.5f gives 512.
     */
    public int makeMTNindex(int kind, int px, int py, int rimg, float scale) {
        // Testing count first lets a full pool return -1 without a scan.
        if (count < maxn) {
            for (int i = 0; i < maxn; i++) {
                // Both 0 and negative flags count as free here.
                if (obj[i].f <= 0) {
                    // Clearing first removes every value left by the slot's previous user before
                    // the new ones are written.
                    clearObj(obj[i]);
                    // 6 is above both live thresholds (f > 2 for motion, f >= 3 for drawing), so
                    // the new slot is both moved and drawn.
                    obj[i].f = 6;
                    obj[i].bmpid = rimg;
                    obj[i].mkind = mkind;
                    obj[i].mtype = kind;
                    obj[i].mindex = 0;
                    obj[i].init_f = true;

                    obj[i].p.x = px;
                    obj[i].p.y = py;
                    // Scale is stored as 1024 fixed point, truncated toward zero: 1.5f gives 1536
                    // and 0.0001f gives 0.
                    obj[i].exp.y = obj[i].exp.x = (int) (scale * 1024.0f);

                    count++;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same as the previous overload, plus a starting z position.
     */
    public int makeMTNindex(int kind, int px, int py, int pz, int rimg, float scale) {
        if (count < maxn) {
            for (int i = 0; i < maxn; i++) {
                if (obj[i].f <= 0) {
                    clearObj(obj[i]);
                    obj[i].f = 6;
                    obj[i].bmpid = rimg;
                    obj[i].mkind = mkind;
                    obj[i].mtype = kind;
                    obj[i].mindex = 0;
                    obj[i].init_f = true;

                    obj[i].p.x = px;
                    obj[i].p.y = py;
                    obj[i].p.z = pz;
                    obj[i].exp.y = obj[i].exp.x = (int) (scale * 1024.0f);

                    count++;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same again, with rz stored unchanged in the 1024-scaled angle unit that makeSpriteEx reads,
     * so 64 * 1024 is a quarter turn.
     */
    public int makeMTNindex(int kind, int px, int py, int pz, int rz, int rimg, float scale) {
        if (count < maxn) {
            for (int i = 0; i < maxn; i++) {
                if (obj[i].f <= 0) {
                    clearObj(obj[i]);
                    obj[i].f = 6;
                    obj[i].bmpid = rimg;
                    obj[i].mkind = mkind;
                    obj[i].mtype = kind;
                    obj[i].mindex = 0;
                    obj[i].init_f = true;

                    obj[i].p.x = px;
                    obj[i].p.y = py;
                    obj[i].p.z = pz;
                    obj[i].r.z = rz;
                    obj[i].exp.y = obj[i].exp.x = (int) (scale * 1024.0f);

                    count++;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same as the other overloads, but with separate x and y scales taken from scale.x and
     * scale.y.
     */
    public int makeMTNindex(int kind, int px, int py, int pz, int rimg, FLOAT2D scale) {
        if (count < maxn) {
            for (int i = 0; i < maxn; i++) {
                if (obj[i].f <= 0) {
                    clearObj(obj[i]);
                    obj[i].f = 6;
                    obj[i].bmpid = rimg;
                    obj[i].mkind = mkind;
                    obj[i].mtype = kind;
                    obj[i].mindex = 0;
                    obj[i].init_f = true;

                    obj[i].p.x = px;
                    obj[i].p.y = py;
                    obj[i].p.z = pz;
                    obj[i].exp.x = (int) (scale.x * 1024.0f);
                    obj[i].exp.y = (int) (scale.y * 1024.0f);

                    count++;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A call whose last argument is an int resolves to this overload, not to a float scale one.
     * rot and twt go into r.z and r.y as given, without the * 1024 that setRtnID and setTwtID
     * apply.
     */
    public int makeMTNindex(int knd, int ox, int oy, int rot, int twt, int img) {
        if (count < maxn) {

            for (int i = 0; i < maxn; i++) {
                if (obj[i].f <= 0) {
                    clearObj(obj[i]);
                    obj[i].f = 6;
                    obj[i].bmpid = img;
                    obj[i].mkind = mkind;
                    obj[i].mtype = knd;
                    obj[i].mindex = 0;
                    obj[i].init_f = true;

                    // There is no scale argument, so exp keeps the 1024 (1.0) that clearObj wrote.
                    obj[i].p.x = ox;
                    obj[i].p.y = oy;
                    // rot of 90 here is stored as 90, while setRtnID(i, 90) stores 92160.
                    obj[i].r.z = rot;
                    obj[i].r.y = twt;

                    count++;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Steps each live slot through the single-slot overload. When a motion ends, that overload has
     * already freed the slot and returns false, so the delCHRindex call here finds f at 0 and
     * changes nothing.
     */
    public void moveMTM(MotionManager MTNMan) {

        for (int i = 0; i < maxn; i++) {
            if (obj[i].f > 2) {
                if (!moveMTM(MTNMan, i)) {
                    delCHRindex(i);
                }
            }
        }
    }

    /**
     * Passes btn and dir to each live slot's motion. Returns true if at least one slot is still
     * running after the pass, and false if none was live or all ended.
     */
    public boolean moveMTMT(MotionManager MTNMan, int btn, int dir) {

        boolean f = false;

        for (int i = 0; i < maxn; i++) {
            if (obj[i].f > 2) {
                if (-1 == MTNMan.actionMotion(obj[i], btn, dir, 0, 0, null)) {
                    delCHRindex(i);
                } else f = true;
            }
        }
        return f;
    }

    /**
     * Same pass as moveMTMT, with bsc and bvc passed in place of btn and dir.
     */
    public boolean moveMTMB(MotionManager MTNMan, int bsc, int bvc) {

        boolean f = false;
        for (int i = 0; i < maxn; i++) {
            if (obj[i].f > 2) {
                if (-1 == MTNMan.actionMotion(obj[i], 0, 0, bsc, bvc, null)) {
                    delCHRindex(i);
                } else f = true;
            }
        }
        return f;
    }

    /**
     * Each slot that survives its step gets oyv added to scr.y. This shifts where it is drawn by
     * oyv / 1024, so 2048 moves it 2.0, without changing p.y.
     */
    public void moveMapv(int oyv, MotionManager MTNMan) {

        for (int i = 0; i < maxn; i++) {
            if (obj[i].f > 2) {
                if (!moveMTM(MTNMan, i)) {
                    delCHRindex(i);
                } else obj[i].scr.y += oyv;
            }
        }
    }

    /**
     * Returns true only while slot i has f above 2 and actionMotion did not return -1; on -1 the
     * slot is freed. i is not range-checked.
     */
    public boolean moveMTM(MotionManager MTNMan, int i) {

        if (obj[i].f > 2) {
            if (-1 == MTNMan.actionMotion(obj[i])) {
                delCHRindex(i);
                return false;
            } else return true;
        } else return false;
    }

    /**
     * When the motion ends, f is set to loop through delCHRindex(i, loop), which frees the slot
     * only if loop is 0.
     */
    public boolean moveMTM(MotionManager MTNMan, int i, int loop) {

        if (obj[i].f > 2) {
            if (-1 == MTNMan.actionMotion(obj[i])) {
                delCHRindex(i, loop);
                return false;
            } else return true;
        } else return false;
    }

    /**
     * Returns false both when the slot was not live and when its motion ended and the slot was
     * freed.
     */
    public boolean moveMTMT(MotionManager MTNMan, int i, int btn, int dir) {

        if (obj[i].f > 2) {
            if (-1 == MTNMan.actionMotion(obj[i], btn, dir, 0, 0, null)) {
                delCHRindex(i);
            } else return true;
        }
        return false;
    }

    /**
     * Steps only the lowest-index live slot, because both branches return inside the loop. Returns
     * true if that slot keeps running, and false if it ended or no slot was live.
     */
    public boolean moveMTMAllT(MotionManager MTNMan, int btn, int dir) {

        for (int i = 0; i < maxn; i++) {
            if (obj[i].f > 2) {
                if (-1 == MTNMan.actionMotion(obj[i], btn, dir, 0, 0, null)) {
                    delCHRindex(i);
                    return false;
                } else return true;
            }
        }
        return false;
    }

    /**
     * Single-slot step that passes btn, dir, bsc and bvc.
     */
    public boolean moveMTMTB(MotionManager MTNMan, int i, int btn, int dir, int bsc, int bvc) {

        if (obj[i].f > 2) {
            if (-1 == MTNMan.actionMotion(obj[i], btn, dir, bsc, bvc, null)) {
                delCHRindex(i);
            } else return true;
        }
        return false;
    }

    /**
     * Also passes sobj and SND on to actionMotion.
     */
    public boolean moveMTMTB(MotionManager MTNMan, int i, int btn, int dir, int bsc, int bvc, OBJManager sobj, SndMan SND) {

        if (obj[i].f > 2) {
            if (-1 == MTNMan.actionMotion(obj[i], btn, dir, bsc, bvc, sobj, SND)) {
                delCHRindex(i);
            } else return true;
        }
        return false;
    }

    public boolean moveMTMT(MotionManager MTNMan, int i, int btn, int dir, OBJManager esprM, SndMan SND) {

        if (obj[i].f > 2) {
            if (-1 == MTNMan.actionMotion(obj[i], btn, dir, 0, 0, esprM, SND)) {
                delCHRindex(i);
            } else return true;
        }
        return false;
    }

    /**
     * When the motion ends, flg is stored as the slot's flag, so the slot is freed only if flg is
     * 0.
     */
    public boolean moveMTMTD(MotionManager MTNMotion, int i, int btn, int dir, int flg) {

        if (obj[i].f > 2) {
            if (-1 == MTNMotion.actionMotion(obj[i], btn, dir, 0, 0, null)) {
                delCHRindex(i, flg);
            } else return true;
        }
        return false;
    }

    public boolean moveMTMB(MotionManager MTNMan, int i, int bsc, int bvc) {

        if (obj[i].f > 2) {
            if (-1 == MTNMan.actionMotion(obj[i], 0, 0, bsc, bvc, null)) {
                delCHRindex(i);
            } else return true;
        }
        return false;
    }

    // Frees the slot
    public void delCHRindex(int i) {

        // A slot already at 0 is skipped, so repeat calls cannot lower count twice. A negative
        // flag passes this test and still lowers count.
        if (obj[i].f != 0) {
            if (count > 0) {
                obj[i].f = 0;
                count--;
            }
        }
    }

    // Sets the slot flag; a flag of 0 frees the slot
    public void delCHRindex(int i, int flg) {

        // A nonzero flg leaves count unchanged. With flg 2, for example, the slot is no longer
        // moved or drawn (both need more than 2) but still counts as used, and makeMTNindex will
        // not reuse it because that needs f <= 0.
        if (obj[i].f != 0) {
            if (count > 0) {
                obj[i].f = flg;

                if (flg == 0) {
                    if (count > 0) count--;
                }
            }
        }
    }

    public int getKind() {
        return this.mkind;
    }

    public int getMaxn() {
        return maxn;
    }

    public int getCount() {
        return count;
    }

    public int getFID(int i) {
        return this.obj[i].f;
    }

    public int getBidID(int i) {
        return this.obj[i].bmpid;
    }

    public int getPxID(int i) {
        return this.obj[i].p.x;
    }

    public int getPyID(int i) {
        return this.obj[i].p.y;
    }

    public int getRxID(int i) {
        return this.obj[i].r.x;
    }

    public int getRyID(int i) {
        return this.obj[i].r.y;
    }

    /**
     * Returns the pool array itself, so edits made through it bypass count.
     */
    public OBJDATA[] getObjdata() {
        return this.obj;
    }

    public void setBidID(int i, int bid) {
        this.obj[i].bmpid = bid;
    }

    /**
     * Writes f directly; count is not adjusted.
     */
    public void setFID(int i, int fid) {
        this.obj[i].f = fid;
    }

    public void setPxID(int i, int px) {
        this.obj[i].p.x = px;
    }

    public void setPyID(int i, int py) {
        this.obj[i].p.y = py;
    }

    /**
     * Converts r.z to whole units by integer division, which truncates toward zero: 1500 gives 1
     * and -1500 gives -1.
     */
    public int getRtnID(int i) {
        return this.obj[i].r.z / 1024;
    }

    public int getTwtID(int i) {
        return this.obj[i].r.y / 1024;
    }

    /**
     * Stores r in the 1024-scaled form. Values of r above 2097151 overflow int.
     */
    public void setRtnID(int i, int r) {
        this.obj[i].r.z = r * 1024;
    }

    public void setTwtID(int i, int t) {
        this.obj[i].r.y = t * 1024;
    }

    /**
     * Writes only to a slot with f above 0. i is checked against maxn only, so a negative i, or an
     * n outside 0 to 4, throws ArrayIndexOutOfBoundsException.
     */
    public void setValID(int i, int n, int v) {
        if (i < maxn) {
            if (this.obj[i].f > 0)
                this.obj[i].val[n] = v;
        }
    }

    /**
     * Switches a live slot to motion type id, with the same mindex 0 and init_f true that
     * makeMTNindex sets.
     */
    public void setMtID(int i, int id) {
        if (i < maxn) {
            if (this.obj[i].f > 0) {
                this.obj[i].mtype = id;
                this.obj[i].mindex = 0;
                this.obj[i].init_f = true;
            }
        }
    }
}
