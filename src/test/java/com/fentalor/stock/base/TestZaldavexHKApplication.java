package com.fentalor.stock.base;

import com.yx.basic.BasicTestApplication;
import com.yx.basic.common.SingleManager;

/**
 * The app's application as Robolectric runs it (it takes Test + the manifest's application name
 * when that class exists). The app starts as on a device; what one test JVM running many tests
 * meets, and a device process never does, is undone: the registry of singletons an earlier test's
 * application built is dropped, so this one builds its own (its bus no longer reaches the screens
 * of earlier tests), and the crash reporter's handler, which ends the process on an uncaught
 * exception, is taken out again (it would end the test run).
 */
public class TestZaldavexHKApplication extends ZaldavexHKApplication {
    @Override
    public void onCreate() {
        BasicTestApplication.dropRegistry();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // built meanwhile by a thread of an earlier base-only test, the registry lacks the app's entries
        if (SingleManager.getGotoNativeTools() == null) {
            registerSignatureCheck();
        }
    }
}
