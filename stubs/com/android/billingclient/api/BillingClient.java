// Stand-in for the Play Billing 4.0 client (the billing service is not rebuilt): only the members
// the game calls. It answers unpaid: it connects, knows the one product the game sells, and holds
// purchases in a list that starts empty and that no main code fills, so it finds no purchase and
// no history, and a purchase flow ends cancelled. A purchase flow shows the store's screen over
// the game (an activity start the host answers by pausing and resuming the game); listeners are
// answered at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    /** The store's purchase screen. */
    public static final String ACTION_PURCHASE = "com.android.billingclient.api.PURCHASE";
    /** The store's catalogue. */
    static final String PRODUCT = "ss001004.productid.allarea";
    /** What the store holds as bought; empty unless a test puts a purchase here. */
    static final List<Purchase> purchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            if (sku.equals(PRODUCT)) {
                found.add(new SkuDetails(sku));
            }
        }
        l.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        activity.startActivity(new Intent(ACTION_PURCHASE));
        List<Purchase> bought = owned(params.skuDetails.getSku());
        BillingResult result = new BillingResult(bought.isEmpty() ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK);
        listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought);
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        for (Purchase p : purchases) {
            if (p.getPurchaseToken().equals(params.purchaseToken)) {
                p.acknowledged = true;
                l.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
                return;
            }
        }
        l.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(purchases));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener l) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase p : purchases) {
            records.add(new PurchaseHistoryRecord(p.getSkus()));
        }
        l.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records);
    }

    private List<Purchase> owned(String sku) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase p : purchases) {
            if (p.getSkus().contains(sku)) {
                bought.add(p);
            }
        }
        return bought;
    }
}
