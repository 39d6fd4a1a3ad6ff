/*
 * Singleton the countdown and the guide call to unlock the overlay's buttons and to pause the
 * race.
 */
package com.belletra.jsbc.view2d.game;

import com.belletra.jsbc.bridge.GameBridge;

/**
 * The race screen's overlay as the countdown and the guide drive it.
 */
public final class RaceController {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final RaceController instance = new RaceController();

    public static RaceController getInstance() {
        return instance;
    }

    /** The race has begun: the overlay's buttons work from now on. */
    public void onCountdownFinished() {
        // Needs GameOverlay.instance to be set when the countdown ends.
        GameOverlay.instance.enableButtons();
    }

    public void pause() {
        // Does nothing when no RaceActivity is running, as GameBridge.pauseGame checks.
        GameBridge.pauseGame();
    }
}
