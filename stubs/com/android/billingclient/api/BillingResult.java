// Stand-in for the Play Billing 4.0 client (the billing service is not rebuilt): only the members
// the game calls. It answers unpaid; see BillingClient.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
