/*
 * Holds a nullable title and subtitle with value semantics: equality and hashing compare both
 * fields, so two instances with the same texts match. Both start null and can be assigned only
 * from inside the class.
 */
package com.fentalor.stock.module.discovery.strategy

class StrategyTitle {
    var title: String? = null
        private set
    var subTitle: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StrategyTitle) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so with both fields null the result is 31 * 0 + 0 = 0.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StrategyTitle(title=$title, subTitle=$subTitle)"
    }
}
