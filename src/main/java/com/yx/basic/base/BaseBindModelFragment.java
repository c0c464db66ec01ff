/*
 * Gives a binding fragment a view model after the parent's initView has run. A subclass may return
 * one from provideViewModel; otherwise one is built by reflection from the second generic type
 * argument.
 */
package com.yx.basic.base;

import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.yx.basic.utils.log.AppLog;

import java.lang.reflect.ParameterizedType;

public class BaseBindModelFragment<V extends ViewBinding, VM extends ViewModel> extends BaseBindFragment<V> {

    protected VM viewModel;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        viewModel = provideViewModel();
        if (viewModel == null) {
            // Index 1 is read from the direct superclass, so the concrete fragment must extend
            // this class with both type arguments given.
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            try {
                Class vmClass = (Class) parameterizedType.getActualTypeArguments()[1];
                // Scoped to this fragment rather than its activity, so each fragment instance has
                // its own view model.
                viewModel = (VM) new ViewModelProvider(this).get(vmClass);
            } catch (Exception e) {
                AppLog.exception(tag, e);
            }
        }
    }

    /**
     * Returning null, as here, selects the reflective path in initView.
     */
    protected VM provideViewModel() {
        return null;
    }

    /** The view model under the name Kotlin subclasses read it by (mViewModel). */
    protected VM getMViewModel() {
        return viewModel;
    }


}
