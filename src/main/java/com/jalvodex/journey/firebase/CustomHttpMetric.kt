/*
 * Times one request to a URL as a Firebase Performance HTTP metric labelled POST and records its
 * status code; any exception, including a network error, is swallowed.
 */
package com.jalvodex.journey.firebase

import com.google.firebase.perf.FirebasePerformance
import java.net.HttpURLConnection
import java.net.URL

class CustomHttpMetric {

  fun setHttpMetric(urlString: String) {
    try {
      val mHttpMetric = FirebasePerformance.getInstance().newHttpMetric(urlString, FirebasePerformance.HttpMethod.POST)

      val url = URL(urlString)
      mHttpMetric.start()
      val conn = url.openConnection() as HttpURLConnection
      conn.doOutput = true
      conn.setRequestProperty("Content-Type", "application/json")
      // Reading responseCode sends the request with no body and blocks until the server replies.
      mHttpMetric.setHttpResponseCode(conn.responseCode)
      conn.disconnect()
      mHttpMetric.stop()

    } catch (e: Exception) {
      // Do nothing
    }
  }
}
