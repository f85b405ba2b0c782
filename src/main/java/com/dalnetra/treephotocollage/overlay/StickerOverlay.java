package com.dalnetra.treephotocollage.overlay;

import android.content.Context;
import android.view.View;

public class StickerOverlay extends View {
    public interface StickerOverlayListener {
        void remove();

        void select(StickerOverlay overlay);

        void bringToFront(StickerOverlay overlay);
    }

    public StickerOverlay(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(StickerOverlayListener listener) {
    }
}
