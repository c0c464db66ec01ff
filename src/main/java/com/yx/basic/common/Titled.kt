/*
 * Declares a contract for types that expose a read-only string title.
 */
package com.yx.basic.common

interface Titled {
    val title: String
}
