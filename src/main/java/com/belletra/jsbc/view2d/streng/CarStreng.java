/*
 * Runs an upgrade screen for one car, chosen by the int "index" extra of the launching intent. The
 * screen draws its stat bars, shows the player's gold, and sells an enhancement for the car. There
 * are two purchase paths. The first goes streng or next, then purchaseEnhance, then
 * BasePayment.requestPay. The second goes startPurchase, then the billing purchase flow, then the
 * consume step, then onConsumed. Both paths end in onEnhanceSuccess, which records and saves the
 * upgrade and returns to SelectCar. billingHelper is usable only from onCreate until onDestroy,
 * and onActivityResult routes billing results to it.
 */
package com.belletra.jsbc.view2d.streng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;
import com.billing.util.Purchase;
import com.databoxgamelabs.Car.Racing.BaseActivity;
import com.databoxgamelabs.Car.Racing.R;
import com.belletra.f3d.audio.MusicPlayer;
import com.belletra.jsbc.payment.BasePayment;
import com.belletra.jsbc.payment.PayResultHandler;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.hud.GameHudRenderer;
import com.belletra.jsbc.view2d.selectcar.SelectCar;
import com.belletra.jsbc.view2d.store.Store;

public class CarStreng extends BaseActivity {

    /**
     * Set in onCreate to the most recently created screen; startPurchase and the consume failure
     * toast use it as their activity.
     */
    public static CarStreng instance;
    // Overwritten from R.string.bill_key in onCreate
    private static String publicKey = "YOUR_BILLING_PUBLIC_KEY";
    private static int retryCount = 20;
    Bundle extras;
    AlphaAnimation blinkAnimation;
    /**
     * Holds the SKU most recently handed to startPurchase.
     */
    public String pendingSku;
    private Context context = this;
    private BillingHelper billingHelper;
    /**
     * Index into CarData.cars read from the "index" extra; it also selects the enhancement SKU,
     * and only values 0 to 3 have one.
     */
    private int strengIndex;
    private String[] popstarNames = {"popstar_0", "popstar_1", "popstar_2", "popstar_3", "popstar_4",
            "popstar_5", "popstar_6", "popstar_7", "popstar_8", "popstar_9", "popstar_10",
            "popstar_11", "popstar_12", "popstar_13", "popstar_14", "popstar_15", "popstar_16",
            "popstar_17", "popstar_18", "popstar_19", "popstar_20"};

    /**
     * Rounds half away from zero: at density 2.625, 4 dp gives 10.5 + 0.5 = 11 px and -4 dp gives
     * -10.5 - 0.5 = -11 px.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    @Override
    public void back(View view) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Music is restarted when focus returns, and CarData.returning is cleared each time the
        // window gains focus.
        if (hasFocus) {
            if (!MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().start();
            }
            CarData.returning = false;
        }
    }

    @Override
    public void next(View view) {
        streng(view);
    }

    /**
     * Click entry for the enhancement purchase.
     */
    public void streng(View view) {
        purchaseEnhance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        instance = this;
        extras = getIntent().getExtras();
        // Bundle.getInt yields 0 when "index" is missing, which would silently select the first
        // car.
        strengIndex = extras.getInt("index");

        // One shared animation drives every blinking tip segment, fading from 0 to 1 over 1000 ms
        // and restarting without end.
        blinkAnimation = new AlphaAnimation(0.0f, 1.0f);
        blinkAnimation.setDuration(1000);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.RESTART);

        LinearLayout bar1 = (LinearLayout)findViewById(R.id.streng_bar1);
        LinearLayout bar2 = (LinearLayout)findViewById(R.id.streng_bar2);
        LinearLayout bar3 = (LinearLayout)findViewById(R.id.streng_bar3);
        LinearLayout bar4 = (LinearLayout)findViewById(R.id.streng_bar4);
        LinearLayout bar5 = (LinearLayout)findViewById(R.id.streng_bar5);
        LinearLayout bar6 = (LinearLayout)findViewById(R.id.streng_bar6);

        // Each bar is drawn two segments longer than the stat level: speed level 3 gives 5 fill
        // segments, the last two blinking.
        buildBar(bar1, CarData.cars.get(strengIndex).getSpeedLevel() + 2);
        buildBar(bar2, CarData.cars.get(strengIndex).getAccelLevel() + 2);
        buildBar(bar3, CarData.cars.get(strengIndex).getHandlingLevel() + 2);
        buildBar(bar4, CarData.cars.get(strengIndex).getSpeedLevel() + 2);
        buildBar(bar5, CarData.cars.get(strengIndex).getAccelLevel() + 2);
        buildBar(bar6, CarData.cars.get(strengIndex).getHandlingLevel() + 2);
        ImageView carName = (ImageView)findViewById(R.id.streng_name);
        carName.setBackgroundResource(CarData.cars.get(strengIndex).getNameRes());

        ImageView carImg = (ImageView)findViewById(R.id.streng_car_img);
        carImg.setBackgroundResource(CarData.cars.get(strengIndex).getImageRes());
        showMoney();

        // The key is read before the helper is built, because BillingHelper receives it at
        // construction.
        publicKey = getResources().getString(R.string.bill_key);

        billingHelper = new BillingHelper(context, publicKey);

        // Setup finishes asynchronously and only logs; the null check covers the helper being
        // disposed in onDestroy before the callback arrives.
        billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    Log.d("Plane", "Problem setting up In-app Billing: " + result);
                }
                if (billingHelper == null) return;
                if (result.isSuccess()) {
                    Log.d("Plane", "In-app Billing is set up OK");

                    Log.d("Plane", "Setup successful. Querying inventory.");
                }
            }
        });
    }

    @Override
    protected void onPause() {
        MusicPlayer.getInstance().pause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        if (!MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().start();
        }
        super.onResume();
    }

    private void back() {
        // A fresh SelectCar is started and this screen finished, so the upgrade screen does not
        // remain on the back stack.
        Intent intent = new Intent(getApplicationContext(), SelectCar.class);
        startActivity(intent);
        finish();
    }

    /**
     * Records the car as enhanced in memory first, then persists it through CarData.save.
     */
    private void onEnhanceSuccess() {
        GameData.enhancedCars.add(strengIndex);
        CarData.save(getApplicationContext());

        // Posting to the decor view runs the toast and navigation on the UI thread, since payment
        // and billing callbacks may arrive elsewhere.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CarStreng.this, "Enhance Success！", Toast.LENGTH_SHORT).show();
                back(null);
            }
        });
    }

    /**
     * Maps strengIndex 0 to 3 onto fixed SKUs (index 2 gives "EnchanceCar_3"); any other index
     * throws, so no payment request is ever made for it.
     */
    private String getEnhanceSku(int carIndex) {
        String sku;
        switch (strengIndex) {
            case 0:
                sku = "EnchanceCar_1";
                break;
            case 1:
                sku = "EnchanceCar_2";
                break;
            case 2:
                sku = "EnchanceCar_3";
                break;
            case 3:
                sku = "EnchanceCar_4";
                break;
            default:
                throw new RuntimeException("错误的强化车辆索引：" + strengIndex);
        }
        return sku;
    }

    private void purchaseEnhance() {
        final String enhanceSku = getEnhanceSku(strengIndex);
        // Only success is acted on here; it leads straight to onEnhanceSuccess.
        BasePayment.getInstance().requestPay(enhanceSku, new PayResultHandler() {

            @Override
            public void onSuccess() {
                onEnhanceSuccess();

            }
        });
    }

    private void initLayout() {
        setContentView(R.layout.streng_car);
    }

    /**
     * On every call, clears and refills all six background tracks with ten segments each, then
     * appends level fill segments to the given bar without clearing it first, so calling twice for
     * one bar doubles its fill. A level of 1 yields a single blinking segment, and a level of 0
     * yields none.
     */
    private void buildBar(LinearLayout bar, int level) {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // A negative right margin makes neighbouring segments overlap, for example by 11 px at
        // density 2.625.
        params.rightMargin = dpToPx(getApplicationContext(), -4);

        LinearLayout bgBar1 = (LinearLayout)findViewById(R.id.streng_bar_bg1);
        LinearLayout bgBar2 = (LinearLayout)findViewById(R.id.streng_bar_bg2);
        LinearLayout bgBar3 = (LinearLayout)findViewById(R.id.streng_bar_bg3);
        LinearLayout bgBar4 = (LinearLayout)findViewById(R.id.streng_bar_bg4);
        LinearLayout bgBar5 = (LinearLayout)findViewById(R.id.streng_bar_bg5);
        LinearLayout bgBar6 = (LinearLayout)findViewById(R.id.streng_bar_bg6);
        bgBar1.removeAllViews();
        bgBar2.removeAllViews();
        bgBar3.removeAllViews();
        bgBar4.removeAllViews();
        bgBar5.removeAllViews();
        bgBar6.removeAllViews();

        for (int i = 0; i < 10; i++) {
            ImageView bg1 = new ImageView(getApplicationContext());
            bg1.setBackgroundResource(R.drawable.custom_progress_bottom);
            ImageView bg2 = new ImageView(getApplicationContext());
            bg2.setBackgroundResource(R.drawable.custom_progress_bottom);
            ImageView bg3 = new ImageView(getApplicationContext());
            bg3.setBackgroundResource(R.drawable.custom_progress_bottom);
            ImageView bg4 = new ImageView(getApplicationContext());
            bg4.setBackgroundResource(R.drawable.custom_progress_bottom);
            ImageView bg5 = new ImageView(getApplicationContext());
            bg5.setBackgroundResource(R.drawable.custom_progress_bottom);
            ImageView bg6 = new ImageView(getApplicationContext());
            bg6.setBackgroundResource(R.drawable.custom_progress_bottom);
            // The final background segment gets default layout params, so no overlap margin trails
            // the track.
            if (i == 9) {
                bgBar1.addView(bg1);
                bgBar2.addView(bg2);
                bgBar3.addView(bg3);
                bgBar4.addView(bg4);
                bgBar5.addView(bg5);
                bgBar6.addView(bg6);
            } else {
                bgBar1.addView(bg1, params);
                bgBar2.addView(bg2, params);
                bgBar3.addView(bg3, params);
                bgBar4.addView(bg4, params);
                bgBar5.addView(bg5, params);
                bgBar6.addView(bg6, params);
            }
        }

        for (int i = 0; i < level; i++) {
            ImageView img = new ImageView(getApplicationContext());
            img.setBackgroundResource(R.drawable.custom_progress_top1);
            // The last and second-to-last fill segments use the blinking top image; only the
            // second-to-last carries the overlap params.
            if (i == level - 1) {
                ImageView img2 = new ImageView(getApplicationContext());
                img2.setBackgroundResource(R.drawable.custom_progress_top2);
                img2.setAnimation(blinkAnimation);
                bar.addView(img2);
            } else if (i == level - 2) {
                ImageView img2 = new ImageView(getApplicationContext());
                img2.setBackgroundResource(R.drawable.custom_progress_top2);
                img2.setAnimation(blinkAnimation);
                bar.addView(img2, params);
            } else {
                bar.addView(img, params);
            }
        }
    }

    /**
     * Renders the current gold from GameData into the money layout through GameHudRenderer.
     */
    private void showMoney() {
        GameHudRenderer.showNumber((LinearLayout)findViewById(R.id.money), getApplicationContext(),
                GameData.getGold(), 1);
    }

    @Override
    public void store(View view) {
        // The store opens on top of this screen without finishing it, so leaving the store returns
        // here.
        Intent intent = new Intent(getApplicationContext(), Store.class);
        startActivity(intent);
    }

    /**
     * Request code 10001 is what handleActivityResult later matches. billingHelper must still be
     * alive, meaning onCreate has run and onDestroy has not.
     */
    public void startPurchase(int fromIndex, String pendingSku) {
        this.pendingSku = pendingSku;
        billingHelper.launchPurchaseFlow(instance, "carstreng", 10001, purchaseListener, this.pendingSku);
    }

    /**
     * A failure is only logged. Every successful purchase, whatever its SKU, is consumed at once
     * so it can be bought again, and the enhancement is granted in consumeListener.
     */
    BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {

        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {

            if (result.isFailure()) {
                Log.d("Plane", "Error purchasing: " + result);
            } else {

                Log.d("Plane", "Purchase successful.");

                if (purchase
                        .getSku()
                        .equals("carstreng")) {
                    billingHelper.consumeAsync(purchase, consumeListener);
                    retryCount = 0;
                } else {
                    billingHelper.consumeAsync(purchase, consumeListener);
                    retryCount = 0;
                }
            }
        }
    };

    /**
     * Skipped once the helper is disposed. A successful consume grants the enhancement through
     * onConsumed, and a failure shows a toast.
     */
    BillingHelper.OnConsumeFinishedListener consumeListener = new BillingHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {

            Log.d("Plane", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (billingHelper != null) {
                if (result.isSuccess()) {
                    onConsumed();
                } else {
                    Toast.makeText(instance, "Purchased failed!", Toast.LENGTH_SHORT).show();
                }

                Log.d("Plane", "End consumption flow.");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The billing helper looks at each result first; results it does not claim fall through to
        // the default handling.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Public hook that finishes the billing path the same way the payment path finishes.
     */
    public void onConsumed() {
        onEnhanceSuccess();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is disposed and then nulled, so callbacks that arrive late see null and do
        // nothing.
        if (billingHelper != null) {
            billingHelper.dispose();
        }
        billingHelper = null;
    }
}
