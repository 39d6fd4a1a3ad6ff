/* Stand-in for the maker's 3D engine: a component of an entity, one of each type. */
package com.belletra.f3d.entity;

public abstract class Component {
    public enum Type {
        MOVE, MODEL3D, COLLISION, CONTROLLER
    }

    private final Type type;

    protected Component(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
