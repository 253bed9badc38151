/*
 * Checks the shop through scripted steps. An unpaid buy unlocks nothing. A buy after Store.pay
 * shows the bought message and keeps allarea_f at 1 across a restart. Restore finds a payment made
 * before launch. Store is reset after every test so that one test's payment cannot reach another.
 */
package com.ss001.ss001004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.android.billingclient.api.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    static final String SHOP = "tap 128 336", BUY = "tap 128 168", RESTORE = "tap 128 200";
    final Host h = new Host();

    @After
    public void emptyStore() {
        Store.reset();
    }

    /**
     * Thirty frames after each step let the game act before the next step or assertion reads its
     * state.
     */
    void run(String... steps) {
        for (String s : steps) {
            h.step(s);
            h.frames(30);
        }
    }

    /**
     * Null when no dialog is showing; otherwise the dialog's message text, read through
     * Robolectric's shadow.
     */
    String message() {
        return h.dialog() == null ? null : shadowOf(h.dialog()).getMessage().toString();
    }

    @Test
    public void unpaidBuyUnlocksNothingAndRestoreSaysNotPurchased() {
        h.launch();
        run("frames 1", SHOP, BUY);
        assertNull(h.dialog());
        assertEquals(0, h.ren().allarea_f);
        run(SHOP, RESTORE);
        assertEquals(h.act.getString(R.string.dlg_info_mess_yet), message());
        assertEquals(0, h.ren().allarea_f);
    }

    @Test
    public void paidBuyUnlocksAllAreasAndIsSaved() {
        h.launch();
        run("frames 1", SHOP);
        Store.pay("ss001004.productid.allarea");
        run(BUY);
        assertEquals(h.act.getString(R.string.dlg_info_mess_buy), message());
        assertEquals(1, h.ren().allarea_f);
        // Dismissing the dialog and restarting checks that the unlock is kept across a restart.
        run("ok", "restart");
        assertEquals(1, h.ren().allarea_f);
    }

    @Test
    public void restoreFindsAnOwnedPurchase() {
        Store.pay("ss001004.productid.allarea");
        h.launch();
        run("frames 1", SHOP, RESTORE);
        assertEquals(h.act.getString(R.string.dlg_info_mess_already), message());
        assertEquals(1, h.ren().allarea_f);
    }
}
