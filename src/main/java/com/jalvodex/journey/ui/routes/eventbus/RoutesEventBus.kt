/*
 * Holds a single mutable Boolean flag, `isRoutes`, which can be changed after construction.
 */
package com.jalvodex.journey.ui.routes.eventbus

class RoutesEventBus(var isRoutes: Boolean)
