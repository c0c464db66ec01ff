package com.zaldavex.safety;

/**
 * Posted on the RxBus when the app's signature fails the check.
 */
public class SingnatureInvalidException extends RuntimeException {
    public SingnatureInvalidException() {
        super("app signature invalid");
    }
}
