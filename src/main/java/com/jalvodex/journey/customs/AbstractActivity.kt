package com.jalvodex.journey.customs

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.jalvodex.journey.R

/**
 * Base screen: sets the layout from setLayoutView, then calls setupView. The toolbar helpers find
 * the views of layout_toolbar, which the subclass layout includes.
 */
abstract class AbstractActivity : AppCompatActivity() {

    @LayoutRes
    abstract fun setLayoutView(): Int

    abstract fun setupView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutView())
        setupView()
    }

    fun setToolbarTitle(@StringRes title: Int) {
        findViewById<TextView>(R.id.txtTitle).setText(title)
    }

    fun enableBackPressedButton() {
        val back = findViewById<ImageButton>(R.id.btnIconLeft)
        back.visibility = View.VISIBLE
        back.setImageResource(R.mipmap.img_icon_back_white)
        back.contentDescription = getString(R.string.action_bar_back)
        back.setOnClickListener { onBackPressed() }
    }

    fun setLogOutButton(listener: View.OnClickListener) {
        val logOut = findViewById<Button>(R.id.btnLogOut)
        logOut.visibility = View.VISIBLE
        logOut.setOnClickListener(listener)
    }
}
