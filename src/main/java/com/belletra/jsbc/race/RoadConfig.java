/*
 * Track definitions and a lookup by id. Ids from 50 are the golden races, which reuse road
 * geometry with their own textures.
 */
package com.belletra.jsbc.race;

import java.util.Arrays;
import java.util.List;

/**
 * A track: its id (from 50 the golden races), its road, its textures and its sky.
 */
public class RoadConfig {
    /**
     * Arrays.asList gives a fixed-size list, so adding a track means editing this table.
     */
    public static final List<RoadConfig> roads = Arrays.asList(
            new RoadConfig(1, "r1", "r1", "day"),
            new RoadConfig(2, "r2", "r2", "dusk"),
            new RoadConfig(3, "r3", "r3", "night"),
            new RoadConfig(50, "r1", "gold", "day"));

    public final int id;
    public final String roadName;
    public final String textureName;
    public final String skyTexture;

    public RoadConfig(int id, String roadName, String textureName, String skyTexture) {
        this.id = id;
        this.roadName = roadName;
        this.textureName = textureName;
        this.skyTexture = skyTexture;
    }

    /**
     * A linear search that returns the first track with a matching id.
     */
    public static RoadConfig get(int id) {
        for (RoadConfig road : roads) {
            if (road.id == id) {
                return road;
            }
        }
        // An unknown id, for example 51, fails loudly instead of returning null.
        throw new IllegalArgumentException("No track " + id);
    }
}
