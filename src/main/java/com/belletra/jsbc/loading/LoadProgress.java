/*
 * Keeps the last reported road-loading progress and echoes each update to the debug log. The value
 * is stored as given, with no range check.
 */
package com.belletra.jsbc.loading;

import com.belletra.f3d.debug.DebugLog;

/**
 * The progress of loading a road.
 */
public final class LoadProgress {
    public static int progress;

    public static void setProgress(int value) {
        progress = value;
        DebugLog.log("load progress: " + value);
    }
}
