/*
 * Holds a vote state: has_vote can change in place, and the item list may be null.
 */
package com.fentalor.stock.module.information.api.response

import androidx.annotation.Keep

@Keep
data class Vote(var has_vote: Boolean, val vote_item: MutableList<VoteItem>?)
