/*
 * Stand-in for com.b.a.g_2, the obfuscated name of Glide's entry class that the app calls. Each
 * call of the chain is handed on to Glide 3.7.0: with, load, dontAnimate, centerCrop, error, into.
 */
package com.b.a;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class g_2 {
    private final RequestManager manager;

    private g_2(RequestManager manager) {
        this.manager = manager;
    }

    /** Glide.with */
    public static g_2 a(Activity activity) {
        return new g_2(Glide.with(activity));
    }

    /** load */
    public Request a(String model) {
        return new Request(manager.load(model));
    }

    public static class Request {
        private DrawableRequestBuilder<String> builder;

        Request(DrawableRequestBuilder<String> builder) {
            this.builder = builder;
        }

        /** dontAnimate */
        public Request d() {
            builder = builder.dontAnimate();
            return this;
        }

        /** centerCrop */
        public Request a() {
            builder = builder.centerCrop();
            return this;
        }

        /** error */
        public Request b(int resourceId) {
            builder = builder.error(resourceId);
            return this;
        }

        /** into */
        public void a(ImageView view) {
            builder.into(view);
        }
    }
}
