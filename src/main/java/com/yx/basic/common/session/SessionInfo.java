package com.yx.basic.common.session;

/**
 * Login state, expiry and token of the current session.
 */
public interface SessionInfo {

    boolean isLoggedIn();

    boolean isExpired();

    String getToken();

    // Feature switches the screens read; the app's strategy answers US news through isLoggedIn,
    // US quotes through isExpired and the enabled markets ("hk,us") through getToken.

    default boolean isUsEnabled() {
        return isLoggedIn();
    }

    default boolean isUsQuoteEnabled() {
        return isExpired();
    }

    default boolean isUsMarketEnabled() {
        return isExpired();
    }

    default boolean isSupportUs() {
        return isExpired();
    }

    default boolean supportUsMarket() {
        return isExpired();
    }

    default boolean isAdrEnabled() {
        return isExpired();
    }

    default boolean isAllGroupsEnabled() {
        return isExpired();
    }

    default boolean isAttentionGroupEnabled() {
        return isExpired();
    }

    default String getSource() {
        return getToken();
    }

    default String getStrategyParams() {
        return getToken();
    }

    default String getFeatureValue() {
        return getToken();
    }
}
