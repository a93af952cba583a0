// Stand-in for the Glide slider library's generated GlideApp: hands on to Glide.
package com.glide.slider.library.svg;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public final class GlideApp {
    public static RequestManager with(Context context) { return Glide.with(context); }
}
