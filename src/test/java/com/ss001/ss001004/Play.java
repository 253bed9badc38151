package com.ss001.ss001004;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the game on the host and prints its state after each step.
 * Run as: mvn -q test -Dtest=Play -Dsteps="frames 30;tap 128 200;frames 10"
 * Steps: frames N; tap X Y; hold X Y N; back; ok; cancel; restart (X, Y in game units).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void start() {
        Host h = new Host();
        h.launch();
        for (String s : System.getProperty("steps", "frames 30").split(";")) {
            h.step(s.trim());
            System.out.println("STATE " + h.state());
        }
    }
}
