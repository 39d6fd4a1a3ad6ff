/*
 * Checks what the main menu sets up when it starts and where its three buttons lead. The menu is
 * built through Game.start; its buttons are the first three children of its layout, and each click
 * is checked by the activity it started.
 */
package com.databoxgamelabs.Car.Racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belletra.f3d.audio.MusicPlayer;
import com.belletra.jsbc.payment.BasePayment;
import com.belletra.jsbc.payment.analytics.OrderReporter;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.store.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void theMenuSetsUpTheGameAndOpensItsThreeScreens() throws Exception {
        MainActivity menu = Game.start();
        LinearLayout layout = (LinearLayout) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Start", ((Button) layout.getChildAt(0)).getText());
        assertEquals(BasePayment.PayType.GAME_BASE, BasePayment.getInstance().getPayType());
        // An order id joins NONE, a date and time in yyyy-MM-dd HH:mm:ss form, and the given code,
        // with # between them.
        assertTrue(OrderReporter.buildOrderId("005").matches("NONE#\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d#005"));
        assertTrue(MusicPlayer.getInstance().isPlaying());

        layout.getChildAt(0).performClick();
        // Each started intent is taken right after its click, so the shadow's queue holds one at a
        // time and each check reads the right screen.
        assertEquals(SelectCar.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        layout.getChildAt(1).performClick();
        assertEquals(Store.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        layout.getChildAt(2).performClick();
        assertEquals(Set.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
