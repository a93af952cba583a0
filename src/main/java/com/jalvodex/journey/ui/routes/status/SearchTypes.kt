/*
 * Names the two kinds of search, by location or by station.
 */
package com.jalvodex.journey.ui.routes.status

enum class SearchTypes {
    SEARCH_LOCATION,
    SEARCH_STATION
}
