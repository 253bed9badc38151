package com.ss001.ss001004;

import java.nio.ByteBuffer;

/**
 * Only uid reaches the buffer; uname and flag are never serialized.
 */
public class RANKDATA {
    public boolean flag = false;
    public int stage = 0;
    public int point = 0;
    public String uid = new String("NULL");
    public String uname = new String("NULL");

    public RANKDATA() {
    }

    public void mFree() {
        if (this.uid != null) {
            this.uid = null;
        }
        if (this.uname != null) {
            this.uname = null;
        }
    }

    // point (4) + stage (4) + length-prefixed uid block (20)
    public int getBBlength() {
        return 28;
    }

    /**
     * Always rewinds to position 0. uid goes into a 20-byte block as a length byte followed by its
     * first 19 chars at most, each cut to its low 8 bits.
     */
    public void putByteBuffer(ByteBuffer buff) {
        buff.position(0);
        buff.putInt(this.point);
        buff.putInt(this.stage);
        byte[] bff = new byte[20];
        int l = Math.min(this.uid.length(), bff.length - 1);
        if (l > 0) {
            bff[0] = (byte) l;
            for (int i = 0; i < l; i++) {
                bff[i + 1] = (byte) this.uid.charAt(i);
            }
        } else {
            // An empty uid is written as a fixed five-byte block.
            bff[0] = 4;
            bff[1] = 78;
            bff[2] = 85;
            bff[3] = 76;
            bff[4] = 76;
        }
        buff.put(bff);
    }

    /**
     * Reads the layout putByteBuffer writes and rebuilds uid from the length byte.
     */
    public void getByteBuffer(ByteBuffer buff) {
        buff.position(0);
        this.point = buff.getInt();
        this.stage = buff.getInt();
        byte[] bff = new byte[20];
        buff.get(bff);
        int l = bff[0];
        byte[] z = new byte[l];
        for (int i = 0; i < l; i++) {
            z[i] = bff[i + 1];
        }
        this.uid = new String(z);
    }
}
