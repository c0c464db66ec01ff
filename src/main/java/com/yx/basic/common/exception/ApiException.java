/*
 * Checked exception carrying only a message.
 */
package com.yx.basic.common.exception;

public class ApiException extends Exception{
    public ApiException(String message) {
        super(message);
    }
}
