/*
 * Reports named events with parameter maps. buildParams makes a one-entry map for the common
 * single key and value case.
 */
package com.belletra.jsbc.payment.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class EventReporter {
	public abstract void reportEvent(Context context, String eventId, Map<String, Object> params);
	
	public static Map<String, Object> buildParams(String k, String v) {
		Map<String, Object> map = new HashMap<String, Object>(1);
		map.put(k, v);
		return map;
	}
}
