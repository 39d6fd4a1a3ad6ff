/* Stand-in for the maker's 3D engine: an entity of a scene and its components by type. */
package com.belletra.f3d.entity;

import com.belletra.f3d.scene.Scene;

import java.util.EnumMap;
import java.util.Map;

public class Entity {
    private final Scene owner;
    private final Map<Component.Type, Component> components = new EnumMap<Component.Type, Component>(Component.Type.class);

    public Entity(Scene owner) {
        this.owner = owner;
    }

    public Scene getOwner() {
        return owner;
    }

    public void addComponent(Component component) {
        components.put(component.getType(), component);
    }

    public Component getComponent(Component.Type type) {
        return components.get(type);
    }
}
