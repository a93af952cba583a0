/*
 * Holds one mutable StationModel and declares no other members.
 */
package com.jalvodex.journey.ui.station.eventbus

import com.jalvodex.journey.ui.routes.model.StationModel

class SelectDestinationEventBus(var stationModel: StationModel) {
}
