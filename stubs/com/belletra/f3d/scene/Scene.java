/*
 * Stand-in for the maker's 3D engine: a scene, its lifecycle hooks, its touch state and the systems
 * registered with it, which get its messages, pauses and resumes.
 */
package com.belletra.f3d.scene;

import android.content.Context;
import android.view.MotionEvent;

import com.c.a.bi;
import com.c.a.p;
import com.belletra.f3d.core.GameContext;
import com.belletra.f3d.system.BaseSystem;

import java.util.ArrayList;
import java.util.List;

public abstract class Scene {
    /** The touch state of the scene's view. */
    public static class Input {
        private boolean triggered;

        public boolean isTriggered() {
            return triggered;
        }
    }

    private final GameContext parent;
    private final Input input = new Input();
    private final List<BaseSystem> systems = new ArrayList<BaseSystem>();

    public Scene(int id, GameContext parent) {
        this.parent = parent;
    }

    public GameContext getGameContext() {
        return parent;
    }

    public Context getContext() {
        return parent.getContext();
    }

    public bi getWorld() {
        return parent.getWorld();
    }

    public p getFrameBuffer() {
        return parent.getFrameBuffer();
    }

    public Input getInput() {
        return input;
    }

    public void addSystem(BaseSystem system) {
        systems.add(system);
    }

    public void removeSystem(BaseSystem system) {
        systems.remove(system);
    }

    public final void load() {
        onPreload(getWorld());
        setupLights(getWorld());
        onLoad(getWorld());
    }

    /** One frame: update, then the background and the scene. */
    public final void update(long dt) {
        onUpdate(getWorld(), getFrameBuffer(), dt);
        drawBackground();
        onDraw(getWorld(), getFrameBuffer(), dt);
    }

    public final boolean touch(MotionEvent event) {
        int action = event.getActionMasked();
        input.triggered = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return onTouch(event, getWorld(), getFrameBuffer());
    }

    public final void unload() {
        onUnload();
    }

    protected void onPreload(bi gl) {
    }

    protected void setupLights(bi gl) {
    }

    protected void onLoad(bi gl) {
    }

    protected void onUpdate(bi gl, p dpy, long diff) {
    }

    public void drawBackground() {
    }

    public void onDraw(bi gl, p dpy, long diff) {
    }

    protected boolean onTouch(MotionEvent event, bi gl, p dpy) {
        return false;
    }

    public void onMessage(int event, Object[] arg, bi gl, p dpy) {
        for (BaseSystem system : new ArrayList<BaseSystem>(systems)) {
            system.handleMessage(event, arg);
        }
    }

    public void onPause() {
        for (BaseSystem system : new ArrayList<BaseSystem>(systems)) {
            system.pause();
        }
    }

    public void onResume() {
        for (BaseSystem system : new ArrayList<BaseSystem>(systems)) {
            system.resume();
        }
    }

    protected void onUnload() {
    }

    public void onDestroy() {
        systems.clear();
    }
}
