/* Stand-in for the maker's 3D engine: the sound effects. It keeps the last one played while enabled; no sound device is used. */
package com.belletra.f3d.audio;

public final class SoundManager {
    private static final SoundManager instance = new SoundManager();

    private boolean enabled = true;
    private int lastSound;

    public static SoundManager getInstance() {
        return instance;
    }

    public synchronized void play(int res, boolean loop) {
        if (enabled) {
            lastSound = res;
        }
    }

    public void playEffect(int res) {
        play(res, false);
    }

    public synchronized int getLastSound() {
        return lastSound;
    }

    public synchronized void enable() {
        enabled = true;
    }

    public synchronized void disable() {
        enabled = false;
    }
}
