/*
 * Builds a fixed catalogue of eighteen purchasable game items keyed by name, and pairs each with
 * an icon drawable for the payment base class to look up. The constructor fills both maps through
 * initItems, so findItem and getIconRes answer from the same set of names. doPay uses the
 * payStarted flag so a payment starts at most once per instance. When asked, it also pauses the
 * game through GameBridge.
 */
package com.belletra.jsbc.payment;

import android.app.Activity;
import android.content.Context;

import com.databoxgamelabs.Car.Racing.R;
import com.belletra.jsbc.bridge.GameBridge;

import java.util.HashMap;
import java.util.Map;

public class GameItemPayment extends BasePayment {
	/**
	 * Set by the first doPay call that gets past the guard; nothing in this class sets it back to
	 * false, so later calls on the same instance return at once.
	 */
	private boolean payStarted = false;

	/**
	 * Keyed by PayItem.name; putting a second item with an existing name would replace the first.
	 */
	private Map<String, PayItem> items = new HashMap<String, PayItem>();
	/**
	 * Holds the same keys as items, mapping each name to its drawable id so the icon can be found
	 * without the PayItem.
	 */
	private Map<String, Integer> iconIds=new HashMap<String, Integer>();
	/**
	 * Matched to items by position: the icon at index i goes to the i-th item added in initItems.
	 * Reordering either the array or the additions shifts every icon after that point.
	 */
	private Integer[] iconResIds = {
			R.drawable.buy_pop_lxfd,
			R.drawable.buy_pop_pllb,
			R.drawable.buy_pop_fcdc,
			R.drawable.buy_pop_money,
			R.drawable.buy_pop_lbjn,
			R.drawable.buy_pop_bmw,
			R.drawable.buy_pop_bjdwl,
			R.drawable.streng_pop_dhf,
			R.drawable.streng_pop_lbjn,
			R.drawable.streng_pop_bmw,
			R.drawable.streng_pop_bjdwl,
			R.drawable.buy_pop_map,
			R.drawable.buy_pop_ykqyd,
			R.drawable.buy_pop_xgy,
			R.drawable.buy_pop_qsq,
			R.drawable.buy_pop_sjsd,
			R.drawable.buy_pop_hjsd,
			R.drawable.buy_pop_money4 };

	public GameItemPayment(Activity activity) {
		super(activity);
		this.activity = activity;
		// Runs in the constructor, so both maps are full before any findItem or getIconRes call
		// can reach them.
		initItems();
	}

	@Override
	protected void onAttach(Activity activity) {
	}

	@Override
	public PayType getPayType() {
		return PayType.GAME_BASE;
	}

	private void initItems() {
		PayItem missile = new PayItem();
		missile.name = "Missile";
		// 600000 ms is 600 seconds, or ten minutes.
		missile.durationMs = 600000;
		missile.price = 200;
		missile.maxCount = 1;
		missile.billingCode = "001";
		missile.description = "Super Missles，Attack the car ahead you!";
		items.put(missile.name, missile);
		// Index 0 pairs Missile with the first drawable; each later item takes the next index, up
		// to 17 for Gold4Yuan.
		iconIds.put(missile.name, iconResIds[0]);


		PayItem mine = new PayItem();
		mine.name = "Mine";
		mine.durationMs = 600000;
		mine.price = 200;
		mine.maxCount = 1;
		mine.billingCode = "002";
		mine.description = "Raytheon Bombs,slow the car down behind you!";
		items.put(mine.name, mine);
		iconIds.put(mine.name, iconResIds[1]);


		PayItem speedUp = new PayItem();
		speedUp.name = "SpeedUp";
		speedUp.durationMs = 500000;
		speedUp.price = 200;
		speedUp.maxCount = 1;
		speedUp.billingCode = "003";
		speedUp.description = "Instant Acceleration，crazy speed!";
		items.put(speedUp.name, speedUp);
		iconIds.put(speedUp.name, iconResIds[2]);

		PayItem gold = new PayItem();
		gold.name = "Gold";
		gold.price = 600;
		// This item grants 6000000 gold for a price of 600; Gold4Yuan later grants 4000000 for
		// 400.
		gold.gold = 6000000;
		gold.billingCode = "004";
		gold.description = "600万金币";
		items.put(gold.name, gold);
		iconIds.put(gold.name, iconResIds[3]);

		PayItem car2 = new PayItem();
		car2.name = "Car_2";
		car2.price = 1000;
		// 10880000 ms is 10880 seconds, a little over three hours.
		car2.durationMs = 10880000;
		car2.billingCode = "005";
		car2.description = "Lamborghini";
		items.put(car2.name, car2);
		iconIds.put(car2.name, iconResIds[4]);

		PayItem car3 = new PayItem();
		car3.name = "Car_3";
		car3.price = 600;
		car3.durationMs = 6880000;
		car3.billingCode = "006";
		car3.description = "Audi";
		items.put(car3.name, car3);
		iconIds.put(car3.name, iconResIds[5]);

		PayItem car4 = new PayItem();
		car4.name = "Car_4";
		car4.price = 1600;
		car4.durationMs = 38880000;
		car4.billingCode = "007";
		car4.description = "Bugatti Veyron";
		items.put(car4.name, car4);
		iconIds.put(car4.name, iconResIds[6]);


		PayItem enhanceCar1 = new PayItem();
		// Lookups must use this exact key string, since items and iconIds match names exactly.
		enhanceCar1.name = "EnchanceCar_1";
		enhanceCar1.price = 400;
		enhanceCar1.billingCode = "008";
		enhanceCar1.description = "Enhanced Porsche";
		items.put(enhanceCar1.name, enhanceCar1);
		iconIds.put(enhanceCar1.name, iconResIds[7]);

		PayItem enhanceCar2 = new PayItem();
		enhanceCar2.name = "EnchanceCar_2";
		enhanceCar2.price = 600;
		enhanceCar2.billingCode = "009";
		enhanceCar2.description = "Enhanced Lamborghini";
		items.put(enhanceCar2.name, enhanceCar2);
		iconIds.put(enhanceCar2.name, iconResIds[8]);


		PayItem enhanceCar3 = new PayItem();
		enhanceCar3.name = "EnchanceCar_3";
		enhanceCar3.price = 400;
		enhanceCar3.billingCode = "010";
		enhanceCar3.description = "Enhanced Audi";
		items.put(enhanceCar3.name, enhanceCar3);
		iconIds.put(enhanceCar3.name, iconResIds[9]);


		PayItem enhanceCar4 = new PayItem();
		enhanceCar4.name = "EnchanceCar_4";
		enhanceCar4.price = 800;
		enhanceCar4.billingCode = "011";
		enhanceCar4.description = "Enhanced Bugatti";
		items.put(enhanceCar4.name, enhanceCar4);
		iconIds.put(enhanceCar4.name, iconResIds[10]);


		PayItem map = new PayItem();
		map.name = "Map";
		map.price = 600;
		map.billingCode = "012";
		map.description = "Unlock all the tracks";
		items.put(map.name, map);
		iconIds.put(map.name, iconResIds[11]);

		PayItem addSpeed = new PayItem();
		addSpeed.name = "AddSpeed";
		addSpeed.price = 200;
		addSpeed.billingCode = "013";
		addSpeed.description = "Nitro Booster";
		items.put(addSpeed.name, addSpeed);
		iconIds.put(addSpeed.name, iconResIds[12]);


		PayItem addTime = new PayItem();
		addTime.name = "AddTime";
		addTime.billingCode = "014";
		addTime.maxCount=1;
		addTime.price = 200;
		addTime.description = "Overtime Item";
		items.put(addTime.name, addTime);
		iconIds.put(addTime.name, iconResIds[13]);


		PayItem doublePrize = new PayItem();
		doublePrize.name = "DoublePrize";
		doublePrize.billingCode = "015";
		doublePrize.maxCount=1;
		doublePrize.price = 200;
		doublePrize.description = "Double COINS";
		items.put(doublePrize.name, doublePrize);
		iconIds.put(doublePrize.name, iconResIds[14]);


		PayItem autoEatGold = new PayItem();
		autoEatGold.name = "AutoEatGold";
		autoEatGold.billingCode = "016";
		autoEatGold.maxCount=1;
		autoEatGold.price = 200;
		autoEatGold.description = "U-Magnet";
		items.put(autoEatGold.name, autoEatGold);
		iconIds.put(autoEatGold.name, iconResIds[15]);


		PayItem goldRaceTicket = new PayItem();
		goldRaceTicket.name = "GoldRaceTicket";
		goldRaceTicket.billingCode = "017";
		goldRaceTicket.maxCount=1;
		goldRaceTicket.price = 200;
		goldRaceTicket.description = "Gold Track Ticket";
		items.put(goldRaceTicket.name, goldRaceTicket);
		iconIds.put(goldRaceTicket.name, iconResIds[16]);


		PayItem gold4Yuan = new PayItem();
		gold4Yuan.name = "Gold4Yuan";
		gold4Yuan.price = 400;
		gold4Yuan.gold = 4000000;
		gold4Yuan.billingCode = "018";
		gold4Yuan.description = "300 million Gold";
		items.put(gold4Yuan.name, gold4Yuan);
		iconIds.put(gold4Yuan.name, iconResIds[17]);

	}


	@Override
	public PayItem findItem(String itemName) {
		// Returns null for a name that was never added in initItems.
		return items.get(itemName);
	}

	@Override
	public int getIconRes(String itemName) {
		// The map yields an Integer that is unboxed to int, so an unknown name throws
		// NullPointerException rather than returning a default.
		return iconIds.get(itemName);
	}

	@Override
	protected void doPay(String orderId, String name, int type, int price, String
			billingCode, String description, boolean isPause, final PayResultHandler handler) {
		// Keeps a second purchase from starting while the flag is set, even if it is for a
		// different item.
		if (payStarted) {
			return;
		}
		payStarted = true;
		System.out.println("doPay -------- needPause = " + isPause);
		// The game is paused only when isPause is set.
		if(isPause) {
			GameBridge.pauseGame();
		}

	}


	@Override
	protected void initChannel(Context context) {
	}



}
