/*
 * Checks ForgotPasswordActivity's email form against the test server: a known address gets the
 * success message in an alert, a malformed one is refused on the field before any request, and an
 * unknown one shows the server's text in an alert and also marks the field.
 */
package com.jalvodex.journey.ui.forgotpassword

import android.view.View
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.open
import com.jalvodex.journey.settleRequests
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.UltimateEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class ForgotPasswordActivityTest : AppTest() {

    /**
     * Returns the email field so the caller can read its error; settleRequests first waits for the
     * request to be answered.
     */
    private fun ForgotPasswordActivity.send(email: String): UltimateEditText {
        val field = findViewById<UltimateEditText>(R.id.edtEmail)
        field.setText(email)
        findViewById<View>(R.id.btnOk).performClick()
        settleRequests()
        return field
    }

    @Test
    fun aKnownEmailGetsTheResetLinkMessage() {
        val screen = open<ForgotPasswordActivity>()
        screen.send("malee@example.com")

        assertEquals(screen.getString(R.string.forgot_password_email_send_password_to_email_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun aMalformedEmailIsMarkedAndAnUnknownOneGetsTheServersMessage() {
        val screen = open<ForgotPasswordActivity>()
        val field = screen.send("malee.example.com")
        assertEquals(screen.getString(R.string.ultimate_edit_text_invalid_email), field.error)
        // No alert at all means no request answer came back to show.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        screen.send("nobody@example.com")
        assertEquals("This email is not registered", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(screen.getString(R.string.forgot_password_email_is_not_found), field.error)
    }
}
