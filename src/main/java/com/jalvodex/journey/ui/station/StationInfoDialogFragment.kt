/*
 * Shows one station in a dialog and turns the user's choice into event-bus posts. newInstance
 * stores the StationModel in the arguments and shows the dialog; setupView reads it back, fills
 * the views and wires the buttons. The origin and destination buttons each write the station into
 * a shared Constants field, post a selection event, then call searchRoute. searchRoute posts a
 * route search only once both Constants fields hold a station, so the field must be written before
 * it runs.
 */
package com.jalvodex.journey.ui.station

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractDialogFragment
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.eventbus.MainEventBus
import com.jalvodex.journey.ui.routes.eventbus.SearchEventBus
import com.jalvodex.journey.ui.routes.model.ResultRoutesModel
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.routes.status.CrowdStatus
import com.jalvodex.journey.ui.station.eventbus.SelectDestinationEventBus
import com.jalvodex.journey.ui.station.eventbus.SelectInfoDetailEventBus
import com.jalvodex.journey.ui.station.eventbus.SelectOriginEventBus
import com.jalvodex.journey.utils.Constants
import com.jalvodex.journey.utils.FunctionCustoms

/**
 * Shown when a station pin is tapped: the station's name, key, line and crowd level, and the
 * choices to start or end the route here or to open the station's details.
 */
class StationInfoDialogFragment : AbstractDialogFragment() {

    companion object {
        const val KEY_STATION = "stationModel"
        const val TAG_STATION_INFO = "tag_station_info_dialog"

        /**
         * Builds and shows in one call, so the returned fragment is already handed to the
         * FragmentManager; the station goes in the arguments, which the framework keeps when it
         * recreates the dialog.
         */
        fun newInstance(fragmentManager: FragmentManager, stationModel: StationModel): StationInfoDialogFragment {
            val fragment = StationInfoDialogFragment()
            val bundle = Bundle()
            bundle.putParcelable(KEY_STATION, stationModel)
            fragment.arguments = bundle
            fragment.show(fragmentManager, TAG_STATION_INFO)
            return fragment
        }
    }

    /**
     * Set at the start of setupView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stationModel: StationModel

    override fun setLayoutView(): Int = R.layout.station_info_dialog

    override fun setupView() {
        // The dialog must be opened through newInstance: without the KEY_STATION argument, !!
        // throws here.
        stationModel = requireArguments().getParcelable(KEY_STATION)!!

        requireView().findViewById<TextView>(R.id.txtStationName).text = stationModel.stationName
        val txtStationKey = requireView().findViewById<TextView>(R.id.txtStationKey)
        txtStationKey.text = stationModel.stationKey
        // stationLineColor must be non-null; getIsGoldLine sets the key's text colour on the
        // passed view as well as returning its background.
        txtStationKey.background = FunctionCustoms().getIsGoldLine(
            requireActivity(), stationModel.stationLineColor!!, stationModel.stationLineId, txtStationKey
        )
        requireView().findViewById<TextView>(R.id.txtLine).text =
            LanguageUtil.getTextFromLanguage(stationModel.lineNameEN, stationModel.lineNameTH)
        requireView().findViewById<ImageView>(R.id.imgCrowd)
            .setImageResource(CrowdStatus.getCrowdStatus(stationModel.statusCrowded))
        requireView().findViewById<TextView>(R.id.txtCrowd)
            .setText(CrowdStatus.getCrowdTextStatus(stationModel.statusCrowded))

        requireView().findViewById<View>(R.id.btnOrigin).setOnClickListener {
            // Written before searchRoute so its check sees this station: with a destination
            // already chosen on an earlier dialog, this tap completes the pair and a search is
            // posted.
            Constants.resultOriginStationModel = stationModel
            MainEventBus.getInstance().post(SelectOriginEventBus(stationModel))
            searchRoute()
            dismiss()
        }
        requireView().findViewById<View>(R.id.btnDestination).setOnClickListener {
            Constants.resultDestinationStationModel = stationModel
            MainEventBus.getInstance().post(SelectDestinationEventBus(stationModel))
            searchRoute()
            dismiss()
        }
        requireView().findViewById<View>(R.id.btnDetail).setOnClickListener {
            // Only posts the event; the stored origin and destination are left as they are.
            MainEventBus.getInstance().post(SelectInfoDetailEventBus(stationModel))
            dismiss()
        }
        requireView().findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
    }

    /**
     * Once both ends are chosen, the route between them loads as a station search would.
     */
    private fun searchRoute() {
        // These fields outlive the dialog, so an end picked in an earlier dialog still counts
        // here.
        val origin = Constants.resultOriginStationModel
        val destination = Constants.resultDestinationStationModel
        // With only one end set, nothing is posted; picking the same station for both ends posts a
        // search with equal ids.
        if (origin != null && destination != null) {
            MainEventBus.getInstance().post(
                SearchEventBus(ResultRoutesModel(Origin = origin.stationId, Destination = destination.stationId))
            )
        }
    }
}
