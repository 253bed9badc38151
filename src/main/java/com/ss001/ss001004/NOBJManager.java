/*
 * Shows numbers as words through the inherited word manager and records each word's number in pd,
 * indexed by the word id that addWord returns. makeNumber formats a number with numbertostr into
 * the caller's byte buffer and adds it as a word. setPoint and setPointD replace an existing word:
 * they read its position, type, size and colour, delete it, and add a new word with the new
 * number. keta, capped at CD.NUMBERKETAMAX, is the digit argument handed to numbertostr.
 */
package com.ss001.ss001004;

public class NOBJManager extends WOBJManager {

	/**
	 * pd holds one entry per word id and has length mtxn, so addWord's ids must stay below mtxn.
	 */
	private int[] pd;
	private int keta;

	public NOBJManager(int mtxn, int wmax, int ketama) {
		super(mtxn, wmax);
		// keta is capped at NUMBERKETAMAX (9), so the NUMBERKETAMAX < keta checks below always pass.
		if (ketama > CD.NUMBERKETAMAX) {
			ketama = CD.NUMBERKETAMAX;
		}
		keta = ketama;

		pd = new int[mtxn];
		clearAllWObj();

	}

	/**
	 * pd holds a single entry here, so only word id 0 can record a number.
	 */
	public NOBJManager(int wmax, int ketama) {
		super(1, wmax);
		if (ketama > CD.NUMBERKETAMAX) {
			ketama = CD.NUMBERKETAMAX;
		}
		keta = ketama;

		pd = new int[1];
		clearAllWObj();

	}

	public void mFree() {

		if (pd != null) {
			pd = null;
		}
		wobjFree();
	}

	public int makeNumber(byte mtxt[], int num, int bm, float px, float py,
			int mt, float ps) {

		int wNo = -1;
		if (CD.NUMBERKETAMAX < keta) {
			return wNo;
		}

		// This overload sends -1 whenever keta is 0 or below. The other overloads send -1 only for
		// a negative keta and pass 0 through unchanged.
		if (keta > 0) {
			wNo = addWord(bm, mtxt,
					super.numbertostr(mtxt, 0, keta, num), px,
					py, mt, ps);
		} else {
			wNo = addWord(bm, mtxt, super.numbertostr(mtxt, 0, -1, num),
					px, py, mt, ps);
		}
		// A negative wNo means no word was added, so pd is left as it was.
		if (wNo >= 0) {
			pd[wNo] = num;
		}
		return wNo;
	}

	public int makeNumber(byte mtxt[], int num, int bm, float px, float py,
			float pz, int mt, float ps) {

		int wNo = -1;
		if (CD.NUMBERKETAMAX < keta) {
			return wNo;
		}

		if (keta < 0) {
			wNo = addWord(bm, mtxt,
					super.numbertostr(mtxt, 0, -1, num), px,
					py, pz, mt, ps);
		} else {
			wNo = addWord(bm, mtxt, super
					.numbertostr(mtxt, 0, keta, num), px, py, pz,
					mt, ps);

		}
		if (wNo >= 0) {
			pd[wNo] = num;
		}
		return wNo;
	}

	public int makeNumber(byte mtxt[], int num, int bm, float px, float py,
			float pz, int mt, FLOAT2D ps) {

		int wNo = -1;
		if (CD.NUMBERKETAMAX < keta) {
			return wNo;
		}

		if (keta < 0) {
			wNo = addWord(bm, mtxt,
					super.numbertostr(mtxt, 0, -1, num), px,
					py, pz, mt, ps);
		} else {
			wNo = addWord(bm, mtxt, super
					.numbertostr(mtxt, 0, keta, num), px, py, pz,
					mt, ps);

		}

		if (wNo >= 0) {
			pd[wNo] = num;
		}
		return wNo;
	}

	/**
	 * The last two arguments are handed to addWord unchanged, as size and yoffset.
	 */
	public int makeNumber(byte mtxt[], int num, int type, float x, float y,
			int bm, float ps, float yoffset) {

		int wNo = -1;
		if (CD.NUMBERKETAMAX < keta) {
			return wNo;
		}

		if (keta < 0) {
			wNo = addWord(type, mtxt,
					super.numbertostr(mtxt, 0, -1, num), x,
					y, bm, ps, yoffset);
		} else {
			wNo = addWord(type, mtxt, super
					.numbertostr(mtxt, 0, keta, num), x, y,
					bm, ps, yoffset);
		}
		if (wNo >= 0) {
			pd[wNo] = num;
		}
		return wNo;
	}

	public int setPoint(byte mtxt[], int wid, int num) {
		int wNo = -1;
		// Acts only on an active word whose first object's flag is above 2; otherwise it returns
		// -1 and leaves the word in place.
		if (wd[wid].f > 0) {
			if ((obj[wd[wid].objindex[0]].f > 2)) {
				float x = wd[wid].px;
				float y = wd[wid].py;
				int type = obj[wd[wid].objindex[0]].mtype;
				float ps = wd[wid].size;
				int bm = wd[wid].col;
				// The old word is deleted before the new one is added, so the returned id can
				// differ from wid and callers should keep the return value. If addWord then fails,
				// the old word is already gone.
				this.delWord(wid);
				if (keta < 0) {
					wNo = addWord(type, mtxt, super.numbertostr(mtxt, 0, -1,
							num), x, y, bm, ps);
				} else {
					wNo = addWord(type, mtxt, super.numbertostr(mtxt, 0, keta,
							num), x, y, bm, ps);
				}
				if (wNo >= 0) {
					pd[wNo] = num;
				}
			}
		}
		return wNo;
	}

	/**
	 * Same replacement as above, but placed at px, py instead of the stored position.
	 */
	public int setPoint(byte mtxt[], int wid, int num, float px, float py) {
		int wNo = -1;
		if (wd[wid].f > 0) {
			if ((obj[wd[wid].objindex[0]].f > 2)) {
				int type = obj[wd[wid].objindex[0]].mtype;
				float ps = wd[wid].size;
				int bm = wd[wid].col;
				this.delWord(wid);
				if (keta < 0) {
					wNo = addWord(type, mtxt,
							super.numbertostr(mtxt, 0, -1, num), px, py, bm, ps);
				} else {
					wNo = addWord(type, mtxt, super.numbertostr(mtxt, 0, keta,
							num), px, py, bm, ps);
				}
				if (wNo >= 0) {
					pd[wNo] = num;
				}
			}
		}
		return wNo;
	}

	/**
	 * Adds a z coordinate and goes to the addWord overload that takes px, py and pz.
	 */
	public int setPoint(byte mtxt[], int wid, int num, float px, float py,
			float pz) {
		int wNo = -1;
		if (wd[wid].f > 0) {
			if ((obj[wd[wid].objindex[0]].f > 2)) {
				int type = obj[wd[wid].objindex[0]].mtype;
				float ps = wd[wid].size;
				int bm = wd[wid].col;
				this.delWord(wid);
				if (keta < 0) {
					wNo = addWord(type, mtxt, super.numbertostr(mtxt, 0, -1,
							num), px, py, pz, bm, ps);
				} else {
					wNo = addWord(type, mtxt, super.numbertostr(mtxt, 0, keta,
							num), px, py, pz, bm, ps);
				}
				if (wNo >= 0) {
					pd[wNo] = num;
				}
			}
		}
		return wNo;
	}

	public int setPointD(byte mtxt[], int wid, int num, float px, float py,
			float yoffset) {
		int wNo = -1;
		int type, bm;
		float size;
		if (wd[wid].f > 0) {
			if ((obj[wd[wid].objindex[0]].f > 2)) {
				type = obj[wd[wid].objindex[0]].mtype;
				// The stored size goes in the size slot and yoffset goes last, matching the addWord
				// used by the yoffset overload of makeNumber.
				size = wd[wid].size;
				bm = wd[wid].col;
				this.delWord(wid);
				if (keta < 0) {
					wNo = addWord(type, mtxt, super.numbertostr(mtxt, 0, -1,
							num), px, py, bm, size, yoffset);
				} else {
					wNo = addWord(type, mtxt, super.numbertostr(mtxt, 0, keta,
							num), px, py, bm, size, yoffset);
				}
				if (wNo >= 0) {
					pd[wNo] = num;
				}
			}
		}
		return wNo;
	}

	/**
	 * A z outside pd throws ArrayIndexOutOfBoundsException.
	 */
	public int getPoint(int z) {
		return pd[z];
	}

	/**
	 * Changes only the recorded number; the word already shown keeps its digits until setPoint
	 * rebuilds it.
	 */
	public void setPointLite(int id, int pnt) {
		this.pd[id] = pnt;
		return;
	}

}
