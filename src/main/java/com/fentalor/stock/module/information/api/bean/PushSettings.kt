/*
 * Mutable Serializable pair of App and Weixin; unlike Switch, both fields can be reassigned.
 */
package com.fentalor.stock.module.information.api.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class PushSettings(var app: App, var weixin: Weixin) : Serializable
