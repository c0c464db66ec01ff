/*
 * Holds three integer type codes, each zero when omitted.
 */
package com.yx.basic.model

data class SecuType(
    val type1: Int = 0,
    val type2: Int = 0,
    val type3: Int = 0
)
