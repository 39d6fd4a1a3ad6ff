/*
 * Game event reporter that sends nothing and joins every field of each game event into a single
 * debug log line.
 */
package com.belletra.jsbc.payment.analytics.impl;

import com.belletra.f3d.debug.DebugLog;
import com.belletra.jsbc.payment.analytics.GameEventReporter;

/**
 * SdkType NONE: each report goes to the debug log.
 */
public class GameEventReporterImpl extends GameEventReporter {
	@Override
	public void reportGameEvent(String category, String action, String label, String itemName, String value, int id,
			double count) {
		// Fields are joined by single spaces, and null strings appear as "null", so a blank field
		// can still be spotted by position.
		DebugLog.log("analytics game event: " + category + " " + action + " " + label + " " + itemName + " " + value
				+ " " + id + " " + count);
	}
}
