/* Stand-in for the maker's 3D engine: the debug log, written to Android's log under the tag f3d or a tag of the caller's. */
package com.belletra.f3d.debug;

import android.util.Log;

public final class DebugLog {
    public static final String TAG = "f3d";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
