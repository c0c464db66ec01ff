package com.fentalor.stock.module.information.api.request

import androidx.annotation.Keep

/**
 * Body of the add and cancel calls of the user's collection.
 */
@Keep
class CollectionRequest
