/*
 * Binds each PromotionData to a card, choosing between titleENG and titleTH and between
 * createDateENG and createDate through LanguageUtil.getTextFromLanguage, with the ENG field always
 * first, and loading the cover through ImageGlide. Views are looked up at each bind because the
 * ViewHolder keeps no references.
 */
package com.jalvodex.journey.feature.promotion.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.feature.promotion.Model.promotion.PromotionData
import com.jalvodex.journey.utils.ImageGlide

/**
 * Promotion or news cards: cover, title and date in the current language.
 */
class PromotionAdapter(
    private val items: List<PromotionData>,
    private val onClick: (PromotionData) -> Unit
) : RecyclerView.Adapter<PromotionAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.promotion_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // A null field is passed as an empty string, so the language choice never receives null.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text =
            LanguageUtil.getTextFromLanguage(item.titleENG ?: "", item.titleTH ?: "")
        holder.itemView.findViewById<TextView>(R.id.tvDate).text =
            LanguageUtil.getTextFromLanguage(item.createDateENG ?: "", item.createDate ?: "")
        ImageGlide().setImage(holder.itemView.context, item.coverImage ?: "", holder.itemView.findViewById<ImageView>(R.id.imgCover))
        // Set at each bind so a recycled view always reports the item it now shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
