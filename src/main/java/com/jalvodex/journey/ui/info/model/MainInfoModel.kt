/*
 * Wraps a list of info entries with a success flag, error code and error message.
 */
package com.jalvodex.journey.ui.info.model

data class MainInfoModel(
     val Data:List<InfoModel>,
     val ErrCode:Int,
     val IsSuccess:Boolean,
     val ErrMessage:String)
