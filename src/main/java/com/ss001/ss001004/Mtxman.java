/*
 * Holds a square matrix as a flat float array in column-major order: element (row r, column c)
 * sits at c*rmax + r, so a translation lands at indices 12 to 14. The make methods overwrite the
 * array with a standard 4x4 matrix, and they return false without changing it unless both sizes
 * are 4 (makeEMtx only needs a square matrix). Every product goes through multmtx, which writes r1
 * × r2 into pmtx. For that reason, the callers copy pmtx into a work array whenever pmtx itself is
 * an operand.
 */
package com.ss001.ss001004;

public class Mtxman {

	public int gmax;
	public int rmax;
	public float pmtx[];

	public Mtxman(int gmax) {
		this.gmax = gmax;
		rmax = gmax;
		pmtx = new float[gmax * gmax];

	}

	public void mFree() {

		if (pmtx != null) {
			pmtx = null;
		}
	}

	public boolean makeMtx4Perspective(float fovy, float aspect, float nnear,
			float ffar) {

		float Cot;

		if (gmax != 4 || rmax != 4)
			return false;

		for (int i = 0; i < gmax; i++) {
			for (int j = 0; j < rmax; j++) {
				pmtx[i * rmax + j] = 0;
			}
		}

		// cotangent of half the field of view
		Cot = 1.0f / (float) Math.tan(fovy / 180.0f * 3.1415927f / 2.0f);

		// Example: fovy 90 gives Cot = 1/tan(45°) = 1, so with aspect 1.5 element 0 is about
		// 0.667.
		pmtx[0] = 1 * Cot / aspect;
		pmtx[5] = Cot;
		pmtx[10] = -(ffar + nnear) / (ffar - nnear);
		// Element 11 (row 3, column 2) copies -z into w for the perspective divide.
		pmtx[11] = -1;
		pmtx[14] = -(2 * ffar * nnear) / (ffar - nnear);

		return true;
	}

	public boolean makeMtx4Para(float left, float right, float bottom,
			float top, float nnear, float ffar) {

		if (gmax != 4 || rmax != 4)
			return false;

		for (int i = 0; i < gmax * rmax; i++) {
			pmtx[i] = 0;
		}
		pmtx[0] = 2 / (right - left);
		// Dividing by bottom - top maps y=top to -1 and y=bottom to +1. For x, with left 0 and
		// right 480, x=0 maps to -1 and x=480 to +1.
		pmtx[5] = 2 / (bottom - top);
		pmtx[10] = -2 / (ffar - nnear);
		pmtx[12] = -(right + left) / (right - left);
		pmtx[13] = -(bottom + top) / (bottom - top);
		pmtx[14] = -(ffar + nnear) / (ffar - nnear);
		pmtx[15] = 1;

		return true;
	}

	public boolean makeEMtx() {

		if (gmax != rmax)
			return false;

		for (int i = 0; i < gmax * rmax; i++) {
			pmtx[i] = 0;
		}
		for (int i = 0; i < gmax; i++) {
			pmtx[rmax * i + i] = 1;
		}

		return true;
	}

	public boolean makeMtx4Translation(float xx, float yy, float zz) {
		if (gmax != 4 || rmax != 4)
			return false;

		for (int i = 0; i < gmax * rmax; i++) {
			pmtx[i] = 0;
		}
		pmtx[0] = 1;
		pmtx[5] = 1;
		pmtx[10] = 1;
		pmtx[12] = xx;
		pmtx[13] = yy;
		pmtx[14] = zz;
		pmtx[15] = 1;
		return true;
	}

	public boolean rotateMtx4(float angle, float xx, float yy, float zz) {
		// angle is given in degrees
		float SinValue, CosValue;

		if (gmax != 4 || rmax != 4)
			return false;

		// The same angle is applied for each axis whose component is positive, in the order x, y,
		// z. Each step sets pmtx to that axis rotation times the previous pmtx. Only the sign of a
		// component matters; zero or negative skips that axis.
		double a1 = angle / 180.0f * 3.1415927f;
		SinValue = (float) Math.sin(a1);
		CosValue = (float) Math.cos(a1);
		float[] wPlusMtx = new float[gmax * rmax];
		float[] wMtx = new float[gmax * rmax];
		if (xx > 0) {
			for (int i = 0; i < gmax * rmax; i++) {
				wPlusMtx[i] = 0;
			}
			for (int i = 0; i < gmax * rmax; i++) {
				wMtx[i] = pmtx[i];
			}
			wPlusMtx[0] = 1;
			wPlusMtx[5] = (CosValue);
			wPlusMtx[6] = (SinValue);
			wPlusMtx[9] = -(SinValue);
			wPlusMtx[10] = (CosValue);
			wPlusMtx[15] = 1;
			multmtx(wPlusMtx, wMtx);

		}
		if (yy > 0) {
			for (int i = 0; i < gmax * rmax; i++) {
				wPlusMtx[i] = 0;
			}
			for (int i = 0; i < gmax * rmax; i++) {
				wMtx[i] = pmtx[i];
			}

			wPlusMtx[5] = 1;
			wPlusMtx[0] = (CosValue);
			wPlusMtx[8] = (SinValue);
			wPlusMtx[2] = -(SinValue);
			wPlusMtx[10] = (CosValue);
			wPlusMtx[15] = 1;
			multmtx(wPlusMtx, wMtx);

		}

		if (zz > 0) {
			for (int i = 0; i < gmax * rmax; i++) {
				wPlusMtx[i] = 0;
			}
			for (int i = 0; i < gmax * rmax; i++) {
				wMtx[i] = pmtx[i];
			}
			wPlusMtx[10] = 1;
			wPlusMtx[0] = (CosValue);
			wPlusMtx[1] = (SinValue);
			wPlusMtx[4] = -(SinValue);
			wPlusMtx[5] = (CosValue);
			wPlusMtx[15] = 1;
			multmtx(wPlusMtx, wMtx);
		}

		return true;
	}

	/**
	 * Neither argument may be pmtx itself, since pmtx entries are cleared and summed while the
	 * operands are still being read.
	 */
	public boolean multmtx(float[] r1mtx, float[] r2mtx) {
		if (gmax != rmax)
			return false;

		for (int i = 0; i < gmax * rmax; i += rmax) {
			for (int j = 0; j < rmax; j++) {
				pmtx[(i + j)] = 0;
				for (int k = 0; k < gmax; k++) {
					pmtx[(i + j)] += r1mtx[k * rmax + j] * r2mtx[(i + k)];
				}
			}
		}
		return true;
	}

	/**
	 * Sets this to r2 × this, with a copy of pmtx as the right operand.
	 */
	public boolean multiplyMtxL(Mtxman r2mtx) {
		if (gmax != r2mtx.gmax)
			return false;
		if (rmax != r2mtx.rmax)
			return false;

		float[] wMtx = new float[gmax * rmax];
		for (int i = 0; i < gmax * rmax; i++) {
			wMtx[i] = pmtx[i];
		}
		multmtx(r2mtx.pmtx, wMtx);
		return true;
	}

	/**
	 * Sets this to this × r2.
	 */
	public boolean multiplyMtxR(Mtxman r2mtx) {
		if (gmax != r2mtx.gmax)
			return false;
		if (rmax != r2mtx.rmax)
			return false;

		float[] wMtx = new float[gmax * rmax];
		for (int i = 0; i < gmax * rmax; i++) {
			wMtx[i] = pmtx[i];
		}
		multmtx(wMtx, r2mtx.pmtx);

		return true;
	}

	/**
	 * Sets this to t1 × t2; when the sizes differ it returns false and leaves pmtx unchanged.
	 */
	public boolean multiplyMtx(Mtxman t1, Mtxman t2) {
		if (gmax != t1.gmax || gmax != t2.gmax)
			return false;

		if (rmax != t1.rmax || rmax != t2.rmax)
			return false;

		multmtx(t1.pmtx, t2.pmtx);

		return true;
	}

	/**
	 * Copies the upper-left gmax×rmax block of a matrix at least as large, using each matrix's own
	 * rmax as the stride, for example the 3×3 part of a 4×4.
	 */
	public boolean MtxgetSmarlMtx(Mtxman t1) {
		if (gmax > t1.gmax || rmax > t1.rmax)
			return false;
		for (int i = 0; i < gmax; i++) {
			for (int j = 0; j < rmax; j++) {
				pmtx[(i * rmax + j)] = t1.pmtx[(i * t1.rmax + j)];
			}
		}
		return true;
	}

}
