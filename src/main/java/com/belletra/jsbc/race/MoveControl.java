/*
 * Moves one car entity each tick. Steering input accumulates into steerAngle, which rotates the
 * model and its wheel. A velocity is then built from the model direction and speed, blended with
 * the previous tick's, run through the model's collision query and handed to
 * moveData.applyVelocity. On a hit the velocity either takes the query's result (slide) or is
 * rebuilt from the collision normal (bounce), which may adjust steerAngle, overrides the next
 * blend weight once and cuts speed. steerAngle, lastVector, pendingDamping and collisionAngle
 * carry over between ticks until stop() clears them, and start() arms a 3-second steering clamp.
 */
package com.belletra.jsbc.race;

import com.c.a.an;
import com.c.a.ay;
import com.belletra.f3d.debug.DebugLog;
import com.belletra.f3d.entity.Component;
import com.belletra.f3d.entity.Entity;
import com.belletra.f3d.entity.ModelComponent;
import com.belletra.f3d.entity.MoveComponent;
import com.belletra.f3d.system.BaseSystem;
import com.belletra.jsbc.config.GameSettings;

public class MoveControl extends BaseSystem {
    /**
     * Callbacks around the collision query in resolveCollision: onBeforeMove runs just before
     * model.a and onAfterMove just after, only when a listener is set.
     */
    public interface MoveListener {
        void onBeforeMove();

        void onAfterMove();
    }

    private MoveListener listener;

    /**
     * Signed turn speed from the last steering tick: plus or minus moveData.turnSpeed while a
     * direction is held, 0 once steering is released.
     */
    private float angularSpeed = 0;
    /**
     * Accumulated steer angle in radians; changed by steering input and by correctSteer, and
     * applied to the model rotation and wheel every enabled tick.
     */
    private float steerAngle = 0;

    private MoveComponent moveData;
    private ModelComponent modelData;
    private CarPhysics collisionData;

    private an model;

    private ay currentVector = new ay();
    /**
     * Previous tick's velocity; null means there is none yet, so updateVelocity seeds it. stop()
     * sets it back to null.
     */
    private ay lastVector;

    /**
     * Nonzero only for the tick after a bounce, when it replaces GameSettings.moveDamping once.
     */
    private float pendingDamping = 0;

    /**
     * Degrees of the bounce angle kept across consecutive bounce ticks; 0 means none is stored,
     * and a tick without collision resets it.
     */
    private float collisionAngle = 0;
    /**
     * Milliseconds when start() ran; while nonzero and under 3000 ms old, steering is clamped to
     * plus or minus 50 degrees.
     */
    private long startTime = 0;

    private ay flatVector = new ay();

    /**
     * Requires MOVE, MODEL3D and COLLISION components on the entity; COLLISION is cast to
     * CarPhysics and the model handle is fetched once here.
     */
    public MoveControl(Entity dataContainer) {
        super(dataContainer.getOwner());
        moveData = (MoveComponent) dataContainer.getComponent(Component.Type.MOVE);
        modelData = (ModelComponent) dataContainer.getComponent(Component.Type.MODEL3D);
        collisionData = (CarPhysics) dataContainer.getComponent(Component.Type.COLLISION);
        model = modelData.getModel();
    }

    public void setListener(MoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void stop() {
        DebugLog.print("move stop");
        collisionData.hitOnLeft = false;
        steerAngle = 0;
        lastVector = null;
        collisionData.collisionNormal.set(0, 0, 0);
        flatVector.set(0, 0, 0);
        angularSpeed = 0;
        currentVector.set(0, 0, 0);
        collisionAngle = 0;
        pendingDamping = 0;
        startTime = 0;
        modelData.reset();
        moveData.reset();
    }

    /**
     * 38700 toggles movement on and off; 38800, 38801 and 38802 set steerDirection to 2, 1 and 0.
     * Any other id is ignored.
     */
    public void handleMessage(int msgId, Object[] args) {
        switch (msgId) {
        case 38700:
            moveData.setEnabled(!moveData.isEnabled());
            break;
        case 38800:
            moveData.steerDirection = 2;
            break;
        case 38801:
            moveData.steerDirection = 1;
            break;
        case 38802:
            moveData.steerDirection = 0;
            break;
        }

    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void update(long dt) {
        // While disabled nothing changes, not even steering.
        if (!moveData.isEnabled()) {
            return;
        }
        moveData.update(dt);
        applySteerInput(dt);
        // set the car wheel angle
        modelData.resetRotation();
        modelData.rotate(steerAngle);
        modelData.wheel.angle = steerAngle;

        // Runs after the model has been rotated by this tick's steerAngle.
        updateVelocity(dt);

        // collision
        model.q();
        resolveCollision(dt);
        model.r();
        // Receives whatever resolveCollision left in currentVector: unchanged, slid or bounced.
        moveData.applyVelocity(currentVector);
        lastVector = currentVector;
    }

    // blend the new velocity with the last one
    private void updateVelocity(long dt) {
        if (lastVector == null) {
            lastVector = modelData.getDirection();
            // Argument is speed times dt in seconds; speed 800 and dt 16 ms give 12.8.
            lastVector.b(moveData.speed * dt * 0.001f);
        }
        currentVector = modelData.getDirection();
        currentVector.b(moveData.speed * dt * 0.001f);

        float weight = GameSettings.moveDamping;
        // After a bounce, pendingDamping (0.4) replaces moveDamping for exactly one tick, then it
        // is cleared.
        if (pendingDamping != 0) {
            weight = pendingDamping;
            pendingDamping = 0;
        }
        // With negative speed the blend is skipped. With weight 0.4 after a bounce, 0.6 goes to
        // currentVector and 0.4 to lastVector before the j call.
        if (moveData.speed >= 0) {
            currentVector.b(1 - weight);
            lastVector.b(weight);
            currentVector.j(lastVector);
        }
    }

    /**
     * Releasing steering only zeroes angularSpeed; steerAngle keeps its value.
     */
    private void applySteerInput(long dt) {
        if (moveData.steerDirection != 0) {
            updateSteerAngle(dt);
        } else {
            angularSpeed = 0;
        }
    }

    /**
     * Any result of model.a unequal to currentVector counts as a hit. A hit sets colliding, and
     * also sets slide unless bounce, shielded or airborne is set.
     */
    private void resolveCollision(long dt) {
        // collision check
        if (collisionData.colliding) {
            collisionData.clearCollision();
        }
        if (listener != null) {
            listener.onBeforeMove();
        }
        ay vec = model.a(currentVector, collisionData.ellipsoid, 2);
        if (listener != null) {
            listener.onAfterMove();
        }
        if (vec.equals(currentVector)) {
            collisionAngle = 0;
        } else {
            collisionData.colliding = true;
            if (!collisionData.bounce && !collisionData.shielded && !collisionData.airborne) {
                collisionData.slide = true;
            }
            applyCollision(vec, dt);
        }
    }

    /**
     * With neither bounce nor slide set, currentVector is left as it was.
     */
    private void applyCollision(ay vec, long dt) {
        vec.c = currentVector.c;

        if (!collisionData.bounce && collisionData.slide) {
            currentVector.set(vec);
        } else if (collisionData.bounce) {
            flatVector.set(collisionData.collisionNormal);
            // Read before currentVector is replaced, for the rescale further down.
            float stepLength = currentVector.c();
            currentVector = currentVector.b();
            flatVector.c = 0;
            flatVector = flatVector.b();

            ay backward = ay.a(currentVector);
            backward.b(-1);
            // check, Cross product of the collision and Motion Direction
            if (backward.d(flatVector).c > 0) {
                collisionData.hitOnLeft = true;
            } else {
                collisionData.hitOnLeft = false;
            }
            // collision angle
            float angle = (float) Math.toDegrees(backward.i(flatVector));
            // Only angles under 70 degrees affect steering. The first is stored and corrects; a
            // later one no larger than the stored angle corrects, while a larger one only replaces
            // it. Stored 40 and new 30 gives a 40-degree correction (70 - 30).
            if (angle < 70) {
                if (collisionAngle == 0) {
                    collisionAngle = angle;
                }
                if (collisionAngle >= angle) {
                    correctSteer(angle);
                } else {
                    collisionAngle = angle;
                }
            }

            currentVector.j(flatVector);
            currentVector = currentVector.b();

            // Argument is stepLength * 640 / maxSpeed; stepLength 12.8 with maxSpeed 800 gives
            // 10.24.
            currentVector.b(stepLength * 800.0f * 0.8f / moveData.maxSpeed);

            pendingDamping = 0.4f;
            // slow down on collision
            moveData.speed = (float) (moveData.speed - moveData.speed * 0.1f * dt * 0.01);
            if (moveData.speed < 0) {
                DebugLog.print("error collision speed: " + moveData.speed);
                moveData.speed = 0;
            }
        }
    }

    /**
     * hitOnLeft subtracts (70 - angle) degrees in radians from steerAngle; otherwise it is added.
     * An angle of 50 moves steering by 20 degrees.
     */
    private void correctSteer(float collisionAngle) {
        if (collisionData.hitOnLeft) {
            steerAngle -= Math.toRadians(70 - collisionAngle);
        } else {
            steerAngle += Math.toRadians(70 - collisionAngle);
        }
    }

    private void updateSteerAngle(long dt) {
        int direction = 1;
        // Direction 2 turns negative; any other nonzero value turns positive.
        if (moveData.steerDirection == 2) {
            direction = -1;
        }

        angularSpeed = direction * moveData.turnSpeed;
        // dt 20, turnSpeed 2 and steerRate 1 give a delta of 0.04 radians.
        moveData.steerDelta = 0.001f * dt * angularSpeed * moveData.steerRate;
        steerAngle += moveData.steerDelta;
        // The first steering tick past 3000 ms sets startTime to 0, so the clamp stays off for the
        // rest of the run.
        if (startTime != 0) {
            if (System.currentTimeMillis() - startTime < 3000) {
                if (steerAngle >= Math.toRadians(50)) {
                    steerAngle = (float) Math.toRadians(50);
                }
                if (steerAngle <= Math.toRadians(-50)) {
                    steerAngle = (float) Math.toRadians(-50);
                }
            } else {
                startTime = 0;
            }
        }
    }
}
