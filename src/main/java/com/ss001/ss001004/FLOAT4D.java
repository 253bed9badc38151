/*
 * A mutable bundle of twelve public floats that can be read as coordinates, colour channels or box
 * edges; the no-argument form sets all of them to zero.
 */
package com.ss001.ss001004;

public class FLOAT4D {
    public float w,z, y, x;
    public float a,b, g, r;
    public float right, left, bottom, top;
    public FLOAT4D() {
        super();
        this.w = 0.0f;
        this.z = 0.0f;
        this.y = 0.0f;
        this.x = 0.0f;
        this.a = 0.0f;
        this.b = 0.0f;
        this.g = 0.0f;
        this.r = 0.0f;
        this.right = 0.0f;
        this.left = 0.0f;
        this.bottom = 0.0f;
        this.top = 0.0f;
    }
    /**
     * Each argument is written to three fields, so r, x and left match, and so do g, y and right,
     * b, z and top, and a, w and bottom. For example, (1,2,3,4) gives left 1, right 2, top 3 and
     * bottom 4.
     */
    public FLOAT4D(float r, float g, float b, float a) {
        super();
        this.r = r; this.x = r; this.left = r;
        this.g = g; this.y = g; this.right = g;
        this.b = b; this.z = b; this.top = b;
        this.a = a; this.w = a; this.bottom = a;
    }
}
