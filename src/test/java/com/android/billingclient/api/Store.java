package com.android.billingclient.api;

/** Test-only: the player pays in the store, so the stand-in holds a purchase. */
public class Store {
    public static void pay(String sku) {
        BillingClient.purchases.add(new Purchase(sku, Purchase.PurchaseState.PURCHASED, "token-" + sku));
    }

    public static void reset() {
        BillingClient.purchases.clear();
    }
}
