/*
 * Builds the race for a track, enters it right away, and holds it in one static slot until
 * releaseRace disposes of it.
 */
package com.belletra.jsbc.race;

import com.belletra.f3d.load.LoadContext;
import com.belletra.f3d.scene.Scene;

/**
 * Creates the race of the chosen track, enters it and keeps it until it is released.
 */
public final class HudFactory {
    private static Race race;

    /** The common race of track id. */
    public static void createRace(Scene scene, int id) {
        // RoadConfig.get throws IllegalArgumentException for an id it does not list.
        enter(scene, new RoadRace(new Road(RoadConfig.get(id)), Race.RaceMode.NORMAL));
    }

    /** The golden race number n, from 1, whose track id is 50 + n - 1. */
    public static void createGoldRace(Scene scene, int n) {
        // For example, n = 1 gives id 50. With the listed tracks, n = 2 gives id 51, which has no
        // entry and throws.
        enter(scene, new RoadRace(new Road(RoadConfig.get(50 + n - 1)), Race.RaceMode.GOLD));
    }

    private static void enter(Scene scene, Race created) {
        // The race is stored before enterRace, so getRace already returns it while it loads.
        race = created;
        race.enterRace(new LoadContext(scene));
    }

    public static Race getRace() {
        return race;
    }

    public static void releaseRace() {
        // The null check makes a second release do nothing.
        if (race != null) {
            race.dispose();
            race = null;
        }
    }
}
