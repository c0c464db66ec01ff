/*
 * Builds the activity's view binding and view model by reflection from the concrete subclass's two
 * generic type arguments, then makes the binding's root the content view.
 */
package com.yx.basic.base;

import android.view.LayoutInflater;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.yx.basic.utils.log.AppLog;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

public class BaseBindModelActivity<V extends ViewBinding, VM extends ViewModel> extends BaseBindActivity<V> {
    protected VM viewModel;

    @Override
    protected void initContentView() {

        // This only works when the runtime class extends this class directly with concrete type
        // arguments. Index 0 is the binding class and index 1 is the view model class.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();

        try {
            Class bindingClass = (Class) parameterizedType.getActualTypeArguments()[0];
            Method method = bindingClass.getDeclaredMethod("inflate", LayoutInflater.class);
            // inflate is a static method on binding classes, so the receiver passed to invoke is
            // null.
            binding = (V) method.invoke(null, getLayoutInflater());
            setContentView(binding.getRoot());

            Class vmClass = (Class) parameterizedType.getActualTypeArguments()[1];

            // The provider is scoped to this activity, so a recreated activity gets back the same
            // view model.
            viewModel = (VM) new ViewModelProvider(this).get(vmClass);

        } catch (Exception e) {
            // A failure at any step is only logged, and fields assigned after that step stay
            // unset.
            AppLog.exception(logTag, e);
        }
    }

}
