/*
 * Runs scripted motion for objects in fixed-point arithmetic. The constructor scales the play-area
 * bounds by MPOINT, loads arctangent, cosine and sine tables from the app assets, and parses
 * MotionTable.txt into sequences of command chips, with GTIndex and GTlut mapping an object's kind
 * and type to its sequence. On each call, actionMotion runs the chip at the object's mindex
 * against its position, velocity, acceleration, rotation, scale, colour and image id. One-shot
 * chips chain straight to the next chip, while longer ones keep their state in the object and
 * resume on later calls. Every rate is scaled by the shared time step tinter, angles count 256 *
 * MPOINT per turn, and two seeded generators supply the randomness.
 */
package com.ss001.ss001004;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Shared state here is the scripts, tables, bounds, seeds and tinter; everything a running chip
 * keeps between calls is stored in the OBJDATA it is given.
 */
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
	/**
	 * Codes from 0x65 on mostly run over several calls: each sets itself up while init_f is true,
	 * then returns contCom until done. Most codes below 0x20 apply at once and chain to the next
	 * chip in the same call.
	 */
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
	/**
	 * Never named in the script text: the loader writes this code for each closing brace, with the
	 * repeat count, nesting level and loop start as p1 to p3.
	 */
	private final int MC_LP = 0xc8;
	private final int MC_NP = 0x2328;
	/**
	 * Appended after the last chip of every sequence. It has no case of its own, so it reaches the
	 * default branch, which leaves mindex in place and returns MR_MEND on each later call.
	 */
	private final int MC_END = 0x270f;

	/**
	 * Fixed-point scale for positions, speeds and parameters: a stored 1536 means 1.5 units, and
	 * exchangeLParam multiplies script numbers by it.
	 */
	private int MPOINT = 1024; // X軸、Ｙ軸用　小数点以下の点数
	/**
	 * Full turn in angle units (256 * MPOINT). Angle sums add it before % so a negative result
	 * wraps up, e.g. -1024 becomes 261120.
	 */
	private int MPOINT256 = 262144; // 256の場合
	/**
	 * Pre-divisor for distance math: components are divided by 32 before squaring, and sqrtf
	 * multiplies its root by 32. A 100-unit distance is 102400, whose square would overflow an
	 * int, while 3200 squared is 10240000.
	 */
	private int CP20TO10 = 32;
	private int MR_MCONT = 0; // 次のアニメーションへ遷移
	private int MR_MEND = -1; // アニメーション次のアニメーションナンバーを指定せずアニメーション終了
	/**
	 * Shares the value 0 with MR_MCONT. In actionMotion the chip loop repeats while es holds this
	 * value, so a chip that returns it lets the next chip run in the same call; MR_THRUGH ends the
	 * call.
	 */
	private int MR_REPEAT = 0; // アニメーションナンバーを指定して繰り返し処理
	private int MR_THRUGH = 1; // アニメーションナンバーを指定して一度だけ処理

	private int COM_NUMBER = 65536; // 普遍数を表す
	/**
	 * A script item written $n parses to COM_NUMBER2 + n. Both exchange helpers map any value at
	 * or above COM_NUMBER2 to obj.val[n], so $3 reads slot 3.
	 */
	private int COM_NUMBER2 = COM_NUMBER * 2; // 間接普遍数を表す

	private int VC_DIRECTION = 0; // 方向値による重力フラグ
	private int VC_FIXED = 1; // 固定値重力加速度
	private int VC_POINT = 1; // 重心座標による重力フラグ
	private int VC_ANTPOINT = 3; // 反重心座標による重力フラグ
	private int VC_UNTOUCH = 4; // 非接触状態の重心座標による重力フラグ

	/**
	 * Length of each lookup table. atnfX spreads its indices 0 to 2048 over a full turn, and the
	 * trig helpers read only even indices.
	 */
	private int TFDATAMAX = 512 * 4; // テーブルの要素数
	// Length from circle center to rim
	private int MCOSC1 = 100;
	/**
	 * MC_OS uses MCOSC1 as the least horizontal distance to its turning point and MCOSC2 as the
	 * least vertical drop, both in whole units before scaling by MPOINT.
	 */
	private int MCOSC2 = 100;

	/**
	 * Scratch holder that analparam refills for each parsed command; checkCom copies its values
	 * into the chip right away.
	 */
	private PARAMDATA tempparam;

	/**
	 * Count of sequence lines read by loadMTFile, set once the file ends.
	 */
	int mmax;
	/**
	 * Parsed sequences, indexed by the value actionMotion derives from GTIndex and GTlut.
	 */
	MotionManager.MOTIONDATA[] md;
	/**
	 * Lookup tables read from assets, each value scaled by MPOINT. AtnTB holds slopes searched by
	 * atnfX; the other two feed cosfTh and sinfTh.
	 */
	int AtnTB[];
	int CosTB[];
	int SinTB[];
	/**
	 * Per kind (0 to 7), the sequence index at which that kind's type-0 header was read.
	 */
	int GTIndex[];
	/**
	 * kind * 128 + type maps to an offset added to GTIndex[kind]. It starts as the identity, so a
	 * kind with no headers maps type t straight to sequence t.
	 */
	int GTlut[];
	/**
	 * Play-area bounds in MPOINT units, set from the constructor arguments.
	 */
	int minx;
	int maxx;
	int miny;
	int maxy;
	/**
	 * Wrap targets 16 units inside each bound, used by chengeareaReplaceMotion.
	 */
	int reptop;
	int repbottom;
	int repleft;
	int repright;
	/**
	 * Wrap bounds reaching half the span past each edge, used by chengeareaReplaceMotion2.
	 */
	int reptop2;
	int repbottom2;
	int repleft2;
	int repright2;
	/**
	 * Pi in MPOINT units, 3216; turning rates divide by it to turn radians into angle units.
	 */
	int pidata;
	/**
	 * Two seed pairs: lrand advances seed1 and seed2, lrands advances seed1s and seed2s, so the
	 * randomness in MC_AR does not shift the other stream.
	 */
	int seed1;
	int seed2;
	int seed1s;
	int seed2s;
	/**
	 * Time step for each call: 1024 means one full step, and most per-call changes are multiplied
	 * by tinter / MPOINT.
	 */
	int tinter;

	// コンストラクタ
	public MotionManager(Context context, float top, float bottom, float left,
			float right) {
		tempparam = new PARAMDATA();
		// Fixed capacity: the loader writes sequence line i into md[i], so the script must hold no
		// more than 128 sequence lines.
		md = new MOTIONDATA[128];
		for (int j = 0; j < 128; j++) {
			md[j] = new MOTIONDATA();
		}
		AtnTB = new int[TFDATAMAX];
		CosTB = new int[TFDATAMAX];
		SinTB = new int[TFDATAMAX];
		GTIndex = new int[8];
		// Eight kinds of 128 types each.
		GTlut = new int[1024];
		// マップ座標　指定
		mmax = 0;
		// Bounds become fixed point: left 0 and right 480 give minx 0 and maxx 491520.
		minx = (int) (left * MPOINT);
		maxx = (int) (right * MPOINT);
		miny = (int) (top * MPOINT);
		maxy = (int) (bottom * MPOINT);
		// Wrap targets sit 16 units in from each edge.
		reptop = miny + 16 * MPOINT;
		repbottom = maxy - 16 * MPOINT;
		repleft = minx + 16 * MPOINT;
		repright = maxx - 16 * MPOINT;
		// For top 0 and bottom 800, reptop2 is -400 units and repbottom2 is 1200 units.
		reptop2 = miny - (maxy - miny) / 2;
		repbottom2 = maxy + (maxy - miny) / 2;
		repleft2 = minx - (maxx - minx) / 2;
		repright2 = maxx + (maxx - minx) / 2;
		// (int)(1024 * 3.141592f) truncates to 3216.
		pidata = (int) (MPOINT * 3.141592f);

		// テーブル　初期化
		loadMTBFile(context, "AtnTable.txt", AtnTB);
		loadMTBFile(context, "CosTable.txt", CosTB);
		loadMTBFile(context, "SinTable.txt", SinTB);
		// Must come after the bounds are set: analparam turns the T, B, L, R, C and H prefixes
		// into positions from minx, maxx, miny and maxy.
		loadMTFile(context);
		// 乱数シード初期値
		seed1s = seed1 = 76991;
		// Both streams start from the same seeds, so lrand and lrands give the same sequence until
		// their call counts differ.
		seed2s = seed2 = 34693;
		// One full step per call until setInter changes it.
		tinter = 1024;
	}

	/**
	 * Drops every table and sequence reference. actionMotion and the helpers use them without null
	 * checks, so call this only once the manager is no longer used.
	 */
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
		// Finishes a multi-call chip: the next chip starts with init_f set so it runs its set-up,
		// but MR_THRUGH stops the chip loop, so that chip first runs on the next call.
		obj.mindex++;
		obj.init_f = true;
		return MR_THRUGH;
	}

	/**
	 * Keeps the current chip and stops the loop; the same chip runs again on the next call with
	 * init_f false.
	 */
	private int contCom() { // 次のデータへの繰り返し
		return MR_THRUGH;
	}

	/**
	 * Finishes an instant chip: MR_REPEAT keeps the loop going, so the next chip runs within this
	 * same call, with init_f set.
	 */
	private int quicknextCom(OBJDATA obj) { // 中断し終了
		obj.mindex++;
		obj.init_f = true;
		return MR_REPEAT;
	}

	/**
	 * Fixed-point form of a parameter: a plain number is scaled by MPOINT, so 1.5 gives 1536 and
	 * -4 gives -4096. A $n value returns obj.val[n] as stored, with no scaling.
	 */
	private int exchangeLParam(OBJDATA obj, float d) { // 数値の変換ルーチン
		if (d >= 0 && d >= COM_NUMBER2)
			return obj.val[(int) (d - COM_NUMBER2)]; // 変数の場合
		else
			return (int) (MPOINT * d); // なみ数値
	}

	/**
	 * Integer form of a parameter: a plain number is cast, truncating toward zero, so 2.7 gives 2
	 * and -2.7 gives -2. A $n value gives obj.val[n] / MPOINT, so a stored 3072 gives 3.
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
		// Passes null for both managers, so the object's script must not reach a code that spawns
		// or plays a sound (MC_AM, MC_WV, MC_RO, MC_MG).
		return actionMotion(obj, 0, 0, 0, 0, null);
	}

	// obj:対象のオブジェクト, pxx, pyy, ex, ey, se: as in the seven-argument form, with no OBJManager
	public int actionMotion(OBJDATA obj, int pxx, int pyy, int ex, int ey,
			SndMan se) {
		// The OBJManager is null here, so codes that spawn through m (MC_AM, MC_WV, MC_RO, MC_MG)
		// must not fire through this form.
		return actionMotion(obj, pxx, pyy, ex, ey, null, se);
	}

	/**
	 * One script command: the code and up to four parameters as parsed floats; parameters the
	 * command does not take stay 0.
	 */
	public class MOTIONCHIP {
		public int mcode; // コントロールモーションコード
		public float p1, p2, p3, p4;

		public MOTIONCHIP() {
			mcode = 0;
			p1 = 0;
			p2 = 0;
			p3 = 0;
			p4 = 0;
		}
	};

	/**
	 * Runs the object's current chip and, while chips finish at once, the ones after it. pxx, pyy
	 * and ex, ey are two reference points: many commands aim at the first and pin to or circle the
	 * second. ex and ey also serve as bit flags for MC_SF and per-call offsets for MC_AN and
	 * MC_AR. Returns MR_MCONT, or MR_MEND when a halting code stopped the script.
	 */
	public int actionMotion(OBJDATA of, int pxx, int pyy,
							int ex, int ey, OBJManager m, SndMan se) { // モーション実行
		int mcode; // モーションコード
		int p1, p2, p3;
		int lp1, lp2, lp3, lp4; // MFPLONG用パラメータ
		int tx, ty; // 自機座標

		int nitr, i, j, k, seq, prevth;
		// mreg, ereg and xx, yy are the two points moved into the object's frame, where p + scr is
		// the on-screen position; a few codes compare ex and ey with p unconverted.
		tx = pxx - of.scr.x;
		ty = pyy - of.scr.y;

		int es = MR_REPEAT;
		int ps = MR_MCONT;
		int mreg = tx;
		int ereg = ty;
		int xx = ex - of.scr.x;
		int yy = ey - of.scr.y;
		// The loop keeps running commands while a case leaves es at MR_REPEAT. ps stays MR_MCONT
		// unless MC_SF or an unknown code sets MR_MEND.
		while (es == MR_REPEAT) {
			// Sequence lookup, e.g. kind 1, type 5 reads GTlut[133] plus GTIndex[1]. It is redone
			// on each pass, so mindex always indexes the chips of that sequence.
			seq = GTlut[(of.mkind * 128) + of.mtype] + GTIndex[of.mkind];
			mcode = md[seq].mc[of.mindex].mcode;
			// Each parameter is read in both forms; codes use p1 to p3 as counts or indices and
			// lp1 to lp4 as fixed-point values.
			p1 = exchangeIParam(of, md[seq].mc[of.mindex].p1);
			p2 = exchangeIParam(of, md[seq].mc[of.mindex].p2);
			p3 = exchangeIParam(of, md[seq].mc[of.mindex].p3);
			lp1 = exchangeLParam(of, md[seq].mc[of.mindex].p1);
			lp2 = exchangeLParam(of, md[seq].mc[of.mindex].p2);
			lp3 = exchangeLParam(of, md[seq].mc[of.mindex]
				.p3);
			lp4 = exchangeLParam(of, md[seq].mc[of.mindex]
				.p4);

			switch (mcode) {
				case MC_MS: // 繰り返し終了
					// Clears the eight loop counters so every MC_LP slot starts idle again.
					for (j = 0; j < 8; j++)
						of.LMC[j] = -1;
					es = quicknextCom(of);
					break;

				case MC_PI: // メモリ指定移動
					of.p.x = lp1;
					of.p.y = lp2;
					es = quicknextCom(of);
					break;
				case MC_VI: // 速度指定
					of.v.x = lp1;
					of.v.y = lp2;
					of.v.z = lp3;
					es = quicknextCom(of);
					break;
				case MC_AI: // 加速度指定
					of.a.x = lp1;
					of.a.y = lp2;
					es = quicknextCom(of);
					break;
				case MC_RI: // 回転指定
					of.r.z = lp1;
					es = quicknextCom(of);
					break;
				case MC_TI: // 回転指定
					of.r.y = lp1;
					es = quicknextCom(of);
					break;
				case MC_DR: // 角加速度指定
					of.dr.z = lp1;
					es = quicknextCom(of);
					break;
				case MC_DT: // 角加速度指定
					of.dr.y = lp1;
					es = quicknextCom(of);
					break;
				case MC_CI: // 回転指定
					of.r.x = lp1;
					es = quicknextCom(of);
					break;
				case MC_DC: // 角加速度指定
					of.dr.x = lp1;
					es = quicknextCom(of);
					break;
				case MC_PJ: // 加算移動
					of.p.x += lp1;
					of.p.y += lp2;
					es = quicknextCom(of);
					break;
				case MC_VE: // フレームショット
					// Points from (ex, ey + lp1) to the object, so the shot moves away from that
					// point. With an offset of 3 and 4 units, the scaled parts 96 and 128 give
					// sqrtf(25600) = 5120; the unit x part is 3072 * 1024 / 5120 = 614, so lp2 =
					// 2048 gives v.x 1228.
					tx = of.p.x + of.scr.x - ex;
					ty = of.p.y + of.scr.y - (ey + (lp1));
					j = sqrtf((tx / CP20TO10) * (tx / CP20TO10)
						+ (ty / CP20TO10) * (ty / CP20TO10));
					// A zero distance has no direction, so motion is cleared instead of dividing
					// by zero.
					if (j <= 0) {
						of.v.x = of.v.y = of.a.x = of.a.y = 0;
					} else {
						of.v.x = (tx * MPOINT / j) * lp2
							/ MPOINT;
						of.v.y = (ty * MPOINT / j) * lp2
							/ MPOINT;
						of.a.x = (tx * MPOINT / j) * lp3
							/ MPOINT;
						of.a.y = (ty * MPOINT / j) * lp3
							/ MPOINT;
					}
					es = quicknextCom(of);
					break;
				case MC_EI: // スケール指定
					of.exp.x = lp1;
					of.exp.y = lp2;
					of.exp.z = lp3;
					es = quicknextCom(of);
					break;
				case MC_DE: // 回転拡大指定
					of.de.x = lp1;
					of.de.y = lp2;
					of.de.z = lp3;
					es = quicknextCom(of);
					break;
				case MC_NP: // 何もしない
					// Holds here for good: mindex never advances, so the script idles on this chip
					// each call.
					if (of.init_f)
						of.init_f = false;
					es = contCom();
					break;
				// Counter slot p2 is idle at -1. The first visit loads p1, and every visit then
				// decrements it. MC_MS resets only slots 0 to 7.
				case MC_LP: // ループカウント
					nitr = p2;
					if (of.LMC[nitr] < 0)
						of.LMC[nitr] = p1;
					of.LMC[nitr]--;
					// For a loop written {...}(3), p1 is 3: the counter goes 3 to 2 and jumps
					// back, 2 to 1 and jumps back, then 1 to 0 and moves on, so the body runs
					// three times.
					if (of.LMC[nitr] == 0) { // ループカウントゼロ
						of.LMC[nitr] = -1;
						es = quicknextCom(of);
					} else {
						// p3 is the chip index recorded at the opening brace; MR_REPEAT runs the
						// body again in this same call until a chip in it stops the loop.
						of.mindex = p3;
						of.init_f = true;
						es = MR_REPEAT;
					}
					break;
				case MC_AM: // 1発自機狙い弾
					// k is in 0 to 999 and fires when k <= p2, so p2 = 499 fires on about half the
					// calls.
					k = lrandMinMax(0, 999);
					if (k <= p2) {
						// p1 picks the spawn indices: 1 gives 33 to 37, 2 gives 1 to 16, 3 gives
						// 17 to 32, and any other value gives 0.
						if (p1 == 1) {  // 拡散
							for (j = 0; j < 5; j++) {
								m.makeMTNindex(33 + j,
									of.p.x, of.p.y,
									(int) (16.0F * MPOINT), 0, 1.0F);
							}
						} else if (p1 == 2) {  // 拡散
							for (j = 0; j < 16; j++) {
								m.makeMTNindex(1 + j,
									of.p.x, of.p.y,
									(int) (16.0F * MPOINT), 0, 1.0F);
							}
						} else if (p1 == 3) {  // 円形弾蒔き
							for (j = 0; j < 16; j++) {
								m.makeMTNindex(17 + j,
									of.p.x, of.p.y,
									(int) (16.0F * MPOINT), 0, 1.0F);
							}
						} else {  // 単発
							m.makeMTNindex(0,
								of.p.x, of.p.y,
								(int) (16.0F * MPOINT), 0, 1.0F);
						}
						se.setSE(SndMan.SID.SEID_ESHOOT, of.p.x);
					}
					es = quicknextCom(of);
					break;
				case MC_CA: // 加速度速度設定とフリップ
					// Each non-zero parameter replaces the size of a component while keeping its
					// current sign; a zero parameter leaves that component alone.
					if (lp1 != 0)  // x velo
						if (of.v.x < 0)
							of.v.x = -lp1;
						else
							of.v.x = lp1;
					if (lp2 != 0)  // y velo
						if (of.v.y < 0)
							of.v.y = -lp2;
						else
							of.v.y = lp2;
					if (lp3 != 0)  // x acc
						if (of.a.x < 0)
							of.a.x = -lp3;
						else
							of.a.x = lp3;
					if (lp4 != 0)  // y acc
						if (of.a.y < 0)
							of.a.y = -lp4;
						else
							of.a.y = lp4;
					es = quicknextCom(of);
					break;
				case MC_S1: // ベクトル指定
					// Signs come from which side of (ex, ey) the object is on, using ex and ey
					// unconverted; a zero parameter leaves that component alone.
					if (lp1 != 0)
						if (of.p.x > ex)
							of.v.x = -lp1;
						else
							of.v.x = lp1;
					if (lp2 != 0)
						if (of.p.y > ey)
							of.v.y = -lp2;
						else
							of.v.y = lp2;
					if (lp3 != 0)
						if (of.p.x > ex)
							of.a.x = -lp3;
						else
							of.a.x = lp3;
					if (lp4 != 0)
						if (of.p.y > ey)
							of.a.y = -lp4;
						else
							of.a.y = lp4;
					es = quicknextCom(of);
					break;
				case MC_S2: // 目標座標指定１
					k = p2;
					// p2 widens the aim by a random whole number of units in -p2 to p2 on x. mreg
					// stays changed for the rest of this call, so later chips and SetDirRtnMotion
					// see the shifted target.
					if (k > 0) {
						mreg += lrandMinMax(-k, +k) * MPOINT;
					}
					of.px2 = mreg - of.p.x;
					of.py2 = ereg - of.p.y;
					j = sqrtf((of.px2 / CP20TO10)
						* (of.px2 / CP20TO10)
						+ (of.py2 / CP20TO10)
						* (of.py2 / CP20TO10));
					if (j <= 0) {
						of.v.x = of.v.y = 0;
					} else {
						// Unit direction times speed: (px2 * MPOINT / j) is the unit part scaled
						// by MPOINT, and dividing it and lp1 by 32 each before multiplying keeps
						// the product within int range.
						of.v.x = (of.px2 * MPOINT / j)
							/ CP20TO10
							* (lp1 / CP20TO10);
						of.v.y = (of.py2 * MPOINT / j)
							/ CP20TO10
							* (lp1 / CP20TO10);
					}
					es = quicknextCom(of);
					break;
				case MC_S3: // 目標座標指定２
					k = p2;
					if (k > 0) {
						// Same as MC_S2 but aimed at ex, ey unconverted; the random shift changes
						// ex for the rest of this call, which later MC_SF bit tests also read.
						ex += lrandMinMax(-k, +k) * MPOINT;
					}
					of.px2 = ex - of.p.x;
					of.py2 = ey - of.p.y;
					j = sqrtf((of.px2 / CP20TO10)
						* (of.px2 / CP20TO10)
						+ (of.py2 / CP20TO10)
						* (of.py2 / CP20TO10));
					if (j <= 0) {
						of.v.x = of.v.y = 0;
					} else {
						of.v.x = (of.px2 * MPOINT / j)
							/ CP20TO10
							* (lp1 / CP20TO10);
						of.v.y = (of.py2 * MPOINT / j)
							/ CP20TO10
							* (lp1 / CP20TO10);
					}
					es = quicknextCom(of);
					break;
				case MC_S4: // 速度乱数方向１
					// The target angle is rounded to the nearest quarter turn through
					// getBmpidFromRnd type 3 and scaled back, so a bucket of 1 gives 64 * MPOINT.
					j = atnfX(mreg - of.p.x, ereg - of.p.y); // 目標角度
					j = getBmpidFromRnd(j, 3) * 64 * MPOINT;
					// Rotating (0, -lp1) by that angle through rollxTh and rollyTh gives a
					// velocity of size lp1.
					of.v.x = rollxTh(j, 0, -lp1);
					of.v.y = rollyTh(j, 0, -lp1);
					es = quicknextCom(of);
					break;
				case MC_BI: // bmpid指定
					of.bmpid = p1;
					es = quicknextCom(of);
					break;
				case MC_BA: // bmpid加算
					of.bmpid += p1;
					es = quicknextCom(of);
					break;
				case MC_FI: // face指定
					of.face.r = lp1;
					of.face.g = lp2;
					of.face.b = lp3;
					of.face.a = lp4;
					es = quicknextCom(of);
					break;
				case MC_DF: // face差
					of.dface.r = lp1;
					of.dface.g = lp2;
					of.dface.b = lp3;
					of.dface.a = lp4;
					es = quicknextCom(of);
					break;
				case MC_LI: { // 距離指定移動
					// Set-up on the first call of this chip: the limit is kept as a squared
					// distance in the same /32 form as the per-call check, e.g. 100 units gives
					// 3200 squared = 10240000, and the start point goes into px2, py2, pz2.
					if (of.init_f) {
						of.prm[0] = (lp1 / CP20TO10)
							* (lp1 / CP20TO10);
						of.px2 = of.p.x;
						of.py2 = of.p.y;
						of.pz2 = of.p.z;
						of.init_f = false;
					}
					SetDirPtcMotion(of);
					SetDirTwtMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					basemoveMotion(of);
					// Squared distance travelled from the start, z included; the chip ends once it
					// reaches the limit or RsnCheckMotion finds the object off the area.
					j = ((of.p.x - of.px2)
						/ CP20TO10)
						* ((of.p.x - of.px2)
						/ CP20TO10)
						+ ((of.p.y - of.py2)
						/ CP20TO10)
						* ((of.p.y - of.py2)
						/ CP20TO10)
						+ ((of.p.z - of.pz2)
						/ CP20TO10)
						* ((of.p.z - of.pz2)
						/ CP20TO10);
					if (of.prm[0] <= j) // モーション終了
						es = endCom(of);
					else {
						if (RsnCheckMotion(of)) // モーション終了
							es = endCom(of);
						else
							es = contCom();
					}
				}
				break;
				case MC_TR: { // ロール移動
					if (of.init_f) {
						// lp2 is the signed sweep angle and lp1 the radius. px2, py2 is the circle
						// centre, lp1 away along the perpendicular of v picked by the sign of lp2,
						// and ax2, ay2 is the offset from that centre to the object.
						of.prm[1] = lp2;
						j = sqrtf((of.v.x / CP20TO10)
							* (of.v.x / CP20TO10)
							+ (of.v.y / CP20TO10)
							* (of.v.y / CP20TO10));
						if (of.prm[1] < 0) {
							tx = of.v.y;
							ty = -of.v.x;
						} else {
							tx = -of.v.y;
							ty = of.v.x;
						}
						// A zero speed is replaced by MPOINT so the divisions below are defined.
						if (j == 0)
							j = MPOINT;
						of.ax2 = -(tx * (lp1 * MPOINT / j)
							/ MPOINT);
						of.ay2 = -(ty * (lp1 * MPOINT / j)
							/ MPOINT);
						of.px2 = of.p.x - of.ax2;
						of.py2 = of.p.y - of.ay2;
						of.prm[5] = atnfX(of.v.x, of.v.y);

						// prm[6] is the end angle, start heading plus sweep, wrapped into 0 to
						// MPOINT256.
						of.prm[6] = (MPOINT256 + of.prm[5] + of.prm[1]) % MPOINT256;
						// Angular rate per step: speed / radius radians, divided by 2 pi and times
						// 256 * MPOINT. For speed 4 units and radius 64 units: 4096 * 1024 / 2 /
						// 65536 = 32, times 1024 is 32768, / 3216 is 10, times 256 is 2560, about
						// 102 steps per turn.
						of.prm[7] = (j * MPOINT / 2 / lp1)
							* MPOINT / pidata * 256;
						// The rate takes the sign of the sweep so the angle runs toward the end
						// angle.
						if ((of.prm[1] < 0 && of.prm[7] > 0)
							|| (of.prm[1] > 0 && of.prm[7] < 0))
							of.prm[7] = -of.prm[7];
						of.prm[0] = of.prm[5];
						of.vx2 = of.v.x;
						of.vy2 = of.v.y;
						of.init_f = false;
					}
					prevth = of.prm[0];
					// Advances the current angle; the velocity and offset kept at set-up are
					// rotated by how far it has turned from the start heading, so the object
					// traces the circle.
					of.prm[0] = (MPOINT256 + of.prm[0]
						+ of.prm[7] * tinter / MPOINT)
						% MPOINT256;
					tx = of.prm[0];
					of.a.x = of.a.y = 0;
					ty = (MPOINT256 + of.prm[0] - (of.prm[5])) % MPOINT256;
					of.v.y = rollyTh(ty, of.vx2,
						of.vy2);
					of.v.x = rollxTh(ty, of.vx2,
						of.vy2);
					of.p.y = of.py2 + rollyTh(ty,
						of.ax2, of.ay2);
					of.p.x = of.px2 + rollxTh(ty,
						of.ax2, of.ay2);
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					chengeareaReplaceMotion2(of);
					// checkth reports whether the end angle lies between the last angle and this
					// one; then velocity and position snap to exactly the full sweep, removing any
					// overshoot.
					if (!checkth(prevth, tx, of.prm[6]))
						es = contCom();
					else {
						of.v.y = rollyTh(
							of.prm[1], of.vx2, of.vy2);
						of.v.x = rollxTh(
							of.prm[1], of.vx2, of.vy2);
						of.p.y = of.py2
							+ rollyTh(of.prm[1],
							of.ax2, of.ay2);
						of.p.x = of.px2
							+ rollxTh(of.prm[1],
							of.ax2, of.ay2);
						es = endCom(of);
					}
					break;
				}
				case MC_CR: {// 停止点指定
					if (of.init_f) {
						// lp1 is the distance from the object to the anchor px2, py2, placed to
						// the side given by the sign of lp2; prm[0] becomes the heading at which
						// the chip ends, the current heading plus lp2.
						of.prm[0] = lp2;
						if (of.prm[0] < 0) {
							tx = of.v.y;
							ty = -of.v.x;
						} else {
							tx = -of.v.y;
							ty = of.v.x;
						}
						j = sqrtf((tx / CP20TO10)
							* (tx / CP20TO10)
							+ (ty / CP20TO10)
							* (ty / CP20TO10));
						if (j == 0)
							j = MPOINT;
						i = (MPOINT * lp1 / j);
						of.px2 = of.p.x + tx * i
							/ MPOINT;
						of.py2 = of.p.y + ty * i
							/ MPOINT;
						of.prm[0] = (MPOINT256 + atnfX(of.v.x,
							of.v.y) + of.prm[0])
							% MPOINT256;
						// Spring factor: speed * 10 / radius squared in MPOINT units. Speed 4
						// units with radius 64 units gives 4096 * 1024 * 10 / 65536 = 640, times
						// 1024, / 65536 = 10.
						of.prm[1] = j * MPOINT * 10
							/ lp1 * MPOINT / lp1;
						of.init_f = false;
					}
					j = atnfX(of.v.x, of.v.y);
					// Acceleration pulls toward the anchor in proportion to the offset; the chip
					// ends once the heading sweeps past prm[0] between two calls.
					of.a.x = -(of.p.x - of.px2)
						* of.prm[1] / MPOINT;
					of.a.y = -(of.p.y - of.py2)
						* of.prm[1] / MPOINT;
					basemoveMotion(of);
					tx = atnfX(of.v.x, of.v.y);
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (!checkth(j, tx, of.prm[0]))
						es = contCom();
					else
						es = endCom(of);
					break;
				}
				case MC_RA: { // 自機狙い弾０
					// lp1 is the pull, |lp2| the stop radius, and a positive lp2 also snaps onto
					// the target on arrival. p3 picks the target: 0 the second point now, 1 the
					// first point now, 2 the first point as it was when the chip started.
					if (of.init_f) {
						of.prm[0] = lp1;
						if (lp2 < 0) {
							of.prm[1] = -lp2;
							of.prm[3] = -1;
						} else {
							of.prm[1] = lp2;
							of.prm[3] = 1;
						}
						of.prm[2] = p3;
						of.ax2 = mreg;
						of.ay2 = ereg;
						of.init_f = false;
					}
					switch (of.prm[2]) {
						case 0:
							of.px2 = -(of.p.x - xx);
							of.py2 = -(of.p.y - yy);
							break;
						case 1:
							of.px2 = -(of.p.x - mreg);
							of.py2 = -(of.p.y - ereg);
							break;
						case 2:
							of.px2 = -(of.p.x - of.ax2);
							of.py2 = -(of.p.y - of.ay2);
							break;
					}
					of.prm[8] = sqrtf((of.px2 / CP20TO10)
						* (of.px2 / CP20TO10)
						+ (of.py2 / CP20TO10)
						* (of.py2 / CP20TO10));
					// Within the stop radius: prm[8] and prm[1] are both in MPOINT units, since
					// sqrtf restores the /32 scale.
					if (of.prm[8] < of.prm[1]) {
						if (of.prm[3] > 0) {
							switch (of.prm[2]) {
								case 0:
									of.p.x = xx;
									of.p.y = yy;
									break;
								case 1:
									of.p.x = mreg;
									of.p.y = ereg;
									break;
								case 2:
									of.p.x = of.ax2;
									of.p.y = of.ay2;
									break;
							}
						}
						es = endCom(of);
						break;
					}
					// Acceleration of size lp1 along the unit vector to the target, built the same
					// way as the velocity in MC_S2.
					of.a.x = ((of.px2 * MPOINT / of.prm[8])
						/ CP20TO10)
						* (of.prm[0] / CP20TO10);
					of.a.y = ((of.py2 * MPOINT / of.prm[8])
						/ CP20TO10)
						* (of.prm[0] / CP20TO10);
					basemoveMotion(of);
					// Damping: each full step removes a tenth of the speed, e.g. 1000 becomes 900;
					// the clamp stops the step from flipping the sign.
					if (of.v.x > 0) {
						of.v.x -= (of.v.x * tinter / MPOINT)
							/ 10;
						if (of.v.x < 0)
							of.v.x = 0;
					} else if (of.v.x < 0) {
						of.v.x -= (of.v.x * tinter / MPOINT)
							/ 10;
						if (of.v.x > 0)
							of.v.x = 0;
					}
					if (of.v.y > 0) {
						of.v.y -= (of.v.y * tinter / MPOINT)
							/ 10;
						if (of.v.y < 0)
							of.v.y = 0;
					} else if (of.v.y < 0) {
						of.v.y -= (of.v.y * tinter / MPOINT)
							/ 10;
						if (of.v.y > 0)
							of.v.y = 0;
					}
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					es = contCom();
					break;
				}
				case MC_LN: // 敵と連動した加速の壁反射
					// Moves with the current velocity and no acceleration until the object leaves
					// the play area; it is then wrapped, put on the reptop line, and the chip
					// ends.
					if (of.init_f) {
						of.a.x = of.a.y = 0;
						of.init_f = false;
					}
					basemoveMotion(of);
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (chengeareaReplaceMotion(of)) {
						of.p.y = reptop;
						es = endCom(of);
					} else
						es = contCom();
					break;
				case MC_BR: { // 回転＋ベクトル弾;
					// Same circle as MC_TR with three extras: lp3 ties r.z to the sideways offset
					// from the centre, lp4 is added to prm[8] each call as a growing y drift, and
					// prm[3] keeps the rotation at set-up.
					if (of.init_f) {
						of.prm[4] = lp3;
						of.prm[1] = lp2;
						// Gets the same speed as MC_TR another way: sqrtf of v squared / MPOINT
						// finds v / 32, which sqrtf multiplies back by 32.
						j = sqrtf(of.v.x * of.v.x / MPOINT
							+ of.v.y * of.v.y / MPOINT);
						if (of.prm[1] < 0) {
							tx = of.v.y;
							ty = -of.v.x;
						} else {
							tx = -of.v.y;
							ty = of.v.x;
						}
						if (j == 0)
							j = MPOINT;
						of.ax2 = -(tx * (lp1 * MPOINT / j)
							/ MPOINT);
						of.ay2 = -(ty * (lp1 * MPOINT / j)
							/ MPOINT);
						of.px2 = of.p.x - of.ax2;
						of.py2 = of.p.y - of.ay2;
						of.prm[5] = atnfX(of.v.x, of.v.y);

						of.prm[6] = (MPOINT256 + of.prm[5] + of.prm[1]) % MPOINT256;
						of.prm[7] = (j * MPOINT / 2 / lp1)
							* MPOINT / pidata * 256;
						if ((of.prm[1] < 0 && of.prm[7] > 0)
							|| (of.prm[1] > 0 && of.prm[7] < 0))
							of.prm[7] = -of.prm[7];
						of.prm[0] = of.prm[5];
						of.vx2 = of.v.x;
						of.vy2 = of.v.y;
						of.prm[3] = of.r.z;
						of.prm[2] = lp4;
						of.prm[8] = 0;
						of.init_f = false;
					}
					prevth = of.prm[0];
					of.prm[0] = (MPOINT256 + of.prm[0]
						+ of.prm[7] * tinter / MPOINT)
						% MPOINT256;
					tx = of.prm[0];
					of.a.x = of.a.y = 0;
					ty = (MPOINT256 + of.prm[0] - (of.prm[5])) % MPOINT256;
					of.v.y = rollyTh(ty, of.vx2,
						of.vy2);
					of.v.x = rollxTh(ty, of.vx2,
						of.vy2);
					of.p.y = of.py2 + rollyTh(ty,
						of.ax2, of.ay2) + of.prm[8];
					of.p.x = of.px2 + rollxTh(ty,
						of.ax2, of.ay2);
					// r.z is the rotation at set-up plus the x offset from the centre times lp3,
					// wrapped to a turn.
					of.r.z = (MPOINT256 + of.prm[3] + (of.p.x - of.px2)
						* of.prm[4] / MPOINT) % MPOINT256;
					of.prm[8] += of.prm[2];
					if (!checkth(prevth, tx, of.prm[6]))
						es = contCom();
					else {
						of.v.y = rollyTh(
							of.prm[1], of.vx2, of.vy2);
						of.v.x = rollxTh(
							of.prm[1], of.vx2, of.vy2);
						of.p.y = of.py2
							+ rollyTh(of.prm[1],
							of.ax2, of.ay2)
							+ of.prm[8];
						of.p.x = of.px2
							+ rollxTh(of.prm[1],
							of.ax2, of.ay2);
						es = endCom(of);
					}
					break;
				}
				case MC_AN: // 自機狙い全方向弾
					// Frame animation from the current bmpid: prm[2] counts in MPOINT units at
					// |lp2| per step up to lp1 past the start. A negative lp2 restarts at the
					// first frame; a positive lp2 ends the chip.
					if (of.init_f) {
						of.prm[0] = lp1 + of.bmpid
							* MPOINT;
						of.prm[1] = lp2;
						if (lp2 < 0) {
							of.prm[1] = -lp2;
							of.prm[4] = 0;
						} else {
							of.prm[4] = 1;
						}
						of.prm[2] = of.bmpid
							* MPOINT;
						of.prm[3] = of.prm[2];
						of.init_f = false;
					}
					// ex and ey are added as per-call offsets, so the object follows a moving
					// frame; only vmoveMotion and pmoveMotion run, without the scale, colour and
					// area steps of basemoveMotion.
					of.p.x += ex;
					of.p.y += ey;
					vmoveMotion(of);
					pmoveMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					SetExpMotion(of);
					SetFaceMotion(of);
					if (RsnCheckMotion(of)) { // モーション終了
						es = endCom(of);
						break;
					}
					// Example: bmpid 10, lp1 4 units, lp2 0.5: the counter starts at 10240 and
					// gains 512 a step, passing 14336 on the ninth step, so ids 10 to 14 show.
					of.prm[2] += of.prm[1] * tinter / MPOINT;
					if (of.prm[2] > of.prm[0]) {
						if (of.prm[4] == 1) { // モーション終了
							es = endCom(of);
							break;
						}
						of.prm[2] = of.prm[3];
						of.bmpid = of.prm[2] / MPOINT;
						es = contCom();
						break;
					}
					of.bmpid = of.prm[2] / MPOINT;
					es = contCom();
					break;
				case MC_OT: // 垂直上昇＋自機狙いパターン２
					// Starts at speed lp1 along (0, -lp1) turned by lp2 and aims to reach y = ereg
					// + lp3; prm[2] is the flight time in MPOINT steps, and a.x is chosen so x
					// reaches mreg in that time.
					if (of.init_f) {
						of.vx2 = 0;
						of.vy2 = -lp1;
						of.v.x = rollxTh(lp2,
							of.vx2, of.vy2);
						of.v.y = rollyTh(lp2,
							of.vx2, of.vy2);
						of.prm[3] = ereg + lp3;
						// A gap of 100 units or less, or a non-positive v.y, falls back to a
						// 25-step flight, with the end height taken from that time.
						if (((of.prm[3] - of.p.y) <= (MPOINT * 100))
							|| (of.v.y <= 0)) {
							of.prm[2] = MPOINT * 25;
							of.prm[3] = of.p.y + of.prm[2] / MPOINT * of.v.y;
						} else {
							of.prm[2] = (of.prm[3] - of.p.y)
								* MPOINT / of.v.y;
						}
						// From x = v t + a t squared / 2, a = 2 (dx - v t) / t squared, worked
						// with t in MPOINT units and dividing by t twice to stay within int range.
						of.a.x = ((mreg - of.p.x)
							- (of.v.x * of.prm[2]) / MPOINT)
							* MPOINT / of.prm[2] * MPOINT / of.prm[2] * 2;
						of.a.y = 0;
						of.init_f = false;
					}
					basemoveMotion(of);
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (of.p.y >= of.prm[3]) { // モーション終了
						es = endCom(of);
					} else
						es = contCom();
					break;
				case MC_CW:		// 回転と後退運動
					// Pins the object to the second point and spins r.z by lp1 per step. prm[2] =
					// lp2 * MPOINT256 / |lp1| drops by MPOINT per call, so lp2 counts whole turns:
					// lp2 of 1 unit with lp1 2048 gives 131072, that is 128 calls of 2048, one
					// turn at tinter 1024. lp1 must not be zero.
					if (of.init_f) {
						of.prm[0] = lp1;
						if (lp1 < 0)
							of.prm[2] = lp2 * MPOINT256
								/ (-lp1);
						else
							of.prm[2] = lp2 * MPOINT256
								/ lp1;
						of.a.x = 0;
						of.v.x = 0;
						of.a.y = 0;
						of.v.y = 0;
						of.init_f = false;
					}
					of.p.x = xx;
					of.p.y = yy;
					of.r.z = (MPOINT256 + of.r.z + of.prm[0]
						* tinter / MPOINT)
						% MPOINT256;
					of.prm[2] -= MPOINT;
					if (of.prm[2] > 0) {
						es = contCom();
					} else {
						es = endCom(of);
					}
					break;
				case MC_ML:		// 薙ぎ倒し弾
					// Aims at the first point, shifted at random by up to 17 and 19 units when lp2
					// is positive, at speed lp1, then turns that velocity by lp3; lp4 starts the
					// sideways push that curves the path.
					if (of.init_f) {
						if (lp2 > 0) {
							mreg += (lrandMinMax(-17, 17) * MPOINT);
							ereg += (lrandMinMax(-19, 19) * MPOINT);
						}
						of.px2 = mreg - of.p.x;
						of.py2 = ereg - of.p.y;
						j = sqrtf((of.px2 / CP20TO10)
							* (of.px2 / CP20TO10)
							+ (of.py2 / CP20TO10)
							* (of.py2 / CP20TO10));
						if (j <= 0) {
							// With no distance, the divisor is set to 100 units so the velocity
							// comes out near zero instead of dividing by zero.
							j = MPOINT
								* 100;
						}
						of.vx2 = (of.px2 * MPOINT / j)
							/ CP20TO10
							* (lp1 / CP20TO10);
						of.vy2 = (of.py2 * MPOINT / j)
							/ CP20TO10
							* (lp1 / CP20TO10);
						of.v.x = rollxTh(lp3,
							of.vx2, of.vy2);
						of.v.y = rollyTh(lp3,
							of.vx2, of.vy2);
						of.prm[2] = lp4;
						of.a.x = of.a.y = 0;
						of.prm[0] = MPOINT * of.bmpid;
						of.prm[1] = MPOINT * (of.bmpid + 7);
						of.prm[7] = of.prm[0];
						of.init_f = false;
					}
					// Each call adds the perpendicular of v times prm[2], and prm[2] decays by
					// 1013/1024 per call ((int)(0.99 * 1024) is 1013), so 2048 becomes 2026 and
					// the curve slowly straightens.
					of.vx2 = (-of.v.y) * of.prm[2] / MPOINT;
					of.vy2 = (of.v.x) * of.prm[2] / MPOINT;
					of.v.x += (of.vx2 * tinter / MPOINT);
					of.v.y += (of.vy2 * tinter / MPOINT);
					of.prm[2] = (of.prm[2] * (int) (0.99f * MPOINT))
						/ MPOINT;
					basemoveMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					// The frame counter gains half a unit per full step and wraps after bmpid + 7,
					// so eight ids cycle, about two calls each at tinter 1024.
					of.prm[7] += (tinter / 2);
					if (of.prm[7] > of.prm[1])
						of.prm[7] = of.prm[0];
					of.bmpid = of.prm[7] / MPOINT;
					if (chengeareaMotion2(of))
						es = endCom(of);
					else
						es = contCom();
					break;
				case MC_CP: // 自機狙い２
					// Pins to the second point and turns r.z toward the direction from it to the
					// first point, at |lp1| per step, the short way round as chosen by rnddirRtn1.
					if (of.init_f) {
						of.vx2 = mreg - xx;
						of.vy2 = ereg
							- yy;
						of.prm[0] = atnfX(of.vx2, of.vy2);
						of.prm[1] = lp1;
						if (of.prm[1] < 0)
							of.prm[1] = -of.prm[1];
						of.prm[1] *= rnddirRtn1(of.r.z, of.prm[0]);
						of.a.x = of.a.y = 0;
						of.v.x = of.v.y = 0;
						of.init_f = false;
					}
					of.p.x = xx;
					of.p.y = yy;
					i = of.r.z;
					of.r.z = (MPOINT256 + of.r.z + of.prm[1]
						* tinter / MPOINT) % MPOINT256;
					// Ends when the target lies between the old and new angle, then snaps to it.
					if (!checkth(i, of.r.z, of.prm[0]))
						es = contCom();
					else {
						of.r.z = of.prm[0];
						es = endCom(of);
					}
					break;
				case MC_GT: 	// 横移動＋回転
					// lp1 to lp3 are target angles for r.z, r.y and r.x; a negative one leaves
					// that axis to its SetDir helper. |lp4| is the turn rate, each axis taking its
					// short way round, and a negative lp4 also pins the object to the second
					// point.
					if (of.init_f) {
						of.prm[0] = lp1;
						of.prm[1] = lp2;
						of.prm[2] = lp3;
						if (lp4 < 0) {	// 横移動しない
							lp4 = -lp4;
							of.prm[6] = 1;
						} else
							of.prm[6] = 0;
						if (lp1 < 0)
							of.prm[3] = 0;
						else
							of.prm[3] = lp4 * rnddirRtn1(of.r.z, of.prm[0]);
						if (lp2 < 0)
							of.prm[4] = 0;
						else
							of.prm[4] = lp4 * rnddirRtn1(of.r.y, of.prm[1]);
						if (lp3 < 0)
							of.prm[5] = 0;
						else
							of.prm[5] = lp4 * rnddirRtn1(of.r.x, of.prm[2]);
						// The current speed, as (0, -speed), is rotated by r.z each call, so the
						// object moves along its facing as it turns.
						j = of.v.x;
						i = of.v.y;
						of.vx2 = 0;
						of.vy2 = -sqrtf((j / CP20TO10)
							* (j / CP20TO10)
							+ (i / CP20TO10) * (i / CP20TO10));
						of.init_f = false;
					}
					if (of.prm[6] > 0) {
						of.p.x = xx;
						of.p.y = yy;
					}
					if (of.prm[3] != 0) {
						i = of.r.z;
						of.r.z = (MPOINT256 + of.r.z + of.prm[3] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.z, of.prm[0])) {
							of.r.z = of.prm[0];
							of.prm[3] = 0;
						}
					} else
						SetDirRtnMotion(of, mreg, ereg);
					if (of.prm[4] != 0) {
						i = of.r.y;
						of.r.y = (MPOINT256 + of.r.y + of.prm[4] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.y, of.prm[1])) {
							of.r.y = of.prm[1];
							of.prm[4] = 0;
						}
					} else
						SetDirTwtMotion(of);
					if (of.prm[5] != 0) {
						i = of.r.x;
						of.r.x = (MPOINT256 + of.r.x + of.prm[5] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.x, of.prm[2])) {
							of.r.x = of.prm[2];
							of.prm[5] = 0;
						}
					} else
						SetDirPtcMotion(of);
					of.v.y = rollyTh(of.r.z, of.vx2, of.vy2);
					of.v.x = rollxTh(of.r.z, of.vx2, of.vy2);
					basemoveMotion(of);
					// Once every axis has reached its target, each target given as non-negative is
					// set exactly and the chip ends; an axis with a negative target counts as
					// reached from the start.
					if ((of.prm[3] == 0) && (of.prm[4] == 0) && (of.prm[5] == 0)) {
						if (of.prm[0] >= 0)
							of.r.z = of.prm[0];
						if (of.prm[1] >= 0)
							of.r.y = of.prm[1];
						if (of.prm[2] >= 0)
							of.r.x = of.prm[2];
						es = endCom(of);
					} else
						es = contCom();
					break;
				case MC_GP: 	// 方向を相手にあわせる
					// Turns r.z toward the first point at |lp1| per step, the short way. A
					// negative lp1 also stops the object and pins it to the second point, and lp1
					// of 0 sets the final heading at once.
					if (of.init_f) {
						of.prm[4] = 1;
						of.prm[1] = lp1;
						if (lp1 < 0) {
							of.prm[1] = -lp1;
							of.prm[4] = -1;
							of.a.x = of.a.y = 0;
							of.v.x = of.v.y = 0;
							of.p.x = xx;
							of.p.y = yy;
						}
						of.vx2 = mreg - of.p.x;
						of.vy2 = ereg
							- of.p.y;
						of.prm[0] = atnfX(of.vx2, of.vy2);
						of.prm[1] *= rnddirRtn1(of.r.z, of.prm[0]);
						of.init_f = false;
					}
					if (of.prm[4] < 0) {
						of.p.x = xx;
						of.p.y = yy;
					} else
						basemoveMotion(of);
					if (of.prm[1] != 0) {
						i = of.r.z;
						of.r.z = (MPOINT256 + of.r.z + of.prm[1] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.z, of.prm[0])) {
							of.r.z = of.prm[0];
							of.prm[1] = 0;
						}
					} else
						of.r.z = of.prm[0];
					if (of.prm[1] == 0) {
						es = endCom(of);
					} else
						es = contCom();
					break;
				case MC_GW: // 回転＋後退
					// Like MC_CW with two differences: the countdown drops by tinter per call, and
					// r.z is put back to its starting value at the end. The object is pinned to
					// the second point only when lp2 is negative.
					if (of.init_f) {
						of.prm[0] = lp1;
						if (lp2 < 0) {
							if (lp1 < 0)
								of.prm[2] = (-lp2) * MPOINT256
									/ (-lp1);
							else
								of.prm[2] = (-lp2) * MPOINT256
									/ lp1;
							of.prm[4] = 1;
						} else {
							if (lp1 < 0)
								of.prm[2] = lp2 * MPOINT256
									/ (-lp1);
							else
								of.prm[2] = lp2 * MPOINT256
									/ lp1;
							of.prm[4] = -1;
						}
						of.a.x = of.a.y = 0;
						of.v.x = of.v.y = 0;
						of.prm[3] = of.r.z;
						of.init_f = false;
					}
					if (of.prm[4] > 0) {
						of.p.x = xx;
						of.p.y = yy;
					}
					of.r.z = (MPOINT256 + of.r.z + of.prm[0]
						* tinter / MPOINT) % MPOINT256;
					of.prm[2] -= (tinter * MPOINT) / MPOINT;
					if (of.prm[2] > 0) {
						es = contCom();
					} else {
						of.r.z = of.prm[3];
						es = endCom(of);
					}
					break;
				case MC_QW: {  // 角速度クリア
					if (of.init_f) {
						// All three axes spin at lp4 per step; |lp1|, |lp2| and |lp3| count whole
						// turns for r.z, r.y and r.x as in MC_CW, so each axis stops on its own.
						// lp4 is the divisor and must not be zero.
						of.prm[2] = of.prm[1] = of.prm[0] = lp4;
						if (lp1 < 0)
							of.prm[3] = (-lp1) * MPOINT256
								/ lp4;
						else
							of.prm[3] = lp1 * MPOINT256
								/ lp4;
						if (lp2 < 0)
							of.prm[4] = (-lp2) * MPOINT256
								/ lp4;
						else
							of.prm[4] = lp2 * MPOINT256
								/ lp4;
						if (lp3 < 0)
							of.prm[5] = (-lp3) * MPOINT256
								/ lp4;
						else
							of.prm[5] = lp3 * MPOINT256
								/ lp4;
						of.init_f = false;
					}
					if (of.prm[3] > 0) {
						of.r.z = (MPOINT256 + of.r.z + of.prm[0]
							* tinter / MPOINT) % MPOINT256;
						of.prm[3] -= MPOINT;
						if (of.prm[3] <= 0)
							of.prm[3] = 0;
					}
					if (of.prm[4] > 0) {
						of.r.y = (MPOINT256 + of.r.y + of.prm[1]
							* tinter / MPOINT) % MPOINT256;
						of.prm[4] -= MPOINT;
						if (of.prm[4] <= 0)
							of.prm[4] = 0;
					}
					if (of.prm[5] > 0) {
						of.r.x = (MPOINT256 + of.r.x + of.prm[2]
							* tinter / MPOINT) % MPOINT256;
						of.prm[5] -= MPOINT;
						if (of.prm[5] <= 0)
							of.prm[5] = 0;
					}
					// Ends when all three counts are spent; a count of 0 means that axis does not
					// spin.
					if ((of.prm[3] == 0) && (of.prm[4] == 0) && (of.prm[5] == 0))
						es = endCom(of);
					else
						es = contCom();
				}
				break;
				case MC_OS:	// 振り子運動
					// Picks a turning point prm[7] at least MCOSC1 units ahead in the direction of
					// x travel, or the first point if that is farther. v.y is the gap to the first
					// point's y plus lp2, at least MCOSC2 units, divided by 160: a 200-unit gap
					// gives 204800 / 160 = 1280.
					if (of.init_f) {
						of.vx2 = of.v.x;
						of.prm[6] = 0;
						if (of.v.x < 0) {
							if (mreg <= (of.p.x - MCOSC1 * MPOINT))
								of.prm[7] = mreg;
							else
								of.prm[7] = of.p.x - MCOSC1 * MPOINT;
						} else {
							if (mreg >= (of.p.x + MCOSC1 * MPOINT))
								of.prm[7] = mreg;
							else
								of.prm[7] = of.p.x + MCOSC1 * MPOINT;
						}
						j = ((lp2 + ereg) - of.p.y);
						if (j < (MCOSC2 * MPOINT))
							j = MCOSC2 * MPOINT;
						of.v.y = j / 20 / 8;
						i = of.v.x;
						if (i == 0)
							i = MPOINT;
						else if (i < 0)
							i = -i;
						// Spring factor as in MC_CR, from |v.x| and the distance lp1; a zero v.x
						// uses MPOINT.
						of.prm[1] = (i * MPOINT * 10 / lp1)
							* MPOINT / lp1;
						of.init_f = false;
					}
					// prm[6] is the phase: 0 coasts until past the turning point, 1 pulls back
					// toward it until the object crosses back, and 2 ends the chip.
					switch (of.prm[6]) {
						case 0:
							if (((of.vx2 < 0) && (of.p.x < of.prm[7]))
								|| ((of.vx2 >= 0) && (of.p.x > of.prm[7])))
								of.prm[6] = 1;
							break;
						case 1:
							of.a.x = -(of.p.x
								- of.prm[7]) / 10 * of.prm[1]
								/ MPOINT;
							if (((of.vx2 < 0) && (of.p.x > of.prm[7]))
								|| ((of.vx2 >= 0) && (of.p.x < of.prm[7])))
								of.prm[6] = 2;
							break;
						default:
							of.a.x = 0;
							break;
					}
					basemoveMotion(of);
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (of.prm[6] == 2) // 変移時終了
						es = endCom(of);
					else
						es = contCom();
					break;
				case MC_WA: // 時間指定移動
					// Moves for lp1 time: the counter loses tinter per call, so lp1 = 60 gives
					// 61440 and 60 calls at tinter 1024.
					if (of.init_f) {
						of.prm[0] = lp1;
						of.init_f = false;
					}
					SetDirPtcMotion(of);
					SetDirTwtMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					basemoveMotion(of);
					of.prm[0] -= tinter;
					if (of.prm[0] <= 0) // モーション終了
						es = endCom(of);
					else
						es = contCom();
					break;
				case MC_SM: // 目標速度まで加減速
					// Accelerates toward the target velocity lp1, lp2 using |lp3| and |lp4|, each
					// sign flipped to point at its target; the acceleration in force before is
					// kept in ax2, ay2 and put back at the end.
					if (of.init_f) {
						of.prm[0] = lp1;
						of.prm[1] = lp2;
						of.ax2 = of.a.x;
						of.ay2 = of.a.y;
						of.a.x = lp3;
						of.a.y = lp4;
						if (((lp1 > of.v.x) && (of.a.x < 0))
							|| ((lp1 < of.v.x) && (of.a.x > 0)))
							of.a.x = -of.a.x;
						if (((lp2 > of.v.y) && (of.a.y < 0))
							|| ((lp2 < of.v.y) && (of.a.y > 0)))
							of.a.y = -of.a.y;
						of.init_f = false;
					}
					SetDirPtcMotion(of);
					SetDirTwtMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					basemoveMotion(of);
					// Each axis is done when less than one step of acceleration remains or its
					// acceleration is zero; both must be done before the velocity snaps to the
					// target.
					if ((((of.a.x > 0)
						&& ((of.prm[0] - of.v.x) < of.a.x))
						|| ((of.a.x < 0)
						&& ((of.prm[0] - of.v.x) > of.a.x))
						|| (of.a.x == 0))
						&& (((of.a.y > 0)
						&& ((of.prm[1] - of.v.y) < of.a.y))
						|| ((of.a.y < 0)
						&& ((of.prm[1] - of.v.y) > of.a.y))
						|| (of.a.y == 0))
					) {
						of.v.x = of.prm[0];
						of.v.y = of.prm[1];
						of.a.x = of.ax2;
						of.a.y = of.ay2;
						es = endCom(of);
						break;
					} else
						es = contCom();
					break;
				case MC_OU: { // ベクトル移動２
					// Starts along (0, -lp1) turned by lp2 and picks a y acceleration so the
					// object reaches y = ereg + lp3 about when its x reaches the first point,
					// scaled by lp4 and capped at 614 (0.6 units). When that cannot be worked out
					// it uses the cap and aims for maxy.
					if (of.init_f) {
						of.vx2 = 0;
						of.vy2 = -lp1;
						of.v.x = rollxTh(lp2,
							of.vx2, of.vy2);
						of.v.y = rollyTh(lp2,
							of.vx2, of.vy2);
						of.prm[3] = ereg + lp3;
						i = (mreg - of.p.x);
						j = (of.prm[3] - of.p.y);
						// Fallback cases: the end height is not past the object, x moves away from
						// the first point or is still, or |v.x| is at most 4 (MPOINT / 256), which
						// would make the time k too large.
						if ((j <= 0) || (of.v.x * i <= 0)) {
							of.a.y = (MPOINT * 6) / 10;
							of.prm[3] = maxy;
						} else if (((-(MPOINT / 256) <= of.v.x) && (of.v.x <= (MPOINT / 256)))) {
							of.a.y = (MPOINT * 6) / 10;
							of.prm[3] = maxy;
						} else {
							// k is the time to cover the x gap in MPOINT units; from y = v t + a t
							// squared / 2, a = 2 (dy - v k) / k squared.
							k = i * MPOINT / of.v.x;
							if (k < 0)
								k = -k;
							of.a.y = (j - (of.v.y * k) / MPOINT) * 2 * lp4 / MPOINT;
							of.a.y = of.a.y * MPOINT / k;
							of.a.y = of.a.y * MPOINT / k;
							if ((of.a.y <= 0) || (of.a.y > ((MPOINT * 6) / 10)))
								of.a.y = (MPOINT * 6) / 10;
						}
						// prm[4] is the x line that ends the chip: the first point's x, or a
						// quarter of the area width ahead when the object heads away from it.
						of.prm[4] = mreg;

						of.a.x = 0;
						if (of.p.x > mreg) {
							if (of.v.x >= 0)
								of.prm[4] = of.p.x + (maxx - minx) / 4;
						} else if (of.p.x < mreg) {
							if (of.v.x <= 0)
								of.prm[4] = of.p.x - (maxx - minx) / 4;
						} else if (of.v.x >= 0)
							of.prm[4] = of.p.x + (maxx - minx) / 4;
						else
							of.prm[4] = of.p.x - (maxx - minx) / 4;
						of.init_f = false;
					}
					j = (of.p.x - of.prm[4]);
					basemoveMotion(of);
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					// Ends when p.x crosses prm[4]: the offsets before and after this call's move
					// then have opposite signs or one is zero.
					if (((of.p.x - of.prm[4]) / CP20TO10) * (j / CP20TO10) <= 0)
						es = endCom(of);
					else
						es = contCom();
				}
				break;
				case MC_LM: // 領域外で再配置
					// Same as MC_LN but keeps the current acceleration.
					if (of.init_f) {
						of.init_f = false;
					}
					basemoveMotion(of);
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (chengeareaReplaceMotion(of)) {
						of.p.y = reptop;
						es = endCom(of);
					} else
						es = contCom();
					break;
				case MC_SF: // ビット判定による分岐
					// Branches on the bits of ex: with p2 = 0 the script goes on only if some bit
					// of p1 is set in ex, and with p2 non-zero only if none is. Otherwise it stops
					// here, returns MR_MEND, and tests again on the next call.
					if (p2 == 0) {
						if ((ex & p1) == 0) {
							es = contCom();
							ps = MR_MEND;
						} else
							es = quicknextCom(of);
					} else {
						if ((ex & p1) != 0) {
							es = contCom();
							ps = MR_MEND;
						} else
							es = quicknextCom(of);
					}
					break;
				case MC_GI: // 回転２
					if (of.init_f) {
						of.prm[0] = lp1;
						of.prm[1] = lp2;
						of.prm[2] = lp3;
						// Unlike MC_GT, the rate lp4 is used as given, with no direction choice, and
						// the object is not pinned.
						if (lp1 < 0)
							of.prm[3] = 0;
						else
							of.prm[3] = lp4;
						if (lp2 < 0)
							of.prm[4] = 0;
						else
							of.prm[4] = lp4;
						if (lp3 < 0)
							of.prm[5] = 0;
						else
							of.prm[5] = lp4;
						j = of.v.x;
						i = of.v.y;
						of.vx2 = 0;
						of.vy2 = -sqrtf((j / CP20TO10)
							* (j / CP20TO10)
							+ (i / CP20TO10) * (i / CP20TO10));
						of.init_f = false;
					}
					// With a fixed rate an axis may turn the long way round; checkth still stops
					// it once the target lies between the old and new angle.
					if (of.prm[3] != 0) {
						i = of.r.z;
						of.r.z = (MPOINT256 + of.r.z + of.prm[3] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.z, of.prm[0])) {
							of.r.z = of.prm[0];
							of.prm[3] = 0;
						}
					} else
						SetDirRtnMotion(of, mreg, ereg);
					if (of.prm[4] != 0) {
						i = of.r.y;
						of.r.y = (MPOINT256 + of.r.y + of.prm[4] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.y, of.prm[1])) {
							of.r.y = of.prm[1];
							of.prm[4] = 0;
						}
					} else
						SetDirTwtMotion(of);
					if (of.prm[5] != 0) {
						i = of.r.x;
						of.r.x = (MPOINT256 + of.r.x + of.prm[5] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.x, of.prm[2])) {
							of.r.x = of.prm[2];
							of.prm[5] = 0;
						}
					} else
						SetDirPtcMotion(of);
					of.v.y = rollyTh(of.r.z, of.vx2, of.vy2);
					of.v.x = rollxTh(of.r.z, of.vx2, of.vy2);
					basemoveMotion(of);
					if ((of.prm[3] == 0) && (of.prm[4] == 0) && (of.prm[5] == 0)) {
						if (of.prm[0] >= 0)
							of.r.z = of.prm[0];
						if (of.prm[1] >= 0)
							of.r.y = of.prm[1];
						if (of.prm[2] >= 0)
							of.r.x = of.prm[2];
						es = endCom(of);
					} else
						es = contCom();
					break;
				case MC_GF: 	// 横移動＋回転２
					// Same set-up as MC_GT; the difference is only in the per-call move below.
					if (of.init_f) {
						of.prm[0] = lp1;
						of.prm[1] = lp2;
						of.prm[2] = lp3;
						if (lp4 < 0) {	// 横移動しない
							lp4 = -lp4;
							of.prm[6] = 1;
						} else
							of.prm[6] = 0;
						if (lp1 < 0)
							of.prm[3] = 0;
						else
							of.prm[3] = lp4 * rnddirRtn1(of.r.z, of.prm[0]);
						if (lp2 < 0)
							of.prm[4] = 0;
						else
							of.prm[4] = lp4 * rnddirRtn1(of.r.y, of.prm[1]);
						if (lp3 < 0)
							of.prm[5] = 0;
						else
							of.prm[5] = lp4 * rnddirRtn1(of.r.x, of.prm[2]);
						j = of.v.x;
						i = of.v.y;
						of.vx2 = 0;
						of.vy2 = -sqrtf((j / CP20TO10)
							* (j / CP20TO10)
							+ (i / CP20TO10) * (i / CP20TO10));
						of.init_f = false;
					}
					if (of.prm[6] > 0) {
						of.p.x = xx;
						of.p.y = yy;
					}
					if (of.prm[3] != 0) {
						i = of.r.z;
						of.r.z = (MPOINT256 + of.r.z + of.prm[3] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.z, of.prm[0])) {
							of.r.z = of.prm[0];
							of.prm[3] = 0;
						}
					} else
						SetDirRtnMotion(of, mreg, ereg);
					if (of.prm[4] != 0) {
						i = of.r.y;
						of.r.y = (MPOINT256 + of.r.y + of.prm[4] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.y, of.prm[1])) {
							of.r.y = of.prm[1];
							of.prm[4] = 0;
						}
					} else
						SetDirTwtMotion(of);
					if (of.prm[5] != 0) {
						i = of.r.x;
						of.r.x = (MPOINT256 + of.r.x + of.prm[5] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.x, of.prm[2])) {
							of.r.x = of.prm[2];
							of.prm[5] = 0;
						}
					} else
						SetDirPtcMotion(of);
					// Unlike MC_GT, basemoveMotion is not called, so the new velocity does not move
					// the object here.
					of.v.y = rollyTh(of.r.z, of.vx2, of.vy2);
					of.v.x = rollxTh(of.r.z, of.vx2, of.vy2);
					if ((of.prm[3] == 0) && (of.prm[4] == 0) && (of.prm[5] == 0)) {
						if (of.prm[0] >= 0)
							of.r.z = of.prm[0];
						if (of.prm[1] >= 0)
							of.r.y = of.prm[1];
						if (of.prm[2] >= 0)
							of.r.x = of.prm[2];
						es = endCom(of);
					} else
						es = contCom();
					break;
				case MC_LL: // ベクトル移動
					// Moves until any of four things: a velocity component changes sign or is
					// zero, lp2 time runs out, the object is lp1 from its start, or it leaves the
					// area.
					if (of.init_f) {
						of.prm[0] = (lp1 / CP20TO10) * (lp1 / CP20TO10);
						of.px2 = of.p.x;
						of.py2 = of.p.y;
						of.prm[1] = lp2;
						of.init_f = false;
					}
					of.vx2 = of.v.x;
					of.vy2 = of.v.y;
					SetDirPtcMotion(of);
					SetDirTwtMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					basemoveMotion(of);
					// A sign change puts back the velocity from before this move and clears
					// acceleration; a component that is zero already ends the chip on its first
					// call.
					if ((of.vx2 * of.v.x <= 0) || (of.vy2 * of.v.y <= 0)) {
						of.v.x = of.vx2;
						of.v.y = of.vy2;
						of.a.x = of.a.y = 0;
						es = endCom(of);
						break;
					}
					of.prm[1] -= tinter;
					if (of.prm[1] <= 0) { // モーション終了
						es = endCom(of);
						break;
					}
					j = ((of.p.x - of.px2)
						/ CP20TO10)
						* ((of.p.x - of.px2)
						/ CP20TO10)
						+ ((of.p.y - of.py2)
						/ CP20TO10)
						* ((of.p.y - of.py2)
						/ CP20TO10);
					if (of.prm[0] <= j)
						es = endCom(of);
					else {
						if (RsnCheckMotion(of)) // モーション終了
							es = endCom(of);
						else
							es = contCom();
					}
					break;
				case MC_PV: // 直線移動０からの相殺加速度のみ
					// Sets an x acceleration of size |lp1| against the x travel. It is not cleared
					// at zero speed, so the object slows, reverses and runs until it leaves the
					// wide area.
					if (of.init_f) {
						if (of.v.x >= 0) { // 進行方向と逆向きに
							if (lp1 < 0) {
								of.a.x = lp1;
							} else {
								of.a.x = -lp1;
							}
						} else {
							if (lp1 < 0) {
								of.a.x = -lp1;
							} else {
								of.a.x = lp1;
							}
						}
						of.init_f = false;
					}
					SetDirPtcMotion(of);
					SetDirTwtMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					basemoveMotion(of);
					if (chengeareaMotion2(of)) { // 移動終了（領域外）
						es = endCom(of);
						break;
					} else
						es = contCom();
					break;
				case MC_WV: // 跳ね返り移動２
				{
					// Turns the velocity toward (ex, ey), unconverted, then moves |lp1| toward it
					// in y (phase 0), bobs around that height (phase 1), and carries on (phase 2).
					// ay2 is the signed bob size.
					if (of.init_f) {
						if (of.p.x > ex) {
							if (of.v.x > 0)
								of.v.x = -of.v.x;
						} else {
							if (of.v.x < 0)
								of.v.x = -of.v.x;
						}
						if (of.p.y > ey) {
							if (of.v.y > 0)
								of.v.y = -of.v.y;
							of.ay2 = -lp1;
						} else {
							if (of.v.y < 0)
								of.v.y = -of.v.y;
							of.ay2 = lp1;
						}
						of.py2 = of.p.y + of.ay2;
						of.ax2 = 0;
						of.prm[2] = of.p.y + of.ay2;
						of.prm[0] = 0;
						// Bob rate: v.y * MPOINT256 / lp1 / 6 angle units per step.
						of.prm[1] = (of.v.y * MPOINT256 / lp1) / 6;
						of.prm[3] = p2;
						of.prm[8] = 0;
						of.prm[4] = of.bmpid;
						of.init_f = false;
					}

					of.p.x += ((of.v.x * tinter) / MPOINT);
					switch (of.prm[8]) {
						case 0: // 下降中
							of.p.y += ((of.v.y * tinter) / MPOINT);
							if (of.v.y > 0) {
								if (of.p.y >= of.prm[2]) {
									of.p.y = of.prm[2];
									of.prm[8] = 1;
								}
							} else {
								if (of.p.y <= of.prm[2]) {
									of.p.y = of.prm[2];
									of.prm[8] = 1;
								}
							}
							break;
						case 1: // 浮遊中
							j = of.prm[0];
							// The bob angle runs down, and a wrap past 0 counts one cycle. p.y is
							// py2 plus rollyTh of (0, ay2) at that angle shifted by 64 * MPOINT.
							of.prm[0] = (MPOINT256 + of.prm[0] - (of.prm[1] * tinter / MPOINT)) % MPOINT256;
							of.prm[7] = (MPOINT256 + of.prm[0] + 64 * MPOINT) % MPOINT256;
							of.p.y = of.py2 + rollyTh(of.prm[7], of.ax2, of.ay2);
							of.bmpid = getBmpidFromRnd(of.prm[0], 0) + of.prm[4];
							// The p2 count drops at each wrap: with p2 = 4 the counts 3 and 1
							// spawn a shot, and at 0 the object returns to its bob height and base
							// image and moves on.
							if (((of.prm[1] >= 0) && (of.prm[0] > j)) || ((of.prm[1] < 0) && (of.prm[0] < j))) {
								of.prm[3]--;
								if (of.prm[3] == 0) {
									of.p.y = of.prm[2];
									of.bmpid = of.prm[4];
									of.prm[8] = 2;
								} else {
									if ((of.prm[3] & 1) != 0)
										m.makeMTNindex(0,
											of.p.x, of.p.y,
											(int) (16.0F * MPOINT), 0, 1.0F);
								}
							}
							break;
						case 2: // 移動中
							of.p.y += ((of.v.y * tinter) / MPOINT);
							break;
					}
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (RsnCheckMotion(of)) // モーション終了
						es = endCom(of);
					else
						es = contCom();
					break;
				}
				case MC_AR: // bmpidランダム切替
				{
					// Keeps a base image and, each time an accumulator rising |lp3| per step
					// passes one unit, shows base plus lrandsMinMax(p1, p2) for that call. lrands
					// keeps this from shifting the lrand stream. ex and ey are added as offsets,
					// as in MC_AN.
					if (of.init_f) {
						of.prm[0] = p1;
						of.prm[1] = p2;
						of.prm[2] = of.bmpid;
						of.prm[3] = 0;
						if (lp3 < 0) {
							of.prm[4] = -lp3;
						} else
							of.prm[4] = lp3;
						of.init_f = false;
					}
					of.p.x += ex;
					of.p.y += ey;
					vmoveMotion(of);
					pmoveMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					SetExpMotion(of);
					SetFaceMotion(of);
					if (RsnCheckMotion(of))  // モーション終了
					{
						es = endCom(of);
						break;
					}

					of.prm[3] += (tinter * of.prm[4]) / MPOINT;
					if (of.prm[3] >= MPOINT) {
						of.prm[3] -= MPOINT;
						of.bmpid = of.prm[2] + lrandsMinMax(of.prm[0], of.prm[1]);
					} else
						of.bmpid = of.prm[2];
					es = contCom();
				}
				break;
				case MC_CC: // 自機狙い弾テクニカル
				{
					if (of.init_f) {
						// Orbits the second point from the object's current offset. The rate has
						// MC_TR's form with a one-axis gap as radius: -v.x over the y gap when v.y
						// is 0, else v.y over the x gap; that gap must not be zero.
						if (of.v.y == 0)
							of.prm[2] = -(of.v.x * MPOINT / 2 / (of.p.y - yy) * MPOINT) / pidata * 256;
						else
							of.prm[2] = of.v.y * MPOINT / 2 / (of.p.x - xx) * MPOINT / pidata * 256;

						of.prm[0] = of.prm[1] = atnfX(of.v.x, of.v.y);

						of.vx2 = of.v.x;
						of.vy2 = of.v.y;
						of.px2 = xx;
						of.py2 = yy;
						of.ax2 = ((of.p.x - of.px2));
						of.ay2 = ((of.p.y - of.py2));
						of.init_f = false;
					}
					// Both the velocity and the offset from the centre are rotated by the angle
					// turned since the start.
					of.prm[0] = (MPOINT256 + of.prm[0] + of.prm[2] * tinter / MPOINT) % MPOINT256;
					of.a.x = of.a.y = 0;
					tx = (MPOINT256 + of.prm[0] - of.prm[1]) % MPOINT256;
					of.v.y = rollyTh(tx, of.vx2, of.vy2);
					of.v.x = rollxTh(tx, of.vx2, of.vy2);
					of.p.y = rollyTh(tx, of.ax2, of.ay2) + of.py2;
					of.p.x = rollxTh(tx, of.ax2, of.ay2) + of.px2;
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (chengeareaMotion2(of)) // 移動終了（領域外）
						es = endCom(of);
					else
						es = contCom();
				}
				break;
				case MC_LC: // 自機への直線移動(自機に当たってもぶつからない)
				{
					// Moves in a straight line until it crosses the second point's x (if moving
					// sideways) or y, as captured at set-up, then snaps onto that coordinate and
					// ends. The axis is chosen from the signs of v each call.
					if (of.init_f) {
						of.prm[0] = xx;
						of.prm[1] = yy;
						if (of.v.x > 0) {
							of.prm[2] = 0;
						} else if (of.v.x < 0) {
							of.prm[2] = 1;
						} else {
							if (of.v.y > 0)
								of.prm[2] = 2;
							else
								of.prm[2] = 3;
						}
						of.init_f = false;
					}
					if (of.v.x > 0) {  // 右へ移動方向
						p1 = of.p.x;
						basemoveMotion(of);
						// p1 holds the coordinate before the move; the target lies between before
						// and after when it was crossed in this step.
						if (p1 <= of.prm[0] && of.prm[0] <= of.p.x) {
							of.p.x = of.prm[0];
							es = endCom(of);
							break;
						}
					} else if (of.v.x < 0) { // 左へ移動
						p1 = of.p.x;
						basemoveMotion(of);
						if (of.p.x <= of.prm[0] && of.prm[0] <= p1) {
							of.p.x = of.prm[0];
							es = endCom(of);
							break;
						}
					} else if (of.v.y > 0) { // 下移動
						p1 = of.p.y;
						basemoveMotion(of);
						if (p1 <= of.prm[1] && of.prm[1] <= of.p.y) {
							of.p.y = of.prm[1];
							es = endCom(of);
							break;
						}
					} else { // 上移動
						p1 = of.p.y;
						basemoveMotion(of);
						if (of.p.y <= of.prm[1] && of.prm[1] <= p1) {
							of.p.y = of.prm[1];
							es = endCom(of);
							break;
						}
					}
					SetDirPtcMotion(of);
					SetDirTwtMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (chengeareaMotion2(of)) // 移動終了（領域外）
						es = endCom(of);
					else
						es = contCom();
				}
				break;
				case MC_BB: // 振動
				{
					// Shakes around a base point: every lp4 time the object goes to base minus
					// (lp2, lp3), then to base plus it, |p1| times. p1 = 2 gives minus, plus,
					// minus, plus, then back to base and the chip ends. A negative lp1 makes the
					// base follow the second point.
					if (of.init_f) {
						if (lp1 < 0) {
							of.prm[0] = -p1;
							of.prm[6] = 1;
						} else {
							of.prm[0] = p1;
							of.prm[6] = 0;
						}
						of.prm[1] = lp2;
						of.prm[2] = lp3;
						of.prm[3] = lp4;
						of.prm[4] = 0;
						of.prm[5] = 0;
						of.px2 = of.p.x;
						of.py2 = of.p.y;
						of.init_f = false;
					}
					if (of.prm[6] > 0) {
						of.px2 = xx;
						of.py2 = yy;
					}
					// prm[4] collects time; lp4 of 3 units fires every third call at tinter 1024.
					of.prm[4] += tinter;
					if (of.prm[4] >= of.prm[3]) {
						of.prm[4] -= of.prm[3];
						if (of.prm[5] != 0) {
							of.p.x = of.px2 + of.prm[1];
							of.p.y = of.py2 + of.prm[2];
							of.prm[5] = 0;
						} else {
							of.prm[0]--;
							if (of.prm[0] >= 0) {
								of.p.x = of.px2 - of.prm[1];
								of.p.y = of.py2 - of.prm[2];
								of.prm[5] = 1;
							}
						}
					}
					if (of.prm[0] < 0) { // ループ回数終了
						of.p.x = of.px2;
						of.p.y = of.py2;
						es = endCom(of);
						break;
					}
					es = contCom();
				}
				break;
				case MC_LB: // 飛翔体を原点にする
				{
					// Pins the object to the second point and stops acceleration; when that point
					// leaves the play area the object is wrapped, set to the reptop line, and the
					// chip ends.
					if (of.init_f) {
						of.a.x = of.a.y = 0;
						of.init_f = false;
					}
					of.p.x = xx;
					of.p.y = yy;
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (chengeareaReplaceMotion(of)) {
						of.p.y = reptop;
						es = endCom(of);
					} else
						es = contCom();
				}
				break;
				case MC_CH:// 方向を相手にあわせる６
					// Steers toward the first point: dr.z is set to plus or minus lp2 for the
					// shorter turn, then SetDirRtnMotion applies it to r.z. Velocity blends toward
					// speed lp1 along r.z by 1/32 per call, so from 0 toward 3200 it reaches 100
					// on the first call.
					if (of.init_f) {
						of.prm[0] = lp1;
						of.prm[1] = lp2;
						of.a.z = of.a.y = of.a.x = 0;
						of.init_f = false;
					}
					i = atnfX(mreg - of.p.x, ereg - of.p.y);
					// A gap under half a turn (128 * MPOINT) is closed by turning forward, a
					// larger one by turning back.
					if ((i - of.r.z) >= 0)
						if ((i - of.r.z) < (MPOINT * 128))
							of.dr.z = of.prm[1];
						else
							of.dr.z = -of.prm[1];
					else
						// 目標の値の方が小さい
						if ((i - of.r.z) > (MPOINT * -128))
							of.dr.z = -of.prm[1];
						else
							of.dr.z = of.prm[1];
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					// 向きに合わせた目標速度
					j = rollxTh(of.r.z, 0, -of.prm[0]);
					i = rollyTh(of.r.z, 0, -of.prm[0]);
					// 目標速度へ徐々に近づける
					of.v.x = (of.v.x * 31 + j) / 32;
					of.v.y = (of.v.y * 31 + i) / 32;
					basemoveMotion(of);
					if (chengeareaMotion2(of)) // 移動終了（領域外）
						es = endCom(of);
					else
						es = contCom();
					break;

				case MC_AT: // bmpidアニメーション（回数指定）
				{
					// Frame animation: p1 frames from the current bmpid at lp2 per step. p3 is the
					// number of plays, 0 meaning forever: p3 = 2 plays twice and ends when the
					// second play runs out.
					if (of.init_f) {
						of.prm[0] = of.bmpid + p1;
						of.prm[1] = lp2;
						of.prm[8] = of.prm[2] = of.bmpid * MPOINT;
						of.prm[7] = p3;
						of.init_f = false;
					}
					pmoveMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					of.prm[2] += (tinter * of.prm[1]) / MPOINT;
					of.bmpid = of.prm[2] / MPOINT;
					if (of.bmpid < of.prm[0])
						es = contCom();
					else {
						// es は MR_REPEAT のままなので同じモーションを再実行する
						if (of.prm[7] == 0) {
							of.prm[2] = of.prm[8];
							of.bmpid = of.prm[2] / MPOINT;
						} else {
							of.prm[7]--;
							if (of.prm[7] == 0) {
								es = endCom(of);
								break;
							}
							of.prm[2] = of.prm[8];
							of.bmpid = of.prm[2] / MPOINT;
						}
					}
				}
				break;

				case MC_AL: // 距離指定移動＋アニメーション
					if (of.init_f) {
						// This is MC_LI plus a frame counter that rises from lp2 by lp4 per tinter
						// and wraps at lp3.
						of.prm[0] = (lp1 / CP20TO10) * (lp1 / CP20TO10);
						of.px2 = of.p.x;
						of.py2 = of.p.y;
						of.pz2 = of.p.z;
						of.prm[1] = of.prm[2] = lp2;
						of.prm[3] = lp3;
						of.prm[4] = lp4;
						of.init_f = false;
					}
					SetDirPtcMotion(of);
					SetDirTwtMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					basemoveMotion(of);
					// Frame counter in MPOINT units, rising by lp4 per step from lp2 and going
					// back to lp2 once past lp3; the end tests match MC_LI.
					of.prm[1] += of.prm[4] * tinter / MPOINT;
					if (of.prm[1] > of.prm[3])
						of.prm[1] = of.prm[2];
					of.bmpid = of.prm[1] / MPOINT;
					j = ((of.p.x - of.px2)
						/ CP20TO10)
						* ((of.p.x - of.px2)
						/ CP20TO10)
						+ ((of.p.y - of.py2)
						/ CP20TO10)
						* ((of.p.y - of.py2)
						/ CP20TO10)
						+ ((of.p.z - of.pz2)
						/ CP20TO10)
						* ((of.p.z - of.pz2)
						/ CP20TO10);
					if (of.prm[0] <= j) // モーション終了
						es = endCom(of);
					else {
						if (RsnCheckMotion(of)) // モーション終了
							es = endCom(of);
						else
							es = contCom();
					}
					break;

				case MC_AF: // bmpidアニメーション（ループ回数指定）
					// Frame animation over lp1 worth of frames from the current bmpid at lp2 per
					// step. A negative p3 loops forever; otherwise the frames play p3 + 1 times,
					// so p3 = 0 plays once and ends on the last frame.
					if (of.init_f) {
						of.prm[0] = of.bmpid * MPOINT + lp1;
						of.prm[1] = lp2;
						of.prm[5] = p3;
						if (p3 < 0) {
							of.prm[4] = 0;
						} else {
							of.prm[4] = 1;
						}
						of.prm[2] = of.prm[3] = of.bmpid * MPOINT;
						of.init_f = false;
					}
					vmoveMotion(of);
					pmoveMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (RsnCheckMotion(of)) { // モーション終了
						es = endCom(of);
						break;
					}
					of.prm[2] += of.prm[1] * tinter / MPOINT;
					if (of.prm[2] > of.prm[0]) {
						if (of.prm[4] == 1) {
							if (of.prm[5] == 0) { // モーション終了
								of.bmpid = of.prm[0] / MPOINT;
								es = endCom(of);
								break;
							}
							of.prm[5]--;
							of.prm[2] = of.prm[3];
							of.bmpid = of.prm[2] / MPOINT;
							es = contCom();
							break;
						}
						of.prm[2] = of.prm[3];
						of.bmpid = of.prm[2] / MPOINT;
						es = contCom();
						break;
					}
					of.bmpid = of.prm[2] / MPOINT;
					es = contCom();
					break;

				case MC_RO: // 目標点への移動後の周回
				{
					// Flies to (ex, ey), unconverted, along one axis, then circles it with the
					// larger of the two gaps as radius for p2 laps, then leaves. lp1 is the image
					// step during the approach and lp3 the shot rate while circling. The four
					// quadrant branches pick the axis, radius, start angle and turn sign.
					if (of.init_f) {
						of.prm[7] = lp1;
						of.prm[6] = p2;
						of.pz2 = lp3;
						of.vz2 = 0;
						of.prm[5] = of.bmpid - 16;
						of.px2 = ex;
						of.py2 = ey;
						of.vy2 = 0;
						of.ax2 = 0;
						if (of.p.x < ex) {
							if (of.p.y < ey) {
								i = ex - of.p.x;
								j = ey - of.p.y;
								if (i > j) {
									of.v.x = 0;
									if (of.v.y < 0)
										of.v.y = -of.v.y;
									of.ay2 = -i;
									of.vx2 = -MPOINT;
									// Circle rate: speed * MPOINT256 / radius / 6 angle units per
									// step, signed for the turn direction; prm[0] and prm[2] are
									// the start angle.
									of.prm[1] = -of.v.y * MPOINT256 / i / 6;
									of.prm[0] = of.prm[2] = MPOINT * 192;
									of.prm[3] = (of.prm[5] + 24) * MPOINT;
								} else {
									if (of.v.x < 0)
										of.v.x = -of.v.x;
									of.v.y = 0;
									of.ay2 = -j;
									of.vx2 = MPOINT;
									of.prm[1] = of.v.x * MPOINT256 / j / 6;
									of.prm[0] = of.prm[2] = 0;
									of.prm[3] = (of.prm[5] + 20) * MPOINT;
								}
							} else {
								i = ex - of.p.x;
								j = of.p.y - ey;
								if (i > j) {
									of.v.x = 0;
									if (of.v.y > 0)
										of.v.y = -of.v.y;
									of.ay2 = -i;
									of.vx2 = MPOINT;
									of.prm[1] = -of.v.y * MPOINT256 / i / 6;
									of.prm[0] = of.prm[2] = MPOINT * 192;
									of.prm[3] = (of.prm[5] + 16) * MPOINT;
								} else {
									if (of.v.x < 0)
										of.v.x = -of.v.x;
									of.v.y = 0;
									of.ay2 = -j;
									of.vx2 = -MPOINT;
									of.prm[1] = -of.v.x * MPOINT256 / j / 6;
									of.prm[0] = of.prm[2] = MPOINT * 128;
									of.prm[3] = (of.prm[5] + 20) * MPOINT;
								}
							}
						} else if (of.p.y < ey) {
							i = of.p.x - ex;
							j = ey - of.p.y;
							if (i > j) {
								of.v.x = 0;
								if (of.v.y < 0)
									of.v.y = -of.v.y;
								of.ay2 = -i;
								of.vx2 = MPOINT;
								of.prm[1] = of.v.y * MPOINT256 / i / 6;
								of.prm[0] = of.prm[2] = MPOINT * 64;
								of.prm[3] = (of.prm[5] + 24) * MPOINT;
							} else {
								if (of.v.x > 0)
									of.v.x = -of.v.x;
								of.v.y = 0;
								of.ay2 = -j;
								of.vx2 = -MPOINT;
								of.prm[1] = of.v.x * MPOINT256 / j / 6;
								of.prm[0] = of.prm[2] = 0;
								of.prm[3] = (of.prm[5] + 28) * MPOINT;
							}
						} else {
							i = of.p.x - ex;
							j = of.p.y - ey;
							if (i > j) {
								of.v.x = 0;
								if (of.v.y > 0)
									of.v.y = -of.v.y;
								of.ay2 = -i;
								of.vx2 = -MPOINT;
								of.prm[1] = of.v.y * MPOINT256 / i / 6;
								of.prm[0] = of.prm[2] = MPOINT * 64;
								of.prm[3] = (of.prm[5] + 16) * MPOINT;
							} else {
								if (of.v.x > 0)
									of.v.x = -of.v.x;
								of.v.y = 0;
								of.ay2 = -j;
								of.vx2 = MPOINT;
								of.prm[1] = -of.v.x * MPOINT256 / j / 6;
								of.prm[0] = of.prm[2] = MPOINT * 128;
								of.prm[3] = (of.prm[5] + 28) * MPOINT;
							}
						}
						// During the approach the image runs from prm[3] up to prm[4], three ids
						// later.
						of.prm[4] = of.prm[3] + MPOINT * 3;
						of.prm[8] = 0;
						of.init_f = false;
					}
					switch (of.prm[8]) {
						case 0: // 目標点へ移動中
							of.p.x += ((of.v.x * tinter) / MPOINT);
							of.p.y += ((of.v.y * tinter) / MPOINT);
							if (of.v.x > 0) {
								if (of.p.x > of.px2) {
									of.p.x = of.px2;
									of.prm[8] = 1;
								}
							} else if (of.v.x < 0) {
								if (of.p.x < of.px2) {
									of.p.x = of.px2;
									of.prm[8] = 1;
								}
							} else if (of.v.y > 0) {
								if (of.p.y > of.py2) {
									of.p.y = of.py2;
									of.prm[8] = 1;
								}
							} else if (of.v.y < 0) {
								if (of.p.y < of.py2) {
									of.p.y = of.py2;
									of.prm[8] = 1;
								}
							}
							of.bmpid = of.prm[3] / MPOINT;
							of.prm[3] += of.prm[7];
							if (of.prm[3] > of.prm[4])
								of.prm[3] = of.prm[4];
							break;
						case 1: // 周回中
							i = of.prm[0];
							of.prm[0] = (MPOINT256 + of.prm[0] + of.prm[1] * tinter / MPOINT) % MPOINT256;
							j = of.prm[0];
							of.p.x = rollxTh(of.prm[0], of.ax2, of.ay2) + of.px2;
							of.p.y = rollyTh(of.prm[0], of.ax2, of.ay2) + of.py2;
							// The image is base plus the 16-way bucket of the start velocity
							// rotated by the circle angle.
							of.bmpid = getBmpidFromRnd(atnfX(rollxTh(of.prm[0], of.vx2, of.vy2),
								rollyTh(of.prm[0], of.vx2, of.vy2)), 1) + of.prm[5];
							// A pass of the start angle spends one count. The first step already
							// counts, since its old angle equals the start angle, so p2 = 1 gives
							// one lap before leaving.
							if (checkth(i, j, of.prm[2])) {
								of.prm[6]--;
								if (of.prm[6] < 0)
									of.prm[8] = 2;
							}
							// Shots: lp3 builds up each call and one fires when 1000 units are
							// passed; lp3 = 250 units fires on the fifth call and then every
							// fourth.
							of.vz2 += of.pz2;
							if (of.vz2 > MPOINT * 1000) {
								of.vz2 -= MPOINT * 1000;
								m.makeMTNindex(0,
									of.p.x, of.p.y,
									(int) (16.0F * MPOINT), 0, 1.0F);
							}
							break;
						case 2: // 離脱中
							of.bmpid = of.prm[4] / MPOINT;
							of.p.x += ((of.v.x * tinter) / MPOINT);
							of.p.y += ((of.v.y * tinter) / MPOINT);
							break;
					}
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (RsnCheckMotion(of)) // モーション終了
						es = endCom(of);
					else
						es = contCom();
					break;
				}

				case MC_MG: // 近い方の目標への追尾移動
				{
					// Chases whichever of the two given points is nearer, both unconverted, with x
					// jittered by up to p3 units each call. Speed is capped at |v.x| at set-up,
					// lp2 scales the pull, p1 counts passes, and lp4 sets the shot rate as in
					// MC_RO.
					if (of.init_f) {
						of.prm[0] = Math.abs(of.v.x);
						of.prm[3] = p1;
						of.prm[1] = lp2;
						of.prm[2] = p3;
						of.pz2 = lp4;
						of.vz2 = 0;
						of.prm[4] = 3;
						of.prm[5] = of.bmpid;
						of.prm[7] = 0;
						of.prm[6] = MPOINT * 2;
						of.init_f = false;
					}
					int dpx = pxx - of.p.x;
					int dpy = pyy - of.p.y;
					int dex = ex - of.p.x;
					int dey = ey - of.p.y;
					int goalX, goalY, sq;
					// Squared distances compare as sums of (d / 32) squared.
					if ((dpx / CP20TO10) * (dpx / CP20TO10) + (dpy / CP20TO10) * (dpy / CP20TO10)
						> (dex / CP20TO10) * (dex / CP20TO10) + (dey / CP20TO10) * (dey / CP20TO10)) {
						goalY = ey;
						goalX = ex;
					} else {
						goalX = pxx;
						goalY = pyy;
					}
					goalX += lrandMinMax(-of.prm[2], of.prm[2]) * MPOINT;
					of.px2 = goalX - of.p.x;
					of.py2 = goalY - of.p.y;
					int distX = (of.px2 / CP20TO10) * (of.px2 / CP20TO10);
					int distY = (of.py2 / CP20TO10) * (of.py2 / CP20TO10);
					// Phases: 3 aims straight at the goal and becomes 0 within 120 units; 0 pulls
					// toward it, becomes 1 within 8 units, and within 80 spends a pass, becoming
					// 2, or 1 on the last; 2 coasts until 160 units off, then back to 3; 1 coasts
					// for good. A threshold MPOINT * k means sqrt(k) units.
					switch (of.prm[4]) {
						case 0: // 接近中
							of.px2 /= 100;
							of.py2 /= 100;
							// Pull is lp2 times the offset / 100.
							of.a.x = of.prm[1] * of.px2 / MPOINT;
							of.a.y = of.prm[1] * of.py2 / MPOINT;
							if (distX + distY < MPOINT * 64) {
								of.prm[4] = 1;
							} else if (distX + distY < MPOINT * 6400) {
								of.prm[3]--;
								if (of.prm[3] == 0)
									of.prm[4] = 1;
								else
									of.prm[4] = 2;
							}
							break;
						case 1:
							of.a.x = of.a.y = 0;
							break;
						case 2: // 通過中
							of.a.x = of.a.y = 0;
							if (distX + distY > MPOINT * 25600)
								of.prm[4] = 3;
							break;
						case 3: // 目標へ向き直し
							sq = sqrtf(distX + distY);
							if (sq == 0) {
								of.v.x = of.v.y = 0;
							} else {
								of.v.x = of.px2 / CP20TO10 * (of.prm[0] / CP20TO10) * MPOINT / sq;
								of.v.y = of.py2 / CP20TO10 * (of.prm[0] / CP20TO10) * MPOINT / sq;
							}
							if (distX + distY < MPOINT * 14400)
								of.prm[4] = 0;
							break;
					}
					j = of.v.x * of.v.x / MPOINT + of.v.y * of.v.y / MPOINT;
					// Squared speeds are compared in MPOINT units. Velocity is rescaled to
					// magnitude prm[0], which is the size of the x velocity captured at start.
					if (j > of.prm[0] * of.prm[0] / MPOINT) { // 速度上限
						sq = sqrtf(j);
						of.v.x = of.v.x * of.prm[0] / sq;
						of.v.y = of.v.y * of.prm[0] / sq;
					}
					basemoveMotion(of);
					// Two-frame flip: prm[7] gains half a unit each call and wraps at 2, so it
					// adds 0 or 1; the image is base plus twice the 8-way heading bucket plus
					// that.
					of.prm[7] += MPOINT / 2;
					if (of.prm[7] >= of.prm[6])
						of.prm[7] = 0;
					of.bmpid = getBmpidFromRnd(atnfX(of.v.x, of.v.y), 2) * 2
						+ of.prm[7] / MPOINT + of.prm[5];
					of.vz2 += of.pz2;
					if (of.vz2 > MPOINT * 1000) {
						of.vz2 -= MPOINT * 1000;
						m.makeMTNindex(0,
							of.p.x, of.p.y,
							(int) (16.0F * MPOINT), 0, 1.0F);
					}
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (RsnCheckMotion(of)) // モーション終了
						es = endCom(of);
					else
						es = contCom();
					// 以降の判定では選んだ目標座標を自機座標として使う
					pxx = goalX;
					pyy = goalY;
					break;
				}

				case MC_GR: // 回転しながら方向転換
					// Turns r.z toward the current heading at lp1 per step, in the direction
					// rnddirRtn1 picks, while moving with (0, -lp2) rotated by r.z; once there,
					// the original speed is put back along the heading. Only pmoveMotion runs, so
					// there is no acceleration, scale, colour or area step.
					if (of.init_f) {
						j = of.v.x;
						i = of.v.y;
						of.prm[0] = atnfX(j, i);
						of.prm[3] = lp1 * rnddirRtn1(of.r.z, of.prm[0]);
						of.vx2 = 0;
						of.vy2 = -sqrtf((j / CP20TO10)
							* (j / CP20TO10)
							+ (i / CP20TO10) * (i / CP20TO10));
						of.px2 = 0;
						of.py2 = -lp2;
						of.init_f = false;
					}
					if (of.prm[3] != 0) {
						i = of.r.z;
						of.r.z = (MPOINT256 + of.r.z + of.prm[3] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.z, of.prm[0])) {
							of.r.z = of.prm[0];
							of.prm[3] = 0;
						}
					} else
						SetDirRtnMotion(of, mreg, ereg);
					of.v.y = rollyTh(of.r.z, of.px2, of.py2);
					of.v.x = rollxTh(of.r.z, of.px2, of.py2);
					pmoveMotion(of);
					if (of.prm[3] == 0) {
						if (of.prm[0] >= 0)
							of.r.z = of.prm[0];
						of.v.y = rollyTh(of.r.z, of.vx2, of.vy2);
						of.v.x = rollxTh(of.r.z, of.vx2, of.vy2);
						es = endCom(of);
					} else
						es = contCom();
					break;

				default:
					// Any other code, MC_END included, halts the script: mindex stays, so each
					// later call returns MR_MEND without moving the object.
					if (of.init_f)
						of.init_f = false;
					es = contCom();
					ps = MR_MEND;
					break;
			}
		}
		return ps;
	}

	
	/**
	 * Rounds an angle to the nearest of 32, 16, 8 or 4 equal sectors for rtype 0 to 3, counted
	 * from angle 0; any other rtype gives 0. A quarter turn, 64 * MPOINT, with rtype 3: 65536 +
	 * 262144 + 32768 = 360448, % 262144 = 98304, / 1024 = 96, / 64 = 1.
	 */
	private int getBmpidFromRnd(int brnd, int rtype) {
		int bmpid;
		switch(rtype) {
		case 0:
			// Adding half a bucket rounds to the nearest bucket, and MPOINT256 keeps a negative
			// brnd positive. The masks limit ids to 0-31, 0-15, 0-7 and 0-3.
			bmpid =	(brnd + MPOINT256 + 4 * MPOINT) % MPOINT256 / MPOINT / 8 & 0x1f;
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
	
	/**
	 * True once the on-screen position (p + scr) is more than a third of the width past a side or
	 * a quarter of the height past the top or bottom; a 480-unit width gives a 160-unit margin.
	 */
	private boolean chengeareaMotion2(OBJDATA obj) {

		if (obj.p.x + obj.scr.x < minx - (maxx-minx) / 3  ) return true;
		if (obj.p.x + obj.scr.x > maxx + (maxx-minx) / 3  ) return true;
		if (obj.p.y + obj.scr.y < miny - (maxy-miny) / 4  ) return true;
		if (obj.p.y + obj.scr.y > maxy + (maxy-miny) / 4 ) return true;

		return false;
	}
	
	/**
	 * Wraps the object to the opposite edge of the wider rep2 box when it leaves it, per axis, and
	 * reports whether it moved; scr is subtracted so p stays in the object's frame.
	 */
	private boolean chengeareaReplaceMotion2(OBJDATA obj) {

		boolean ret = false; 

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

	
	/**
	 * Same wrap for the play area itself: leaving one side puts the object 16 units inside the
	 * other.
	 */
	private boolean chengeareaReplaceMotion(OBJDATA obj) {

		boolean ret = false; 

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
	

	/**
	 * Caps each speed component at 128 units per step; a component that hits the cap loses its
	 * acceleration so it does not push again.
	 */
	private void vlimit(OBJDATA obj){

		if (obj.v.x> MPOINT  * 128) {obj.v.x = MPOINT * 128;obj.a.x = 0;}
		else if (obj.v.x < -MPOINT * 128) {obj.v.x = -MPOINT  * 128;obj.a.x = 0;}

		if (obj.v.y> MPOINT  * 128) {obj.v.y = MPOINT  * 128;obj.a.y = 0;}
		else if (obj.v.y < -MPOINT  * 128) {obj.v.y = -MPOINT  * 128;obj.a.y = 0;}

	}


	/**
	 * Caps each acceleration component at 32 units per step.
	 */
	private void alimit(OBJDATA obj){

		if (obj.a.x> MPOINT * 32) obj.a.x = MPOINT * 32;
		else if (obj.a.x < -MPOINT * 32) obj.a.x = -MPOINT * 32;
		if (obj.a.y> MPOINT * 32) obj.a.y = MPOINT * 32;
		else if (obj.a.y < -MPOINT * 32) obj.a.y = -MPOINT * 32;

	}

	
	/**
	 * Order matters: acceleration is capped before it is added and speed after, so one call cannot
	 * leave x or y over its cap. With tinter 512, an a.x of 1024 adds 512.
	 */
	private void vmoveMotion(OBJDATA obj) {

		alimit(obj);

		obj.v.x +=  obj.a.x * tinter / MPOINT;
		obj.v.y +=  obj.a.y * tinter / MPOINT;
		obj.v.z +=  obj.a.z * tinter / MPOINT;

		vlimit(obj);

	}
	
	
	/**
	 * Adds v scaled by tinter, with no cap or bound check.
	 */
	private void pmoveMotion(OBJDATA obj) {

		obj.p.x +=  obj.v.x * tinter / MPOINT;
		obj.p.y +=  obj.v.y * tinter / MPOINT;
		obj.p.z +=  obj.v.z * tinter / MPOINT;
	}
	
	/**
	 * Full step used by most multi-call codes: speed, then position, then scale and colour drift.
	 */
	private void basemoveMotion(OBJDATA obj) {
	
		vmoveMotion(obj);
		pmoveMotion(obj);

		chengeareaMotion2(obj);
		SetExpMotion(obj);
		SetFaceMotion(obj);
	}
	
	/**
	 * Returns +1 or -1, the sign of the shorter turn from dir to dirce. From 10 * MPOINT to 250 *
	 * MPOINT the forward gap is 240 * MPOINT, over half a turn, so -1 turns back through 0.
	 */
	private int rnddirRtn1(int dir, int dirce){//ランダム方向の決定

		if (dirce < dir){
			if ( dir - dirce > MPOINT * 128 ){	//prm左回転
				return 1;
			}else return -1;
		}else {
			if(dirce - dir > MPOINT * 128){		//prm＞＝１８０
				return -1;
			}else return 1;
		}
	}

	/**
	 * dr.z is either a mode code or a turn rate. VC_DIRECTION sets r.z to the heading of v,
	 * VC_POINT to the heading from the object to (x, y), VC_ANTPOINT the reverse, and VC_UNTOUCH
	 * and VC_FIXED leave it. A plain rate of 2048 adds 2048 per call at tinter 1024, a full turn
	 * in 128 calls.
	 */
	private void SetDirRtnMotion(OBJDATA obj, int x ,int y ) { 
		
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

	/**
	 * dr.y holds r.y for any of the five codes; any other value is a rate added each call.
	 */
	private void SetDirTwtMotion(OBJDATA obj){ 
		
		if(obj.dr.y == (COM_NUMBER + VC_DIRECTION) * MPOINT || 
		   obj.dr.y == (COM_NUMBER + VC_POINT    ) * MPOINT ||
		   obj.dr.y == (COM_NUMBER + VC_ANTPOINT ) * MPOINT ||
		   obj.dr.y == (COM_NUMBER + VC_UNTOUCH  ) * MPOINT ||	
		   obj.dr.y == (COM_NUMBER + VC_FIXED    ) * MPOINT  ){
			//何もしない
		}else obj.r.y = (MPOINT256 + obj.r.y + obj.dr.y * tinter /MPOINT) % MPOINT256;

	}

	/**
	 * Same rule for dr.x and r.x.
	 */
	private void SetDirPtcMotion(OBJDATA obj) { 

		if(obj.dr.x == (COM_NUMBER + VC_DIRECTION) * MPOINT || 
		   obj.dr.x == (COM_NUMBER + VC_POINT    ) * MPOINT || 
		   obj.dr.x == (COM_NUMBER + VC_ANTPOINT ) * MPOINT || 
		   obj.dr.x == (COM_NUMBER + VC_UNTOUCH  ) * MPOINT || 	
		   obj.dr.x == (COM_NUMBER + VC_FIXED    ) * MPOINT  ){
			//何もしない
		}else obj.r.x = (MPOINT256 + obj.r.x + obj.dr.x * tinter /MPOINT) % MPOINT256;

	}
	
	/**
	 * Adds the scale drift to each component and clamps it to 102 to 51200, that is 0.1 to 50
	 * units.
	 */
	private void SetExpMotion(OBJDATA obj){ 

		obj.exp.x += obj.de.x * tinter/MPOINT;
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
	
	/**
	 * Colour channels drift the same way and stay in 0 to 1024, that is 0 to 1.
	 */
	private void SetFaceMotion(OBJDATA obj){ 

		obj.face.r += obj.dface.r * tinter/MPOINT;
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

	
	/**
	 * rollxTh and rollyTh rotate the vector (first, second) by th and return its parts: first cos
	 * - second sin, and first sin + second cos. Callers pass x then y, so (0, -s) becomes (s sin,
	 * -s cos).
	 */
	private int rollyTh(int th,int y,int x) {

		return ((y * sinfTh(th)/MPOINT)+ (x *cosfTh(th)/MPOINT));

	}

	private int rollxTh(int th,int y,int x) {

		return ((y * cosfTh(th)/MPOINT)- (x *sinfTh(th)/MPOINT));

	}

	
	
	/**
	 * Heading of (x, y) in angle units 0 to 256 * MPOINT, found by table search. x = 0 gives 0
	 * when y < 0 and 128 * MPOINT otherwise; for x > 0 the slope y * MPOINT / x is looked up in
	 * the first half of AtnTB, for x < 0 in the second half.
	 */
	private int atnfX(int x,int y) {

		int retnt = 0;

		if(x == 0){
			if(y >= 0) retnt = TFDATAMAX / 2;
		}else if(x > 0){
			retnt = (y * MPOINT / x);
			int temp2 = TFDATAMAX / 2;
			for(int temp1 = 0; temp1 <= TFDATAMAX / 2 -1;temp1++){
				// The first entry above the slope gives the index; setting temp1 to 99999 ends the
				// loop at that entry.
				if(retnt < AtnTB[temp1]){
					temp2 = temp1;
					temp1 = 99999;
				}
			}
			// With no entry above the slope the index stays at 1024, which maps to 128 * MPOINT.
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
		// Index to angle: retnt * 256 * MPOINT / 2048, so index 1024 gives 131072 (128 * MPOINT).
		return (MPOINT * retnt * 256 / (TFDATAMAX));
	}
	
	
	private int cosfTh(int x) {

		// The angle is in units where 256 * MPOINT is a full turn, and 64 * MPOINT is a quarter
		// turn. The input must be at least -320 * MPOINT, or the index goes negative. For example,
		// with MPOINT 1024 and TFDATAMAX 2048, angle 0 gives 65536, then 256, then index 512.
		int temp2 = (x + MPOINT * 256 + 64 * MPOINT)%(256 * MPOINT);
		int temp3 = temp2 / 256;
		// Only even indices are read, one per 256 angle units.
		int temp4 = temp3 * TFDATAMAX / MPOINT;

		return (CosTB[temp4]);

	}
	
	private int sinfTh(int x) {

		// Uses the same index as cosfTh, quarter-turn shift included, but reads SinTB.
		int temp2 = (x + MPOINT * 256 + 64 * MPOINT)%(256 * MPOINT);
		int temp3 = temp2 / 256;
		int temp4 = temp3 * TFDATAMAX / MPOINT;

		return (SinTB[temp4]);
	}

	
	/**
	 * True when val lies on the shorter arc between two angles, the test used to see whether a
	 * turning angle passed a target in one step; the order of the first two does not matter. A gap
	 * over 127 * MPOINT is taken as wrapping through 0: from 261000 to 1000 the arc covers val >=
	 * 261000 or val <= 1000, so a target of 0 counts as passed.
	 */
	private boolean checkth(int max, int min, int val) {
		int num1 = 0;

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
	 * Integer square root by base-4 digits, sixteen of them from 4^15 down, times 32: 25600 gives
	 * 160, then 5120. Callers pass sums of (d / 32) squared, so the result is back in MPOINT
	 * units. Zero or negative input gives 0.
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
	
	/**
	 * Reads one decimal per line into tdata, scaled by MPOINT and truncated, so 0.5 becomes 512.
	 * Returns true on an IOException and false otherwise; the file must not hold more lines than
	 * tdata has entries, nor a line that is not a number.
	 */
	private boolean loadMTBFile(Context context,String fname,int[] tdata) {

		BufferedReader br = null;
		AssetManager mgr = context.getResources().getAssets();

		int inpmindex = 0;			//データ順

		try {
			InputStream is = mgr.open(fname);
			br = new BufferedReader(new InputStreamReader(is));
			String str;
			while((str = br.readLine()) != null){
				tdata[inpmindex] = (int)(Double.parseDouble(str) * MPOINT) ;
				inpmindex++;
			}
		}catch(IOException e){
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

		
	/**
	 * True when p itself is outside the play bounds; unlike chengeareaMotion2 it does not add scr.
	 */
	private boolean RsnCheckMotion(OBJDATA obj) { 

		if(obj.p.x < minx) return true;
		if(obj.p.x > maxx) return true;
		if(obj.p.y < miny) return true;
		if(obj.p.y > maxy) return true;
 
		return false;
	}

	/**
	 * GetSeed and SetSeed cover only the lrand pair, so restoring them replays lrand but not
	 * lrands.
	 */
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
     * Returns (seed1 + seed2) % max, then steps both seeds, adding max to each; with the start
     * seeds the first lrand(1000) is 111684 % 1000 = 684. max must not be zero.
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
     * Whole number in mn to mx inclusive: lrandMinMax(-3, 3) is lrand(7) - 3.
     */
    public int lrandMinMax(int mn, int mx) {
    	
        int key = lrand((mx + 1) - mn);
        
        return (key + mn);
    }
	
	
    /**
     * Same generator as lrand on its own seed pair.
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
	
	/**
	 * Handles a header such as #MS3: if the two letters match num, the index i of the next
	 * sequence line is filed as type n of kind dcntr. Type 0 also sets GTIndex, so it must come
	 * before that kind's other types. With #MS0 before sequence 10 and #MS3 before sequence 13,
	 * GTIndex[2] is 10 and GTlut[259] is 3.
	 */
	private boolean checkMindex (String str, String num, int index, int convnum, int dcntr) {

		if(str.substring(1,3).equals(num)){
			if(convnum == 0){
				GTIndex[dcntr] = index;
			}
			GTlut[dcntr * 128 + convnum] = index - GTIndex[dcntr];

			return true;
		} else return false;
	}

	/**
	 * Tries one command tag at position rcntr[0], where a '*' is. A tag with no parameters skips
	 * its three characters; otherwise analparam reads the brackets after it and the first pmnum
	 * values go to the chip. Either way the chip counter moves on; a tag that does not match
	 * changes nothing and returns false.
	 */
	private boolean checkCom (String str, String num, int dval, int pmnum, int[] rcntr, int[] cntr, int inum) {

		if(str.substring(rcntr[0]).substring(1,3).equals(num)){
			if(pmnum == 0){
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

	/**
	 * Reads the comma list inside the next brackets from rcntr[0] and moves rcntr[0] past the ')'.
	 * Each item may start with a prefix whose value is added to the number after it: T, B, L, R
	 * are 32 units inside an edge, C and H the centre x and y, and @ and $ add COM_NUMBER and
	 * COM_NUMBER2. With top 0, T10 is 42; with right 480, R-8 is 440.
	 */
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

			if(strArray[i].charAt(0) == 'T'){retx = (float)miny/MPOINT + 32f;cntrf = 1;			//座標データ用
			}else if(strArray[i].charAt(0) == 'B'){retx = (float)maxy/MPOINT - 32f;cntrf = 1;
			}else if(strArray[i].charAt(0) == 'L'){retx = (float)minx/MPOINT + 32f;cntrf = 1;
			}else if(strArray[i].charAt(0) == 'R'){retx = (float)maxx/MPOINT - 32f;cntrf = 1;
			}else if(strArray[i].charAt(0) == 'C'){retx = (maxx + minx)/2.0f/MPOINT;cntrf = 1;
			}else if(strArray[i].charAt(0) == 'H'){retx = (maxy + miny)/2.0f/MPOINT;cntrf = 1;

			}else if(strArray[i].charAt(0) == '@'){retx = COM_NUMBER;cntrf = 1;					//コマンドデータ用
			}else if(strArray[i].charAt(0) == '$'){retx = COM_NUMBER2;cntrf = 1;
			}
			// Every item needs a number after its prefix, so a mode is written @0 or @1.
			retx += Float.parseFloat(strArray[i].substring(cntrf));
			tempp.p[i] = retx;
		}

		tempp.max = strArray.length;

		rcntr[0] = cntrt + 1;
	}
    

  /**
   * Parses the motion script. Lines starting with / are skipped, # lines file the next sequence
   * under a kind and type, and lines starting with * or { become one sequence each, holding chips
   * in order and ending with MC_END. Returns true on an IOException.
   */
  private boolean loadMTFile(Context context) {
    int[] macroindex;
    AssetManager assets;
    InputStream is;
    BufferedReader r;
    String line;
    int macrolevel;
    int i;
    int campo[];
    int macro[];

    campo = new int[1];
    macro = new int[1];

    assets = context.getResources().getAssets();

    // Build lookup table
    for (int j = 0; j < 8; j++) {
      for (int k = 0; k < 128; k++) {
        GTlut[j * 128 + k] = k;
      }
    }

    // Loop starts by nesting level, stored at level * 2; sixteen entries give eight levels,
    // matching the eight counter slots MC_MS clears.
    macroindex = new int[16];
    macrolevel = -1;

    i = 0;
    r = null;

    try {
      is = assets.open("MotionTable.txt");
      r = new BufferedReader(new InputStreamReader(is));

      for (;;) {
        // obtener una linea de texto.
        if ((line = r.readLine()) == null) {
          // poner la cantidad de secuencias en la propiedad mmax
          mmax = i;
          break;
        }

        // omitir las lineas en blanco.
        if (line.length() <= 0) {
          continue;
        }

        // omitir las lineas que comiencen con /
        if (line.charAt(0) == '/') {
          continue;
        }

        if (line.charAt(0) == '#') {
          // leer el numero de secuencia.
          int index = Integer.parseInt(line.substring(3));
          // Kind numbers: BK 0, CP 1, MS 2, PT 3, MI 4, GE 5, BE 6, FE 7; the number after the tag
          // is the type.
          if (checkMindex(line, "MS", i, index, 2)) {
            continue;
          }
          if (checkMindex(line, "BK", i, index, 0)) {
            continue;
          }
          if (checkMindex(line, "CP", i, index, 1)) {
            continue;
          }
          if (checkMindex(line, "PT", i, index, 3)) {
            continue;
          }
          if (checkMindex(line, "MI", i, index, 4)) {
            continue;
          }
          if (checkMindex(line, "GE", i, index, 5)) {
            continue;
          }
          if (checkMindex(line, "BE", i, index, 6)) {
            continue;
          }
          if (checkMindex(line, "FE", i, index, 7)) {
            continue;
          }
        }
        else if (line.charAt(0) == '*' || line.charAt(0) == '{') {
          // leer la combinacion de comandos.
          boolean kleoend;
          kleoend = true;
          // campo is the read position and macro the chip count, each in a one-element array so
          // checkCom and analparam can change them.
          campo[0] = 0;
          macro[0] = 0;
          // Worked line: *VI(0,-4,0){*WA(10)*BA(1)}(3)*NP gives chips VI, WA, BA, MC_LP (p1 3, p2
          // level 0, p3 1), NP and MC_END, so the WA and BA pair runs three times.
          while (kleoend) {
            if (campo[0] >= line.length()) {
              kleoend = false;
              continue;
            }

            if (line.charAt(campo[0]) == '*') {
              // Tags are tried one by one; a match reads the command and the while loop goes on
              // from the new position.
              if (checkCom(line, "MS", MC_MS, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "NP", MC_NP, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "RI", MC_RI, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "BI", MC_BI, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "BA", MC_BA, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "TI", MC_TI, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CI", MC_CI, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "PI", MC_PI, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "PJ", MC_PJ, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "VI", MC_VI, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AI", MC_AI, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "DR", MC_DR, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "DT", MC_DT, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "DC", MC_DC, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LI", MC_LI, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "BR", MC_BR, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "TR", MC_TR, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CR", MC_CR, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "GT", MC_GT, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "GI", MC_GI, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "GF", MC_GF, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "RA", MC_RA, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LN", MC_LN, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LM", MC_LM, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AN", MC_AN, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AT", MC_AT, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "OT", MC_OT, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "OS", MC_OS, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CW", MC_CW, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "GW", MC_GW, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "QW", MC_QW, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "ML", MC_ML, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CP", MC_CP, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "GP", MC_GP, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "WA", MC_WA, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "SM", MC_SM, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "OU", MC_OU, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "SF", MC_SF, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "SD", MC_SD, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "VE", MC_VE, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LL", MC_LL, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "EI", MC_EI, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "DE", MC_DE, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AM", MC_AM, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "BB", MC_BB, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "PV", MC_PV, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "WV", MC_WV, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CC", MC_CC, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LC", MC_LC, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "LB", MC_LB, 0, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CH", MC_CH, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AL", MC_AL, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AF", MC_AF, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "S1", MC_S1, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "CA", MC_CA, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "RO", MC_RO, 3, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "MG", MC_MG, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "S2", MC_S2, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "S3", MC_S3, 2, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "S4", MC_S4, 1, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "FI", MC_FI, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "DF", MC_DF, 4, campo, macro, i)) {
                continue;
              }
              if (checkCom(line, "AR", MC_AR, 3, campo, macro, i)) {
                continue;
              }
              checkCom(line, "GR", MC_GR, 2, campo, macro, i);
            }
            else if (line.charAt(campo[0]) == '{') {
              // An opening brace records the index of the next chip as the loop start for a new
              // level.
              macrolevel++;
              macroindex[macrolevel * 2] = macro[0];
              campo[0]++;
            }
            else if (line.charAt(campo[0]) == '}') {
              // A closing brace takes its count from the brackets after it and emits MC_LP with
              // the count, the level as its counter slot, and the recorded start.
              analparam(line, campo, this.tempparam);
              md[i].mc[macro[0]].mcode = MC_LP;
              md[i].mc[macro[0]].p1 = this.tempparam.p[0];
              md[i].mc[macro[0]].p2 = macrolevel;
              md[i].mc[macro[0]].p3 = macroindex[macrolevel * 2];
              macrolevel--;
              macro[0]++;
            }
            else {
              // Any other character, a space included, ends the line's commands.
              kleoend = false;
            }
          } //while(kleoend)

          // poner el comando de final de macro.
          md[i].mc[macro[0]].mcode = MC_END;
          macro[0]++;
          // n counts the chips including MC_END; i moves on to the next sequence.
          md[i].n = macro[0];
          i++;
        }
      }
    }
    catch (IOException e) {
      return true;
    }
    finally {
      try {
        if (r != null) {
          r.close();
        }
      }
      catch (IOException e) {
        return true;
      }
    }

    return false;
  }

  /**
   * Sets the time step for later calls: 1024 is one full step and 512 halves each tinter-scaled
   * change. Counters that drop by MPOINT per call, as in MC_CW and MC_QW, do not follow it.
   */
  public void setInter(int i) {
    tinter = i;
  }

  /**
   * One parsed sequence of up to 64 chips; actionMotion indexes mc by the object's mindex.
   */
  public class MOTIONDATA {
    public int n; // Cantidad de motion chips a ejecutar
    public MOTIONCHIP mc[]; // motion chips

    public MOTIONDATA() {
      int i;
      n = 0;
      mc = new MOTIONCHIP[64];
      for (i = 0; i < 64; i++) {
        mc[i] = new MOTIONCHIP();
      }
    }

    public void mFree() {
      int i;
      for (i = 0; i < 64; i++) {
        mc[i] = null;
      }
      mc = null;
    }
  }

}
