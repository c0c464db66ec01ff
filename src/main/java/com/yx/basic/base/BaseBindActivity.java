/*
 * Activity base that builds its layout from the ViewBinding class given as the generic argument of
 * the direct subclass. initContentView reads that argument by reflection and calls the binding's
 * static inflate(LayoutInflater), then sets the root as the content. If only
 * inflate(LayoutInflater, ViewGroup) exists, it inflates into android.R.id.content instead. A
 * runtime class that is not directly parameterized falls back to BaseActivity's layout id path.
 */
package com.yx.basic.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.yx.basic.utils.log.AppLog;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseBindActivity<T extends ViewBinding> extends BaseActivity {
    protected T binding;

    @Override
    protected void initContentView() {
        // The argument is visible only when the runtime class extends BaseBindActivity<X>
        // directly; the first type argument is taken as the binding class.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) superclass;
            Class<T> viewBindingClz = (Class<T>) parameterizedType.getActualTypeArguments()[0];
            try {
                // 尝试反射只有一个参数的inflate方法
                Method method = viewBindingClz.getDeclaredMethod("inflate", LayoutInflater.class);
                // The method is static, so the receiver is null.
                binding = (T) method.invoke(null, getLayoutInflater());
                setContentView(binding.getRoot());
            } catch (NoSuchMethodException e) {
                try {
                    // 反射包含两个参数的inflate方法
                    Method method = viewBindingClz.getDeclaredMethod("inflate",
                            LayoutInflater.class, ViewGroup.class);
                    // Bindings for merge layouts have only this form, and it adds their views to
                    // the given parent, so setContentView is not called here.
                    View root = findViewById(android.R.id.content);
                    // 有些vb需要带viewgroup参数的方法
                    binding = (T) method.invoke(null, getLayoutInflater(), root);
                } catch (Exception e1) {
                    // On failure the error is logged, binding stays null and no content is set.
                    AppLog.exception(logTag, e1);
                }
            } catch (Exception e) {
                // Failures from the one-argument call are logged the same way, leaving binding
                // null.
                AppLog.exception(logTag, e);
            }
        } else {
            super.initContentView();
        }
    }

    /** The binding under the name Kotlin subclasses read it by (mViewBinding). */
    protected T getMViewBinding() {
        return binding;
    }
}
