/*
 * Scales a base size by a factor chosen from the screen's density bucket, and reads the default
 * display's width and height. Text and image sizes use separate factor tables, and both return a
 * fixed 15 for any density outside the listed buckets.
 */
package com.fenvidor.games.word.hunt.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenDensity {

    /**
     * Reads densityDpi from the activity's default display and multiplies data by the text factor
     * for that bucket. For example, data 10 returns 25.0 on a high-density screen and 30.0 on an
     * extra-high one.
     */
    public static float getDensityText(int data, Activity context) {

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        // Only exact bucket values match, so a dpi that lies between two listed buckets falls
        // through to the fixed result.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:

                return (float) (data * 1.5);
            case DisplayMetrics.DENSITY_MEDIUM:

                return data * 2;
            case DisplayMetrics.DENSITY_TV:

                return data * 6;
            case DisplayMetrics.DENSITY_HIGH:

                return (float) (data * 2.5);
            case DisplayMetrics.DENSITY_XHIGH:

                return data * 3;
            case DisplayMetrics.DENSITY_400:

                return (float) (data * 3.25);
            case DisplayMetrics.DENSITY_XXHIGH:

                return (float) (data * 3.5);
            case DisplayMetrics.DENSITY_XXXHIGH:

                return data * 4;
        }
        // Unknown densities fall back to a fixed size
        return 15.0F;
    }

    /**
     * Uses the same lookup as getDensityText with larger factors: data 10 returns 40.0 on a
     * high-density screen and 45.0 on an extra-high one.
     */
    public static float getDensityImage(int data, Activity context) {

        DisplayMetrics metrics = new DisplayMetrics();
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:

                return data * 2;
            case DisplayMetrics.DENSITY_MEDIUM:

                return data * 3;
            case DisplayMetrics.DENSITY_TV:

                return data * 6;
            case DisplayMetrics.DENSITY_HIGH:

                return data * 4;
            case DisplayMetrics.DENSITY_XHIGH:

                return (float) (data * 4.5);
            case DisplayMetrics.DENSITY_400:

                return (float) (data * 4.75);
            case DisplayMetrics.DENSITY_XXHIGH:

                return data * 5;
            case DisplayMetrics.DENSITY_XXXHIGH:

                return (float) (data * 5.5);
        }

        // Unknown densities fall back to a fixed size
        return 15.0F;
    }

    /**
     * Pixel width of the activity's default display; getHeight below reads the height the same
     * way.
     */
    public static int getWidth(Activity context) {
        return context.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getHeight(Activity context) {
        return context.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * Works from any Context by fetching the WindowManager service, unlike getWidth, which needs
     * an Activity.
     */
    public static int Width(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getWidth();
    }

    public static int Height(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return display.getHeight();
    }
}
