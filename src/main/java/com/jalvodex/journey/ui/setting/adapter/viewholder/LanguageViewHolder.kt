/*
 * Holder for the language row; LanguageBinder casts to it.
 */
package com.jalvodex.journey.ui.setting.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view)
