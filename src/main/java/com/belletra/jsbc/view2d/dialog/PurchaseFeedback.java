/*
 * Shows a short toast confirming a purchase.
 */
package com.belletra.jsbc.view2d.dialog;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the player that a purchase went through.
 */
public final class PurchaseFeedback {
    public static void show(Context context) {
        // The text is fixed in code, not taken from a resource.
        Toast.makeText(context, "Purchase Success!", Toast.LENGTH_SHORT).show();
    }
}
