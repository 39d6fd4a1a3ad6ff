/*
 * Shows a four-stage countdown (3, 2, 1, go) centred on a translucent surface drawn above other
 * views, with a sound cue for each stage. surfaceCreated starts one background thread that runs
 * run(). That thread counts milliseconds in 100 ms ticks and draws the bitmap for each new whole
 * second through drawFrame. It calls waitWhilePaused every tick, so it stops on the class monitor
 * while RaceActivity.paused is set. After four seconds it clears running and posts to the UI
 * thread to hide the view and start the race. running and elapsed are shared with surfaceCreated
 * under the view's monitor, which drawFrame also holds.
 */
package com.belletra.jsbc.view2d.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.databoxgamelabs.Car.Racing.R;
import com.databoxgamelabs.Car.Racing.RaceActivity;
import com.belletra.f3d.audio.MusicPlayer;
import com.belletra.f3d.audio.SoundManager;
import com.belletra.f3d.debug.DebugLog;
import com.belletra.f3d.util.ThreadUtil;
import com.belletra.jsbc.bridge.GameBridge;

public class CountdownView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private SurfaceHolder holder;

    private float screenWidth;

    private float screenHeight;

    private Paint paint;

    private boolean running;

    private Bitmap[] countdownBitmaps;

    /**
     * Index of the bitmap last drawn; -1 means none, so the next pass always draws the current
     * stage.
     */
    private int currentStage = -1;

    /**
     * Milliseconds counted by the drawing thread; the stage is elapsed / 1000, e.g. 2300 gives
     * stage 2, the "1" image.
     */
    private int elapsed;

    public CountdownView(Context context) {
        super(context);
        running = false;
        elapsed = 0;
        initView(context);
    }

    @Override
    public void run() {
        elapsed = 0;
        // With four bitmaps the loop ends at 4000, so each stage lasts about ten 100 ms ticks.
        while (elapsed < countdownBitmaps.length * 1000) {
            int stage = elapsed / 1000;

            waitWhilePaused();

            if (currentStage != stage) {
                currentStage = stage;
                // Sounds play only after a successful draw, so the cue never runs ahead of the
                // image.
                if (drawFrame(countdownBitmaps[stage])) {
                    switch (stage) {
                        case 0:
                            SoundManager.getInstance().play(R.raw.motor, false);
                            SoundManager.getInstance().play(R.raw.three, false);
                            break;
                        case 1:
                            SoundManager.getInstance().play(R.raw.two, false);
                            break;
                        case 2:
                            SoundManager.getInstance().play(R.raw.one, false);
                            break;
                        case 3:

                            // 播放正式比赛的音乐
                            SoundManager.getInstance().play(R.raw.go, false);
                            MusicPlayer.getInstance().play(R.raw.game_3d, true);
                            break;
                    }
                } else {
                    // 绘制失败，倒退重试
                    elapsed -= 100;
                    currentStage = -1;
                    if (elapsed < 0) {
                        elapsed = 0; // 减为负数
                    }
                }
            }

            ThreadUtil.sleep(100);
            elapsed += 100;
        }
        // Both fields change under the view's monitor so surfaceCreated sees them change together.
        synchronized (this) {
            running = false;
            elapsed = 0;
        }

        // post runs this on the UI thread, where visibility changes and the race start must
        // happen.
        post(new Runnable() {

            @Override
            public void run() {
                CountdownView.this.setVisibility(View.GONE);
                GameBridge.startRace();
                RaceController.getInstance().onCountdownFinished();
            }
        });
    }

    /**
     * SurfaceHolder.Callback 接口
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        DebugLog.log("startView surface changed!");
    }

    /**
     * SurfaceHolder.Callback 接口
     */
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        DebugLog.log("startView surface created!");

        DebugLog.log("start startViewDrawingThread");
        // A recreated surface during the countdown only redraws the current frame and does not
        // start a second thread; Math.min keeps the index at 3 once elapsed reaches 4000.
        if (running) {

            // elapsed reaches the end of the countdown just before the thread clears running.
            drawFrame(countdownBitmaps[Math.min(elapsed / 1000, countdownBitmaps.length - 1)]);
        } else {

            // running is set inside this synchronized method before the thread starts, so a second
            // callback takes the redraw branch.
            running = true;

            new Thread(this).start();
        }
    }

    /**
     * SurfaceHolder.Callback 接口
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        DebugLog.log("startView surface destroyed!");
    }

    /**
     * 初始化
     */
    private void initView(Context context) {

        // 从surface中获取holder界面
        this.holder = getHolder();
        this.holder.addCallback(this);

        // 画笔
        paint = new Paint();

        // 获取屏幕高宽参数，用来居中显示图片
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;

        // Swaps so width is the longer side, because the layout assumes landscape: 1080×1920
        // becomes 1920×1080.
        if (screenWidth < screenHeight) {
            DebugLog.log("view2d", "start view width < height");
            // 竖屏
            float temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }

        // 加载倒计时图片资源
        countdownBitmaps = new Bitmap[4];

        countdownBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.game_star_3);
        countdownBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.game_star_2);
        countdownBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.game_star_1);
        countdownBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.game_star_go);

        // A translucent format drawn on top lets the race show around the countdown images.
        holder.setFormat(PixelFormat.TRANSLUCENT);

        setZOrderOnTop(true);
    }

    private void waitWhilePaused() {
        // wait must hold the monitor it waits on; an interrupt is only logged, and the loop goes
        // on.
        synchronized (CountdownView.class) {
            // 暂停于此
            if (RaceActivity.paused) {
                DebugLog.log("view2d", "wait RaceActivity");
                try {
                    CountdownView.class.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 绘制一帧
     * 
     * @param bitmap
     * @return true 绘制成功 false 表示绘制失败
     */
    private synchronized boolean drawFrame(Bitmap bitmap) {
        // lockCanvas gives null while the surface isn't ready, and run() then retries the stage.
        Canvas c = holder.lockCanvas();
        if (c == null) {
            return false;
        }

        // CLEAR wipes the previous frame to transparent; SRC then copies the bitmap's pixels and
        // alpha as they are.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        c.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        // Centring with integer halves: on 1920×1080 a 301×200 bitmap lands at 960-150=810,
        // 540-100=440.
        c.drawBitmap(bitmap, screenWidth / 2f - bitmap.getWidth() / 2, screenHeight / 2f - bitmap.getHeight() / 2, paint);
        holder.unlockCanvasAndPost(c);

        return true;
    }
}
