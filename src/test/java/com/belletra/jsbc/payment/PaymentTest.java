/*
 * Robolectric tests of paying. Buying a car walks the pay dialog through its cancel, no-network,
 * unpaid and paid outcomes and then the request rate limit. recordCharge is checked to give a
 * charge only when the handler reports it covered, and each result state is checked for its toast.
 */
package com.belletra.jsbc.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.billing.util.BillingHelper;
import com.databoxgamelabs.Car.Racing.Game;
import com.databoxgamelabs.Car.Racing.MainActivity;
import com.databoxgamelabs.Car.Racing.R;
import com.belletra.f3d.debug.DebugLog;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.selectcar.SelectCar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** Asks to buy car 1 without gold, and answers the pay dialog with the button. */
    private static AlertDialog buyCar1(SelectCar screen, int button) throws InterruptedException {
        // Waits out the minimum gap between pay requests; without it the request is refused as too
        // frequent, as the last step of the first test shows.
        Game.waitBetweenRequests();
        screen.findViewById(R.id.next).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Button 0 leaves the dialog open for the caller to inspect.
        if (button != 0) {
            dialog.findViewById(button).performClick();
        }
        // Runs the posted callbacks so that toasts and ownership changes are visible to the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void aCarIsPaidOnlyThroughTheDialogAndTheBillingFlow() throws Exception {
        SelectCar screen = Game.selectCar();
        // Moves the pager to car 1, which the player does not own yet.
        screen.findViewById(R.id.select_car_right).performClick();

        AlertDialog dialog = buyCar1(screen, 0);
        assertTrue(dialog.isShowing());
        assertTrue(Game.shows(dialog.findViewById(R.id.buy_img).getBackground(), screen, R.drawable.buy_pop_lbjn));
        // The order reaches the analytics log before any answer is given.
        assertTrue(ShadowLog.getLogsForTag(DebugLog.TAG).stream().anyMatch(l -> l.msg.startsWith("analytics order: NONE#")));
        dialog.findViewById(R.id.store_negativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("Purchase Canceled!", ShadowToast.getTextOfLatestToast());

        buyCar1(screen, R.id.store_positiveButton);
        assertEquals("Purchase failed, No network!", ShadowToast.getTextOfLatestToast());

        TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        // A SIM operator gets past the network check, but without test paying the car is still not
        // owned.
        shadowOf(phone).setSimOperator("46000");
        buyCar1(screen, R.id.store_positiveButton);
        assertFalse(GameData.ownedCars.contains(1));

        // With test paying on, the positive button completes the purchase and car 1 joins the
        // owned cars.
        BillingHelper.setPayingForTests(true);
        buyCar1(screen, R.id.store_positiveButton);
        assertTrue(GameData.ownedCars.contains(1));

        // No wait this time, so the request comes too soon after the last one and only a toast
        // answers it.
        BasePayment.getInstance().requestPay("Car_3", null);
        assertEquals("Click too frequent，please try later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChargeIsRecordedOnlyWhenCoveredAndEachResultHasItsMessage() throws Exception {
        MainActivity menu = Game.start();
        final List<String> calls = new ArrayList<String>();
        // A handler whose isSuccess answers true gets the charge through onSuccess. The second
        // answers false and receives showPurchaseResult with state 7 instead, and its onSuccess
        // never runs.
        PausablePayHandler covered = new PausablePayHandler() {
            @Override
            public boolean isSuccess() {
                return true;
            }

            @Override
            public void onSuccess() {
                calls.add("given");
            }
        };
        BasePayment.getInstance().recordCharge("Missile", 1, 60000, covered);
        BasePayment.getInstance().recordCharge("Missile", 1, 60000, new PausablePayHandler() {
            @Override
            public boolean isSuccess() {
                return false;
            }

            @Override
            public void onSuccess() {
                calls.add("given without gold");
            }

            @Override
            public void showPurchaseResult(Context context, int state) {
                calls.add("result " + state);
            }
        });
        assertEquals(Arrays.asList("given", "result 7"), calls);

        // The default showPurchaseResult toasts through the main looper, hence the idle; states 2
        // and 6 give these texts.
        covered.showPurchaseResult(menu, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase Failed", ShadowToast.getTextOfLatestToast());
        covered.showPurchaseResult(menu, 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Purchase", ShadowToast.getTextOfLatestToast());
    }
}
