/*
 * Receives an activity's create and destroy events so an analytics hook can act on them.
 */
package com.belletra.jsbc.payment.analytics;

import android.app.Activity;

public abstract class ActivityLifecycleHook {
	public abstract void onDestroy(Activity activity);

	public abstract void onCreate(Activity activity);
}
