/*
 * Turns a tap on a OneSignal push notification into an Android screen launch. notificationOpened
 * reads the "Type" key from the notification's additional data. If FunctionCustoms reports the app
 * as running, it posts an event on MainEventBus and starts the target activity only when that
 * activity is not already running. Otherwise it starts SplashScreenActivity, adding EXTRA_NOTI
 * and, for news, EXTRA_NEWS_URl so the launch flow can still reach the content. Every intent sets
 * FLAG_ACTIVITY_NEW_TASK because startActivity is called on the constructor's Context, which need
 * not be an Activity.
 */
package com.jalvodex.journey.onesignal

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
import com.jalvodex.journey.R
import com.jalvodex.journey.eventbus.MainEventBus
import com.jalvodex.journey.ui.splashscreen.SplashScreenActivity
import com.jalvodex.journey.ui.trafficinfo.TrafficInfoActivity
import com.jalvodex.journey.ui.web.WebActivity
import com.jalvodex.journey.utils.FunctionCustoms
import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal

/**
 * The stored Context is used for every startActivity and getString call this handler makes.
 */
class NotificationOpenedHandler(private val context: Context) : OneSignal.OSNotificationOpenedHandler {

    companion object {
        /**
         * Public intent extra keys and values for whichever screen is launched; EXTRA_NOTI carries
         * KEY_NOTI_TRAFFIC or KEY_NOTI_NEWS, so a single int tells the two notification kinds
         * apart.
         */
        const val EXTRA_NOTI = "isNoti"
        const val EXTRA_NEWS_URl = "extra_news_url"

        const val KEY_NOTI_TRAFFIC = 0x0
        const val KEY_NOTI_NEWS = 0x1
    }

    override fun notificationOpened(result: OSNotificationOpenedResult?) {
        // The safe-call chain yields null when result or its action is null, so the when falls
        // through to the empty else; only the Opened type is handled and any other action type is
        // ignored.
        val actionType = result?.action?.type
        when (actionType) {
            OSNotificationAction.ActionType.Opened -> {
                // This branch is reached only when result was non-null.
                val additionalData = result.notification.additionalData
                if (additionalData != null){
                    // optString returns the null fallback when "Type" is absent, and in that case
                    // none of the inner branches run and no screen opens.
                    val type = additionalData.optString("Type", null)
                    if (type != null) {
                        when (type) {
                            "trafficnews" -> {
                                // In the running case the event is posted first, then
                                // TrafficInfoActivity is started only if isActivityRunning says it
                                // is not already up.
                                if (FunctionCustoms().isRunning(context)) {
                                    MainEventBus.getInstance().notificationsRoutes()
                                    val isRunning = FunctionCustoms().isActivityRunning(context, TrafficInfoActivity::class.java)

                                    if (isRunning.not()){
                                        val intent = Intent(context, TrafficInfoActivity::class.java)
                                        intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_REORDER_TO_FRONT
                                        context.startActivity(intent)
                                    }

                                } else {
                                    // In the not-running case the traffic kind travels as
                                    // EXTRA_NOTI = KEY_NOTI_TRAFFIC on the splash intent.
                                    val intent = Intent(context, SplashScreenActivity::class.java)
                                    intent.putExtra(EXTRA_NOTI, KEY_NOTI_TRAFFIC)
                                    intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_REORDER_TO_FRONT
                                    context.startActivity(intent)
                                }
                            }
                            "notipromotion","notinews" -> {
                                // url is null when ItemURL is missing; the same localized title
                                // from R.string.message_detail is used for both the event and
                                // WebActivity.
                                val url = additionalData.optString("ItemURL", null)
                                val title = context.getString(R.string.message_detail)
                                if (FunctionCustoms().isRunning(context)) {
                                    // A null or blank url, e.g. ItemURL "  ", skips the event and
                                    // WebActivity and opens a plain splash with no extras.
                                    if (!url.isNullOrBlank()){
                                        MainEventBus.getInstance().notificationsNews(title, url)
                                        val isRunning = FunctionCustoms().isActivityRunning(context, WebActivity::class.java)

                                        if (isRunning.not()){
                                            val intent = Intent(context, WebActivity::class.java)
                                            intent.putExtra(WebActivity.KEY_URL, url)
                                            intent.putExtra(WebActivity.TITLE, title)
                                            intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_REORDER_TO_FRONT
                                            context.startActivity(intent)
                                        }
                                    }else {
                                        val intent = Intent(context, SplashScreenActivity::class.java)
                                        intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_REORDER_TO_FRONT
                                        context.startActivity(intent)
                                    }
                                } else {
                                    // Here url is put even when null or blank, so the receiver of
                                    // EXTRA_NEWS_URl must tolerate a missing value.
                                    val intent = Intent(context, SplashScreenActivity::class.java)
                                    intent.putExtra(EXTRA_NOTI, KEY_NOTI_NEWS)
                                    intent.putExtra(EXTRA_NEWS_URl, url)
                                    intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_REORDER_TO_FRONT
                                    context.startActivity(intent)
                                }
                            }
                            else -> {
                                // Any unrecognised Type opens the splash screen with no routing
                                // extras.
                                val intent = Intent(context, SplashScreenActivity::class.java)
                                intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_REORDER_TO_FRONT
                                context.startActivity(intent)
                            }
                        }
                    }
                }else{
                    // With no additional data at all, the splash screen opens with no routing
                    // extras.
                    val intent = Intent(context, SplashScreenActivity::class.java)
                    intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_REORDER_TO_FRONT
                    context.startActivity(intent)
                }
            }
            else -> {}
        }
    }

}
