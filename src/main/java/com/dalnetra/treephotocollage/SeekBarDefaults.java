package com.dalnetra.treephotocollage;

/**
 * The last brightness, contrast and saturation slider positions of the photo editor.
 */
public class SeekBarDefaults {
    public static int brightnessProgress;
    public static int contrastProgress;
    public static int saturationProgress;
}
