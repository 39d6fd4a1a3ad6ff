/* Stand-in for the maker's 3D engine: the 3D model of an entity, its heading and its wheels' angle. */
package com.belletra.f3d.entity;

import com.c.a.an;
import com.c.a.ay;

public class ModelComponent extends Component {
    public static class Wheel {
        public float angle;
    }

    public final Wheel wheel = new Wheel();
    private final an model;

    public ModelComponent(an model) {
        super(Type.MODEL3D);
        this.model = model;
    }

    public an getModel() {
        return model;
    }

    /** The heading, on the ground plane, as a new unit vector. */
    public ay getDirection() {
        float angle = model.getRotationY();
        return new ay((float) Math.sin(angle), 0, (float) Math.cos(angle));
    }

    public void rotate(float angle) {
        model.rotateY(angle);
    }

    public void resetRotation() {
        model.clearRotation();
    }

    /** Back to the start: no rotation, at the origin, wheels straight. */
    public void reset() {
        resetRotation();
        model.clearTranslation();
        wheel.angle = 0;
    }
}
