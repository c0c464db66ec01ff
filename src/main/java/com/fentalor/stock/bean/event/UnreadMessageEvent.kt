/*
 * Field-less event class, so instances differ only by their type.
 */
package com.fentalor.stock.bean.event

class UnreadMessageEvent
