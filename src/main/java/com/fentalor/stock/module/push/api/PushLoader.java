/*
 * An empty loader that adds nothing to BaseLoader and gives it no type argument.
 */
package com.fentalor.stock.module.push.api;

import com.yx.basic.model.http.engine.base.BaseLoader;

public class PushLoader extends BaseLoader {
}
