/*
 * Loads glyph rectangles from a CSV asset, turns each row into a textured quad of 48 floats, and
 * maps byte strings to glyph ids. The constructor reads the asset twice through loadTexData. The
 * first pass, with a null array, counts the entries. The second pass writes each entry's quad into
 * pvd at slot id*48. BMPchrCode resolves one glyph at a time, and mtstrlen uses it through the
 * shared bid array, so mtstrlen must run before mFree drops that array.
 */
package com.ss001.ss001004;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MenuTextManager {
	public static final int MTTIDNUM0 = 0;
	public static final int MTTIDCURSOL = 218;
	/**
	 * 24 is also the length of MTLSNCHAR, so within each bank of 50 ids the letters follow the 24
	 * symbols.
	 */
	public static final int MTTIDALFA0 = 24;
	public static final int MTTIDJAPANESE = 100;

	/**
	 * Template for one quad: two triangles over six vertices of eight floats each. Each vertex
	 * holds x, y and z, then three floats fixed at 0, 0, 1, then texture u and v at offsets 6 and
	 * 7, which loadTexData overwrites.
	 */
	private final float[] MTSPRITE = { -0.5f, -0.5f, 0.f, 0.f, 0.f, 1f, 0.08f, 0.08f,
			0.5f, -0.5f, 0f, 0f, 0f, 1f, 0.42f, 0.08f, -0.5f, 0.5f, 0f,
			0f, 0f, 1f, 0.08f, 0.42f, -0.5f, 0.5f, 0f, 0f, 0f, 1f, 0.08f, 0.42f,
			0.5f, -0.5f, 0f, 0f, 0f, 1f, 0.42f, 0.08f, 0.5f, 0.5f, 0f, 0f, 0f,
			1f, 0.42f, 0.42f };

	/**
	 * A symbol's index here is its id within a bank, so '-' is 10 and '[' is 22.
	 */
	private byte MTLSNCHAR[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', '-', '!', '?', ':', ';', '.', ',', '*', '+', '/', '(', ')',
			'[', ']' };

	private float[] pvd;
	private int maxv;
	private int[] bid;

	public MenuTextManager(Context c) {

		// A -1 from a read error would make the array size below negative, and the allocation
		// would throw.
		maxv = loadTexData(null, c, "mtx_position_ss001004.csv");

		pvd = new float[maxv * 48];
		// Each row's id must be below maxv, because its quad ends at id*48+47.
		loadTexData(pvd, c, "mtx_position_ss001004.csv");

		bid = new int[1];
	}

	public void mFree() {
		if (pvd != null) {
			pvd = null;
		}
		if (bid != null) {
			bid = null;
		}
	}

	private int loadTexData(float[] maina, Context context, String csvdata) {

		int px, py, pw = 0, ph = 0;
		String row;
		int maxi = 0;
		AssetManager am = context.getResources().getAssets();
		BufferedReader br = null;
		int ltex, wtex;

		if (maina == null) {
			try {
				InputStream is = am.open(csvdata);
				br = new BufferedReader(new InputStreamReader(is));
				row = br.readLine();
				while (row != null) {
					if (row.charAt(0) != '#') {
						maxi++;
					}
					row = br.readLine();
				}
				maxi--;// the header line is not an entry
			} catch (IOException e) {
				return -1;
			} finally {
				try {
					br.close();
				} catch (IOException e) {
					return -1;
				}
			}

			return maxi;
		}

		float fw, fh;
		float prex = 0, prey = 0;
		int id = 0;
		try {
			InputStream is = am.open(csvdata);
			br = new BufferedReader(new InputStreamReader(is));
			String[] splitHeader = br.readLine().split(",");

			// The texture width and height divide the rows' pixel values into 0..1 texture
			// coordinates.
			wtex = Integer.parseInt(splitHeader[0]);
			ltex = Integer.parseInt(splitHeader[1]);
			// the remaining header fields are parsed but not used
			Integer.parseInt(splitHeader[2]);
			Integer.parseInt(splitHeader[3]);
			Integer.parseInt(splitHeader[4]);
			Integer.parseInt(splitHeader[5]);
			String line = br.readLine();
			while (line != null) {
				if (line.charAt(0) != '#') {
					String[] split = line.split(",");

					// Columns are id, x, y, width and height; a sixth column is parsed and
					// dropped. A row with fewer columns keeps the previous row's values, since
					// these variables live outside the loop.
					for (int i = 0; i < split.length; i++) {
						switch (i) {
						case 0:
							id = Integer.parseInt(split[i]);
							break;
						case 1:
							px = Integer.parseInt(split[i]);
							prex = px;
							break;
						case 2:
							py = Integer.parseInt(split[i]);
							prey = py;
							break;
						case 3:
							pw = Integer.parseInt(split[i]);
							break;
						case 4:
							ph = Integer.parseInt(split[i]);
							break;
						case 5:
							Integer.parseInt(split[i]);
							break;

						}

					}

					int nextIfrom = id * 48;
					for (int j = 0; j < 48; j++) {
						maina[nextIfrom + j] = MTSPRITE[j];
					}

					// Example: on a 256-wide texture, a glyph at x=10 with width 20 gives
					// fx=10/256≈0.039 and fw=30/256≈0.117.
					float fx = prex / wtex;
					fw = (prex + pw) / wtex;
					if (fw > 1) {
						fw = 1;
					}
					float fy = prey / ltex;
					fh = (prey + ph) / ltex;
					if (fh < 0) {
						fh = 0;
					}

					for (int j = 0; j < 6; j++) {// scale each vertex position by the glyph size
						int id8 = nextIfrom + j * 8;
						maina[id8] *= pw;
						maina[id8 + 1] *= ph;
					}
					// Vertices at x=-0.5 take fx and those at x=0.5 take fw. Likewise, vertices at
					// y=-0.5 take fy and those at y=0.5 take fh.
					maina[nextIfrom + 6] = fx;
					maina[nextIfrom + 14] = fw;
					maina[nextIfrom + 22] = fx;
					maina[nextIfrom + 30] = fx;
					maina[nextIfrom + 38] = fw;
					maina[nextIfrom + 46] = fw;

					maina[nextIfrom + 7] = fy;
					maina[nextIfrom + 15] = fy;
					maina[nextIfrom + 23] = fh;
					maina[nextIfrom + 31] = fh;
					maina[nextIfrom + 39] = fy;
					maina[nextIfrom + 47] = fh;
					maxi++;
				}
				line = br.readLine();
			}
		} catch (IOException e) {
			maxi = -1;
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				return -1;
			}

		}

		return maxi;
	}

	/**
	 * Writes the glyph id to tid[0] and returns the number of bytes consumed: 1 for a letter or
	 * listed symbol, 3 for 'j' plus two ASCII digits, and 0 with tid -1 otherwise. BMNo picks a
	 * bank and is held to at most 2.
	 */
	public int BMPchrCode(byte[] mtstr, int mtstrpos, int[] tid, int BMNo) {
		if (BMNo >= 3) {
			BMNo = 2;
		}
		if ('A' <= mtstr[mtstrpos] && mtstr[mtstrpos] <= 'Z') {
			// Example: 'C' in bank 1 gives 24 + 50 + 2 = 76.
			tid[0] = MTTIDALFA0 + (BMNo * 50) + mtstr[mtstrpos] - 'A';
			return 1;
		} else if ((mtstr[mtstrpos] - (byte) 'j') == 0) {
			BMNo = MTTIDJAPANESE + BMNo;
			// The two bytes after 'j' must exist. Example: "j07" in bank 0 gives 100 + 0 + 7*2 =
			// 114.
			tid[0] = BMNo + (((mtstr[mtstrpos + 1] - 0x30) * 10 + (mtstr[mtstrpos + 2] - 0x30)) * 2);
			return 3;
		}

		for (int i = 0; i < 24; i++) {
			if (mtstr[mtstrpos] == MTLSNCHAR[i]) {
				tid[0] = BMNo * 50 + i;
				return 1;
			}
		}
		tid[0] = -1;

		return 0;
	}

	/**
	 * Counts glyphs in bank 0 up to the first zero byte. A 'j' code counts once because i skips
	 * its digit bytes, and an unknown byte still counts as one.
	 */
	public int mtstrlen(byte[] mtstr) {
		int mtstrpos = mtstr.length;
		bid[0] = 0;
		int mtl = 0, j = 0;
		for (int i = 0; i < mtstrpos; i++) {
			if (mtstr[i] != 0) {
				j = BMPchrCode(mtstr, i, bid, 0);
				if (bid[0] >= 0) {
					mtl++;
					i += j - 1;
				} else {
					mtl++;
				}
			} else {
				i = mtstrpos;
			}
		}
		return mtl;
	}

	public float[] getPvd() {
		return pvd;
	}

}
