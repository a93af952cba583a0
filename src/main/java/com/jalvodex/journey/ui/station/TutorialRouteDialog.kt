package com.jalvodex.journey.ui.station

import android.view.View
import androidx.fragment.app.FragmentManager
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractDialogFragment

/**
 * Shown over the first route result: a tutorial image of the result panel, closed by a tap.
 */
class TutorialRouteDialog : AbstractDialogFragment() {

    companion object {
        const val TAG_TUTORIAL_ROUTE = "tag_tutorial_route_dialog"

        fun show(fragmentManager: FragmentManager) {
            TutorialRouteDialog().show(fragmentManager, TAG_TUTORIAL_ROUTE)
        }
    }

    override fun setLayoutView(): Int = R.layout.tutorial_route_dialog

    override fun setupView() {
        requireView().findViewById<View>(R.id.imgTutorial).setOnClickListener { dismiss() }
        requireView().findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
    }
}
