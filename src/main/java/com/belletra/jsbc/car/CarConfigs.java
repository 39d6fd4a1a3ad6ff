/*
 * Holds one CarSettings for each car id and marks at most one car to be driven strengthened.
 * Road.createCar reads both when it builds the player's car.
 */
package com.belletra.jsbc.car;

/**
 * Each car's tuning, and which car the next race drives strengthened.
 */
public final class CarConfigs {
    /**
     * Four slots, indexed by car id 0 to 3; get or set outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final CarSettings[] settings = { new CarSettings(), new CarSettings(), new CarSettings(),
            new CarSettings() };
    /**
     * -1 matches no car, because car ids start at 0.
     */
    private static int strengthCar = -1;

    public static CarSettings get(int car) {
        return settings[car];
    }

    public static void set(int car, CarSettings carSettings) {
        settings[car] = carSettings;
    }

    /** The next race drives car strengthened. */
    public static void useStrength(int car) {
        // Only one car can be marked; a later call replaces the earlier one.
        strengthCar = car;
    }

    public static boolean isStrengthUsed(int car) {
        return strengthCar == car;
    }
}
