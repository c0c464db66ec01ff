package com.yx.basic;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;

import java.lang.reflect.Field;

/**
 * The base library's application, for tests of the base library alone.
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

    @Override
    public void onCreate() {
        dropRegistry();
        super.onCreate();
    }

    /**
     * Drops the registry of singletons an earlier test's application built (one JVM runs many
     * tests, a device process one application), so this test's application builds its own.
     */
    public static void dropRegistry() {
        try {
            Field registry = SingleManager.class.getDeclaredField("sInstance");
            registry.setAccessible(true);
            registry.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
