package com.jalvodex.journey.ui.network

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.jalvodex.journey.R

/**
 * Offline notice. It stays until the screen dismisses it; "try again" asks the listener, which
 * checks the connection and retries.
 */
class NetworkDialog(context: Context, private val onNetworkClickListener: OnNetworkClickListener) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_network)
        setCancelable(false)
        findViewById<Button>(R.id.btnTryAgain).setOnClickListener { onNetworkClickListener.onClickTryAgain() }
    }
}
