package com.jalvodex.journey.ui.trafficinfo

import android.view.View
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractActivity

/**
 * Traffic information as a screen (opened from push and the services tab): see TrafficInfoView.
 */
class TrafficInfoActivity : AbstractActivity() {

    private lateinit var trafficInfoView: TrafficInfoView

    override fun setLayoutView(): Int = R.layout.traffic_info_activity

    override fun setupView() {
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
        trafficInfoView = TrafficInfoView(this, findViewById(R.id.trafficInfo))
        trafficInfoView.loadTrafficInfo()
    }

    override fun onDestroy() {
        trafficInfoView.clear()
        super.onDestroy()
    }
}
