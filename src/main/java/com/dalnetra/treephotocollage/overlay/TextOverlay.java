package com.dalnetra.treephotocollage.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class TextOverlay extends View {
    public interface TextOverlayListener {
        void remove();

        void select(TextOverlay overlay);

        void bringToFront(TextOverlay overlay);
    }

    public TextOverlay(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
    }

    public void setInEdit(boolean inEdit) {
    }

    public void setOperationListener(TextOverlayListener listener) {
    }
}
