/*
 * Shows the services tab as a vertical list with one row per ServiceGroupItems entry, in enum
 * order. Each row's binding and its taps are left to ServicesAdapter.
 */
package com.jalvodex.journey.ui.services

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractFragment
import com.jalvodex.journey.ui.services.adapter.ServicesAdapter
import com.jalvodex.journey.ui.services.menuitems.ServiceGroupItems

/**
 * The services tab: one row per service group, each with its grid of items.
 */
class ServicesFragment : AbstractFragment() {

    override fun setLayoutView(): Int = R.layout.services_fragment

    override fun setupView() {
        goneIconLeftButton()
        setToolbarTitle(R.string.title_services)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The activity, not just a context, is passed down because the grid's taps start
        // activities and look up the bottom navigation on it.
        recyclerView.adapter = ServicesAdapter(requireActivity(), ServiceGroupItems.values().toList())
    }
}
