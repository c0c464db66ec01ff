package com.fentalor.stock.bean.event

class ReservedEventO
