/*
 * Holds shared constants for route legs: travel modes, list item view types and station sub-type
 * strings.
 */
package com.jalvodex.journey.ui.routes.status

class RouteTypes {
    companion object {
        const val typeWalk = 0
        const val typeBus = 1
        const val typeBts = 2

        /**
         * Item types are a separate scale from travel modes: walking and bus reuse values 0 and 1,
         * but BTS splits into four item kinds, 2 to 5.
         */
        const val itemTypeWalking = 0
        const val itemTypeBus = 1
        const val itemTypeBtsOrigin = 2
        const val itemTypeBtsDestination = 3
        const val itemTypeBtsPass = 4
        const val itemTypeBtsCenter = 5

        const val subTypeOrigin = "Origin"
        const val subTypeBypass = "Bypass"
        const val subTypeInterChange = "InterChange"
        const val subTypeCenter = "CEN"
        const val subTypeDestination = "Destination"


    }
}
