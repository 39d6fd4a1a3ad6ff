/* Stand-in for the maker's 3D engine: the music player. It keeps what plays, enabled or not; no sound device is used. */
package com.belletra.f3d.audio;

public final class MusicPlayer {
    private static final MusicPlayer instance = new MusicPlayer();

    private boolean enabled = true;
    private boolean playing;
    private int music;

    public static MusicPlayer getInstance() {
        return instance;
    }

    public synchronized void play(int res, boolean loop) {
        music = res;
        playing = enabled;
    }

    public synchronized void start() {
        playing = enabled && music != 0;
    }

    public synchronized void pause() {
        playing = false;
    }

    public synchronized void stop() {
        playing = false;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized int getMusic() {
        return music;
    }

    public synchronized void enable() {
        enabled = true;
    }

    public synchronized void disable() {
        enabled = false;
        playing = false;
    }
}
