/*
 * Loads images into views through Glide with per-case styling: fit-center with a fallback image, a
 * circle, rounded corners or a GIF target. setImage and setImageGif go through GlideApp and show
 * R.mipmap.img_default when loading fails, while the circle and rounded variants use plain Glide
 * with no error image. Unlike GlideLoder, the class must be instantiated and takes a non-null
 * Context.
 */
package com.jalvodex.journey.utils

import android.content.Context
import android.widget.ImageView
import com.jalvodex.journey.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.glide.slider.library.svg.GlideApp
import pl.droidsonroids.gif.GifImageView

class ImageGlide {

    fun setImage(context: Context, url: String, myImageView: ImageView) {
        GlideApp.with(context)
            .load(url)
            .fitCenter()
            .error(R.mipmap.img_default)
            .into(myImageView)

    }


    /**
     * The placeholder resource shows until the URL loads; a failure still swaps in the default
     * image.
     */
    fun setImage(context: Context, url: String, myImageView: ImageView, placeholder: Int) {
        GlideApp.with(context)
            .load(url)
            .placeholder(placeholder)
            .error(R.mipmap.img_default)
            .fitCenter()
            .into(myImageView)
    }

    /**
     * No error drawable is set here, unlike setImage.
     */
    fun setCircleImage(context: Context, url: String, myImageView: ImageView) {
        Glide.with(context)
            .load(url)
            .apply(RequestOptions().circleCrop())
            .into(myImageView)

    }

    /**
     * The radius is the corner_radius_normal dimension in pixels. CenterCrop runs before
     * RoundedCorners, so the corners are cut from the already filled frame.
     */
    fun setRoundedCornerImage(context: Context, url: String, myImageView: ImageView) {
        val radius = context.resources.getDimensionPixelSize(R.dimen.corner_radius_normal)
        Glide.with(context)
            .load(url)
            .apply(RequestOptions().transforms(
                CenterCrop(),
                RoundedCorners(radius)))
            .into(myImageView)

    }

    /**
     * Same as the URL version, but url holds a drawable resource id.
     */
    fun setRoundedCornerImage(context: Context, url: Int, myImageView: ImageView) {
        val radius = context.resources.getDimensionPixelSize(R.dimen.corner_radius_normal)
        Glide.with(context)
            .load(url)
            .apply(RequestOptions().transforms(
                CenterCrop(),
                RoundedCorners(radius)))
            .into(myImageView)

    }

    /**
     * GifImageView is an ImageView subclass, so Glide can target it directly.
     */
    fun setImageGif(context: Context, url: String, gifImageView: GifImageView) {
        GlideApp.with(context)
            .load(url)
            .error(R.mipmap.img_default)
            .into(gifImageView)

    }

}
