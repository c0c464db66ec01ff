/*
 * Empty class with no members; its instances differ only by identity.
 */
package com.yx.basic.model;

public class Sentinel {
}
