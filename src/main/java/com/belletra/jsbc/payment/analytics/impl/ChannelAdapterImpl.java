/*
 * Analytics channel that reports nothing anywhere. It names its channel "NONE", and mode changes
 * and event batches only reach the debug log.
 */
package com.belletra.jsbc.payment.analytics.impl;

import android.content.Context;

import com.belletra.f3d.debug.DebugLog;
import com.belletra.jsbc.payment.analytics.AnalyticsChannel;

import java.util.List;

/**
 * SdkType NONE: the channel is "NONE", and each report goes to the debug log.
 */
public class ChannelAdapterImpl extends AnalyticsChannel {
	@Override
	protected String initChannel(Context context) {
		// Stored in the inherited channelId before being returned, so reportEvent's log line names
		// this channel.
		channelId = "NONE";
		return channelId;
	}

	@Override
	public void setMode(int mode) {
		DebugLog.log("analytics mode: " + mode);
	}

	@Override
	public void reportEvent(List<String> events) {
		// The list is printed through its toString, so all events appear on one line.
		DebugLog.log("analytics events of " + channelId + ": " + events);
	}
}
