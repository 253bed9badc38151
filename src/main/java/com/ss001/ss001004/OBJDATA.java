/*
 * Holds the state of one pooled object: fixed-point vectors for position, velocity, acceleration,
 * rotation and scale and their deltas, a colour with alpha, a slot flag f and small parameter
 * arrays. OBJManager resets these fields in clearObj and reads p, scr, r, exp and face.a to build
 * sprites.
 */
package com.ss001.ss001004;

public class OBJDATA {
    public MFPLONG3D p = new MFPLONG3D();
    public MFPLONG3D v = new MFPLONG3D();
    public MFPLONG3D a = new MFPLONG3D();
    public MFPLONG3D r = new MFPLONG3D();
    public MFPLONG3D exp = new MFPLONG3D();
    public MFPLONG3D dr = new MFPLONG3D();
    public MFPLONG3D de = new MFPLONG3D();
    public int mkind;				//種類
    public int f;			//InUseとか
    public int mtype;				//タイプ
    public int mindex;

    public boolean init_f;			//INIT

    public int[] prm = new int[9];
    public int[] LMC = new int[8];
    public int[] val = new int[5];

    public int az2, ay2, ax2;
    public int vz2, vy2, vx2;
    public int pz2, py2, px2;
    public int bmpid;

    public MFPLONG3D scr = new MFPLONG3D();
    public MFPLONG4D face = new MFPLONG4D();
    public MFPLONG4D dface = new MFPLONG4D();

    /**
     * Drops every reference so the vectors and arrays can be collected. After this, clearObj and
     * the sprite methods would throw NullPointerException on the object, because they dereference
     * these fields.
     */
    public void mFree() {
        if (p != null) p = null;
        if (v != null) v = null;
        if (a != null) a = null;
        if (r != null) r = null;
        if (exp != null) exp = null;
        if (dr != null) dr = null;
        if (de != null) de = null;

        if (scr != null) scr = null;
        if (face != null) face = null;
        if (dface != null) dface = null;

        if (prm != null) prm = null;
        if (LMC != null) LMC = null;
        if (val != null) val = null;
    }
}
