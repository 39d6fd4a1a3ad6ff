/*
 * Subclasses reach the analytics and payment hooks only through their super calls in onCreate,
 * onResume and onDestroy.
 */
package com.databoxgamelabs.Car.Racing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.belletra.jsbc.payment.BasePayment;
import com.belletra.jsbc.payment.analytics.AnalyticsManager;

/**
 * A screen of the game: payment and the analytics hook follow the screen that is showing, and the
 * layouts' back, next and store buttons call the methods of the same names.
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsManager.activityHook.onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Attaching on every resume, not on create, points payment at whichever screen has come
		// back to the front.
		BasePayment.getInstance().attach(this);
	}

	@Override
	protected void onDestroy() {
		// The hook sees the screen before the platform's own teardown in super.onDestroy.
		AnalyticsManager.activityHook.onDestroy(this);
		super.onDestroy();
	}

	public abstract void back(View v);

	public abstract void next(View v);

	public abstract void store(View v);
}
