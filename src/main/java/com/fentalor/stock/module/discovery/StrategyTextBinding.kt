/*
 * Extension functions let a nullable strategy bean call StrategyTextBinder's methods as if they
 * were its own. Each one passes its receiver, null included, as the first argument along with the
 * given TextViews. Null handling and the text written are decided by StrategyTextBinder.
 */
package com.fentalor.stock.module.discovery

import android.widget.TextView
import com.yx.basic.model.http.api.strategy.response.BaseStrategy
import com.yx.basic.model.http.api.strategy.response.EtfStrategyBean
import com.yx.basic.model.http.api.strategy.response.FundStrategyBean

// StrategyTextBinder's binders in the receiver form the subscription list calls them in.

fun BaseStrategy?.getStrategyNameOrDefault(): String = StrategyTextBinder.getStrategyNameOrDefault(this)

fun BaseStrategy?.bindInstruction(tv: TextView) = StrategyTextBinder.bindInstruction(this, tv)

fun BaseStrategy?.bindPopTag(tv: TextView) = StrategyTextBinder.bindPopTag(this, tv)

fun EtfStrategyBean?.bindEtfAccumulatedReturn(tv: TextView) = StrategyTextBinder.bindEtfAccumulatedReturn(this, tv)

/**
 * The value view comes before the label view here, in the same order StrategyTextBinder receives
 * them.
 */
fun EtfStrategyBean?.bindEtfReturnDays(value: TextView, label: TextView) = StrategyTextBinder.bindEtfReturnDays(this, value, label)

fun EtfStrategyBean?.bindEtfStartFollowMoney(value: TextView, label: TextView) = StrategyTextBinder.bindEtfStartFollowMoney(this, value, label)

fun FundStrategyBean?.bindBaseAccumulatedReturn(tv: TextView) = StrategyTextBinder.bindBaseAccumulatedReturn(this, tv)

fun FundStrategyBean?.bindBaseReturnDays(value: TextView, label: TextView) = StrategyTextBinder.bindBaseReturnDays(this, value, label)

fun FundStrategyBean?.bindBaseStartFollowMoney(value: TextView, label: TextView) = StrategyTextBinder.bindBaseStartFollowMoney(this, value, label)
