/*
 * Stand-in for the maker's 3D engine: it hosts one scene, hands it the touches of its view, runs
 * its frames on the main Looper (update, background, draw, about every 16 ms) and pauses, resumes
 * and destroys it. The view draws no 3D picture: the renderer is a stand-in too.
 */
package com.belletra.f3d.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.c.a.bi;
import com.c.a.p;
import com.belletra.f3d.message.MessageCenter;
import com.belletra.f3d.scene.Scene;

public class GameContext {
    private static final long FRAME_MS = 16;

    private final Context context;
    private final View view;
    private final bi world = new bi();
    private final p frameBuffer = new p();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Scene scene;
    private boolean running;
    private long lastFrame;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            scene.update(now - lastFrame);
            lastFrame = now;
            if (running) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public GameContext(Context context) {
        this.context = context;
        view = new View(context);
        view.setBackgroundColor(0xFF374151);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return scene != null && scene.touch(event);
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    public bi getWorld() {
        return world;
    }

    public p getFrameBuffer() {
        return frameBuffer;
    }

    /** Loads the scene (onPreload, setupLights, onLoad); its frames run from the next resume. */
    public void loadScene(Scene scene) {
        this.scene = scene;
        MessageCenter.setScene(scene);
        scene.load();
    }

    public void pause() {
        if (running) {
            running = false;
            handler.removeCallbacks(frame);
            scene.onPause();
        }
    }

    public void resume() {
        if (!running && scene != null) {
            scene.onResume();
            running = true;
            lastFrame = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    public void destroy() {
        running = false;
        handler.removeCallbacks(frame);
        if (scene != null) {
            scene.unload();
            scene.onDestroy();
            MessageCenter.setScene(null);
            scene = null;
        }
    }
}
