package com.fentalor.stock.bean

/**
 * @describe 占位模型
 */
class PlaceholderBean
