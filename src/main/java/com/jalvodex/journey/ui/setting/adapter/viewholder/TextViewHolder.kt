/*
 * Holder for text rows; TextBinder fills tvHello and tvText.
 */
package com.jalvodex.journey.ui.setting.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TextViewHolder(view: View) : RecyclerView.ViewHolder(view)
