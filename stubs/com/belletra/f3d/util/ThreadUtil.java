/* Stand-in for the maker's 3D engine: sleeping on the calling thread. */
package com.belletra.f3d.util;

public final class ThreadUtil {
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
