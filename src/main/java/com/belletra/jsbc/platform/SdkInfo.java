/*
 * Reads the SIM operator code from the telephony service and falls back to "NONE". Callers
 * therefore always get a non-empty string.
 */
package com.belletra.jsbc.platform;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class SdkInfo {
    /**
     * The SIM operator, "NONE" when there is none.
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A device with no telephony service gives a null manager, which is treated like a missing
        // operator.
        String operator = tm == null ? null : tm.getSimOperator();
        // Null and empty both map to "NONE", so callers never need their own null check.
        if (operator == null || operator.length() == 0) {
            return "NONE";
        }
        return operator;
    }
}
