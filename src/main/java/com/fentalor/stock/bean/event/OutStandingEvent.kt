/*
 * Holds a warrant type and two nullable bound strings, and is Serializable.
 */
package com.fentalor.stock.bean.event

import java.io.Serializable

data class OutStandingEvent(val warrantType: Int, val callLower: String?, val callUpper: String?) : Serializable
