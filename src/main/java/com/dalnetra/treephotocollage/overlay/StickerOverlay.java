/*
 * Decodes a drawable resource into the picture BaseOverlay draws and turns its two callbacks into
 * listener calls: a tap on the delete handle calls remove, and a touch that starts on the picture
 * calls select and then bringToFront.
 */
package com.dalnetra.treephotocollage.overlay;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * A sticker on the collage: a drawable that the user moves, scales, rotates, selects or deletes.
 */
public class StickerOverlay extends BaseOverlay {
    public interface StickerOverlayListener {
        void remove();

        void select(StickerOverlay overlay);

        void bringToFront(StickerOverlay overlay);
    }

    private StickerOverlayListener listener;

    public StickerOverlay(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        setPicture(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setOperationListener(StickerOverlayListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called with no null check, so setOperationListener must run before the
     * overlay gets any touch.
     */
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
