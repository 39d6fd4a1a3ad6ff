/*
 * Runs the store screen, where the player spends in-game gold on three item types and buys more
 * gold through payments. Tapping one of the first three tiles opens a quantity dialog. Its running
 * total is kept in the shared price field, and confirming hands the order to
 * BasePayment.recordCharge, whose handler either applies the purchase or starts a gold payment.
 * Gold payments and billing callbacks add gold to GameData, persist it with CarData.save, then
 * redraw the counter on the UI thread. The billing helper is created in onCreate, gets activity
 * results, and is disposed in onDestroy, while CarData.returning tells onPause whether to keep the
 * music playing.
 */
package com.belletra.jsbc.view2d.store;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;
import com.billing.util.Purchase;
import com.databoxgamelabs.Car.Racing.BaseActivity;
import com.databoxgamelabs.Car.Racing.R;
import com.belletra.f3d.audio.MusicPlayer;
import com.belletra.f3d.debug.DebugLog;
import com.belletra.jsbc.payment.BasePayment;
import com.belletra.jsbc.payment.PausablePayHandler;
import com.belletra.jsbc.payment.PayResultHandler;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.dialog.PurchaseFeedback;
import com.belletra.jsbc.view2d.dialog.StoreDialog;
import com.belletra.jsbc.view2d.hud.GameHudRenderer;

/**
 * 商城页
 */
public class Store extends BaseActivity { // 商城页
	/**
	 * Set in onCreate and used as the activity for launchPurchaseFlow and as the Toast context in
	 * the consume callback; each new Store overwrites it.
	 */
	public static Store instance;
	/**
	 * Replaced from a string resource in onCreate before the billing helper is built.
	 */
	private static String billingKey = "YOUR_BILLING_PUBLIC_KEY";
	private static int itemLimit = 20;
	/**
	 * The field initializer runs during construction, so this always refers to this activity.
	 */
	private Context context = this;
	private String [] popstarItemNames = new String[]{
			"popstar_0",
			"popstar_1",
			"popstar_2",
			"popstar_3",
			"popstar_4",
			"popstar_5",
			"popstar_6",
			"popstar_7",
			"popstar_8",
			"popstar_9",
			"popstar_10",
			"popstar_11",
			"popstar_12",
			"popstar_13",
			"popstar_14",
			"popstar_15",
			"popstar_16",
			"popstar_17",
			"popstar_18",
			"popstar_19",
			"popstar_20",
	};
	private boolean isBuying = false;
	private  boolean isConsuming = false;
	private int selectedIndex = 0;
	private int lastIndex = 0;
	/**
	 * Tile currently drawn as selected; highlightStoreItem restores its normal background before
	 * marking another one.
	 */
	private View selectedView;
	/**
	 * Gold total of the open item dialog, written by refreshStoreTotal and changeItemQuantity and
	 * read by isSuccess and applyItemPurchase; one field serves every dialog, so the last written
	 * value wins.
	 */
	private int price;
	private BillingHelper billingHelper;

    /**
     * The next button acts like back; onCreate also hides it.
     */
    @Override
    public void next(View source){
    	back();
    }
    /**
     * Already on the store screen, so the store button does nothing.
     */
    @Override
    public void store(View source){
    	
    }
    @Override
    public void back(View source){
    	back();
    }
    @Override
    public void onBackPressed(){
		back();
    }

    /**
     * On regaining focus, restarts the music if it stopped and clears returning, so a later
     * onPause from leaving the app pauses the music again.
     */
    @Override
	public void onWindowFocusChanged(boolean hasFocus){
		if(hasFocus){
			if(!MusicPlayer.getInstance().isPlaying()){
				MusicPlayer.getInstance().start();
			}
			CarData.returning=false;
			
		}
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.store_activity);
		
		
		// Draws the saved gold amount as soon as the layout exists.
		refreshGoldDisplay();
		instance = this;
		View nextBtn = findViewById (R.id.next);
		if(nextBtn != null){
			nextBtn.setVisibility(View.GONE);
		}
		ViewGroup storeOne = (ViewGroup) findViewById(R.id.store_one);
		ViewGroup storeTwo = (ViewGroup) findViewById(R.id.store_two);
		ViewGroup storeThree = (ViewGroup) findViewById(R.id.store_three);
		ViewGroup storeFour = (ViewGroup) findViewById(R.id.store_four);
		// The first three tiles open the dialog for item types 0 to 2; the fourth starts a gold
		// payment instead.
		storeOne.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				showItemDialog(0);
				highlightStoreItem(0);
			}
		});
		storeTwo.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				showItemDialog(1);
				highlightStoreItem(1);
			}
		});
		storeThree.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				showItemDialog(2);
				highlightStoreItem(2);
			}
		});
		storeFour.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				buyGoldPack();
				highlightStoreItem(3);
			}
		});
		// The key must be read before the helper is constructed, because the helper receives it in
		// its constructor.
		billingKey = getResources().getString(R.string.bill_key );
		 billingHelper = new BillingHelper(context,billingKey);

		// Activity 中初始化
		billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				if (!result.isSuccess()) {
					Log.d("Plane", "Problem setting up In-app Billing: " + result);
				}

				// Setup can finish after onDestroy has set the helper to null, so the callback
				// stops there.
				if(billingHelper == null) return;
				if(result.isSuccess()) {
					Log.d("Plane", "In-app Billing is set up OK");
					Log.d("Plane", "Setup successful. Querying inventory.");
				}
			}
		});
		
		
		
	}
	
    @Override
	protected void onPause(){//中途暂停
		DebugLog.log("main activity on pause");
		Log.i("msg", "onPause()");
		
		// back() sets returning first, so music keeps playing across a deliberate exit and pauses
		// only otherwise.
		if(!CarData.returning){//暂停声音
			MusicPlayer.getInstance().pause();
		}
		super.onPause();
	}
	@Override
    protected void onResume(){
    	DebugLog.log("main activity on resume");
    	 Log.i("msg", "onResume()");
    	super.onResume();
    }
    /**
     * Maps type 0 to speed-ups, 1 to missiles and 2 to mines; for example, type 1 with count 3
     * adds 3 missiles, and any other type throws.
     */
    private void addItemCount(int type, int count) {
    	switch (type) {
		case 0:
			GameData.setSpeedUpCount(GameData.getSpeedUpCount() + count);
			break;
		case 1:
			GameData.setMissileCount(GameData.getMissileCount() + count);
			break;
		case 2:
			GameData.setMineCount(GameData.getMineCount() + count);
			break;
		default:
			throw new RuntimeException("错误的道具类型: " + type);		
		}
    }

	/**
	 * Setting returning before finish makes the onPause that follows leave the music running.
	 */
	private void back() {
		CarData.returning = true;
		finish();
	}

	/**
	 * Pays for the "Gold" entry and, on success, adds that entry's gold and saves; if the entry is
	 * missing, gold is unchanged. The refresh and toast are posted to the decor view so they run
	 * on the UI thread whichever thread calls onSuccess.
	 */
	private void buyGold() {
		BasePayment.getInstance().requestPay("Gold", new PayResultHandler() {
			@Override
			public void onSuccess() {
				BasePayment.PayItem item = BasePayment.getInstance().findItem("Gold");
				if(item != null)
				{
					GameData.setGold(GameData.getGold() + item.gold);
					CarData.save(getApplicationContext());
				}
				
				getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						refreshGoldDisplay();
						Toast.makeText(Store.this, "Purchase Success!", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		
	}
	/**
	 * Same flow as buyGold, using the "Gold4Yuan" payment entry.
	 */
	private void buyGold4Yuan() {
		BasePayment.getInstance().requestPay("Gold4Yuan", new PayResultHandler() {
			@Override
			public void onSuccess() {
				BasePayment.PayItem item = BasePayment.getInstance().findItem("Gold4Yuan");
				if(item != null)
				{
					GameData.setGold(GameData.getGold() + item.gold);
					CarData.save(getApplicationContext());
				}
				
				getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run() {
						refreshGoldDisplay();
						Toast.makeText(Store.this, "Purchase Success!", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		
	}

	/**
	 * Adds the bought count, subtracts the dialog's price from gold, then saves and redraws; for
	 * example, count 3 at price 150 adds 3 items and removes 150 gold.
	 */
	private void applyItemPurchase(int itemType, int count) {
		addItemCount(itemType, count);
		GameData.setGold(GameData.getGold() - price);
		CarData.save(getApplicationContext());
		refreshGoldDisplay();
		PurchaseFeedback.show(this);
	}

	/**
	 * The base value of each type is the durationMs of its payment entry, found by the same keys
	 * that getItemKey returns.
	 */
	private int getItemValue(int itemType) {
		int value; 
		switch (itemType) {
		case 0:
			value = BasePayment.getInstance().findItem("SpeedUp").durationMs;
			break;
		case 1:
			value =  BasePayment.getInstance().findItem("Missile").durationMs;
			break;
		case 2:
			value =  BasePayment.getInstance().findItem("Mine").durationMs;
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + itemType);
		}
		return value;
	}

	/**
	 * Icon drawable passed to the dialog builder for each item type.
	 */
	private int getItemIconRes(int itemType) {
		int res; 
		switch (itemType) {
		case 0:
			res = R.drawable.item_text_1;
			break;
		case 1:
			res = R.drawable.item_text_2;
			break;
		case 2:
			res = R.drawable.item_text_3;
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + itemType);
		}
		return res;
	}

	/**
	 * Clears the total area, then draws itemValue as the dialog's starting total and stores it in
	 * price.
	 */
	private void refreshStoreTotal(View view, int itemValue) {
		LinearLayout totalLayout = (LinearLayout) view
				.findViewById(R.id.store_total);
		totalLayout.removeAllViews();
		price = itemValue;
		GameHudRenderer.showNumber(totalLayout,getApplicationContext(),
				itemValue, 1);
	}

	/**
	 * Payment key sent to recordCharge for each type.
	 */
	private String getItemKey(int itemType) {
		String id;
		switch (itemType) {
		case 0:
			id = "SpeedUp";
			break;
		case 1:
			id = "Missile";
			break;
		case 2:
			id = "Mine";
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + itemType);
		}
		return id;
	}

	/**
	 * The quantity lives as text in the hidden store_num_gone view and is parsed on every tap.
	 * Type 0 decreases it but never below 1; any other type increases it. The visible digits are
	 * redrawn in store_num. The total uses integer division: value 120 with quantity 3 gives 12 ×
	 * 3 = 36.
	 */
	private void changeItemQuantity(View view, int type,
			int value) {
		TextView quantityText = (TextView) view
				.findViewById(R.id.store_num_gone);
		int quantity = Integer.parseInt(quantityText.getText().toString());
		if (type == 0) {
			if (quantity != 1) {
				quantity -= 1;
			}
		} else {
			quantity += 1;
		}
		if (quantity >= 1) {
			quantityText.setText("" + quantity);
			
			ViewGroup numberGroup = (ViewGroup) view
					.findViewById(R.id.store_num);
			GameHudRenderer.showNumber(numberGroup,this, quantity, 1);
		}
		ViewGroup totalGroup = (ViewGroup) view
				.findViewById(R.id.store_total);
		int unitValue = value / 10;
		price = unitValue * quantity;
		GameHudRenderer.showNumber(totalGroup,getApplicationContext(), price, 1);

	}
	
	/**
	 * Delegates to buyGold.
	 */
	private void buyGoldPack() {
		buyGold();
	}
	
	/**
	 * Builds the item dialog from its icon and sets the starting total; minus and plus change the
	 * quantity through changeItemQuantity.
	 */
	private void showItemDialog(final int itemType) {
		final int itemValue = getItemValue(itemType);
		int res = getItemIconRes(itemType);
		StoreDialog.Builder builder = new StoreDialog.Builder(this, res);
		final ViewGroup view = (ViewGroup) builder.getContentView();
		refreshStoreTotal(view, itemValue);
		builder.setMinusListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeItemQuantity(view, 0, itemValue);
			}
		});
		builder.setPlusListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeItemQuantity(view, 1, itemValue);
			}
		});
		builder.setConfirmListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				// The quantity is read back from the hidden text view rather than kept in a
				// variable.
				TextView count = (TextView) view.findViewById(R.id.store_num_gone);
				final int finalCount = Integer.parseInt(count.getText().toString());
				// isSuccess is true only when gold is greater than price, so gold 100 against
				// price 100 gives false. showPurchaseResult starts the second gold payment, and
				// onSuccess applies the items.
				BasePayment.getInstance().recordCharge(getItemKey(itemType), finalCount, itemValue, new PausablePayHandler(){
					@Override
					public boolean isSuccess() {
						return GameData.getGold() > price;
					}

					@Override
					public void showPurchaseResult(Context context, int quantity) {
						buyGold4Yuan();
					}
					
					@Override
					public void onSuccess() {
						applyItemPurchase(itemType, finalCount);
					}
					
				});
			}
		});
		builder.create().show();//显示对话框
	}
	/**
	 * Positions 0 to 3 match the tiles; position 3 uses a different selected drawable, and any
	 * other value only clears the old highlight.
	 */
	private void highlightStoreItem(int position){
		if(selectedView != null){
			selectedView.setBackgroundResource(R.drawable.store_item_bg);
		}
		switch(position){
			case 0:
				View firstItem = findViewById(R.id.store_1);
				firstItem.setBackgroundResource(R.drawable.store_item_bg_down);
				selectedView = firstItem;
				break;
			case 1:
				View secondItem = findViewById(R.id.store_2);
				secondItem.setBackgroundResource(R.drawable.store_item_bg_down);
				selectedView = secondItem;
				break;
			case 2:
				View thirdItem = findViewById(R.id.store_3);
				thirdItem.setBackgroundResource(R.drawable.store_item_bg_down);
				selectedView = thirdItem;
				break;
			case 3:
				View fourthItem = findViewById(R.id.store_4);
				fourthItem.setBackgroundResource(R.drawable.buynogold);
				selectedView = fourthItem;
				break;
		}
	}
	/**
	 * Redraws the gold counter in the money layout from GameData; it runs after every gold change.
	 */
	private void refreshGoldDisplay() {
		LinearLayout goldLayout = (LinearLayout) findViewById(R.id.money);
		GameHudRenderer.showNumber(goldLayout,getApplicationContext(), GameData.getGold(), 1);
	}

	/**
	 * The billing helper checks the result first, including request code 10001 from
	 * startBillingPurchase, and only unhandled results reach super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			   super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * sku keeps the string as given so onPurchaseComplete can choose the reward; productId is its
	 * lowercase form, passed to the billing flow both as the product and as the last argument.
	 */
	public String sku,productId;
	public void startBillingPurchase(int i,String s){
		this.sku = s;
		this.productId = s.toLowerCase();
		billingHelper.launchPurchaseFlow(instance, productId, 10001 , purchaseFinishedListener , productId);
	}

	 /**
	  * A failure is logged and ends the flow; a success is consumed first, and the reward is
	  * granted only in the consume callback. That callback field is read when this runs, not when
	  * it is created, so the order of the two fields does not matter.
	  */
	 BillingHelper.OnPurchaseFinishedListener purchaseFinishedListener = new BillingHelper.OnPurchaseFinishedListener() {
		     @Override
			public void onPurchaseFinished(BillingResult result, Purchase purchase) {
				String TAG = "Plane";
		        if (result.isFailure())
		        {
		            Log.d(TAG , "Error purchasing: " + result);
		            return;
		        }
		        else
		        { // 告诉他购买成功了
		            Log.d(TAG, "Purchase successful.");
		            billingHelper.consumeAsync(purchase, consumeFinishedListener);
		            itemLimit =0; // 购买成功
		        }
			}		     
     };
     // 消耗完成回调
     BillingHelper.OnConsumeFinishedListener consumeFinishedListener = new BillingHelper.OnConsumeFinishedListener(){
    	       // The activity may already be destroyed, with its helper set to null, when
    	       // consumption finishes.
    	       @Override
    		public void onConsumeFinished(Purchase purchase, BillingResult result) {
    	    	   String TAG = "Plane";
    	    	   Log.d(TAG , "Consumption finished. Purchase: " + purchase + ", result: " + result);
    	            if(billingHelper == null) return;
    	            if (result.isSuccess()) {
    	            	onPurchaseComplete(); 
    	            }
    	            else {
    	            	//购买失败
    	            	Toast.makeText(Store.instance, "Purchased failed!", Toast.LENGTH_SHORT).show();
    	            }
    	            Log.d(TAG , "End consumption flow.");
    		}
     };
	/**
	 * Needs sku from startBillingPurchase. "Gold4Yuan" adds 2000000 gold and any other sku adds
	 * 4000000; the payment entry only decides whether the amount is added, not its size.
	 */
	public void onPurchaseComplete() {
		if(sku.equals("Gold4Yuan")){		
			BasePayment.PayItem item = BasePayment.getInstance().findItem("Gold4Yuan");
			if (item !=null) {
				GameData.setGold(GameData.getGold()+2000000);
				CarData.save(getApplicationContext());
			}
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					refreshGoldDisplay();
					Toast.makeText(Store.this, "Purchase Success!", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			BasePayment.PayItem item = BasePayment.getInstance().findItem("Gold");
			if (item !=null) {
				GameData.setGold(GameData.getGold()+4000000);
				CarData.save(getApplicationContext());
			}
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					refreshGoldDisplay();
					Toast.makeText(Store.this, "Purchase Success!", Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		
	}
	/**
	 * Disposes the helper and sets it to null, so late setup and consume callbacks return early.
	 */
	@Override
	public void onDestroy() {	
		super.onDestroy();
		if (billingHelper != null) {
            billingHelper.dispose();
        }
      billingHelper = null;
	}

	

}
