package com.fentalor.stock.views.viewbinding

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Dialog whose content is the layout of the binding class VB given as the type argument;
 * setupWindow styles the window and may be overridden.
 */
abstract class ViewBindingDialog<VB : ViewBinding>(context: Context) : Dialog(context) {

    val viewBinding: VB = inflateBinding(LayoutInflater.from(context))

    init {
        setContentView(viewBinding.root)
        setupWindow(context)
    }

    open fun setupWindow(context: Context) {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Called before the dialog shows with the height its content should take (0 keeps it wrapping).
     */
    open fun prepareShow(height: Int) {
        if (height > 0) {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(inflater: LayoutInflater): VB {
        var type = javaClass.genericSuperclass
        while (!(type is ParameterizedType && type.rawType == ViewBindingDialog::class.java)) {
            type = ((type as? ParameterizedType)?.rawType as? Class<*> ?: type as Class<*>).genericSuperclass
        }
        val bindingClass = type.actualTypeArguments[0] as Class<VB>
        return bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB
    }
}
