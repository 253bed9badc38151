package com.ss001.ss001004;

/**
 * One enemy's state. p and v are created in the constructor and stay non-null until mFree.
 */
public class GENEMYDATA {
	MFPLONG3D p;//位置データ（[z][y][x]の順）
	MFPLONG3D v;//速度データ（[z][y][x]の順）
	int    type;	//敵種類(慣性　ホーミングなど)
	int    kind;	//デザイン種類
	float  actv;//回転操作量
	float  actvw;//回転操作量ワーク
	int    wait_s;	//待ちカウンター
	int    wait_w;	//待ちカウンターワーク
	int    gcount;//速度制御用カウンター
	int    movv;//移動量
	int    movvw;//移動量ワーク
	int    vabs;	//絶対速度
	int    param;//パラメータ用変数
	int    status;//状態
	
	int bmpid;//ＩＤ
	int bmpid_e;//反転ＩＤ
	int bmpid_s;//点滅ＩＤ
	int bmpid_kakusi;//隠しＩＤ
//ＤＩＶＩＮＩＴ用	
	int bmpid_sub;
	int point;//得点
	int f;//有効無効フラグ
	int feid;//拡散タイミング
	
	public GENEMYDATA(){
		p = new MFPLONG3D();
		v = new MFPLONG3D();
	}
	/**
	 * After this p and v are null, so the record must not be used again.
	 */
	public void mFree(){
		if(p != null) p = null;
		if(v != null) v = null;
	}
}
