/*
 * Gathers string keys for screens and actions in a companion object, so callers read them as
 * CustomsTrace constants without creating an instance.
 */
package com.jalvodex.journey.firebase

class CustomsTrace {
  companion object {
    const val TRACE_SCREEN_MAP_GOOGLE = "map_google"
    const val TRACE_SCREEN_MAP_BTS = "map_bts"
    const val TRACE_SCREEN_ROUTE_DETAIL = "present_route_detail"
    const val TRACE_SCREEN_SHARE = "share_area_map"
    const val TRACE_SCREEN_AR = "open_argument_reality"
    const val TRACE_SCREEN_MAP_VIEW = "screen_map_view"
    const val TRACE_SCREEN_CHECK_UPDATE = "check_update_app"
  }
}
