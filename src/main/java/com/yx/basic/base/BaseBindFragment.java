/*
 * Fragment base that creates its view from the ViewBinding class given as the direct subclass's
 * generic argument. It calls the static inflate(LayoutInflater, ViewGroup, boolean) with attach
 * set to false. After inflating, it passes the root to initView and returns it. When the
 * superclass is not parameterized, BaseFragment's createContentView is used instead. Three
 * accessors expose the same binding field.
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

public class BaseBindFragment<T extends ViewBinding> extends BaseFragment {
    protected T binding;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) superclass;
            Class<T> viewBindingClz = (Class<T>) parameterizedType.getActualTypeArguments()[0];
            View root;
            try {
                Method method = viewBindingClz
                        .getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                // Attach is false, so the root is not added to the container here; the fragment's
                // host adds the returned view.
                binding = (T) method.invoke(null, inflater, container, false);
            } catch (Exception e) {
                AppLog.exception(tag, e);
                // On failure the fragment gets no view, and initView is not called.
                return null;
            }
            root = binding.getRoot();
            // initView runs only on the binding path, after binding is set, so it can read the
            // binding.
            initView(root);
            return root;
        } else {
            return super.createContentView(inflater, container);
        }
    }

    /** The binding under the name Kotlin subclasses read it by (mViewBinding). */
    protected T getMViewBinding() {
        return binding;
    }

    protected void setMViewBinding(T binding) {
        // Replaces the binding that both getters return.
        this.binding = binding;
    }

    /** The binding under the other name Kotlin subclasses read it by (viewBinding). */
    protected T getViewBinding() {
        return binding;
    }
}
