/*
 * Collects game events in memory and echoes each one to the debug log. Access from several threads
 * is serialized on the class lock.
 */
package com.belletra.jsbc.stats;

import com.belletra.f3d.debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the game's events.
 */
public final class GameLog {
    private static final List<String> events = new ArrayList<String>();

    /**
     * The add and the log line happen together under the class lock.
     */
    public static synchronized void onEvent(String event) {
        events.add(event);
        DebugLog.log("game event: " + event);
    }

    /** The events recorded so far. */
    public static synchronized List<String> getLogger() {
        // Returns a copy taken under the lock, so later onEvent calls do not change a list already
        // returned.
        return new ArrayList<String>(events);
    }
}
