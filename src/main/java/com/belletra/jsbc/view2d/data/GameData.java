/*
 * Static store of the player's state: gold, prop counts, owned and strengthened cars, and the
 * current selections and settings. It holds no persistence logic; the values live only in memory
 * until CarData saves them.
 */
package com.belletra.jsbc.view2d.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's game data; CarData loads and saves it.
 */
public final class GameData {
    /**
     * Gold and prop counts are private but their setters do no checks, so negative values are
     * stored as given.
     */
    private static int gold;
    private static int speedUpCount;
    private static int missileCount;
    private static int mineCount;

    /** The ids of the cars the player owns. */
    public static List<Integer> ownedCars = new ArrayList<Integer>();
    /** The ids of the cars the player has strengthened. */
    public static List<Integer> enhancedCars = new ArrayList<Integer>();
    /**
     * An index into CarData.cars, with 0 by default.
     */
    public static int selectedCar;
    /** The chosen track's id; ids from 50 are the golden races. */
    public static int selectedLevel;
    /** 0 tilt, 1 touch. */
    public static int controlMode;
    /**
     * These defaults match the defaults CarData.loadData uses.
     */
    public static boolean soundEnabled = true;
    public static boolean vibrationEnabled = true;
    /**
     * This flag is not among the keys CarData saves, so it resets each run.
     */
    public static boolean guideEnabled;

    public static int getGold() {
        return gold;
    }

    public static void setGold(int value) {
        gold = value;
    }

    public static int getSpeedUpCount() {
        return speedUpCount;
    }

    public static void setSpeedUpCount(int count) {
        speedUpCount = count;
    }

    public static int getMissileCount() {
        return missileCount;
    }

    public static void setMissileCount(int count) {
        missileCount = count;
    }

    public static int getMineCount() {
        return mineCount;
    }

    public static void setMineCount(int count) {
        mineCount = count;
    }
}
