/*
 * Keeps the caller's list reference itself, so later changes to that list stay visible here.
 */
package com.jalvodex.journey.ui.routes.eventbus

import com.jalvodex.journey.ui.routes.model.LineModel

class TrafficNewsEventBus(mainLineStatus: MutableList<LineModel>) {
    var resultLineListModel: MutableList<LineModel> = mainLineStatus
}
