package com.dalnetra.treephotocollage;

import android.graphics.Bitmap;

/**
 * The app's settings, and the values that one screen hands to the next. The frame choice sets
 * frameKey and collageCount before the picker opens; the editor reads them.
 */
public class AppConfig {
    /** Folder under external storage that saved collages and edited photos go to. */
    public static String folderName = "TreePhotoCollage";
    /** Sent with the device token, so the server knows which app registers it. */
    public static String appId = "com.dalnetra.treephotocollage";
    /** Where DeviceTokenTask posts the token; runs and tests point it at a server on this machine. */
    public static String tokenServerUrl = "https://photoapp.example/service/register_token";

    public static int thumbResId;
    public static int collageCount;
    public static String frameKey;

    public static String savedFilePath;
    public static Bitmap viewBitmapForShare;
    public static Bitmap textBitmap;
}
