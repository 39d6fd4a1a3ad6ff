/*
 * Android screen where the player scrolls through cars, sees each car's stats, price and lock
 * state, and buys a car with coins or real money before moving on to map selection. onCreate
 * builds the views and loads CarData, then calls onCarChanged. onCarChanged refreshes every widget
 * keyed on GameData.selectedCar, and scrolling, the arrows and the indicator dots all route
 * through it. Every purchase path (BasePayment.requestPay, BasePayment.recordCharge, or the
 * BillingHelper flow startPurchase → purchaseListener → consumeListener → onPurchaseSuccess) ends
 * in unlockCar, which records ownership and saves. The static CarData.returning flag tells onPause
 * whether to keep the music playing.
 */
package com.belletra.jsbc.view2d.selectcar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;
import com.billing.util.Purchase;
import com.databoxgamelabs.Car.Racing.BaseActivity;
import com.databoxgamelabs.Car.Racing.MainActivity;
import com.databoxgamelabs.Car.Racing.R;
import com.belletra.jsbc.car.CarConfigs;
import com.belletra.jsbc.config.PayConfig;
import com.belletra.jsbc.stats.GameLog;
import com.belletra.jsbc.payment.BasePayment;
import com.belletra.jsbc.payment.PausablePayHandler;
import com.belletra.jsbc.payment.PayResultHandler;
import com.belletra.jsbc.payment.analytics.AnalyticsManager;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.events.CarEvents;
import com.belletra.jsbc.view2d.hud.GameHudRenderer;
import com.belletra.jsbc.view2d.util.ViewUtil;
import com.belletra.jsbc.view2d.selectmap.SelectMap;
import com.belletra.jsbc.view2d.store.Store;
import com.belletra.jsbc.view2d.streng.CarStreng;
import com.belletra.f3d.audio.MusicPlayer;
import com.belletra.f3d.audio.SoundManager;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

/**
 * 
 * @description: 账户界面-2D（选择车）
 * 
 */
public class SelectCar extends BaseActivity implements View.OnClickListener,OnCarChangeListener{
	/**
	 * Replaced in onCreate by the R.string.bill_key resource before the BillingHelper is built
	 * from it.
	 */
	private static String	     billingKey		= "YOUR_BILLING_PUBLIC_KEY";
	private CarScrollView 	     carScrollView;
	private Context	 	     context		= this;
	/** 显示汽车信息 */
	private LayoutInflater	     inflater;
	/**
	 * Set in onCreate. startPurchase uses it as the activity that launches the purchase flow, and
	 * consumeListener uses it for its failure toast.
	 */
	public static SelectCar      instance;
	/**
	 * Position of the shown car, kept equal to GameData.selectedCar by setCurrent. The arrows,
	 * buildBar, next and streng read it.
	 */
	private int                  selectedIndex;
	private Dialog		     dialog;
	/**
	 * Reset to 0 by purchaseListener once a purchase of the current skuLower succeeds.
	 */
	private static int	     bonusCount		= 20;
	/**
	 * Dot views taken from R.id.llayout, one per car item, each tagged with the car index it
	 * stands for. The disabled dot marks the current car.
	 */
	private ImageView[]	     indicators;
	/**
	 * Index of the currently disabled dot. selectIndex and scrollTo compare against it to skip
	 * redundant updates.
	 */
	private int                  currentIndex;
	private int		     itemCount;
	/**
	 * Written by purchaseCar so that onPurchaseSuccess, reached later through the asynchronous
	 * consume callback, knows which car to unlock.
	 */
	private int		     pendingCar;
	
	public String		     sku;
	public String		     skuLower;
	
	private String[]	     popstarNames		= { "popstar_0",
								"popstar_1", "popstar_2", "popstar_3",
								"popstar_4", "popstar_5", "popstar_6",
								"popstar_7", "popstar_8", "popstar_9",
								"popstar_10", "popstar_11", "popstar_12",
								"popstar_13", "popstar_14", "popstar_15",
								"popstar_16", "popstar_17", "popstar_18",
								"popstar_19", "popstar_20" };
	private BillingHelper		     mHelper;
	
	/**
	 * Created along with the activity. onResume and onPause forward to it.
	 */
	private StartAppAd		     startAppAd	= new StartAppAd(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mapIndex returns its first argument, so this leaves the selection as it is.
		GameData.selectedCar = mapIndex(GameData.selectedCar, 1, 2);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must run before setupViews, because CarScrollView is built from GameData.selectedCar,
		// which this step may rewrite.
		handleIntentExtras();
		setupViews();
		// Must precede initComponents: the car items, bars and price all read CarData.cars.
		CarData.loadData(getApplicationContext());
		initComponents();
		hideDiscountViews();

		instance = this;
		billingKey = getResources().getString(R.string.bill_key);
		mHelper = new BillingHelper(context, billingKey);
		// Setup is asynchronous; the listener is called once it completes.
		mHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
			public void onSetupFinished(BillingResult result) {

				if (!result.isSuccess()) {
					Log.d("Plane",
					    "Problem setting up In-app Billing: " + result);
				}
				// onDestroy disposes and nulls the helper, so a setup result arriving after
				// destruction stops here.
				if (mHelper == null)
					return;
				if (result.isSuccess()) {

					Log.d("Plane", "In-app Billing is set up OK");
					Log
					    .d("Plane",
						"Setup successful. Querying inventory.");
				}
			}
		});
		// The ad SDK is initialised before the slider is shown and the interstitial is preloaded.
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.showSlider(this);
		startAppAd.loadAd();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	/**
	 * Returns index unchanged; i and j do not affect the result.
	 */
	private int	mapIndex(int index, int i, int j) {
		return index;
	}

	/**
	 * When the "from" extra equals the decimal text of the current selection, switches the
	 * selection by a fixed table (0→2, 1→3, 2→1) and starts buying that car through onCarClicked.
	 * For example, selectedCar 1 with from "1" becomes 3, then onCarClicked(3) runs. Any other
	 * value, or no extras at all, leaves the selection alone.
	 */
	private void handleIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String from = extras.getString("from");
			// Prefixing "" turns the int into its decimal string. A missing extra makes equals
			// return false.
			if (("" + GameData.selectedCar).equals(from)) {
				switch (GameData.selectedCar) {
				case 0:
					GameData.selectedCar = 2;
					onCarClicked(GameData.selectedCar);
					break;
				case 1:
					GameData.selectedCar = 3;
					onCarClicked(GameData.selectedCar);
					break;
				case 2:
					GameData.selectedCar = 1;
					onCarClicked(GameData.selectedCar);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 设置控件
	 */
	private void setupViews() {
		setContentView(R.layout.select_car);
		// Built with the current selection so the strip opens on that car.
		carScrollView = new CarScrollView(getApplicationContext(), null, 80,
			GameData.selectedCar);
		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.select_car_viewGroup);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.FILL_PARENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);
		viewGroup.addView(carScrollView, params);
		((RelativeLayout) findViewById(R.id.streng_rl))
		    .setVisibility(View.VISIBLE);
		// Shows the small money background and hides the large one.
		ImageView moneyBg = (ImageView) findViewById(R.id.money_bg);
		ImageView moneyBgBig = (ImageView) findViewById(R.id.money_bg_big);
		moneyBg.setVisibility(View.VISIBLE);
		moneyBgBig.setVisibility(View.GONE);

	}

	/**
	 * 初始化视图
	 */
	private void initComponents() {
		// Order matters. initCarItems fills the scroll view, initIndicators sizes its dot array
		// from that child count, and onCarChanged, which calls selectIndex, needs the dots to
		// exist.
		updateMoney();
		initCarItems();
		initIndicators();
		onCarChanged(GameData.selectedCar);
	}

	private void initIndicators() {
		LinearLayout llayout = (LinearLayout) findViewById(R.id.llayout);
		// The llayout container must hold at least itemCount ImageView children, or the cast or
		// the index below fails.
		itemCount = carScrollView.getChildCount();
		indicators = new ImageView[itemCount];
		for (int i = 0; i < itemCount; i++) {
			ImageView img = (ImageView) llayout.getChildAt(i);
			indicators[i] = img;
			img.setEnabled(true);
			img.setOnClickListener(this);
			img.setTag(i);
		}
		currentIndex = GameData.selectedCar;
		indicators[currentIndex].setEnabled(false);
		// Registered last so scroll callbacks never reach selectIndex before indicators is filled.
		carScrollView.setOnCarChangeListener(this);
	}

	/**
	 * Redraws the speed, acceleration and handling bars of the selected car from its CarData
	 * levels.
	 */
	private void updateBars() {
		ViewGroup bar1 = (ViewGroup) findViewById(R.id.select_car_bar1);
		ViewGroup bar2 = (ViewGroup) findViewById(R.id.select_car_bar2);
		ViewGroup bar3 = (ViewGroup) findViewById(R.id.select_car_bar3);
		buildBar(bar1, CarData.cars.get(GameData.selectedCar).getSpeedLevel());
		buildBar(bar2, CarData.cars.get(GameData.selectedCar).getAccelLevel());
		buildBar(bar3, CarData.cars.get(GameData.selectedCar).getHandlingLevel());
	}

	/**
	 * Inflates one item per car with its image and a lock overlay whose visibility follows
	 * ViewUtil.isUnlocked on the car id. Tapping the image starts a purchase through onCarClicked
	 * only while the car is locked; taps on unlocked cars do nothing.
	 */
	private void initCarItems() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < CarData.cars.size(); i++) {
			View carItem = inflater.inflate(R.layout.select_car_item, null);
			carItem.findViewById(R.id.select_car_car_img)
			    .setBackgroundResource(
				CarData.cars.get(mapIndex(i, 1, 2))
				    .getImageRes());
			final int carId = CarData.cars.get(mapIndex(i, 1, 2)).getId();
			if (ViewUtil.isUnlocked(carId)) {
				carItem.findViewById(R.id.select_car_car_lock)
				    .setVisibility(View.GONE);
			} else {
				carItem.findViewById(R.id.select_car_car_lock)
				    .setVisibility(View.VISIBLE);
			}
			final int carIndex = mapIndex(i, 1, 2);
			carItem.findViewById(R.id.select_car_car_img).setOnClickListener(
			    new View.OnClickListener() {
				    @Override
				    public void onClick(View view) {
					    if (ViewUtil.isUnlocked(carId)) {
					    } else {
						    SelectCar.this.onCarClicked(carIndex);
					    }
				    }
			    });
			carScrollView.addView(carItem);
		}
	}

	/**
	 * For every car whose id appears in GameData.ownedCars, hides its lock overlay. It checks
	 * every pair of car and owned entry, and it never shows a lock again.
	 */
	private void updateLocks() {
		for (int i = 0; i < CarData.cars.size(); i++) {
			for (int j = 0; j < GameData.ownedCars.size(); j++) {
				int id = GameData.ownedCars.get(j).intValue();
				if (CarData.cars.get(i).getId() == id) {
					carScrollView.getChildAt(mapIndex(i, 1, 2))
					    .findViewById(R.id.select_car_car_lock)
					    .setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 更新游戏币数
	 */
	private void updateMoney() {
		// Hides the R.id.money row and draws the gold total into R.id.money2 with GameHudRenderer
		// style 1.
		LinearLayout ll = (LinearLayout) findViewById(R.id.money);
		LinearLayout ll2 = (LinearLayout) findViewById(R.id.money2);
		ll.setVisibility(View.GONE);
		ll2.setVisibility(View.VISIBLE);
		GameHudRenderer.showNumber(ll2, getApplicationContext(),
		    GameData.getGold(), 1);
	}

	/**
	 * 解锁汽车
	 */
	private void unlockCar(final int carIndex) {
		GameData.ownedCars.add(carIndex);
		CarData.save(this);
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				carScrollView.getChildAt(mapIndex(carIndex, 1, 2))
				    .findViewById(R.id.select_car_car_lock)
				    .setVisibility(View.GONE);
				updateLocks();
				onCarChanged(mapIndex(GameData.selectedCar, 1, 2));
			}
		});
		// Reports an analytics event carrying the GameLog logger after every unlock.
		AnalyticsManager.channel.reportEvent(GameLog.getLogger());
	}

	/**
	 * 购买汽车
	 */
	final void purchaseCar(final int carIndex) {
		pendingCar = carIndex;
		PayResultHandler payoutHandler = new PayResultHandler() {

			@Override
			public void onSuccess() {
				unlockCar(carIndex);
				Toast.makeText(SelectCar.this, "Purccase Success",
				    Toast.LENGTH_SHORT).show();

			}
		};
		switch (carIndex) {
		case 1:
			BasePayment.getInstance().requestPay("Car_2",
			    payoutHandler);
			break;
		case 2:
			BasePayment.getInstance().requestPay("Car_3",
			    payoutHandler);
			break;
		case 3:
			String key = getExtraCarKey(0);
			BasePayment.getInstance().requestPay(key,payoutHandler);
			break;
		default:
			throw new RuntimeException("Car index error!");
		}
	}

	/**
	 * 返回第4辆车的sku
	 * 
	 * @return sku
	 */
	private String getExtraCarKey(int carIndex) {
		return "Car_4";
	}

	/**
	 * Hides the discount badge and its tip text. It runs once after initComponents.
	 */
	private void hideDiscountViews() {
		findViewById(R.id.select_car_zhekou).setVisibility(View.GONE);
		findViewById(R.id.select_car_ts).setVisibility(View.GONE);
	}

	/**
	 * 更新指示条
	 * 
	 * @param group
	 *            指示条的父节点
	 * @param strength
	 *            车相应属性的强度
	 */
	private void buildBar(ViewGroup group, int strength) {
		group.removeAllViews();
		int count = 0;
		boolean secondIconNeeded = false;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A margin of -4 dp makes neighbouring cells overlap. The last cell of each row is added
		// without these params, so no negative margin trails the row.
		params.rightMargin = dpToPx(getApplicationContext(), -4);
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.select_car_bar_bg1);
		LinearLayout ll2 = (LinearLayout) this.findViewById(R.id.select_car_bar_bg2);
		LinearLayout ll3 = (LinearLayout) this.findViewById(R.id.select_car_bar_bg3);
		ll.removeAllViews();
		ll2.removeAllViews();
		ll3.removeAllViews();

		// 车已强化时，末尾多加两格强化进度
		if (ViewUtil.isStrengthened(selectedIndex)) {
			secondIconNeeded = true;
			count = 2;
		}

		for (int i = 0; i < 10; i++) {
			ImageView bar = new ImageView(getApplicationContext());
			bar.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView bar2 = new ImageView(getApplicationContext());
			bar2.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView bar3 = new ImageView(getApplicationContext());
			bar3.setBackgroundResource(R.drawable.custom_progress_bottom);
			if (i != 9) {
				ll.addView(bar, params);
				ll2.addView(bar2, params);
				ll3.addView(bar3, params);
			}else {
				ll.addView(bar);
				ll2.addView(bar2);
				ll3.addView(bar3);
			}
		}

		for (int i = 0; i < strength + count; i++) {
			ImageView bar = new ImageView(getApplicationContext());
			bar.setBackgroundResource(R.drawable.custom_progress_top1);
			// In the strengthened case the cells at strength and strength+1 use the top2 image,
			// and the final one (strength+1) is added without margin.
			if (secondIconNeeded) {
				if (i == strength + 1) {
					bar = new ImageView(getApplicationContext());
					bar.setBackgroundResource(R.drawable.custom_progress_top2);
					group.addView(bar);
				} else if (i == strength) {
					bar = new ImageView(getApplicationContext());
					bar.setBackgroundResource(R.drawable.custom_progress_top2);
					group.addView(bar, params);
				} else {
					group.addView(bar, params);
				}
			} else {
				// Without strengthening, count is 0, so the last filled cell is index strength-1.
				if (i == strength + count - 1) {
					group.addView(bar);
				} else {
					group.addView(bar, params);
				}
			}
		}
	}

	/**
	 * 从dp到pxde转换
	 * 
	 * @param context
	 *            上下文
	 * @param dp
	 * @return
	 */
	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f * (dp >= 0 ? 1
		    : -1));
	}

	/**
	 * Moves the disabled state from the old dot to the new one. Out-of-range or unchanged indices
	 * are ignored, which also prevents indexing past the array.
	 */
	private void selectIndex(int index) {
		if (index < 0 || index > itemCount - 1)
			return;
		if (currentIndex == index)
			return;
		indicators[currentIndex].setEnabled(true);
		indicators[index].setEnabled(false);
		currentIndex = index;

	}

	/**
	 * 滑动完成后刷新各个指示器
	 */
	@Override
	public void onCarChanged(int selectedPosition) {
		SoundManager.getInstance().playEffect(R.raw.scroller_2d);
		setCurrent(selectedPosition);
		updateStrengButton();
		updatePrice(GameData.selectedCar);

		updateArrows();
		selectIndex(selectedPosition);
		updateBars();
		updateCarName();
		updateNextButton();

	}

	/**
	 * An unlocked car shows the next-page image; a locked one shows the buy image, and next then
	 * starts the purchase.
	 */
	private void updateNextButton() {
		View next = findViewById(R.id.next);
		if (ViewUtil.isUnlocked(GameData.selectedCar)) {
			next.setBackgroundResource(R.drawable.selecter_page_next);
		} else {
			next.setBackgroundResource(R.drawable.selecter_buy);
		}
	}

	/**
	 * Only indices 0–3 have name images. Any other selection throws, so the car list shown here
	 * must stay within four entries.
	 */
	private void updateCarName() {

		switch (GameData.selectedCar) {
		case 0:
			findViewById(R.id.select_car_name2).setBackgroundResource(
			    R.drawable.select_car_car1_name);
			break;
		case 1:
			findViewById(R.id.select_car_name2).setBackgroundResource(
			    R.drawable.select_car_car2_name);
			break;
		case 2:
			findViewById(R.id.select_car_name2).setBackgroundResource(
			    R.drawable.select_car_car3_name);
			break;
		case 3:
			findViewById(R.id.select_car_name2).setBackgroundResource(
			    R.drawable.select_car_car4_name);
			break;
		default:
			throw new RuntimeException("车的索引错误！");
		}
	}

	/**
	 * Because mapIndex returns its input, selectedIndex and GameData.selectedCar both end up equal
	 * to i.
	 */
	private void setCurrent(int i) {
		selectedIndex = i;
		selectedIndex = mapIndex(i, 1, 2);
		GameData.selectedCar = selectedIndex;
	}

	/**
	 * 更新升级按钮
	 */
	private void updateStrengButton() {
		ImageView streng = (ImageView) findViewById(R.id.select_car_streng);
		ImageView strengLight = (ImageView) findViewById(R.id.select_streng_light);
		if (!ViewUtil.isUnlocked(GameData.selectedCar)) {
			streng.setVisibility(View.GONE);
			strengLight.setVisibility(View.GONE);
		} else {
			if (ViewUtil.isStrengthened(GameData.selectedCar)) {
				streng.setBackgroundResource(R.drawable.select_car_strenged);
				streng.setClickable(false);
				streng.setVisibility(View.VISIBLE);
				strengLight.clearAnimation();
				strengLight.setVisibility(View.GONE);
			} else {
				streng.setClickable(true);
				AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
				animation.setDuration(1000);
				animation.setRepeatCount(Animation.INFINITE);
				animation.setRepeatMode(Animation.RESTART);
				streng.setBackgroundResource(R.drawable.selecter_car_streng);
				streng.setEnabled(true);
				streng.setVisibility(View.VISIBLE);
				strengLight.setVisibility(View.VISIBLE);
				strengLight.startAnimation(animation);
			}
		}
	}

	/**
	 * The left arrow is hidden on the first car and the right arrow on the last. With a single car
	 * the first branch wins, so the right arrow stays visible.
	 */
	private void updateArrows() {
		if (selectedIndex == 0) {
			findViewById(R.id.select_car_left).setVisibility(View.INVISIBLE);
			findViewById(R.id.select_car_right).setVisibility(View.VISIBLE);
		} else if (selectedIndex == CarData.cars.size() - 1) {
			findViewById(R.id.select_car_left).setVisibility(View.VISIBLE);
			findViewById(R.id.select_car_right).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.select_car_left).setVisibility(View.VISIBLE);
			findViewById(R.id.select_car_right).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Draws the car's CarData price with GameHudRenderer style 2.
	 */
	private void updatePrice(int selectedCar) {
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.select_car_price);
		int price = CarData.cars.get(selectedCar).getPrice();
		GameHudRenderer.showNumber(ll, getApplicationContext(), price, 2);
	}

	/*
	 * 监听底部页码
	 */
	@Override
	public void onClick(View v) {
		// The tag is the car index, set by initIndicators or later by scrollTo.
		int index = (Integer) v.getTag();
		selectIndex(index);

		carScrollView.scrollToCar(index);
	}

	/**
	 * 根据汽车的索引返回该汽车对应的sku
	 * 
	 * @param carIndex
	 *            要购买的汽车的索引
	 * @return sku
	 */
	private String getCarSku(int carIndex) {
		String sku;
		switch (carIndex) {
		case 1:
			sku = "Car_2";
			break;
		case 2:
			sku = "Car_3";
			break;
		case 3:
			sku = "Car_4";
			break;
		default:
			throw new RuntimeException("Car index error：" + carIndex);
		}
		return sku;
	}

	/**
	 * 使用金币购买车
	 */
	final void buyCarWithCoins(final int carIndex) {
		int price = CarData.cars.get(carIndex).getPrice() * 10000;//转换成金币
		BasePayment.getInstance().recordCharge(getCarSku(carIndex), 1, price,
		    new PausablePayHandler() {
			    @Override
			    public boolean isSuccess() {
				    return true;
			    }

			    @Override
			    public void onSuccess() {
				    unlockCar(carIndex);
				    // deductCoins prices GameData.selectedCar, not carIndex.
				    deductCoins();
				    updateMoney();
				    CarData.save(SelectCar.this);
				    CarEvents.onCarBought(SelectCar.this);
			    }
		    });
	}

	/**
	 * 当要购买的车被点击时
	 * 
	 * @param carIndex
	 *            要购买的车的索引
	 */
	private void onCarClicked(final int carIndex) {
		if (!ViewUtil.canBuyWithCoins(carIndex)) {
			if (PayConfig.payByCoins) {
				if (carIndex==1||carIndex==2||carIndex==3) {
					showConfirmDialog("Coins insufficient,do you want to buy more?");
				} else {
					purchaseCar(carIndex);
				}
			} else {
				purchaseCar(carIndex);
			}
		} else {
			buyCarWithCoins(carIndex);
		}
	}

	/**
	 * 显示是否去商店买的对话框
	 * 
	 * @param message
	 *            提示信息
	 */
	private void showConfirmDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("OK",
		    new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
				    dialog.dismiss();
				    openStore();
			    }
		    });
		builder.setNegativeButton("Cancel",
		    new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
				    dialog.dismiss();
			    }
		    });
		builder.create().show();
	}


	private void openStore() {
		// Set before leaving so the onPause that follows keeps the music playing.
		CarData.returning = true;
		startActivity(new Intent(getApplicationContext(), Store.class));
	}

	/**
	 * 扣除金币
	 */
	private void deductCoins() {
		// Subtracts ten thousand times the selected car's price from the gold total.
		int price = CarData.cars.get(GameData.selectedCar).getPrice() * 10000;
		GameData.setGold(GameData.getGold() - price);
	}

	/**
	 * 返回主菜单
	 */
	@Override
	public void back(View v) {
		back();
	}

	/**
	 * CarData.returning is set before onPause runs, because onPause only follows after this method
	 * returns, so the music keeps playing into the main menu.
	 */
	private void back() {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		CarData.returning = true;
		finish();
	}

	/**
	 * Steps the selection one car left when not already on the first. onCarChanged redraws the UI,
	 * scrollTo realigns the dots, and the scroll view animates to the car.
	 */
	public void clickLeft(View v) {
		if (selectedIndex > 0) {
			selectedIndex = mapIndex(selectedIndex, 1, 2);
			selectedIndex = selectedIndex - 1;
			selectedIndex = mapIndex(selectedIndex, 1, 2);
			onCarChanged(selectedIndex);
			scrollTo(selectedIndex);
			carScrollView.scrollToCar(selectedIndex);
		}
	}

	/**
	 * Mirror of clickLeft: steps right unless already on the last car.
	 */
	public void clickRight(View v) {
		if (selectedIndex < CarData.cars.size() - 1) {
			selectedIndex = mapIndex(selectedIndex, 1, 2);
			selectedIndex = selectedIndex + 1;
			selectedIndex = mapIndex(selectedIndex, 1, 2);
			onCarChanged(selectedIndex);
			scrollTo(selectedIndex);
			carScrollView.scrollToCar(selectedIndex);
		}
	}

	@Override
	/**
	 * 下一页
	 */
	public void next(View v) {
		v.setEnabled(false);
		if (ViewUtil.isStrengthened(selectedIndex)) {
			CarConfigs.useStrength(selectedIndex);
		}
		boolean owned = false;
		for (int i = 0; i < GameData.ownedCars.size(); i++) {
			// The Integer from ownedCars is unboxed, so values are compared, not references.
			if (GameData.ownedCars.get(i) == selectedIndex) {
				startActivity(new Intent(getApplicationContext(),
				    SelectMap.class));
				CarData.returning = true;
				finish();
				owned = true;
			}
		}
		if (!owned) {
			onCarClicked(GameData.selectedCar);
			v.setEnabled(true);
		}
		v.setEnabled(true);
	}

	/**
	 * 打开强化界面
	 */
	public void streng(View v) {
		Intent intent = new Intent(getApplicationContext(), CarStreng.class);
		intent.putExtra("index", selectedIndex);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onPause() {
		// Music pauses only when the pause is not a move to another game screen. The flag is then
		// reset so the next pause defaults to pausing.
		if (!CarData.returning) {
			MusicPlayer.getInstance().pause();
		}
		CarData.returning = false;
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clears the car views and disposes the billing helper. Nulling mHelper makes the setup
		// and consume callbacks return early afterwards.
		super.onDestroy();
		if(carScrollView!=null)
		{
			carScrollView.removeAllViews();
			carScrollView = null;
		}
		indicators = null;
		
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Restarts the music when the window regains focus and clears the returning flag set on
		// the way in.
		if (hasFocus) {
			if (!MusicPlayer.getInstance().isPlaying())
				MusicPlayer.getInstance().start();
			CarData.returning = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Behaves like tapping the currently selected locked car.
	 */
	public void zheKou(View v) {
		onCarClicked(GameData.selectedCar);
	}

	/**
	 * Moves the disabled dot to car i. When no dot is tagged i, the dots are retagged and their
	 * images reset to a window of cars containing i. Moving forward, the window ends at i, clamped
	 * to [0, itemCount - dots]; moving back, it starts at i. Example: 3 dots tagged 0–2, four
	 * cars, i = 3 → firstTag = max(0, min(1, 1)) = 1, giving tags 1, 2, 3 with the third dot
	 * disabled.
	 */
	private void scrollTo(int i) {
		int itemCount = CarData.cars.size();
		int firstTag = 0;
		if (i < 0 || i > itemCount - 1)
			return;
		if (currentIndex == i)
			return;
		boolean isCurrentTagAcquired = false;
		for (int j = 0; j < indicators.length; j++) {
			if (((Integer) indicators[j].getTag()).intValue() == i) {
				indicators[j].setEnabled(false);
				isCurrentTagAcquired = true;
			} else {
				indicators[j].setEnabled(true);
			}
		}
		if (!isCurrentTagAcquired) {
			if (i > ((Integer) indicators[0].getTag()).intValue()) {
				firstTag = Math.max(0, Math.min(itemCount
				    - indicators.length, i - indicators.length + 1));
			} else {
				firstTag = i;
			}
			for (int j = 0; j < indicators.length; j++) {
				indicators[j].setBackgroundResource(getCarImage(firstTag
				    + j));
				indicators[j].setTag(firstTag + j);
				if (i == firstTag + j) {
					indicators[j].setEnabled(false);
				} else {
					indicators[j].setEnabled(true);
				}
			}
		}
		currentIndex = i;
	}

	/**
	 * Only four images exist; an index outside 0–3 throws ArrayIndexOutOfBoundsException.
	 */
	private int getCarImage(int carIndex) {
		int[] carImages = new int[]{R.drawable.car1, R.drawable.car2,
		    R.drawable.car3, R.drawable.car4};
		return carImages[carIndex];
	}

	@Override
	public void store(View v) {
		startActivity(new Intent(getApplicationContext(), Store.class));
	}

	/**
	 * Lowercases the product id and launches the billing flow with request code 10001, passing the
	 * same string as the extra payload. The result comes back through onActivityResult into
	 * purchaseListener.
	 */
	public void startPurchase(int mCurrentMoney, String currentPop) {
		sku = currentPop;
		skuLower = sku.toLowerCase();
		mHelper.launchPurchaseFlow(SelectCar.instance, skuLower, 10001,
		    purchaseListener, skuLower);
	}

	/**
	 * A failure only logs and shows a toast. A success is consumed only when the returned sku
	 * matches skuLower, and completion then continues in consumeListener.
	 */
	BillingHelper.OnPurchaseFinishedListener purchaseListener	= new BillingHelper.OnPurchaseFinishedListener() {
			@Override
			public void onPurchaseFinished(BillingResult result, Purchase purchase) {

				if (result.isFailure()) {
					Log.d("Plane", "Error purchasing: " + result);
					Toast.makeText(context, "Error in purchasing :", Toast.LENGTH_SHORT).show();
				} else {
					Log.d("Plane", "Purchase successful.");

					if (purchase.getSku().equals(skuLower)) {
						mHelper.consumeAsync(purchase, consumeListener);						
						bonusCount = 0;
					}
				}
			}
		};

	/**
	 * Stops if the helper was disposed. A successful consume unlocks pendingCar through
	 * onPurchaseSuccess; a failure shows a toast.
	 */
	BillingHelper.OnConsumeFinishedListener consumeListener	= new BillingHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, BillingResult result) {
				Log.d("Plane", "Consumption finished. Purchase: " + purchase
				    + ", result: " + result);

				if (mHelper == null) {
					return;
				}

				if (result.isSuccess()) {
					onPurchaseSuccess();
				} else {
					Toast.makeText(instance, "Purchased failed!",
					    Toast.LENGTH_SHORT).show();
				}
				Log.d("Plane", "End consumption flow.");
			}
		};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper claims results for its own purchase request; all other results go to the
		// default handling.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Unlocks pendingCar, which only purchaseCar writes, so a purchase must have been requested
	 * first.
	 */
	public void onPurchaseSuccess() {
		unlockCar(pendingCar);
		Toast.makeText(this, "Purchase Success!",
		    Toast.LENGTH_SHORT).show();
	}

	/**
	 * Buys the car of carIndex with coins, or with money, and closes the dialog.
	 */
	static class BuyCarClickListener implements DialogInterface.OnClickListener {
		BuyCarClickListener(SelectCar car, int carIndex) {
			this.car = car;
			this.carIndex = carIndex;
		}

		public void onClick(DialogInterface dialog, int which) {
			// Same choice as onCarClicked, except it ignores PayConfig.payByCoins. The dialog is
			// dismissed after the purchase path starts.
			if (!ViewUtil.canBuyWithCoins(carIndex)) {
				if (carIndex == 1 || carIndex == 2 || carIndex == 3) {
					car.showConfirmDialog("Coins insufficient,do you want to buy more?");
				} else {
					car.purchaseCar(carIndex);
				}
			} else {
				car.buyCarWithCoins(carIndex);
			}
			dialog.dismiss();
		}

		final SelectCar car;
		private final int carIndex;
	}

	/**
	 * Closes the dialog.
	 */
	static class DismissClickListener implements DialogInterface.OnClickListener {
		DismissClickListener(SelectCar car) {
			this.car = car;
		}

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}

		final SelectCar car;
	}
}
