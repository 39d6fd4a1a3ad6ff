/*
 * Activity lifecycle hook that reports nothing anywhere and only logs which activity was created
 * or destroyed.
 */
package com.belletra.jsbc.payment.analytics.impl;

import android.app.Activity;

import com.belletra.f3d.debug.DebugLog;
import com.belletra.jsbc.payment.analytics.ActivityLifecycleHook;

/**
 * SdkType NONE: each report goes to the debug log.
 */
public class ActivityHookImpl extends ActivityLifecycleHook {
	@Override
	public void onDestroy(Activity activity) {
		// Only the simple class name is logged, so same-named activities in different packages log
		// alike.
		DebugLog.log("analytics destroy: " + activity.getClass().getSimpleName());
	}

	@Override
	public void onCreate(Activity activity) {
		DebugLog.log("analytics create: " + activity.getClass().getSimpleName());
	}
}
