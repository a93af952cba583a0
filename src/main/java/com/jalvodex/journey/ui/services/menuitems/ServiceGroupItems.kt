/*
 * Lists the three service sections, each with an id and Thai and English title strings.
 */
package com.jalvodex.journey.ui.services.menuitems

import com.jalvodex.journey.R

/**
 * Ids 0 to 2 follow declaration order, but the binder switches on the constant itself, not on id.
 */
enum class ServiceGroupItems(var id: Int, var titleTH: Int, var titleEN: Int) {
    TicketInfo(
        id = 0,
        titleTH = R.string.service_ticket_info_th,
        titleEN = R.string.service_ticket_info_en
    ),
    ServiceRoutes(
        id = 1,
        titleTH = R.string.service_service_routes_th,
        titleEN = R.string.service_service_routes_en
    ),
    ProductAndServices(
        id = 2,
        titleTH = R.string.service_product_and_services_th,
        titleEN = R.string.service_product_and_services_en
    )
}
