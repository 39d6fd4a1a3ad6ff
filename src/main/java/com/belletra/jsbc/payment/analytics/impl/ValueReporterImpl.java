/*
 * Value reporter that writes counted and valued events to the debug log instead of sending them.
 */
package com.belletra.jsbc.payment.analytics.impl;

import com.belletra.f3d.debug.DebugLog;
import com.belletra.jsbc.payment.analytics.ValueReporter;

/**
 * SdkType NONE: each report goes to the debug log.
 */
public class ValueReporterImpl extends ValueReporter {
	@Override
	public void reportCount(String eventId, int count) {
		DebugLog.log("analytics count: " + eventId + " " + count);
	}

	@Override
	public void reportValue(String eventId, int count, double value) {
		// The count and the value are logged side by side, and neither is multiplied into a total.
		DebugLog.log("analytics value: " + eventId + " " + count + " " + value);
	}
}
