/*
 * A mutable pair of float x and y; the no-argument form starts both at zero.
 */
package com.ss001.ss001004;

public class FLOAT2D {
    public float y, x;
    public FLOAT2D() {
        super();
        this.y = 0.0f;
        this.x = 0.0f;
    }
    public FLOAT2D(float x, float y) {
        super();
        this.x = x;
        this.y = y;
    }
}
