/*
 * Builds the in-race HUD from a layout and wires its three prop slots, the control-mode toggle and
 * the pause button. Tapping a slot uses one prop when GameData holds some: the count is
 * decremented, sent to GameBridge, saved with CarData and logged. With none left, the tap starts a
 * paid purchase whose success adds prop count and redraws the slot on the UI thread.
 * refreshPropView reads the GameData counts to redraw digits and to switch between lit and unlit
 * icons. Race code drives the timer, speed, group, ranking, random-pickup and hit-effect views
 * through the public methods. The constructor publishes the newest overlay in the static instance
 * field.
 */
package com.belletra.jsbc.view2d.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.databoxgamelabs.Car.Racing.R;
import com.belletra.f3d.util.ThreadUtil;
import com.belletra.jsbc.bridge.GameBridge;
import com.belletra.jsbc.payment.BasePayment;
import com.belletra.jsbc.payment.PayResultHandler;
import com.belletra.jsbc.payment.analytics.AnalyticsManager;
import com.belletra.jsbc.view2d.data.CarData;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.hud.GameHudRenderer;

/**
 * 比赛界面
 */
public class GameOverlay {

    /**
     * ITEM_ALL is accepted only by refreshPropView, which expands it to the three single types;
     * the key mappers and addPropCount throw on it.
     */
    private static final int ITEM_ALL = 0;
    private static final int ITEM_SPEED_UP = 1;
    private static final int ITEM_MISSILE = 2;
    private static final int ITEM_MINE = 3;

    public static GameOverlay instance;
    private Dialog dialog;
    private Activity activity;
    private View rootView;
    private View speedUpItem;
    private View missileItem;
    private View mineItem;
    private View gravityButton;
    private View pauseButton;
    /**
     * Set while a random pickup is on screen; further pickups are ignored until it is tapped or
     * hideRandomProp clears it.
     */
    private boolean randomShowing = false;

    public GameOverlay(Activity activity) {
        this.activity = activity;
        GameOverlay.instance = this;
        initView();
    }

    /**
     * The layout is inflated without a parent, so the caller must attach getRootView() itself; the
     * setup methods all need rootView, and setupPropItems also draws the first counts.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.game_view_2d_normal, null);
        setupPropItems();
        setupGravityButton();
        setupPauseButton();
    }

    /**
     * 设置暂停按钮
     */
    private void setupPauseButton() {
        pauseButton = rootView.findViewById(R.id.game_pause);
        pauseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GameBridge.pauseGame();
            }

        });
    }

    public View getRootView() {
        return rootView;
    }

    private void setupPropItems() {
        speedUpItem = rootView.findViewById(R.id.itme_1);
        missileItem = rootView.findViewById(R.id.itme_2);
        mineItem = rootView.findViewById(R.id.itme_3);
        speedUpItem.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                GameOverlay.this.onSpeedUpClick();
            }
        });
        missileItem.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                GameOverlay.this.onMissileClick();
            }
        });

        mineItem.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                GameOverlay.this.onMineClick();
            }
        });

        refreshPropView(ITEM_ALL);
    }

    /**
     * A count above zero spends one mine; at zero the tap becomes a purchase request instead.
     */
    protected void onMineClick() {
        if (GameData.getMineCount() > 0) {
            useProp(ITEM_MINE);
        } else {
            // 购买
            tryBuyProp(ITEM_MINE);
        }
    }

    protected void onMissileClick() {
        if (GameData.getMissileCount() > 0) {
            useProp(ITEM_MISSILE);
        } else {
            tryBuyProp(ITEM_MISSILE);
        }
    }

    protected void onSpeedUpClick() {
        if (GameData.getSpeedUpCount() > 0) {
            useProp(ITEM_SPEED_UP);
        } else {
            tryBuyProp(ITEM_SPEED_UP);
        }
    }

    /**
     * A purchase starts only when dialog is null or not showing.
     */
    private void tryBuyProp(int propType) {
        if (dialog == null || !dialog.isShowing()) {
            buyProp(propType);
        }
    }

    /**
     * The type is remembered in pendingPropType so confirmPendingPurchase can credit the same prop
     * later; on success the item's maxCount is added and saved before the UI update.
     */
    protected void buyProp(final int propType) {
        final String itemKey = getBuyPropKey(propType);
        pendingPropType = propType;
        BasePayment.getInstance().requestPayPaused(itemKey, new PayResultHandler() {

            @Override
            public void onSuccess() {

                BasePayment.PayItem item = BasePayment.getInstance().findItem(itemKey);
                addPropCount(propType, item.maxCount);

                CarData.save(activity);
                // ui thread
                activity.getWindow().getDecorView().post(new Runnable() {

                    @Override
                    public void run() {
                        refreshPropView(propType);

                        // 显示提示
                        Toast.makeText(activity, "Buy Success！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Last type passed to buyProp; its default 0 is ITEM_ALL, so confirmPendingPurchase before any
     * buyProp throws in getBuyPropKey.
     */
    private int pendingPropType;

    /**
     * Credits a fixed 10 of the pending type, saves, then refreshes on the UI thread. The posted
     * Runnable reads pendingPropType when it runs, so a buyProp in between changes which slot is
     * redrawn.
     */
    public void confirmPendingPurchase() {
        final String itemKey = getBuyPropKey(pendingPropType);

        BasePayment.getInstance().findItem(itemKey);
        addPropCount(pendingPropType, 10);

        CarData.save(activity);
        // ui thread
        activity.getWindow().getDecorView().post(new Runnable() {

            @Override
            public void run() {
                refreshPropView(pendingPropType);

                // 显示提示
                Toast.makeText(activity, "Buy Success!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps a single prop type to its payment item key; these match the use keys and the keys
     * setPropIcon knows.
     */
    private String getBuyPropKey(int propType) {

        switch (propType) {
            case ITEM_SPEED_UP:
                return "SpeedUp";
            case ITEM_MISSILE:
                return "Missile";
            case ITEM_MINE:
                return "Mine";
            default:
                throw new RuntimeException("错误的购买道具类型：" + propType);
        }
    }

    /**
     * The count is lowered and the slot redrawn before GameBridge is told, then the new count is
     * saved and the use recorded.
     */
    private void useProp(int propType) {

        addPropCount(propType, -1);
        refreshPropView(propType);

        GameBridge.useProp(getUsePropKey(propType), null);

        CarData.save(activity);
        AnalyticsManager.ItemUsageTracker.onItemUsed(getUsePropKey(propType), 1);
    }

    private String getUsePropKey(int propType) {
        switch (propType) {
            case ITEM_SPEED_UP:
                return "SpeedUp";
            case ITEM_MISSILE:
                return "Missile";
            case ITEM_MINE:
                return "Mine";
            default:
                throw new RuntimeException("错误的道具类型：" + propType);
        }
    }

    /**
     * 刷新道具数量显示
     */
    private void refreshPropView(int propType) {
        // ITEM_ALL recurses once per slot; a zero count hides the lit icon and shows the unlit
        // one, any other count does the reverse.
        switch (propType) {
            case ITEM_ALL:
                refreshPropView(ITEM_SPEED_UP);
                refreshPropView(ITEM_MISSILE);
                refreshPropView(ITEM_MINE);
                break;
            case ITEM_SPEED_UP:
                ViewGroup speedUpView = (ViewGroup) rootView.findViewById(R.id.game_prop1_layout_num);
                // Old digit views are removed before showNumber adds the new count.
                speedUpView.removeAllViews();

                int speedUpCount = GameData.getSpeedUpCount();

                GameHudRenderer.showNumber(speedUpView, activity, speedUpCount, 0);

                if (speedUpCount == 0) {
                    rootView.findViewById(R.id.game_prop1_light).setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.game_prop1_light_no).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.game_prop1_light).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.game_prop1_light_no).setVisibility(View.INVISIBLE);
                }

                break;
            case ITEM_MISSILE:
                ViewGroup missileView = (ViewGroup) rootView.findViewById(R.id.game_prop2_layout_num);

                int missileCount = GameData.getMissileCount();

                GameHudRenderer.showNumber(missileView, activity, missileCount, 0);

                if (missileCount == 0) {
                    rootView.findViewById(R.id.game_prop2_light).setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.game_prop2_light_no).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.game_prop2_light).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.game_prop2_light_no).setVisibility(View.INVISIBLE);
                }

                break;
            case ITEM_MINE:
                ViewGroup mineView = (ViewGroup) rootView.findViewById(R.id.game_prop3_layout_num);

                int mineCount = GameData.getMineCount();

                GameHudRenderer.showNumber(mineView, activity, mineCount, 0);

                if (mineCount == 0) {
                    rootView.findViewById(R.id.game_prop3_light).setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.game_prop3_light_no).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.game_prop3_light).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.game_prop3_light_no).setVisibility(View.INVISIBLE);
                }
                break;
            default:
                throw new RuntimeException("道具id错误");
        }
    }

    /**
     * 增加道具数量
     */
    private void addPropCount(int propType, int count) {
        // count may be negative (useProp passes -1); the sum is stored as is.
        switch (propType) {
            case ITEM_SPEED_UP:
                GameData.setSpeedUpCount(GameData.getSpeedUpCount() + count);
                break;
            case ITEM_MISSILE:
                GameData.setMissileCount(GameData.getMissileCount() + count);
                break;
            case ITEM_MINE:
                GameData.setMineCount(GameData.getMineCount() + count);
                break;
            default:
                throw new RuntimeException("错误的道具类型：" + propType);
        }
    }

    /**
     * Needs initView to have run, since every button field is set there.
     */
    public void disableButtons() {
        // 禁用
        speedUpItem.setEnabled(false);
        missileItem.setEnabled(false);
        mineItem.setEnabled(false);

        pauseButton.setEnabled(false);
        gravityButton.setEnabled(false);
    }

    public void enableButtons() {
        speedUpItem.setEnabled(true);
        missileItem.setEnabled(true);
        mineItem.setEnabled(true);

        pauseButton.setEnabled(true);
        gravityButton.setEnabled(true);
    }

    /**
     * A background thread sleeps 500 ms, then posts a redraw of only the speed-up slot to the UI
     * thread; a null rootView skips it.
     */
    public void startDelayedRefresh(final Activity activity) {
        // 延迟刷新
        new Thread(new Runnable() {

            @Override
            public void run() {
                ThreadUtil.sleep(500);
                if (rootView != null) {
                    // 界面没有被关闭
                    rootView.post(new Runnable() {

                        @Override
                        public void run() {
                            refreshPropView(ITEM_SPEED_UP);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * In guide mode the race is paused while the pickup shows. Tapping it uses propKey through
     * GameBridge without changing GameData counts, hides the guide hand and allows the next
     * pickup.
     */
    public void showRandomProp(final String propKey) {
        if (!randomShowing) {
            randomShowing = true;
            final View randomView = rootView.findViewById(R.id.game_random);
            ImageView freePropView = (ImageView) rootView.findViewById(R.id.game_free_porp);
            randomView.setVisibility(View.VISIBLE);
            setPropIcon(freePropView, propKey);
            if (GameData.guideEnabled) {
                // 暂停
                RaceController.getInstance().pause();
            }
            // 设置点击事件，点击隐藏并使用道具
            randomView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GameBridge.useProp(propKey, null);
                    randomView.setVisibility(View.GONE);

                    ImageView guideHand = (ImageView) rootView.findViewById(R.id.guide_hand);
                    if (guideHand.getVisibility() != View.GONE) {
                        guideHand.setVisibility(View.GONE);
                    }
                    randomShowing = false;

                }
            });
        }
    }

    /**
     * 设置图标
     * 
     * @param propView
     * @param propKey
     */
    private void setPropIcon(ImageView propView, String propKey) {
        // A key other than the three known ones leaves the background unchanged.
        if (propKey.equals("SpeedUp")) {
            propView.setBackgroundResource(R.drawable.item_add_speed);
        } else if (propKey.equals("Missile")) {
            propView.setBackgroundResource(R.drawable.item_missile);
        } else if (propKey.equals("Mine")) {
            propView.setBackgroundResource(R.drawable.item_mine);
        }
    }

    public void hideRandomProp() {
        randomShowing = false;
        rootView.findViewById(R.id.game_random).setVisibility(View.GONE);
    }

    /**
     * Animations are cleared before hiding so neither hit effect keeps running while gone.
     */
    public void hideHitEffects() {
        rootView.findViewById(R.id.missile_hit).clearAnimation();
        rootView.findViewById(R.id.mine_hit).clearAnimation();
        rootView.findViewById(R.id.missile_hit).setVisibility(View.GONE);
        rootView.findViewById(R.id.mine_hit).setVisibility(View.GONE);

    }

    public void updateTimer(long timerValue) {
        // The six digit views go to GameHudRenderer with the raw timerValue, which splits it into
        // digits.
        GameHudRenderer.showTime(rootView.findViewById(R.id.game_time_minTen), rootView.findViewById(R.id.game_time_minOne),
                rootView.findViewById(R.id.game_time_secTen), rootView.findViewById(R.id.game_time_secOne),
                rootView.findViewById(R.id.game_time_msecTen), rootView.findViewById(R.id.game_time_msecOne), timerValue, 0);
    }

    public void updateSpeed(int speed) {
        ViewGroup speedView = (ViewGroup) rootView.findViewById(R.id.game_speed);
        // Scales by a quarter and truncates: speed 322 gives 80.5, shown as 80.
        int value = (int) (speed * 0.25);
        GameHudRenderer.showNumber(speedView, activity, value, 3);
    }

    public void updateTotalGroup(int value) {
        rootView.findViewById(R.id.game_total_group).setBackgroundResource(GameHudRenderer.getGroupDrawable(value));
    }

    public void updateCurrentGroup(int value) {
        rootView.findViewById(R.id.game_current_group).setBackgroundResource(GameHudRenderer.getGroupDrawable(value));
    }

    public void updateCurrentRanking(int value) {
        rootView.findViewById(R.id.game_current_ranking).setBackgroundResource(GameHudRenderer.getRankingDrawable(value));
    }

    private void setupGravityButton() {

        gravityButton = rootView.findViewById(R.id.game_gravity);

        // Mode 0 shows the tilt icon; any other value shows the touch icon.
        if (GameData.controlMode == 0) {
            // 显示为陀螺仪方式
            gravityButton.setBackgroundResource(R.drawable.game_gravity);
        } else {
            // 显示为触屏方式
            gravityButton.setBackgroundResource(R.drawable.game_touch);
        }

        gravityButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // 切换控制方案
                if (GameData.controlMode == 0) {
                    gravityButton.setBackgroundResource(R.drawable.game_touch);
                    Toast.makeText(activity, "Tap both sides of the screen to control car", Toast.LENGTH_SHORT).show();
                    // 准备切换
                    GameData.controlMode = 1;
                    GameBridge.setControlMode(GameData.controlMode);
                    // 更新
                    GameData.controlMode = 1;

                    // 保存
                    CarData.save(activity);
                } else {
                    gravityButton.setBackgroundResource(R.drawable.game_gravity);
                    Toast.makeText(activity, "Tilt the phone to control car", Toast.LENGTH_SHORT).show();

                    // 准备切换
                    GameData.controlMode = 0;
                    GameBridge.setControlMode(GameData.controlMode);
                    // 更新
                    GameData.controlMode = 0;

                    // 保存
                    CarData.save(activity);
                }

            }

        });
    }
}
