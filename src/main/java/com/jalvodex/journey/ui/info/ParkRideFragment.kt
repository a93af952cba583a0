/*
 * Shows park-and-ride entries in a list. setupView sets the title and the list's layout manager,
 * then creates a ParkRideViewModel, registers this fragment as its observer and starts loading.
 * Each update builds a fresh InfoListAdapter from the view model's Data. onDestroyView resets the
 * view model.
 */
package com.jalvodex.journey.ui.info

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractFragment
import com.jalvodex.journey.ui.info.adapter.InfoListAdapter
import com.jalvodex.journey.ui.info.viewhodel.ParkRideViewModel
import java.util.Observable
import java.util.Observer

/**
 * Park-and-ride entries, loaded by ParkRideViewModel; it handles progress, errors and offline.
 */
class ParkRideFragment : AbstractFragment(), Observer {

    private var parkRideViewModel: ParkRideViewModel? = null

    override fun setLayoutView(): Int = R.layout.info_detail_fragment

    override fun setupView() {
        setToolbarTitle(R.string.info_park_and_ride)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        parkRideViewModel = ParkRideViewModel(requireActivity())
        // The observer is registered before onLoad, so a notification sent while loading still
        // reaches update.
        parkRideViewModel!!.addObserver(this)
        parkRideViewModel!!.onLoad()
    }

    override fun update(observable: Observable?, arg: Any?) {
        // With no model or null Data the list is left as it was.
        val data = parkRideViewModel?.getMainInfoModel()?.Data ?: return
        // The view can already be gone when update arrives; the safe call then skips the adapter.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = InfoListAdapter(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        parkRideViewModel?.reset()
    }
}
