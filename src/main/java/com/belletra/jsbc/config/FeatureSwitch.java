/*
 * Both switches start false and nothing in the class assigns them again, so both getters always
 * return false.
 */
package com.belletra.jsbc.config;

/**
 * Feature switches
 */
public final class FeatureSwitch {
    private static boolean stepEnabled = false;
    private static boolean boardEnabled = false;

    /** Race.onStep each frame. */
    public static boolean isStepEnabled() {
        return stepEnabled;
    }

    /** The board shown on touch. */
    public static boolean isBoardEnabled() {
        return boardEnabled;
    }
}
