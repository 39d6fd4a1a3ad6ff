/*
 * Shows a short toast for a finished purchase's state code, and leaves success handling to
 * subclasses through onSuccess.
 */
package com.belletra.jsbc.payment;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.belletra.f3d.debug.DialogHelper;

public abstract class PayResultHandler {
	/**
	 * The context must be an Activity, or the cast throws ClassCastException. The dialog is
	 * dismissed first, and the toast is then posted to the decor view so it runs on the UI thread.
	 */
	public void showPurchaseResult(final Context context, final int state) {
		DialogHelper.dismissDialog(context);
		((Activity) context).getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				switch (state) {
					case 2:
						Toast.makeText(context, "Purchase Failed", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(context, "Purchase Already", Toast.LENGTH_SHORT).show();
						break;
					case 4:
						Toast.makeText(context, "Purchase Canceled!", Toast.LENGTH_SHORT).show();
						break;
					case 5:
						Toast.makeText(context, "Free", Toast.LENGTH_SHORT).show();
						break;
					case 6:
						Toast.makeText(context, "No Purchase", Toast.LENGTH_SHORT).show();
						break;
					case 7:
						// State 7 shows nothing and is still a valid state.
						break;
					case 8:
						Toast.makeText(context, "Purchase failed, No network!", Toast.LENGTH_SHORT).show();
						break;
					// Any state outside 2 to 8 throws here, on the UI thread inside the posted
					// Runnable, not in the caller of showPurchaseResult.
					default:
						throw new RuntimeException("Error Purchase：" + state);
				}
			}
		});
	}

	public abstract void onSuccess();

}
