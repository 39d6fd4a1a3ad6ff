/*
 * Holds one static instance of each analytics reporter. init creates them once for the chosen SDK
 * type, and callers then reach them through the public static fields. Those fields stay null until
 * init succeeds, so init must run before any field or ItemUsageTracker is used.
 */
package com.belletra.jsbc.payment.analytics;

import android.content.Context;

import com.belletra.jsbc.payment.analytics.impl.ActivityHookImpl;
import com.belletra.jsbc.payment.analytics.impl.ChannelAdapterImpl;
import com.belletra.jsbc.payment.analytics.impl.EventReporterImpl;
import com.belletra.jsbc.payment.analytics.impl.GameEventReporterImpl;
import com.belletra.jsbc.payment.analytics.impl.OrderReporterImpl;
import com.belletra.jsbc.payment.analytics.impl.UserTagReporterImpl;
import com.belletra.jsbc.payment.analytics.impl.ValueReporterImpl;

public final class AnalyticsManager {
	private static boolean initialized = false;

	public static void init(Context context, SdkType type, String key, String key2) {
		if(!initialized) {
			// The flag is set only after initSdk returns, so a call with an unhandled type throws
			// and leaves a later call free to try again.
			initSdk(context, type, key, key2);
			initialized = true;
		}
	}

	private static void initSdk(Context context, SdkType type, String key, String key2) {
		switch(type) {
			case NONE:
				createSdks();
				break;
			default:
				// Only NONE is handled; that branch does not use key and key2.
				throw new RuntimeException("错误的数据分析SDK类型: " + type);
		}
	}

	private static void createSdks() {
		// NONE
		activityHook = new ActivityHookImpl();
		channel = new ChannelAdapterImpl();
		orderReporter = new OrderReporterImpl();
		valueReporter = new ValueReporterImpl();
		userTagReporter = new UserTagReporterImpl();
		eventReporter = new EventReporterImpl();
		gameEventReporter = new GameEventReporterImpl();
	}

	public static ActivityLifecycleHook activityHook;
	public static AnalyticsChannel channel;
	public static OrderReporter orderReporter;
	public static ValueReporter valueReporter;
	public static UserTagReporter userTagReporter;
	public static EventReporter eventReporter;
	public static GameEventReporter gameEventReporter;

	/**
	 * Reports the use of a prop.
	 */
	public static final class ItemUsageTracker {
		public static void onItemUsed(String item, int count) {
			// Builds the event id by prefixing the item name, so Missile used twice is reported as
			// "Use-Missile" with count 2.
			valueReporter.reportCount("Use-" + item, count);
		}
	}

	public enum SdkType {
		NONE,
	}
}
