package com.dalnetra.treephotocollage;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo editor's effects: each sets a colour matrix filter (4x5, rows R, G, B, A) on the image
 * view, so the bitmap itself is left untouched; clearEffect removes it.
 */
public class EffectFilters {

    private static void set(ImageView view, float... m) {
        view.setColorFilter(new ColorMatrixColorFilter(m));
    }

    public static void clearEffect(ImageView view) {
        view.clearColorFilter();
    }

    /** Saturation 0: every channel gets the luminance. */
    public static void applyGrey(ImageView view) {
        set(view, .213f, .715f, .072f, 0, 0, .213f, .715f, .072f, 0, 0, .213f, .715f, .072f, 0, 0, 0, 0, 0, 1, 0);
    }

    public static void applySepia(ImageView view) {
        set(view, .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Negative. */
    public static void applyFilter3(ImageView view) {
        set(view, -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0);
    }

    /** Warm and punchy. */
    public static void applyAkkao(ImageView view) {
        set(view, 1.3f, 0, 0, 0, -10, 0, 1.1f, 0, 0, -10, 0, 0, .8f, 0, -10, 0, 0, 0, 1, 0);
    }

    /** Faded, yellowed print. */
    public static void applyOld(ImageView view) {
        set(view, .6f, .3f, .1f, 0, 40, .2f, .6f, .1f, 0, 30, .1f, .2f, .5f, 0, 10, 0, 0, 0, 1, 0);
    }

    /** Grey with a cold tint. */
    public static void applyMoon(ImageView view) {
        set(view, .3f, .59f, .11f, 0, 0, .3f, .59f, .11f, 0, 10, .3f, .59f, .11f, 0, 40, 0, 0, 0, 1, 0);
    }

    public static void applyBlue(ImageView view) {
        set(view, .8f, 0, 0, 0, 0, 0, .9f, 0, 0, 0, 0, 0, 1.3f, 0, 30, 0, 0, 0, 1, 0);
    }

    /** Red and blue swapped. */
    public static void applyFilter8(ImageView view) {
        set(view, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Pink tint. */
    public static void applyCharm(ImageView view) {
        set(view, 1.1f, 0, 0, 0, 20, 0, .9f, 0, 0, 0, 0, 0, 1, 0, 20, 0, 0, 0, 1, 0);
    }

    /** Bright and sunny. */
    public static void applyHappy(ImageView view) {
        set(view, 1.2f, 0, 0, 0, 20, 0, 1.2f, 0, 0, 20, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Green and blue swapped. */
    public static void applyFilter11(ImageView view) {
        set(view, 1, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    public static void applyCandy(ImageView view) {
        set(view, 1.2f, .1f, 0, 0, 10, 0, .8f, .2f, 0, 0, .2f, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0);
    }

    /** Channels rotated: red from green, green from blue, blue from red. */
    public static void applyFilter13(ImageView view) {
        set(view, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Low contrast, washed out. */
    public static void applySmoky(ImageView view) {
        set(view, .5f, .2f, .1f, 0, 50, .1f, .5f, .2f, 0, 50, .1f, .2f, .5f, 0, 50, 0, 0, 0, 1, 0);
    }

    public static void applyGreen(ImageView view) {
        set(view, .8f, 0, 0, 0, 0, 0, 1.3f, 0, 0, 20, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Doubled contrast around mid-grey. */
    public static void applyToon(ImageView view) {
        set(view, 2, 0, 0, 0, -128, 0, 2, 0, 0, -128, 0, 0, 2, 0, -128, 0, 0, 0, 1, 0);
    }

    public static void applyMoonrise(ImageView view) {
        set(view, .9f, .1f, 0, 0, 30, 0, .9f, .1f, 0, 20, .1f, .1f, .8f, 0, 50, 0, 0, 0, 1, 0);
    }

    /** Dark blue night. */
    public static void applyMidnight(ImageView view) {
        set(view, .4f, 0, 0, 0, 0, 0, .5f, 0, 0, 0, 0, .1f, .9f, 0, 20, 0, 0, 0, 1, 0);
    }

    /** Stronger red. */
    public static void applyFilter19(ImageView view) {
        set(view, 1.5f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Darker. */
    public static void applyFilter20(ImageView view) {
        set(view, .7f, 0, 0, 0, 0, 0, .7f, 0, 0, 0, 0, 0, .7f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Lighter. */
    public static void applyFilter21(ImageView view) {
        set(view, 1, 0, 0, 0, 60, 0, 1, 0, 0, 60, 0, 0, 1, 0, 60, 0, 0, 0, 1, 0);
    }

    /** Purple tint. */
    public static void applyFilter22(ImageView view) {
        set(view, 1, 0, .3f, 0, 0, 0, .7f, 0, 0, 0, .3f, 0, 1, 0, 0, 0, 0, 0, 1, 0);
    }
}
