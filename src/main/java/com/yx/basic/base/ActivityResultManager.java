/*
 * Routes startActivityForResult results to listeners registered per call. startForResult creates
 * the manager in SingleManager on first use. It then stores the listener under the launching
 * activity's class with a free request code between 0xff00 and 0xffff, and starts the activity
 * with that code. When a result is handed to dispatchResult, it finds the listener by class and
 * code, removes it and invokes it, so each listener fires at most once. destroy drops all pending
 * listeners.
 */
package com.yx.basic.base;

import android.content.Intent;
import android.util.SparseArray;

import com.yx.basic.base.contract.Destroyable;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.log.AppLog;

import java.util.HashMap;
import java.util.Map;

/***
 * 按requestCode分发startActivityForResult的回调
 */

final class ActivityResultManager implements Destroyable {
    /**
     * Keyed by activity class, not instance, so a new instance of the same class still finds
     * listeners registered by an earlier one.
     */
    private Map<Class<? extends BaseActivity>, SparseArray<ActivityResultListener>> listenersByActivity = new HashMap<>();
    /**
     * The range 0xff00 to 0xffff gives 256 codes; popListener ignores codes outside it, so results
     * of ordinary startActivityForResult calls fall through.
     */
    private static int minRequestCode = 0xff00;
    private static int maxRequestCode = 0xffff;

    /***
     * Activity回调接口
     */
    public static <T extends BaseActivity> boolean dispatchResult(T activity, int requestCode, int resultCode, Intent data) {
        AppLog.verbose("ActivityResultMgr", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        ActivityResultManager instance = SingleManager.getSingle(ActivityResultManager.class);
        if (instance != null) {
            ActivityResultListener<T> listener = instance.popListener(activity, requestCode);
            if (listener != null) {
                listener.onActivityResult(activity, requestCode, resultCode, data);
                return true;
            }
        }
        // false means no listener consumed the result: either no manager exists yet, or nothing is
        // registered for this class and code.
        return false;
    }

    private ActivityResultListener popListener(BaseActivity activity, int requestCode) {
        ActivityResultListener listener = null;
        if (requestCode >= minRequestCode && requestCode <= maxRequestCode) {
            try {
                AppLog.info("ActivityResultMgr", "popActivitResultListener " + activity.getClass() + " , requestCode = " + requestCode);
                SparseArray<ActivityResultListener> listeners = listenersByActivity.get(activity.getClass());
                if (listeners != null) {
                    listener = listeners.get(requestCode);
                    // Removing right after reading makes delivery one-shot and frees the code for
                    // the next pushListener scan.
                    listeners.remove(requestCode);
                }
            } catch (Throwable e) {
                AppLog.exception("ActivityResultMgr", e);
            }
        }
        return listener;
    }


    private int pushListener(BaseActivity activity, ActivityResultListener listener) {
        int requestCode = minRequestCode;
        try {
            SparseArray<ActivityResultListener> listeners = listenersByActivity.get(activity.getClass());
            if (listeners != null) {
                // Picks the lowest free code; e.g. with 0xff00 and 0xff01 taken, the loop stops at
                // 0xff02.
                for (int i = minRequestCode; i <= maxRequestCode; i++) {
                    if (listeners.get(i) == null) {
                        requestCode = i;
                        break;
                    }
                }
            } else {
                // First registration for this class: the array is empty, so requestCode keeps its
                // initial value minRequestCode.
                listeners = new SparseArray<>();
                listenersByActivity.put(activity.getClass(), listeners);
            }
            AppLog.info("ActivityResultMgr", "pushActivitResultListener:" + activity.getClass() + ", requestCode = " + requestCode + ", listenerArrSize = " + listeners.size());
            listeners.put(requestCode, listener);
        } catch (Throwable e) {
            AppLog.exception("ActivityResultMgr", e);
        }
        return requestCode;
    }

    /***
     * 启动Activity 返回Result
     */
    public static <T extends BaseActivity> void startForResult(T fromActivity, Intent target, ActivityResultListener<T> listener) {
        ActivityResultManager instance = SingleManager.getSingle(ActivityResultManager.class);
        if (instance == null) {
            instance = new ActivityResultManager();
            SingleManager.putSingle(instance);
        }
        // The code returned here is the one dispatchResult later needs to find this listener.
        int requestCode = instance.pushListener(fromActivity, listener);
        AppLog.verbose("ActivityResultMgr", "startActivityForResult requestCode = " + requestCode);
        fromActivity.startActivityForResult(target, requestCode);
    }

    @Override
    public void destroy() {
        listenersByActivity.clear();
    }
}
