/*
 * Holds the app's endpoint strings, social and language identifiers, and screen-shared mutable
 * state in one singleton. Most page URLs join a base (URL_WEB or URL_MAIN) to a page path, and
 * this happens once when the object initializes. Because these strings are computed up front,
 * changing a base later has no effect until updateURL recomputes them.
 */
package com.jalvodex.journey.utils

import com.jalvodex.journey.ui.routes.model.StationModel
import com.jalvodex.journey.ui.station.model.TrainTimeArrivalRouteMapModel

/**
 * As a Kotlin object it is created on first access, and its property initializers run top to
 * bottom, so URL_WEB must stay declared above the URLs that read it.
 */
object Constants {
    /**
     * These are query-parameter fragments, and updateURL resets all four to the same literals they
     * start with.
     */
    var PROMOTION_ID : String = "newsid="

    var NEWS_ID : String = "infoid="

    var AND : String = "&"

    var URL_MESSAGE : String = "&m=1"


    // Rebuilds the page URLs from the current URL_WEB and URL_MAIN
    fun updateURL() {
        // This reads URL_WEB as it is now but never rebuilds it from URL_MAIN, so a caller
        // changing the host must assign URL_WEB before calling this.
        URL_PROMOTION_DETAIL = URL_WEB + "news-info.html?"
        PROMOTION_ID = "newsid="
        URL_NEW_DETAIL = URL_WEB + "information-view.html?"
        NEWS_ID = "infoid="
        AND = "&"
        URL_MESSAGE = "&m=1"

        URL_SINGLE = URL_WEB + "ticket-journey.html?lang="
        URL_ONE_DAY = URL_WEB + "ticket-daypass.html?lang="
        URL_Rabbit = URL_WEB + "ticket-rabbit.html?lang="
        URL_TIME = URL_WEB + "timetable.html?lang="
        URL_PLACES = URL_WEB+ "landmark.html?lang="
        URL_COUPONS = URL_WEB + "coupon.html?lang="
        URL_TOURIST = URL_WEB + "tourist-information.html?lang="
        URL_ONLINE = URL_WEB + "souvenir.html?lang="
        URL_NUDUAN_ACTIVITY = URL_WEB + "nuduan-activity.html?lang="
        URL_NUDUAN_TOUR = URL_WEB + "nuduan.html?lang="
        URL_NEW_MARKETING = URL_WEB + "news-marketing.html?lang="
        URL_NEW = URL_WEB + "information.html?lang="

        // These two are built on URL_MAIN, so they lack the website/webview/ segment the others
        // carry.
        URL_HOWTO = URL_MAIN + "custom_mobile/howto_intel.html?lang="
        URL_PRIVACY = URL_WEB + "condition_mobile.html?lang="
        URL_ABOUT = URL_WEB + "info.html?lang="
        URL_BLIND_MODE = URL_MAIN + "blind/index.html?lang="

        URL_SHARE_TRAFFIC = URL_WEB + "traffic_info.html?newsid="

        URL_TERM_AND_CONDITION = URL_WEB + "condition_mobile.html?lang="
    }

    const val URL_BMTA = "http://www.bmta.co.th"

    const val FACEBOOK_BTS_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID"
    const val FACEBOOK_BTS_NAME = "Transit.Operator"
    const val FACEBOOK_NUDUAN_NAME = "MascotPage"
    const val FACEBOOK_FM_91 = "fm91trafficpro"

    const val FACEBOOK_NUDUAN_PAGE_ID = "YOUR_MASCOT_FACEBOOK_PAGE_ID"
    const val FACEBOOK_FM_91_ID = "172059279471277"


    const val LanguageTH = 1 // Thai
    const val LanguageEN = 2 // English
    const val isLine = 3
    const val PAGE_TWITTER = "transit_operator"
    const val LINE_ID = "@transitoperator"


    const val DEEPLINK_RABBIT = "https://rewards-link.example/deeplink"

    const val searchTypes_Destination = "Destination"

    var URL_WEB_SITE: String = "http://www.transit-operator.example/"

    var URL_MAIN: String = "https://app1.transit-operator.example/"
    var URL_API: String = "https://app1.transit-operator.example/webservice/api/"
    const val URL_ANALYTICS = "https://app1.transit-operator.example/webservice/mobile-analytics.html"
    var URL_WEB : String = URL_MAIN + "website/webview/"
    var URL_API_V2 : String = "https://www.routemap-api.example/mobapi-routemap/api/"

    var URL_TERM_AND_CONDITION : String = URL_WEB + "condition_mobile.html?lang="
    /**
     * Built on URL_WEB_SITE and not touched by updateURL, so these two keep their initial base
     * even after a host change.
     */
    var URL_PRIVACY_POLICY : String = URL_WEB_SITE + "pdpa/Customerpolicy.html"
    var URL_PRIVACY_POLICY_EN : String = URL_WEB_SITE + "eng/pdpa/customerpolicy.html"

    const val GET_LANG = "lang="
    var URL_SINGLE : String = URL_WEB + "ticket-journey.html?lang="
    var URL_ONE_DAY : String = URL_WEB + "ticket-daypass.html?lang="
    var URL_Rabbit : String = URL_WEB + "ticket-rabbit.html?lang="
    var URL_TIME : String = URL_WEB + "timetable.html?lang="
    var URL_PLACES : String = URL_WEB + "landmark.html?lang="
    var URL_COUPONS : String = URL_WEB + "coupon.html?lang="
    var URL_TOURIST : String = URL_WEB + "tourist-information.html?lang="
    var URL_ONLINE : String = URL_WEB + "souvenir.html?lang="
    var URL_NUDUAN_ACTIVITY : String = URL_WEB + "nuduan-activity.html?lang="
    var URL_NUDUAN_TOUR : String = URL_WEB + "nuduan.html?lang="

    var URL_NEW : String = URL_WEB + "information.html?lang="
    var URL_NEW_MARKETING : String = URL_WEB + "news-marketing.html?lang="
    var URL_PROMOTION_DETAIL : String = URL_WEB + "news-info.html?"
    var URL_NEW_DETAIL : String = URL_WEB + "information-view.html?"
    var URL_HOWTO : String = URL_MAIN + "custom_mobile/howto_intel.html?lang="
    var URL_PRIVACY : String = URL_WEB + "condition_mobile.html?lang="
    var URL_ABOUT : String = URL_WEB + "info.html?lang="
    var URL_BLIND_MODE : String = URL_MAIN + "blind/index.html?lang="
    /**
     * This one ends in newsid= rather than lang=, so the value appended to it is a newsid, not a
     * language.
     */
    var URL_SHARE_TRAFFIC : String = URL_WEB + "traffic_info.html?newsid="

    /**
     * Process-wide state that callers on different screens read and write; it lasts as long as the
     * process, nothing here synchronizes access, and the coordinates stay 0.0 until assigned.
     */
    var myLatitude = 0.0
    var myLongitude = 0.0
    var selectOrigin = false
    var isCheckGoldLine = false
    var goldLineFareRate = false
    var IS_NOTIFICATION: Boolean = false
    var II_SELECT_TAB = false
    var isActivitiesDialogShow = false
    var firstTimeRoute = true

    /**
     * These stay null until a caller stores a result, so readers must handle null.
     */
    var resultTrainTimeArrivalModel: TrainTimeArrivalRouteMapModel? = null
    var resultOriginStationModel: StationModel? = null
    var resultDestinationStationModel: StationModel? = null
}
