/*
 * Holds one promotion or news item that Gson reads from keys such as NewsID and Title_TH. As a
 * Parcelable, it can be passed between Android components. writeToParcel writes all twelve fields
 * in declaration order, and the secondary constructor reads them back in that same order. Both
 * lists must therefore change together, or each value after the mismatch lands in the wrong field.
 */
package com.jalvodex.journey.feature.promotion.Model.promotion

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PromotionData(@SerializedName("NewsID")
                         val newsID: String?,
                         @SerializedName("NewsTypeID")
                         val newsTypeID: Int?,
                         @SerializedName("NewsTypeName")
                         val newsTypeName: String?,
                         @SerializedName("Title_TH")
                         val titleTH: String?,
                         @SerializedName("Title_ENG")
                         val titleENG: String?,
                         @SerializedName("Detail_TH")
                         val detailTH: String?,
                         @SerializedName("Detail_ENG")
                         val detailENG: String?,
                         @SerializedName("AlternateText")
                         val alternateText: String?,
                         @SerializedName("CoverImage")
                         val coverImage: String?,
                         @SerializedName("VideoLink")
                         val videoLink: String?,
                         @SerializedName("CreateDate")
                         val createDate: String?,
                         @SerializedName("CreateDate_ENG")
                         val createDateENG: String?) : Parcelable {
    /**
     * Rebuilds an instance from a parcel. The order of the reads must match the order of the
     * writes in writeToParcel.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(newsID)
        // The nullable Int goes through writeValue, which records the value's type, so a null
        // comes back as null and is not turned into 0. The constructor's as? cast yields null for
        // anything that is not an Int.
        parcel.writeValue(newsTypeID)
        parcel.writeString(newsTypeName)
        parcel.writeString(titleTH)
        parcel.writeString(titleENG)
        parcel.writeString(detailTH)
        parcel.writeString(detailENG)
        parcel.writeString(alternateText)
        parcel.writeString(coverImage)
        parcel.writeString(videoLink)
        parcel.writeString(createDate)
        parcel.writeString(createDateENG)
    }

    /**
     * Returns 0, which means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR and calls it to rebuild PromotionData
     * objects from parcels.
     */
    companion object CREATOR : Parcelable.Creator<PromotionData> {
        override fun createFromParcel(parcel: Parcel): PromotionData {
            return PromotionData(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<PromotionData?> {
            return arrayOfNulls(size)
        }
    }


}
