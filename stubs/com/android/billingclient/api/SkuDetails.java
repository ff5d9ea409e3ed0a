// Stand-in for the billing library's SkuDetails (see BillingClient): one product that the store lists.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
