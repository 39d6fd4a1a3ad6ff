package com.belletra.jsbc.config;

/**
 * Driving parameters, tuned by the Set screen's debug panel.
 */
public final class GameSettings {
    /** The weight of the last velocity in the blend. */
    public static float moveDamping = 0.85f;

    /** The tilt sensitivity. */
    public static float phoneSensitivity = 1;

    /** The tilt, in degrees, where steering starts. */
    public static float startRotateDegree = 6;

    /** The tilt, in degrees, of the full steering rate. */
    public static float maxRotateDegree = 40;
}
