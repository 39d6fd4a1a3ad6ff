/*
 * Static checks against the saved game data: whether the gold covers a car, and whether a car id
 * is owned or enhanced.
 */
package com.belletra.jsbc.view2d.util;

import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;

public final class ViewUtil {
    /** Whether the player's gold covers the car's price x 10000. */
    public static boolean canBuyWithCoins(int carIndex) {
        // Example: a price of 3 needs 30000 gold.
        return GameData.getGold() >= CarData.cars.get(carIndex).getPrice() * 10000;
    }

    public static boolean isUnlocked(int carId) {
        return GameData.ownedCars.contains(carId);
    }

    public static boolean isStrengthened(int carId) {
        return GameData.enhancedCars.contains(carId);
    }
}
