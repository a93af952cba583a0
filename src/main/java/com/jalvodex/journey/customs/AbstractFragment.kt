package com.jalvodex.journey.customs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.jalvodex.journey.R

/**
 * Base tab page: shows the layout of setLayoutView under the toolbar of layout_toolbar and calls
 * setupView once the view exists. The toolbar appears when a toolbar helper is first called,
 * unless the page's layout holds its own (id toolbar). A host activity that implements
 * FragmentNavigation is reachable through fragmentNavigation.
 */
abstract class AbstractFragment : Fragment() {

    /**
     * Shows another page in the host's current tab.
     */
    interface FragmentNavigation {
        fun replace(fragment: Fragment, animate: Boolean)
    }

    var fragmentNavigation: FragmentNavigation? = null

    @LayoutRes
    abstract fun setLayoutView(): Int

    abstract fun setupView()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentNavigation) fragmentNavigation = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.layout_abstract, container, false) as ViewGroup
        inflater.inflate(setLayoutView(), root, true)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    fun setToolbarTitle(@StringRes title: Int) {
        toolbar().findViewById<TextView>(R.id.txtTitle).setText(title)
    }

    fun enableBackPressedButton() {
        val back = toolbar().findViewById<ImageButton>(R.id.btnIconLeft)
        back.visibility = View.VISIBLE
        back.setImageResource(R.mipmap.img_icon_back_white)
        back.contentDescription = getString(R.string.action_bar_back)
        back.setOnClickListener { requireActivity().onBackPressed() }
    }

    fun goneIconLeftButton() {
        toolbar().findViewById<ImageButton>(R.id.btnIconLeft).visibility = View.GONE
    }

    fun setActionIconRight(@DrawableRes icon: Int, listener: View.OnClickListener) {
        val right = toolbar().findViewById<ImageButton>(R.id.btnIconRight)
        right.visibility = View.VISIBLE
        right.setImageResource(icon)
        right.setOnClickListener(listener)
    }

    /**
     * The text is the right icon's content description.
     */
    fun setTextActionIconRight(@StringRes text: Int) {
        toolbar().findViewById<ImageButton>(R.id.btnIconRight).contentDescription = getString(text)
    }

    private fun toolbar(): View =
        requireView().findViewById<View>(R.id.toolbar) ?: requireView().findViewById<ViewStub>(R.id.toolbarStub).inflate()
}
