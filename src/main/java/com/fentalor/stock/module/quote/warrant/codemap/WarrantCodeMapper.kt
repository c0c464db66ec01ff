/*
 * Translates warrant type codes in both directions with two fixed tables. The tables are exact
 * inverses of each other for the sixteen mapped codes, so toLocalType(toRawType(x)) returns x for
 * each of them.
 */
package com.fentalor.stock.module.quote.warrant.codemap

/**
 * Converts warrant type codes between the two numbering schemes used by the app.
 */
object WarrantCodeMapper {
    /**
     * Any unlisted code maps to 0. For example, 16 gives 0 here, while 21 gives 2.
     */
    @JvmStatic
    fun toRawType(warrantType: Int): Int = when (warrantType) {
        1 -> 1
        2 -> 3
        3 -> 5
        4 -> 6
        5 -> 7
        6 -> 8
        7 -> 9
        8 -> 15
        9 -> 16
        10 -> 4
        11 -> 10
        12 -> 11
        13 -> 12
        14 -> 13
        15 -> 14
        21 -> 2
        else -> 0
    }

    @JvmStatic
    fun toLocalType(rawType: Int): Int = when (rawType) {
        1 -> 1
        2 -> 21
        3 -> 2
        4 -> 10
        5 -> 3
        6 -> 4
        7 -> 5
        8 -> 6
        9 -> 7
        10 -> 11
        11 -> 12
        12 -> 13
        13 -> 14
        14 -> 15
        15 -> 8
        16 -> 9
        else -> 0
    }
}
