package com.ss001.ss001004;

public class MotionManager {

	private int MPOINT;
	private int MPOINT256;
	private int CP20TO10;

	// モーションコード定義
	private int MR_MEND; // モーション終了
	private int MR_REPEAT; // モーション再実行
	private int MR_MCONT; // モーション継続

	private int MCOSC1; // 振り子運動の横幅最小値
	private int MCOSC2; // 振り子運動の縦幅最小値
	MOTIONDATA[] md;

	int[] GTlut;
	int[] GTIndex;
	int minx, maxx, maxy, reptop;
	int pidata;
	int tinter;

	/**
	 * One script step: a command code and four parameters, read as int or long form depending on
	 * the code.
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
	 * Runs the object's motion script from mindex until a command stops the loop. Returns
	 * MR_MCONT, or MR_MEND when the script halts.
	 */
	public int actionMotion(OBJDATA of, int pxx, int pyy,
							int ex, int ey, OBJManager m, SndMan se) { // モーション実行
		int mcode; // モーションコード
		int p1, p2, p3;
		int lp1, lp2, lp3, lp4; // MFPLONG用パラメータ
		int tx, ty; // 自機座標

		int nitr, i, j, k, steps, bmpNo;
		int mcont = MR_MCONT;
		int repitr = MR_REPEAT;
		// tx and ty start as the player position relative to scroll. Several cases reuse them as
		// scratch, so only mreg and ereg keep that value for the whole call.
		tx = pxx - of.scr.x;
		ty = pyy - of.scr.y;

		int es = repitr;
		int ps = mcont;
		int mreg = tx;
		int ereg = ty;
		// xx and yy are ex and ey relative to scroll. Pinned motions copy them into p every frame.
		int xx = ex - of.scr.x;
		int yy = ey - of.scr.y;
		// The loop keeps running commands while a case leaves es at MR_REPEAT. ps stays MR_MCONT
		// unless code 121 or an unknown code sets MR_MEND.
		while (es == MR_REPEAT) {
			// The script row is GTIndex[mkind] plus GTlut[mkind*128 + mtype], so mtype must stay
			// below 128 or it reads the next kind's entries.
			steps = GTlut[(of.mkind * 128) + of.mtype] + GTIndex[of.mkind];
			mcode = md[steps].mc[of.mindex].mcode;
			p1 = exchangeIParam(of, md[steps].mc[of.mindex].p1);
			p2 = exchangeIParam(of, md[steps].mc[of.mindex].p2);
			p3 = exchangeIParam(of, md[steps].mc[of.mindex].p3);
			lp1 = exchangeLParam(of, md[steps].mc[of.mindex].p1);
			lp2 = exchangeLParam(of, md[steps].mc[of.mindex].p2);
			lp3 = exchangeLParam(of, md[steps].mc[of.mindex]
				.p3);
			lp4 = exchangeLParam(of, md[steps].mc[of.mindex]
				.p4);

			switch (mcode) {
				case 1: // 繰り返し終了
					// Clears loop slots 0 to 7, so LMC must hold at least 8 entries.
					for (j = 0; j < 8; j++)
						of.LMC[j] = -1;
					es = quicknextCom(of);
					break;

				case 2: // メモリ指定移動
					of.p.x = lp1;
					of.p.y = lp2;
					es = quicknextCom(of);
					break;
				case 3: // 速度指定
					of.v.x = lp1;
					of.v.y = lp2;
					of.v.z = lp3;
					es = quicknextCom(of);
					break;
				case 4: // 加速度指定
					of.a.x = lp1;
					of.a.y = lp2;
					es = quicknextCom(of);
					break;
				case 5: // 回転指定
					of.r.z = lp1;
					es = quicknextCom(of);
					break;
				case 6: // 回転指定
					of.r.y = lp1;
					es = quicknextCom(of);
					break;
				case 7: // 角加速度指定
					of.dr.z = lp1;
					es = quicknextCom(of);
					break;
				case 8: // 角加速度指定
					of.dr.y = lp1;
					es = quicknextCom(of);
					break;
				case 9: // 回転指定
					of.r.x = lp1;
					es = quicknextCom(of);
					break;
				case 10: // 角加速度指定
					of.dr.x = lp1;
					es = quicknextCom(of);
					break;
				case 11: // 加算移動
					of.p.x += lp1;
					of.p.y += lp2;
					es = quicknextCom(of);
					break;
				case 13: // フレームショット
					tx = of.p.x + of.scr.x - ex;
					ty = of.p.y + of.scr.y - (ey + (lp1));
					// Each component is divided by CP20TO10 before squaring, so the sum of squares
					// stays inside int range. j is therefore a length in CP20TO10 units.
					j = sqrtf((tx / CP20TO10) * (tx / CP20TO10)
						+ (ty / CP20TO10) * (ty / CP20TO10));
					of.v.x = (tx * MPOINT / j) * lp2
						/ MPOINT;
					of.v.y = (ty * MPOINT / j) * lp2
						/ MPOINT;
					of.a.x = (tx * MPOINT / j) * lp3
						/ MPOINT;
					of.a.y = (ty * MPOINT / j) * lp3
						/ MPOINT;
					es = quicknextCom(of);
					break;
				case 14: // スケール指定
					of.exp.x = lp1;
					of.exp.y = lp2;
					of.exp.z = lp3;
					es = quicknextCom(of);
					break;
				case 15: // 回転拡大指定
					of.de.x = lp1;
					of.de.y = lp2;
					of.de.z = lp3;
					es = quicknextCom(of);
					break;
				case 9000: // 何もしない
					if (of.init_f == true)
						of.init_f = false;
					es = contCom();
					break;
				// Counter slot p2 is idle at -1. The first visit loads p1, and every visit then
				// decrements it. Code 1 resets only slots 0 to 7.
				case 200: // ループカウント
					nitr = p2;
					if (of.LMC[nitr] < 0)
						of.LMC[nitr] = p1;
					of.LMC[nitr]--;
					if (of.LMC[nitr] == 0) { // ループカウントゼロ
						of.LMC[nitr] = -1;
						es = quicknextCom(of);
					} else {
						of.mindex = p3;
						of.init_f = true;
						es = MR_REPEAT;
					}
					break;
				case 16: // 1発自機狙い弾
					// k is 0 to 999, so the chance of firing is (p2+1)/1000. p1 picks the pattern:
					// 1 fires indices 33 to 37, 2 fires 1 to 16, 3 fires 17 to 32, and any other
					// value fires index 0. The sound plays once per volley.
					k = lrandMinMax(0, 999);
					if (k <= p2) {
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
				case 17: // 加速度速度設定とフリップ
					// A non-zero magnitude replaces the component and keeps its current sign, so a
					// negative parameter reverses it. A zero leaves the component unchanged.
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
				case 18: // ベクトル指定
					// Signs are chosen so each set component points toward ex or ey, compared
					// against p without scroll.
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
				case 19: // 目標座標指定１
					k = p2;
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
						// Unit vector scaled by MPOINT, times speed lp1. Both factors are
						// pre-divided by CP20TO10 so their product fits in an int.
						of.v.x = (of.px2 * MPOINT / j)
							/ CP20TO10
							* (lp1 / CP20TO10);
						of.v.y = (of.py2 * MPOINT / j)
							/ CP20TO10
							* (lp1 / CP20TO10);
					}
					es = quicknextCom(of);
					break;
				case 20: // 目標座標指定２
					k = p2;
					if (k > 0) {
						// ex is changed in place, so any later command run in this same call sees
						// the jittered x.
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
				case 21: // 速度乱数方向１
					j = atnfX(mreg - of.p.x, ereg - of.p.y); // 目標角度
					// The heading is rebuilt as a multiple of 64*MPOINT.
					j = getBmpidFromRnd(j, 3) * 64 * MPOINT;
					of.v.x = rollxTh(j, 0, -lp1);
					of.v.y = rollyTh(j, 0, -lp1);
					es = quicknextCom(of);
					break;
				case 22: // bmpid指定
					of.bmpid = p1;
					es = quicknextCom(of);
					break;
				case 23: // bmpid加算
					of.bmpid += p1;
					es = quicknextCom(of);
					break;
				case 24: // face指定
					of.face.r = lp1;
					of.face.g = lp2;
					of.face.b = lp3;
					of.face.a = lp4;
					es = quicknextCom(of);
					break;
				case 25: // face差
					of.dface.r = lp1;
					of.dface.g = lp2;
					of.dface.b = lp3;
					of.dface.a = lp4;
					es = quicknextCom(of);
					break;
				case 101: { // 距離指定移動
					if (of.init_f) {
						// Stores the squared target distance so the per-frame test needs no square
						// root. The motion ends at lp1 travelled or when RsnCheckMotion reports.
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
				case 102: { // ロール移動
					if (of.init_f) {
						of.prm[1] = lp2;
						j = sqrtf((of.v.x / CP20TO10)
							* (of.v.x / CP20TO10)
							+ (of.v.y / CP20TO10)
							* (of.v.y / CP20TO10));
						// The centre lies lp1 away, perpendicular to the velocity, on the side
						// given by the sign of lp2. prm[6] is the end angle.
						if (of.prm[1] < 0) {
							tx = of.v.y;
							ty = -of.v.x;
						} else {
							tx = -of.v.y;
							ty = of.v.x;
						}
						// A zero speed is treated as MPOINT so the divisions below stay defined.
						if (j == 0)
							j = MPOINT;
						of.ax2 = -(tx * (lp1 * MPOINT / j)
							/ MPOINT);
						of.ay2 = -(ty * (lp1 * MPOINT / j)
							/ MPOINT);
						of.px2 = of.p.x - of.ax2;
						of.py2 = of.p.y - of.ay2;
						of.prm[5] = atnfX(of.v.x, of.v.y);

						// MPOINT256 is added before % because Java's % keeps the sign of the
						// dividend. This keeps angles non-negative as long as the sum stays above
						// -MPOINT256.
						of.prm[6] = (MPOINT256 + of.prm[5] + of.prm[1]) % MPOINT256;
						// The angular step comes from speed j over radius lp1. Its sign is forced
						// to follow lp2 so the turn heads toward prm[6].
						of.prm[7] = (j * MPOINT / 2 / lp1)
							* MPOINT / pidata * 256;
						if ((of.prm[1] < 0 && of.prm[7] > 0)
							|| (of.prm[1] > 0 && of.prm[7] < 0))
							of.prm[7] = -of.prm[7];
						of.prm[0] = of.prm[5];
						of.vx2 = of.v.x;
						of.vy2 = of.v.y;
						of.init_f = false;
					}
					// The previous angle is kept so checkth can detect crossing prm[6]. On
					// crossing, the pose snaps to the exact end angle.
					bmpNo = of.prm[0];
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
					if (checkth(bmpNo, tx, of.prm[6]) == false)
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
				case 103: {// 停止点指定
					if (of.init_f) {
						// prm[0] first holds lp2 to choose the side, then is overwritten with the
						// heading at which the motion stops.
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
						of.prm[1] = j * MPOINT * 10
							/ lp1 * MPOINT / lp1;
						of.init_f = false;
					}
					j = atnfX(of.v.x, of.v.y);
					// Spring acceleration pulls toward the anchor point placed lp1 to the side of
					// the start.
					of.a.x = -(of.p.x - of.px2)
						* of.prm[1] / MPOINT;
					of.a.y = -(of.p.y - of.py2)
						* of.prm[1] / MPOINT;
					basemoveMotion(of);
					tx = atnfX(of.v.x, of.v.y);
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (checkth(j, tx, of.prm[0]) == false)
						es = contCom();
					else
						es = endCom(of);
					break;
				}
				case 104: { // 自機狙い弾０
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
					// p3 picks the homing target: 0 is (ex, ey) re-read each frame, 1 is the
					// current player, 2 is the player latched at start. Any other value keeps the
					// previous px2 and py2.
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
					// Arrival is a distance below |lp2|. Only a non-negative lp2 snaps onto the
					// target. The break leaves the whole case.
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
					of.a.x = ((of.px2 * MPOINT / of.prm[8])
						/ CP20TO10)
						* (of.prm[0] / CP20TO10);
					of.a.y = ((of.py2 * MPOINT / of.prm[8])
						/ CP20TO10)
						* (of.prm[0] / CP20TO10);
					basemoveMotion(of);
					// Drag removes tinter/MPOINT/10 of the velocity each frame, clamped so a
					// component never changes sign.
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
				case 105: // 敵と連動した加速の壁反射
					if (of.init_f) {
						of.a.x = of.a.y = 0;
						if (of.init_f == true)
							of.init_f = false;
					}
					basemoveMotion(of);
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					// Moves on until chengeareaReplaceMotion reports, then puts y at reptop and
					// ends.
					if (chengeareaReplaceMotion(of) == true) {
						of.p.y = reptop;
						es = endCom(of);
					} else
						es = contCom();
					break;
				case 106: { // 回転＋ベクトル弾;
					if (of.init_f) {
						of.prm[4] = lp3;
						of.prm[1] = lp2;
						// Speed here is scaled by MPOINT instead of CP20TO10.
						j = sqrtf(of.v.x * of.v.x / MPOINT
							+ of.v.y * of.v.y / MPOINT);
						if (of.prm[1] < 0) {
							tx = of.v.y;
							ty = -of.v.x;
						} else {
							tx = -of.v.y;
							ty = of.v.x;
						}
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
					bmpNo = of.prm[0];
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
					// prm[8] grows by lp4 after each placement, so the y drift is zero on the
					// first frame.
					of.p.y = of.py2 + rollyTh(ty,
						of.ax2, of.ay2) + of.prm[8];
					of.p.x = of.px2 + rollxTh(ty,
						of.ax2, of.ay2);
					// The spin follows the x offset from the centre, scaled by lp3, starting from
					// the initial r.z.
					of.r.z = (MPOINT256 + of.prm[3] + (of.p.x - of.px2)
						* of.prm[4] / MPOINT) % MPOINT256;
					of.prm[8] += of.prm[2];
					if (checkth(bmpNo, tx, of.prm[6]) == false)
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
				case 107: // 自機狙い全方向弾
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
					// ex and ey are added to p on every call, so here they act as a per-frame
					// shift.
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
					// The frame counter runs in MPOINT units up to bmpid + lp1/MPOINT. A negative
					// lp2 loops, and a positive lp2 ends at the last frame.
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
				case 108: // 垂直上昇＋自機狙いパターン２
					if (of.init_f) {
						of.vx2 = 0;
						of.vy2 = -lp1;
						of.v.x = rollxTh(lp2,
							of.vx2, of.vy2);
						of.v.y = rollyTh(lp2,
							of.vx2, of.vy2);
						of.prm[3] = ereg + lp3;
						// Falls back to a fixed 25 time units when the target y is 100 units or
						// less ahead, or when the object is not moving down.
						if (((of.prm[3] - of.p.y) <= (MPOINT * 100))
							|| (of.v.y <= 0)) {
							of.prm[2] = MPOINT * 25;
							of.prm[3] = of.p.y + of.prm[2] / MPOINT * of.v.y;
						} else {
							of.prm[2] = (of.prm[3] - of.p.y)
								* MPOINT / of.v.y;
						}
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
				case 109:		// 回転と後退運動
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
				case 110:		// 薙ぎ倒し弾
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
						// A zero distance makes j 100*MPOINT, so the aim velocity becomes zero.
						if (j <= 0) {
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
					// Sideways acceleration is perpendicular to velocity, with strength prm[2]
					// that decays by a factor of 0.99 each frame.
					of.vx2 = (-of.v.y) * of.prm[2] / MPOINT;
					of.vy2 = (of.v.x) * of.prm[2] / MPOINT;
					of.v.x += (of.vx2 * tinter / MPOINT);
					of.v.y += (of.vy2 * tinter / MPOINT);
					of.prm[2] = (of.prm[2] * (int) (0.99f * MPOINT))
						/ MPOINT;
					basemoveMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					// The frame cycles from bmpid to bmpid+7 at tinter/2 per frame.
					of.prm[7] += (tinter / 2);
					if (of.prm[7] > of.prm[1])
						of.prm[7] = of.prm[0];
					of.bmpid = of.prm[7] / MPOINT;
					if (chengeareaMotion2(of) == true)
						es = endCom(of);
					else
						es = contCom();
					break;
				case 111: // 自機狙い２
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
					if (checkth(i, of.r.z, of.prm[0]) == false)
						es = contCom();
					else {
						of.r.z = of.prm[0];
						es = endCom(of);
					}
					break;
				case 112: 	// 横移動＋回転
					if (of.init_f) {
						of.prm[0] = lp1;
						of.prm[1] = lp2;
						of.prm[2] = lp3;
						// A negative lp4 pins the object to (xx, yy) and uses |lp4| as the turn
						// rate.
						if (lp4 < 0) {	// 横移動しない
							lp4 = -lp4;
							of.prm[6] = 1;
						} else
							of.prm[6] = 0;
						// A negative target angle disables that axis. The axis then follows its
						// SetDir call and is not snapped at the end.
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
						// Keeps the current speed as a straight-up vector that is rotated by r.z
						// every frame.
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
						if (checkth(i, of.r.z, of.prm[0]) == true) {
							of.r.z = of.prm[0];
							of.prm[3] = 0;
						}
					} else
						SetDirRtnMotion(of, mreg, ereg);
					if (of.prm[4] != 0) {
						i = of.r.y;
						of.r.y = (MPOINT256 + of.r.y + of.prm[4] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.y, of.prm[1]) == true) {
							of.r.y = of.prm[1];
							of.prm[4] = 0;
						}
					} else
						SetDirTwtMotion(of);
					if (of.prm[5] != 0) {
						i = of.r.x;
						of.r.x = (MPOINT256 + of.r.x + of.prm[5] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.x, of.prm[2]) == true) {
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
				case 113: 	// 方向を相手にあわせる
					if (of.init_f) {
						of.prm[4] = 1;
						of.prm[1] = lp1;
						// A negative lp1 pins the object to (xx, yy) and clears its motion before
						// turning toward the player.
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
						if (checkth(i, of.r.z, of.prm[0]) == true) {
							of.r.z = of.prm[0];
							of.prm[1] = 0;
						}
					} else
						of.r.z = of.prm[0];
					// The motion ends on the frame the turn rate reaches zero, and at once if it
					// starts at zero.
					if (of.prm[1] == 0) {
						es = endCom(of);
					} else
						es = contCom();
					break;
				case 114: // 回転＋後退
					if (of.init_f) {
						of.prm[0] = lp1;
						// A negative lp2 pins the object to (xx, yy). At the end r.z returns to
						// the starting angle.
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
					// Counts down by tinter.
					of.prm[2] -= (tinter * MPOINT) / MPOINT;
					if (of.prm[2] > 0) {
						es = contCom();
					} else {
						of.r.z = of.prm[3];
						es = endCom(of);
					}
					break;
				case 115: {  // 角速度クリア
					if (of.init_f) {
						// All three axes spin at rate lp4. Each lasts |lpN|*MPOINT256/lp4, counted
						// down by MPOINT per frame, and an lpN of zero skips its axis.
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
					if ((of.prm[3] == 0) && (of.prm[4] == 0) && (of.prm[5] == 0))
						es = endCom(of);
					else
						es = contCom();
				}
				break;
				case 116:	// 振り子運動
					if (of.init_f) {
						of.vx2 = of.v.x;
						of.prm[6] = 0;
						// The turn-back x is at least MCOSC1 units past the start in the direction
						// of travel, or the player's x if that is farther.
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
						// The vertical drift is set from a distance of at least MCOSC2 units.
						if (j < (MCOSC2 * MPOINT))
							j = MCOSC2 * MPOINT;
						of.v.y = j / 20 / 8;
						i = of.v.x;
						if (i == 0)
							i = MPOINT;
						else if (i < 0)
							i = -i;
						of.prm[1] = (i * MPOINT * 10 / lp1)
							* MPOINT / lp1;
						of.init_f = false;
					}
					// Phase 0 runs until the turn-back x is passed. Phase 1 pulls back with a
					// spring. Phase 2, once past again, ends the motion.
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
				case 117: // 時間指定移動
					if (of.init_f) {
						// lp1 is time, counted down by tinter each frame.
						of.prm[0] = lp1;
						if (of.init_f == true)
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
				case 118: // 目標速度まで加減速
					if (of.init_f) {
						of.prm[0] = lp1;
						of.prm[1] = lp2;
						of.ax2 = of.a.x;
						of.ay2 = of.a.y;
						of.a.x = lp3;
						of.a.y = lp4;
						// The given accelerations are sign-corrected to point toward the target
						// velocity, and the old values are saved.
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
					// The motion is done when each axis is within one acceleration step of its
					// target or has zero acceleration. Velocity then snaps to the target and the
					// saved acceleration comes back.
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
				case 119: { // ベクトル移動２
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
						// Uses the default 0.6 units when the target y is not below, when x is not
						// heading toward mreg, or when |v.x| <= MPOINT/256.
						if ((j <= 0) || (of.v.x * i <= 0)) {
							of.a.y = (MPOINT * 6) / 10;
							of.prm[3] = maxy;
						} else if (((-(MPOINT / 256) <= of.v.x) && (of.v.x <= (MPOINT / 256)))) {
							of.a.y = (MPOINT * 6) / 10;
							of.prm[3] = maxy;
						} else {
							// k is the time for x to reach mreg. a.y is 2*(dy - vy*k)/k*k scaled
							// by lp4/MPOINT, capped at 0.6 units.
							k = i * MPOINT / of.v.x;
							if (k < 0)
								k = -k;
							of.a.y = (j - (of.v.y * k) / MPOINT) * 2 * lp4 / MPOINT;
							of.a.y = of.a.y * MPOINT / k;
							of.a.y = of.a.y * MPOINT / k;
							if ((of.a.y <= 0) || (of.a.y > ((MPOINT * 6) / 10)))
								of.a.y = (MPOINT * 6) / 10;
						}
						of.prm[4] = mreg;

						of.a.x = 0;
						// The end x is mreg when heading toward it. Otherwise it is a quarter of
						// the field width ahead of the start in the direction of travel.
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
					// Ends when the x offset from prm[4] changes sign. Both offsets are divided by
					// CP20TO10 so the product fits in an int.
					if (((of.p.x - of.prm[4]) / CP20TO10) * (j / CP20TO10) <= 0)
						es = endCom(of);
					else
						es = contCom();
				}
				break;
				case 120: // 領域外で再配置
					if (of.init_f) {
						if (of.init_f == true)
							of.init_f = false;
					}
					basemoveMotion(of);
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (chengeareaReplaceMotion(of) == true) {
						of.p.y = reptop;
						es = endCom(of);
					} else
						es = contCom();
					break;
				// Tests bits p1 of the raw ex value. With p2 == 0 a clear bit stops here and makes
				// the whole call return MR_MEND. With p2 != 0 a set bit does that instead.
				// Otherwise the next command runs.
				case 121: // ビット判定による分岐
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
				case 122: // 回転２
					if (of.init_f) {
						of.prm[0] = lp1;
						of.prm[1] = lp2;
						of.prm[2] = lp3;
						// Unlike 112, the rate lp4 is used as given, with no direction choice, and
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
					if (of.prm[3] != 0) {
						i = of.r.z;
						of.r.z = (MPOINT256 + of.r.z + of.prm[3] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.z, of.prm[0]) == true) {
							of.r.z = of.prm[0];
							of.prm[3] = 0;
						}
					} else
						SetDirRtnMotion(of, mreg, ereg);
					if (of.prm[4] != 0) {
						i = of.r.y;
						of.r.y = (MPOINT256 + of.r.y + of.prm[4] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.y, of.prm[1]) == true) {
							of.r.y = of.prm[1];
							of.prm[4] = 0;
						}
					} else
						SetDirTwtMotion(of);
					if (of.prm[5] != 0) {
						i = of.r.x;
						of.r.x = (MPOINT256 + of.r.x + of.prm[5] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.x, of.prm[2]) == true) {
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
				case 123: 	// 横移動＋回転２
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
						if (checkth(i, of.r.z, of.prm[0]) == true) {
							of.r.z = of.prm[0];
							of.prm[3] = 0;
						}
					} else
						SetDirRtnMotion(of, mreg, ereg);
					if (of.prm[4] != 0) {
						i = of.r.y;
						of.r.y = (MPOINT256 + of.r.y + of.prm[4] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.y, of.prm[1]) == true) {
							of.r.y = of.prm[1];
							of.prm[4] = 0;
						}
					} else
						SetDirTwtMotion(of);
					if (of.prm[5] != 0) {
						i = of.r.x;
						of.r.x = (MPOINT256 + of.r.x + of.prm[5] * tinter / MPOINT) % MPOINT256;
						if (checkth(i, of.r.x, of.prm[2]) == true) {
							of.r.x = of.prm[2];
							of.prm[5] = 0;
						}
					} else
						SetDirPtcMotion(of);
					// Unlike 112, basemoveMotion is not called, so the new velocity does not move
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
				case 124: // ベクトル移動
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
					// A product of zero or less means a component changed sign or is zero. A
					// component that was already zero therefore ends the motion on its first
					// frame. The pre-step velocity is restored.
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
				case 125: // 直線移動０からの相殺加速度のみ
					if (of.init_f) {
						// Acceleration of size |lp1| opposes the x direction. A v.x of zero counts
						// as moving right.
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
					if (chengeareaMotion2(of) == true) { // 移動終了（領域外）
						es = endCom(of);
						break;
					} else
						es = contCom();
					break;
				case 126: // 跳ね返り移動２
				{
					if (of.init_f) {
						if (of.p.x > ex) {
							if (of.v.x > 0)
								of.v.x = -of.v.x;
						} else {
							if (of.v.x < 0)
								of.v.x = -of.v.x;
						}
						// y moves lp1 further toward ey before floating, and ay2 is the bob
						// amplitude.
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
							// The phase decreases by prm[1] per frame. With prm[1] >= 0, a phase
							// that rises means it wrapped through zero, which counts as one full
							// bob.
							of.prm[0] = (MPOINT256 + of.prm[0] - (of.prm[1] * tinter / MPOINT)) % MPOINT256;
							of.prm[7] = (MPOINT256 + of.prm[0] + 64 * MPOINT) % MPOINT256;
							of.p.y = of.py2 + rollyTh(of.prm[7], of.ax2, of.ay2);
							of.bmpid = getBmpidFromRnd(of.prm[0], 0) + of.prm[4];
							if (((of.prm[1] >= 0) && (of.prm[0] > j)) || ((of.prm[1] < 0) && (of.prm[0] < j))) {
								of.prm[3]--;
								if (of.prm[3] == 0) {
									of.p.y = of.prm[2];
									of.bmpid = of.prm[4];
									of.prm[8] = 2;
								} else {
									// While bobbing, a shot fires on each odd remaining count.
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
				case 138: // bmpidランダム切替
				{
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

					// Each time the accumulator passes MPOINT, one frame shows a random offset
					// from p1 to p2. Otherwise the base frame shows.
					of.prm[3] += (tinter * of.prm[4]) / MPOINT;
					if (of.prm[3] >= MPOINT) {
						of.prm[3] -= MPOINT;
						of.bmpid = of.prm[2] + lrandsMinMax(of.prm[0], of.prm[1]);
					} else
						of.bmpid = of.prm[2];
					es = contCom();
				}
				break;
				case 128: // 自機狙い弾テクニカル
				{
					if (of.init_f) {
						// The angular step is derived from the velocity and the offset to (xx,
						// yy), which are latched as the orbit centre.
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
					if (chengeareaMotion2(of) == true) // 移動終了（領域外）
						es = endCom(of);
					else
						es = contCom();
				}
				break;
				case 129: // 自機への直線移動(自機に当たってもぶつからない)
				{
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
					// Only the axis of the current velocity is tested. Crossing the latched point
					// snaps onto it and ends the motion.
					if (of.v.x > 0) {  // 右へ移動方向
						p1 = of.p.x;
						basemoveMotion(of);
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
					if (chengeareaMotion2(of) == true) // 移動終了（領域外）
						es = endCom(of);
					else
						es = contCom();
				}
				break;
				case 130: // 振動
				{
					if (of.init_f) {
						// A negative lp1 negates the count p1 and makes the centre follow (xx,
						// yy).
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
					of.prm[4] += tinter;
					// Every lp4 of time the object alternates between -offset and +offset. The
					// count drops on each minus step, and once it is below zero the object returns
					// to the centre.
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
				case 131: // 飛翔体を原点にする
				{
					if (of.init_f) {
						of.a.x = of.a.y = 0;
						of.init_f = false;
					}
					of.p.x = xx;
					of.p.y = yy;
					SetDirTwtMotion(of);
					SetDirPtcMotion(of);
					SetDirRtnMotion(of, mreg, ereg);
					if (chengeareaReplaceMotion(of) == true) {
						of.p.y = reptop;
						es = endCom(of);
					} else
						es = contCom();
				}
				break;
				case 132:// 方向を相手にあわせる６
					if (of.init_f) {
						of.prm[0] = lp1;
						of.prm[1] = lp2;
						of.a.z = of.a.y = of.a.x = 0;
						of.init_f = false;
					}
					i = atnfX(mreg - of.p.x, ereg - of.p.y);
					// Picks the turn direction whose angle gap is under 128*MPOINT.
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
					if (chengeareaMotion2(of) == true) // 移動終了（領域外）
						es = endCom(of);
					else
						es = contCom();
					break;

				case 133: // bmpidアニメーション（回数指定）
				{
					if (of.init_f) {
						// The animation runs p1 frames. A p3 of 0 repeats forever. Otherwise the
						// motion ends when the p3-th play reaches the end, so a p3 of 1 ends after
						// one play.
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

				case 134: // 距離指定移動＋アニメーション
					if (of.init_f) {
						// This is 101 plus a frame counter that rises from lp2 by lp4 per tinter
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

				case 135: // bmpidアニメーション（ループ回数指定）
					if (of.init_f) {
						of.prm[0] = of.bmpid * MPOINT + lp1;
						of.prm[1] = lp2;
						of.prm[5] = p3;
						// A negative p3 loops forever. A p3 of n restarts n times, then ends on
						// the last frame.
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

				case 136: // 目標点への移動後の周回
				{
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
						// Picks the dominant axis toward (ex, ey) and zeroes the other velocity
						// component. prm[0] and prm[2] hold the start and lap angles of the later
						// circle, and prm[3] holds the approach frame.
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
							of.bmpid = getBmpidFromRnd(atnfX(rollxTh(of.prm[0], of.vx2, of.vy2),
								rollyTh(of.prm[0], of.vx2, of.vy2)), 1) + of.prm[5];
							// Each lap crossing prm[2] uses one count, so the object leaves after
							// p2+1 laps.
							if (checkth(i, j, of.prm[2])) {
								of.prm[6]--;
								if (of.prm[6] < 0)
									of.prm[8] = 2;
							}
							// lp3 accumulates every frame and a shot fires each time the total
							// passes 1000*MPOINT. Example with lp3 = 250*MPOINT: the first shot
							// fires on frame 5 (1250 > 1000), then every 4 frames.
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

				case 137: // 近い方の目標への追尾移動
				{
					if (of.init_f) {
						of.prm[0] = of.v.x;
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
					// Compares squared distances in CP20TO10 units and chases whichever of the
					// player or (ex, ey) is nearer.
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
					// State 3 points velocity at the goal. State 0 accelerates toward it. State 1
					// coasts forever. State 2 coasts until far away. The thresholds 64, 6400,
					// 14400 and 25600 are the squares of 8, 80, 120 and 160 scaled units.
					switch (of.prm[4]) {
						case 0: // 接近中
							of.px2 /= 100;
							of.py2 /= 100;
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
					// magnitude prm[0], which is the x velocity captured at start.
					if (j > of.prm[0] * of.prm[0] / MPOINT) { // 速度上限
						sq = sqrtf(j);
						of.v.x = of.v.x * of.prm[0] / sq;
						of.v.y = of.v.y * of.prm[0] / sq;
					}
					basemoveMotion(of);
					// prm[7] steps by MPOINT/2 and wraps at 2*MPOINT, so the added frame cycles
					// 0,0,1,1.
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

				case 139: // 回転しながら方向転換
					if (of.init_f) {
						j = of.v.x;
						i = of.v.y;
						// Turns r.z toward the current heading at lp1. Meanwhile it moves at lp2
						// along r.z, and at the end the original speed resumes along r.z.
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
						if (checkth(i, of.r.z, of.prm[0]) == true) {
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

				// An unknown code stops this call and makes it return MR_MEND.
				default:
					if (of.init_f == true)
						of.init_f = false;
					es = contCom();
					ps = MR_MEND;
					break;
			}
		}
		return ps;
	}

}
