/*
 * Shows the tutorial under TAG_TUTORIAL_DIALOG through showTutorialDialog. setupView only wires
 * the close image to dismiss; the layout supplies the content.
 */
package com.jalvodex.journey.ui.routes

import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractDialogFragment

/**
 * The routes tab tutorial: one image and a close button.
 */
class TutorialDialog : AbstractDialogFragment() {

    companion object {
        const val TAG_TUTORIAL_DIALOG = "tag_tutorial_dialog"

        /**
         * Each call shows a new dialog; nothing checks for one already showing under this tag.
         */
        fun showTutorialDialog(fragmentManager: FragmentManager) {
            TutorialDialog().show(fragmentManager, TAG_TUTORIAL_DIALOG)
        }
    }

    override fun setLayoutView(): Int = R.layout.routes_tutorial_dialog

    override fun setupView() {
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener { dismiss() }
    }
}
