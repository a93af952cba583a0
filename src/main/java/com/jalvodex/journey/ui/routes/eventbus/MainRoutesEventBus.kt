/*
 * Wraps a single `RoutesModel` in a mutable property that can be reassigned later.
 */
package com.jalvodex.journey.ui.routes.eventbus

import com.jalvodex.journey.ui.routes.model.RoutesModel

class MainRoutesEventBus(var routesModel: RoutesModel)
