/* Stand-in for the maker's 3D engine: the movement of an entity, its speeds and its steering. */
package com.belletra.f3d.entity;

import com.c.a.an;
import com.c.a.ay;

public class MoveComponent extends Component {
    public float speed;
    public float maxSpeed;
    /** Speed gained each second until maxSpeed. */
    public float acceleration;
    public float turnSpeed;
    public float steerRate = 1;
    public float steerDelta;
    /** 0 straight, 1 and 2 the two ways. */
    public int steerDirection;

    private final an model;
    private boolean enabled = true;

    public MoveComponent(an model) {
        super(Type.MOVE);
        this.model = model;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Accelerates toward maxSpeed over dt milliseconds. */
    public void update(long dt) {
        if (speed < maxSpeed) {
            speed = Math.min(maxSpeed, speed + acceleration * dt * 0.001f);
        }
    }

    /** Moves the model by velocity. */
    public void applyVelocity(ay velocity) {
        model.a(velocity.a, velocity.b, velocity.c);
    }

    public void reset() {
        speed = 0;
        steerDirection = 0;
        steerRate = 1;
        steerDelta = 0;
    }
}
