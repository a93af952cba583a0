/*
 * Parcelable map record of two URLs and a size, where MapWidth and MapHeight default to 0 rather
 * than null.
 */
package com.jalvodex.journey.ui.routes.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class MapModel(
    val MapUrl: String?= null,
    val MapBlackUrl: String?= null,
    val MapWidth: Int?= 0,
    val MapHeight: Int?= 0
)  : Parcelable
