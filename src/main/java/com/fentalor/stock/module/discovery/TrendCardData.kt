/*
 * Marker type for card models; StrategyTrendLoader stores trend data on it by concrete class.
 */
package com.fentalor.stock.module.discovery

interface TrendCardData
