/*
 * Base for an analytics channel: initialize runs the subclass setup and drops its returned string.
 * channelId is shared static state that is read when order ids are built.
 */
package com.belletra.jsbc.payment.analytics;

import android.content.Context;

import java.util.List;

public abstract class AnalyticsChannel {
	public static String channelId;

	public final void initialize(Context context) {
		initChannel(context);
	}

	protected abstract String initChannel(Context context);
	
	public abstract void setMode(int mode);

	/**
	 * Reports the events recorded so far.
	 */
	public abstract void reportEvent(List<String> events);
	
}
