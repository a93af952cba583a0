package com.jalvodex.journey.feature.login.model

/**
 * Posted on RxBus when the member logs in or out; subscribers act on the type alone.
 */
class LogInEventBus
