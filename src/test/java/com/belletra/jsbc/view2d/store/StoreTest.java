/*
 * Checks the store: props are bought with gold through a count dialog, and gold is bought with
 * money through the pay dialog. The test gives the player gold, opens the store from the main
 * menu, and after each purchase reads the shown money, the dialogs and the reloaded saved data.
 */
package com.belletra.jsbc.view2d.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.databoxgamelabs.Car.Racing.Game;
import com.databoxgamelabs.Car.Racing.MainActivity;
import com.databoxgamelabs.Car.Racing.R;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Checks that the newest pay dialog shows icon, cancels it with its negative button, and waits
     * out the payment's two seconds so that the next request starts after them.
     */
    private static void assertPayDialogFor(Store store, int icon) throws InterruptedException {
        assertTrue(Game.shows(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buy_img).getBackground(), store, icon));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.store_negativeButton).performClick();
        Game.waitBetweenRequests();
    }

    @Test
    @Config(qualifiers = "land")
    public void propsAreBoughtWithGoldAndGoldWithMoney() throws Exception {
        MainActivity menu = Game.start();
        GameData.setGold(1000000);
        menu.store(null);
        Store store = Game.next(menu, Store.class);
        // In landscape all four items must lie, left to right, within the window.
        for (int item : new int[] { R.id.store_one, R.id.store_two, R.id.store_three, R.id.store_four }) {
            assertTrue(Game.liesWithin(store.findViewById(item), store.getWindow().getDecorView()));
        }
        assertEquals(1000000, Game.number(store.findViewById(R.id.money)));

        store.findViewById(R.id.store_two).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After minus the count is 1 and the total 60000, and plus makes 2 and 120000, so one
        // costs 60000.
        dialog.findViewById(R.id.store_minus).performClick();
        assertEquals(1, Game.number(dialog.findViewById(R.id.store_num)));
        assertEquals(60000, Game.number(dialog.findViewById(R.id.store_total)));
        dialog.findViewById(R.id.store_plus).performClick();
        assertEquals(2, Game.number(dialog.findViewById(R.id.store_num)));
        assertEquals(120000, Game.number(dialog.findViewById(R.id.store_total)));
        dialog.findViewById(R.id.store_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase Success!", ShadowToast.getTextOfLatestToast());
        // 1000000 minus 120000 leaves 880000.
        assertEquals(880000, Game.number(store.findViewById(R.id.money)));
        // Zeroing the missile count in memory and reloading shows that the two bought missiles and
        // the gold left were saved.
        GameData.setMissileCount(0);
        CarData.loadData(store);
        assertEquals(2, GameData.getMissileCount());
        assertEquals(880000, GameData.getGold());

        GameData.setGold(0);
        // With no gold, OK on item one opens the pay dialog with the money4 picture instead of
        // buying.
        store.findViewById(R.id.store_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.store_ok).performClick();
        assertPayDialogFor(store, R.drawable.buy_pop_money4);

        // Item four goes straight to the pay dialog; once cancelled and opened again, paying takes
        // the gold from none to 4000000.
        store.findViewById(R.id.store_four).performClick();
        assertPayDialogFor(store, R.drawable.buy_pop_money);
        store.findViewById(R.id.store_four).performClick();
        Game.pay(store);
        assertEquals(4000000, GameData.getGold());
    }
}
