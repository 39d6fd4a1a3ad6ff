/*
 * Scene that hosts one race. onLoad creates the sky singleton and asks HudFactory to build a
 * regular or gold race for GameData.selectedLevel. The frame, touch, update and message callbacks
 * are then forwarded to that race. onDestroy releases the race through HudFactory, and onUnload
 * releases the sky.
 */
package com.belletra.jsbc.scene;

import android.opengl.ETC1Util;
import android.view.MotionEvent;

import com.c.a.bi;
import com.c.a.p;
import com.belletra.f3d.core.GameContext;
import com.belletra.f3d.scene.Scene;
import com.belletra.f3d.debug.DebugLog;
import com.belletra.f3d.debug.DialogHelper;
import com.belletra.jsbc.race.HudFactory;
import com.belletra.jsbc.race.Race;
import com.belletra.jsbc.view2d.data.GameData;
import com.belletra.jsbc.view2d.hud.GameHudRenderer;

/**
 * 游戏场景
 * 
 */
public class GameScene extends Scene {

    private Race race;

    public GameScene(int id, GameContext parent) {
	super(id, parent);
    }

    @Override
    public void onDestroy() {
	// HudFactory.releaseRace runs only if a race was built.
	if (race != null) {
	    HudFactory.releaseRace();
	    race = null;
	}
	super.onDestroy();
    }

    @Override
    public void onMessage(int event, Object[] arg, bi gl, p dpy) {
	super.onMessage(event, arg, gl, dpy);
	if (race != null)
	    race.handleMessage(event, arg);
    }

    @Override
    public void onPause() {
	super.onPause();
	// Unlike the other callbacks this has no null check, so onLoad must have set race before the
	// scene is paused.
	race.pauseRace();
    }

    @Override
    public void onDraw(bi gl, p dpy, long diff) {
	if (race != null) {
	    race.render(gl, dpy, diff);
	}
    }

    @Override
    public void onResume() {
	// The race resumes before the base scene, mirroring onPause, where it pauses after the base
	// scene.
	race.resumeRace();
	super.onResume();
    }

    @Override
    public void drawBackground() {
	Sky.getSingleton().render(getWorld(), getFrameBuffer());
    }

    @Override
    protected void onUnload() {
	super.onUnload();
	Sky.getSingleton().release();
    }

    @Override
    protected void onPreload(bi gl) {

    }

    @Override
    protected void setupLights(bi gl) {
	gl.a(240, 230, 240);
    }

    @Override
    protected void onLoad(bi gl) {
	DebugLog.log("etc1 supported: " + ETC1Util.isETC1Supported());
	initSky();
	setupOverlay();
    }

    @Override
    protected boolean onTouch(MotionEvent event, bi gl, p dpy) {
	if (race != null)
	    return race.handleTouch(event);
	return false;
    }

    @Override
    protected void onUpdate(bi gl, p dpy, long lastRenderDiff) {
	if (race != null)
	    race.update(this, lastRenderDiff);
    }

    private void setupOverlay() {
	int level = GameData.selectedLevel;
	boolean goldRace = GameHudRenderer.isGoldRace(level);
	// Gold race levels are offset by 50 and passed one-based: selectedLevel 53 becomes 3 and
	// creates gold race 4. Regular levels pass through unchanged.
	if (goldRace) {
	    level -= 50;
	    HudFactory.createGoldRace(this, level + 1);
	} else {
	    HudFactory.createRace(this, level);
	}

	// The scene keeps only the race HudFactory built; onDestroy hands it back through releaseRace.
	race = HudFactory.getRace();
    }

    private void initSky() {
	Sky.createSingleton();
	DialogHelper.notNull(Sky.getSingleton().getModel());
    }
}
