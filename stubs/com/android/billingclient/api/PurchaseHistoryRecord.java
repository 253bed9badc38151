// Stand-in for the Play Billing 4.0 client (the billing service is not rebuilt): only the members
// the game calls. It answers unpaid; see BillingClient.
package com.android.billingclient.api;

import java.util.List;

public class PurchaseHistoryRecord {
    private final List<String> skus;

    PurchaseHistoryRecord(List<String> skus) {
        this.skus = skus;
    }

    public List<String> getSkus() {
        return skus;
    }
}
