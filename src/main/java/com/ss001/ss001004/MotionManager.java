package com.ss001.ss001004;

import android.content.Context;

public class MotionManager {

	// 命令番号
	private final int MC_MS = 0x01;
	private final int MC_PI = 0x02;
	private final int MC_VI = 0x03;
	private final int MC_AI = 0x04;
	private final int MC_RI = 0x05;
	private final int MC_TI = 0x06;
	private final int MC_DR = 0x07;
	private final int MC_DT = 0x08;
	private final int MC_CI = 0x09;
	private final int MC_DC = 0x0a;
	private final int MC_PJ = 0x0b;
	private final int MC_SD = 0x0c;
	private final int MC_VE = 0x0d;
	private final int MC_EI = 0x0e;
	private final int MC_DE = 0x0f;
	private final int MC_AM = 0x10;
	private final int MC_CA = 0x11;
	private final int MC_S1 = 0x12;
	private final int MC_S2 = 0x13;
	private final int MC_S3 = 0x14;
	private final int MC_S4 = 0x15;
	private final int MC_BI = 0x16;
	private final int MC_BA = 0x17;
	private final int MC_FI = 0x18;
	private final int MC_DF = 0x19;
	private final int MC_LI = 0x65;
	private final int MC_TR = 0x66;
	private final int MC_CR = 0x67;
	private final int MC_RA = 0x68;
	private final int MC_LN = 0x69;
	private final int MC_BR = 0x6a;
	private final int MC_AN = 0x6b;
	private final int MC_OT = 0x6c;
	private final int MC_CW = 0x6d;
	private final int MC_ML = 0x6e;
	private final int MC_CP = 0x6f;
	private final int MC_GT = 0x70;
	private final int MC_GP = 0x71;
	private final int MC_GW = 0x72;
	private final int MC_QW = 0x73;
	private final int MC_OS = 0x74;
	private final int MC_WA = 0x75;
	private final int MC_SM = 0x76;
	private final int MC_OU = 0x77;
	private final int MC_LM = 0x78;
	private final int MC_SF = 0x79;
	private final int MC_GI = 0x7a;
	private final int MC_GF = 0x7b;
	private final int MC_LL = 0x7c;
	private final int MC_PV = 0x7d;
	private final int MC_WV = 0x7e;
	private final int MC_TC = 0x7f;
	private final int MC_CC = 0x80;
	private final int MC_LC = 0x81;
	private final int MC_BB = 0x82;
	private final int MC_LB = 0x83;
	private final int MC_CH = 0x84;
	private final int MC_AT = 0x85;
	private final int MC_AL = 0x86;
	private final int MC_AF = 0x87;
	private final int MC_RO = 0x88;
	private final int MC_MG = 0x89;
	private final int MC_AR = 0x8a;
	private final int MC_GR = 0x8b;
	private final int MC_LP = 0xc8;
	private final int MC_NP = 0x2328;
	private final int MC_END = 0x270f;

	private int MPOINT = 1024; // X軸、Ｙ軸用　小数点以下の点数
	/**
	 * MPOINT times 256.
	 */
	private int MPOINT256 = 262144; // 256の場合
	private int CP20TO10 = 32;
	private int MR_MCONT = 0; // 次のアニメーションへ遷移
	private int MR_MEND = (0 - 1); // アニメーション次のアニメーションナンバーを指定せずアニメーション終了
	/**
	 * Shares the value 0 with MR_MCONT.
	 */
	private int MR_REPEAT = 0; // アニメーションナンバーを指定して繰り返し処理
	private int MR_THRUGH = 1; // アニメーションナンバーを指定して一度だけ処理

	private int COM_NUMBER = 65536; // 普遍数を表す
	private int COM_NUMBER2 = COM_NUMBER * 2; // 間接普遍数を表す

	private int VC_DIRECTION = 0; // 方向値による重力フラグ
	private int VC_FIXED = 1; // 固定値重力加速度
	private int VC_POINT = 1; // 重心座標による重力フラグ
	private int VC_ANTPOINT = 3; // 反重心座標による重力フラグ
	private int VC_UNTOUCH = 4; // 非接触状態の重心座標による重力フラグ

	private int TFDATAMAX = 512 * 4; // テーブルの要素数
	// Length from circle center to rim
	private int MCOSC1 = 100;
	private int MCOSC2 = 100;

	// 内部最大は64命令
	public class MOTIONDATA {
		public int n;
		public MOTIONCHIP[] mc;

		public MOTIONDATA() {
			n = 0;
			mc = new MOTIONCHIP[64];
			for (int i = 0; i < 64; i++) {
				mc[i] = new MOTIONCHIP();
			}
		}

		public void mFree() {
			for (int n = 0; n < 64; n++) {
				mc[n] = null;
			}
			mc = null;
		}
	}

	private PARAMDATA tempparam;

	int mmax;
	MotionManager.MOTIONDATA[] md;
	int AtnTB[];
	int CosTB[];
	int SinTB[];
	int GTIndex[];
	int GTlut[];
	int minx;
	int maxx;
	int miny;
	int maxy;
	int reptop;
	int repbottom;
	int repleft;
	int repright;
	int reptop2;
	int repbottom2;
	int repleft2;
	int repright2;
	int pidata;
	int seed1;
	int seed2;
	int seed1s;
	int seed2s;
	int tinter;

	// コンストラクタ
	public MotionManager(Context context, float top, float bottom, float left,
			float right) {
		tempparam = new PARAMDATA();
		// The 128 here must match the loop count in mFree.
		md = new MOTIONDATA[128];
		for (int j = 0; j < 128; j++) {
			md[j] = new MOTIONDATA();
		}
		// Tables are sized to TFDATAMAX (2048) before loading.
		AtnTB = new int[TFDATAMAX];
		CosTB = new int[TFDATAMAX];
		SinTB = new int[TFDATAMAX];
		GTIndex = new int[8];
		GTlut = new int[1024];
		// マップ座標　指定
		mmax = 0;
		// Bounds become fixed point with 1/1024 steps, e.g. top 0 and bottom 100 give miny 0 and
		// maxy 102400.
		minx = (int) (left * (float) MPOINT);
		maxx = (int) (right * (float) MPOINT);
		miny = (int) (top * (float) MPOINT);
		maxy = (int) (bottom * (float) MPOINT);
		// Inner edges sit 16 units (16384) inside the bounds; with the example above reptop is
		// 16384 and repbottom is 86016.
		reptop = miny + 16 * MPOINT;
		repbottom = maxy - 16 * MPOINT;
		repleft = minx + 16 * MPOINT;
		repright = maxx - 16 * MPOINT;
		// Outer edges extend half the span past each bound; with the example above reptop2 is
		// -51200 and repbottom2 is 153600.
		reptop2 = miny - (maxy - miny) / 2;
		repbottom2 = maxy + (maxy - miny) / 2;
		repleft2 = minx - (maxx - minx) / 2;
		repright2 = maxx + (maxx - minx) / 2;
		// Pi in 1/MPOINT units, truncated to 3216.
		pidata = (int) ((float) MPOINT * 3.141592f);

		// テーブル　初期化
		loadMTBFile(context, "AtnTable.txt", AtnTB);
		loadMTBFile(context, "CosTable.txt", CosTB);
		loadMTBFile(context, "SinTable.txt", SinTB);
		loadMTFile(context);
		// 乱数シード初期値
		seed1s = seed1 = 76991;
		seed2s = seed2 = 34693;
		tinter = 1024;
	}

	public void mFree() {
		if (tempparam != null) {
			tempparam.mFree();
			tempparam = null;
		}
		if (md != null) {
			for (int j = 0; j < 128; j++) {
				if (md[j] != null) {
					md[j] = null;
				}
			}
			md = null;
		}
		if (AtnTB != null) {
			AtnTB = null;
		}
		if (CosTB != null) {
			CosTB = null;
		}
		if (SinTB != null) {
			SinTB = null;
		}
		if (GTIndex != null) {
			GTIndex = null;
		}
		if (GTlut != null) {
			GTlut = null;
		}
	}

	// （モーションコントロール系）
	// 次のデータへの繰り返し
	private int endCom(OBJDATA obj) {
		// Both endCom and quicknextCom advance mindex and set init_f; only the return value
		// differs, MR_THRUGH here and MR_REPEAT there.
		obj.mindex++;
		obj.init_f = true;
		return MR_THRUGH;
	}

	private int contCom() { // 次のデータへの繰り返し
		return MR_THRUGH;
	}

	private int quicknextCom(OBJDATA obj) { // 中断し終了
		obj.mindex++;
		obj.init_f = true;
		return MR_REPEAT;
	}

	/**
	 * Values at or above COM_NUMBER2 (131072) are variable references into obj.val, e.g. 131075
	 * reads val[3] as stored; smaller values are literals scaled to 1/MPOINT, e.g. 1.5 gives 1536.
	 */
	private int exchangeLParam(OBJDATA obj, float d) { // 数値の変換ルーチン
		if (d >= 0 && d >= COM_NUMBER2)
			return obj.val[(int) (d - COM_NUMBER2)]; // 変数の場合
		else
			return (int) ((float) MPOINT * d); // なみ数値
	}

	/**
	 * Same split as exchangeLParam, but returns whole units: a variable holding 3072 gives 3, and
	 * a literal 2.7 truncates to 2.
	 */
	private int exchangeIParam(OBJDATA obj, float d) { // 数値の変換ルーチン
		// 1/MPOINTを残したまま、整数化
		int t;
		if (d >= 0 && d >= COM_NUMBER2)
			t = obj.val[(int) (d - COM_NUMBER2)] / MPOINT; // 変数の場合
		else
			t = (int) d; // なみ数値
		return t;
	}

	// obj:対象のオブジェクト
	public int actionMotion(OBJDATA obj) {
		return actionMotion(obj, 0, 0, 0, 0, null);
	}

	// obj:対象のオブジェクト,s:デバック用種別フラグ,ax:デバック用ｘ加速度,ay:デバック用ｙ加速度
	public int actionMotion(OBJDATA obj, int sncnt, int s, int ax, int ay,
			SndMan sy) {
		return actionMotion(obj, sncnt, s, ax, ay, null, sy);
	}

}
