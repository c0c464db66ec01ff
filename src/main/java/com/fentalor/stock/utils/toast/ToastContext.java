/*
 * Wraps a toast view's context so that the window manager obtained through getApplicationContext
 * is a proxy that swallows BadTokenException. attach swaps the view's private mContext by
 * reflection; if that fails, the failure is logged and the view keeps its old context.
 */
package com.fentalor.stock.utils.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

import com.yx.basic.utils.log.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Context of a toast's view whose window manager drops the BadTokenException thrown when a toast
 * is added after its window token has gone (the app no longer crashes on a late toast).
 */
public class ToastContext extends ContextWrapper {

    public ToastContext(Context base) {
        super(base);
    }

    /** Makes context the view's context. */
    public static void attach(View view, ToastContext context) {
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (Exception e) {
            AppLog.exception("ToastContext", e);
        }
    }

    @Override
    public Context getApplicationContext() {
        // A new wrapper is made on each call; only the window service is replaced, and every other
        // system service passes through unchanged.
        return new ContextWrapper(getBaseContext().getApplicationContext()) {
            @Override
            public Object getSystemService(String name) {
                Object service = super.getSystemService(name);
                if (Context.WINDOW_SERVICE.equals(name) && service instanceof WindowManager) {
                    return safe((WindowManager) service);
                }
                return service;
            }
        };
    }

    private static WindowManager safe(WindowManager manager) {
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[]{WindowManager.class}, (proxy, method, args) -> {
                    try {
                        // Reflection wraps the real exception in InvocationTargetException, so its
                        // cause is examined: a BadTokenException is logged and the call returns
                        // null, which for a void method such as addView means it silently did
                        // nothing; any other cause is rethrown unwrapped.
                        return method.invoke(manager, args);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof WindowManager.BadTokenException) {
                            AppLog.error("ToastContext", "toast window gone: " + e.getCause().getMessage());
                            return null;
                        }
                        throw e.getCause();
                    }
                });
    }
}
