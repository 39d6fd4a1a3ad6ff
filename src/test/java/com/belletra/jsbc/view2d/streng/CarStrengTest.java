/*
 * Checks that upgrading car 0 is paid through the pay dialog, saved, and then shown on the car
 * choice. The test opens the upgrade screen from the car choice, pays, reloads the saved data, and
 * goes back to a new car choice built from the upgrade screen's started intent.
 */
package com.belletra.jsbc.view2d.streng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.databoxgamelabs.Car.Racing.Game;
import com.databoxgamelabs.Car.Racing.R;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.selectcar.SelectCar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarStrengTest {
    @Test
    public void upgradingCar0IsPaidThenShownOnTheCarChoice() throws Exception {
        SelectCar cars = Game.selectCar();
        GameData.setGold(1234);
        cars.findViewById(R.id.select_car_streng).performClick();
        CarStreng screen = Game.next(cars, CarStreng.class);
        assertEquals(4 + 2, ((ViewGroup) screen.findViewById(R.id.streng_bar1)).getChildCount());
        assertEquals(6 + 2, ((ViewGroup) screen.findViewById(R.id.streng_bar3)).getChildCount());
        assertEquals(1234, Game.number(screen.findViewById(R.id.money)));

        screen.streng(null);
        assertTrue(Game.shows(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buy_img).getBackground(), screen,
                R.drawable.streng_pop_dhf));
        Game.pay(screen);
        // The toast ends in a full-width exclamation mark, unlike the store's, so the expected
        // text must keep that character.
        assertEquals("Enhance Success！", ShadowToast.getTextOfLatestToast());
        assertTrue(GameData.enhancedCars.contains(0));
        // Clearing the upgraded cars in memory and reloading shows the upgrade was stored.
        GameData.enhancedCars.clear();
        CarData.loadData(screen);
        assertTrue(GameData.enhancedCars.contains(0));

        SelectCar back = Game.next(screen, SelectCar.class);
        // After the upgrade the car choice's first bar has 4 + 2 children, where SelectCarTest
        // finds 4 for car 0 before it.
        assertEquals(4 + 2, ((ViewGroup) back.findViewById(R.id.select_car_bar1)).getChildCount());
        assertTrue(Game.shows(back.findViewById(R.id.select_car_streng).getBackground(), back, R.drawable.select_car_strenged));
    }
}
