/*
 * Rules of Race and MoveControl checked without a race screen. Each test builds a race with
 * HudFactory.createRace on a bare Scene in touch mode, with car strength, sensitivity and a screen
 * 800 pixels wide fixed. It then drives the race through handleMessage, handleTouch, the sensor
 * controller and moveControl.update. The tests cover time and name formatting, which states allow
 * steering, the tilt dead zone, velocity blending, the turning limit and the strengthened car's
 * speed.
 */
package com.belletra.jsbc.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Sensor;
import android.view.MotionEvent;

import com.c.a.an;
import com.belletra.f3d.core.GameContext;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.ModelComponent;
import com.belletra.f3d.entity.MoveComponent;
import com.belletra.f3d.scene.Scene;
import com.belletra.jsbc.car.CarConfigs;
import com.belletra.jsbc.config.GameSettings;
import com.belletra.jsbc.display.ScreenConfig;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.game.GameOverlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class RaceRulesTest {
    private Race race;
    private MoveComponent move;
    private an car;

    /**
     * An empty anonymous Scene is enough, since createRace builds the race into it and the test
     * only reads the race back.
     */
    private Race enter() {
        Scene scene = new Scene(1, new GameContext(RuntimeEnvironment.getApplication())) {
        };
        HudFactory.createRace(scene, 1);
        return HudFactory.getRace();
    }

    @Before
    public void enterTheFirstTrackInTouchMode() {
        GameData.selectedCar = 0;
        GameData.controlMode = 1;
        // Strength use and car 0's factor are static, so each test resets them before entering.
        CarConfigs.useStrength(-1);
        CarConfigs.get(0).adjustFactor = 1;
        GameSettings.phoneSensitivity = 1;
        // At 800 pixels, x 100 lies on the left side and x 700 on the right, which the touch test
        // relies on.
        ScreenConfig.width = 800;
        new GameOverlay(Robolectric.setupActivity(Activity.class));
        race = enter();
        move = (MoveComponent) race.getRoot().getComponent(Component.Type.MOVE);
        car = ((ModelComponent) race.getRoot().getComponent(Component.Type.MODEL3D)).getModel();
    }

    private static MotionEvent touch(int action, float x) {
        return MotionEvent.obtain(0, 0, action, x, 100, 0);
    }

    private void tilt(float y, float z) {
        race.controller.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0, y, z }).build());
    }

    @Test
    public void timesAndNamesAreFormatted() {
        // 83500 ms is 83 whole seconds, so 1 minute 23. 4000000 ms would be 66 minutes 40 but
        // shows capped at 59 : 59. Common and golden names use different colons, an ASCII one and
        // a full-width one.
        assertEquals("1 : 23", Race.formatTime(83500));
        assertEquals("59 : 59", Race.formatTime(4000000));
        assertEquals("Common Race: 3", Race.formatRaceName(3));
        assertEquals("Golden Race：2", Race.formatRaceName(51));
    }

    @Test
    public void messagesStartAndStopTheRaceAndOnlyARunningRacePauses() {
        // pauseRace does nothing to a stopped race. Message 3300 starts the race and enables the
        // movement, and an unknown code is reported as not handled.
        race.pauseRace();
        assertEquals(Race.RaceState.STOP, race.getState());
        assertFalse(move.isEnabled());
        assertFalse(race.handleMessage(1234, null));
        assertTrue(race.handleMessage(3300, null));
        assertEquals(Race.RaceState.START, race.getState());
        assertTrue(move.isEnabled());
        race.pauseRace();
        assertEquals(Race.RaceState.PAUSE, race.getState());
        race.resumeRace();
        assertEquals(Race.RaceState.START, race.getState());
        // After 3402 the race is stopped, the movement disabled and the speed zeroed.
        move.speed = 300;
        race.handleMessage(3402, null);
        assertEquals(Race.RaceState.STOP, race.getState());
        assertFalse(move.isEnabled());
        assertEquals(0, move.speed, 0);
    }

    @Test
    public void touchesSteerOnlyARunningRaceInTouchMode() {
        // Before the start a touch is consumed but steers nothing. Once the race runs, x 100 gives
        // direction 1, x 700 gives 2, and lifting the finger returns to 0. After 3504 with 0,
        // touches return false.
        assertTrue(race.handleTouch(touch(MotionEvent.ACTION_DOWN, 100)));
        assertEquals(0, move.steerDirection);
        race.handleMessage(3300, null);
        race.handleTouch(touch(MotionEvent.ACTION_DOWN, 100));
        assertEquals(1, move.steerDirection);
        race.handleTouch(touch(MotionEvent.ACTION_MOVE, 700));
        assertEquals(2, move.steerDirection);
        race.handleTouch(touch(MotionEvent.ACTION_UP, 700));
        assertEquals(0, move.steerDirection);
        race.handleMessage(3504, new Object[] { 0 });
        assertFalse(race.handleTouch(touch(MotionEvent.ACTION_DOWN, 100)));
        assertEquals(0, move.steerDirection);
    }

    @Test
    public void aTiltSteersPastTheDeadZoneByItsAngle() {
        race.handleMessage(3504, new Object[] { 0 });
        race.handleMessage(3300, null);
        // 0.5 against 9.8 stays inside the dead zone, with no direction and a rate of 1. 5 against
        // 9 passes it, giving direction 2 with a rate of 30/40 × 2 = 1.5, and flipping z to -9
        // reverses the direction. After 3504 with 1, tilts steer nothing.
        tilt(0.5f, 9.8f);
        assertEquals(0, move.steerDirection);
        assertEquals(1, move.steerRate, 0);
        tilt(5, 9);
        assertEquals(2, move.steerDirection);
        assertEquals(30f / 40 * 2, move.steerRate, 0.001f);
        tilt(5, -9);
        assertEquals(1, move.steerDirection);
        race.handleMessage(3504, new Object[] { 1 });
        tilt(5, 9);
        assertEquals(0, move.steerDirection);
    }

    @Test
    public void theCarBlendsItsVelocityWithTheDampingAndTurnsAtMost50DegreesAtFirst() {
        // A damping of 0.5 weights the old and new velocity equally in the blend checked below.
        GameSettings.moveDamping = 0.5f;
        race.handleMessage(3300, null);
        move.speed = move.maxSpeed = 800;
        StringBuilder calls = new StringBuilder();
        race.moveControl.setListener(new MoveControl.MoveListener() {
            public void onBeforeMove() {
                calls.append("before ");
            }

            public void onAfterMove() {
                calls.append("after");
            }
        });
        // The listener is called around the move: before first, then after.
        race.moveControl.update(16);
        assertEquals("before after", calls.toString());
        // 16 ms at 800 moves 800 × 0.016 = 12.8. At 400 the blend of 800 and 400 gives 600, and
        // 600 × 0.016 = 9.6 more.
        assertEquals(12.8f, car.getTranslation().c, 0.001f);
        move.speed = move.maxSpeed = 400;
        race.moveControl.update(16);
        assertEquals(12.8f + 9.6f, car.getTranslation().c, 0.001f);

        move.steerDirection = 1;
        move.turnSpeed = 100;
        // A full second at turnSpeed 100 would turn past 50 degrees, but the turn stops at 50;
        // after message 38700 another step leaves it there.
        race.moveControl.update(1000);
        assertEquals(Math.toRadians(50), car.getRotationY(), 0.001);
        race.moveControl.handleMessage(38700, null);
        race.moveControl.update(16);
        assertEquals(Math.toRadians(50), car.getRotationY(), 0.001);
    }

    @Test
    public void theNextRaceDrivesAStrengthenedCarTimesItsFactor() {
        float common = move.maxSpeed;
        CarConfigs.useStrength(0);
        CarConfigs.get(0).adjustFactor = 1.5f;
        MoveComponent strengthened = (MoveComponent) enter().getRoot().getComponent(Component.Type.MOVE);
        // The strengthened max speed is the common one plus 2 × 60, times the factor; a base of
        // 400 would give (400 + 120) × 1.5 = 780.
        assertEquals((common + 2 * 60) * 1.5f, strengthened.maxSpeed, 0.001f);
        // The factor is static config, so it is reset for the other tests.
        CarConfigs.get(0).adjustFactor = 1;
    }
}
