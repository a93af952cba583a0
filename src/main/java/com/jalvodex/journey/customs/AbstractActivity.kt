package com.jalvodex.journey.customs

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.jalvodex.journey.R

/**
 * Base screen: shows the layout of setLayoutView under the toolbar of layout_toolbar, then calls
 * setupView. The toolbar appears when a toolbar helper is first called, unless the screen's
 * layout holds its own (id toolbar).
 */
abstract class AbstractActivity : AppCompatActivity() {

    @LayoutRes
    abstract fun setLayoutView(): Int

    abstract fun setupView()

    /** The stored language, as on the main screen, so the screens it opens follow it. */
    override fun attachBaseContext(newBase: Context) {
        LanguageUtil.changeLanguageType(newBase, LanguageUtil.getLanguageSetting(newBase))
        super.attachBaseContext(newBase.createConfigurationContext(Configuration(newBase.resources.configuration)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.layout_abstract, null) as ViewGroup
        layoutInflater.inflate(setLayoutView(), root, true)
        setContentView(root)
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
        back.setOnClickListener { onBackPressed() }
    }

    fun setLogOutButton(listener: View.OnClickListener) {
        val logOut = toolbar().findViewById<Button>(R.id.btnLogOut)
        logOut.visibility = View.VISIBLE
        logOut.setOnClickListener(listener)
    }

    private fun toolbar(): View = findViewById<View>(R.id.toolbar) ?: findViewById<ViewStub>(R.id.toolbarStub).inflate()
}
