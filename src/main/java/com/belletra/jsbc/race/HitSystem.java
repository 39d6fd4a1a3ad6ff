/*
 * System for missiles and mines. Launching only logs that there is no target, and stopping hides
 * the overlay's hit effects.
 */
package com.belletra.jsbc.race;

import com.belletra.f3d.debug.DebugLog;
import com.belletra.f3d.system.BaseSystem;
import com.belletra.jsbc.view2d.game.GameOverlay;

/**
 * Missiles and mines, which act on the other cars of the race, and their hit effects.
 */
public class HitSystem extends BaseSystem {

    public HitSystem(Race race) {
        super(race.getScene());
    }

    /** A missile or a mine; the race has no other car for it to hit. */
    public void launch(String propKey) {
        // Nothing is spent, moved or shown; the prop key only appears in the log.
        DebugLog.log(propKey + ": no other car to hit");
    }

    @Override
    public void stop() {
        // Relies on GameOverlay.instance being set whenever the systems are stopped.
        GameOverlay.instance.hideHitEffects();
    }
}
