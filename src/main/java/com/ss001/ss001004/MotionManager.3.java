package com.ss001.ss001004;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MotionManager {
	
	private int MPOINT;						//少数桁数
	private int CP20TO10;					//平方根の係数
	
	private int TFDATAMAX;					//tfデータ数

	private int VC_DIRECTION;
	private int VC_POINT;
	private int VC_ANTPOINT;
	private int VC_UNTOUCH;
	private int VC_FIXED;
	
	private int COM_NUMBER;		//コマンドリストの開始地点
	private int COM_NUMBER2;	//コマンドリストの開始地点	2	
	
	MOTIONDATA[] md;
	
	private PARAMDATA tempparam;
	
	int[] AtnTB;			//アークタンジェントのテーブルデータ
	int[] CosTB;			//コサインのテーブルデータ
	int[] SinTB;			//サインのテーブルデータ
	int[] GTlut;			//グループ用
	int[] GTIndex;			//グループ用
	
	int minx;				//自機の移動範囲
	int maxx;				//自機の移動範囲
	int miny;				//自機の移動範囲
	int maxy;				//自機の移動範囲
	int reptop;				//リプレイスする範囲
	int repbottom;			//リプレイスする範囲
	int repleft;			//リプレイスする範囲
	int repright;			//リプレイスする範囲
	int reptop2;			//リプレイスする範囲
	int repbottom2;			//リプレイスする範囲
	int repleft2;			//リプレイスする範囲
	int repright2;			//リプレイスする範囲
	int seed1;				//乱数テーブル
	int seed2;				//乱数テーブル
	int seed1s;				//乱数テーブル(モーション用）
	int seed2s;				//乱数テーブル

	private int MPOINT256;

	int tinter;
	
	private int getBmpidFromRnd(int brnd, int rtype) {
		int bmpid;
		switch(rtype) {
		case 0:
			// Adding half a bucket rounds to the nearest bucket, and MPOINT256 keeps a negative
			// brnd positive. The masks limit ids to 0-15, 0-7 and 0-3.
			bmpid =	(brnd + MPOINT256 + 4 * MPOINT) % MPOINT256 / MPOINT / 8 & 0x0f;
			break;
		case 1:
			bmpid =	(brnd + MPOINT256 + 8 * MPOINT) % MPOINT256 / MPOINT / 16 & 0x0f;
			break;
		case 2:
			bmpid =	(brnd + MPOINT256 + 16 * MPOINT) % MPOINT256 / MPOINT / 32 & 0x07;
			break;
		case 3:
			bmpid =	(brnd + MPOINT256 + 32 * MPOINT) % MPOINT256 / MPOINT / 64 & 0x03;
			break;
		default:
			bmpid = 0;
			break;
		}
		return bmpid;
	}
	
	private boolean chengeareaMotion2(OBJDATA obj) {

		if (obj.p.x + obj.scr.x < minx - (maxx-minx) / 3  ) return true;
		if (obj.p.x + obj.scr.x > maxx + (maxx-minx) / 3  ) return true;
		if (obj.p.y + obj.scr.y < miny - (maxy-miny) / 4  ) return true;
		if (obj.p.y + obj.scr.y > maxy + (maxy-miny) / 4 ) return true;

		return false;
	}
	
	private boolean chengeareaReplaceMotion2(OBJDATA obj) {

		boolean ret = false; 

		// The x and y axes are wrapped independently, so an exit through a corner wraps both.
		if (obj.p.x + obj.scr.x < repleft2) {
			obj.p.x = repright2 - obj.scr.x;
			ret = true;
		}else if (obj.p.x + obj.scr.x > repright2) {
			obj.p.x = repleft2 - obj.scr.x;
			ret = true;
		}
		if (obj.p.y + obj.scr.y < reptop2) {
			obj.p.y = repbottom2 - obj.scr.y;
			ret = true;
		} else if (obj.p.y + obj.scr.y > repbottom2) {
			obj.p.y = reptop2 - obj.scr.y;
			ret = true;
		}

		return ret;
	}

	
	private boolean chengeareaReplaceMotion(OBJDATA obj) {

		boolean ret = false; 

		// The test uses the movement area, but the object is moved to the opposite replace edge.
		if (obj.p.x + obj.scr.x < minx) {
			obj.p.x = repright - obj.scr.x;
			ret = true;
		}else if (obj.p.x + obj.scr.x > maxx) {
			obj.p.x = repleft - obj.scr.x;
			ret = true;
		}
		if (obj.p.y + obj.scr.y < miny) {
			obj.p.y = repbottom - obj.scr.y;
			ret = true;
		} else if (obj.p.y + obj.scr.y > maxy) {
			obj.p.y = reptop - obj.scr.y;
			ret = true;
		}

		return ret;
	}
	

	private void vlimit(OBJDATA obj){

		// Clamping an axis also zeroes its acceleration, so that acceleration does not keep
		// pushing against the limit. z is not clamped.
		if (obj.v.x> MPOINT  * 128) {obj.v.x = MPOINT * 128;obj.a.x = 0;}
		else if (obj.v.x < -MPOINT * 128) {obj.v.x = -MPOINT  * 128;obj.a.x = 0;}

		if (obj.v.y> MPOINT  * 128) {obj.v.y = MPOINT  * 128;obj.a.y = 0;}
		else if (obj.v.y < -MPOINT  * 128) {obj.v.y = -MPOINT  * 128;obj.a.y = 0;}

	}


	private void alimit(OBJDATA obj){

		if (obj.a.x> MPOINT * 32) obj.a.x = MPOINT * 32;
		else if (obj.a.x < -MPOINT * 32) obj.a.x = -MPOINT * 32;
		if (obj.a.y> MPOINT * 32) obj.a.y = MPOINT * 32;
		else if (obj.a.y < -MPOINT * 32) obj.a.y = -MPOINT * 32;

	}

	
	private void vmoveMotion(OBJDATA obj) {

		// Acceleration is clamped before it is applied, and velocity is clamped after.
		alimit(obj);

		obj.v.x +=  obj.a.x * tinter / MPOINT;
		obj.v.y +=  obj.a.y * tinter / MPOINT;
		obj.v.z +=  obj.a.z * tinter / MPOINT;

		vlimit(obj);

	}
	
	
	private void pmoveMotion(OBJDATA obj) {

		obj.p.x +=  obj.v.x * tinter / MPOINT;
		obj.p.y +=  obj.v.y * tinter / MPOINT;
		obj.p.z +=  obj.v.z * tinter / MPOINT;
	}
	
	private void basemoveMotion(OBJDATA obj) {
	
		// Velocity is updated first, so the position step uses the new velocity.
		vmoveMotion(obj);
		pmoveMotion(obj);

		chengeareaMotion2(obj);
		SetExpMotion(obj);
		SetFaceMotion(obj);
	}
	
	private int rnddirRtn1(int dir, int dirce){//ランダム方向の決定

		if (dirce < dir){
			// Turns the short way round. A gap over 128 * MPOINT reverses the sign.
			if ( dir - dirce > MPOINT * 128 ){	//prm左回転
				return 1;
			}else return -1;
		}else {
			if(dirce - dir > MPOINT * 128){		//prm＞＝１８０
				return -1;
			}else return 1;
		}
	}

	private void SetDirRtnMotion(OBJDATA obj, int x ,int y ) { 
		
		// dr.z holds either a turn rate or one of the marker values (COM_NUMBER + VC_*) * MPOINT
		// that selects a mode, so a rate equal to a marker value cannot be used as a plain rate.
		if(obj.dr.z == (COM_NUMBER + VC_DIRECTION) * MPOINT       ){
			obj.r.z = atnfX(obj.v.x,obj.v.y);
		}else if(obj.dr.z == (COM_NUMBER + VC_POINT   ) * MPOINT  ){
			obj.r.z = atnfX(x - obj.p.x,y - obj.p.y);
		}else if(obj.dr.z == (COM_NUMBER + VC_ANTPOINT) * MPOINT  ){
			obj.r.z = atnfX(obj.p.x - x,obj.p.y - y);
		}else if(obj.dr.z == (COM_NUMBER + VC_UNTOUCH ) * MPOINT || obj.dr.z == (COM_NUMBER + VC_FIXED ) * MPOINT) {
			//何もしない
		}else obj.r.z = (MPOINT256 + obj.r.z + obj.dr.z * tinter / MPOINT) % MPOINT256;

	}

	private void SetDirTwtMotion(OBJDATA obj){ 
		
		if(obj.dr.y == (COM_NUMBER + VC_DIRECTION) * MPOINT || 
		   obj.dr.y == (COM_NUMBER + VC_POINT    ) * MPOINT ||
		   obj.dr.y == (COM_NUMBER + VC_ANTPOINT ) * MPOINT ||
		   obj.dr.y == (COM_NUMBER + VC_UNTOUCH  ) * MPOINT ||	
		   obj.dr.y == (COM_NUMBER + VC_FIXED    ) * MPOINT  ){
			//何もしない
		}else obj.r.y = (MPOINT256 + obj.r.y + obj.dr.y * tinter /MPOINT) % MPOINT256;

	}

	private void SetDirPtcMotion(OBJDATA obj) { 

		if(obj.dr.x == (COM_NUMBER + VC_DIRECTION) * MPOINT || 
		   obj.dr.x == (COM_NUMBER + VC_POINT    ) * MPOINT || 
		   obj.dr.x == (COM_NUMBER + VC_ANTPOINT ) * MPOINT || 
		   obj.dr.x == (COM_NUMBER + VC_UNTOUCH  ) * MPOINT || 	
		   obj.dr.x == (COM_NUMBER + VC_FIXED    ) * MPOINT  ){
			//何もしない
		}else obj.r.x = (MPOINT256 + obj.r.x + obj.dr.x * tinter /MPOINT) % MPOINT256;

	}
	
	private void SetExpMotion(OBJDATA obj){ 

		obj.exp.x += obj.de.x * tinter/MPOINT;
		// Scale stays between 0.1 and 50 in MPOINT units.
		if(obj.exp.x > (int)(MPOINT*50.0f) ) obj.exp.x = (int)(MPOINT*50.0f);
		else if(obj.exp.x < (int)(MPOINT*0.1f) )obj.exp.x = (int)(MPOINT*0.1f);
		
		obj.exp.y += obj.de.y * tinter/MPOINT;
		if(obj.exp.y > (int)(MPOINT*50.0f) ) obj.exp.y = (int)(MPOINT*50.0f);
		else if(obj.exp.y < (int)(MPOINT*0.1f) )obj.exp.y = (int)(MPOINT*0.1f);
		
		obj.exp.z += obj.de.z * tinter/MPOINT;
		if(obj.exp.z > (int)(MPOINT*50.0f) ) obj.exp.z = (int)(MPOINT*50.0f);
		else if(obj.exp.z < (int)(MPOINT*0.1f) )obj.exp.z = (int)(MPOINT*0.1f);
		return;
	}
	
	private void SetFaceMotion(OBJDATA obj){ 

		obj.face.r += obj.dface.r * tinter/MPOINT;
		// Each colour component stays between 0 and 1 in MPOINT units.
		if(obj.face.r > (int)(MPOINT*1.0f) ) obj.face.r = (int)(MPOINT*1.0f);
		else if(obj.face.r < (int)(MPOINT*0.0f) )obj.face.r = (int)(MPOINT*0.0f);
		
		obj.face.g += obj.dface.g * tinter/MPOINT;
		if(obj.face.g > (int)(MPOINT*1.0f) ) obj.face.g = (int)(MPOINT*1.0f);
		else if(obj.face.g < (int)(MPOINT*0.0f) )obj.face.g = (int)(MPOINT*0.0f);
		
		obj.face.b += obj.dface.b * tinter/MPOINT;
		if(obj.face.b > (int)(MPOINT*1.0f) ) obj.face.b = (int)(MPOINT*1.0f);
		else if(obj.face.b < (int)(MPOINT*0.0f) )obj.face.b = (int)(MPOINT*0.0f);
		
		obj.face.a += obj.dface.a * tinter/MPOINT;
		if(obj.face.a > (int)(MPOINT*1.0f) ) obj.face.a = (int)(MPOINT*1.0f);
		else if(obj.face.a < (int)(MPOINT*0.0f) )obj.face.a = (int)(MPOINT*0.0f);
		
		return;
	}

	
	private int rollyTh(int th,int y,int x) {

		return ((y * sinfTh(th)/MPOINT)+ (x *cosfTh(th)/MPOINT));

	}

	private int rollxTh(int th,int y,int x) {

		return ((y * cosfTh(th)/MPOINT)- (x *sinfTh(th)/MPOINT));

	}

	
	
	/**
	 * Returns an angle in 256 * MPOINT units. x == 0 gives a half turn when y >= 0 and 0 when y <
	 * 0.
	 */
	private int atnfX(int x,int y) {

		int retnt = 0;

		if(x == 0){
			if(y >= 0) retnt = TFDATAMAX / 2;
		}else if(x > 0){
			// Takes the first AtnTB entry in the first half that exceeds the slope y * MPOINT / x.
			// Setting temp1 to 99999 ends the loop.
			retnt = (y * MPOINT / x);
			int temp2 = TFDATAMAX / 2;
			for(int temp1 = 0; temp1 <= TFDATAMAX / 2 -1;temp1++){
				if(retnt < AtnTB[temp1]){
					temp2 = temp1;
					temp1 = 99999;
				}
			}
			if(temp2 == TFDATAMAX / 2 ) retnt = TFDATAMAX / 2;
			else retnt = temp2;
		}else{
			retnt = (y * MPOINT / x);
			int temp2 = 0;
			for(int temp1 = TFDATAMAX / 2 ; temp1 <= TFDATAMAX -1;temp1++){
				if(retnt < AtnTB[temp1]){
					temp2 = temp1;
					temp1 = 99999;
				}
			}
			if(temp2 == TFDATAMAX) retnt = TFDATAMAX;
			else retnt = temp2;
		}
		// Converts a table index to angle units. Index TFDATAMAX / 2 gives 128 * MPOINT.
		return (MPOINT * retnt * 256 / (TFDATAMAX));
	}
	
	
	private int cosfTh(int x) {

		// The angle is in units where 256 * MPOINT is a full turn, and 64 * MPOINT is a quarter
		// turn. The input must be at least -320 * MPOINT, or the index goes negative. For example,
		// with MPOINT 1000 and TFDATAMAX 360, angle 0 gives 64000, then 250, then index 90.
		int temp2 = (x + MPOINT * 256 + 64 * MPOINT)%(256 * MPOINT);
		int temp3 = temp2 / 256;
		int temp4 = temp3 * TFDATAMAX / MPOINT;

		return (CosTB[temp4]);

	}
	
	private int sinfTh(int x) {

		int temp2 = (x + MPOINT * 256 + 64 * MPOINT)%(256 * MPOINT);
		int temp3 = temp2 / 256;
		int temp4 = temp3 * TFDATAMAX / MPOINT;

		return (SinTB[temp4]);
	}

	
	private boolean checkth(int max, int min, int val) {
		int num1 = 0;

		// Swaps min and max so that min <= max. A span over 127 * MPOINT is treated as wrapping
		// through 0, so val matches outside the range, endpoints included.
		if(min > max) {num1 = min; min = max; max = num1;}

		if(max - min > MPOINT * 127){
			if(val >= max || min >= val ) return true;
			else return false;
		}else{
			if(max >= val && val >= min) return true;
			else return false;
		}

	}
	
	
	
	/**
	 * Finds the integer square root bit by bit. num1 starts at 2^30, and 16 passes give 16 result
	 * bits, so 100 gives 10 before scaling by CP20TO10. Zero or negative input gives 0.
	 */
	private int sqrtf(int num) {

		int num1 = 1024 * 1024 * 1024;
		int num2 = 0;
		int num3 = 0;
		int num4 = 0;
		int num5 = 0;
		int num6 = 0;

		if(num <= 0) num4 = 0;
		else{
			while(num4 < 16){
				num5 = (num/num1);
				num = num - num1 * num5;
				num3 = num3 * 4 + num5;
				num6 = 4 * num2;
				if(num3 >= num6 + 1){
					num3 = num3 - (1 + num6);
					num2 = 2 * num2 + 1;
				}else{
					num2 = 2 * num2;
				}
				num1 = num1 /4;
				num4++;
			}
			num4 = num2;
		}
		num4 = num4 * CP20TO10;

		return num4;
	}
	
	private boolean loadMTBFile(Context context,String fname,int[] tdata) {

		BufferedReader br = null;
		AssetManager mgr = context.getResources().getAssets();

		int inpmindex = 0;			//データ順

		try {
			InputStream is = mgr.open(fname);
			br = new BufferedReader(new InputStreamReader(is));
			String str;
			while((str = br.readLine()) != null){
				// Values are stored times MPOINT and truncated. tdata must have a slot for every
				// line, and a non-numeric line throws.
				tdata[inpmindex] = (int)(Double.parseDouble(str) * MPOINT) ;
				inpmindex++;
			}
		}catch(IOException e){
			// true means failure.
			return true;
		}finally{
			try{
				if(br != null) br.close();
			}catch(IOException e){
				return true;
			}
		}

		return false;
	}

		
	private boolean RsnCheckMotion(OBJDATA obj) { 

		// Unlike the other area checks, this one ignores scr.
		if(obj.p.x < minx) return true;
		if(obj.p.x > maxx) return true;
		if(obj.p.y < miny) return true;
		if(obj.p.y > maxy) return true;
 
		return false;
	}

	public int GetSeed1() {
		
		return seed1;
		
	}

	public int GetSeed2() {
		
		return seed2;
		
	}
	
	public void SetSeed1(int temp) {
		
		seed1 = temp;
		
	}

	public void SetSeed2(int temp) {
		
		seed2 = temp;
		
	}

	
	
    /**
     * max must not be 0, since % would throw. A negative seed sum gives a negative key.
     */
    public int lrand(int max) {
    	
        int key = seed1 + seed2;
    
        key %= max;
        int temp = ((seed2 * 1637) % 13267);
        seed2 = ((seed1 * 1453) % 11131) + max;
        seed1 = temp + max;
        
        return key;
        
    }

    /**
     * Draws from mn to mx inclusive, so mx must be at least mn.
     */
    public int lrandMinMax(int mn, int mx) {
    	
        int key = lrand((mx + 1) - mn);
        
        return (key + mn);
    }
	
	
    /**
     * Uses its own seeds, so motion draws leave the seed1/seed2 sequence unchanged.
     */
    public int lrands(int max) {
    	
        int key = seed1s + seed2s;
    
        key %= max;
        int temp = ((seed2s * 1637) % 13267);
        seed2s = ((seed1s * 1453) % 11131) + max;
        seed1s = temp + max;
        return key;
    }

    public int lrandsMinMax(int mn, int mx) {
    	
        int key = lrands((mx + 1) - mn);
        
        return (key + mn);
        
    }
	
	private boolean checkMindex (String str, String num, int index, int convnum, int dcntr) {

		if(str.substring(1,3).equals(num)){
			if(convnum == 0){
				GTIndex[dcntr] = index;
			}
			// GTlut keeps 128 entries for each group, so convnum must stay below 128. Entry 0 must
			// come first, because it sets the base index that later entries are offset from.
			GTlut[dcntr * 128 + convnum] = index - GTIndex[dcntr];

			return true;
		} else return false;
	}

	private boolean checkCom (String str, String num, int dval, int pmnum, int[] rcntr, int[] cntr, int inum) {

		if(str.substring(rcntr[0]).substring(1,3).equals(num)){
			if(pmnum == 0){
				// Skips the marker and the two code characters.
				rcntr[0] += 3;
				md[inum].mc[cntr[0]].mcode = dval;
				cntr[0]++;
			}else{
				analparam(str,rcntr,tempparam);
				md[inum].mc[cntr[0]].mcode = dval;
				if(pmnum >= 1) md[inum].mc[cntr[0]].p1 = tempparam.p[0];
				if(pmnum >= 2) md[inum].mc[cntr[0]].p2 = tempparam.p[1];
				if(pmnum >= 3) md[inum].mc[cntr[0]].p3 = tempparam.p[2];
				if(pmnum >= 4) md[inum].mc[cntr[0]].p4 = tempparam.p[3];
				cntr[0]++;
			}
			return true;
		}else return false;
	}

	private void analparam (String str,int[] rcntr,PARAMDATA tempp) {

		int cntrf;
		float retx=0.0f;
		int cntrt;		

		cntrf = str.indexOf('(',rcntr[0]);
		cntrt = str.indexOf(')',rcntr[0]);
		String string = str.substring(cntrf + 1,cntrt);
		String[] strArray = string.split(",");

		for(int i =0;i < strArray.length;i++){
			cntrf = 0;
			retx = 0.0f;

			// A leading letter becomes a base value, and the rest of the item is added as an
			// offset. For example, "L10" gives minx / MPOINT + 32 + 10. A bare letter or an empty
			// item throws, so write "C0" rather than "C".
			if(strArray[i].charAt(0) == 'T'){retx = (float)miny/MPOINT + 32f;cntrf = 1;			//座標データ用
			}else if(strArray[i].charAt(0) == 'B'){retx = (float)maxy/MPOINT - 32f;cntrf = 1;
			}else if(strArray[i].charAt(0) == 'L'){retx = (float)minx/MPOINT + 32f;cntrf = 1;
			}else if(strArray[i].charAt(0) == 'R'){retx = (float)maxx/MPOINT - 32f;cntrf = 1;
			}else if(strArray[i].charAt(0) == 'C'){retx = (maxx + minx)/2.0f/MPOINT;cntrf = 1;
			}else if(strArray[i].charAt(0) == 'H'){retx = (maxy + miny)/2.0f/MPOINT;cntrf = 1;

			}else if(strArray[i].charAt(0) == '@'){retx = COM_NUMBER;cntrf = 1;					//コマンドデータ用
			}else if(strArray[i].charAt(0) == '$'){retx = COM_NUMBER2;cntrf = 1;
			}
			retx += Float.parseFloat(strArray[i].substring(cntrf));
			tempp.p[i] = retx;
		}

		tempp.max = strArray.length;

		// Leaves the read position just after ')'.
		rcntr[0] = cntrt + 1;
	}
    
}
