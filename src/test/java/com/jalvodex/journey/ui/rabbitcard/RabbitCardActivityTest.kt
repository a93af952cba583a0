/*
 * Exercises the rabbit card list and add screens against the server that AppTest runs. Each test
 * stores a member id and token in Hawk, opens a screen with open, drives its views and dialogs,
 * and calls settleRequests after each action so the server's reply is applied before the next
 * assertion. The list helpers lay the RecyclerView out by hand and read the first text of each
 * row. Dialog steps are handled by tapping OK on the newest AlertDialog and reading its message.
 */
package com.jalvodex.journey.ui.rabbitcard

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.open
import com.jalvodex.journey.settleRequests
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.UltimateEditText
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.web.WebActivity
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class RabbitCardActivityTest : AppTest() {

    /**
     * Writes the two Hawk keys that hold the session; the expired-token test checks that both are
     * removed again.
     */
    private fun logIn(memberId: Int, token: String) {
        Hawk.put("member_id", memberId)
        Hawk.put("token_id", token)
    }

    /**
     * Measures and lays the list out at 1080x1920 before every read, so that its rows are bound
     * into child views; childCount and getChildAt see only bound children.
     */
    private fun RabbitCardActivity.list(): RecyclerView = findViewById<RecyclerView>(R.id.rvRabbitCard).also {
        it.measure(0, 0)
        it.layout(0, 0, 1080, 1920)
    }

    /**
     * One string per bound row, the first text in it: a member with one card gives the card number
     * and then the add row.
     */
    private fun RabbitCardActivity.rows() = list().let { rv -> (0 until rv.childCount).map { texts(rv.getChildAt(it)).first() } }

    /**
     * Taps the positive button of the newest AlertDialog, then waits for requests, so that any
     * call the dialog starts has its reply applied before the caller asserts.
     */
    private fun okLatestDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleRequests()
    }

    /**
     * Types the number and taps confirm; a rejected value is reported as the field's error,
     * otherwise a confirmation dialog follows.
     */
    private fun AddRabbitCardActivity.confirm(number: String) {
        findViewById<UltimateEditText>(R.id.edtRabbitNumber).setText(number)
        findViewById<View>(R.id.btnConfirm).performClick()
        settleRequests()
    }

    /**
     * Text of the newest AlertDialog's message, the way each test checks which step it has
     * reached.
     */
    private fun latestMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    @Test
    fun theMembersCardsAreListedWithAnAddRowAndADeletedCardLeavesTheList() {
        logIn(1, "token-member-1")
        val cards = open<RabbitCardActivity>()
        val add = cards.getString(R.string.rabbit_card_add_rabbit_card)
        // Member 1 starts with one card, and the add row always comes last.
        assertEquals(listOf("1234567890123456", add), cards.rows())

        // Row 1 is the add row, and tapping it starts AddRabbitCardActivity.
        cards.list().getChildAt(1).performClick()
        assertEquals(AddRabbitCardActivity::class.java.name, shadowOf(cards).nextStartedActivity.component!!.className)

        // The delete button sits inside the card's row; it asks first, and only OK sends the
        // delete.
        cards.list().getChildAt(0).findViewById<View>(R.id.btnDeleteRabbitCard).performClick()
        assertEquals(cards.getString(R.string.rabbit_card_do_you_want_to_delete_rabbit_card), latestMessage())
        okLatestDialog()
        assertEquals(listOf(add), cards.rows())
    }

    @Test
    fun aDeleteMadeOfflineIsRepeatedByTryAgain() {
        logIn(1, "token-member-1")
        val cards = open<RabbitCardActivity>()
        // With no active network the delete is not sent and an offline dialog is shown; the
        // original NetworkInfo is kept so it can be restored.
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        cards.list().getChildAt(0).findViewById<View>(R.id.btnDeleteRabbitCard).performClick()
        okLatestDialog()
        val offline = ShadowDialog.getLatestDialog()
        assertTrue(offline.isShowing)
        // Both rows remain because the delete did not go out.
        assertEquals(2, cards.rows().size)

        shadowOf(connectivityManager).setActiveNetworkInfo(network)
        // Back online, try again repeats the delete, closes the dialog and leaves only the add
        // row.
        offline.findViewById<View>(R.id.btnTryAgain).performClick()
        settleRequests()
        assertFalse(offline.isShowing)
        assertEquals(listOf(cards.getString(R.string.rabbit_card_add_rabbit_card)), cards.rows())
    }

    @Test
    fun anAddedCardIsListed() {
        logIn(2, "token-member-2")
        val add = open<AddRabbitCardActivity>()
        add.confirm("5555666677778888")
        // The confirmation message ends with a line break and the typed number.
        assertTrue(latestMessage().endsWith("\n5555666677778888"))
        okLatestDialog()
        // OK on the confirmation sends the card, and the server's acceptance brings a success
        // dialog.
        assertEquals(add.getString(R.string.add_rabbit_success), latestMessage())
        okLatestDialog()
        // OK on the success dialog finishes the screen without starting another one, unlike the
        // campaign case.
        assertTrue(add.isFinishing)
        assertNull(shadowOf(add).nextStartedActivity)

        // A fresh list shows the new card ahead of the add row.
        assertEquals(listOf("5555666677778888", add.getString(R.string.rabbit_card_add_rabbit_card)), open<RabbitCardActivity>().rows())
    }

    @Test
    fun aMissingOrMalformedNumberIsMarkedAndARefusedOneShowsTheServersMessage() {
        logIn(2, "token-member-2")
        val add = open<AddRabbitCardActivity>()
        val field = add.findViewById<UltimateEditText>(R.id.edtRabbitNumber)
        // A blank number is marked as missing, and non-digits as malformed, before anything is
        // sent.
        add.confirm(" ")
        assertEquals(add.getString(R.string.please_add_rabbit_card), field.error)
        add.confirm("12AB")
        assertEquals(add.getString(R.string.please_check_rabbit_number), field.error)

        // The card member 1 already holds passes the local checks; the server's refusal is shown
        // word for word and the screen stays open.
        add.confirm("1234567890123456")
        okLatestDialog()
        assertEquals("This card is already registered", latestMessage())
        assertFalse(add.isFinishing)
    }

    @Test
    fun anExpiredTokenOnTheListOrTheAddScreenClearsTheSessionAndOpensLogin() {
        // A token the server rejects as expired.
        logIn(1, "token-from-last-week")
        val cards = open<RabbitCardActivity>()
        // The list shows the expiry message as soon as it opens.
        assertEquals(cards.getString(R.string.edit_profile_token_id_is_expire), latestMessage())
        okLatestDialog()
        // OK clears both session keys and starts the login screen.
        assertFalse(Hawk.contains("member_id") || Hawk.contains("token_id"))
        assertEquals(LoginActivity::class.java.name, shadowOf(cards).nextStartedActivity.component!!.className)

        logIn(2, "token-from-last-week")
        val add = open<AddRabbitCardActivity>()
        // The add screen reaches the server only after its confirmation, so one OK comes before
        // the expiry dialog and another after it.
        add.confirm("5555666677778888")
        okLatestDialog()
        assertEquals(add.getString(R.string.edit_profile_token_id_is_expire), latestMessage())
        okLatestDialog()
        assertFalse(Hawk.contains("member_id") || Hawk.contains("token_id"))
        assertEquals(LoginActivity::class.java.name, shadowOf(add).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCardAddedFromTheCampaignOpensItsPageWithTheToken() {
        logIn(2, "token-member-2")
        // Remote config is activated from its defaults, which supply the campaign page address.
        FirebaseRemoteConfig.getInstance().apply { setDefaults(R.xml.remote_config_defaults); fetch(0); activateFetched() }
        // The token extra marks the add screen as opened from the campaign.
        val add = open<AddRabbitCardActivity>(Intent(RuntimeEnvironment.getApplication(), AddRabbitCardActivity::class.java).putExtra("token", "token-member-2"))
        add.confirm("5555666677778888")
        // Two OKs: the confirmation, then the success dialog.
        okLatestDialog()
        okLatestDialog()
        val page = shadowOf(add).nextStartedActivity
        // The page is the server's web root with special.html and the member's token as the query.
        assertEquals(server.webUrl() + "special.html?token=token-member-2", page.getStringExtra(WebActivity.KEY_URL))
        assertTrue(add.isFinishing)
    }
}
