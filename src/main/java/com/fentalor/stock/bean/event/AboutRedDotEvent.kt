/*
 * Holds one read-only Boolean, exposed to Java as a public field.
 */
package com.fentalor.stock.bean.event

class AboutRedDotEvent(@JvmField val showRedDot: Boolean)
