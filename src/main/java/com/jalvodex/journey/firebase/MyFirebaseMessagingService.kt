/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications when the SharedPrefs
 * notification setting is on. sendNotification stores the payload's Type and ItemURL in the two
 * fields, gets a tap target from setNavigationToActivity, wraps it in a PendingIntent and posts it
 * under a random id. When FunctionCustoms.isRunning is false, a tap opens the splash screen
 * whatever the type; otherwise Type and ItemURL pick the screen.
 */
package com.jalvodex.journey.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.jalvodex.journey.R
import com.jalvodex.journey.customs.SharedPrefs
import com.jalvodex.journey.ui.main.MainActivity
import com.jalvodex.journey.ui.splashscreen.SplashScreenActivity
import com.jalvodex.journey.ui.trafficinfo.TrafficInfoActivity
import com.jalvodex.journey.ui.web.WebActivity
import com.jalvodex.journey.utils.FunctionCustoms
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.util.Random

import org.json.JSONObject

import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {

  /**
   * Both are overwritten on every sendNotification call before use, and both are empty when the
   * payload has no data.
   */
  var typeNotNull = ""
  var urlNotNull = ""

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    Timber.e("payload NT :: " + remoteMessage.notification)
    Timber.e("payload DT :: " + remoteMessage.data)
    Timber.e("payload DS :: " + remoteMessage.describeContents())
    if (SharedPrefs(this).getInstance().isNotification()) {
      sendNotification(remoteMessage)
    }
  }

  private fun sendNotification(messageBody: RemoteMessage) {
    val obj = JSONObject(messageBody.data)
    // data is a string map, so an empty payload serialises to exactly "{}" and both fields fall
    // back to empty strings.
    if (obj.toString() != "{}") {
      // A payload without a Type key routes as an unknown type.
      typeNotNull = obj.optString("Type")
      // A missing or JSON-null ItemURL becomes empty; for example {"Type":"notinews"} gives type
      // "notinews" and url "".
      urlNotNull = if (!obj.isNull("ItemURL")) obj.getString("ItemURL") else ""
    } else {
      typeNotNull = ""
      urlNotNull = ""
    }

    val intent = setNavigationToActivity(typeNotNull, urlNotNull)
    // FLAG_IMMUTABLE is required from Android 12; FLAG_ONE_SHOT lets the intent fire once. The
    // notification's id as request code keeps each notification's own intent.
    val notificationId = getRandomNotificationId()
    val pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

    val channelId = getString(R.string.default_notification_channel_id)
    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    // Title and body come from the notification part, so a data-only message gives null for both.
    // Priority and visibility set here only apply before Android 8; from then on the channel
    // settings govern.
    val notificationBuilder = NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(messageBody.notification?.title)
        .setContentText(messageBody.notification?.body)
        .setAutoCancel(true)
        .setVisibility(NotificationCompat.VISIBILITY_SECRET)
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setSound(defaultSoundUri)
        .setContentIntent(pendingIntent)

    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Since android Oreo notification channel is needed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // For an id that already exists the system keeps the user's channel settings and only
      // updates name and description, so changing importance or lights here does not reach
      // existing installs.
      val channel = NotificationChannel(channelId,
          "BTS SkyTrain",
          NotificationManager.IMPORTANCE_MAX)
      channel.enableVibration(true)
      channel.setShowBadge(true)
      channel.enableLights(true)
      channel.lightColor = Color.parseColor("#e8334a")
      channel.description = CHANNEL_ID
      channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
      notificationManager.createNotificationChannel(channel)
    }

    notificationManager.notify(notificationId, notificationBuilder.build())
  }

  private fun setNavigationToActivity(type: String, url: String): Intent {
    val function = FunctionCustoms()
    val nextActivity: Intent
    if (function.isRunning(this)) {
      when (type) {
        "notipromotion" -> {
          // A blank ItemURL opens MainActivity with the news flag and the blank URL as extras; any
          // other URL opens in WebActivity under the message_detail title.
          if (url.isBlank()) {
            nextActivity = Intent(this, MainActivity::class.java)
            // NEW_TASK is needed to start an activity outside an activity context;
            // REORDER_TO_FRONT brings an existing instance forward.
            nextActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            nextActivity.putExtra(EXTRA_NOTI, KEY_NOTI_NEWS)
            nextActivity.putExtra(EXTRA_NEWS_URl, url)
          } else {
            val title = getString(R.string.message_detail)
            nextActivity = Intent(this, WebActivity::class.java)
            nextActivity.putExtra(WebActivity.KEY_URL, url)
            nextActivity.putExtra(WebActivity.TITLE, title)
            nextActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
          }
        }
        "trafficnews", "notinews" -> {
          // Both news types open the traffic info screen with no extras, so ItemURL is ignored for
          // them.
          nextActivity = Intent(this, TrafficInfoActivity::class.java)
          nextActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        else -> {
          // Unknown or empty types, including messages without data, open the splash screen.
          nextActivity = Intent(this, SplashScreenActivity::class.java)
          nextActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
      }
    } else {
      nextActivity = Intent(this, SplashScreenActivity::class.java)
      nextActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
    }

    return nextActivity
  }

  private fun getRandomNotificationId(): Int {
    // nextInt(8999) returns 0 to 8998, so ids fall between 1000 and 9998; posting an id already
    // shown replaces that notification.
    return Random().nextInt(8999) + 1000
  }

  companion object {
    private const val TAG = "MyFirebaseMsgService"
    const val EXTRA_NEWS_URl = "extra_news_url"
    const val EXTRA_NOTI = "isNoti"
    const val KEY_NOTI_TRAFFIC = 0
    const val KEY_NOTI_NEWS = 1
    const val CHANNEL_ID = "notification.CHANNEL_ID"
  }
}
