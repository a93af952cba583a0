/*
 * Builds a long dynamic link on the device with buildDynamicLink, making no server call, pointing
 * at the given URL, naming the app's package for Android and carrying the title for social
 * previews. It then opens a chooser with a plain-text send intent whose subject is the title and
 * whose text is the link.
 */
package com.jalvodex.journey.firebase

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

/**
 * Wraps a page URL in the app's dynamic link and offers it to the share sheet.
 */
class CustomsDynamicLink {

  fun createShortURL(activity: Activity, title: String, url: String) {
    val link = FirebaseDynamicLinks.getInstance().createDynamicLink()
        .setLink(Uri.parse(url))
        .setDomainUriPrefix(DOMAIN_URI_PREFIX)
        .setAndroidParameters(DynamicLink.AndroidParameters.Builder(activity.packageName).build())
        .setSocialMetaTagParameters(DynamicLink.SocialMetaTagParameters.Builder().setTitle(title).build())
        .buildDynamicLink()
        .uri

    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"
    intent.putExtra(Intent.EXTRA_SUBJECT, title)
    intent.putExtra(Intent.EXTRA_TEXT, link.toString())
    activity.startActivity(Intent.createChooser(intent, title))
  }

  companion object {
    const val DOMAIN_URI_PREFIX = "https://jalvodexjourney.page.link"
  }
}
