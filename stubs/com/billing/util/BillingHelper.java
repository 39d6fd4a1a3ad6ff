/*
 * Stand-in for the in-app billing helper: no store is reached. Setup succeeds; a purchase flow
 * answers unpaid (a failed result) unless a test's own call has set it to pay; a paid purchase is
 * consumed at once.
 */
package com.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class BillingHelper {
    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    private static boolean paying;

    /** For tests only: whether purchase flows are paid. */
    public static void setPayingForTests(boolean pay) {
        paying = pay;
    }

    public BillingHelper(Context context, String publicKey) {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener,
            String payload) {
        if (paying) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Success"), new Purchase(sku, payload));
        } else {
            listener.onPurchaseFinished(new BillingResult(BillingResult.UNPAID, "Not paid"), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new BillingResult(BillingResult.OK, "Consumed"));
    }

    /** The stand-in starts no store activity, so no activity result is its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
