/*
 * Central payment gate for the game's purchase flows. init picks one concrete subclass from
 * PayConfig.payType and keeps it as a process-wide singleton, which getInstance returns.
 * requestPay and requestPayPaused throttle taps, look up the PayItem through the subclass's
 * findItem and report the order. They then either succeed at once (free item, unknown item, or
 * charging disabled) or open the confirmation popup. The popup's buttons report cancel or
 * no-operator results to the PayResultHandler, or forward the item name to the screen that runs
 * the purchase. All requests share lastPayTime and the single dialog field, so only one popup
 * exists at a time.
 */
package com.belletra.jsbc.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.databoxgamelabs.Car.Racing.R;
import com.databoxgamelabs.Car.Racing.RaceActivity;
import com.belletra.f3d.debug.DebugLog;
import com.belletra.f3d.debug.DialogHelper;
import com.belletra.jsbc.config.PayConfig;
import com.belletra.jsbc.payment.analytics.AnalyticsManager;
import com.belletra.jsbc.payment.analytics.OrderReporter;
import com.belletra.jsbc.bridge.GameBridge;
import com.belletra.jsbc.platform.SdkInfo;
import com.belletra.jsbc.stats.GameLog;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.streng.CarStreng;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

public abstract class BasePayment {
	
    @SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
    /**
     * Plain data record for one purchasable entry; subclasses fill it, and findItem returns it by
     * name.
     */
    public static class PayItem {
    	public String name = null;
    	/** 计费代码**/
    	public String billingCode = null;
    	public int type = 0;
    	public int durationMs = 0;
    	/**
    	 * requestPay treats 0 or less as free; value reports use price / 100 with integer
    	 * division, so 200 gives 2 and 250 also gives 2.
    	 */
    	public int price = 0;
    	public int maxCount = 10;
    	/**计费ID对应的金币数*/
    	public int gold = 0;
    	public String description = null;		
	}
    
    /**
     * Set once by createInstance; getInstance throws until init has run.
     */
    private static BasePayment instance;
    
    /**
     * System.nanoTime of the last accepted pay request; 0 means none yet, which lets the very
     * first request through without a check.
     */
    private long lastPayTime = 0;
    
    /**
     * The one popup owned by this instance; showPayDialog builds a new one only when this is null
     * or no longer showing.
     */
    protected AlertDialog dialog;
    
    /**支付类型*/
    public enum PayType {
    	/**免费*/
    	NO_PAY, 
    	
    	/**游戏基地*/
    	GAME_BASE
    }
    
    /**
     * Context for toasts, dialogs and resources; attach replaces it when the hosting activity
     * changes.
     */
    protected Activity activity;
    
    /**
     * 构造函数
     */
    BasePayment(Activity activity) {
    	this.activity = activity;
    }
    
    /**
     * 创建支付工具，如果已经创建，则不再创建
     */
    public static void init(Activity activity) {
        // Later calls are ignored, even with a different activity; attach switches the activity of
        // the existing instance.
        if (instance == null)
            createInstance(activity);
    }
    
    public static BasePayment getInstance() {
        if (instance == null)
            throw new RuntimeException("should call BasePayment.init() first!");

        return instance;
    }
    
    private static void createInstance(Activity activity) {
    	// The default branch only runs if PayType gains a value not handled here.
    	switch (PayConfig.payType) {
    	case NO_PAY:
    		instance = new LocalPayment(activity);
    		break;
    	case GAME_BASE:
    		instance = new GameItemPayment(activity);
    		break;
		default:
			throw new RuntimeException("Worng Payment：" + PayConfig.payType);
    	}
    	
        DialogHelper.notNull(instance);
    }
    
    /**
     * 请求付费
     * @param name 付费条目名称
     * @param h 支付结果处理器
     */
    public final void requestPay(String name, PayResultHandler h) {
        // 两次请求间隔不足2秒则忽略
        if (lastPayTime == 0)
            lastPayTime = System.nanoTime();
        else {
            // Requests closer than 2,000,000,000 ns (2 s) to the last accepted one are dropped
            // with a toast, and a dropped request does not move lastPayTime. Example: accepted at
            // 0 s, a tap at 1.5 s is dropped, and a tap at 2.1 s passes and becomes the new
            // reference.
            long now = System.nanoTime();
            DebugLog.log("pay inter: " + (now - lastPayTime));
            if (now - lastPayTime < 2000000000L) {
                Toast.makeText(activity, "Click too frequent，please try later.", Toast.LENGTH_SHORT).show();
                return;
            }
            lastPayTime = now;
        }
        // A null item (a name unknown to findItem) and a price of 0 or less both end in
        // h.onSuccess without any order being reported.
        PayItem item = findItem(name);
        if (item != null) {
            if (item.price > 0) {
            	int giveGold = 0;
                // giveGold stays 0 unless the billing code is exactly "Gold"; it only goes to the
                // logs and the order report.
                if (item.billingCode.equals("Gold"))
                    giveGold = item.gold;
                String orderId = OrderReporter.buildOrderId(item.billingCode);
                PayType payType = getPayType();
                DebugLog.log("---------------------------------------");
                DebugLog.log("pay request, orderId: " + orderId);
                DebugLog.log("pay request, price rmb: " + item.price);
                DebugLog.log("pay request, currency type: CNY");
                DebugLog.log("pay request, give gold: " + giveGold);
                DebugLog.log("pay request, sdk type: " + payType);
                DebugLog.log("---------------------------------------");
                // The order is reported before the charge path is chosen, so every paid-item
                // request gets an order record even if the user later cancels.
                AnalyticsManager.orderReporter.reportOrder(orderId, item.name, item.price, "CNY", giveGold, payType + "");
                // With charging disabled the request succeeds at once and is recorded as paid, the
                // same reporting that recordRmbPayment performs.
                if (!PayConfig.chargeEnabled) {
                    h.onSuccess();
                    AnalyticsManager.orderReporter.reportOrderPaid(orderId);
                    AnalyticsManager.valueReporter.reportValue("RMB-" + item.name, 1, item.price / 100);
                } else {
                	GameLog.onEvent("Charge");
                	// Both current pay types go through the confirmation popup with isPause true;
                	// doPay on the singleton is only reached for other pay types.
                	if (payType == PayType.NO_PAY || payType == PayType.GAME_BASE)
                		showPayDialog(orderId, item.name, item.type, item.price, item.billingCode, item.description,  true, h);
                	else
                		instance.doPay(orderId, item.name, item.type, item.price, item.billingCode, item.description, true, h);
                }
            } else {
                h.onSuccess();
            }
        } else {
            h.onSuccess();
        }
    }
    
    /**
     * 请求付费
     * @param name 付费条目名称
     * @param h 支付结果处理器
     */
    public final void requestPayPaused(String name, PayResultHandler h) {
        // 两次请求间隔不足2秒则忽略
        if (lastPayTime == 0)
            lastPayTime = System.nanoTime();
        else {
            // Same throttle, lookup and reporting as requestPay, sharing lastPayTime with it, so
            // an accepted tap on either method blocks both for 2 s.
            long now = System.nanoTime();
            DebugLog.log("pay inter: " + (now - lastPayTime));
            if (now - lastPayTime < 2000000000L) {
                Toast.makeText(activity, "Click too frequent，please try later.", Toast.LENGTH_SHORT).show();
                return;
            }
            lastPayTime = now;
        }
        PayItem item = findItem(name);
        if (item != null) {
            if (item.price > 0) {
            	int giveGold = 0;
                if (item.billingCode.equals("Gold"))
                    giveGold = item.gold;
                String orderId = OrderReporter.buildOrderId(item.billingCode);
                PayType payType = getPayType();
                DebugLog.log("---------------------------------------");
                DebugLog.log("pay request, orderId: " + orderId);
                DebugLog.log("pay request, price rmb: " + item.price);
                DebugLog.log("pay request, currency type: CNY");
                DebugLog.log("pay request, give gold: " + giveGold);
                DebugLog.log("pay request, sdk type: " + payType);
                DebugLog.log("---------------------------------------");
                AnalyticsManager.orderReporter.reportOrder(orderId, item.name, item.price, "CNY", giveGold, payType + "");
                if (!PayConfig.chargeEnabled) {
                    h.onSuccess();
                    AnalyticsManager.orderReporter.reportOrderPaid(orderId);
                    AnalyticsManager.valueReporter.reportValue("RMB-" + item.name, 1, item.price / 100);
                } else {
                	GameLog.onEvent("Charge");
            		// Unlike requestPay, this variant pauses the game itself before charging and
            		// passes isPause false downstream.
            		GameBridge.pauseGame();
                	if (payType == PayType.NO_PAY || payType == PayType.GAME_BASE)
                		showPayDialog(orderId, item.name, item.type, item.price, item.billingCode, item.description, false, h);
                	else
                		instance.doPay(orderId, item.name, item.type, item.price, item.billingCode, item.description, false, h);
                }
            } else {
                h.onSuccess();
            }
        } else {
            h.onSuccess();
        }
    }
    
    /**
     * 执行支付
     * @param h 支付结果处理器
     */
    protected abstract void doPay(final String orderId, final String name, final int type, final int price, final String billingCode, final String description, final boolean isPause, final PayResultHandler h);
    
    /**
     * 初始化支付渠道，由子类实现
     * @param context
     */
    protected abstract void initChannel(Context context);
    
    /**
     * 上报支付
     */
    protected final void reportCharge(String orderId, String billingCode, String name, String payPointNum, int payCnt, double amount) {
            // Maps the pay type to the label sent with the game event; the default label embeds
            // the unexpected type.
            String chargeType = null;
            switch (getPayType()) {
            case NO_PAY:
            	chargeType = "免费计费";
            	break;
            case GAME_BASE:
            	chargeType = "游戏基地计费";
            	break;
            default:
            	chargeType = "Unknow charge type：" + getPayType();
            	break;
            }
            AnalyticsManager.gameEventReporter.reportGameEvent(name, billingCode, orderId, payPointNum, chargeType, payCnt, amount);
    }
    
    /**
     * 记录支付
     */
    public final void recordCharge(String orderId, int totalCount, double totalMoney, PausablePayHandler h) {
    	// On success the totals go to the value reporter before h is notified; on failure result
    	// code 7 is shown in the activity instead.
    	if (h.isSuccess()) {
    		AnalyticsManager.valueReporter.reportValue(orderId, totalCount, totalMoney);
    		h.onSuccess();
    	}
    	else
    		h.showPurchaseResult(activity, 7);
    }
    
    /**
     * 获取支付类型
     * @return 支付类型
     */
    public abstract PayType getPayType();
    
	/**
	 * The new host activity is stored first, so onAttach and any later toast or dialog use it.
	 */
	public void attach(Activity activity) {
		this.activity = activity;
		onAttach(activity);
	}
	
	/**
	 * Hook for subclasses; empty here.
	 */
	protected void onAttach(Activity activity) {
	}
	
	/**
	 * Delegates channel setup to the subclass through initChannel.
	 */
	public void initialize(Context context) {
		initChannel(context);
	}
	
    /**
     * The base lookup knows no items, so requestPay treats every name as free unless a subclass
     * overrides this.
     */
    public PayItem findItem(String name) {
        return null;
    }
    
    /**
     * The base returns 0 as the icon resource; showPayDialog passes this straight to getDrawable,
     * so subclasses that show the popup override it.
     */
    public int getIconRes(String name) {
        return 0;
    }
    
    /**
     * 记录支付成功
     * @param orderId
     * @param name
     * @param price
     */
    protected final void recordRmbPayment(String orderId, String name, int price) {
    	// Marks the order paid and reports one unit of value "RMB-" + name at price / 100; for
    	// example, price 600 gives 6.
    	AnalyticsManager.orderReporter.reportOrderPaid(orderId);
        AnalyticsManager.valueReporter.reportValue("RMB-" + name, 1, price / 100);
    }
    
    @SuppressLint("NewApi")
	protected void showPayDialog(final String orderId, final String name, final int type, final int price, final String itemBillingCode, final String description, final boolean isPause, final PayResultHandler handler) {
    	// Prevents stacking a second popup while one is visible; a repeat call in that time does
    	// nothing and never calls the handler.
    	if (dialog == null || !dialog.isShowing()) {
        	dialog = new AlertDialog.Builder(activity, R.style.fullscreen_dialog).create();
        	dialog.setCanceledOnTouchOutside(false);
        	// Neither outside touches nor the back key close it, so one of the two buttons always
        	// decides the outcome.
        	dialog.setCancelable(false);
        	dialog.show();
        	Window window = dialog.getWindow();
        	// The custom layout is set on the window after show(), and the icon and button views
        	// are then looked up from that window.
        	window.setContentView(R.layout.dialog_pay_pop);
        	ImageView purchaseIconImage = (ImageView) window.findViewById(R.id.buy_img);
        	ImageButton positiveButton = (ImageButton) window.findViewById(R.id.store_positiveButton);
        	ImageButton negativeButton = (ImageButton) window.findViewById(R.id.store_negativeButton);
    		purchaseIconImage.setBackgroundDrawable(activity.getResources().getDrawable(this.getIconRes(name)));

    		// Cancel closes the popup, resumes the game and reports result code 4 to the handler.
    		negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                	BasePayment.this.setDialogShowing(true);
                    GameBridge.resumeGame();
                    handler.showPurchaseResult(activity, 4);
                }
            });
    		
    		positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                	// When SdkInfo reports the operator "NONE", the purchase is refused with
                	// result code 8 and the game resumes. Otherwise the popup is closed and the
                	// name is forwarded with code 98 to a screen's purchase entry point.
                	if("NONE".equals( SdkInfo.getOperator(activity))) {
                		BasePayment.this.setDialogShowing(true);
                    	GameBridge.resumeGame();
                    	handler.showPurchaseResult(activity, 8);
                	} else {
                		BasePayment.this.setDialogShowing(true);
                		if (isPause) {
                			// Branches are tried in order and the first substring match wins:
                			// "EnchanceCar_2" goes to CarStreng and "Car_3" to SelectCar. A name
                			// matching none closes the popup with nothing started and the handler
                			// not called.
                			if (name.contains("Gold")) {
                    			Store.instance.startBillingPurchase(98, name);
                    		} else if (name.contains("EnchanceCar")) {
                    			CarStreng.instance.startPurchase(98, name);
                    		} else if (name.contains("GoldRaceTicket") ||
                    				name.contains("Map")) {
                    			SelectMap.instance.launchPurchase(98, name);
                    		} else if (name.contains("Car_")) {
                    			SelectCar.instance.startPurchase(98, name);
                    		} else if (name.contains("SpeedUp") || name.contains("Mine") ||
                    				name.contains("Missile")) {
                    			RaceActivity.instance.purchaseProduct(98, name);
                    		} else if (name.contains("AutoEatGold") || name.contains("DoublePrize") ||
                    				name.contains("AddSpeed") || name.contains("AddTime")) {
                    			RaceActivity.instance.purchaseProduct(98, name);
                    		}
                		} else {
                			if (name.contains("Gold")) {
                    			Store.instance.startBillingPurchase(98, name);
                    		} else if (name.contains("EnchanceCar")) {
                    			CarStreng.instance.startPurchase(98, name);
                    		} else if (name.contains("GoldRaceTicket") ||
                    				name.contains("Map")) {
                    			SelectMap.instance.launchPurchase(98, name);
                    		} else if (name.contains("Car_")) {
                    			SelectCar.instance.startPurchase(98, name);
                    		} else if (name.contains("SpeedUp") || name.contains("Mine") ||
                    				name.contains("Missile")) {
                    			RaceActivity.instance.purchaseProduct(98, name);
                    		} else if (name.contains("AutoEatGold") || name.contains("DoublePrize") ||
                    				name.contains("AddSpeed") || name.contains("AddTime")) {
                    			RaceActivity.instance.purchaseProduct(98, name);
                    		}
                		}
                	}
                }
            });
    	}
    }
    
    /**
     * Writes mShowing, the field declared on the dialog class's superclass, by reflection and then
     * dismisses. A reflection failure (no such field, access refused) is only printed, and dismiss
     * still runs. Every caller in this class passes true.
     */
    protected void setDialogShowing(boolean showing) {
		if (dialog != null) {
	        try {  
	              Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");  
	              field.setAccessible(true);  
	              // 通过反射改写对话框的mShowing字段
	              field.set(dialog, showing);  
	        } catch (Exception e) {  
	              e.printStackTrace();  
	    	}  
	        dialog.dismiss();  
		}
    }
}
