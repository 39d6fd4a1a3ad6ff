/* Stand-in for the maker's 3D engine: the debug log with a tag of the caller's. */
package com.belletra.f3d.debug;

import android.util.Log;

public final class DebugLog2 {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
