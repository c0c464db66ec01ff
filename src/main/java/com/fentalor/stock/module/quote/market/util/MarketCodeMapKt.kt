/*
 * Converts between integer codes and list positions. toIndex and toCode invert each other over the
 * eleven listed pairs (65 -> 2 -> 65), and both return 1 for anything unlisted.
 */
package com.fentalor.stock.module.quote.market.util

fun Int.toIndex(): Int {
    return when (this) {
        2 -> 0
        1 -> 1
        65 -> 2
        12 -> 3
        4 -> 4
        5 -> 5
        10 -> 6
        20 -> 7
        14 -> 8
        11 -> 9
        40 -> 10
        else -> 1
    }
}


fun Int.toCode(): Int {
    return when (this) {
        0 -> 2
        1 -> 1
        2 -> 65
        3 -> 12
        4 -> 4
        5 -> 5
        6 -> 10
        7 -> 20
        8 -> 14
        9 -> 11
        10 -> 40
        else -> 1
    }
}

/**
 * Independent five-entry table that is not tied to toIndex or toCode; any other input returns 1.
 */
fun Int.toDisplayCode(): Int {
    return when (this) {
        2 -> 1
        1 -> 2
        4 -> 66
        5 -> 12
        0 -> 74
        else -> 1
    }
}
