package com.jalvodex.journey.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.jalvodex.journey.R
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.model.ResponseModel
import java.io.IOException
import retrofit2.HttpException

/**
 * Helpers shared by the screens. Line colours are "#RRGGBB" text.
 */
class FunctionCustoms {

    companion object {
        private const val GOLD_LINE_ID = 3
        private const val MAX_FONT_SCALE = 1.3f
    }

    /**
     * "th" for the stored Thai language, otherwise "en".
     */
    fun getTextLanguage(context: Context): String {
        return if (SharedPrefs(context).getInstance().language == Constants.LanguageTH) "th" else "en"
    }

    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * Checks the location settings for high accuracy; when they fall short, asks the user to turn
     * location on, and the activity gets requestCode back in onActivityResult.
     */
    fun displayLocationSettingsRequest(activity: Activity, requestCode: Int) {
        val locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val request = LocationSettingsRequest.Builder().addLocationRequest(locationRequest).build()
        LocationServices.getSettingsClient(activity).checkLocationSettings(request)
            .addOnFailureListener { e ->
                if (e is ResolvableApiException) e.startResolutionForResult(activity, requestCode)
            }
    }

    fun openGooglePlay(activity: Activity) {
        openApp(activity, "market://details?id=${activity.packageName}",
            "https://play.google.com/store/apps/details?id=${activity.packageName}")
    }

    fun sentFacebook(activity: Activity, pageName: String, pageId: String) {
        openApp(activity, "fb://page/$pageId", "https://www.facebook.com/$pageName")
    }

    fun startTwitter(activity: Activity) {
        openApp(activity, "twitter://user?screen_name=${Constants.PAGE_TWITTER}",
            "https://twitter.com/${Constants.PAGE_TWITTER}")
    }

    fun startLine(activity: Activity) {
        openApp(activity, "line://ti/p/${Constants.LINE_ID}", "https://line.me/R/ti/p/${Constants.LINE_ID}")
    }

    /**
     * Opens appUri in its app, or webUrl in a browser when no app handles it.
     */
    private fun openApp(activity: Activity, appUri: String, webUrl: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appUri)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)))
        }
    }

    /**
     * True while the app has a task, that is while any of its activities is open.
     */
    fun isRunning(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.appTasks.isNotEmpty()
    }

    /**
     * True while an activity of the given class is on top of one of the app's tasks.
     */
    fun isActivityRunning(context: Context, activityClass: Class<*>): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return activityManager.appTasks.any { it.taskInfo.topActivity?.className == activityClass.name }
    }

    /**
     * The error to show for a failed request: the HTTP code, or a network message.
     */
    fun getResponseError(throwable: Throwable, activity: Activity): ResponseModel {
        val responseModel = ResponseModel()
        when (throwable) {
            is HttpException -> {
                responseModel.code = throwable.code()
                responseModel.errorMessage = activity.getString(R.string.error_server, throwable.code())
            }
            is IOException -> responseModel.errorMessage = activity.getString(R.string.error_network)
            else -> responseModel.errorMessage = throwable.message
        }
        return responseModel
    }

    /**
     * Keeps text at most 1.3 times its size, whatever the system font scale.
     */
    fun adjustFontScale(configuration: Configuration, context: Context) {
        if (configuration.fontScale > MAX_FONT_SCALE) {
            configuration.fontScale = MAX_FONT_SCALE
            val metrics = context.resources.displayMetrics
            metrics.scaledDensity = configuration.fontScale * metrics.density
            context.resources.updateConfiguration(configuration, metrics)
        }
    }

    fun slideUp(view: View) {
        view.visibility = View.VISIBLE
        view.translationY = view.height.toFloat()
        view.animate().translationY(0f)
    }

    fun slideDown(view: View) {
        view.animate().translationY(view.height.toFloat()).withEndAction { view.visibility = View.GONE }
    }

    /**
     * Background of an arriving train's destination: the line colour.
     */
    fun getShapeBgLineTrainArrival(context: Context, lineColor: String): Drawable {
        return getShapeBgLineTrain(context, lineColor(lineColor))
    }

    fun getShapeBgLineTrain(context: Context, color: Int): Drawable {
        return roundedShape(context, color)
    }

    /**
     * Selected platform icon: a circle filled with the line colour.
     */
    fun getShapeLogoBTSSelect(context: Context, lineColor: String): Drawable {
        return getLogoStation(context, lineColor)
    }

    /**
     * Unselected platform icon: a white circle ringed with the line colour.
     */
    fun getShapeLogoBTS(context: Context, lineColor: String): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        shape.setColor(Color.WHITE)
        shape.setStroke(context.resources.getDimensionPixelSize(R.dimen.stroke_width_normal), lineColor(lineColor))
        return shape
    }

    fun getLogoStation(context: Context, lineColor: String): Drawable {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        shape.setColor(lineColor(lineColor))
        return shape
    }

    /**
     * Station code badge in the line colour.
     */
    fun getShapeStationKey(context: Context, lineColor: String): Drawable {
        return roundedShape(context, lineColor(lineColor))
    }

    /**
     * Station code badge; on the light gold line its text turns dark to stay readable.
     */
    fun getIsGoldLine(context: Context, lineColor: String, lineId: Int, textView: TextView): Drawable {
        textView.setTextColor(if (lineId == GOLD_LINE_ID) Color.BLACK else Color.WHITE)
        return getShapeStationKey(context, lineColor)
    }

    /**
     * Lines come named by their colour ("Light Green", "Dark Green", "Gold Line", as RoutesFragment
     * checks); anything else is a colour code.
     */
    private fun lineColor(lineColor: String): Int = when (lineColor.uppercase()) {
        "LIGHT GREEN" -> Color.parseColor("#7AC143")
        "DARK GREEN" -> Color.parseColor("#00794B")
        "GOLD LINE" -> Color.parseColor("#C9A227")
        else -> Color.parseColor(lineColor)
    }

    private fun roundedShape(context: Context, color: Int): Drawable {
        val shape = GradientDrawable()
        shape.cornerRadius = context.resources.getDimension(R.dimen.corner_radius_normal)
        shape.setColor(color)
        return shape
    }
}
