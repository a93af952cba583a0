/*
 * Builds the whole route detail screen once, in onCreate, from the MainRoutesModel that
 * startActivity parcels into the intent. The header texts are set directly. Three RecyclerViews
 * each get their own adapter: the horizontal travel icons, the legs, and the fares, which also
 * receive the line status list. The first-train and last-train rows are inflated by hand into
 * llTravelTime. Nothing refreshes the screen later, so every view shows the model as it was at
 * launch.
 */
package com.jalvodex.journey.ui.routes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.routes.adapter.FareRateAdapter
import com.jalvodex.journey.ui.routes.adapter.RoutesTrafficDetailAdapter
import com.jalvodex.journey.ui.routes.adapter.RoutesTrafficIconAdapter
import com.jalvodex.journey.ui.routes.adapter.viewholder.OnItemClickListener
import com.jalvodex.journey.ui.routes.adapter.viewholder.TravelTimeViewHolder
import com.jalvodex.journey.ui.routes.model.MainRoutesModel
import com.jalvodex.journey.ui.routes.model.ResultRoutesModel
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.station.StationDetailDialog

/**
 * Detail of a loaded route: origin, destination, distance and time, the travel icons, every leg,
 * the fares, and the first and last trains at the origin. Tapping a station opens its details.
 */
class RoutesDetailActivity : AppCompatActivity(), OnItemClickListener {

    companion object {
        const val KEY_MAIN_ROUTES = "mainRoutesModel"
        const val KEY_RESULT_ROUTES = "resultRoutesModel"

        fun startActivity(activity: Activity, mainRoutesModel: MainRoutesModel, resultRoutesModel: ResultRoutesModel) {
            val intent = Intent(activity, RoutesDetailActivity::class.java)
            intent.putExtra(KEY_MAIN_ROUTES, mainRoutesModel)
            intent.putExtra(KEY_RESULT_ROUTES, resultRoutesModel)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.routes_detail_activity)
        // The !! makes the extra mandatory: starting this activity without KEY_MAIN_ROUTES throws
        // at once, so callers should go through startActivity.
        val mainRoutesModel = intent.getParcelableExtra<MainRoutesModel>(KEY_MAIN_ROUTES)!!

        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.txtOrigin).text = mainRoutesModel.originName
        findViewById<TextView>(R.id.txtDestination).text = mainRoutesModel.destinationName
        findViewById<TextView>(R.id.txtKm).text = mainRoutesModel.totalKm
        findViewById<TextView>(R.id.txtTime).text = mainRoutesModel.totalTime

        val rvTrafficIcon = findViewById<RecyclerView>(R.id.rvTrafficIcon)
        rvTrafficIcon.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val iconAdapter = RoutesTrafficIconAdapter()
        // A null travelIcon skips setTravelIcon, so the adapter keeps the data it was built with.
        mainRoutesModel.travelIcon?.let { iconAdapter.setTravelIcon(it) }
        rvTrafficIcon.adapter = iconAdapter

        val rvRoutes = findViewById<RecyclerView>(R.id.rvRoutes)
        rvRoutes.layoutManager = LinearLayoutManager(this)
        // The activity is passed twice. Because it implements OnItemClickListener, station taps in
        // this list can come back to onItemClick below.
        val detailAdapter = RoutesTrafficDetailAdapter(this, this)
        // Here and for the fare adapter, a null list becomes an empty one, so these three setters
        // always receive non-null lists.
        detailAdapter.setRouteTrafficsList(mainRoutesModel.routes ?: arrayListOf())
        rvRoutes.adapter = detailAdapter

        val rvFareRate = findViewById<RecyclerView>(R.id.rvFareRate)
        rvFareRate.layoutManager = LinearLayoutManager(this)
        val fareRateAdapter = FareRateAdapter(this)
        fareRateAdapter.setMainStatusList(mainRoutesModel.mainLineStatus ?: arrayListOf())
        fareRateAdapter.setFareRateModelList(mainRoutesModel.fareRate ?: arrayListOf())
        rvFareRate.adapter = fareRateAdapter

        // Row 0 is the first train, row 1 the last.
        mainRoutesModel.timeTable?.let { timeTable ->
            val llTravelTime = findViewById<LinearLayout>(R.id.llTravelTime)
            // The loop runs exactly twice. Each row is inflated with attachToRoot false and then
            // added explicitly, so llTravelTime ends with two rows, or none when timeTable is
            // null.
            for (position in 0..1) {
                val view = LayoutInflater.from(this).inflate(R.layout.routes_detail_travel_time_item, llTravelTime, false)
                TravelTimeViewHolder(view).bind(position, timeTable)
                llTravelTime.addView(view)
            }
        }
    }

    override fun onItemClick(stationModel: StationModel) {
        // Opens the station dialog on supportFragmentManager for whichever station was tapped in
        // the legs list.
        StationDetailDialog.newInstance(supportFragmentManager, stationModel)
    }
}
