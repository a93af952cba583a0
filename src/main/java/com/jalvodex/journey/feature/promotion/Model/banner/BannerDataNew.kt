/*
 * Carries a banner item decoded from JSON by Gson, which can also be passed between Android
 * components as a Parcelable; writeToParcel and the Parcel constructor must stay in matching field
 * order.
 */
package com.jalvodex.journey.feature.promotion.Model.banner

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BannerDataNew(
    @SerializedName("ItemID")
    val itemID: Int?,

    @SerializedName("TitleTH")
    val titleTH: String?,

    @SerializedName("TitleEN")
    val titleEN: String?,

    @SerializedName("ImageURL")
    val imageURL: String?,

    @SerializedName("URL")
    val url: String?,

    @SerializedName("IsActive")
    val isActive: Boolean,

    @SerializedName("IsLogin")
    val isLogin: Boolean,

    @SerializedName("IsRabbit")
    val isRabbit: Boolean,

    @SerializedName("IsSpecialBannerActive")
    val isSpecialBannerActive: Boolean
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * values into the wrong properties. readValue keeps a null itemID null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(itemID)
        parcel.writeString(titleTH)
        parcel.writeString(titleEN)
        parcel.writeString(imageURL)
        parcel.writeString(url)
        // Each flag is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeByte(if (isLogin) 1 else 0)
        parcel.writeByte(if (isRabbit) 1 else 0)
        parcel.writeByte(if (isSpecialBannerActive) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Android looks up to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<BannerDataNew> {
        override fun createFromParcel(parcel: Parcel): BannerDataNew {
            return BannerDataNew(parcel)
        }

        /**
         * The array starts all null, with one slot per item to be filled.
         */
        override fun newArray(size: Int): Array<BannerDataNew?> {
            return arrayOfNulls(size)
        }
    }
}
