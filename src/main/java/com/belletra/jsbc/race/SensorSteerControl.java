/*
 * Turns accelerometer tilt or screen touches into steering values on the entity's MOVE component,
 * chosen by ControlData.mode: 0 reads tilt and 1 reads touches. Tilt is converted to degrees;
 * above startDegree it sets steerDirection from its sign and steerRate from its size, and at or
 * below it steering is reset. A held touch steers toward the touched half of the screen. The
 * listener is registered at most once, tracked by sensorRefCount, on start and resume, and removed
 * on pause, stop and dispose.
 */
package com.belletra.jsbc.race;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.belletra.f3d.debug.DebugLog;
import com.belletra.f3d.debug.DialogHelper;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.Entity;
import com.belletra.f3d.entity.MoveComponent;
import com.belletra.f3d.system.BaseSystem;
import com.belletra.jsbc.config.GameSettings;
import com.belletra.jsbc.display.ScreenConfig;
import com.belletra.jsbc.view2d.data.GameData;

/**
 * 重力感应控制中心
 */
public class SensorSteerControl extends BaseSystem implements SensorEventListener {
    private boolean disposed;

    /**
     * Caps controlData.tiltAngle in both directions.
     */
    private static final float MAX_TILT_RAD; // 车身最大转向角度

    static {
        MAX_TILT_RAD = (float) Math.toRadians(35);
    }

    private MoveComponent moveData;

    private int screenWidth;

    /**
     * Tilt in degrees that must be exceeded before tilt steers; the constructor replaces it with
     * GameSettings.startRotateDegree.
     */
    private float startDegree = 6;
    private float maxRotate;
    private float rotateMulti;
    private float tiltDegree;
    private SensorManager sensorManager;
    private Sensor sensor;
    private ControlData controlData;

    private boolean touching = false;
    /**
     * Either 0 or 1, because registerSensor only registers when it is 0.
     */
    private int sensorRefCount = 0;
    private long lastTime = 0;

    public SensorSteerControl(Context context, Entity container) {
        super(container.getOwner());
        controlData = (ControlData) container.getComponent(Component.Type.CONTROLLER);
        moveData = (MoveComponent) container.getComponent(Component.Type.MOVE);
        screenWidth = ScreenConfig.width;

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 重力感应车身加速度倍率
        setRotateParams(GameData.controlMode, // 控制方式
                GameSettings.phoneSensitivity, // 汽车加速度倍率
                GameSettings.startRotateDegree, // 开始启动汽车的角度
                GameSettings.maxRotateDegree);// 使用最大加速度的角度
    }

    @Override
    public void dispose() {
        super.dispose();
        // Set before the sensor is unregistered, so an event still delivered returns early instead
        // of using the nulled fields.
        disposed = true;
        unregisterSensor();
        setScene(null);
        sensorManager = null;
        sensor = null;
        moveData = null;
        controlData = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void pause() {
        DebugLog.print("controlSystem on pause");
        unregisterSensor();

        // Clears any held touch and steering so neither carries over the pause.
        touching = false;
        moveData.steerDirection = 0;
    }

    @Override
    public void resume() {
        DebugLog.print("controlSystem on resume");
        registerSensor();
    }

    public void onSensorChanged(SensorEvent event) {
        if (disposed) {
            return;
        }
        // Tilt is ignored unless mode is 0.
        if (controlData.mode != 0) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:// 横屏
                float degree = readTiltDegree(event);
                controlData.tiltAngle = (float) Math.toRadians(degree);
                // Clamps to plus or minus 35 degrees in radians; processTilt still gets the
                // unclamped degree.
                if (controlData.tiltAngle > 0 && controlData.tiltAngle > MAX_TILT_RAD) {
                    controlData.tiltAngle = MAX_TILT_RAD;
                } else if (controlData.tiltAngle < 0 && controlData.tiltAngle < -MAX_TILT_RAD) {
                    controlData.tiltAngle = -MAX_TILT_RAD;
                }
                processTilt(degree);
                break;
        }
    }

    /**
     * Only mode 1 uses touches, and only ACTION_DOWN counts as consumed. ACTION_UP ends steering.
     * Any other action while touching, including the down event itself, steers left half 1 or
     * right half 2 and sets steerRate to 0.5 * speed / 800, so speed 400 gives 0.25.
     */
    public boolean handleTouch(MotionEvent event) {
        boolean consume = false;
        // 如果游戏模式为重力感应加速
        if (controlData.mode != 1) {
            DebugLog.print("ctrl", "use sensor, ingore touch");
            return consume;
        } else {
            // 用户游戏为触摸屏加速
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touching = true;
                consume = true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                touching = false;
                moveData.steerDirection = 0;
                DebugLog.print("ctrl", "touch up");

            } else {
                if (touching) {
                    if (isOnLeftHalf(event)) {
                        moveData.steerDirection = 1;
                    } else {
                        moveData.steerDirection = 2;
                    }
                    // TODO, magic number, need config
                    moveData.steerRate = 0.5f * moveData.speed / 800.0f;
                }
            }
            return consume;
        }
    }

    @Override
    public void stop() {
        tiltDegree = 0;
        moveData.steerDirection = 0;
        moveData.steerRate = 1;
        unregisterSensor();
        // Forces the count to 0 so the next start registers again.
        sensorRefCount = 0;
        controlData.tiltAngle = 0;
    }

    public void onTick(long dt) {

    }

    public void start() {
        DebugLog.print("move start");
        registerSensor();
    }

    private void registerSensor() {
        if (sensorRefCount == 0) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            sensorRefCount++;
            DebugLog.print("sensor", "addSensor: " + sensorRefCount);
        } else {
            DebugLog.print("sensor", "addSensor: has added! no add again!");
        }
    }

    /**
     * A negative degree gives 1; zero or positive gives 2.
     */
    private void setSteerDirection(float degree) {
        if (degree < 0) {
            // left
            moveData.steerDirection = 1;
        } else {
            // right
            moveData.steerDirection = 2;
        }
    }

    /**
     * Switching mode clears steering, so input from the previous mode does not linger.
     */
    public void setControlMode(int modeType) {
        controlData.mode = modeType;
        resetControl();
    }

    private void unregisterSensor() {
        if (sensorRefCount > 0) {
            sensorRefCount--;
            // Removes this listener for the accelerometer and then for every sensor.
            sensorManager.unregisterListener(this, sensor);
            sensorManager.unregisterListener(this);
            DebugLog.print("sensor", "removeSensor: " + sensorRefCount);
        }
    }

    /**
     * apply the acceleration rate
     * 
     * @param degreeY
     */
    private void applyRotation(float degreeY) {
        moveData.steerRate = 1;
        DialogHelper.check(degreeY >= startDegree);
        // Rate grows linearly with tilt: 20 degrees with maxRotate 40 and rotateMulti 1 gives 20 /
        // 40 * 2 = 1.0.
        moveData.steerRate = degreeY / maxRotate * (rotateMulti + 1);
    }

    /**
     * whether the degree meet the start condition
     * 
     * @param degree
     * @return
     */
    private boolean exceedsStart(float degree) {
        return degree > startDegree;
    }

    private void resetControl() {
        moveData.steerDirection = 0;
        moveData.steerRate = 1;
    }

    private float readTiltDegree(SensorEvent event) {
        // values[1] is divided by 10, negated when values[2] is negative, and kept just inside
        // plus or minus 1 so asin is defined. values[1] 5 with values[2] positive gives 30
        // degrees.
        float defaultZ = 10;

        float realZ = defaultZ;
        if (event.values[2] < 0) {
            realZ = -defaultZ;
        }
        float x = event.values[1] / realZ;

        if (x >= 1) {
            x = 0.999f;
        } else if (x <= -1) {
            x = -0.999f;
        }

        float a = (float) Math.asin(x);
        return (float) Math.toDegrees(a);
    }

    private void processTilt(float degree) {
        tiltDegree = Math.abs(degree);

        // Steering applies only strictly above startDegree; at or below it, direction and rate are
        // reset.
        if (exceedsStart(tiltDegree)) {
            applyRotation(tiltDegree);
            // steer
            setSteerDirection(degree);
        } else {
            resetControl();
        }
    }

    private void setRotateParams(int controlType, float rotateRate, float startRotate, float maxRotate) {
        controlData.mode = controlType;
        this.rotateMulti = rotateRate;
        this.startDegree = startRotate;
        this.maxRotate = maxRotate;
        DebugLog.print("control", "added rotate mulit: " + rotateMulti);
        DebugLog.print("control", "start rotate degree: " + startDegree);
        DebugLog.print("control", "max rotate degree: " + maxRotate);
    }

    // should ensure that left is lesser than right when change screen size
    private boolean isOnLeftHalf(MotionEvent event) {
        // The width is halved with integer division, so a width of 1081 splits at x 540.
        return event.getX() < screenWidth / 2;
    }
}
