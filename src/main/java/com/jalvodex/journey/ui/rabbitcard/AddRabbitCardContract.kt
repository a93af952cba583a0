/*
 * Pairs the add-card presenter with the screen it drives. The presenter receives the card number
 * twice, first to check it and then to add it, and reports back only through the View methods.
 */
package com.jalvodex.journey.ui.rabbitcard

class AddRabbitCardContract {

    interface Presenter {
        fun checkRabbitCard(rabbitNumber: String?)
        fun addRabbitCard(rabbitNumber: String?)
        fun unSubscribe()
        fun clearRememberMemberIdAndTokenId()
    }

    interface View {
        fun showProgress()
        fun showNetworkDialog()
        fun hideProgress()
        fun hideNetworkDialog()
        /**
         * Lets the presenter ask whether the field has text; setRabbitNumberError takes a string
         * resource id that the screen passes on to the field.
         */
        fun checkRabbitNumberIsNotEmpty(): Boolean
        fun setRabbitNumberError(error: Int)
        fun showRabbitConfirmDialog()
        fun onShowAddRabbitCardCallbackSuccess()
        fun onShowAddRabbitCardCallbackFailed(error: String)
        fun onShowTokenIdIsExpire()
    }

}
