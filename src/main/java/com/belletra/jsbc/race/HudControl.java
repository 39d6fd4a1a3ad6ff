/*
 * System that copies the race time and the car's current speed to the overlay on every update.
 */
package com.belletra.jsbc.race;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.MoveComponent;
import com.belletra.f3d.system.BaseSystem;
import com.belletra.jsbc.view2d.game.GameOverlay;

/**
 * Shows the race time and the car's speed on the overlay each frame.
 */
public class HudControl extends BaseSystem {
    private final Race race;
    private final MoveComponent move;

    public HudControl(Race race) {
        super(race.getScene());
        this.race = race;
        // The move component is fetched once, so the root must already carry a MOVE component when
        // the race is built, which Road.createCar provides.
        move = (MoveComponent) race.getRoot().getComponent(Component.Type.MOVE);
    }

    public void update(long dt) {
        GameOverlay.instance.updateTimer(race.raceSystem.getRaceTime());
        // The cast truncates the speed, so 523.9 is shown as 523.
        GameOverlay.instance.updateSpeed((int) move.speed);
    }
}
