/*
 * Holds twelve public float fields, all starting at 0.0f; the constructor sets nothing more.
 */
package com.ss001.ss001004;

public class FLOAT3D {
    public float right =0.0f;
    public float left=0.0f;
    public float bottom=0.0f;
    public float top=0.0f;
    public float w=0.0f, z=0.0f, y=0.0f, x=0.0f;
    public float a=0.0f,b=0.0f, g=0.0f, r=0.0f;

    public FLOAT3D() {
        super();
    }
}
