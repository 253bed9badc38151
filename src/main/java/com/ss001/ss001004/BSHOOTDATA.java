/*
 * Holds a type, a count n and two MFPLONG2D points. BombManager adds these points to a boss
 * position to place its shooters and reads the first n of them.
 */
package com.ss001.ss001004;

public class BSHOOTDATA {
    int n = 0;
    int type = 0;
    MFPLONG2D[] p = new MFPLONG2D[2];

    public BSHOOTDATA() {
        for (int idx = 0; idx < 2; idx++) {
            p[idx] = new MFPLONG2D();
        }
    }

    public BSHOOTDATA(int type, int n, int x0, int y0, int x1, int y1) {
        this.type = type;
        this.n = n;
        this.p = new MFPLONG2D[2];
        this.p[0] = new MFPLONG2D(x0, y0);
        this.p[1] = new MFPLONG2D(x1, y1);
    }

    /**
     * After this call p is null, so any later read of p fails.
     */
    public void mFree() {
        if (this.p != null) {
            if (this.p[0] != null) {
                this.p[0] = null;
            }
            if (this.p[1] != null) {
                this.p[1] = null;
            }
            this.p = null;
        }
    }
}
