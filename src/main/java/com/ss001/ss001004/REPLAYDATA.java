package com.ss001.ss001004;

/**
 * Wraps one int, delay, which starts at zero.
 */
public class REPLAYDATA {
    public int delay = 0;

    public REPLAYDATA() {
    }
}
