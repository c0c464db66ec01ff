/*
 * Exception that carries a denial message and fails the permission request streams.
 */
package com.yx.basic.util

class PermissionDeniedException(private val msg: String) : Exception(msg)
