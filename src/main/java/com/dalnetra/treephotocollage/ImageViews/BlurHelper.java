package com.dalnetra.treephotocollage.ImageViews;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurHelper {
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) {
        return bitmap;
    }
}
