/*
 * Defines two integer constants, 0 for grid and 1 for list.
 */
package com.jalvodex.journey.ui.info.typeitems

class TypeInfo{
    companion object {
        const val typeGrid=0
        const val typeList=1
    }
}
