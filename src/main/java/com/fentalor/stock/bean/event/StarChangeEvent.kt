/*
 * Pairs a nullable news id with a starred flag, both read-only.
 */
package com.fentalor.stock.bean.event

class StarChangeEvent(val newsId: String?, val isStarred: Boolean)
