/*
 * Interface declaring no methods, so implementing it adds no behavior.
 */
package com.yx.basic.base.contract;

public interface Tag {
}
