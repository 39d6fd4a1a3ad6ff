/*
 * Holds the race's systems so they can be stopped or disposed of together, in the order they were
 * added.
 */
package com.belletra.jsbc.race;

import com.belletra.f3d.system.BaseSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * The race's systems, in the order they were added.
 */
public class SystemGroup {
    /**
     * Duplicates are allowed, so a system added twice is stopped and disposed of twice.
     */
    private final List<BaseSystem> systems = new ArrayList<BaseSystem>();

    public void add(BaseSystem system) {
        systems.add(system);
    }

    /**
     * Systems are stopped in the order they were added.
     */
    public void stopAll() {
        for (BaseSystem system : systems) {
            system.stop();
        }
    }

    public void disposeAll() {
        for (BaseSystem system : systems) {
            system.dispose();
        }
    }

    /**
     * Clearing only empties the list; nothing is stopped or disposed of, so disposeAll should come
     * first.
     */
    public void clear() {
        systems.clear();
    }
}
