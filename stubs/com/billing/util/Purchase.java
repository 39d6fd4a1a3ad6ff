/* Stand-in for the in-app billing helper: a purchase of one sku. */
package com.billing.util;

public class Purchase {
    private final String sku;
    private final String payload;

    public Purchase(String sku, String payload) {
        this.sku = sku;
        this.payload = payload;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku + " (" + payload + ")";
    }
}
