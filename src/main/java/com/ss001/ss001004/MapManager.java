/*
 * Runs a vertically scrolling tile map built from two 352-row by 256-column chip maps, a normal
 * one and a hard one, which the constructor reads from text assets. A pre-scan records each area's
 * start and end cells and numbers the hidden objects, while a 38-row by 18-column cache (mc) holds
 * the chips around the screen. progStage advances the row offset on each call, and each time a
 * full chip row passes it steps a stage state machine. That step shifts the cache, spawns enemies
 * and bosses from the new row, fades brightness, starts music and queues messages that
 * makeMesSprite builds. moveMap instead scrolls freely over the whole wrapped map, and the stage
 * number picks the map: 0-15 normal, 16-31 hard.
 */
package com.ss001.ss001004;

import android.content.Context;

public class MapManager {
	/**
	 * One map cell: cki is the sprite index drawMap draws, cid the code the scanners act on (253
	 * area marker, 254 light change, 200 and 201 boss, 100 direction mark, 70-99 hidden object,
	 * other positive values below 201 go to makeGEnemy), and cp1 and cp2 its parameters.
	 */
	public class MAPDATAUNIT {
		public short cp2 = 0;
		public short cp1 = 0;
		public short cid = 0;
		public short cki = 0;
	}

	public class MAPDATA {
		public MAPDATAUNIT[] mu = new MAPDATAUNIT[256];

		public MAPDATA() {
			for (int i = 0; i < 256; i++) {
				mu[i] = new MAPDATAUNIT();
			}
		}

		public void mFree() {
			for (int i = 0; i < 256; i++) {
				mu[i] = null;
			}
			mu = null;
		}
	}

	/**
	 * One cached screen row of 18 chips; only columns 1-16 are inspected for objects, while 0 and
	 * 17 are drawn one chip to either side. atb is 1 when an inspected cell is an area end marker,
	 * 2 when it is cid 201 with cp1 0, else 0; mi holds the map index it came from, or -1 for a
	 * blank row.
	 */
	public class MAPCHIP {
		public int[] cki = new int[18];
		public int[] cid = new int[18];
		public int[] cp1 = new int[18];
		public int[] cp2 = new int[18];
		public int atb = 0;
		public MFPLONG2D mi = new MFPLONG2D();

		public void mFree() {
			cki = null;
			cid = null;
			cp1 = null;
			cp2 = null;
			mi = null;
		}
	}

	/**
	 * st[j] is the end-marker count recorded for hidden object j during the pre-scan and compared
	 * with a logical stage by the counting methods; -1 marks an unassigned slot and kmax is the
	 * number assigned.
	 */
	public class KAKUSIDATA {
		public int[] st = new int[256];
		public int kmax;

		public KAKUSIDATA() {
			for(int i = 0; i < 256; i++) st[i] = -1;
		}

		public void mFree() {
			st = null;
		}
	}

	/**
	 * Start and end cell of one area: x is the first column of the 16-column block (16*k) holding
	 * the marker, y its map row.
	 */
	public class AREASTARTDATA {
		public MFPLONG2D areastart = new MFPLONG2D();
		public MFPLONG2D areaend = new MFPLONG2D();

		public void mFree() {
			areastart = null;
			areaend = null;
		}
	}

	/**
	 * Byte strings that bstrcat appends into tempbuf to build messages; the H variant is used when
	 * getHardF is true.
	 */
	private byte WORD_AREA[] = { 65, 82, 69, 65, 32 };

	private byte WORD_AREAH[] = { 65, 82, 69, 65, 32, 72 };

	private byte WORD_GAMEOVER[] = { 71, 65, 77, 69, 32, 79, 86, 69, 82 };

	private byte WORD_CONGRATULATIONS[] = { 67, 79, 78, 71, 82, 65, 84, 85,
			76, 65, 84, 73, 79, 78, 83, 33, 32 };

	private byte WORD_THANKYOU[] = { 84, 72, 65, 78, 75, 32, 89, 79, 85 };

	private byte WORD_FORPLAYING[] = { 70, 79, 82, 32, 80, 76, 65, 89, 73, 78,
			71, 33 };

	/**
	 * Music id per absolute stage 0-31, passed to startBGM when an area starts and returned by
	 * getBGMID.
	 */
	private int BGMMAP[] = { 2, 4, 7, 3, 0, 5, 9, 1, 2, 4, 7, 3, 0, 5, 9, 1,
			2, 4, 7, 3, 0, 5, 9, 1, 2, 4, 7, 3, 0, 5, 9, 1 };

	/**
	 * Remaining display time of the current message, lowered by tinter per makeMesSprite call;
	 * progStage state 2 waits for it to reach zero.
	 */
	private int mdrawcount;

	/**
	 * Message to build on the next makeMesSprite: 0 area title, 1 game over, 2 ending, and 999
	 * once built so the words are added only once.
	 */
	private int mdrawitem;

	private byte[] tempbuf = new byte[64];

	private boolean[] mistry_f = new boolean[352];

	private int meswcolor;

	/**
	 * Normal map; mapdh is the hard map, chosen by getmapdata when stage is 16 or more.
	 */
	private MAPDATA[] mapd = new MAPDATA[352];

	private MAPDATA[] mapdh;

	private MAPCHIP[] mc;

	/**
	 * Sub-chip scroll offset in fixed point, kept within [0, 16*CD.MPOINT) by progStage and
	 * moveMap.
	 */
	private MFPLONG2D mapp;

	private MFPLONG2D mapv;

	/**
	 * Map column and row of the window; during area scrolling cache row n holds map row mapindex.y
	 * - n, so the row number grows as the area advances.
	 */
	private MFPLONG2D mapindex;

	private KAKUSIDATA kakusi;

	private int stage;

	private int limitstage_normal;

	private int limitstage_hard;

	private int stgmax;

	/**
	 * Area bounds indexed by absolute stage: normal areas at 0-15, hard areas from 16.
	 */
	private AREASTARTDATA[] areatop;

	private int stagestate;

	/**
	 * Row steps counted while the player is in state 5; after 10 the player is set to state 4.
	 */
	private int prbncount;

	private int rowcount;

	private int scrvstate;

	/**
	 * Map alpha in [0,1], moved by britenessv in moveMapalfa; britenessw takes the same steps.
	 */
	private float briteness;
	private float britenessw;

	private float britenessv;

	/**
	 * Light level from 0 to 102400, which getLight reads as full; t_light is the target and
	 * v_light the step per changeLight call.
	 */
	private int light;

	private int t_light;

	private int v_light;

	/**
	 * Integer time step per frame (half the value given to setInter); ftinter is the float scale
	 * for velocities and fades.
	 */
	private int tinter;

	private float ftinter;

	public MapManager(Context context, HpConnect hpc) {
		int i;
		for (i = 0; i < 352; i++)
			mapd[i] = new MAPDATA();
		mapdh = new MAPDATA[352];
		for (i = 0; i < 352; i++)
			mapdh[i] = new MAPDATA();

		// Each map row takes 1024 chars as four 256-char planes: cki, cid, cp1, cp2. For row 2,
		// column 5, cp1 sits at 2048 + 512 + 5 = 2565.
		char[] mgpt = new char[704 * 1024];
		hpc.getMapdata(context, "PLANET1.txt", mgpt);
		for (i = 0; i < 352; i++) {
			for (int j = 0; j < 256; j++) {
				mapd[i].mu[j].cki = (short) mgpt[1024 * i + j];
				mapd[i].mu[j].cid = (short) mgpt[1024 * i + 256 * 1 + j];
				mapd[i].mu[j].cp1 = (short) mgpt[1024 * i + 256 * 2 + j];
				mapd[i].mu[j].cp2 = (short) mgpt[1024 * i + 256 * 3 + j];
			}
		}

		char[] mghpt = new char[704 * 1024];
		hpc.getMapdata(context, "PLANET2.txt", mghpt);
		for (i = 0; i < 352; i++) {
			for (int j = 0; j < 256; j++) {
				mapdh[i].mu[j].cki = (short) mghpt[1024 * i + j];
				mapdh[i].mu[j].cid = (short) mghpt[1024 * i + 256 * 1 + j];
				mapdh[i].mu[j].cp1 = (short) mghpt[1024 * i + 256 * 2 + j];
				mapdh[i].mu[j].cp2 = (short) mghpt[1024 * i + 256 * 3 + j];
			}
		}

		mc = new MAPCHIP[38];
		for (i = 0; i < 38; i++)
			mc[i] = new MAPCHIP();
		mapp = new MFPLONG2D();
		mapv = new MFPLONG2D();
		mapindex = new MFPLONG2D();
		kakusi = new KAKUSIDATA();
		for (i = 0; i < 256; i++)
			kakusi.st[i] = -1;
		int[] kmaxadr = new int[1];
		kmaxadr[0] = 0;
		int[] stgend = new int[1];
		stgend[0] = 0;
		// Both counting passes add into the same stgend, so the first result is discarded and the
		// second returns the start-marker count of both maps, which sizes areatop.
		setAreatop(null, 0, mapd, null, stgend);
		stgmax = setAreatop(null, 0, mapdh, null, stgend);
		areatop = new AREASTARTDATA[stgmax];
		for (i = 0; i < stgmax; i++)
			areatop[i] = new AREASTARTDATA();
		// Reset so the filling pass counts end markers from zero. kmaxadr carries over between the
		// maps, so hidden-object numbers stay unique and the hard map's follow the normal map's.
		stgend[0] = 0;
		setAreatop(areatop, 0, mapd, kmaxadr, stgend);
		setAreatop(areatop, 16, mapdh, kmaxadr, stgend);
		clearmapchip();
		resetMistF();
		mapindex.x = 0;
		mapindex.y = 0;
		mapp.x = 0;
		mapp.y = 0;
		// setMapchipAll loads only cki, so cid, cp1 and cp2 keep clearmapchip's zeros.
		setMapchipAll();
		scrvstate = 0;
		setMapscrv();
		briteness = 1f;
		britenessw = 1f;
		britenessv = 0f;
		light = 102400;
		t_light = 102400;
		v_light = 0;
		tinter = CD.MPOINT;
		ftinter = 1;
	}

	/**
	 * The nulled fields are used by nearly every other method, so this must be the last call on
	 * the instance.
	 */
	public void mFree() {
		if (tempbuf != null)
			tempbuf = null;
		if (mistry_f != null)
			mistry_f = null;
		if (mapd != null) {
			for (int j = 0; j < 352; j++) {
				if (mapd[j] != null) {
					mapd[j].mFree();
					mapd[j] = null;
				}
			}
			mapd = null;
		}
		if (mapdh != null) {
			for (int k = 0; k < 352; k++) {
				if (mapdh[k] != null) {
					mapdh[k].mFree();
					mapdh[k] = null;
				}
			}
			mapdh = null;
		}
		if (mc != null) {
			for (int l = 0; l < 38; l++) {
				if (mc[l] != null) {
					mc[l].mFree();
					mc[l] = null;
				}
			}
			mc = null;
		}
		if (mapp != null)
			mapp = null;
		if (mapv != null)
			mapv = null;
		if (mapindex != null)
			mapindex = null;
		if (kakusi != null) {
			kakusi.mFree();
			kakusi = null;
		}
	}

	public void clearMes(WOBJManager wm) {
		wm.clearAllWObj();
		// Zeroing the timer also lets progStage state 2 finish on its next row step.
		mdrawcount = 0;
	}

	// テキスト描画
	public void makeMesSprite(WOBJManager wm) {
		// Runs only while the timer is positive: the words are added on the first call, and
		// mdrawitem 999 leaves later calls only counting down.
		if (mdrawcount > 0) {
			mdrawcount -= tinter;
			if (mdrawcount < 0)
				mdrawcount = 0;
			switch (mdrawitem) {
			case 0:
				int dec;
				if (!getHardF()) {
					dec = wm.bstrcat(tempbuf, 0, WORD_AREA);
				} else {
					dec = wm.bstrcat(tempbuf, 0, WORD_AREAH);
				}
				// Appends getLStage()+1 after the title, so logical stage 0 shows as 1; dec tracks
				// the end of the text in tempbuf.
				dec = wm.numbertostr(tempbuf, dec, 2, getLStage() + 1);
				wm.addWord(2, tempbuf, dec, CD.MESPXCENTER, CD.MESPYCENTER, CD.PZCMES, meswcolor, CD.EXPCMESSTAGE);
				mdrawitem = 999;
				break;
			case 1: // GAME OVERの直前
				dec = wm.bstrcat(tempbuf, 0, WORD_GAMEOVER);
				wm.addWord(1, tempbuf, dec, CD.MESPXCENTER, CD.MESPYCENTER, CD.PZCMES, meswcolor, CD.EXPCMESGO);
				mdrawitem = 999;
				break;
			case 2: // エンディングテキスト
				dec = wm.bstrcat(tempbuf, 0, WORD_CONGRATULATIONS);
				wm.addWord(3, tempbuf, dec, CD.MESPXCENTER, 26, CD.PZCMES, 0, 0.53333336f);
				dec = wm.bstrcat(tempbuf, 0, WORD_THANKYOU);
				wm.addWord(3, tempbuf, dec, CD.MESPXCENTER, 126, CD.PZCMES, 0, 0.53333336f);
				dec = wm.bstrcat(tempbuf, 0, WORD_FORPLAYING);
				wm.addWord(3, tempbuf, dec, CD.MESPXCENTER, 226, CD.PZCMES, 0, 0.53333336f);
				mdrawitem = 999;
				break;
			}
		}
	}

	public void setMapscrv() {
		setMapscrv(0, 0);
	}

	public void setMapscrv(int px, int py) {
		// State 0 sets x speed to MPOINT/8 and y speed to MPOINT/4, both scaled by ftinter; each
		// turns negative once px reaches 128*MPOINT or py reaches 176*MPOINT. State 1 scrolls
		// straight by tinter, state 2 on a fixed diagonal.
		switch (scrvstate) {
		case 0:
			if (px < 128f * CD.MPOINT)
				mapv.x = (int) (CD.MPOINT / 8f * ftinter);
			else
				mapv.x = -(int) (CD.MPOINT / 8f * ftinter);
			if (py < 176f * CD.MPOINT)
				mapv.y = (int) (CD.MPOINT / 4f * ftinter);
			else
				mapv.y = -(int) (CD.MPOINT / 4f * ftinter);
			break;
		case 1:
			mapv.x = 0;
			mapv.y = tinter;
			break;
		case 2:
			mapv.x = -(int) (CD.MPOINT / 2f * ftinter);
			mapv.y = (int) (CD.MPOINT / 1f * ftinter);
			break;
		}
	}

	// ステージ進行状況の監視 8:リミットカットでスクロールするだけ
	public int progStage(PlayerManager pm, GEnemyManager gm, SndMan sndm, MotionManager mm, BossManager bm) {
		// Return codes: 0 nothing, 7 fade-out started, 9 fading between row steps, 2 blank row
		// before a new area, 4 area started, 1 game-over message ended, 5 area's trailing rows
		// done.
		int rv = 0;
		setMapscrv();
		mapp.y += mapv.y;
		// One state step per chip height. mapp.y restarts at 0 and drops any remainder; with
		// mapv.y = MPOINT/4 a step comes every 64 calls.
		if (mapp.y >= 16 * CD.MPOINT) {
			mapp.y = 0;
			switch (stagestate) {
			case 1: // エリアリミット
				// State 1 falls into 5, which pushes blank rows while briteness is above 0 (about
				// 50 calls at -0.02 with ftinter 1). Once it reaches 0 the cache is cleared and
				// control falls into state 0.
				stagestate = 5;
				britenessv = -0.02f;
				rv = 7;
				// fall through
			case 5:
				if (briteness > 0) {
					scrMapchip();
					setDumymapchip();
					break;
				}
				clearmapchip();
				stagestate = 0;
				// fall through
			case 0: // 総合リミット
				scrMapchip();
				setDumymapchip();
				stagestate = 4;
				rv = 2;
				break;
			case 2: // ゲームオーバー
				// Keeps loading map rows up to the area end, then blank rows, until makeMesSprite
				// has run the message timer down.
				mapindex.y++;
				scrMapchip();
				if (mapindex.y == areatop[stage].areaend.y) {
					setMapchip(gm, mm, bm);
				} else {
					if (mapindex.y > areatop[stage].areaend.y) {
						setDumymapchip();
					} else {
						setMapchip(gm, mm, bm);
					}
				}
				// ゲームオーバーテキストの表示終了
				if (mdrawcount <= 0) {
					stagestate = 3;
					rv = 1;
				}
				break;
			case 3: // コンプリート
				break;
			case 4: // 次のエリアの開始
				// Rebuilds the cache from the area start, raises brightness by 0.01 per unit of
				// ftinter and shows the area title for 80*MPOINT of timer.
				setStartindex();
				britenessv = 0.01f;
				mdrawitem = 0;
				mdrawcount = 80 * CD.MPOINT;
				sndm.startBGM(BGMMAP[stage]);
				prbncount = 0;
				stagestate = 7;
				rv = 4;
				break;
			case 7: // エリア内のスクロール
				// checkareaend reads row 37, so the area ends only after the end-marker row has
				// crossed the whole cache; state 8 then adds one blank row.
				if (checkareaend()) {
					scrMapchip();
					setDumymapchip();
					rowcount = 1;
					stagestate = 8;
					break;
				}
				mapindex.y += 1;
				// Rows up to areaend.y are loaded and spawned; beyond it mapindex.y is held at
				// areaend.y and blank rows are pushed.
				if (mapindex.y == areatop[stage].areaend.y) {
					scrMapchip();
					setMapchip(gm, mm, bm);
				} else {
					if (mapindex.y > areatop[stage].areaend.y) {
						mapindex.y = areatop[stage].areaend.y;
						scrMapchip();
						setDumymapchip();
					} else {
						scrMapchip();
						setMapchip(gm, mm, bm);
					}
				}
				// Player state 1 ends play: the player is removed, the game-over message is queued
				// for 500*MPOINT and state 2 begins.
				if (pm.getPlayerState() == 5) {
					prbncount++;
					if (prbncount >= 10) {
						prbncount = 0;
						pm.setPlayerState(4);
					}
				} else if (pm.getPlayerState() == 1) {
					pm.delPlayer();
					mdrawitem = 1;
					mdrawcount = 500 * CD.MPOINT;
					sndm.startBGM(SndMan.GAMEOVERBGM.ordinal());
					stagestate = 2;
				}
				break;
			case 8: // エリア終端後のスクロール
				scrMapchip();
				setDumymapchip();
				if (pm.getPlayerState() == 5) {
					prbncount++;
					if (prbncount >= 10) {
						prbncount = 0;
						pm.setPlayerState(4);
					}
				} else if (pm.getPlayerState() == 1) {
					pm.delPlayer();
					mdrawitem = 1;
					mdrawcount = 500 * CD.MPOINT;
					sndm.startBGM(SndMan.GAMEOVERBGM.ordinal());
					stagestate = 2;
				}
				rowcount--;
				if (rowcount <= 0) {
					stagestate = 0;
					rv = 5;
				}
				break;
			}
		} else if ((stagestate == 1) || (stagestate == 5)) {
			rv = 9;
		}
		moveMapalfa();
		return rv;
	}

	// 座標から描画しているマップチップのX座標を得る(0-17)
	public int getmapchipCx(int x) {
		return ((x - (mapp.x)) / (16 * CD.MPOINT)) + 1;
	}

	// 座標から描画しているマップチップのY座標を得る(0-37)
	public int getmapchipCy(int y) {
		// A point 48*MPOINT above mapp.y falls in row 8; y = mapp.y gives 48/16 + 8 = 11.
		return ((y - (-48 * CD.MPOINT) - (mapp.y)) / (16 * CD.MPOINT)) + 8;
	}

	// 描画している中のマップチップの中心X座標を得る
	public int getMCxcenter(int x) {
		int cx = getmapchipCx(x);
		// Column 2 with mapp.x 0 gives a center of 16 + 8 = 24*MPOINT.
		return (cx - 1) * 16 * CD.MPOINT + 8 * CD.MPOINT + mapp.x;
	}

	// 描画している中のマップチップの中心Y座標を得る
	public int getMCycenter(int y) {
		int cy = getmapchipCy(y);
		return (cy - 8) * 16 * CD.MPOINT + 8 * CD.MPOINT + (-48 * CD.MPOINT) + mapp.y;
	}

	public int getMCDirMark(int x, int y) {
		// Returns the last digit of cp1 for a cached direction mark (cid 100), or -1 outside the
		// 18 by 38 cache or on any other cell; setMapchipAll leaves cid unchanged.
		int cx = getmapchipCx(x);
		if ((cx < 0) || (18 <= cx)) {
			return -1;
		}
		int cy = getmapchipCy(y);
		if ((cy < 0) || (38 <= cy)) {
			return -1;
		}
		if (mc[cy].cid[cx] != 100) {
			return -1;
		} else {
			return (mc[cy].cp1[cx] % 10);
		}
	}

	// マップアルファ値遷移
	private void moveMapalfa() {
		// Only briteness reaching 0 or 1 stops the fade; britenessw is just clamped, so it can sit
		// at a bound while the fade goes on.
		if (britenessv < 0) {
			briteness += britenessv * ftinter;
			if (briteness < 0) {
				briteness = 0;
				britenessv = 0;
			}
			britenessw += britenessv * ftinter;
			if (britenessw < 0) {
				britenessw = 0;
			}
		} else if (britenessv > 0) {
			briteness += britenessv * ftinter;
			if (briteness > 1) {
				briteness = 1;
				britenessv = 0;
			}
			britenessw += britenessv * ftinter;
			if (britenessw > 1) {
				britenessw = 1;
			}
		}
	}

	public void moveMap(int px, int py) {
		setMapscrv(px, py);
		boolean fl = false;
		// 地図範囲確認
		mapp.y += mapv.y;
		// Crossing a chip boundary wraps the index (352 rows, 256 columns) and reloads every chip
		// image.
		if (mapp.y < 0) {
			mapp.y += 16 * CD.MPOINT;
			mapindex.y--;
			mapindex.y = (mapindex.y + 352) % 352;
			fl = true;
		} else if (mapp.y >= 16 * CD.MPOINT) {
			mapp.y -= 16 * CD.MPOINT;
			mapindex.y++;
			mapindex.y = (mapindex.y + 352) % 352;
			fl = true;
		}

		mapp.x += mapv.x;
		// The x index moves against the offset because column i is drawn at i - 1 chips plus
		// mapp.x.
		if (mapp.x < 0) {
			mapp.x += 16 * CD.MPOINT;
			mapindex.x++;
			mapindex.x = (mapindex.x + 256) % 256;
			fl = true;
		} else if (mapp.x >= 16 * CD.MPOINT) {
			mapp.x -= 16 * CD.MPOINT;
			mapindex.x--;
			mapindex.x = (mapindex.x + 256) % 256;
			fl = true;
		}
		if (fl)
			setMapchipAll();

		moveMapalfa();
	}

	// 最下段のマップチップ行がエリア終端か
	private boolean checkareaend() {
		if (mc[37].atb == 1)
			return true;
		else
			return false;
	}

	// 事前解析
	private int setAreatop(AREASTARTDATA[] areatop, int base, MAPDATA[] dat, int[] kmaxadr, int[] stgend) {
		// Counting pass: each row of each 16-column block counts at most one start marker (cid
		// 253, cp2 0), since j = 16 ends that block row.
		if (areatop == null) {
			for (int k = 0; k < 16; k++) {
				for (int i = 0; i < 352; i++) {
					for (int j = 0; j < 16; j++) {
						if ((dat[i].mu[16 * k + j].cid == 253)&& (dat[i].mu[16 * k + j].cp2 == 0)) {
							stgend[0]++;
							j = 16;
						}
					}
				}
			}
			return stgend[0];
		} else {
			// Filling pass, in the same order: block by block, rows ascending within a block.
			for (int k = 0; k < 16; k++) {
				for (int i = 0; i < 352; i++) {
					for (int j = 0; j < 16; j++) {
						int cid = dat[i].mu[16 * k + j].cid;
						if (cid == 253) {
							int scd = dat[i].mu[16 * k + j].cp1;
							// cp1 holds a 1-based area number, so area 1 goes to slot base + 0. An
							// end marker (cp2 1) also raises the area count used for hidden
							// objects.
							if (scd > 0) {
								if (dat[i].mu[16 * k + j].cp2 == 0) {
									areatop[base + scd - 1].areastart.x = 16 * k;
									areatop[base + scd - 1].areastart.y = i;
								} else if (dat[i].mu[16 * k + j].cp2 == 1) {
									areatop[base + scd - 1].areaend.x = 16 * k;
									areatop[base + scd - 1].areaend.y = i;
									stgend[0]++;
								}
							}
						}
						// Each hidden object's cp1 is replaced by the next global number, and st
						// records how many end markers were scanned before it.
						if ((70 <= cid) && (cid < 100)) {
							dat[i].mu[16 * k + j].cp1 = (short) kmaxadr[0];
							kakusi.st[kmaxadr[0]] = stgend[0];
							kmaxadr[0]++;
						}
					}
				}
			}
			kakusi.kmax = kmaxadr[0];
			return stgend[0];
		}
	}

	// 開始インデックスのセットとマップチップリストのセットアップ
	private void setStartindex() {
		mapindex.x = areatop[stage].areastart.x;
		mapindex.y = areatop[stage].areastart.y;
		mapp.x = 0;
		mapp.y = 0;
		scrMapchip();
		// Cache row i gets map row areastart.y - i for i from 0 to 8, skipping negative rows.
		// setMapchipLine spawns nothing, so objects on these rows are not created.
		for (int i = 0; i <= 8; i++) {
			if ((mapindex.y - i) >= 0) {
				setMapchipLine(i);
			}
		}
	}

	private void scrMapchip() {
		// Copies from the bottom up so no row is overwritten before it is read; row 37 is dropped,
		// and row 0 keeps its values until setMapchip or setDumymapchip refills it.
		for (int i = 37; i >= 1; i--) {
			for (int j = 0; j < 18; j++) {
				mc[i].cki[j] = mc[i - 1].cki[j];
				mc[i].cid[j] = mc[i - 1].cid[j];
				mc[i].cp1[j] = mc[i - 1].cp1[j];
				mc[i].cp2[j] = mc[i - 1].cp2[j];
			}
			mc[i].atb = mc[i - 1].atb;
			mc[i].mi = mc[i - 1].mi;
		}
	}

	private void setMapchipLine(int ln) {
		int i;
		int mpx;
		int mpy;
		for (i = 0; i < 18; i++) {
			// Cache column 0 is one map column left of mapindex.x; getmapdata wraps both indexes.
			mpx = mapindex.x - 1 + i;
			mpy = mapindex.y - ln;
			mc[ln].cki[i] = getmapdata(mpx, mpy).cki;
			mc[ln].cid[i] = getmapdata(mpx, mpy).cid;
			mc[ln].cp1[i] = getmapdata(mpx, mpy).cp1;
			mc[ln].cp2[i] = getmapdata(mpx, mpy).cp2;
		}
		mc[ln].mi.x = mapindex.x;
		mc[ln].mi.y = mapindex.y;
		mc[ln].atb = 0;
		// A later matching column overwrites the atb set by an earlier one.
		for (i = 1; i < 17; i++) {
			int cid = mc[ln].cid[i];
			int cp1 = mc[ln].cp1[i];
			int cp2 = mc[ln].cp2[i];
			if ((cid == 253) && (cp2 == 1)) {
				mc[ln].atb = 1;
			}
			if ((cid == 201) && (cp1 == 0)) {
				mc[ln].atb = 2;
			}
		}
	}

	public void setLight(int l) {
		light = l;
	}

	public float getLight() {
		float ll;
		// For example, 51200 gives 0.5.
		ll = (float) light / 102400.0f;
		if (ll > 1)
			ll = 1;
		return ll;
	}

	public void setLightV() {
		// Only points the sign of v_light toward t_light, or zeroes it when already there.
		if (t_light > light) {
			if (v_light < 0) {
				v_light = -v_light;
			}
		} else if (t_light < light) {
			if (v_light > 0) {
				v_light = -v_light;
			}
		} else {
			v_light = 0;
		}
	}

	public void changeLight() {
		light += v_light;
		if (v_light > 0) {
			if (light >= t_light) {
				light = t_light;
				v_light = 0;
			}
		} else if (v_light < 0) {
			if (light <= t_light) {
				light = t_light;
				v_light = 0;
			}
		}
		if (light < 0) {
			light = 0;
		} else if (light > 102400) {
			light = 102400;
		}
	}

	// スクロールの際のマップチップを満たす
	public void setMapchip(GEnemyManager gm, MotionManager mm, BossManager bm) {
		int cid;
		int cp1;
		int cp2;
		int x = 0;
		int y = 0;
		// Light cells target cp1*MPOINT and spread cp2*MPOINT over one row: 16*MPOINT/mapv.y is
		// the calls per row, so mapv.y = MPOINT/4 gives 64 and v_light = cp2*MPOINT/64.
		setMapchipLine(0);
		for (int i = 1; i < 17; i++) {
			cid = mc[0].cid[i];
			cp1 = mc[0].cp1[i];
			cp2 = mc[0].cp2[i];
			if (cid > 0) {
				// ボス
				if ((cid == 201) && (cp1 == 0)) {
					bm.changeBossToEscape();
				}
				if (cid == 254) {
					t_light = cp1 * CD.MPOINT;
					if (mapv.y != 0)
						v_light = cp2 * CD.MPOINT / (16 * CD.MPOINT / mapv.y);
					else
						v_light  = 0;
					setLightV();
				}
				if (cid == 200) {
					bm.makeBossType(cp1, cp2);
				} else if (((cid < 201) && (cid != 100))) {
					x = (i - 1) * 16 * CD.MPOINT + 8 * CD.MPOINT + mapp.x;
					y = -(8 + 10 * 16) * CD.MPOINT + mapp.y;
					gm.makeGEnemy(cid, cp1, cp2, x, y, mm);
				}
			}
		}
	}

	public void setMapchip() {
		// Loads row 0 like setMapchipLine(0) but leaves atb at 0 and spawns nothing.
		for (int i = 0; i < 18; i++) {
			mc[0].cki[i] = getmapdata(mapindex.x - 1 + i, mapindex.y).cki;
			mc[0].cid[i] = getmapdata(mapindex.x - 1 + i, mapindex.y).cid;
			mc[0].cp1[i] = getmapdata(mapindex.x - 1 + i, mapindex.y).cp1;
			mc[0].cp2[i] = getmapdata(mapindex.x - 1 + i, mapindex.y).cp2;
		}
		mc[0].mi.x = mapindex.x;
		mc[0].mi.y = mapindex.y;
		mc[0].atb = 0;
	}

	private void clearmapchip() {
		for (int j = 0; j < 38; j++) {
			for (int i = 0; i < 18; i++) {
				mc[j].cki[i] = 16;
				mc[j].cid[i] = 0;
				mc[j].cp1[i] = 0;
				mc[j].cp2[i] = 0;
			}
			mc[j].atb = 0;
			mc[j].mi.x = -1;
			mc[j].mi.y = -1;
		}
	}

	private void setDumymapchip() {
		for (int i = 0; i < 18; i++) {
			mc[0].cki[i] = 16;
			mc[0].cid[i] = 0;
			mc[0].cp1[i] = 0;
			mc[0].cp2[i] = 0;
		}
		mc[0].atb = 0;
		mc[0].mi.x = -1;
		mc[0].mi.y = -1;
	}

	private MAPDATAUNIT getmapdata(int x, int y) {
		// Adding 512 and 704 keeps values down to -512 and -704 non-negative before the modulo: x
		// = -1 reads column 255, y = 352 reads row 0.
		int xe = (x + 512) % 256;
		int ye = (y + 704) % 352;

		if (!getHardF()) {
			return mapd[ye].mu[xe];
		} else {
			return mapdh[ye].mu[xe];
		}
	}

	// スクロール範囲のマップチップを満たす
	private void setMapchipAll() {
		// Row j holds map row mapindex.y - j + 8, so row 8 holds mapindex.y, unlike area scrolling
		// where row 0 does.
		for (int j = 37; j >= 0; j--) {
			int mpy = mapindex.y - j + 8;
			for (int i = 0; i < 18; i++) {
				int mpx = mapindex.x - 1 + i;
				mc[j].cki[i] = getmapdata(mpx, mpy).cki;
			}
			mc[j].atb = 0;
			mc[j].mi.x = mapindex.x;
			mc[j].mi.y = mapindex.y - j + 8;
		}
	}

	// マップチップの描画
	public void drawMap(SpriteManager sp) {
		for (int j = 0; j < 38; j++) {
			for (int i = 0; i < 18; i++) {
				if (mc[j].cki[i] >= 0) {
					// Column i is placed at (i - 1)*16 + 8 and row j at (j - 8)*16 - 40, plus the
					// offset scaled by 1/1024; negative images are skipped.
					float btx = (8 + (i - 1) * 16) + ((mapp.x / 1024f));
					float bty = ((j - 8) * 16 + 8 - 48) + (mapp.y / 1024f);
					sp.PutSpriteBuf(mc[j].cki[i], btx, bty, 0, 1.005f, 1);
				}
			}
		}
	}

	// ミッションフラグの初期化
	private void resetMistF() {
		int i;

		for (i = 0; i < 352; i++)
			mistry_f[i] = false;
	}

	// 付加データよりミッション及び、隠しオブジェフラグをセットアップ
	public void loadMistF(int[] mb) {
		for (int i = 0; i < 352; i++)
			mistry_f[i] = false;
		int i = 0;
		// Reads exactly 512 entries, and each non-negative one must be below 352.
		while (i < 512) {
			if (mb[i] >= 0) {
				mistry_f[mb[i]] = true;
			}
			i++;
		}
	}

	// ミッションフラグとして付加データを出力
	public void saveMistF(int[] rtbx) {
		int bc = 0;
		int i;

		for (i = 0; i < 512; i++)
			rtbx[i] = -1;
		// Writes set flags in ascending order, then -1 fill, the format loadMistF reads; flags 3
		// and 7 give 3, 7, -1, and so on.
		for (i = 0; ((bc < 512) & (i < 352)); i++) {
			if (mistry_f[i]) {
				rtbx[bc] = i;
				bc++;
			}
		}
	}

	// 立っているミッションフラグの数を得る
	public int countMistF() {
		int mc = 0;
		for (int i = 0; i < 352; i++) {
			if (mistry_f[i]) {
				mc++;
			}
		}

		return mc;
	}

	// エリア内の隠しオブジェの総数を得る
	public int countKakusi(int lstage) {
		int md = 0;

		for (int j = 0; j < kakusi.kmax; j++) {
			if (kakusi.st[j] == lstage) {
				md++;
			}
		}

		return md;
	}

	// エリア内の隠しオブジェフラグ数を得る
	public int getKksMask(int lstage, byte[] md) {
		// md[j] == 1 marks object j found. Bits 8-11 hold the found count modulo 16, 0x1000 is set
		// if any are found, and 0x2000 if all are found (also when the area has none); 3 of 3
		// gives 0x3300.
		int mc = 0;

		int mc1 = 0;

		for (int j = 0; j < kakusi.kmax; j++) {
			if ((md[j] == 1) && (kakusi.st[j] == lstage)) {
				mc++;
			}
			if (kakusi.st[j] == lstage) {
				mc1++;
			}
		}
		int mask = mc * 256;
		mask = mask & 0xf00;
		if (mc > 0) {
			mask = mask | 0x1000;
		}
		if (mc == mc1) {
			mask = mask | 0x2000;
		}
		return mask;
	}

	public int getKksMask(int lstage, int km, int[] md) {
		// Same mask, but md lists km found object numbers.
		int mc = 0;

		for (int j = 0; j < km; j++) {
			if (kakusi.st[md[j]] == lstage) {
				mc++;
			}
		}
		int mask = mc * 256;
		mask = mask & 0xf00;
		if (mc > 0) {
			mask = mask | 0x1000;
		}
		if (mc == countKakusi(lstage)) {
			mask = mask | 0x2000;
		}
		return mask;
	}

	// エリア内に於ける隠しオブジェフラグ配列の位置を得る
	public int setKksList(int lstage, byte[] md, int[] td) {
		// td must hold as many entries as the count returned.
		int mc = 0;

		for (int j = 0; j < kakusi.kmax; j++) {
			if ((md[j] == 1) && (kakusi.st[j] == lstage)) {
				td[mc] = j;
				mc++;
			}
		}
		return mc;
	}

	public int setKksList(int lstage, byte[] md) {
		int mc = 0;

		for (int j = 0; j < kakusi.kmax; j++) {
			if ((md[j] == 1) && (kakusi.st[j] == lstage)) {
				mc++;
			}
		}
		return mc;
	}

	public MFPLONG2D getMapv() {
		return mapv;
	}

	public void setMapv(MFPLONG2D mapv) {
		this.mapv.x = mapv.x;
		this.mapv.y = mapv.y;
	}

	public MFPLONG2D getMapp() {
		return mapp;
	}

	public void setMapp(MFPLONG2D mapp) {
		this.mapp.x = mapp.x;
		this.mapp.y = mapp.y;
	}

	public void setScrmode(int c) {
		scrvstate = c;
	}

	public void setStage(int a) {
		stage = a;
	}

	// 難易度自在でステージセット
	public void setLStage(int a) {
		// Keeps the current difficulty and accepts a logical or absolute stage: with stage 20, a =
		// 3 gives 19.
		if (stage < 16) {
			if (a < 16)
				stage = a;
			else
				stage = a - 16;
		} else {
			if (a < 16)
				stage = a + 16;
			else
				stage = a;
		}
	}

	public void setLimitStage(int lsn) {
		if (stage < 16) {
			limitstage_normal = lsn;
		} else {
			limitstage_hard = lsn;
		}
	}

	public void setLimitStage(boolean mf, int lsn) {
		if (mf) {
			limitstage_hard = lsn;
		} else {
			limitstage_normal = lsn;
		}
	}

	public void setLimitStageNormal(int lsn, int lsh) {
		limitstage_normal = lsn;
		limitstage_hard = lsh;
	}

	public int getStage() {
		return stage;
	}

	public int getState() {
		return stagestate;
	}

	// 難易度自在でステージ取得
	public int getLStage() {
		if (stage < 16)
			return stage;
		else
			return stage - 16;
	}

	// 現在はハードモードか
	public boolean getHardF() {
		if (stage < 16)
			return false;
		else
			return true;
	}

	public void setHardF(boolean mf) {
		if (stage < 16) {
			// Stage 3 with true becomes 19.
			if (mf)
				stage += 16;
		} else {
			if (!mf)
				stage -= 16;
		}

	}

	public int getLimitStage() {
		int lms;

		if (stage < 16) {
			lms = limitstage_normal;
		} else {
			lms = limitstage_hard;
		}
		if (lms > 15) {
			lms = 15;
		}
		return lms;
	}

	public int getLimitStage(boolean mf) {
		int lms;

		if (mf) {
			lms = limitstage_hard;
		} else {
			lms = limitstage_normal;
		}
		if (lms > 15) {
			lms = 15;
		}
		return lms;
	}

	public void setState(int s) {
		stagestate = s;
	}

	public int getBGMID() {
		return BGMMAP[stage];
	}

	public int getStageState() {
		return stagestate;
	}

	public float getBriteness() {
		return briteness;
	}

	public void setBriteness(float b) {
		briteness = b;
	}

	public float getBritenessW() {
		return britenessw;
	}

	public void setBritenessW(float b) {
		britenessw = b;
	}

	// ステージリスト（全体）の設定
	public void setAlldellist(int[] stardel) {
		int i;

		// With limitstage_normal 2, entries 0-2 hold 0-2 and entries 3-15 hold -1.
		for (i = 0; i < 16; i++) {
			if (i <= limitstage_normal) {
				stardel[i] = i;
			} else {
				stardel[i] = -1;
			}
		}
		for (i = 0; i < 16; i++) {
			if (i <= limitstage_hard) {
				stardel[16 + i] = 16 + i;
			} else {
				stardel[16 + i] = -1;
			}
		}
	}

	public void setInter(int ti, float ftim) {
		// Integer halving truncates: ti = 3 gives 1.
		tinter = ti / 2;
		ftinter = ftim;
	}

	public int getMaxarea() {
		return 15;
	}
}
