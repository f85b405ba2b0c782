/*
 * Stand-in for com.c.a.r, the obfuscated name of Picasso's entry class that the collage fragments
 * call. Each call of the chain is handed on to Picasso 2.5.2: with, load, resize, placeholder,
 * error, into.
 */
package com.c.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class r {
    private final Picasso picasso;

    private r(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.with */
    public static r a(Context context) {
        return new r(Picasso.with(context));
    }

    /** load */
    public Request a(File file) {
        return new Request(picasso.load(file));
    }

    public static class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        /** resize */
        public Request a(int width, int height) {
            creator.resize(width, height);
            return this;
        }

        /** placeholder */
        public Request a(int resourceId) {
            creator.placeholder(resourceId);
            return this;
        }

        /** error */
        public Request b(int resourceId) {
            creator.error(resourceId);
            return this;
        }

        /** into */
        public void a(ImageView view) {
            creator.into(view);
        }
    }
}
