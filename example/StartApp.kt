// The README's start: does the host's part and no more. It starts the stand-ins (stubs.Host), boots
// Robolectric, launches the launcher activity with location granted and a device location, runs the main
// looper, then prints the screen that is showing with its visible texts, and the dialog open on it by name,
// and writes target/start.png with both drawn.
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * Native graphics mode makes root.draw paint real pixels, so the bitmap written at the end holds
 * the drawn screen and dialog.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        stubs.Host.start()
        val app = RuntimeEnvironment.getApplication()
        // Both location permissions are granted up front, so a permission check on the launched
        // screens passes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locationManager = app.getSystemService(LocationManager::class.java)
        // GPS is enabled so the fix simulated below is delivered through that provider.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)

        // The launcher intent's component is loaded by class name, and setup drives the activity
        // through create, start and resume.
        var activity: Activity = Robolectric.buildActivity(Class.forName(launcher(app).component!!.className) as Class<Activity>, launcher(app)).setup().get()
        // 20 000 ms becomes 200 looper steps of 100 ms each, with 200 × 5 ms of real sleep between
        // them.
        run(20_000)
        // The fixed GPS fix arrives only after the first screen has had time to settle, so
        // listeners it registered in that time receive it.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 13.7563; longitude = 100.5018 })
        // Each pass runs 3 s of looper time and then takes the activity the current one started.
        // It builds and sets that activity up in place of the current one. The loop stops when the
        // current activity has started nothing.
        while (true) {
            run(3_000)
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        println("Showing: ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
        // Only dialogs still showing count; dismissed dialogs stay in Robolectric's list and are
        // skipped.
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        if (dialog != null) println("Dialog on it: ${name(activity, dialog)}")
        dialog?.window?.decorView?.let { texts(it).forEach { text -> println("  $text") } }
        val root = activity.window.decorView
        // The bitmap matches the decor view's laid-out size; a width or height of 0 makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let {
            // This centres the dialog on the screen: a 1080×1920 root and an 800×600 dialog give
            // an offset of (140, 660).
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        // The target directory must already exist or the stream fails to open; PNG is lossless, so
        // the quality value 100 has no effect.
        FileOutputStream(File("target/start.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The dialog fragment that shows [dialog], else the dialog's own class. */
    private fun name(activity: Activity, dialog: Dialog): String {
        // The walk is depth first: each fragment comes right before the fragments of its own child
        // manager.
        fun all(fragments: FragmentManager): List<Fragment> = fragments.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // The match is by identity; a host that is not a FragmentActivity yields null, and the
        // dialog's own class name is used.
        val owner = (activity as? FragmentActivity)?.let { all(it.supportFragmentManager) }?.firstOrNull { (it as? DialogFragment)?.dialog === dialog }
        return (owner ?: dialog).javaClass.simpleName
    }

    /**
     * The !! throws when the package declares no launcher activity.
     */
    private fun launcher(app: android.app.Application): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    /** Runs the main looper for the given time, letting background requests answer. */
    private fun run(millis: Long) {
        // Whole 100 ms steps only: 250 gives 2 steps, or 200 ms, and anything under 100 runs
        // nothing.
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // The real sleep lets background threads finish and post their results before the next
            // step idles the looper.
            Thread.sleep(5)
        }
    }

    /**
     * Views are collected depth first in child order, and TextView subclasses such as buttons are
     * included. A view that is not VISIBLE drops itself and all its children, and blank texts are
     * dropped.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
