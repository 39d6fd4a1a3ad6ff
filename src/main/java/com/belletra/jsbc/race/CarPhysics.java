/*
 * Collision flags, the last collision normal and the collision ellipsoid of the player's car. The
 * component is registered under Type.COLLISION.
 */
package com.belletra.jsbc.race;

import com.c.a.ay;
import com.belletra.f3d.entity.Component;

/**
 * The collision state of the player's car.
 */
public class CarPhysics extends Component {
    public boolean colliding;
    public boolean slide;
    public boolean bounce;
    public boolean shielded;
    public boolean airborne;
    public boolean hitOnLeft;
    /**
     * The field is final and reset in place by clearCollision, so references to it stay valid.
     */
    public final ay collisionNormal = new ay();
    /** The radii of the car's collision ellipsoid. */
    public final ay ellipsoid = new ay(1, 0.5f, 2);

    public CarPhysics() {
        super(Type.COLLISION);
    }

    /**
     * Only colliding, slide and the normal are reset; bounce, shielded, airborne and hitOnLeft
     * keep their values.
     */
    public void clearCollision() {
        colliding = false;
        slide = false;
        collisionNormal.set(0, 0, 0);
    }
}
