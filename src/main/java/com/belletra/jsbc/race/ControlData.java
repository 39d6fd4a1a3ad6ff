/*
 * Component holding the steering mode and tilt of the player's car. It is registered under
 * Type.CONTROLLER.
 */
package com.belletra.jsbc.race;

import com.belletra.f3d.entity.Component;

/**
 * How the player's car is steered: mode 0 tilt, 1 touch, and the tilt in radians.
 */
public class ControlData extends Component {
    public int mode;
    public float tiltAngle;

    public ControlData() {
        // The type is what getComponent(Component.Type.CONTROLLER) looks up, so it must stay
        // CONTROLLER.
        super(Type.CONTROLLER);
    }
}
