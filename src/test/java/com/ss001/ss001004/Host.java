/*
 * Drives the game activity under Robolectric as a device would. launch reports GL ES 2, builds and
 * resumes the activity, marks every sound effect loaded and then makes the GL thread's surface
 * calls. step turns one text command into frames, touches, keys, dialog clicks or a relaunch, and
 * frames is the clock: each frame draws once and then moves the main looper on 17 ms. state and
 * track read the game's private fields through get, which searches the class and its superclasses.
 */
package com.ss001.ss001004;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ConfigurationInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part: a GL ES 2 device that plays sounds, the GL thread's calls, one frame each
 * 17 ms, touches and keys as real events, and what the game shows.
 */
public class Host {
    ActivityController<Activity_ss001004> ctl;
    Activity_ss001004 act;

    void launch() {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo ci = new ConfigurationInfo();
        // 0x20000 puts the major version 2 in the high 16 bits and the minor version 0 in the low
        // bits.
        ci.reqGlEsVersion = 0x20000;
        shadowOf(am).setDeviceConfigurationInfo(ci);
        // Long tracks: a short looping one floods the looper with completion messages.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000000, 0));
        // setup() runs create, start, resume and makes the activity visible.
        ctl = Robolectric.buildActivity(Activity_ss001004.class).setup();
        act = ctl.get();
        // Reports each effect's resource as loaded with success, as a real sound pool does once
        // loading finishes.
        for (SndMan.SID p : SndMan.SID.values()) {
            shadowOf(ren().bgm.sndp).notifyResourceLoaded(p.RSC, true);
        }
        surface();
    }

    /** The GL thread's calls when a surface is made for the game. */
    void surface() {
        ren().onSurfaceCreated(null, null);
        // The surface size is the decor view's size.
        ren().onSurfaceChanged(null, act.getWindow().getDecorView().getWidth(), act.getWindow().getDecorView().getHeight());
    }

    SsRenderer ren() {
        return ((GLSfv_ss001004) get(act, "GLSfv")).ssren;
    }

    void step(String s) {
        // The first word names the command; the numbers after it are its arguments.
        String[] a = s.split("\\s+");
        switch (a[0]) {
            case "frames": frames(Integer.parseInt(a[1])); break;
            // A tap is a hold of 3 frames.
            case "tap": hold(Float.parseFloat(a[1]), Float.parseFloat(a[2]), 3); break;
            case "hold": hold(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Integer.parseInt(a[3])); break;
            case "back":
                act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                // One frame lets the game act on the key.
                frames(1);
                break;
            case "ok": button(DialogInterface.BUTTON_POSITIVE); break;
            case "cancel": button(DialogInterface.BUTTON_NEGATIVE); break;
            case "restart":
                // Ends the activity's whole lifecycle, so the new launch starts from whatever the
                // game stored when it was destroyed.
                ctl.pause().stop().destroy();
                launch();
                break;
            default: throw new IllegalArgumentException("unknown step: " + s);
        }
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            ren().onDrawFrame(null);
            // 17 ms per frame is close to 60 frames per second of main-looper time.
            ShadowLooper.idleMainLooper(17, TimeUnit.MILLISECONDS);
            // Taking the next started intent removes it, so each started screen is seen only once.
            if (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // Another screen (the store's) covered the game and closed again.
                ctl.pause().resume();
                surface();
            }
        }
    }

    /** Presses at (x, y) in game units, keeps the finger there for n frames, then lifts it. */
    void hold(float x, float y, int n) {
        AXTRANS t = (AXTRANS) get(act, "screenTransform");
        // Game units become pixels through the same scale and field offset the game uses. For
        // example, x 128 maps to 128 * scale + xoffset_hard.
        float px = t.transx_gth(x) + t.xoffset_hard;
        float py = t.transy_gth(y) + t.yoffset_hard;
        touch(MotionEvent.ACTION_DOWN, px, py);
        frames(n);
        touch(MotionEvent.ACTION_UP, px, py);
        // One more frame lets the game act on the release.
        frames(1);
    }

    void touch(int action, float px, float py) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the meta state is 0.
        act.dispatchTouchEvent(MotionEvent.obtain(now, now, action, px, py, 0));
    }

    void button(int which) {
        AlertDialog d = dialog();
        if (d != null) {
            d.getButton(which).performClick();
            // Runs the work that the click posted before the next frame is drawn.
            ShadowLooper.idleMainLooper();
        }
        frames(1);
    }

    AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none.
        return d != null && d.isShowing() ? d : null;
    }

    String state() {
        SsRenderer r = ren();
        AlertDialog d = dialog();
        // The fields come in a fixed, space-separated order, and MenuTest picks them by position.
        // Player positions are 1024 fixed point, so dividing by 1024 gives game units.
        return "menu=" + r.menu.getMenui()
                + " area=" + (r.mapdata.getLStage() + 1)
                + " hard=" + (r.mapdata.getHardF() ? 1 : 0)
                + " mapstate=" + r.mapdata.getState()
                + " score=" + ((NOBJManager) get(r, "score")).getPoint(0)
                + " hiscore=" + ((NOBJManager) get(r, "hscore")).getPoint(0)
                + " lives=" + r.player.getPlayerN()
                + " player=" + r.player.getPlayerPosPx() / 1024 + "," + r.player.getPlayerPosPy() / 1024
                + " bgm=" + track(r.bgm)
                + " se=" + (r.bgm.getSEEnableF() ? "on" : "off")
                + " volume=" + Math.round(r.bgm.getBGMMainVolume() * 10)
                + " fps=" + r.fpsparam
                + " allarea=" + r.allarea_f
                + " dialog=\"" + (d == null ? "-" : shadowOf(d).getMessage()) + "\"";
    }

    /** The BGM track whose player is running, or off. */
    static String track(SndMan s) {
        Object mp = get(s, "mpman");
        // The active media-player id and channel select the slot whose player is checked.
        int id = (Integer) get(mp, "actvmpid");
        Object slot = ((Object[]) get(mp, "mpdata"))[(Integer) get(mp, "actvchnl")];
        android.media.MediaPlayer p = (android.media.MediaPlayer) get(slot, "mplyr");
        // Reports off when the id is negative, the slot has no player, or the player is not
        // running.
        return id >= 0 && p != null && p.isPlaying() ? SndMan.MPID.getName(id).name() : "off";
    }

    static Object get(Object o, String name) {
        // The first class in the chain that declares the name wins, so a subclass field hides a
        // superclass field with the same name.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares the field.
        throw new IllegalArgumentException(name);
    }
}
