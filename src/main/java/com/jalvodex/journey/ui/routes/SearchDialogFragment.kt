/*
 * Runs the search dialog in one of two modes, picked by the SearchTypes argument that setupView
 * reads. Typed text goes either to the station adapter's filter or to SearchViewModel. The view
 * model notifies this fragment as a java.util.Observer, and update copies the view model's current
 * list into the adapter for the active mode. Station picks are stored in the shared Constants
 * fields, so the origin and destination outlive the dialog. A finished route is posted on
 * MainEventBus before the dialog closes. onDestroyView detaches the observer and resets the view
 * model.
 */
package com.jalvodex.journey.ui.routes

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractDialogFragment
import com.jalvodex.journey.eventbus.MainEventBus
import com.jalvodex.journey.ui.routes.adapter.SearchAdapter
import com.jalvodex.journey.ui.routes.adapter.viewholder.OnStationItemClickListener
import com.jalvodex.journey.ui.routes.eventbus.SearchEventBus
import com.jalvodex.journey.ui.routes.model.ResultRoutesModel
import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.routes.status.SearchTypes
import com.jalvodex.journey.ui.routes.viewmodel.SearchViewModel
import com.jalvodex.journey.ui.station.adapter.StationAdapter
import com.jalvodex.journey.ui.station.adapter.viewholder.OnSearchItemClickListener
import com.jalvodex.journey.utils.Constants
import java.util.Observable
import java.util.Observer

/**
 * Route search. By station: the station list filtered as the user types; the first station
 * chosen is the origin (unless one is already chosen), the next the destination, and the pair is
 * posted as SearchEventBus. By place: places found as the user types (search on the keyboard
 * loads the full list); the chosen place is posted as a route by location.
 */
class SearchDialogFragment : AbstractDialogFragment(), Observer, OnStationItemClickListener, OnSearchItemClickListener {

    companion object {
        const val TAG_SEARCH_DIALOG = "tag_search_dialog"
        const val KEY_SEARCH_TYPES = "searchTypes"

        /**
         * show is already called here, so callers use the returned instance without showing it
         * again.
         */
        fun newInstance(fragmentManager: FragmentManager, searchTypes: SearchTypes): SearchDialogFragment {
            val fragment = SearchDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_SEARCH_TYPES, searchTypes)
            fragment.arguments = bundle
            fragment.show(fragmentManager, TAG_SEARCH_DIALOG)
            return fragment
        }
    }

    private var searchTypes = SearchTypes.SEARCH_STATION
    private var searchViewModel: SearchViewModel? = null
    private var stationAdapter: StationAdapter? = null
    private var searchAdapter: SearchAdapter? = null

    override fun setLayoutView(): Int = R.layout.routes_search_dialog

    override fun setupView() {
        // The cast throws if the argument is missing, so the dialog must be created through
        // newInstance.
        searchTypes = arguments?.getSerializable(KEY_SEARCH_TYPES) as SearchTypes
        searchViewModel = SearchViewModel(requireActivity())
        // The observer is registered before either load call, so no notification from those loads
        // is lost.
        searchViewModel?.addObserver(this)

        val rvSearch = requireView().findViewById<RecyclerView>(R.id.rvSearch)
        rvSearch.layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener { dismiss() }
        val edtSearch = requireView().findViewById<EditText>(R.id.edtSearch)

        if (searchTypes == SearchTypes.SEARCH_STATION) {
            stationAdapter = StationAdapter(requireActivity(), this)
            rvSearch.adapter = stationAdapter
            setStationTitle()
            searchViewModel?.onLoadStationList()
        } else {
            searchAdapter = SearchAdapter(this)
            rvSearch.adapter = searchAdapter
            requireView().findViewById<TextView>(R.id.txtSearchTitle).setText(R.string.routes_search_place)
            // Returning false leaves the search action unconsumed, so the editor's default
            // handling still runs after the full list is requested.
            edtSearch.setOnEditorActionListener { textView, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) searchViewModel?.onLoadSearchLocationList(textView.text.toString())
                false
            }
        }

        // One watcher serves both modes and checks searchTypes on every change. Station mode
        // filters inside the adapter with no view model call; place mode queries the view model.
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                when (searchTypes) {
                    SearchTypes.SEARCH_STATION -> stationAdapter?.getFilter()?.filter(s)
                    SearchTypes.SEARCH_LOCATION -> {
                        // Empty text clears the results instead of querying, so emptying the field
                        // never reaches the view model.
                        if (s.isNullOrEmpty()) searchAdapter?.clearData() else searchViewModel?.onLoadSearchLocation(s.toString())
                    }
                }
            }
        })
    }

    /**
     * The title follows which end is being chosen: destination once Constants holds an origin,
     * origin otherwise.
     */
    private fun setStationTitle() {
        requireView().findViewById<TextView>(R.id.txtSearchTitle).setText(
            if (Constants.resultOriginStationModel != null) R.string.routes_select_destination else R.string.routes_select_origin
        )
    }

    override fun update(observable: Observable?, o: Any?) {
        when (searchTypes) {
            // update ignores its arguments and reads the view model's current lists. A null list
            // leaves the adapter unchanged.
            SearchTypes.SEARCH_STATION -> searchViewModel?.getDataStationList()?.let { stationAdapter?.setData(it) }
            SearchTypes.SEARCH_LOCATION -> searchViewModel?.getDataLocationModelList()?.let { searchAdapter?.setData(it) }
        }
    }

    /**
     * Two taps make a route. With no origin stored, the tapped station becomes the origin, the
     * search text is cleared (which reruns the filter with empty text) and the title switches.
     * Otherwise the tap becomes the destination, and the pair goes to
     * onItemClick(ResultRoutesModel). For example, if an origin was already stored elsewhere, the
     * first tap here is taken as the destination.
     */
    override fun onItemClick(stationModel: StationModel) {
        if (Constants.resultOriginStationModel == null) {
            Constants.resultOriginStationModel = stationModel
            Constants.selectOrigin = true
            requireView().findViewById<EditText>(R.id.edtSearch).setText("")
            setStationTitle()
        } else {
            Constants.resultDestinationStationModel = stationModel
            // The origin is read again from Constants. The !! holds because this branch runs only
            // when the origin is non-null.
            onItemClick(
                ResultRoutesModel(
                    Origin = Constants.resultOriginStationModel!!.stationId,
                    Destination = stationModel.stationId
                )
            )
        }
    }

    override fun onItemClick(resultRoutesModel: ResultRoutesModel) {
        // The route is posted first and the dialog closes afterwards. The origin and destination
        // stay set in Constants.
        MainEventBus.getInstance().post(SearchEventBus(resultRoutesModel))
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching first means nothing that reset might notify can reach this fragment after its
        // view is gone.
        searchViewModel?.deleteObserver(this)
        searchViewModel?.reset()
    }
}
