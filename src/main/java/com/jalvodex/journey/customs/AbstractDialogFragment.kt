/*
 * Subclasses give only a layout and a setup step. The view is inflated first and setupView runs
 * right after it exists, so lookups there find the layout's views. The window is resized on each
 * start.
 */
package com.jalvodex.journey.customs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

/**
 * Base full-screen popup: inflates setLayoutView over a transparent window and calls setupView
 * once the view exists.
 */
abstract class AbstractDialogFragment : DialogFragment() {

    @LayoutRes
    abstract fun setLayoutView(): Int

    abstract fun setupView()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment adds the view to its dialog itself.
        return inflater.inflate(setLayoutView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    override fun onStart() {
        super.onStart()
        // With no dialog, for example when showsDialog is false, the window calls are skipped.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
