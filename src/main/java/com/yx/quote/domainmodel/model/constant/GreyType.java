package com.yx.quote.domainmodel.model.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Which grey market a quote belongs to: 1 the regular (PMP) one, 2 the FUTU one.
 */
@IntDef({1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface GreyType {
}
