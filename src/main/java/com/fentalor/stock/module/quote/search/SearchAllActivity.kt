/*
 * Hosts a search screen where the query box switches between a search fragment, shown while the
 * box is empty, and a result fragment, shown once text is typed. Both fragments sit in one
 * container and are toggled with show and hide. SearchViewModel is shared with the fragments
 * through getSearchViewModel and carries the keyword in both directions, while its loading flag
 * shows or hides the keyboard. A touch outside both the focused field and the clear button hides
 * the keyboard.
 */
package com.fentalor.stock.module.quote.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.ViewModelProvider

import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityAllSearchBinding
import com.yx.basic.base.BaseBindActivity

open class SearchAllActivity : BaseBindActivity<ActivityAllSearchBinding>() {
    companion object {
        const val TAB_TYPE_SEARCH = 0
        const val TAB_TYPE_RESULT = 1

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, SearchAllActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Runs before any child sees the event. On a press outside both the focused view and the clear
     * icon the keyboard is hidden, and the event is still passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isTouchOutsideEditText(v, ev) && isTouchOutsideEditText(binding.ivClear, ev)){
                hideKeyboard(v)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initViews() {
        super.initViews()
        // Both fragments are added once into the same container; the isAdded checks keep a
        // fragment already restored by the FragmentManager from being added a second time.
        supportFragmentManager
            .beginTransaction()
            .apply { if (!getSearchFragment().isAdded) add(R.id.fl_container, getSearchFragment(), SearchFragment::class.java.name) }
            .apply { if (!getResultFragment().isAdded) add(R.id.fl_container, getResultFragment(), SearchResultFragment::class.java.name) }
            .commitNowAllowingStateLoss()
        // Starts on the search tab, hiding the result fragment that was just added.
        showTab(TAB_TYPE_SEARCH)
    }

    override fun initListeners() {
        super.initListeners()
        binding.etSearch.requestFocus()

        binding.etSearch.apply {
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            setOnEditorActionListener { _, actionId, _ ->

                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    hideKeyboard(binding.etSearch)
                }
                // Returning false lets the default editor action handling still run after the
                // keyboard is hidden.
                false
            }
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Empty text only swaps tabs and hides the clear icon; the keyword LiveData keeps
                // its last non-empty value.
                if (!TextUtils.isEmpty(s)) {
                    showTab(TAB_TYPE_RESULT)
                    getSearchViewModel().keyword.postValue(s.toString())
                    binding.ivClear.visibility = View.VISIBLE
                } else {
                    showTab(TAB_TYPE_SEARCH)
                    binding.ivClear.visibility = View.GONE
                }
            }
        })

        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        binding.ivClear.setOnClickListener {
            binding.etSearch.setText("")
        }

        getSearchViewModel().keyword
            .observe(this) {
                // The equality check ends the loop: setText fires afterTextChanged, which posts
                // the same keyword back, and the observer then finds it equal and stops. The
                // cursor is then moved to the end of the new text.
                if (it != null && !it.equals(binding.etSearch.text.toString())) {
                    binding.etSearch.setText(it)
                    binding.etSearch.setSelection(it.length)
                }
            }

        getSearchViewModel().loading
            .observe(this) {
                if (it) {
                    showKeyboard(binding.etSearch)
                } else {
                    hideKeyboard(binding.etSearch)
                }
            }
    }

    /**
     * Compares the touch point with the view's bounds in the window using strict inequalities, so
     * a touch on the edge counts as outside. Example: a view at (40, 100) sized 200 by 50 contains
     * a touch at (100, 120), so the method returns false. A null view also returns false, so
     * nothing is hidden when no view has focus.
     */
    override fun isTouchOutsideEditText(v: View?, ev: MotionEvent): Boolean {
        if (v != null) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(ev.x > left && ev.x < right
                && ev.y > top && ev.y < bottom)
        }
        return false
    }

    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    /**
     * Looks the fragment up by the tag used in initViews, so after recreation the existing
     * instance is reused instead of a second one being created.
     */
    private val searchFragment: SearchFragment by lazy {
        supportFragmentManager.findFragmentByTag(SearchFragment::class.java.name) as? SearchFragment ?: SearchFragment()
    }

    private val resultFragment: SearchResultFragment by lazy {
        supportFragmentManager.findFragmentByTag(SearchResultFragment::class.java.name) as? SearchResultFragment ?: SearchResultFragment()
    }

    fun getSearchViewModel() = viewModel

    /**
     * A tab value other than the two constants changes no fragment but is still stored in
     * currentTab.
     */
    private fun showTab(tab: Int) {
        when (tab) {
            TAB_TYPE_RESULT -> {
                supportFragmentManager
                    .beginTransaction()
                    .show(getResultFragment())
                    .hide(getSearchFragment())
                    .commitNowAllowingStateLoss()
            }

            TAB_TYPE_SEARCH -> {
                supportFragmentManager
                    .beginTransaction()
                    .show(getSearchFragment())
                    .hide(getResultFragment())
                    .commitNowAllowingStateLoss()
            }
        }
        currentTab = tab
    }

    private var currentTab = 0


    @JvmName("resultFragmentOf") private fun getResultFragment(): SearchResultFragment {
        return resultFragment
    }

    @JvmName("searchFragmentOf") private fun getSearchFragment(): SearchFragment {
        return searchFragment
    }
}
