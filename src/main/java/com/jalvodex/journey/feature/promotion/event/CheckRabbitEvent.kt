/*
 * Carries a single writable rabbit card flag as an event.
 */
package com.jalvodex.journey.feature.promotion.event

class CheckRabbitEvent(var isRabbitCard: Boolean
)
