package com.fentalor.stock.bean.event

/** Something the detail's chart draws changed; data tells what, when the sender knows. */
class ChartUpdateEvent(val data: Any? = null)
