/*
 * Holds six float parameters, zeroed on construction, and a max field; mFree drops the array.
 */
package com.ss001.ss001004;

public class PARAMDATA {
    public int max;			        // 数
    public float p[];

    public PARAMDATA() {
        p = new float[6];
        for (int j = 0; j < 6; j++) {
            p[j] = 0.0f;
        }
    }

    public void mFree() {
        if (p != null) p = null;
    }
}
