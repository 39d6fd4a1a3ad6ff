/*
 * Static entry points through which the 2D screens act on the race. Starting the race, changing
 * the control mode and using a prop are posted as messages through MessageCenter.handler rather
 * than calling the race directly. Pausing and resuming call the current RaceActivity instance
 * directly. The class keeps no state; each call reads the current activity or race when it runs.
 */
package com.belletra.jsbc.bridge;

import com.databoxgamelabs.Car.Racing.RaceActivity;
import com.belletra.f3d.debug.DebugLog;
import com.belletra.f3d.message.MessageCenter;
import com.belletra.jsbc.race.HudFactory;
import com.belletra.jsbc.race.Race;

/**
 * The 2D screens' way into the race: messages to the race's scene, and pausing the race screen.
 */
public final class GameBridge {
    /** A prop used in the race, args {prop key, its args}. */
    public static final int MSG_USE_PROP = 3506;

    public static void startRace() {
        MessageCenter.handler.sendEmptyMessage(3300);
    }

    public static void setControlMode(int mode) {
        // The mode is boxed into a one-element Object[], which becomes the message's args.
        MessageCenter.handler.obtainMessage(3504, new Object[] { mode }).sendToTarget();
    }

    public static void useProp(String propKey, Object[] args) {
        // The args are nested as the second element; InputSystem.handleMessage reads only args[0]
        // as the prop key.
        MessageCenter.handler.obtainMessage(MSG_USE_PROP, new Object[] { propKey, args }).sendToTarget();
    }

    /** Pauses the running race behind its pause menu; nothing when no race runs. */
    public static void pauseGame() {
        if (RaceActivity.instance != null) {
            RaceActivity.instance.pauseGame();
        }
    }

    /** Resumes the running race; nothing when no race runs. */
    public static void resumeGame() {
        if (RaceActivity.instance != null) {
            RaceActivity.instance.resumeGame();
        }
    }

    public static void showBoard() {
        // Null before HudFactory creates a race and after releaseRace, so then nothing is logged.
        Race race = HudFactory.getRace();
        if (race != null) {
            DebugLog.log("board: " + Race.getRaceName() + ", " + race.getState());
        }
    }
}
