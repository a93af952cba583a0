package com.jalvodex.journey.feature.message.Model.message

import com.jalvodex.journey.model.ResponseAuthenModel

/**
 * Reply of MessagePrivilege: the status fields of ResponseAuthenModel.
 */
class MessageModel : ResponseAuthenModel()
