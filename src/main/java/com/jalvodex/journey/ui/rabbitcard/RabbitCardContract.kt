/*
 * Contract between the card list screen and its presenter. Deleting takes two calls, setRabbitId
 * and then deleteRabbitCard, because the id is kept in presenter state instead of being passed.
 */
package com.jalvodex.journey.ui.rabbitcard

import com.jalvodex.journey.ui.rabbitcard.model.RabbitDetailModel

class RabbitCardContract {

    interface Presenter {
        fun getRabbitCard()
        /**
         * Reads back the id last stored with setRabbitId.
         */
        fun getRabbitId(): Int
        fun setRabbitId(rabbitId: Int)
        fun deleteRabbitCard()
        fun unSubscribe()
        fun clearRememberMemberIdAndTokenId()
        fun clickTryAgain()
    }

    interface View {
        fun showProgress()
        fun hideProgress()
        fun showNetworkDialog()
        fun hideNetworkDialog()
        fun onShowTokenIdIsExpire()
        fun onShowRabbitCardCallbackSuccess(rabbitCardList: List<RabbitDetailModel>)
        fun onShowRabbitCardCallbackFailed(error: String)
    }

}
