/*
 * Checks the settings screen: its sound, control and vibration choices are saved and read back,
 * and its sliders set the race's tuning values. The screen is opened from the main menu's set
 * handler, choices are made by clicking their texts, and a second screen, built after the data is
 * reloaded, must show them.
 */
package com.belletra.jsbc.view2d.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.SeekBar;

import com.databoxgamelabs.Car.Racing.Game;
import com.databoxgamelabs.Car.Racing.MainActivity;
import com.databoxgamelabs.Car.Racing.R;
import com.belletra.f3d.audio.MusicPlayer;
import com.belletra.jsbc.car.CarConfigs;
import com.belletra.jsbc.config.GameSettings;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetTest {

    /**
     * Sets the slider, then calls its listener's onStopTrackingTouch directly, as letting go
     * would; the checks after it read what that call applied.
     */
    private static void release(Set screen, int slider, int progress) {
        SeekBar bar = (SeekBar) screen.findViewById(slider);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void choicesAreSavedAndTheSlidersTuneTheRace() throws Exception {
        MainActivity menu = Game.start();
        menu.set(null);
        Set screen = Game.next(menu, Set.class);
        screen.findViewById(R.id.set_vib_off_text).performClick();
        // Turning vibration back on vibrates, for 500 ms as the shadow Vibrator records once the
        // main Looper idles.
        screen.findViewById(R.id.set_vib_on_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        screen.findViewById(R.id.set_voice_off_text).performClick();
        screen.findViewById(R.id.set_touch_text).performClick();
        screen.findViewById(R.id.set_vib_off_text).performClick();
        assertFalse(MusicPlayer.getInstance().isPlaying());

        // These in-memory values are the opposite of the choices just made, so only data loaded
        // back from storage can make the new screen and controlMode match those choices.
        GameData.soundEnabled = true;
        GameData.controlMode = 0;
        GameData.vibrationEnabled = true;
        CarData.loadData(screen);
        Set again = Robolectric.buildActivity(Set.class).setup().get();
        assertTrue(Game.shows(again.findViewById(R.id.set_voice_off_text).getBackground(), again, R.drawable.set_off_ed));
        assertTrue(Game.shows(again.findViewById(R.id.set_touch_text).getBackground(), again, R.drawable.set_touch_ed));
        assertTrue(Game.shows(again.findViewById(R.id.set_vib_off_text).getBackground(), again, R.drawable.set_off_ed));
        assertEquals(1, GameData.controlMode);

        release(again, R.id.damp, 50);
        assertEquals(0.5f, GameSettings.moveDamping, 0f);
        release(again, R.id.phone, 3);
        assertEquals(3f, GameSettings.phoneSensitivity, 0f);
        // The slider car4 tunes CarConfigs index 3: progress 30 gives a factor of 1.5, as damping
        // 50 gives 0.5 and phone 3 gives 3.
        release(again, R.id.car4, 30);
        assertEquals(1.5f, CarConfigs.get(3).adjustFactor, 0f);
    }
}
