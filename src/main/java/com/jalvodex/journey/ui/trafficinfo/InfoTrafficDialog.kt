package com.jalvodex.journey.ui.trafficinfo

import android.view.View
import androidx.fragment.app.FragmentManager
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractDialogFragment

/**
 * The routes tab's traffic information (its info button, beside the badge of a line not running
 * normally): the same news and line station statuses as TrafficInfoActivity, see TrafficInfoView.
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

    private lateinit var trafficInfoView: TrafficInfoView

    override fun setLayoutView(): Int = R.layout.info_traffic_dialog

    override fun setupView() {
        requireView().findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        trafficInfoView = TrafficInfoView(requireActivity(), requireView().findViewById(R.id.trafficInfo))
        // After the dialog is up, so the offline notice shows over it.
        requireView().post { trafficInfoView.loadTrafficInfo() }
    }

    override fun onDestroyView() {
        trafficInfoView.clear()
        super.onDestroyView()
    }
}
