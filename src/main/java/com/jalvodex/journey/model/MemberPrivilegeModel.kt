/*
 * Holds the member profile that Gson reads from the "data" object of a login reply. Each property
 * takes the JSON key named in its annotation. This allows Kotlin names that differ from the keys,
 * such as TitleName_ENG becoming titleNameENG.
 */
package com.jalvodex.journey.model

import com.google.gson.annotations.SerializedName

/**
 * Key names must match the annotations exactly, including case. TitleName arrives as a number,
 * while TitleName_ENG and TitleName_TH arrive as strings. Point and PriMemId are numbers too.
 */
data class MemberPrivilegeModel
(
    @SerializedName("BirthDate")             val birthDate: String,
    @SerializedName("Email")                 val email: String,
    @SerializedName("FirstName")             val firstName: String,
    @SerializedName("IDCard")                val idCard: String,
    @SerializedName("IsRabbitCard")          val isRabbitCard: Boolean,
    @SerializedName("LastName")              val lastName: String,
    @SerializedName("MemType")               val memType: String,
    @SerializedName("Point")                 val point: Int,
    @SerializedName("PriMemId")              val priMemId: Int,
    @SerializedName("ProfileImage")          val profileImage: String,
    @SerializedName("Rabbit1")               val rabbit1: String,
    @SerializedName("Rabbit2")               val rabbit2: String,
    @SerializedName("Tel")                   val tel: String,
    @SerializedName("TitleName")             val titleName: Int,
    @SerializedName("TitleName_ENG")         val titleNameENG: String,
    @SerializedName("TitleName_TH")          val titleNameTH: String,
    @SerializedName("TokenLogin")            val tokenLogin: String,
)
