/*
 * Holds the member record that Gson reads from the login response. Each @SerializedName gives the
 * exact JSON key read into the property below it, so renaming a Kotlin property leaves parsing
 * unchanged, but editing a key string changes which field is read. TitleName is read as an Int.
 */
package com.jalvodex.journey.ui.login.model

import com.google.gson.annotations.SerializedName

data class MemberModel(
        @SerializedName("PriMemId")
        val memberId: Int,

        @SerializedName("Email")
        val email: String,

        @SerializedName("TitleName")
        val titleNumber: Int,

        @SerializedName("FirstName")
        val firstName: String,

        @SerializedName("LastName")
        val lastName: String,

        @SerializedName("MemType")
        val memberType: String,

        @SerializedName("BirthDate")
        val birthDate: String,

        @SerializedName("Tel")
        val phoneNumber: String,

        @SerializedName("IDCard")
        val idCardNumber: String,

        @SerializedName("TokenLogin")
        val tokenId: String,

        @SerializedName("Point")
        val point: Int,

        @SerializedName("ProfileImage")
        val profileImage: String
)
