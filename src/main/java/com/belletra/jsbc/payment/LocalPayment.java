/*
 * Free-play implementation of BasePayment. The constructor fills a fixed catalog of PayItems and a
 * parallel name-to-icon map, which findItem and getIconRes read. doPay grants the purchase
 * immediately without any charge. Each grant pauses and resumes the game, marks the order paid,
 * calls the handler and then reports a charge event.
 */
package com.belletra.jsbc.payment;

import android.app.Activity;
import android.content.Context;

import com.databoxgamelabs.Car.Racing.R;
import com.belletra.jsbc.bridge.GameBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 免费游戏
 *
 */
class LocalPayment extends BasePayment {
    /**
     * Set only while doPay runs, to turn away a nested doPay during that window; it is cleared
     * before h.onSuccess, so a doPay started from the success callback still proceeds.
     */
    private boolean inProgress = false;
    private Map<String, PayItem> items = new HashMap<String, PayItem>();
    /**
     * Name to drawable id, filled alongside items with the same keys.
     */
    private Map<String, Integer> icons = new HashMap<String, Integer>();
    /**
     * Ordered so that each entry in initItems takes the next index, 0 for Missile through 16 for
     * GoldRaceTicket; reordering this array changes which icon each item shows.
     */
    private Integer[] iconIds = { R.drawable.buy_pop_lxfd, R.drawable.buy_pop_pllb, R.drawable.buy_pop_fcdc,
		R.drawable.buy_pop_money, R.drawable.buy_pop_lbjn, R.drawable.buy_pop_bmw, R.drawable.buy_pop_bjdwl,
		R.drawable.streng_pop_dhf, R.drawable.streng_pop_lbjn, R.drawable.streng_pop_bmw, R.drawable.streng_pop_bjdwl,
		R.drawable.buy_pop_map, R.drawable.buy_pop_ykqyd, R.drawable.buy_pop_xgy, R.drawable.buy_pop_qsq, R.drawable.buy_pop_sjsd,
		R.drawable.buy_pop_hjsd };
    LocalPayment(Activity activity) {
    	super(activity);
    	this.activity = activity;
    	initItems();
    }

    @Override
    public PayType getPayType() {
        return PayType.NO_PAY;
    }
    
    /**
     * Every entry is stored under a key equal to its name, which is what requestPay and
     * showPayDialog pass in. Fields left unset keep the PayItem defaults, such as maxCount 10 and
     * gold 0.
     */
    private void initItems() {
        PayItem missile = new PayItem();
        missile.name = "Missile";
        // 1000 * 60 * 10 = 600000 ms, ten minutes.
        missile.durationMs = 1000 * 60 * 10;
        missile.price = 200;
        missile.maxCount = 1;
        missile.billingCode = "130827009559";
        missile.description = "Super Missles，Attack the car ahead you!";
        items.put("Missile", missile);
        icons.put("Missile", iconIds[0]);

        PayItem mine = new PayItem();
        mine.name = "Mine";
        mine.durationMs = 1000 * 60 * 10;
        mine.price = 200;
        mine.maxCount = 1;
        mine.billingCode = "130827009560";
        mine.description = "Raytheon Bombs,slow the car down behind you!";
        items.put("Mine", mine);
        icons.put("Mine", iconIds[1]);

        PayItem speedUp = new PayItem();
        speedUp.name = "SpeedUp";
        speedUp.durationMs = 500000;
        speedUp.price = 200;
        speedUp.maxCount = 1;
        speedUp.billingCode = "130827009558";
        speedUp.description = "Instant Acceleration，crazy speed！";
        items.put("SpeedUp", speedUp);
        icons.put("SpeedUp", iconIds[2]);

        PayItem gold = new PayItem();
        gold.name = "Gold";
        gold.price = 600;
        // Only this entry sets gold; requestPay reports it as giveGold only when the billing code
        // is exactly "Gold".
        gold.gold = 6000000;
        gold.billingCode = "130628006426";
        gold.description = "600 million Gold";
        items.put("Gold", gold);
        icons.put("Gold", iconIds[3]);

        PayItem car2 = new PayItem();
        car2.name = "Car_2";
        car2.price = 1000;
        car2.durationMs = 10880000;
        car2.billingCode = "130628006429";
        car2.description = "Lamborghini";
        items.put("Car_2", car2);
        icons.put("Car_2", iconIds[4]);

        PayItem car3 = new PayItem();
        car3.name = "Car_3";
        car3.price = 600;
        car3.durationMs = 6880000;
        car3.billingCode = "130628006428";
        car3.description = "Audi";
        items.put("Car_3", car3);
        icons.put("Car_3", iconIds[5]);

        PayItem car4 = new PayItem();
        car4.name = "Car_4";
        car4.price = 1600;
        car4.durationMs = 38880000;
        car4.billingCode = "130628006430";
        car4.description = "Bugatti Veyron";
        items.put("Car_4", car4);
        icons.put("Car_4", iconIds[6]);
        
        PayItem enhanceCar1 = new PayItem();
        enhanceCar1.name = "EnchanceCar_1";
        enhanceCar1.price = 400;
        enhanceCar1.billingCode = "130628006436";
        enhanceCar1.description = "Enhanced Porsche";
        items.put("EnchanceCar_1", enhanceCar1);
        icons.put("EnchanceCar_1", iconIds[7]);

        PayItem enhanceCar2 = new PayItem();
        enhanceCar2.name = "EnchanceCar_2";
        enhanceCar2.price = 600;
        enhanceCar2.billingCode = "130827009551";
        enhanceCar2.description = "Enhanced Lamborghini";
        items.put("EnchanceCar_2", enhanceCar2);
        icons.put("EnchanceCar_2", iconIds[8]);
        
        PayItem enhanceCar3 = new PayItem();
        enhanceCar3.name = "EnchanceCar_3";
        enhanceCar3.price = 400;
        enhanceCar3.billingCode = "130827009550";
        enhanceCar3.description = "Enhanced Audi";
        items.put("EnchanceCar_3", enhanceCar3);
        icons.put("EnchanceCar_3", iconIds[9]);
        
        PayItem enhanceCar4 = new PayItem();
        enhanceCar4.name = "EnchanceCar_4";
        enhanceCar4.price = 800;
        enhanceCar4.billingCode = "130827009552";
        enhanceCar4.description = "Enhanced Bugatti";
        items.put("EnchanceCar_4", enhanceCar4);
        icons.put("EnchanceCar_4", iconIds[10]);
        
        PayItem map = new PayItem();
        map.name = "Map";
        map.price = 600;
        map.billingCode = "130827009566";
        map.description = "Unlock all the tracks";
        items.put("Map", map);
        icons.put("Map", iconIds[11]);
        
        PayItem addSpeed = new PayItem();
        addSpeed.name = "AddSpeed";
        addSpeed.price = 200;
        addSpeed.billingCode = "130827009557";
        addSpeed.description = "Nitro Booster";
        items.put("AddSpeed", addSpeed);
        icons.put("AddSpeed", iconIds[12]);
        
        PayItem addTime = new PayItem();
        addTime.name = "AddTime";
        addTime.billingCode = "130827009556";
        addTime.maxCount = 1;
        addTime.price = 200;
        addTime.description = "Overtime Item";
        items.put("AddTime", addTime);
        icons.put("AddTime", iconIds[13]);
        
        PayItem doublePrize = new PayItem();
        doublePrize.name = "DoublePrize";
        doublePrize.billingCode = "130827009555";
        doublePrize.maxCount = 1;
        doublePrize.price = 200;
        doublePrize.description = "Double COINS";
        items.put("DoublePrize", doublePrize);
        icons.put("DoublePrize", iconIds[14]);
        
        PayItem autoEatGold = new PayItem();
        autoEatGold.name = "AutoEatGold";
        autoEatGold.billingCode = "130827009554";
        autoEatGold.maxCount = 1;
        autoEatGold.price = 200;
        autoEatGold.description = "U-Magnet";
        items.put("AutoEatGold", autoEatGold);
        icons.put("AutoEatGold", iconIds[15]);
        
        PayItem goldRaceTicket = new PayItem();
        goldRaceTicket.name = "GoldRaceTicket";
        goldRaceTicket.billingCode = "130827009553";
        goldRaceTicket.maxCount = 1;
        goldRaceTicket.price = 200;
        goldRaceTicket.description = "Gold Track Ticket";
        items.put("GoldRaceTicket", goldRaceTicket);
        icons.put("GoldRaceTicket", iconIds[16]);
    }
	
    @Override
    public PayItem findItem(String name) {
        // Returns null for unknown names, which requestPay treats as an instant success.
        return items.get(name);
    }

    @Override
    public int getIconRes(String name) {
        // Only names registered in initItems have an icon; for any other name icons.get returns
        // null and the unboxing throws.
        return icons.get(name).intValue();
    }

    @Override
    protected void initChannel(Context context) {
    	// do nothing
    }

	/**
	 * 请求付费
	 */
	@Override
	protected void doPay(String orderId, final String name, final int type, final int price, final String billingCode, final String description, final boolean isPause,
			final PayResultHandler h) {
	        // A call made while inProgress is set returns without calling h at all.
	        if (!inProgress) {
	            inProgress = true;
	            System.out.println("doPay -------- needPause = "+isPause);
	            // Pause and resume run back to back, so with isPause true the game is paused only
	            // for these few statements.
	            if(isPause)GameBridge.pauseGame();
	            System.out.println("onSuccess -------- ");
	            inProgress = false;
				GameBridge.resumeGame();
	            // The order is marked paid before the handler runs. The charge event is then
	            // reported with "free" as the order id, count 1 and price / 100, so 200 gives 2.0.
	            this.recordRmbPayment(orderId, name, price);
	            h.onSuccess();
	            reportCharge("free", billingCode, name, "YOUR_PAY_POINT_ID", 1, price/100);
	        }
	}
}
