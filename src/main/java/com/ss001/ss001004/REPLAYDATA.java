package com.ss001.ss001004;

/**
 * Wraps one int, d, which starts at zero.
 */
public class REPLAYDATA {
    public int d = 0;

    public REPLAYDATA() {
    }
}
