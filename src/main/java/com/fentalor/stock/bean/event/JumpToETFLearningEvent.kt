/*
 * Holds a mutable isPlaying flag that defaults to false when omitted.
 */
package com.fentalor.stock.bean.event

data class JumpToETFLearningEvent constructor(var isPlaying: Boolean = false)
