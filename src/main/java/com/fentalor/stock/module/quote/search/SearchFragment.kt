/*
 * Shows the search history on the empty-query screen of SearchAllActivity and turns a tap on a
 * history item into a new keyword through the activity's shared SearchViewModel. Clearing the
 * history asks for confirmation first. The confirm dialog reference is dismissed on pause and
 * released on destroy.
 */
package com.fentalor.stock.module.quote.search

import android.app.Dialog
import android.view.View

import com.fentalor.stock.R
import com.fentalor.stock.databinding.SearchFragmentBinding
import com.fentalor.stock.module.quote.search.api.SearchLoader
import com.fentalor.stock.module.quote.search.view.SearchHistoryView
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.dialog.CommonDialog
import com.yx.basic.base.BaseBindFragment

class SearchFragment : BaseBindFragment<SearchFragmentBinding>() {
    /**
     * The cast ties this fragment to SearchAllActivity, and both read and write the same view
     * model.
     */
    private val viewModel by lazy {
        (mActivity as SearchAllActivity).getSearchViewModel()
    }

    private val loader = SearchLoader()

    private fun initHistoryView() {
        // Fills the view from the current value before observing, and every later historyList
        // change then updates it.
        binding.searchHistory.updateHistory(viewModel.historyList.value)
        viewModel.historyList.observe(this) {
            binding.searchHistory.updateHistory(it)
        }
        binding.searchHistory.mListener = object : SearchHistoryView.HistoryListener {
            override fun onHistoryItemClick(content: String) {
                // Posting the keyword lets the activity's observer put it in the search box, which
                // then switches to the result tab.
                viewModel.keyword.postValue(content)
            }

            override fun onClearClick() {
                popup = DialogHelper.showDialogWithCancelText(mActivity,
                    ResourceUtils.getString(R.string.search_clear_history_tip),
                    ResourceUtils.getString(R.string.common_confirm),
                    object : DialogHelper.ConfirmListener {
                        override fun onConfirm() {
                            // The view is hidden at once on confirm, without waiting for
                            // historyList to change.
                            binding.searchHistory.visibility = View.GONE
                            viewModel.clearHistory()
                        }
                    },
                    ResourceUtils.getString(R.string.common_cancel),
                    null
                )
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        initHistoryView()
    }

    private var dialog: Dialog? = null

    var popup:CommonDialog? =null

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        dialog = null
        popup?.dismiss()
        popup = null
    }

    /**
     * Dismisses without nulling, so onDestroy can still dismiss the dialogs and release the
     * references.
     */
    override fun onPause() {
        super.onPause()
        dialog?.dismiss()
        popup?.dismiss()
    }
}
