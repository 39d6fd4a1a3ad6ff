/*
 * Checks the car choice screen as a new player meets it: moving between cars with the arrows,
 * swipes and dots, buying a locked car, and going on to the track choice. Each test opens the
 * screen through Game.selectCar, so it starts from the main menu with the payment and billing
 * state reset, and then acts on the views as a player would. Results are read from the views and
 * from GameData's static fields, and reloading saved data into those fields shows what was stored.
 */
package com.belletra.jsbc.view2d.selectcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.databoxgamelabs.Car.Racing.Game;
import com.databoxgamelabs.Car.Racing.R;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.selectmap.SelectMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {

    /**
     * The page of car index: the pager is child 0 of select_car_viewGroup, and its children are
     * the cars' pages in order.
     */
    private static View car(SelectCar screen, int index) {
        return ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.select_car_viewGroup)).getChildAt(0)).getChildAt(index);
    }

    @Test
    @Config(qualifiers = "land")
    public void aNewPlayerBrowsesBuysCar1WithGoldAndGoesOn() throws Exception {
        // Car 0 starts unlocked, and in landscape its picture must lie fully, left to right,
        // inside the pager's group.
        SelectCar screen = Game.selectCar();
        assertTrue(Game.liesWithin(car(screen, 0).findViewById(R.id.select_car_car_img),
                screen.findViewById(R.id.select_car_viewGroup)));
        assertEquals(View.GONE, car(screen, 0).findViewById(R.id.select_car_car_lock).getVisibility());
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.select_car_bar1)).getChildCount());

        // The right arrow moves to car 1, which is locked and priced 1000.
        screen.findViewById(R.id.select_car_right).performClick();
        assertEquals(1, GameData.selectedCar);
        assertEquals(View.VISIBLE, car(screen, 1).getVisibility());
        assertEquals(View.VISIBLE, car(screen, 1).findViewById(R.id.select_car_car_lock).getVisibility());
        assertEquals(1000, Game.number(screen.findViewById(R.id.select_car_price)));

        GameData.setGold(12000000);
        // Clicking the picture of a locked car buys it with gold; idling the main Looper runs what
        // the purchase posts before the checks read the views.
        car(screen, 1).findViewById(R.id.select_car_car_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, car(screen, 1).findViewById(R.id.select_car_car_lock).getVisibility());
        assertEquals(2000000, Game.number(screen.findViewById(R.id.money2)));

        // Clearing the owned cars in memory and building a new screen, whose setup loads the saved
        // data back, shows that the purchase was stored and not only kept in memory.
        GameData.ownedCars.clear();
        SelectCar again = Robolectric.buildActivity(SelectCar.class).setup().get();
        assertTrue(GameData.ownedCars.contains(1));
        assertEquals(View.GONE, car(again, 1).findViewById(R.id.select_car_car_lock).getVisibility());

        again.findViewById(R.id.next).performClick();
        // Fails unless Next started SelectMap.
        Game.next(again, SelectMap.class);
    }

    @Test
    public void withTooLittleGoldTheCarGoesToPayment() throws Exception {
        SelectCar screen = Game.selectCar();
        screen.findViewById(R.id.select_car_right).performClick();
        // No gold is given here, so Next on the locked car 1 opens the pay dialog instead of
        // buying, and as the dialog is left unanswered nothing is spent or owned.
        screen.findViewById(R.id.next).performClick();
        assertTrue(Game.shows(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buy_img).getBackground(), screen,
                R.drawable.buy_pop_lbjn));
        assertEquals(0, GameData.getGold());
        assertTrue(!GameData.ownedCars.contains(1));
    }

    @Test
    public void swipesDotsAndArrowsChangeTheCar() throws Exception {
        SelectCar screen = Game.selectCar();
        View pager = ((ViewGroup) screen.findViewById(R.id.select_car_viewGroup)).getChildAt(0);
        // A drag from x 300 to x 150, 150 pixels leftwards, turns the pager one page on, to car 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 50, 0));
        assertEquals(1, GameData.selectedCar);
        assertEquals(View.VISIBLE, car(screen, 1).getVisibility());
        assertEquals(1000, Game.number(screen.findViewById(R.id.select_car_price)));

        ViewGroup dots = (ViewGroup) screen.findViewById(R.id.llayout);
        // Clicking dot 3 jumps straight to car 3 and hides car 1's page; there the right arrow is
        // hidden and that dot is disabled, while the others stay clickable.
        dots.getChildAt(3).performClick();
        assertEquals(3, GameData.selectedCar);
        assertEquals(View.GONE, car(screen, 1).getVisibility());
        assertEquals(1600, Game.number(screen.findViewById(R.id.select_car_price)));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.select_car_right).getVisibility());
        assertTrue(!dots.getChildAt(3).isEnabled() && dots.getChildAt(1).isEnabled());

        // Left from car 3 goes to car 2, priced 600.
        screen.findViewById(R.id.select_car_left).performClick();
        assertEquals(2, GameData.selectedCar);
        assertEquals(600, Game.number(screen.findViewById(R.id.select_car_price)));
    }
}
