/*
 * Entry menu that initialises payment, analytics and the saved game data, applies the sound
 * setting and starts the menu music. Moves to other screens set CarData.returning so that onPause
 * keeps the music going. Any other pause stops the music until the window regains focus.
 */
package com.databoxgamelabs.Car.Racing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belletra.f3d.audio.MusicPlayer;
import com.belletra.f3d.audio.SoundManager;
import com.belletra.jsbc.payment.BasePayment;
import com.belletra.jsbc.payment.analytics.AnalyticsManager;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.set.Set;
import com.belletra.jsbc.view2d.store.Store;

/**
 * The main menu, where the game starts: it sets up payment, analytics and the saved game data, and
 * offers Start, Store and Settings.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These run before super.onCreate, which already calls AnalyticsManager.activityHook.
		BasePayment.init(this);
		AnalyticsManager.init(this, AnalyticsManager.SdkType.NONE, null, null);
		AnalyticsManager.channel.initialize(this);
		CarData.loadData(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		if (GameData.soundEnabled) {
			SoundManager.getInstance().enable();
			MusicPlayer.getInstance().enable();
		} else {
			SoundManager.getInstance().disable();
			MusicPlayer.getInstance().disable();
		}
		MusicPlayer.getInstance().play(R.raw.game_2d, true);
	}

	@Override
	public void back(View v) {
		finish();
	}

	/** Start: the car choice. */
	@Override
	public void next(View v) {
		open(SelectCar.class);
	}

	@Override
	public void store(View v) {
		open(Store.class);
	}

	/** Settings. */
	public void set(View v) {
		open(Set.class);
	}

	private void open(Class<?> screen) {
		CarData.returning = true;
		startActivity(new Intent(getApplicationContext(), screen));
	}

	@Override
	protected void onPause() {
		// Example: tapping Store sets returning, so this pause leaves the music on, while pressing
		// Home does not set it, so the music pauses. The flag is cleared either way for the next
		// pause.
		if (!CarData.returning) {
			MusicPlayer.getInstance().pause();
		}
		CarData.returning = false;
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Restarts the music paused above when the menu regains focus.
		if (hasFocus && !MusicPlayer.getInstance().isPlaying()) {
			MusicPlayer.getInstance().start();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
