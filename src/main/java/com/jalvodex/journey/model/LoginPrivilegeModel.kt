/*
 * Gson maps a login reply's "data" object to member, beside the inherited status fields.
 */
package com.jalvodex.journey.model

import com.google.gson.annotations.SerializedName

data class LoginPrivilegeModel
(
    @SerializedName("data")
    val member: MemberPrivilegeModel
) : ResponseAuthenModel()
