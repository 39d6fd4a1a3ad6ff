/*
 * Defines the car catalogue and persists GameData in the "car_data" SharedPreferences. Counts and
 * flags are stored directly, and the owned and enhanced car lists are stored as comma-separated
 * text. loadData fills GameData, with a default for every key, and save writes the same keys back.
 * The two methods must stay in step key for key.
 */
package com.belletra.jsbc.view2d.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.databoxgamelabs.Car.Racing.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cars of the game, and GameData kept in SharedPreferences.
 */
public final class CarData {
    /**
     * An immutable car entry: its price, its speed, acceleration and handling levels, and its name
     * and image resources.
     */
    public static class Car {
        private final int id;
        private final int price;
        private final int speedLevel;
        private final int accelLevel;
        private final int handlingLevel;
        private final int nameRes;
        private final int imageRes;

        /**
         * The constructor is package-private, so only this package can create cars.
         */
        Car(int id, int price, int speedLevel, int accelLevel, int handlingLevel, int nameRes, int imageRes) {
            this.id = id;
            this.price = price;
            this.speedLevel = speedLevel;
            this.accelLevel = accelLevel;
            this.handlingLevel = handlingLevel;
            this.nameRes = nameRes;
            this.imageRes = imageRes;
        }

        public int getId() {
            return id;
        }

        /** The price; in gold it is price x 10000. */
        public int getPrice() {
            return price;
        }

        public int getSpeedLevel() {
            return speedLevel;
        }

        public int getAccelLevel() {
            return accelLevel;
        }

        public int getHandlingLevel() {
            return handlingLevel;
        }

        public int getNameRes() {
            return nameRes;
        }

        public int getImageRes() {
            return imageRes;
        }
    }

    /**
     * The list index equals the car id, and Road.createCar looks cars up by index. Car 0 costs 0.
     */
    public static final List<Car> cars = Arrays.asList(
            new Car(0, 0, 4, 5, 6, R.drawable.select_car_car1_name, R.drawable.car1),
            new Car(1, 1000, 7, 6, 5, R.drawable.select_car_car2_name, R.drawable.car2),
            new Car(2, 600, 6, 7, 6, R.drawable.select_car_car3_name, R.drawable.car3),
            new Car(3, 1600, 8, 8, 7, R.drawable.select_car_car4_name, R.drawable.car4));

    /** Set when leaving for another of the game's screens, so that the music keeps playing. */
    public static boolean returning;

    /**
     * The preferences file name; changing it loses all saved data.
     */
    private static final String PREFS = "car_data";

    /**
     * Reads every key with a default, so a first run gets 0 gold, no props, car 0 selected, tilt
     * control, and sound and vibration on.
     */
    public static void loadData(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        GameData.setGold(prefs.getInt("gold", 0));
        GameData.setSpeedUpCount(prefs.getInt("speedUp", 0));
        GameData.setMissileCount(prefs.getInt("missile", 0));
        GameData.setMineCount(prefs.getInt("mine", 0));
        // The default "0" means a new player already owns car 0.
        GameData.ownedCars = toList(prefs.getString("ownedCars", "0"));
        // An empty default gives an empty list of strengthened cars.
        GameData.enhancedCars = toList(prefs.getString("enhancedCars", ""));
        GameData.selectedCar = prefs.getInt("selectedCar", 0);
        GameData.controlMode = prefs.getInt("controlMode", 0);
        GameData.soundEnabled = prefs.getBoolean("sound", true);
        GameData.vibrationEnabled = prefs.getBoolean("vibration", true);
    }

    /**
     * apply updates the preferences in memory at once and writes to disk in the background, so
     * save returns without waiting.
     */
    public static void save(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("gold", GameData.getGold())
                .putInt("speedUp", GameData.getSpeedUpCount())
                .putInt("missile", GameData.getMissileCount())
                .putInt("mine", GameData.getMineCount())
                .putString("ownedCars", toText(GameData.ownedCars))
                .putString("enhancedCars", toText(GameData.enhancedCars))
                .putInt("selectedCar", GameData.selectedCar)
                .putInt("controlMode", GameData.controlMode)
                .putBoolean("sound", GameData.soundEnabled)
                .putBoolean("vibration", GameData.vibrationEnabled)
                .apply();
    }

    /**
     * Parses comma-separated ids, for example "1,3" into [1, 3]. Empty pieces are skipped, so ""
     * gives an empty list and "1,,3" gives [1, 3]. A non-numeric piece throws
     * NumberFormatException.
     */
    private static List<Integer> toList(String text) {
        List<Integer> list = new ArrayList<Integer>();
        for (String id : text.split(",")) {
            if (id.length() > 0) {
                list.add(Integer.valueOf(id));
            }
        }
        return list;
    }

    /**
     * The inverse of toList: [0, 2] becomes "0,2", and an empty list becomes "", which toList
     * reads back as empty.
     */
    private static String toText(List<Integer> list) {
        StringBuilder text = new StringBuilder();
        for (Integer id : list) {
            // A comma is added only before the second and later ids, so there is never a leading
            // or trailing comma.
            text.append(text.length() > 0 ? "," : "").append(id);
        }
        return text.toString();
    }
}
