/*
 * Empty AppGlideModule subclass; it keeps Glide's default options and components.
 */
package com.fentalor.stock.utils;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {}
