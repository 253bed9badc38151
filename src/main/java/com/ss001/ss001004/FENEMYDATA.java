/*
 * Holds one enemy record as five int fields, each starting at zero.
 */
package com.ss001.ss001004;

public class FENEMYDATA {
	int f=0;
	int oi=0;
	int point=0;
	int step=0;
	int feid=0;

}
