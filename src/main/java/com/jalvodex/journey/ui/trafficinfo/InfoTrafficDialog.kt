package com.jalvodex.journey.ui.trafficinfo

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractDialogFragment
import com.jalvodex.journey.ui.routes.status.CrowdStatus
import com.jalvodex.journey.ui.routes.status.TrafficStatus

/**
 * The routes tab's information: what each train (line traffic) and station (crowd) icon on the map
 * means, as the line list and the station pins show them.
 */
class InfoTrafficDialog : AbstractDialogFragment() {

    companion object {
        const val TAG_INFO_TRAFFIC = "tag_info_traffic_dialog"

        fun newInstance(fragmentManager: FragmentManager): InfoTrafficDialog {
            val fragment = InfoTrafficDialog()
            fragment.show(fragmentManager, TAG_INFO_TRAFFIC)
            return fragment
        }
    }

    override fun setLayoutView(): Int = R.layout.info_traffic_dialog

    override fun setupView() {
        // Stop and Busy share one icon and text, so Busy is not listed again.
        listOf(TrafficStatus.Normal, TrafficStatus.Delay, TrafficStatus.Stop).forEach {
            addItem(R.id.llTraffic, it.res, it.traffic)
        }
        CrowdStatus.values().forEach { addItem(R.id.llCrowd, it.res, it.status) }
        requireView().findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
    }

    private fun addItem(containerId: Int, icon: Int, text: Int) {
        val container = requireView().findViewById<LinearLayout>(containerId)
        val item = LayoutInflater.from(requireContext()).inflate(R.layout.info_traffic_item, container, false)
        item.findViewById<ImageView>(R.id.imgIcon).setImageResource(icon)
        item.findViewById<TextView>(R.id.txtName).setText(text)
        container.addView(item)
    }
}
