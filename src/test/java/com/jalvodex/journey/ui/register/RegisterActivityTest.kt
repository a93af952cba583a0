/*
 * Drives the registration form through filling, picking a picture, submitting and reading the
 * result: field errors, dialogs, toasts and the Hawk session the server's reply leaves. fillForm
 * enters a set of values that registers as is, so each test changes only the fields it checks.
 * submit taps register and waits for requests. takePicture sets up the device so the picture
 * chooser can be answered by a camera writing to a file.
 */
package com.jalvodex.journey.ui.register

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Environment
import android.provider.MediaStore
import android.widget.CheckBox
import android.widget.RadioButton
import androidx.core.content.FileProvider
import com.jalvodex.journey.AppTest
import com.jalvodex.journey.open
import com.jalvodex.journey.settleRequests
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.UltimateEditText
import com.jalvodex.journey.ui.main.MainActivity
import com.orhanobut.hawk.Hawk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

class RegisterActivityTest : AppTest() {

    /**
     * The form's inputs are UltimateEditText views, looked up by id.
     */
    private fun RegisterActivity.field(id: Int) = findViewById<UltimateEditText>(id)

    /**
     * Sets each pair of view id and text, in the given order.
     */
    private fun RegisterActivity.fill(vararg values: Pair<Int, String>) = values.forEach { (id, text) -> field(id).setText(text) }

    private fun RegisterActivity.submit() {
        findViewById<android.view.View>(R.id.btnRegister).performClick()
        settleRequests()
    }

    /**
     * Password and confirmation match, the phone has ten digits, the ticket option is chosen and
     * both accept boxes are ticked.
     */
    private fun RegisterActivity.fillForm(email: String) {
        fill(R.id.edtEmail to email, R.id.edtPassword to "abc123", R.id.edtConfirmPassword to "abc123",
                R.id.edtFirstName to "Ploy", R.id.edtLastName to "Dee", R.id.edtPhoneNumber to "0891234567")
        findViewById<RadioButton>(R.id.rbRabbitTicket).isChecked = true
        findViewById<CheckBox>(R.id.cbAccept).isChecked = true
        findViewById<CheckBox>(R.id.cbAcceptPolicy).isChecked = true
    }

    /** Picks a picture the way a user does: the picker chooser, the camera writing to the file it was given. */
    private fun RegisterActivity.takePicture() {
        // Grants storage and camera permissions and registers a camera activity for
        // ACTION_IMAGE_CAPTURE, so that the chooser's capture intent resolves to an app.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera,
                IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Only DCIM is created here; the check below expects exactly one file in its Camera folder
        // once the chooser has started, so the activity must create that file.
        val cameraDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        cameraDir.parentFile!!.mkdirs()
        // The device's public folders lie under its external storage, which FileProvider's paths name.
        ShadowEnvironment.setExternalStorageDirectory(cameraDir.parentFile!!.parentFile!!.toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

        // Tapping the profile image starts the chooser for a result with the register screen's
        // request code.
        findViewById<android.view.View>(R.id.imvChooseProfile).performClick()
        val chooser = shadowOf(this).nextStartedActivityForResult
        assertEquals(RegisterActivity.REQUEST_CODE_CHOOSE_OR_TAKE_PICTURE, chooser.requestCode)
        // Plays the camera's part by writing three bytes into the file it was given.
        cameraDir.listFiles()!!.single().writeBytes(byteArrayOf(1, 2, 3))
        // The result carries no data, so the picture exists only in that file.
        shadowOf(this).receiveResult(chooser.intent, Activity.RESULT_OK, null)
    }

    @Test
    fun aNewMemberRegistersWithAPictureAndGoesToTheMainScreenLoggedIn() {
        val register = open<RegisterActivity>()
        register.fillForm("ploy@example.com")
        register.takePicture()
        register.submit()

        val success = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(register.getString(R.string.register_success), shadowOf(success).message)
        // The server gives this registration member id 3 and a token that starts with token-3-.
        assertEquals(3, Hawk.get<Int>("member_id"))
        assertTrue(Hawk.get<String>("token_id").startsWith("token-3-"))
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleRequests()
        // OK on the success dialog opens the main screen with type_from set to 0.
        val main = shadowOf(register).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(0, main.getIntExtra("type_from", -1))
    }

    @Test
    fun eachWrongFieldIsMarkedAndARegistrationFromALinkNeedsPhoneIdAndCard() {
        // Request 8 marks a registration that came from a link: the phone hint gains a trailing
        // star, and the ID card and card number become required.
        val register = open<RegisterActivity>(Intent(RuntimeEnvironment.getApplication(), RegisterActivity::class.java).putExtra("request", 8))
        assertTrue(register.field(R.id.edtPhoneNumber).hint.endsWith(" *"))
        register.fillForm("ploy@example")
        // Overrides fillForm with a mismatched confirmation, a blank first name and a five-digit
        // phone.
        register.fill(R.id.edtConfirmPassword to "abc124", R.id.edtFirstName to " ", R.id.edtPhoneNumber to "12345")
        register.submit()

        fun error(id: Int) = register.field(id).error?.toString()
        assertEquals(register.getString(R.string.ultimate_edit_text_invalid_email), error(R.id.edtEmail))
        assertEquals(register.getString(R.string.register_password_not_match_confirm_password), error(R.id.edtConfirmPassword))
        assertEquals(register.getString(R.string.ultimate_edit_text_required_field), error(R.id.edtFirstName))
        assertEquals(register.getString(R.string.ultimate_edit_text_invalid_phone_number), error(R.id.edtPhoneNumber))
        // The empty ID card and card number get required-field errors.
        assertEquals(register.getString(R.string.register_id_card), error(R.id.edtIdNumber))
        assertEquals(register.getString(R.string.please_add_rabbit_card), error(R.id.edtRabbit1))

        // Once filled in but malformed, the same two fields get format errors instead.
        register.fill(R.id.edtIdNumber to "12345", R.id.edtRabbit1 to "12AB")
        register.submit()
        assertEquals(register.getString(R.string.ultimate_edit_text_invalid_id_card), error(R.id.edtIdNumber))
        assertEquals(register.getString(R.string.please_check_rabbit_number), error(R.id.edtRabbit1))
        // With errors left there is no dialog and no token, so nothing was sent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(Hawk.contains("token_id"))
    }

    @Test
    fun aPictureIsNeededAndTheServerRefusesAnUsedEmailOrABadCard() {
        val register = open<RegisterActivity>()
        register.fillForm("malee@example.com")
        // Without a picture the form only shows a toast.
        register.submit()
        assertEquals(register.getString(R.string.register_please_choose_or_take_picture), ShadowToast.getTextOfLatestToast())

        register.takePicture()
        register.submit()
        // The server refuses an email that is already registered and shows its message in a
        // dialog.
        assertEquals("This email is already registered", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        // With an unused email, a three-digit card is refused by the server, and its message
        // appears as the card field's error.
        register.fill(R.id.edtEmail to "ploy@example.com", R.id.edtRabbit1 to "123")
        register.submit()
        assertEquals("The card number must be 16 digits", register.field(R.id.edtRabbit1).error)
        assertFalse(Hawk.contains("token_id"))
    }
}
