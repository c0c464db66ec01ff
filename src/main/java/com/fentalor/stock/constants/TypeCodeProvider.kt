/*
 * Implements Titled by returning one constant string as title on every read.
 */
package com.fentalor.stock.constants

import com.yx.basic.common.Titled

internal class TypeCodeProvider : Titled {
    override val title: String get() {
        return "5"
    }
}
