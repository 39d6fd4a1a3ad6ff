/*
 * Draws numbers for the screens and the overlay. Plain numbers replace a group's content with a
 * single bold TextView, times are split into six one-digit TextViews, and small values map to the
 * three star images. The style index picks the color from COLORS.
 */
package com.belletra.jsbc.view2d.hud;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.databoxgamelabs.Car.Racing.R;

/**
 * Numbers of the 2D screens and the race's overlay. Styles: 0 the race's overlay, 1 gold and
 * quantities, 2 prices, 3 speed.
 */
public final class GameHudRenderer {
    /**
     * Indexed by style, so a style outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] COLORS = { 0xFFFFFFFF, 0xFFFACC15, 0xFF4ADE80, 0xFF38BDF8 };

    /** Replaces the group's content with value. */
    public static void showNumber(ViewGroup group, Context context, int value, int style) {
        // The old views are removed first, so repeated calls do not stack numbers.
        group.removeAllViews();
        TextView text = new TextView(context);
        text.setText(String.valueOf(value));
        text.setTextColor(COLORS[style]);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        // Style 0, the overlay, uses size 16; every other style uses 22, in the default sp unit.
        text.setTextSize(style == 0 ? 16 : 22);
        group.addView(text);
    }

    /** Shows time, in ms, as minutes, seconds and hundredths, one digit a view. */
    public static void showTime(View minTen, View minOne, View secTen, View secOne, View msecTen, View msecOne,
            long time, int style) {
        // For example, 125430 ms gives minutes 2, seconds 5 and hundredths 43, shown as 02 05 43.
        // Minutes wrap after 99.
        long minutes = time / 60000 % 100;
        long seconds = time / 1000 % 60;
        long hundredths = time / 10 % 100;
        showDigit(minTen, minutes / 10, style);
        showDigit(minOne, minutes % 10, style);
        showDigit(secTen, seconds / 10, style);
        showDigit(secOne, seconds % 10, style);
        showDigit(msecTen, hundredths / 10, style);
        showDigit(msecOne, hundredths % 10, style);
    }

    private static void showDigit(View view, long digit, int style) {
        // Every digit view must be a TextView, or the cast throws.
        TextView text = (TextView) view;
        text.setText(String.valueOf(digit));
        text.setTextColor(COLORS[style]);
    }

    /** The image of a group number, from 1: the digit images of the countdown. */
    public static int getGroupDrawable(int value) {
        // Shares the star images, so groups 1 to 3 are the only distinct ones.
        return getDigitDrawable(value);
    }

    /** The image of a ranking, from 1: the digit images of the countdown. */
    public static int getRankingDrawable(int value) {
        return getDigitDrawable(value);
    }

    private static int getDigitDrawable(int value) {
        // The array is rebuilt on every call.
        int[] digits = { R.drawable.game_star_1, R.drawable.game_star_2, R.drawable.game_star_3 };
        // The value is clamped to 1 to 3: 0 or below gives the first image, and 5 gives the third.
        return digits[Math.max(1, Math.min(digits.length, value)) - 1];
    }

    /** Race ids from 50 are the golden races. */
    public static boolean isGoldRace(int raceId) {
        // Id 50 and above count as golden, matching the track ids in RoadConfig.
        return raceId >= 50;
    }
}
