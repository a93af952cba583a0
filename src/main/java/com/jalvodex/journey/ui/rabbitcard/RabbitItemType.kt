/*
 * Integer type codes, 0 for an item and 1 for add.
 */
package com.jalvodex.journey.ui.rabbitcard

class RabbitItemType {
    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_ADD = 1
    }
}
