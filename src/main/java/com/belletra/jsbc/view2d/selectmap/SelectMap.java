/*
 * Builds one button per configured road; a tap records that road as the selected level and
 * replaces this screen with the race. Back returns to the car choice, and Store opens over this
 * screen. A billing helper is set up on creation and disposed on destruction, and launchPurchase
 * runs a purchase through it and consumes the result at once.
 */
package com.belletra.jsbc.view2d.selectmap;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;
import com.billing.util.Purchase;
import com.databoxgamelabs.Car.Racing.BaseActivity;
import com.databoxgamelabs.Car.Racing.R;
import com.databoxgamelabs.Car.Racing.RaceActivity;
import com.belletra.jsbc.race.Race;
import com.belletra.jsbc.race.RoadConfig;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.Store;

/**
 * The choice of the track, which starts the race.
 */
public class SelectMap extends BaseActivity {
	/**
	 * Set on every onCreate and never cleared here, so it points at the latest created screen.
	 */
	public static SelectMap instance;
	private BillingHelper billingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_map);
		instance = this;
		ViewGroup tracks = (ViewGroup) findViewById(R.id.select_map_tracks);
		for (final RoadConfig road : RoadConfig.roads) {
			Button track = new Button(this);
			track.setText(Race.formatRaceName(road.id));
			track.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startRace(road.id);
				}
			});
			tracks.addView(track);
		}
		billingHelper = new BillingHelper(this, getResources().getString(R.string.bill_key));
		billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				Log.d("Plane", "In-app Billing setup: " + result);
			}
		});
	}

	private void startRace(int level) {
		GameData.selectedLevel = level;
		// Flags the coming screen change as a move within the game, the flag MainActivity.onPause
		// checks before pausing the music.
		CarData.returning = true;
		startActivity(new Intent(getApplicationContext(), RaceActivity.class));
		// Finishing leaves no track choice under the race; RaceActivity.back starts a new one.
		finish();
	}

	@Override
	public void back(View v) {
		CarData.returning = true;
		startActivity(new Intent(getApplicationContext(), SelectCar.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		back(null);
	}

	/**
	 * Next has no action here, because tapping a track already starts the race.
	 */
	@Override
	public void next(View v) {
	}

	@Override
	public void store(View v) {
		CarData.returning = true;
		// Unlike the other moves, this screen is not finished, so leaving the store comes back to
		// it.
		startActivity(new Intent(getApplicationContext(), Store.class));
	}

	/** The billing flow of a track purchase (GoldRaceTicket, Map). */
	public void launchPurchase(int requestCode, String sku) {
		// The flow runs with the lowercased sku; a failed result ends at the log, with no consume
		// and no toast.
		billingHelper.launchPurchaseFlow(this, sku.toLowerCase(), 10001, new BillingHelper.OnPurchaseFinishedListener() {
			@Override
			public void onPurchaseFinished(BillingResult result, Purchase purchase) {
				if (result.isFailure()) {
					Log.d("Plane", "Error purchasing: " + result);
					return;
				}
				// A successful purchase is consumed at once, and only the consume result decides
				// which toast shows.
				billingHelper.consumeAsync(purchase, new BillingHelper.OnConsumeFinishedListener() {
					@Override
					public void onConsumeFinished(Purchase purchase, BillingResult result) {
						Toast.makeText(SelectMap.this, result.isSuccess() ? "Purchase Success!" : "Purchased failed!",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}, sku);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper is disposed before the field is nulled, so no billing call may be made on
		// this screen after onDestroy.
		billingHelper.dispose();
		billingHelper = null;
	}
}
