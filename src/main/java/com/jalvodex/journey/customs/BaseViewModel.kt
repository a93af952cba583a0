package com.jalvodex.journey.customs

/**
 * Shared life cycle of the screens' java.util.Observable view models.
 */
interface BaseViewModel {
    fun initializeViews()

    fun unSubscribeFromObservable()

    fun reset()
}
