/*
 * System that turns the prop-use message into effects. SpeedUp acts on the car's move component,
 * and every other prop is passed on to the race's effect control.
 */
package com.belletra.jsbc.race;

import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.MoveComponent;
import com.belletra.f3d.system.BaseSystem;
import com.belletra.jsbc.bridge.GameBridge;

/**
 * Applies the props used in the race. Steering reaches MoveControl as the scene's messages.
 */
public class InputSystem extends BaseSystem {
    private final Race race;

    public InputSystem(Race race, MoveControl moveControl) {
        super(race.getScene());
        this.race = race;
    }

    @Override
    public void handleMessage(int msgId, Object[] args) {
        // All other message ids are ignored here.
        if (msgId == GameBridge.MSG_USE_PROP) {
            useProp((String) args[0]);
        }
    }

    private void useProp(String propKey) {
        // A null key would throw NullPointerException here.
        if (propKey.equals("SpeedUp")) {
            MoveComponent move = (MoveComponent) race.getRoot().getComponent(Component.Type.MOVE);
            // The speed jumps straight to its maximum, with no ramp.
            move.speed = move.maxSpeed;
        } else {
            // Every key other than "SpeedUp", including unknown ones, goes to launch.
            race.effectControl.launch(propKey);
        }
    }
}
