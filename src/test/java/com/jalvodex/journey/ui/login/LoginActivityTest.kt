/*
 * Signs in through LoginActivity's form against the test server and checks what the session keeps
 * in Hawk: the member id and a token on success, and no token after a wrong password, failed
 * validation or with no network. The last test opens login with the extras a content link passes
 * (request, titleEN, urlContent) and follows both outcomes: the link opened with the token
 * appended, or a member without a card sent to edit profile. Each logIn waits through
 * settleRequests, so dialogs and Hawk are read after the request has been answered.
 */
package com.jalvodex.journey.ui.login

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.open
import com.jalvodex.journey.settleRequests
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.UltimateEditText
import com.jalvodex.journey.ui.editprofile.EditProfileActivity
import com.jalvodex.journey.ui.web.WebActivity
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class LoginActivityTest : AppTest() {

    private fun LoginActivity.field(id: Int) = findViewById<UltimateEditText>(id)

    /**
     * Fills both fields, clicks login and waits for the request, so the caller asserts on the
     * settled result.
     */
    private fun LoginActivity.logIn(email: String, password: String) {
        field(R.id.edtEmail).setText(email)
        field(R.id.edtPassword).setText(password)
        findViewById<View>(R.id.btnLogin).performClick()
        settleRequests()
    }

    @Test
    fun rightPasswordKeepsTheMemberAndANewTokenAndClosesTheScreen() {
        val login = open<LoginActivity>()
        login.logIn("somchai@example.com", "Passw0rd")

        assertEquals(1, Hawk.get<Int>("member_id"))
        // Only the "token-1-" prefix is fixed for member 1; the rest of the token is not compared.
        assertTrue(Hawk.get<String>("token_id").startsWith("token-1-"))
        assertTrue(login.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndMarksTheEmail() {
        val login = open<LoginActivity>()
        login.logIn("somchai@example.com", "Wrong-pass")

        assertEquals("Incorrect email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // A wrong password shows the server's text in an alert and, separately, the app's own
        // string as the email field's error.
        assertEquals(login.getString(R.string.login_email_or_password_is_wrong), login.field(R.id.edtEmail).error)
        assertFalse(Hawk.contains("token_id"))
        assertFalse(login.isFinishing)
    }

    @Test
    fun emailAndPasswordAreRequiredAndCheckedBeforeAnyRequest() {
        val login = open<LoginActivity>()
        // A single space is reported as missing, just as the empty password is.
        login.logIn(" ", "")
        assertEquals(login.getString(R.string.ultimate_edit_text_required_field), login.field(R.id.edtEmail).error)
        assertEquals(login.getString(R.string.ultimate_edit_text_required_field), login.field(R.id.edtPassword).error)

        // Both values are non-empty yet refused by the format checks, each with its own message.
        login.logIn("somchai@example", "12345")
        assertEquals(login.getString(R.string.ultimate_edit_text_invalid_email), login.field(R.id.edtEmail).error)
        assertEquals(login.getString(R.string.ultimate_edit_text_invalid_password), login.field(R.id.edtPassword).error)

        // No alert shows that neither attempt produced a request answer.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(Hawk.contains("token_id"))
    }

    @Test
    fun offlineShowsTheNetworkDialogWhoseTryAgainLogsInOnceOnline() {
        val connectivity = shadowOf(app().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (app().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // A null active network makes login show its network dialog instead of sending the
        // request.
        connectivity.setActiveNetworkInfo(null)
        val login = open<LoginActivity>()
        login.logIn("malee@example.com", "Secret123")
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(Hawk.contains("token_id"))

        connectivity.setActiveNetworkInfo(network)
        // Try again repeats the login with the fields still filled; the dialog then closes and
        // member 2's session is stored.
        dialog.findViewById<View>(R.id.btnTryAgain).performClick()
        settleRequests()
        assertFalse(dialog.isShowing)
        assertEquals(2, Hawk.get<Int>("member_id"))
    }

    @Test
    fun loginFromAContentLinkOpensTheLinkWithTheTokenOrAsksAMemberWithoutACardToAddOne() {
        // The same extras serve both runs, each copied into a new Intent with the class set, so
        // neither run changes what the other gets.
        val extras = Intent().putExtra("request", 8).putExtra("titleEN", "Event").putExtra("urlContent", "https://event.example/?t=")
        val withCard = open<LoginActivity>(Intent(extras).setClass(app(), LoginActivity::class.java))
        withCard.logIn("somchai@example.com", "Passw0rd")
        val web = shadowOf(withCard).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("https://event.example/?t=" + Hawk.get<String>("token_id"), web.getStringExtra(WebActivity.KEY_URL))

        val noCard = open<LoginActivity>(Intent(extras).setClass(app(), LoginActivity::class.java))
        // This member has no card, so instead of the link a warning dialog asks them to add one.
        noCard.logIn("malee@example.com", "Secret123")
        val warning = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(noCard.getString(R.string.router_please_add_a_rabbit_to_join_the_even), shadowOf(warning).message)
        warning.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        settleRequests()
        val edit = shadowOf(noCard).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, edit.component!!.className)
        // The request code 8 and the new token are passed on to edit profile.
        assertEquals(8, edit.getIntExtra("request", 0))
        assertEquals(Hawk.get<String>("token_id"), edit.getStringExtra("tokenID"))
    }

    private fun app() = org.robolectric.RuntimeEnvironment.getApplication()
}
