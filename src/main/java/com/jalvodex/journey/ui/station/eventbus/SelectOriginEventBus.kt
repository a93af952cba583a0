/*
 * Wraps one mutable StationModel, with nothing else declared.
 */
package com.jalvodex.journey.ui.station.eventbus

import com.jalvodex.journey.ui.routes.model.StationModel

class SelectOriginEventBus(var stationModel: StationModel) {
}
