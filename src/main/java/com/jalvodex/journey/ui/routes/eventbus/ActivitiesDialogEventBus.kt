/*
 * An empty class with no fields, so only its type carries meaning.
 */
package com.jalvodex.journey.ui.routes.eventbus

class ActivitiesDialogEventBus
