/*
 * An empty class with no members, so only its type distinguishes it.
 */
package com.jalvodex.journey.ui.routes.eventbus

class NotificationsRoutesEventBus
