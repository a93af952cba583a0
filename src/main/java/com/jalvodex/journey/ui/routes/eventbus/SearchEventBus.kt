/*
 * Stores the given result in a nullable property, so it can later be cleared to null.
 */
package com.jalvodex.journey.ui.routes.eventbus

import com.jalvodex.journey.ui.routes.model.ResultRoutesModel

class SearchEventBus(resultRoutesModel: ResultRoutesModel) {
    var resultRoutesModel: ResultRoutesModel? = resultRoutesModel
}
