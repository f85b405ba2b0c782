package com.dalnetra.treephotocollage.overlay;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A line of text on the collage, given as a rendered bitmap, that the user moves, scales,
 * rotates, selects or deletes.
 */
public class TextOverlay extends BaseOverlay {
    public interface TextOverlayListener {
        void remove();

        void select(TextOverlay overlay);

        void bringToFront(TextOverlay overlay);
    }

    private TextOverlayListener listener;

    public TextOverlay(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        setPicture(bitmap);
    }

    public void setOperationListener(TextOverlayListener listener) {
        this.listener = listener;
    }

    @Override
    void onRemove() {
        listener.remove();
    }

    @Override
    void onTouched() {
        listener.select(this);
        listener.bringToFront(this);
    }
}
