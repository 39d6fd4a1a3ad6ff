package com.belletra.jsbc.config;

import com.belletra.jsbc.payment.BasePayment;

/**
 * Payment settings
 */
public final class PayConfig {
    /** The payment type. */
    public static final BasePayment.PayType payType = BasePayment.PayType.GAME_BASE;

    /** Charging is on: a purchase must be paid. */
    public static final boolean chargeEnabled = true;

    /** With too little gold, offer the store first instead of paying. */
    public static final boolean payByCoins = false;
}
