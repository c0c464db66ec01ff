/*
 * A row of length cells for entering a numeric password or code, backed by an EditText inflated
 * from grid_password_view. Typed text goes through textWatcher into password. updateViews then
 * puts one character in each cell and gives the next empty cell the focus background. The listener
 * gets onChanged on each change and onComplete once the row is full. Attributes are read first
 * because cell count, sizes and masking shape both the cells and the input. The password survives
 * saved instance state.
 */
package com.fentalor.stock.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.util.UIUtil
import kotlin.properties.Delegates

/**
 * 描述:
 * 适用于输入密码或验证码的六宫格视图
 *
 *
 */
class GridPasswordView(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
) : FrameLayout(
        context, attrs, defStyleAttr, defStyleRes
) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    companion object {
        // The default input type: a numeric keyboard, with cells masked by transformationMethod.
        private const val TYPE_NUMBER_PASSWORD = 1

        /**
         * 数字
         */
        private const val TYPE_NUMBER = 2
    }

    private var listener: OnPasswordChangedListener? = null
    private var textColor = 0
    private var textSize = 5
    private lateinit var mNormalBg: Drawable
    private lateinit var mFocusBg: Drawable
    // 输入密码长度
    private var length = 0
    private var inputType = TYPE_NUMBER_PASSWORD
    private var mask: String? = null

    private var transformationMethod: PasswordTransformationMethod? = null
    /**
     * One TextView per cell, in left-to-right order, added by createTextView; updateViews and
     * setPasswordVisibility index into this list.
     */
    private val views = ArrayList<TextView>()
    /**
     * Mirrors the EditText's text; only the watcher and state restore update it.
     */
    private var password = ""
    private var itemWidth = 0
    private var itemHeight = 0
    /**
     * Reading this before initAttrs assigns it throws, so initInputView must run after initAttrs.
     */
    private var mEnablePaste: Boolean by Delegates.notNull()


    /**
     * 隐藏输入框密码可见
     *
     * @return true 可见，false 不可见
     */
    private val passWordVisibility: Boolean
        get() = views[0].getTransformationMethod() == null

    /**
     * 初始化基础属性
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.GridPasswordView, defStyleAttr, 0
        )
        mEnablePaste = typedArray.getBoolean(R.styleable.GridPasswordView_gpv_a_enablePaste, true)
        inputType = typedArray.getInt(R.styleable.GridPasswordView_gpv_c_inputType, inputType)
        textColor = typedArray.getColor(
                R.styleable.GridPasswordView_gpv_h_textColor,
                ResourceUtils.getColorFrom(context, R.color.dark_default_text_color)
        )
        // textSize and the item sizes are converted to pixels and truncated to Int; the defaults
        // are 5sp and 45dp.
        textSize = typedArray.getDimension(
                R.styleable.GridPasswordView_gpv_i_textSize, UIUtil.spToPx(
                5f
        ).toFloat()
        ).toInt()
        // Defaults to six cells; the count also caps the input length and is not read again after
        // construction.
        length = typedArray.getInt(R.styleable.GridPasswordView_gpv_g_length, 6)
        mask = typedArray.getString(R.styleable.GridPasswordView_gpv_j_mask)
        // A missing or empty mask attribute falls back to a built-in single-character mask.
        if (TextUtils.isEmpty(mask)) {
            mask = "\u25cf"
        }
        mNormalBg = ResourceUtils.getDrawable(
                typedArray.getResourceId(
                    R.styleable.GridPasswordView_gpv_f_normalBg, R.drawable.password_normal_bg
            )
        )
        mFocusBg = ResourceUtils.getDrawable(
                typedArray.getResourceId(
                    R.styleable.GridPasswordView_gpv_b_focusBg, R.drawable.password_focus_bg
            )
        )
        itemWidth = typedArray.getDimension(
                R.styleable.GridPasswordView_gpv_e_itemWidth, UIUtil.dpToPx(
                45f
        ).toFloat()
        ).toInt()
        itemHeight = typedArray.getDimension(
                R.styleable.GridPasswordView_gpv_d_itemHeight, UIUtil.dpToPx(
                45f
        ).toFloat()
        ).toInt()
        typedArray.recycle()
        // Built once here; setCustomAttr and setPasswordVisibility share this one instance across
        // all cells.
        transformationMethod = MaskTransformationMethod(mask)
    }

    /**
     * 添加对应的TextView
     */
    private fun addItemViews() {
        // 添加显示的容器
        val linearLayout = LinearLayout(context)
        // 水平显示
        linearLayout.orientation = LinearLayout.HORIZONTAL
        linearLayout.gravity = Gravity.CENTER_VERTICAL
        linearLayout.showDividers = LinearLayout.SHOW_DIVIDER_NONE
        // A zero-size spacer with weight 1 sits between each pair of cells and takes the spare
        // width, so the gaps are equal: six cells get five spacers.
        for (i in 0 until length) {
            val textView = createTextView()
            linearLayout.addView(textView, LayoutParams(itemWidth, itemHeight))
            if (i < length - 1) {
                val view = View(context)
                // 由于布局是均匀分布的，所以直接加入view
                val viewLayoutParams = LinearLayout.LayoutParams(0, 0, 1.0f)
                linearLayout.addView(view, viewLayoutParams)
            }
        }
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The row fills this FrameLayout, and the EditText inflated later is added after it, so it
        // is drawn above the row.
        addView(linearLayout, layoutParams)
    }

    var inputView: DeleteEditText? = null
        private set

    /**
     * 初始化输入框
     */
    private fun initInputView() {
        // Inflating into this view attaches the layout as a child, so findViewById can then find
        // the EditText.
        View.inflate(context, R.layout.grid_password_view, this)
        inputView = findViewById<DeleteEditText>(R.id.inputView)
        inputView?.run {
            if (mEnablePaste) {
                enablePaste()
            }
            // 添加过滤器
            val filter = arrayOfNulls<InputFilter>(1)
            // Limits the EditText to length characters. TextView applies filters to setText too,
            // so password never exceeds the cell count and the index in updateViews stays in
            // range.
            filter[0] = InputFilter.LengthFilter(length)
            setFilters(filter)
            setSelectAllOnFocus(false)
            // 监听输入
            addTextChangedListener(textWatcher)
            // 设置长宽
            layoutParams.height = itemHeight
            // The input is sized like one cell, with half-size padding on every side.
            layoutParams.width = itemWidth
            // 设置padding
            setPadding(
                    itemWidth / 2, itemHeight / 2, itemWidth / 2,
                    itemHeight / 2
            )
            val layoutParams = getLayoutParams() as LayoutParams
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            requestLayout()
            // 自定义属性
            setCustomAttr(this)
        }


    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Runs on every edit, including clear and restore, so onChanged fires each time;
        // onComplete fires after any change that leaves the text at full length.
        override fun afterTextChanged(editable: Editable?) {
            // 每次变化都更新显示数据
            password = editable?.toString() ?: ""
            updateViews()
            listener?.run {
                onChanged(password)
                // 回调给使用者
                if (password.length == length) {
                    onComplete(password)
                }
            }

        }
    }

    /**
     * 创建TextView
     *
     * @return textView
     */
    private fun createTextView(): TextView {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        // 设置属性
        setCustomAttr(textView)
        views.add(textView)
        return textView
    }

    /**
     * 数据填充到显示view中
     */
    private fun updateViews() {
        // This local length is the count of typed characters and shadows the cell count,
        // this.length.
        val length = password.length
        for (i in views.indices) {
            val view = views[i]
            view.background = mNormalBg
            // Cells hold the raw character; any masking comes from the cell's transformation
            // method.
            view.text = if (i < length) password[i].toString() else ""
        }
        // Only when the row is not full does the first empty cell get the focus background: with
        // length 6, password "12" fills cells 0 and 1 and highlights cell 2.
        if (length < this.length) {
            val view = views[length]
            view.background = mFocusBg
        }
    }

    /**
     * 点击监听
     */
    private val clickListener = OnClickListener {
        showKeyboard()
    }

    /**
     * Property initializers and init blocks run in source order. This block must stay below
     * textWatcher and clickListener, or they would still be null when used here.
     */
    init {
        // 属性初始化
        initAttrs(context, attrs, defStyleAttr)
        // 添加存储容器
        addItemViews()
        // 添加输入框
        initInputView()
        // 点击显示键盘
        setOnClickListener(clickListener)
        // 初始化背景
        updateViews()
    }

    /**
     * 清空输入
     */
    fun clear() {
        // Goes through the EditText so the watcher updates the cells and notifies the listener.
        inputView?.setText(null)
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        inputView?.run {
            // Making the input unfocusable stops a tap from refocusing it until showKeyboard makes
            // it focusable again.
            isFocusable = false
            isFocusableInTouchMode = false
            clearFocus()
        }
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(inputView?.windowToken, 0)
    }

    /**
     * 显示键盘
     */
    fun showKeyboard() {
        // Focus must be allowed and taken first, because showSoftInput targets the view that holds
        // focus.
        inputView?.run {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        // 弹出键盘
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 自定义属性
     *
     * @param textView
     */
    private fun setCustomAttr(textView: TextView?) {
        textView?.setTextColor(textColor)
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        // Only the two known types change the input type; any other value sets only colour and
        // size.
        when (inputType) {
            TYPE_NUMBER_PASSWORD -> {
                // 数字密码
                textView?.run {
                    // Inside run, inputType and transformationMethod resolve to the TextView's own
                    // properties; the qualified reference reads this view's shared mask.
                    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    // 密码
                    transformationMethod = this@GridPasswordView.transformationMethod
                }
            }
            // The plain numeric type sets no transformation, so the cells show the digits.
            TYPE_NUMBER ->
                // 数字
                textView?.inputType = InputType.TYPE_CLASS_NUMBER

        }
    }

    // View to Parcelable
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        // The parent's state is wrapped under one key and the password under another;
        // onRestoreInstanceState unpacks the same two keys.
        bundle.putParcelable("instanceState", super.onSaveInstanceState())
        bundle.putString("password", password)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            val password = state.getString("password")
            this.password = password ?: ""
            val mState = state.getParcelable<Parcelable>("instanceState")
            inputView?.run {
                // Removing the watcher first keeps it registered exactly once. setText then runs
                // it, which refreshes the cells and calls the listener with the restored text.
                removeTextChangedListener(textWatcher)
                addTextChangedListener(textWatcher)
                setText(this@GridPasswordView.password)
            }
            super.onRestoreInstanceState(mState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * 设置焦点背景资源
     *
     * @param focusBg 焦点资源id
     */
    fun setFocusBg(@DrawableRes focusBg: Int) {
        // Replaces the drawable and calls updateViews so the current empty cell shows it at once.
        this.mFocusBg = ResourceUtils.getDrawable(focusBg)
        updateViews()
    }

    /**
     * 设置非焦点背景资源
     *
     * @param normalBg 非焦点资源id
     */
    fun setNormalBg(@DrawableRes normalBg: Int) {
        // After the refresh, every cell except the next empty one shows this drawable.
        this.mNormalBg = ResourceUtils.getDrawable(normalBg)
        updateViews()
    }

    fun setOnPasswordChangedListener(listener: OnPasswordChangedListener?) {
        // Replaces any earlier listener; null stops the callbacks.
        this.listener = listener
    }

    /**
     * 设置密码
     *
     * @param charSequence
     */
    fun setPassword(charSequence: CharSequence) {
        // Text longer than length is cut by the input filter, and the watcher then updates the
        // cells and the listener.
        inputView?.setText(charSequence)
    }

    /**
     * 设置密码可见性
     */
    fun setPasswordVisibility(visibility: Boolean) {
        val iterator: Iterator<TextView> = views.iterator()
        while (iterator.hasNext()) {
            val textView = iterator.next()
            // Only the cells change, and the hidden input keeps its own transformation; true shows
            // the digits and false restores the shared mask.
            textView.transformationMethod = if (visibility) null else transformationMethod
        }
    }

    /**
     * 密码输入监听
     */
    interface OnPasswordChangedListener {
        /**
         * 密码变化
         *
         * @param psw
         */
        fun onChanged(psw: String?)

        /**
         * 密码输入完毕
         *
         * @param psw
         */
        fun onComplete(psw: String?)
    }
}
