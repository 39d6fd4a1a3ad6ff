package com.belletra.jsbc.car;

/**
 * The tuning of one car.
 */
public class CarSettings {
    /** The factor on its speed, acceleration and turn speed. */
    public float adjustFactor = 1.0f;
}
