/*
 * Holds the fixed header of a replay and converts it to and from two 124-byte forms: a ByteBuffer,
 * through putInt and getInt, and a char array holding one byte per char, low byte first. Both
 * forms keep the same field order, ending with the 15 kakusi entries and csum. getBBlength gets
 * the size by running the char-array writer in counting mode. A header must still hold its pos,
 * ver and kakusi objects when it is converted, because mFree drops them and every converter uses
 * them.
 */
package com.ss001.ss001004;

import java.nio.ByteBuffer;

public class REPLAYDATAHEADER {
    /**
     * Matches outbyte(null): 31 four-byte fields (15 scalars, 15 kakusi entries and csum) give 124
     * bytes.
     */
    public static final int SIZEOFRDH = 124;
    public int hsc;
    public int pstate;
    public int s1;
    public int s2;
    public int stg;
    public MFPLONG3D pos = new MFPLONG3D();
    public MFPLONG3D ver = new MFPLONG3D();
    public int bmpid = 0;
    public int count = 0;
    /**
     * Always exactly 15 slots, and all 15 are written and read whatever kakusi_n holds.
     */
    public int[] kakusi = new int[15];
    public int kakusi_n;
    public int nplayer = 0;
    /**
     * Kept as a long but serialized in only 4 bytes, so only 32 bits of it are stored.
     */
    public long csum = 0;

    public REPLAYDATAHEADER() {
    }

    /**
     * After this call the converters below throw NullPointerException on pos, ver or kakusi, so it
     * belongs only at the end of the header's use.
     */
    public void mFree() {
        if (this.pos != null) {
            this.pos = null;
        }
        if (this.ver != null) {
            this.ver = null;
        }
        if (this.kakusi != null) {
            this.kakusi = null;
        }
    }

    /**
     * Counts bytes instead of hard-coding them, so the result stays 124 only as long as the
     * counting branch of outbyte mirrors its writing branch.
     */
    public int getBBlength() {
        return outbyte(null);
    }

    /**
     * Writes 124 bytes from the buffer's current position, without rewinding and in the buffer's
     * own byte order, so the caller must position the buffer and leave room.
     */
    public void putByteBuffer(ByteBuffer buff) {
        buff.putInt(this.s1);
        buff.putInt(this.s2);
        buff.putInt(this.stg);
        buff.putInt(this.nplayer);
        buff.putInt(this.pos.x);
        buff.putInt(this.pos.y);
        buff.putInt(this.pos.z);
        buff.putInt(this.ver.x);
        buff.putInt(this.ver.y);
        buff.putInt(this.ver.z);
        buff.putInt(this.bmpid);
        buff.putInt(this.hsc);
        buff.putInt(this.pstate);
        buff.putInt(this.count);
        buff.putInt(this.kakusi_n);
        for (int i = 0; i < 15; i++) {
            buff.putInt(this.kakusi[i]);
        }
        // Only the low 32 bits of csum survive this cast.
        buff.putInt((int) this.csum);
    }

    public void getByteBuffer(ByteBuffer buff) {
        this.s1 = buff.getInt();
        this.s2 = buff.getInt();
        this.stg = buff.getInt();
        this.nplayer = buff.getInt();
        this.pos.x = buff.getInt();
        this.pos.y = buff.getInt();
        this.pos.z = buff.getInt();
        this.ver.x = buff.getInt();
        this.ver.y = buff.getInt();
        this.ver.z = buff.getInt();
        this.bmpid = buff.getInt();
        this.hsc = buff.getInt();
        this.pstate = buff.getInt();
        this.count = buff.getInt();
        this.kakusi_n = buff.getInt();
        for (int i = 0; i < 15; i++) {
            this.kakusi[i] = buff.getInt();
        }
        // getInt sign-extends, so a stored 0xFFFFFFFF comes back as -1 here, unlike in inbyte.
        this.csum = buff.getInt();
    }

    // With a null array only the serialized size is counted.
    public int outbyte(char[] cc) {
        // i is the byte counter in the null branch. In the writing branch it stays at 0 and later
        // serves as the csum byte index in the final loop.
        int i = 0;
        if (cc == null) {
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            for (int k = 0; k < 15; k++) {
                for (int b = 0; b < 4; b++) {
                    i++;
                }
            }
            for (int b = 0; b < 4; b++) {
                i++;
            }
            return i;
        }
        // Each field goes out low byte first as four chars in the range 0..255. cc needs at least
        // 124 slots, and the return value is that count.
        int ofst = 0;
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.s1, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.s2, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.stg, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.nplayer, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.pos.x, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.pos.y, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.pos.z, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.ver.x, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.ver.y, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.ver.z, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.bmpid, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.hsc, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.pstate, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.count, b);
            ofst++;
        }
        for (int b = 0; b < 4; b++) {
            cc[ofst] = getbyte(this.kakusi_n, b);
            ofst++;
        }
        for (int k = 0; k < 15; k++) {
            for (int b = 0; b < 4; b++) {
                cc[ofst] = getbyte(this.kakusi[k], b);
                ofst++;
            }
        }
        // Example: a csum of -1 becomes 8589934591 in getbyteLong, which gives the chars
        // 255,255,255,255.
        while (i < 4) {
            cc[ofst] = getbyteLong(this.csum, i);
            i++;
            ofst++;
        }
        return ofst;
    }

    /**
     * Reads the layout that outbyte writes, four chars per field starting at offset 0. Each ofstN
     * equals 4*N and runs one step ahead of the offset being read.
     */
    public int inbyte(char[] cc) {
        int ofst = 4;
        this.s1 = setbyte(cc, 0);
        int ofst2 = ofst + 4;
        this.s2 = setbyte(cc, ofst);
        int ofst3 = ofst2 + 4;
        this.stg = setbyte(cc, ofst2);
        int ofst4 = ofst3 + 4;
        this.nplayer = setbyte(cc, ofst3);
        int ofst5 = ofst4 + 4;
        this.pos.x = setbyte(cc, ofst4);
        int ofst6 = ofst5 + 4;
        this.pos.y = setbyte(cc, ofst5);
        int ofst7 = ofst6 + 4;
        this.pos.z = setbyte(cc, ofst6);
        int ofst8 = ofst7 + 4;
        this.ver.x = setbyte(cc, ofst7);
        int ofst9 = ofst8 + 4;
        this.ver.y = setbyte(cc, ofst8);
        int ofst10 = ofst9 + 4;
        this.ver.z = setbyte(cc, ofst9);
        int ofst11 = ofst10 + 4;
        this.bmpid = setbyte(cc, ofst10);
        int ofst12 = ofst11 + 4;
        this.hsc = setbyte(cc, ofst11);
        int ofst13 = ofst12 + 4;
        this.pstate = setbyte(cc, ofst12);
        int ofst14 = ofst13 + 4;
        this.count = setbyte(cc, ofst13);
        int ofst15 = ofst14 + 4;
        this.kakusi_n = setbyte(cc, ofst14);
        // kakusi spans chars 60 to 119, so csum sits at 120 and the return value is 124.
        int k = ofst15;
        for (int i = 0; i < 15; i++) {
            this.kakusi[i] = setbyte(cc, k);
            k = k + 4;
        }
        // Four chars in 0..255 add up to at most 4294967295, so csum comes back unsigned: the
        // chars 255,255,255,255 give 4294967295, not -1.
        this.csum = setbyteLong(cc, k);
        return k + 4;
    }

    /**
     * Maps x to its unsigned 32-bit value, then takes byte num (0 is the lowest, 3 the highest).
     * For example, -2 becomes 4294967294, which gives 254 for byte 0 and 255 for bytes 1 to 3.
     */
    private char getbyte(int x, int num) {
        long xl = x;
        if (x < 0) {
            xl += 4294967296L;
        }
        switch (num) {
            case 0:
                xl &= 255;
                break;
            case 1:
                xl = (xl / 256) & 255;
                break;
            case 2:
                xl = (xl / 65536) & 255;
                break;
            case 3:
                xl = (xl / 16777216) & 255;
                break;
        }
        return (char) xl;
    }

    /**
     * Rebuilds a little-endian int from four chars taken to be 0..255 and folds sums above
     * 2147483647 back to negative values: 254,255,255,255 sums to 4294967294 and returns -2.
     */
    private int setbyte(char[] cc, int p) {
        long d = cc[p] + (cc[p + 1] * 256L) + (cc[p + 2] * 65536L) + (cc[p + 3] * 16777216L);
        if (d > 2147483647L) {
            d += -4294967296L;
        }
        return (int) d;
    }

    /**
     * Adding 2^33 leaves the low 32 bits of x unchanged, so for any x from -2^33 upward the four
     * extracted bytes match its two's-complement form.
     */
    private char getbyteLong(long x, int num) {
        if (x < 0) {
            x += 8589934592L;
        }
        switch (num) {
            case 0:
                x &= 255;
                break;
            case 1:
                x = (x / 256) & 255;
                break;
            case 2:
                x = (x / 65536) & 255;
                break;
            case 3:
                x = (x / 16777216) & 255;
                break;
        }
        return (char) x;
    }

    private long setbyteLong(char[] cc, int p) {
        long d = cc[p] + (cc[p + 1] * 256L) + (cc[p + 2] * 65536L) + (cc[p + 3] * 16777216L);
        if (d > 4294967295L) {
            d += -8589934592L;
        }
        return d;
    }
}
