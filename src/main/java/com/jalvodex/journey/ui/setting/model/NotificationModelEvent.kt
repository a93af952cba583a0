/*
 * Posted on RxBus with the notification toggle's new state.
 */
package com.jalvodex.journey.ui.setting.model

class NotificationModelEvent(var notification: Boolean)
