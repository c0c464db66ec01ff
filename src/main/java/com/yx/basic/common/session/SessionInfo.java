package com.yx.basic.common.session;

/**
 * Login state, expiry and token of the current session.
 */
public interface SessionInfo {

    boolean isLoggedIn();

    boolean isExpired();

    String getToken();
}
