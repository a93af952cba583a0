/*
 * Holds only a constant, read-only empty string property named prod.
 */
package com.jalvodex.journey.ui.routes.model

class TravelTimeModel {
    val prod = ""
}
