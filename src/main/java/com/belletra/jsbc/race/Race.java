/*
 * Base for one race. It holds the road resources, scene and race state, creates the steering,
 * movement, hit, input, race and HUD subsystems once the road is loaded, and forwards ticks,
 * rendering, touches and messages to them. enterRace must run first: initSystems reads the scene
 * and getRoot(), and the subsystem fields stay null until it runs. Message 3300 moves STOP to
 * START through start(), and 3402 stops every subsystem and returns to STOP. pauseRace and
 * resumeRace only switch between START and PAUSE, and subclasses supply the mode and the race-over
 * test.
 */
package com.belletra.jsbc.race;

import android.view.MotionEvent;

import com.c.a.bi;
import com.c.a.p;
import com.belletra.f3d.debug.DebugLog;
import com.belletra.f3d.debug.DialogHelper;
import com.belletra.f3d.entity.Entity;
import com.belletra.f3d.load.LoadContext;
import com.belletra.f3d.message.MessageCenter;
import com.belletra.f3d.scene.Scene;
import com.belletra.f3d.scene.SceneAware;
import com.belletra.jsbc.bridge.GameBridge;
import com.belletra.jsbc.config.FeatureSwitch;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.hud.GameHudRenderer;

/**
 * 完成赛车的开始停止,处理Race的message交互和转换,并管理一部分子系统
 */
public abstract class Race implements SceneAware {
    /**
     * 赛车模式<br>
     * NORMAL: 普通赛车<br> GOLD: 金牌赛
     */
    public enum RaceMode {
        NORMAL, GOLD
    }

    /**
     * 赛车状态<br>
     * 
     * STOP: 停止<br> START: 开始<br> PAUSE: 暂停<br> FINISHING: 完成退出<br> FINISH: 完成
     */
    public enum RaceState {
        STOP, START, PAUSE, FINISHING, FINISH
    }

    public static String getRaceName() {
        return formatRaceName(GameData.selectedLevel);
    }

    /**
     * Gold ids are renumbered from 1 by subtracting 50 and adding 1, so id 53 shows as Golden Race
     * 4; other ids appear unchanged.
     */
    public static String formatRaceName(int raceId) {
        if (!GameHudRenderer.isGoldRace(raceId)) {
            return "Common Race: " + raceId;
        } else {
            int race = (raceId - 50) + 1;
            return "Golden Race：" + race;
        }
    }

    /**
     * 格式化时间 eg: 1 : 23
     * 
     * @param milliseconds long 毫秒
     * @return String
     */
    public static String formatTime(long milliseconds) {
        // Seconds are truncated and not zero-padded, so 65000 ms gives "1 : 5". Anything above
        // 3600 s shows as 59 : 59, while exactly 3600 s gives "60 : 0".
        long time = (long) (milliseconds * 0.001);// 秒
        if (time > 3600) {

            time = 3599;
        }
        long minute = time / 60;
        long second = time % 60;
        return minute + " : " + second;
    }

    private Scene scene;
    private RaceState state = RaceState.STOP;
    /**
     * Each triggered touch flips this; it decides whether the next trigger shows the board or
     * sends message 3401.
     */
    private boolean boardShown = false;
    private RoadResources roadResources;

    protected SensorSteerControl controller; // 重力感应控制
    protected MoveControl moveControl;
    protected HitSystem effectControl;
    private InputSystem inputSystem;
    protected RaceSystem raceSystem;
    private HudControl hud;

    /**
     * 子系统集合，跟随Race生命周期
     */
    protected final SystemGroup systems;

    /**
     * Set by message 3300 whether or not the race really started; handleTouch ignores input until
     * then.
     */
    private boolean started;

    public Race(RoadResources res) {
        this.roadResources = res;
        systems = new SystemGroup();
    }

    public void onStep(p step) {
    }

    /**
     * 加载赛道并进入
     * 
     * @param loadContext
     */
    public void enterRace(LoadContext loadContext) {
        // 加载赛道资源
        DebugLog.print("entry race " + roadResources.config.id);
        // The scene is set before loading, and initSystems comes after loading because it reads
        // the scene and the root entity.
        setScene(loadContext.getScene());
        roadResources.loadResources(loadContext);
        initSystems();

    }

    public final RaceState getState() {
        return state;
    }

    public final Scene getScene() {
        return scene;
    }

    public final Entity getModel(int index) {
        // With no models this returns null; otherwise index is not range-checked against
        // modelCount.
        if (roadResources.modelCount <= 0) {
            return null;
        }

        return roadResources.models[index];
    }

    public final int getModelCount() {
        return roadResources.modelCount;
    }

    public final Entity getRoot() {
        DialogHelper.checkNotNull(roadResources.rootNode);
        return roadResources.rootNode;
    }

    public RoadResources getRoadResources() {
        return roadResources;
    }

    public boolean handleMessage(int msgId, Object[] args /* 参数 */) {
        // Returns true for 3402, 3504 and 3300, and false for any other id. 3504 expects args[0]
        // to be an Integer control mode.
        boolean consume = true;
        switch (msgId) {
        case 3402:
            stopRace();
            break;
        case 3504:
            controller.setControlMode((Integer) args[0]);
            break;
        case 3300:
            DebugLog.print("try start race");
            if (state == RaceState.STOP) {
                DebugLog.print("handle msg: race really start!");
                start();
            } else {
                DebugLog.print("handle msg: race not start, from state: " + state);
            }
            started = true;
            break;
        default:
            consume = false;
        }
        return consume;
    }

    /**
     * After this roadResources is null, so getModel, getRoot and enterRace can no longer be used
     * on this instance.
     */
    public void dispose() {
        systems.disposeAll();
        systems.clear();
        roadResources.release();

        roadResources = null;
        scene = null;
        state = RaceState.STOP;
    }

    public abstract boolean isRaceOver();

    public abstract RaceMode getMode();

    public void pauseRace() {
        if (state == RaceState.START) {
            state = RaceState.PAUSE;
        }

    }

    /**
     * Only raceSystem renders; onStep runs first when the step feature is on.
     */
    public void render(bi device, p step, long dt) {
        // circuit driving
        // render system
        if (FeatureSwitch.isStepEnabled()) {
            onStep(step);
        }
        raceSystem.render(device, step, dt);
    }

    public void resumeRace() {
        if (state == RaceState.PAUSE) {
            state = RaceState.START;
        }
    }

    /**
     * Before message 3300 every touch counts as consumed and has no effect. After it, a triggered
     * input with the board feature on alternates between showing the board and sending 3401, and
     * the event goes to the controller only in START.
     */
    public boolean handleTouch(MotionEvent event) {
        boolean consume = true;
        if (!started) {
            return consume;
        }

        if (getScene().getInput().isTriggered() && FeatureSwitch.isBoardEnabled()) {
            if (!boardShown) {
                GameBridge.showBoard();
                boardShown = true;
            } else {
                MessageCenter.handler.sendEmptyMessage(3401);
                boardShown = false;
            }
        }

        if (state == RaceState.START) {
            consume = controller.handleTouch(event);
        } else {
            consume = false;
        }
        return consume;
    }

    public void stopRace() {
        systems.stopAll();
        setState(RaceState.STOP);
    }

    public void update(Scene scene, long dt) {
        // Four of the six subsystems are ticked here, in this order; effectControl and inputSystem
        // are not.
        controller.onTick(dt);
        moveControl.update(dt);
        raceSystem.update(dt);
        hud.update(dt);
    }

    @Override
    public final void setScene(Scene scene) {
        this.scene = scene;
    }

    public final void setState(RaceState state) {
        this.state = state;
    }

    public void start() {
        // Registers the sensor and records the movement start time, which arms the 3-second
        // steering clamp.
        controller.start();
        moveControl.start();
        state = RaceState.START;
    }

    /**
     * 初始化子系统
     */
    protected void initSystems() {
        // controller and moveControl share the root entity's MOVE component, which is how steering
        // input reaches movement.
        controller = new SensorSteerControl(getScene().getContext(), getRoot());
        moveControl = new MoveControl(getRoot());
        inputSystem = new InputSystem(this, moveControl);
        raceSystem = new RaceSystem(this, getScene());
        hud = new HudControl(this);
        effectControl = new HitSystem(this);

        // *必须严格按子系统执行顺序添加
        systems.add(controller);
        systems.add(moveControl);
        systems.add(effectControl);
        systems.add(inputSystem);
        systems.add(raceSystem);
        systems.add(hud);
    }
}
