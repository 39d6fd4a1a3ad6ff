/*
 * Accumulates the race time while the race is in START and draws the race's frame. Stopping resets
 * the time.
 */
package com.belletra.jsbc.race;

import com.c.a.bi;
import com.c.a.p;
import com.belletra.f3d.scene.Scene;
import com.belletra.f3d.system.BaseSystem;

/**
 * The race time, which runs while the race is in START, and the race's frame.
 */
public class RaceSystem extends BaseSystem {
    private final Race race;
    private long raceTime;

    public RaceSystem(Race race, Scene scene) {
        super(scene);
        this.race = race;
    }

    public void update(long dt) {
        if (race.getState() == Race.RaceState.START) {
            // For example, three updates of 16 ms in START add 48 ms, and time spent in any other
            // state is not counted.
            raceTime += dt;
        }
    }

    public long getRaceTime() {
        return raceTime;
    }

    public void render(bi device, p step, long dt) {
        // Drawing is left entirely to the step.
        step.display();
    }

    @Override
    public void stop() {
        // Resets the time so that the next race counts from 0.
        raceTime = 0;
    }
}
