package com.yx.basic;

import com.yx.basic.base.BaseApplication;

/**
 * The base library's application, for tests that run before the app's own application is built.
 */
public class BasicTestApplication extends BaseApplication {
    @Override
    public int getAppId() {
        return 0;
    }

    @Override
    public String getAppName() {
        return "basic-test";
    }
}
