/*
 * Gson fills these status fields from an auth reply. Subclasses inherit them and add their own
 * payload.
 */
package com.jalvodex.journey.model

import com.google.gson.annotations.SerializedName

open class ResponseAuthenModel
{
    @SerializedName("ErrCode")        var errCode: Int = 0
    @SerializedName("IsSuccess")      var isSuccess: Boolean = false
    @SerializedName("ErrMessage")     var errMessage: String = ""
    @SerializedName("ErrMessage_ENG") var errMassageEng: String = ""
}
