/*
 * Mutable integer 2D point, zero unless the constructor is given coordinates.
 */
package com.ss001.ss001004;

public class MFPLONG2D {
	public int x,y;
	public MFPLONG2D(){
		x = y = 0;
	}
	public MFPLONG2D(int xx,int yy){
		x = xx; y = yy;
	}

}
