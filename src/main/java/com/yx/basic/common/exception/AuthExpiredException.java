package com.yx.basic.common.exception;

import java.io.IOException;

/**
 * Thrown when the login information has expired
 */
public class AuthExpiredException extends IOException {

    /**
     * As an IOException, it is caught by handlers for I/O failures.
     */
    public AuthExpiredException() {
        super("Login information has expired. Please login again");
    }
}
