/*
 * Robolectric checks of a race start through RaceActivity. Before the countdown the race is
 * stopped and the pause button disabled. The end of the countdown plays the go sound, starts the
 * race music and the race, and Back then stops the race and leads to the track choice. The tests
 * also check the golden track's mode and name, and that the countdown holds while the screen is
 * paused.
 */
package com.belletra.jsbc.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.databoxgamelabs.Car.Racing.Game;
import com.databoxgamelabs.Car.Racing.R;
import com.databoxgamelabs.Car.Racing.RaceActivity;
import com.belletra.f3d.audio.MusicPlayer;
import com.belletra.f3d.audio.SoundManager;
import com.belletra.jsbc.race.HudFactory;
import com.belletra.jsbc.race.Race;
import com.belletra.jsbc.view2d.game.CountdownView;
import com.belletra.jsbc.view2d.selectmap.SelectMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RaceStartTest {
    @Test
    public void theFirstTrackCountsDownToGoAndBackStopsTheRace() throws Exception {
        ActivityController<RaceActivity> controller = Game.race(0);
        RaceActivity screen = controller.get();
        View overlay = Game.screen(screen).getChildAt(1);
        // Pause stays disabled and the second prop's count is 0 until the countdown ends.
        assertFalse(overlay.findViewById(R.id.game_pause).isEnabled());
        assertEquals(0, Game.number(overlay.findViewById(R.id.game_prop2_layout_num)));
        Race race = HudFactory.getRace();
        assertEquals(Race.RaceMode.NORMAL, race.getMode());
        assertEquals(Race.RaceState.STOP, race.getState());

        Game.countdown(screen);
        assertEquals(R.raw.go, SoundManager.getInstance().getLastSound());
        assertEquals(R.raw.game_3d, MusicPlayer.getInstance().getMusic());
        assertEquals(Race.RaceState.START, race.getState());
        assertTrue(overlay.findViewById(R.id.game_pause).isEnabled());

        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Race.RaceState.STOP, race.getState());
        Game.next(screen, SelectMap.class);
        // Destroying the screen leaves HudFactory with no race.
        controller.pause().stop().destroy();
        assertNull(HudFactory.getRace());
    }

    @Test
    public void theGoldenTrackGivesAGoldenRace() throws Exception {
        Game.race(3);
        assertEquals(Race.RaceMode.GOLD, HudFactory.getRace().getMode());
        // The name is read statically from Race, not from the race object.
        assertEquals("Golden Race：1", Race.getRaceName());
    }

    @Test
    public void theCountdownWaitsWhileTheRaceScreenIsPaused() throws Exception {
        ActivityController<RaceActivity> controller = Game.race(0);
        // The screen is paused before the countdown starts, so the countdown thread has to wait on
        // CountdownView.class.
        controller.pause();
        CountdownView countdown = Game.startCountdown(controller.get());
        // After 1.5 s of real time the countdown is still visible, and its last sound is the
        // scroller one, not go.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(R.raw.scroller_2d, SoundManager.getInstance().getLastSound());
        // resume clears RaceActivity.paused and notifies the waiting countdown, which then reaches
        // go.
        controller.resume();
        Game.awaitGo(countdown);
        assertEquals(Race.RaceState.START, HudFactory.getRace().getState());
    }
}
