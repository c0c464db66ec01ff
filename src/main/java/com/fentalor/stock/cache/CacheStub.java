/*
 * Empty class with no fields or methods; nothing in it runs.
 */
package com.fentalor.stock.cache;

public class CacheStub {

}
