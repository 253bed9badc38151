package com.ss001.ss001004;

/**
 * Integer 3D point; the no-argument constructor places it at the origin.
 */
public class MFPLONG3D {
	public int x,y,z;
	public MFPLONG3D(){
		x = y = z = 0;
	}
	public MFPLONG3D(int xx,int yy,int zz){
		x = xx; y = yy; z = zz;
	}

}
