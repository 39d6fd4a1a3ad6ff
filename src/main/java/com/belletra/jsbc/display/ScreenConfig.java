/*
 * Holds the race screen's width as a shared static, which is 0 until some code assigns it.
 */
package com.belletra.jsbc.display;

/**
 * The size of the race's screen.
 */
public final class ScreenConfig {
    public static int width;
}
