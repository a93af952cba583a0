/*
 * Runs EditProfileActivity against the test server with a member logged in by writing member_id
 * and token_id to Hawk before the screen opens. It covers loading and saving the profile, an
 * expired token, the password-change mail, logout and field validation. Each click waits through
 * settleRequests, so the dialog a request ends with is showing before ShadowAlertDialog reads it.
 * The last test calls DateTimeUtils.getNumberOfDaysInMonth alone, with the month name and year
 * given as strings.
 */
package com.jalvodex.journey.ui.editprofile

import android.content.DialogInterface
import android.view.View
import android.widget.Spinner
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.open
import com.jalvodex.journey.settleRequests
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.UltimateEditText
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.utils.DateTimeUtils
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class EditProfileActivityTest : AppTest() {

    private fun EditProfileActivity.field(id: Int) = findViewById<UltimateEditText>(id)

    /**
     * Compares the spinner's selected item as its displayed string, such as "17" or "May".
     */
    private fun EditProfileActivity.selected(id: Int) = findViewById<Spinner>(id).selectedItem.toString()

    /**
     * Clicks and then waits until no MyProgress dialog shows, so a save or request has been
     * answered before the caller asserts.
     */
    private fun EditProfileActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        settleRequests()
    }

    /**
     * Reads only the most recent AlertDialog, so a message is lost once another dialog shows after
     * it.
     */
    private fun latestMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /**
     * No login request is made. The token values must be ones the test server knows, as the
     * expired-token test shows with one it refuses.
     */
    private fun logIn(memberId: Int, token: String) {
        Hawk.put("member_id", memberId)
        Hawk.put("token_id", token)
    }

    @Test
    fun theProfileIsShownAndItsChangesAreSaved() {
        logIn(1, "token-member-1")
        val edit = open<EditProfileActivity>()
        assertEquals("Somchai", edit.field(R.id.edtFirstName).text.toString())
        assertEquals(listOf("Mr.", "17", "May", "1990"), listOf(R.id.spnTitleName, R.id.spnDay, R.id.spnMonth, R.id.spnYear).map { edit.selected(it) })
        // Member 1's ID number is shown but cannot be edited.
        assertFalse(edit.field(R.id.edtIdNumber).isEnabled)

        edit.field(R.id.edtFirstName).setText("Somsak")
        edit.field(R.id.edtPhoneNumber).setText("0899999999")
        // Index 2 comes back on the reopened screen as day "3".
        edit.findViewById<Spinner>(R.id.spnDay).setSelection(2)
        edit.click(R.id.btnSave)
        assertEquals(edit.getString(R.string.edit_profile_save_profile_success), latestMessage())
        // Confirming the success dialog finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleRequests()
        assertTrue(edit.isFinishing)

        // A fresh screen loads the profile again from the server, so the new values show the save
        // reached it.
        val again = open<EditProfileActivity>()
        assertEquals("Somsak", again.field(R.id.edtFirstName).text.toString())
        assertEquals("0899999999", again.field(R.id.edtPhoneNumber).text.toString())
        assertEquals(listOf("3", "May", "1990"), listOf(R.id.spnDay, R.id.spnMonth, R.id.spnYear).map { again.selected(it) })
    }

    @Test
    fun anExpiredTokenClearsTheSessionAndOpensLogin() {
        logIn(1, "token-from-last-week")
        val edit = open<EditProfileActivity>()
        // The expired token is reported by the load on open, before any click.
        assertEquals(edit.getString(R.string.edit_profile_token_id_is_expire), latestMessage())

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleRequests()
        assertFalse(Hawk.contains("member_id") || Hawk.contains("token_id"))
        assertEquals(LoginActivity::class.java.name, shadowOf(edit).nextStartedActivity.component!!.className)
        assertTrue(edit.isFinishing)
    }

    @Test
    fun changePasswordMailsTheMemberAndLogOutEndsTheSession() {
        logIn(2, "token-member-2")
        val edit = open<EditProfileActivity>()
        edit.click(R.id.btnChangePassword)
        assertEquals(edit.getString(R.string.forgot_password_email_send_password_to_email_success), latestMessage())

        edit.click(R.id.btnLogOut)
        // Logout asks for confirmation first; only the positive button ends the session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleRequests()
        assertFalse(Hawk.contains("member_id") || Hawk.contains("token_id"))
        assertTrue(edit.isFinishing)
    }

    @Test
    fun wrongFieldsAreMarkedAndARefusedCardShowsTheServersMessage() {
        logIn(2, "token-member-2")
        val edit = open<EditProfileActivity>()
        // Three faults at once: an empty last name, a 9-digit phone and a 12-digit ID number; one
        // save marks each field with its own error.
        edit.field(R.id.edtLastName).setText("")
        edit.field(R.id.edtPhoneNumber).setText("812345678")
        edit.field(R.id.edtIdNumber).setText("110370001234")
        edit.click(R.id.btnSave)
        assertEquals(edit.getString(R.string.ultimate_edit_text_required_field), edit.field(R.id.edtLastName).error)
        assertEquals(edit.getString(R.string.ultimate_edit_text_invalid_phone_number), edit.field(R.id.edtPhoneNumber).error)
        assertEquals(edit.getString(R.string.ultimate_edit_text_invalid_id_card), edit.field(R.id.edtIdNumber).error)

        // With last name fixed and phone and ID emptied, validation passes and the request is
        // sent; the server's refusal text is set as the error on the card field.
        edit.field(R.id.edtLastName).setText("Suksan")
        edit.field(R.id.edtPhoneNumber).setText("")
        edit.field(R.id.edtIdNumber).setText("")
        edit.field(R.id.edtEditRabbit1).setText("1234567890123456")
        edit.click(R.id.btnSave)
        assertEquals("This card is already registered", edit.field(R.id.edtEditRabbit1).error)
    }

    @Test
    fun theBirthDayIsCheckedAgainstTheLengthOfItsOwnMonthWhateverTheDayToday() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(28, DateTimeUtils.getNumberOfDaysInMonth(context, "February", "2566"))
        assertEquals(29, DateTimeUtils.getNumberOfDaysInMonth(context, "February", "2567"))
        assertEquals(30, DateTimeUtils.getNumberOfDaysInMonth(context, "April", "2567"))
    }
}
