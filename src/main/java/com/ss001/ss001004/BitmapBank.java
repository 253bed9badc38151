/*
 * Cuts image resources into equal-sized cells, keeps each cell as its own Bitmap in one flat
 * array, and draws or returns a cell by bank id, column and row. Each registBmp call uses one bank
 * slot and a run of consecutive cell slots; spindex records where that run starts, so cell (x, y)
 * of a bank is at spindex + columns * y + x, in row-major order. The constructor registers six
 * banks in a fixed order, so bank ids 0 to 5 follow that order, and the language flag only picks
 * which image banks 1 and 4 are cut from. mFree recycles the cells and drops every array, so the
 * bank cannot be used after it.
 */
package com.ss001.ss001004;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;

public class BitmapBank extends View {
    /**
     * Number of banks the per-bank arrays hold; registBmp refuses a seventh bank.
     */
    private static final int BANK_MAX = 6;
    private static final int BMP_NO_ENTRY = -1;
    /**
     * Size of the flat cell array shared by all banks.
     */
    private static final int BMP_TOTAL_MAX = 34;
    /**
     * Number of banks registered so far, which is also the id the next registBmp call returns.
     */
    private int count = 0;
    private Matrix btmmtx;
    private Bitmap tempbtm;
    private Bitmap[] spimg;
    private int[] spindex;
    private float[] spdevWide;
    private float[] spdevHigh;
    /**
     * Per bank, the number of whole cells across the source image, used as the row stride when
     * indexing cells.
     */
    private int[] spmaxdevx;
    private int[] spmaxdevy;
    /**
     * Per bank, half the cell width, subtracted in drawBmp so a cell is centred on the given
     * point.
     */
    private float[] spoffsetx;
    private float[] spoffsety;
    /**
     * Next free slot in spimg; it only grows, so the cells of one bank are contiguous.
     */
    private int spcount = 0;

    public BitmapBank(Context context, int gemax, AXTRANS axtrans) {
        super(context);
        this.spdevWide = new float[BANK_MAX];
        this.spdevHigh = new float[BANK_MAX];
        this.spmaxdevx = new int[BANK_MAX];
        this.spmaxdevy = new int[BANK_MAX];
        this.spoffsetx = new float[BANK_MAX];
        this.spoffsety = new float[BANK_MAX];
        this.spimg = new Bitmap[BMP_TOTAL_MAX];
        for (int idx = 0; idx < BMP_TOTAL_MAX; idx++) {
            this.spimg[idx] = null;
        }
        this.spindex = new int[BANK_MAX];
        this.btmmtx = new Matrix();
        // First registration, so it becomes bank 0; each later call takes the next id.
        registBmp(context, R.mipmap.n006_all, 36.0f, 40.0f);
        // Only the resource differs between the branches, and the bank id stays 1 either way.
        if (axtrans.japanese_f) {
            registBmp(context, R.mipmap.s001_26_jp, 100.0f, 44.0f);
        } else {
            registBmp(context, R.mipmap.s001_26_en, 100.0f, 44.0f);
        }
        registBmp(context, R.mipmap.s001_40, 24.0f, 24.0f);
        registBmp(context, R.mipmap.s002_2, 468.0f, 49.0f);
        if (axtrans.japanese_f) {
            registBmp(context, R.mipmap.t001_01_jp, 300.0f, 224.0f);
        } else {
            registBmp(context, R.mipmap.t001_01_en, 300.0f, 224.0f);
        }
        registBmp(context, R.mipmap.t001_type2, 180.0f, 52.0f);
    }

    /**
     * The cell bitmaps are recycled here, so any Bitmap handed out by getSPImg is unusable
     * afterwards.
     */
    public void mFree() {
        if (this.spdevWide != null) {
            this.spdevWide = null;
        }
        if (this.spdevHigh != null) {
            this.spdevHigh = null;
        }
        if (this.spmaxdevx != null) {
            this.spmaxdevx = null;
        }
        if (this.spmaxdevy != null) {
            this.spmaxdevy = null;
        }
        if (this.spoffsetx != null) {
            this.spoffsetx = null;
        }
        if (this.spoffsety != null) {
            this.spoffsety = null;
        }
        if (this.spimg != null) {
            for (int idx = 0; idx < BMP_TOTAL_MAX; idx++) {
                if (this.spimg[idx] != null) {
                    // Skipping already recycled cells keeps recycle from running twice on the same
                    // bitmap.
                    if (!this.spimg[idx].isRecycled()) {
                        this.spimg[idx].recycle();
                    }
                    this.spimg[idx] = null;
                }
            }
            this.spimg = null;
        }
        if (this.spindex != null) {
            this.spindex = null;
        }
        if (this.btmmtx != null) {
            this.btmmtx = null;
        }
        if (this.tempbtm != null) {
            this.tempbtm = null;
        }
    }

    /**
     * Returns the new bank id, or BMP_NO_ENTRY once six banks are registered or the cell array is
     * full at the time of the call.
     */
    public int registBmp(Context context, int resourceid, float dwide, float dhigh) {
        if (this.spcount >= BMP_TOTAL_MAX || this.count >= BANK_MAX) {
            return BMP_NO_ENTRY;
        }
        // The bank's first cell is the next free slot in the flat array.
        this.spindex[this.count] = this.spcount;
        Bitmap reimg = BitmapFactory.decodeResource(context.getResources(), resourceid);
        // Integer division drops any leftover strip; a 200-pixel-wide image with 36-pixel cells
        // gives 5 columns, and its last 20 pixels are never used.
        this.spmaxdevx[this.count] = (int) (reimg.getWidth() / dwide);
        this.spmaxdevy[this.count] = (int) (reimg.getHeight() / dhigh);
        this.spdevWide[this.count] = dwide;
        this.spdevHigh[this.count] = dhigh;
        // A 36 by 40 cell gets offsets 18 and 20.
        this.spoffsetx[this.count] = this.spdevWide[this.count] / 2.0f;
        this.spoffsety[this.count] = this.spdevHigh[this.count] / 2.0f;
        // dst stays fixed at the cell size, while src moves over the source image, one cell at a
        // time.
        Rect src = new Rect();
        Rect dst = new Rect();
        dst.top = 0;
        dst.bottom = (int) dhigh;
        dst.left = 0;
        dst.right = (int) dwide;
        // Rows outside, columns inside, so cells are stored row by row to match the index formula
        // in drawBmp and getSPImg.
        for (int idx = 0; idx < this.spmaxdevy[this.count]; idx++) {
            for (int idx2 = 0; idx2 < this.spmaxdevx[this.count]; idx2++) {
                // For 36 by 40 cells, column 2 of row 1 reads the source rectangle left 72, top
                // 40, right 108, bottom 80.
                src.top = dst.bottom * idx;
                src.bottom = src.top + dst.bottom;
                src.left = dst.right * idx2;
                src.right = src.left + dst.right;
                // A fresh bitmap per cell, cleared to transparent so areas the source leaves
                // transparent stay transparent.
                this.tempbtm = Bitmap.createBitmap(dst.right, dst.bottom, Bitmap.Config.ARGB_8888);
                Canvas atemp = new Canvas(this.tempbtm);
                atemp.drawColor(0, PorterDuff.Mode.CLEAR);
                atemp.drawBitmap(reimg, src, dst, null);
                // Scaling by 1 on both axes leaves the matrix as it was, so the copy below has the
                // same size as the cell.
                this.btmmtx.preScale(1.0f, 1.0f);
                this.spimg[this.spcount] = Bitmap.createBitmap(this.tempbtm, 0, 0, dst.right, dst.bottom, this.btmmtx, false);
                this.spcount++;
            }
        }
        this.count++;
        // The cells were drawn into their own bitmaps, so the full source image is no longer
        // needed.
        reimg.recycle();
        return this.count - 1;
    }

    /**
     * Draws the bank's first cell, column 0 of row 0.
     */
    public void drawBmp(Canvas canvas, int bankid, float px, float py) {
        drawBmp(canvas, bankid, px, py, 0, 0);
    }

    /**
     * With 5 columns starting at slot 0, bmpx 2 and bmpy 1 pick slot 0 + 5 * 1 + 2 = 7. Callers
     * keep bmpx below getMaxdevx and bmpy below getMaxdevy, since larger values land on cells of
     * other rows or banks.
     */
    public void drawBmp(Canvas canvas, int bankid, float px, float py, int bmpx, int bmpy) {
        canvas.drawBitmap(this.spimg[this.spindex[bankid] + (this.spmaxdevx[bankid] * bmpy) + bmpx], px - this.spoffsetx[bankid], py - this.spoffsety[bankid], null);
    }

    /**
     * Uses the same row-major index as drawBmp but returns the Bitmap without drawing it.
     */
    public Bitmap getSPImg(int bankid, int spx, int spy) {
        return this.spimg[this.spindex[bankid] + (this.spmaxdevx[bankid] * spy) + spx];
    }

    public float getDevWide(int bankid) {
        return this.spdevWide[bankid];
    }

    public float getDevHigh(int bankid) {
        return this.spdevHigh[bankid];
    }

    public int getMaxdevx(int bankid) {
        return this.spmaxdevx[bankid];
    }

    public int getMaxdevy(int bankid) {
        return this.spmaxdevy[bankid];
    }

    public float getoffsetx(int bankid) {
        return this.spoffsetx[bankid];
    }

    public float getoffsety(int bankid) {
        return this.spoffsety[bankid];
    }

    /**
     * Wraps a counter into the bank's column range; with 5 columns, 7 gives 2. A negative input
     * stays negative, because Java's % keeps the sign of the dividend.
     */
    public int getRtn(int bankid, int inRtn) {
        return inRtn % this.spmaxdevx[bankid];
    }

    /**
     * Same wrapping as getRtn, but over the number of rows.
     */
    public int getTwt(int bankid, int inTwt) {
        return inTwt % this.spmaxdevy[bankid];
    }
}
