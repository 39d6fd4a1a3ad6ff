/*
 * Settings screen that binds on/off toggles and seek bars to shared game state. onCreate first
 * wires the sound, control-mode and vibration toggles. Each toggle reads its current value from
 * GameData, repaints its pair of views, and writes the value back through CarData.save. It then
 * binds the sliders, which read GameSettings or CarConfigs and write back only when a drag ends.
 * The CarData.returning flag is shared by back(), onPause and onWindowFocusChanged: leaving
 * through back() keeps the music playing, and regaining focus clears the flag and restarts stopped
 * music.
 */
package com.belletra.jsbc.view2d.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.databoxgamelabs.Car.Racing.BaseActivity;
import com.databoxgamelabs.Car.Racing.R;
import com.belletra.f3d.audio.MusicPlayer;
import com.belletra.f3d.audio.SoundManager;
import com.belletra.f3d.debug.DebugLog;
import com.belletra.jsbc.car.CarConfigs;
import com.belletra.jsbc.car.CarSettings;
import com.belletra.jsbc.config.GameSettings;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.store.Store;

public class Set extends BaseActivity {
	/**
	 * Maps the float damping to slider progress by multiplying by 100 and truncating, so 0.357
	 * becomes 35; setDamping divides by 100 again, so after a drag the stored value is 0.35.
	 */
	private int getDamping() {
		return (int) (GameSettings.moveDamping * 100);
	}

	/**
	 * Called only from onStopTrackingTouch, so one value is stored and logged per drag, not one
	 * per step of the thumb.
	 */
	private void setDamping(int val) {
		DebugLog.log("set move damping: " + val / 100.0f);
		GameSettings.moveDamping = val / 100.0f;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.set_activity);

		// These run after setContentView because each one looks up its views and immediately
		// repaints them from saved state; each also calls CarData.save once while the screen
		// opens.
		initVoice();
		initControlMode();
		initVibration();

		
		View  debug = findViewById(R.id.debug);
		initSliders();
		// The debug view is made visible unconditionally, after its sliders have been bound.
		debug.setVisibility(View.VISIBLE);
	}

	private void initSliders() {
		initEmpty();
		bindDampSlider();
		bindPhoneSlider();
		bindCar1Slider();
		bindCar2Slider();
		bindCar3Slider();
		bindCar4Slider();
	}

	/**
	 * Binds the fourth car's adjustFactor (CarConfigs index 3) at 20 steps per unit: 1.5 shows as
	 * 30, and 30 stores back 1.5, so values move in steps of 0.05 and any finer part is truncated
	 * when shown.
	 */
	private void bindCar4Slider() {
		final TextView text = (TextView) findViewById(R.id.car4_text);
		SeekBar bar = (SeekBar) findViewById(R.id.car4);
		final CarSettings settings = CarConfigs.get(3);
		bar.setProgress((int) (settings.adjustFactor * 20.0f));
		text.setText("" + bar.getProgress());
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Mutates the CarSettings fetched at bind time and hands it back through
				// CarConfigs.set, so only the final position of a drag is written.
				settings.adjustFactor = seekBar.getProgress() / 20.0f;
				CarConfigs.set(3, settings);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// While dragging, only the label follows the thumb; nothing is stored until the
				// touch ends.
				text.setText("" + progress);
			}
		});
	}

	/**
	 * Same scaling as bindCar4Slider, applied to CarConfigs index 2 and the car3 views.
	 */
	private void bindCar3Slider() {
		final TextView text = (TextView) findViewById(R.id.car3_text);
		SeekBar bar = (SeekBar) findViewById(R.id.car3);
		final CarSettings settings = CarConfigs.get(2);
		bar.setProgress((int) (settings.adjustFactor * 20.0f));
		text.setText("" + bar.getProgress());
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				settings.adjustFactor = seekBar.getProgress() / 20.0f;
				CarConfigs.set(2, settings);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				text.setText("" + progress);
			}
		});
	}

	/**
	 * Same scaling as bindCar4Slider, applied to CarConfigs index 1 and the car2 views.
	 */
	private void bindCar2Slider() {
		final TextView text = (TextView) findViewById(R.id.car2_text);
		SeekBar bar = (SeekBar) findViewById(R.id.car2);
		final CarSettings settings = CarConfigs.get(1);
		bar.setProgress((int) (settings.adjustFactor * 20.0f));
		text.setText("" + bar.getProgress());
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				settings.adjustFactor = seekBar.getProgress() / 20.0f;
				CarConfigs.set(1, settings);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				text.setText("" + progress);
			}
		});
	}

	/**
	 * Same scaling as bindCar4Slider, applied to CarConfigs index 0 and the car1 views.
	 */
	private void bindCar1Slider() {
		final TextView text = (TextView) findViewById(R.id.car1_text);
		SeekBar bar = (SeekBar) findViewById(R.id.car1);
		final CarSettings settings = CarConfigs.get(0);
		bar.setProgress((int) (settings.adjustFactor * 20.0f));
		text.setText("" + bar.getProgress());
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				settings.adjustFactor = seekBar.getProgress() / 20.0f;
				CarConfigs.set(0, settings);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				text.setText("" + progress);
			}
		});
	}

	private void bindPhoneSlider() {
		final TextView text = (TextView) findViewById(R.id.phone_text);
		SeekBar bar = (SeekBar) findViewById(R.id.phone);
		// phoneSensitivity is cast to int with no scaling, so 7.8 shows as 7 and is stored back as
		// 7 after any drag.
		bar.setProgress((int) GameSettings.phoneSensitivity);
		text.setText("" + bar.getProgress());
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Stored exactly as the progress value, unlike the damping and car sliders, which
				// divide it.
				GameSettings.phoneSensitivity = seekBar.getProgress();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				text.setText("" + progress);
			}
		});
	}

	private void initEmpty() {
	}

	private void bindDampSlider() {
		final TextView text = (TextView) findViewById(R.id.num2);
		SeekBar bar = (SeekBar) findViewById(R.id.damp);
		bar.setProgress(getDamping());
		// The label is filled from the bar rather than from getDamping, so it shows the value the
		// bar accepted after any clamping to its range.
		text.setText("" + bar.getProgress());
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				setDamping(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				text.setText("" + progress);
			}
		});
	}


	

	/**
	 * Assigned in initVoice before enableVoice or disableVoice first runs; both dereference all
	 * four views.
	 */
	private View voiceOnText;
	private View voiceOffText;

	private View voiceOnState;
	private View voiceOffState;

	/**
	 * 初始化音乐
	 */
	private void initVoice() {
		voiceOnText = findViewById(R.id.set_voice_on_text);
		voiceOffText = findViewById(R.id.set_voice_off_text);

		voiceOnState = findViewById(R.id.set_voice_on_state);
		voiceOffState = findViewById(R.id.set_voice_off_state);

		// The saved state is restored through the same methods a tap uses, so opening the screen
		// with sound on also enables both audio singletons, calls play on the game_2d track and
		// saves again.
		if (GameData.soundEnabled) {
			enableVoice();
		} else {
			disableVoice();
		}

		voiceOnText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enableVoice();
			}
		});

		voiceOffText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				disableVoice();
			}
		});
	}

	/**
	 * 开启音乐
	 */
	private void enableVoice() {
		voiceOnText.setBackgroundResource(R.drawable.set_on_ed);
		voiceOnState.setVisibility(View.VISIBLE);
		voiceOffText.setBackgroundResource(R.drawable.set_off);
		voiceOffState.setVisibility(View.INVISIBLE);
		// 音效总开关
		SoundManager.getInstance().enable();
		// The effects manager and the music player are both switched on before playback is
		// requested.
		MusicPlayer.getInstance().enable();
		MusicPlayer.getInstance().play(R.raw.game_2d, true);
		GameData.soundEnabled = true;
		CarData.save(getApplicationContext());
	}

	/**
	 * 关闭音乐效果
	 */
	private void disableVoice() {
		voiceOnText.setBackgroundResource(R.drawable.set_on);
		voiceOnState.setVisibility(View.INVISIBLE);
		voiceOffText.setBackgroundResource(R.drawable.set_off_ed);
		voiceOffState.setVisibility(View.VISIBLE);
		// 音效总开关
		SoundManager.getInstance().disable();
		// Stops the current track before disabling the player, in the reverse order of
		// enableVoice.
		MusicPlayer.getInstance().stop();
		MusicPlayer.getInstance().disable();
		GameData.soundEnabled = false;
		CarData.save(getApplicationContext());
	}

	private View powerText;
	private View touchText;

	private View powerState;
	private View touchState;

	private void initControlMode() {
		powerText = findViewById(R.id.set_poter_text);
		powerState = findViewById(R.id.set_poter_state);

		touchText = findViewById(R.id.set_touch_text);
		touchState = findViewById(R.id.set_touch_state);
		
		// Only 0 selects the power mode; any other stored value is shown as touch and is rewritten
		// as 1 and saved.
		if(GameData.controlMode ==0) {
			setControlModePower();
		} else {
			setControlModeTouch();
		}
		
		powerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setControlModePower();
			}
		});

		touchText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setControlModeTouch();
			}
		});
	}

	private void setControlModePower() {
		powerText.setBackgroundResource(R.drawable.set_power_ed);
		powerState.setVisibility(View.VISIBLE);
		touchText.setBackgroundResource(R.drawable.set_touch);
		touchState.setVisibility(View.INVISIBLE);
		// 0 is the value initControlMode tests for power mode; setControlModeTouch writes 1.
		GameData.controlMode=  0;
		CarData.save(getApplicationContext());
	}

	private void setControlModeTouch() {
		powerText.setBackgroundResource(R.drawable.set_power);
		powerState.setVisibility(View.INVISIBLE);
		touchText.setBackgroundResource(R.drawable.set_touch_ed);
		touchState.setVisibility(View.VISIBLE);
		GameData.controlMode=  1;
		CarData.save(getApplicationContext());
	}

	private View vibOnText;
	private View vibOffText;

	private View vibOnState;
	private View vibOffState;

	/**
	 * 振动
	 */
	private void initVibration() {
		vibOnText = findViewById(R.id.set_vib_on_text);
		vibOffText = findViewById(R.id.set_vib_off_text);

		vibOnState = findViewById(R.id.set_vib_on_state);
		vibOffState = findViewById(R.id.set_vib_off_state);

		// Startup uses restoreVibrationOn rather than enableVibration, so opening the screen does
		// not vibrate; only tapping the on view gives the 500 ms vibration.
		if (GameData.vibrationEnabled) {
			restoreVibrationOn();
		} else {
			disableVibration();
		}

		vibOnText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enableVibration();
			}
		});

		vibOffText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				disableVibration();
			}
		});
	}

	/**
	 * 开启振动效果
	 */
	private void enableVibration() {
		vibOnText.setBackgroundResource(R.drawable.set_on_ed);
		vibOnState.setVisibility(View.VISIBLE);
		vibOffText.setBackgroundResource(R.drawable.set_off);
		vibOffState.setVisibility(View.INVISIBLE);
		// Posted to the decor view's message queue, so the vibration runs on the UI thread after
		// the current click has been handled.
		getWindow().getDecorView().post(new Runnable() {
			public void run() {
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(500);
			}
		});
		GameData.vibrationEnabled = true;
		CarData.save(getApplicationContext());
	}

	/**
	 * 恢复振动效果
	 */
	private void restoreVibrationOn() {
		// Repaints exactly as enableVibration does and saves the same flag, but without vibrating.
		vibOnText.setBackgroundResource(R.drawable.set_on_ed);
		vibOnState.setVisibility(View.VISIBLE);
		vibOffText.setBackgroundResource(R.drawable.set_off);
		vibOffState.setVisibility(View.INVISIBLE);
		GameData.vibrationEnabled = true;
		CarData.save(getApplicationContext());
	}

	/**
	 * 关闭振动效果
	 */
	private void disableVibration() {
		vibOnText.setBackgroundResource(R.drawable.set_on);
		vibOnState.setVisibility(View.INVISIBLE);
		vibOffText.setBackgroundResource(R.drawable.set_off_ed);
		vibOffState.setVisibility(View.VISIBLE);
		// Only the flag is cleared and saved; no call to the Vibrator is made here.
		GameData.vibrationEnabled = false;
		CarData.save(getApplicationContext());
	}

	/**
	 * The on-screen back button and the system back key both go through back(), so returning
	 * is set before finishing either way.
	 */
	@Override
	public void back(View v) {
		back();
	}

	/**
	 * returning must be set before finish, so that onPause sees it and leaves the music
	 * playing.
	 */
	private void back() {
		CarData.returning = true;
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onPause() {
		DebugLog.log("main activity on pause");
		Log.i("msg", "onPause()");
		// Any pause not started by back() pauses the music, for example when the app goes to the
		// background or Store is opened, since store() does not set returning.
		if (!CarData.returning) {
			MusicPlayer.getInstance().pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		DebugLog.log("main activity on resume");
		Log.i("msg", "onResume()");
		super.onResume();
	}

	/**
	 * 判断移动的跳转
	 * */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Regaining focus restarts the music if it is not playing. It also clears returning,
		// so a later pause from this screen pauses the music again.
		if (hasFocus) {
			if (!MusicPlayer.getInstance().isPlaying()) {
				MusicPlayer.getInstance().start();
			}

			CarData.returning = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Invoked from the layout like back and store, but on this screen it does nothing.
	 */
	@Override
	public void next(View v) {
	}

	@Override
	public void store(View v) {
		// returning is normally false here because focus cleared it, so onPause pauses the music
		// as Store opens; when this screen regains focus, onWindowFocusChanged starts it again.
		startActivity(new Intent(getApplicationContext(), Store.class));
	}
}
