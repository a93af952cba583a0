/*
 * Wraps Glide so callers can load a URL or a drawable resource id into an ImageView in one call.
 * The six overloads differ only in source type and in request options: none, options given by the
 * caller, or a fixed override size. A null context makes each call do nothing, so the view keeps
 * whatever it showed before.
 */
package com.jalvodex.journey.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideLoder {

    /**
     * Empty RequestOptions leaves Glide's defaults in place.
     */
    fun load(context: Context?, url: String, imageView: ImageView) {
        context?.let {
            Glide.with(it)
                .load(url)
                .apply(RequestOptions())
                .into(imageView)
        }
    }

    fun load(context: Context?, url: String, requestOptions: RequestOptions, imageView: ImageView) {
        context?.let {
            Glide.with(it)
                .load(url)
                .apply(requestOptions)
                .into(imageView)
        }
    }

    /**
     * override asks Glide to decode at width by height pixels instead of at the view's size.
     */
    fun load(context: Context?, url: String, imageView: ImageView, width: Int, height: Int) {
        context?.let {
            Glide.with(it)
                .load(url)
                .apply(RequestOptions().override(width, height))
                .into(imageView)
        }
    }

    /**
     * Here resource is a resource id, not a URL.
     */
    fun load(context: Context?, resource: Int, imageView: ImageView) {
        context?.let {
            Glide.with(it)
                .load(resource)
                .apply(RequestOptions())
                .into(imageView)
        }
    }

    fun load(context: Context?, resource: Int, requestOptions: RequestOptions, imageView: ImageView) {
        context?.let {
            Glide.with(it)
                .load(resource)
                .apply(requestOptions)
                .into(imageView)
        }
    }

    fun load(context: Context?, resource: Int, imageView: ImageView, width: Int, height: Int) {
        context?.let {
            Glide.with(it)
                .load(resource)
                .apply(RequestOptions().override(width, height))
                .into(imageView)
        }
    }
}
