/*
 * Shows each BannerData as an image in an inflated banner item, sets the image's content
 * description from its alternative text, and passes the tapped item to onClick. The list is fixed
 * at construction, so the item count always follows it.
 */
package com.jalvodex.journey.feature.promotion.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.feature.promotion.Model.banner.BannerData
import com.jalvodex.journey.utils.ImageGlide

/**
 * Banner images of the promotion screen.
 */
class BannerAdapter(
    private val items: List<BannerData>,
    private val onClick: (BannerData) -> Unit
) : RecyclerView.Adapter<BannerAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.promotion_item_banner, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val imageView = holder.itemView.findViewById<ImageView>(R.id.imgBanner)
        imageView.contentDescription = item.alternativeText
        // The mobile image wins when present; with bannerMobile null and banner set the banner
        // loads, and with both null an empty string is passed to ImageGlide.
        ImageGlide().setImage(holder.itemView.context, item.bannerMobile ?: item.banner ?: "", imageView)
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
