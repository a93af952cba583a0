/*
 * One bus instance, made eagerly in the companion, serves the whole app. Each of the five helpers
 * wraps its arguments in an event object and posts it at once. ThreadEnforcer.ANY allows posts
 * from any thread, so subscribers run on whatever thread posted.
 */
package com.jalvodex.journey.eventbus

import com.jalvodex.journey.feature.message.notifications.NotificationsNews
import com.jalvodex.journey.ui.routes.eventbus.MainRoutesEventBus
import com.jalvodex.journey.ui.routes.eventbus.NotificationsRoutesEventBus
import com.jalvodex.journey.ui.routes.eventbus.RoutesEventBus
import com.jalvodex.journey.ui.routes.eventbus.TrafficNewsEventBus
import com.jalvodex.journey.ui.routes.model.LineModel
import com.jalvodex.journey.ui.routes.model.RoutesModel
import com.squareup.otto.Bus
import com.squareup.otto.ThreadEnforcer

/**
 * The app-wide Otto bus. Events reach the @Subscribe methods of objects registered at post time,
 * on the posting thread.
 */
class MainEventBus private constructor() : Bus(ThreadEnforcer.ANY) {

    companion object {
        /**
         * The private constructor and this field keep every poster and subscriber on the same bus.
         * A second Bus would not see their registrations.
         */
        private val instance = MainEventBus()

        @JvmStatic
        fun getInstance(): MainEventBus = instance
    }

    fun mainRoutes(routesModel: RoutesModel) = post(MainRoutesEventBus(routesModel))

    fun routesMap(isRoutes: Boolean) = post(RoutesEventBus(isRoutes))

    fun trafficUpdate(mainLineStatus: MutableList<LineModel>) = post(TrafficNewsEventBus(mainLineStatus))

    fun notificationsRoutes() = post(NotificationsRoutesEventBus())

    fun notificationsNews(title: String, url: String) = post(NotificationsNews(title, url))
}
