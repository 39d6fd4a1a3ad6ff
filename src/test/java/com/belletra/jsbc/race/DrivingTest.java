/*
 * Robolectric drive on a race after its countdown. The player steers by touch, pauses and resumes
 * through the pause dialog, switches to tilt control and steers with an accelerometer event. Then
 * a speed-up in stock is used and a second prop is bought through the pay dialog. Time passes only
 * by idling the main looper, so every move and timer step runs on simulated clock time.
 */
package com.belletra.jsbc.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.c.a.an;
import com.c.a.ay;
import com.databoxgamelabs.Car.Racing.Game;
import com.databoxgamelabs.Car.Racing.R;
import com.databoxgamelabs.Car.Racing.RaceActivity;
import com.belletra.f3d.debug.DebugLog;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.ModelComponent;
import com.belletra.f3d.entity.MoveComponent;
import com.belletra.jsbc.display.ScreenConfig;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.selectcar.SelectCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrivingTest {

    private static void drive(long ms) {
        // idleFor advances the looper's clock and runs whatever falls due, which is how the race
        // moves forward in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Holds a finger at x on the road for a second. */
    private static void hold(View road, float x) {
        // Down and up share a downTime; the up is stamped one second later to match the held
        // finger.
        long now = SystemClock.uptimeMillis();
        road.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        drive(1000);
        road.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x, 100, 0));
    }

    @Test
    public void aPlayerSteersPausesSwitchesControlAndUsesProps() throws Exception {
        // The shadow sensor manager gets an accelerometer before the race is built, so the race
        // controller can later be checked as its listener and fed events.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        SelectCar cars = Game.selectCar();
        // One speed-up in stock, used by itme_1 further down.
        GameData.setSpeedUpCount(1);
        RaceActivity screen = Game.race(cars, 0).get();
        Game.countdown(screen);
        View road = Game.screen(screen).getChildAt(0);
        View overlay = Game.screen(screen).getChildAt(1);
        Race race = HudFactory.getRace();
        an car = ((ModelComponent) race.getRoot().getComponent(Component.Type.MODEL3D)).getModel();
        MoveComponent move = (MoveComponent) race.getRoot().getComponent(Component.Type.MOVE);

        // The first gravity tap puts control into mode 1, touch.
        overlay.findViewById(R.id.game_gravity).performClick();
        drive(500);
        assertEquals(1, GameData.controlMode);
        ay start = car.getTranslation();
        // Holding the left quarter gives a positive rotation; holding the right quarter then
        // brings it back below that angle.
        hold(road, ScreenConfig.width / 4f);
        float left = car.getRotationY();
        hold(road, ScreenConfig.width * 3 / 4f);
        assertTrue(left > 0);
        assertTrue(car.getRotationY() < left);
        assertNotEquals(start, car.getTranslation());
        assertTrue(Game.number(overlay.findViewById(R.id.game_speed)) > 0);
        // 500 + 1000 + 1000 ms of driving since the gravity tap puts the ones digit of the seconds
        // at 2.
        assertEquals("2", ((TextView) overlay.findViewById(R.id.game_time_secOne)).getText());

        overlay.findViewById(R.id.game_pause).performClick();
        assertEquals(Race.RaceState.PAUSE, race.getState());
        // Pausing also unregisters the race controller from the sensors, and a second of idling
        // leaves the car where it was.
        assertFalse(shadowOf(sensors).hasListener(race.controller));
        ay paused = car.getTranslation();
        drive(1000);
        assertEquals(paused, car.getTranslation());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drive(100);
        assertEquals(Race.RaceState.START, race.getState());
        assertNotEquals(paused, car.getTranslation());

        // The second tap switches back to mode 0, tilt control.
        overlay.findViewById(R.id.game_gravity).performClick();
        drive(100);
        assertEquals(0, GameData.controlMode);
        float straight = car.getRotationY();
        // A y of 3.42 against a z of 9.4 passes the dead zone and lowers the rotation, the same
        // way the right-side touch does.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 3.42f, 9.4f }).build());
        drive(500);
        assertTrue(car.getRotationY() < straight);

        // Using the only speed-up drops its count to 0, sets the speed to maxSpeed at once and
        // logs the use.
        overlay.findViewById(R.id.itme_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Game.number(overlay.findViewById(R.id.game_prop1_layout_num)));
        assertEquals(move.maxSpeed, move.speed, 0f);
        assertTrue(ShadowLog.getLogsForTag(DebugLog.TAG).stream().anyMatch(l -> l.msg.equals("analytics count: Use-SpeedUp 1")));

        // With none of the second prop held, the tap opens the pay dialog and pauses the race;
        // paying adds 10 and resumes it.
        overlay.findViewById(R.id.itme_2).performClick();
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Game.shows(pay.findViewById(R.id.buy_img).getBackground(), screen, R.drawable.buy_pop_lxfd));
        assertEquals(Race.RaceState.PAUSE, race.getState());
        Game.pay(screen);
        assertEquals(10, Game.number(overlay.findViewById(R.id.game_prop2_layout_num)));
        assertEquals(Race.RaceState.START, race.getState());
    }
}
