/*
 * Integer record whose four values are reachable under several names. The second constructor
 * copies each argument into four separate fields, for example pxminn into left, x, xmin and r. A
 * later write to one of these fields does not update the others.
 */
package com.ss001.ss001004;

public class MFPLONG4D {
// 同じ値を複数の名前で参照できるようにしている
	public int  bottom,top,right,left;
	public int  w,z,y,x;
	public int  a,b,g,r;
	public int  ymax,ymin,xmax,xmin;
	
	public MFPLONG4D(){
		bottom = top = right = left = w = z = y = x = a = b = g = r = ymax = ymin = xmax = xmin = 0;
	}
	public MFPLONG4D(int pxminn,int pxmaxn,int pyminn,int pymaxn){
		left = x = xmin = r = pxminn;
		right = y = xmax = g = pxmaxn;
		z = top = ymin = b = pyminn;
		w = bottom = ymax = a = pymaxn;
	}
	
}
