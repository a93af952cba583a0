/*
 * Parcelable platform record whose fields, including LineColor and Time, are all nullable strings
 * that default to null.
 */
package com.jalvodex.journey.ui.routes.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PlatformBean(
    val Platform: String? = null,
    val Destination: String? = null,
    val DestinationENG: String? = null,
    val LineColor: String? = null,
    val Time: String? = null
) : Parcelable
