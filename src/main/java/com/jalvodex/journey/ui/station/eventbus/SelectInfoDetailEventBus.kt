/*
 * Carries a single mutable StationModel; the class body is empty.
 */
package com.jalvodex.journey.ui.station.eventbus

import com.jalvodex.journey.ui.routes.model.StationModel

class SelectInfoDetailEventBus(var stationModel: StationModel) {
}
