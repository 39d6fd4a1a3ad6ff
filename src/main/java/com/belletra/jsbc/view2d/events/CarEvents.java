/*
 * Sends analytics events for the car screens through AnalyticsManager's event reporter.
 */
package com.belletra.jsbc.view2d.events;

import android.content.Context;

import com.belletra.jsbc.payment.analytics.AnalyticsManager;
import com.belletra.jsbc.payment.analytics.EventReporter;
import com.belletra.jsbc.view2d.data.GameData;

/**
 * Analytics events of the car screens.
 */
public final class CarEvents {
    public static void onCarBought(Context context) {
        // GameData.selectedCar is read at call time, so it must already hold the bought car.
        AnalyticsManager.eventReporter.reportEvent(context, "BuyCar",
                EventReporter.buildParams("car", "" + GameData.selectedCar));
    }
}
