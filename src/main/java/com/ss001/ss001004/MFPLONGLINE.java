package com.ss001.ss001004;

public class MFPLONGLINE {//始点終点
	public int x1,y1;//始点
	public int x2,y2;//終点
	/**
	 * All four coordinates start at zero, a zero-length segment at the origin.
	 */
	public MFPLONGLINE(){
		x1 = y1 = x2 = y2 = 0;
	}

}
