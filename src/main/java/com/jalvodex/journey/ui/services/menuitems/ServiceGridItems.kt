/*
 * Defines every tile of the services grid as a pair of resource IDs for its title and icon. The
 * constants are split into three fixed groups, and the binder fetches one group's list to pass to
 * the grid adapter. List order is tile order, so in the three-column grid the five routes tiles
 * fill one row and two cells of the next.
 */
package com.jalvodex.journey.ui.services.menuitems

import com.jalvodex.journey.R

/**
 * Title and icon are var, so reassigning them changes that constant for every later user.
 */
enum class ServiceGridItems(var title: Int, var icon: Int) {
    SingleJourneyTicket(
        title = R.string.service_single_journey_ticket,
        icon = R.mipmap.img_services_single2x
    ),
    OneDayPass(
        title = R.string.service_one_day_pass,
        icon = R.mipmap.img_services_onedaypass2x
    ),
    RabbitCard(
        title = R.string.service_rabbit_card,
        icon = R.mipmap.img_services_rabbit2x
    ),
    Station(
        title = R.string.service_routes,
        icon = R.mipmap.img_services_station2x
    ),
    AreaMap(
        title = R.string.service_area_map,
        icon = R.mipmap.img_services_areamap2x
    ),
    ServiceTimetable(
        title = R.string.service_service_timetable,
        icon = R.mipmap.img_services_servicetime2x
    ),
    BusBMTA(
        title = R.string.service_search_for_bus_routes,
        icon = R.mipmap.img_services_search_for_bus_routes3x
    ),
    TrafficInfo(
        title = R.string.service_check_out_traffic,
        icon = R.mipmap.img_services_check_out_traffic3x
    ),
    Promotion(
        title = R.string.service_promotion,
        icon = R.mipmap.img_service_promotion
    ),
    NuduanTour(
        title = R.string.service_nuduan_tour,
        icon = R.mipmap.img_service_nuduan_club
    ),
    NewsMarketing(
        title = R.string.service_news,
        icon = R.mipmap.img_service_news
    ),
    /**
     * This icon is a drawable while the others are mipmaps; both are passed around as Int IDs.
     */
    RabbitReward(
        title = R.string.service_menu_rabbit_reward,
        icon = R.drawable.icon_rabbit_reward_new
    );

    companion object {
        /**
         * Each getter returns a new list, so a caller changing it does not alter later results.
         */
        fun getTicketInfoItems(): List<ServiceGridItems> {
            val list = mutableListOf<ServiceGridItems>()
            list.add(SingleJourneyTicket)
            list.add(OneDayPass)
            list.add(RabbitCard)
            return list
        }

        fun getServiceRoutesItems(): List<ServiceGridItems> {
            val list = mutableListOf<ServiceGridItems>()
            list.add(Station)
            list.add(AreaMap)
            list.add(ServiceTimetable)
            list.add(BusBMTA)
            list.add(TrafficInfo)
            return list
        }

        /**
         * Four tiles fill one row of three plus one cell of the next.
         */
        fun getProductAndActivitiesItems(): List<ServiceGridItems> {
            val list = mutableListOf<ServiceGridItems>()
            list.add(Promotion)
            list.add(NuduanTour)
            list.add(NewsMarketing)
            list.add(RabbitReward)
            return list
        }


    }

}
