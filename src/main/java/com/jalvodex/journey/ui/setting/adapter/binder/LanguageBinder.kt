/*
 * Fills a language settings row: sets its title from the row's nameId string resource, then picks
 * a flag image from the language stored in SharedPrefs.
 */
package com.jalvodex.journey.ui.setting.adapter.binder

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.ui.setting.Settings
import com.jalvodex.journey.ui.setting.adapter.viewholder.LanguageViewHolder
import com.jalvodex.journey.utils.Constants

class LanguageBinder : SettingViewBinder.Binder {
    override fun bind(holder: RecyclerView.ViewHolder, settings: Settings) {
        holder as LanguageViewHolder
        holder.itemView.findViewById<TextView>(R.id.tvHello).text =
            holder.itemView.context.resources.getString(settings.nameId)
        // Only an exact match with Constants.LanguageTH shows the Thai image, and any other stored
        // value gets the English one; both branches set an image, so a recycled row never keeps
        // the last one.
        if (SharedPrefs(holder.itemView.context).instance.language==Constants.LanguageTH) {
            holder.itemView.findViewById<ImageView>(R.id.imgLanguage).setImageResource(
                R.mipmap.img_iph_language_thai
            )
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgLanguage).setImageResource(
                R.mipmap.img_iph_language_eng
            )
        }


    }
}
