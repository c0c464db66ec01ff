/*
 * Empty class with no fields or methods.
 */
package com.yx.basic.cache;

public class Placeholder {
}
