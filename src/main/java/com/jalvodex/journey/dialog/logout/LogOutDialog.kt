/*
 * The dialog keeps no state of its own, and Builder.build just makes a new one. The host activity
 * is cast to OnLogOutListener only when the log-out button is tapped, so a host lacking it throws
 * at that moment.
 */
package com.jalvodex.journey.dialog.logout

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.jalvodex.journey.R

/**
 * Asks to log out; confirming calls onLogOut of the host activity, which implements
 * OnLogOutListener.
 */
class LogOutDialog : DialogFragment() {

    interface OnLogOutListener {
        fun onLogOut()
    }

    object Builder {
        fun build(): LogOutDialog = LogOutDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.log_out_message)
            .setPositiveButton(R.string.log_out) { _, _ -> (requireActivity() as OnLogOutListener).onLogOut() }
            .setNegativeButton(R.string.dialog_cancel, null)
            .create()
    }
}
