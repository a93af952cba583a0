/*
 * Fills the notification toggle row: shows its title, sets the switch from the stored notification
 * flag, and, when the user changes it, posts a NotificationModelEvent on RxBus and saves the new
 * flag.
 */
package com.jalvodex.journey.ui.setting.adapter.binder

import android.widget.TextView
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.eventbus.RxBus
import com.jalvodex.journey.ui.setting.Settings
import com.jalvodex.journey.ui.setting.adapter.viewholder.ToggleViewHolder
import com.jalvodex.journey.ui.setting.model.NotificationModelEvent

class ToggleBinder : SettingViewBinder.Binder {
    override fun bind(holder: RecyclerView.ViewHolder, settings: Settings) {
        holder as ToggleViewHolder
        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.tvHello).text =
            context.resources.getString(settings.nameId)
        // The switch is set before the new listener is attached, so a listener left from an
        // earlier bind sees the stored value and does nothing.
        holder.itemView.findViewById<ToggleButton>(R.id.toggleNoti).isChecked =
            SharedPrefs(context).instance.isNotification
        holder.itemView.findViewById<ToggleButton>(R.id.toggleNoti)
            .setOnCheckedChangeListener { compoundButton, isChecked ->
                if (isChecked != SharedPrefs(context).instance.isNotification) {
                    if (isChecked) {
                        RxBus.post(NotificationModelEvent(isChecked))
                    } else {
                        RxBus.post(NotificationModelEvent(isChecked))
                    }
                    SharedPrefs(context).setNotification(isChecked)
                }
            }
    }
}
