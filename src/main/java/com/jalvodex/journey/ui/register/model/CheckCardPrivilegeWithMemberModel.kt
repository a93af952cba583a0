/*
 * A response model whose every member comes from ResponseAuthenModel.
 */
package com.jalvodex.journey.ui.register.model

import com.jalvodex.journey.model.ResponseAuthenModel

class CheckCardPrivilegeWithMemberModel : ResponseAuthenModel()
