/*
 * Drives the app for the tests as a player and Android would: it starts the main menu, follows
 * each started intent to the next screen, answers the pay dialog and runs a race's countdown.
 * start resets the static state the screens share, so every path through these helpers begins
 * there, directly or through selectCar or race. The reading helpers turn views into numbers,
 * positions and drawables that tests can compare.
 */
package com.databoxgamelabs.Car.Racing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.billing.util.BillingHelper;
import com.belletra.jsbc.car.CarConfigs;
import com.belletra.jsbc.payment.BasePayment;
import com.belletra.jsbc.view2d.game.CountdownView;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectmap.SelectMap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** Test helper: the game as a new player starts it, and what the screens show. */
public final class Game {
    /** A new player's game, started from the main menu as Android would. */
    public static MainActivity start() throws Exception {
        // The payment instance, the billing flag, the car strength and the race instance are
        // static and outlive one activity, so they are put back before the menu is built; the
        // field name must match or getDeclaredField throws.
        Field payment = BasePayment.class.getDeclaredField("instance");
        payment.setAccessible(true);
        payment.set(null, null);
        BillingHelper.setPayingForTests(false);
        CarConfigs.useStrength(-1);
        RaceActivity.instance = null;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The car choice, opened from the main menu's Start. */
    public static SelectCar selectCar() throws Exception {
        MainActivity menu = start();
        menu.next(null);
        return next(menu, SelectCar.class);
    }

    /** Answers the pay dialog with OK, on a phone with a SIM operator and billing set to pay. */
    public static void pay(Activity screen) {
        TelephonyManager phone = (TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator and the paying flag are set before the click, so the payment code that the
        // positive button runs sees them.
        shadowOf(phone).setSimOperator("46000");
        BillingHelper.setPayingForTests(true);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.store_positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The race of the track choice's track index, reached from the car choice's Next. */
    public static ActivityController<RaceActivity> race(int track) throws Exception {
        return race(selectCar(), track);
    }

    /**
     * Goes on from an open car choice: Next, then the track at index track. The controller is
     * returned, not the activity, so a test can pause or destroy the race.
     */
    public static ActivityController<RaceActivity> race(SelectCar cars, int track) {
        cars.findViewById(R.id.next).performClick();
        SelectMap map = next(cars, SelectMap.class);
        ((ViewGroup) map.findViewById(R.id.select_map_tracks)).getChildAt(track).performClick();
        return nextController(map, RaceActivity.class);
    }

    /** Runs the countdown to GO. */
    public static void countdown(RaceActivity race) throws Exception {
        awaitGo(startCountdown(race));
    }

    /**
     * Starts the countdown as its surface's creation does. Robolectric's SurfaceView hands out no
     * Canvas, so the countdown's holder is given one.
     */
    public static CountdownView startCountdown(RaceActivity race) throws Exception {
        // The countdown is the third layer of screen(race). The proxy hands out the one 480 x 320
        // canvas for every lockCanvas call, of either overload, and forwards all other calls to
        // the original holder. It replaces the private field before surfaceCreated, so the
        // countdown draws on that canvas through the argument and through its own field alike.
        CountdownView countdown = (CountdownView) screen(race).getChildAt(2);
        Field field = CountdownView.class.getDeclaredField("holder");
        field.setAccessible(true);
        final SurfaceHolder holder = (SurfaceHolder) field.get(countdown);
        final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
        SurfaceHolder withCanvas = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] { SurfaceHolder.class },
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : method.invoke(holder, args));
        field.set(countdown, withCanvas);
        countdown.surfaceCreated(withCanvas);
        return countdown;
    }

    public static void awaitGo(CountdownView countdown) throws InterruptedException {
        // Polls up to 100 times at 100 ms, so it gives up after about ten seconds without failing;
        // callers that need GO must check the visibility. Each round idles the main Looper so that
        // what the countdown posts there runs.
        for (int i = 0; i < 100 && countdown.getVisibility() != View.GONE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last idle runs what was posted as the countdown hid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The race screen's layers: the engine's view, the overlay, the countdown. */
    public static ViewGroup screen(RaceActivity race) {
        return (ViewGroup) ((ViewGroup) race.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The screen that from started, which must be of type screen, shown as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return nextController(from, screen).get();
    }

    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the oldest started intent off the shadow's queue, so each
        // start is seen once; with none it gives null and the next line throws. The new screen is
        // built from that intent, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The number that a group shows. */
    public static int number(View group) {
        // group must be a ViewGroup whose first child is a TextView holding a plain integer, or
        // this throws.
        return Integer.parseInt(((TextView) ((ViewGroup) group).getChildAt(0)).getText().toString());
    }

    /** Whether view has a width above zero and lies, left to right, within container. */
    public static boolean liesWithin(View view, View container) {
        int[] inner = new int[2];
        int[] outer = new int[2];
        view.getLocationOnScreen(inner);
        container.getLocationOnScreen(outer);
        // Only the horizontal extent counts: a container at x 0, 800 wide, holds a view at x 100,
        // 200 wide, as 100 >= 0 and 300 <= 800; a view not laid out has width 0 and fails.
        return view.getWidth() > 0 && inner[0] >= outer[0] && inner[0] + view.getWidth() <= outer[0] + container.getWidth();
    }

    public static boolean shows(Drawable drawable, Activity activity, int res) {
        // Drawables loaded from one resource share a ConstantState, so equal states mean the view
        // shows that resource.
        return drawable.getConstantState().equals(activity.getDrawable(res).getConstantState());
    }

    /** Lets the payment's two seconds between requests pass: it counts them in real time. */
    public static void waitBetweenRequests() throws InterruptedException {
        Thread.sleep(2100);
    }
}
