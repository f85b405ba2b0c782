/*
 * Holds the image picker's settings: mostly Android resource ids for the toolbar title, camera
 * height and icon, button background, clear icon, selected-image height and default directory,
 * plus selection counts and a camera flag. Each setting is a private field with a getter.
 */
package com.dalnetra.treephotocollage.multiselect;

import com.dalnetra.treephotocollage.R;

public class PickerConfig {
    /**
     * Resource fields store R ids, not text or sizes, so callers must resolve them through
     * Resources before use.
     */
    private int toolbarTitle = R.string.toolbar_title;
    private int minCount;
    public int getCameraHeight() {
        return cameraHeight;
    }

    public int getDefaultDirectory() {
        return defaultDirectory;
    }

    public int getSelectedImageHeight() {
        return selectedImageHeight;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getToolbarTitle() {
        return toolbarTitle;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCameraIcon() {
        return cameraIcon;
    }

    public int getButtonBackground() {
        return buttonBackground;
    }

    public int getClearIcon() {
        return clearIcon;
    }

    public boolean isAllowCameraEnabled() {
        return isAllowCamera;
    }

    /**
     * Starting at Integer.MAX_VALUE means a selection count checked against it is never capped by
     * any realistic number of images.
     */
    private int maxCount = Integer.MAX_VALUE;
    private int selectionMode = 0;
    private int cameraHeight = R.dimen.ted_picker_camera_height_300dp;
    private int cameraIcon = R.drawable.camera;
    private int buttonBackground = R.drawable.btn_bg;
    private int clearIcon = R.drawable.ic_clear;
    private int selectedImageHeight = R.dimen.ted_picker_selected_image_height_80;
    private int defaultDirectory = R.string.default_directory;
    /**
     * The camera option is off unless this field is changed.
     */
    private boolean isAllowCamera = false;
}
