/*
 * Holds one notification news entry as a title paired with its url.
 */
package com.jalvodex.journey.feature.message.notifications

data class NotificationsNews(val title:String, val url:String)
