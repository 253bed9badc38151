/*
 * Holds one boss's state as package-visible fields plus its shot data, with two-slot shot flag and
 * motion arrays. The constructor zeroes or allocates every field. mFree releases the shot data
 * through its own mFree and nulls the other references.
 */
package com.ss001.ss001004;

public class BOSSDATA{

//ボスデータ
	int coremode;
	int point;		//ボスの残り体力
	int count;		//ボスの動作番号カウンタ
	int bmpid;		//ボスのＢＭＰ　ＩＤ
	int status;
	int type;
	int f;
	MFPLONG3D p;
	MFPLONG3D v;

//ボスショットデータ
	BSHOOTDATA bsh;
	boolean[] bsh_f;
	int[] bshmotion;

	public BOSSDATA(){

		coremode=0;
		point=0;		//ボスの残り体力
		count=0;		//ボスの動作番号カウンタ
		bmpid=0;		//ボスのＢＭＰ　ＩＤ
		status=0;
		type=0;
		f=0;
		p=new MFPLONG3D();
		v=new MFPLONG3D();

	//ボスショットデータ
		bsh=new BSHOOTDATA();
		bsh_f=new boolean[2];
		bshmotion=new int[2];

	}
	
	public void mFree(){
		if(p!=null){
			p=null;
		}
		if(v!=null){
			v=null;
		}
		if(bsh!=null){
			bsh.mFree();
			bsh=null;
		}
		if(bsh_f!=null){
			bsh_f=null;
		}
		if(bshmotion!=null){
			bshmotion=null;
		}
	}
	
}
