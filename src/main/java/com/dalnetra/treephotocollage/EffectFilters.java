package com.dalnetra.treephotocollage;

import android.widget.ImageView;

public class EffectFilters {
    public static void clearEffect(ImageView view) {
    }
    public static void applyGrey(ImageView view) {
    }
    public static void applySepia(ImageView view) {
    }
    public static void applyFilter3(ImageView view) {
    }
    public static void applyAkkao(ImageView view) {
    }
    public static void applyOld(ImageView view) {
    }
    public static void applyMoon(ImageView view) {
    }
    public static void applyBlue(ImageView view) {
    }
    public static void applyFilter8(ImageView view) {
    }
    public static void applyCharm(ImageView view) {
    }
    public static void applyHappy(ImageView view) {
    }
    public static void applyFilter11(ImageView view) {
    }
    public static void applyCandy(ImageView view) {
    }
    public static void applyFilter13(ImageView view) {
    }
    public static void applySmoky(ImageView view) {
    }
    public static void applyGreen(ImageView view) {
    }
    public static void applyToon(ImageView view) {
    }
    public static void applyMoonrise(ImageView view) {
    }
    public static void applyMidnight(ImageView view) {
    }
    public static void applyFilter19(ImageView view) {
    }
    public static void applyFilter20(ImageView view) {
    }
    public static void applyFilter21(ImageView view) {
    }
    public static void applyFilter22(ImageView view) {
    }
}
