package com.ss001.ss001004;

import android.util.Log;

/**
 * Fixed-size slots: string strid occupies bytes lmax*strid through lmax*strid + lmax - 1.
 */
public class StringBank {
    private int lmax;
    private int nmax;
    private byte[] str_buf;

    public StringBank(int lenmax, int numofstr){
        lmax = lenmax;
        nmax = numofstr;
        str_buf = new byte[lmax*nmax];
    }
    public void mFree(){
        if(str_buf != null) {
            str_buf = null;
        }
    }



    /**
     * Returns true on failure. Input longer than lmax UTF-8 bytes is cut at lmax, which can split
     * a multi-byte character; the rest of the slot is cleared.
     */
    public boolean saveStr(int strid, String str){
        boolean errf = false;
        try{
            byte[] sbuf = str.getBytes("UTF-8");
            int len = sbuf.length;
            if(len > lmax) len = lmax;
            for (int i = 0; i < lmax; ++i) {
                str_buf[lmax*strid+i] = i < len ? sbuf[i] : 0;
            }
        }catch (Exception e) {
            errf = true;
            Log.d("debug", "StringBank Err:saveStr");
        }
        return errf;
    }

    /**
     * Decodes the whole slot, so unused zero bytes come back as NUL characters; failure returns
     * "NULL".
     */
    public String loadStr(int strid){
        String name;
        byte[] sbuf;
        sbuf = new byte[lmax];
        try{
            for(int i=0;i<lmax;++i){
                sbuf[i] = str_buf[lmax*strid+i];
            }
            name = new String(sbuf,"UTF-8");
        }catch (Exception e) {
            name = "NULL";
            Log.d("debug", "StringBank Err:loadStr");
        }
        return name;
    }

}
