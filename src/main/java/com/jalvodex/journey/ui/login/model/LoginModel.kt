/*
 * A login response in which Gson reads the "data" object into member.
 */
package com.jalvodex.journey.ui.login.model

import com.jalvodex.journey.model.ResponseAuthenModel
import com.google.gson.annotations.SerializedName

data class LoginModel(
    @SerializedName("data")
    val member: MemberModel
) : ResponseAuthenModel()
