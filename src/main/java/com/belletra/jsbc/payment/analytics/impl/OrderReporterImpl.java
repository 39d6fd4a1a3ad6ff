/*
 * Order reporter that writes orders, paid confirmations and revenue to the debug log instead of
 * sending them.
 */
package com.belletra.jsbc.payment.analytics.impl;

import com.belletra.f3d.debug.DebugLog;
import com.belletra.jsbc.payment.analytics.OrderReporter;

/**
 * SdkType NONE: each report goes to the debug log.
 */
public class OrderReporterImpl extends OrderReporter {
	@Override
	public void reportOrder(String orderId, String item, double price, String currency, double gold, String paymentType) {
		// Price and gold are doubles, so whole amounts print with a trailing ".0", for example
		// 600.0.
		DebugLog.log("analytics order: " + orderId + " " + item + " " + price + " " + currency + " " + gold + " "
				+ paymentType);
	}

	@Override
	public void reportOrderPaid(String orderId) {
		// Only the order id is logged; it is not matched against any earlier reportOrder call.
		DebugLog.log("analytics order paid: " + orderId);
	}

	@Override
	public void reportRevenue(double value, String currencyCode) {
		// The value and currency code are logged as passed, without any conversion or rounding.
		DebugLog.log("analytics revenue: " + value + " " + currencyCode);
	}
}
