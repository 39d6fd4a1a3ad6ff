/*
 * Race screen that stacks the engine's view, the race overlay and the countdown, then loads the
 * GameScene. It keeps the engine, the static paused flag and the pause menu in step with the
 * activity lifecycle. onPause always pauses the engine, while onResume wakes any countdown thread
 * waiting on CountdownView.class and resumes the engine only when the pause menu is closed. Back
 * stops the race with a message, restores the menu music and returns to the track choice.
 */
package com.databoxgamelabs.Car.Racing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;
import com.billing.util.Purchase;
import com.belletra.f3d.audio.MusicPlayer;
import com.belletra.f3d.core.GameContext;
import com.belletra.f3d.message.MessageCenter;
import com.belletra.jsbc.display.ScreenConfig;
import com.belletra.jsbc.scene.GameScene;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.game.CountdownView;
import com.belletra.jsbc.view2d.game.GameOverlay;
import com.belletra.jsbc.view2d.selectmap.SelectMap;

/**
 * The race screen: the engine's view with the GameScene of the chosen track, the overlay and the
 * countdown, one over the other.
 */
public class RaceActivity extends BaseActivity {
	/**
	 * Set on each onCreate; onDestroy clears it only if no newer race screen has replaced it.
	 */
	public static RaceActivity instance;
	/** Whether the screen is paused; the countdown waits on CountdownView.class meanwhile. */
	public static boolean paused;

	private GameContext engine;
	private AlertDialog pauseMenu;
	private BillingHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		instance = this;
		// Set from the display's pixel width before the engine and overlay are built.
		ScreenConfig.width = getResources().getDisplayMetrics().widthPixels;
		engine = new GameContext(this);
		GameOverlay overlay = new GameOverlay(this);
		overlay.disableButtons();
		// Later children draw on top, so the countdown covers the overlay, which covers the
		// engine's view.
		FrameLayout root = new FrameLayout(this);
		root.addView(engine.getView());
		root.addView(overlay.getRootView());
		root.addView(new CountdownView(this));
		setContentView(root);
		engine.loadScene(new GameScene(1, engine));

		billingHelper = new BillingHelper(this, getResources().getString(R.string.bill_key));
		billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				Log.d("Plane", "In-app Billing setup: " + result);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// notifyAll needs the lock of the object being waited on. paused is cleared first so the
		// countdown thread it wakes sees false.
		synchronized (CountdownView.class) {
			CountdownView.class.notifyAll();
		}
		// While the pause menu is still open, the race stays paused until Continue.
		if (pauseMenu == null || !pauseMenu.isShowing()) {
			engine.resume();
		}
	}

	@Override
	protected void onPause() {
		paused = true;
		engine.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		engine.destroy();
		if (pauseMenu != null) {
			pauseMenu.dismiss();
		}
		billingHelper.dispose();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** Pauses the race and shows the pause menu: Continue resumes, Quit leaves the race. */
	public void pauseGame() {
		engine.pause();
		if (pauseMenu == null) {
			// Built once and reused; it is not cancelable, so only Continue or Quit closes it.
			pauseMenu = new AlertDialog.Builder(this).setMessage("Paused").setCancelable(false)
					.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							resumeGame();
						}
					}).setNegativeButton("Quit", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							back(null);
						}
					}).create();
		}
		pauseMenu.show();
	}

	public void resumeGame() {
		if (pauseMenu != null) {
			pauseMenu.dismiss();
		}
		engine.resume();
	}

	/** Leaves the race: it stops, and the track choice shows. */
	@Override
	public void back(View v) {
		// After message 3402 the race's state is STOP, as RaceStartTest checks after
		// onBackPressed.
		MessageCenter.handler.sendEmptyMessage(3402);
		CarData.returning = true;
		// Switches the music back to the menu track before the track choice opens.
		MusicPlayer.getInstance().play(R.raw.game_2d, true);
		startActivity(new Intent(getApplicationContext(), SelectMap.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		back(null);
	}

	/** Continue. */
	@Override
	public void next(View v) {
		resumeGame();
	}

	/** The race has no store button. */
	@Override
	public void store(View v) {
	}

	/** The billing flow of props bought during the race; a paid one is added and the race resumes. */
	public void purchaseProduct(int requestCode, String name) {
		billingHelper.launchPurchaseFlow(this, name.toLowerCase(), 10001, new BillingHelper.OnPurchaseFinishedListener() {
			@Override
			public void onPurchaseFinished(BillingResult result, Purchase purchase) {
				if (result.isFailure()) {
					Log.d("Plane", "Error purchasing: " + result);
					return;
				}
				billingHelper.consumeAsync(purchase, new BillingHelper.OnConsumeFinishedListener() {
					@Override
					public void onConsumeFinished(Purchase purchase, BillingResult result) {
						// Only a successful consume adds the prop and resumes the race; otherwise
						// nothing here resumes it.
						if (result.isSuccess()) {
							GameOverlay.instance.confirmPendingPurchase();
							resumeGame();
						}
					}
				});
			}
		}, name);
	}
}
