/*
 * Holds one info entry as a title and detail text, each in two language variants.
 */
package com.jalvodex.journey.ui.info.model

data class InfoModel(
        val Title:String,
        val Detail:String,
        val Title_ENG:String,
        val Detail_ENG:String)
