/* Stand-in for the maker's 3D engine: checks that throw on failure, timings in the debug log, and its progress dialog. */
package com.belletra.f3d.debug;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class DialogHelper {
    private static final Map<String, Long> timings = new HashMap<String, Long>();

    public static void notNull(Object o) {
        check(o != null);
    }

    public static void checkNotNull(Object o) {
        check(o != null);
    }

    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("check failed");
        }
    }

    public static synchronized void beginTiming(String name) {
        timings.put(name, SystemClock.uptimeMillis());
    }

    public static synchronized void endTiming(String name) {
        Long start = timings.remove(name);
        if (start != null) {
            DebugLog.log(name + ": " + (SystemClock.uptimeMillis() - start) + " ms");
        }
    }

    /** Dismisses the engine's progress dialog; the stand-in shows none, so there is none to dismiss. */
    public static void dismissDialog(Context context) {
    }
}
