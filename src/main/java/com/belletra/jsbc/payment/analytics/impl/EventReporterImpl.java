/*
 * Event reporter that writes each event id with its parameters to the debug log instead of sending
 * it.
 */
package com.belletra.jsbc.payment.analytics.impl;

import android.content.Context;

import com.belletra.f3d.debug.DebugLog;
import com.belletra.jsbc.payment.analytics.EventReporter;

import java.util.Map;

/**
 * SdkType NONE: each report goes to the debug log.
 */
public class EventReporterImpl extends EventReporter {
	@Override
	public void reportEvent(Context context, String eventId, Map<String, Object> params) {
		// The map is printed through its toString, and a null map shows as "null".
		DebugLog.log("analytics event: " + eventId + " " + params);
	}
}
