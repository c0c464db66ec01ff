/*
 * Wraps one Int marked as an Android string resource id; equality is by reference.
 */
package com.fentalor.stock.bean

import androidx.annotation.StringRes

class StringResBean(@StringRes val resId:Int)
