/*
 * Holder for plain rows; NormalBinder casts to it.
 */
package com.jalvodex.journey.ui.setting.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class NormalViewHolder(view: View) : RecyclerView.ViewHolder(view)
