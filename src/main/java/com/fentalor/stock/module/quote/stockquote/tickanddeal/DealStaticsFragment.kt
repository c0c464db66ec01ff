/*
 * Shows deal statistics for the current stock and lets the user filter them by date, trade
 * direction and period, reloading the data after each change. Every filter writes into the view
 * model's DealStaticsParams object, which initView takes before any spinner is wired, so the
 * listeners depend on that order. The view model is obtained from the hosting activity, so other
 * fragments of that activity share the same params and state. A radio group switches child pages
 * between a price view and an exchange view, and the group is visible only for US stocks whose
 * user info passes hasGrayBit30.
 */
package com.fentalor.stock.module.quote.stockquote.tickanddeal

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentDealStaticsBinding
import com.fentalor.stock.module.quote.stockquote.model.DealFilterState
import com.fentalor.stock.module.quote.stockquote.model.DealStaticsParams
import com.fentalor.stock.utils.DensityUtils
import com.yx.basic.base.BaseBindModelFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.util.DateUtil
import com.yx.basic.utils.log.AppLog

class DealStaticsFragment :
    BaseBindModelFragment<FragmentDealStaticsBinding, TickDealViewModel>() {

    /**
     * Same object as mViewModel.dealStaticsParams, assigned in initView; the listeners change it
     * in place, and touching it before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var params: DealStaticsParams

    companion object factory {
        /**
         * The session type is stored under "key_session_type", and initView turns it into a period
         * value.
         */
        fun newInstance(sessionType: Int): DealStaticsFragment {
            val bundle = Bundle()
            bundle.putInt("key_session_type", sessionType)
            val fragment = DealStaticsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each timestamp's decimal string is reformatted from yyyyMMddHHmmssSSS to yyyy-MM-dd for
     * display, and the labels keep the order of dates, so an adapter position indexes straight
     * back into the original Long list.
     */
    private fun setupDateSpinner(dates: List<Long>) {
        val dateStrings = arrayListOf<String>()
        for (date in dates) {
            val dateStr = DateUtil.changeDateFormat(date.toString(),
                "yyyyMMddHHmmssSSS", "yyyy-MM-dd")
            dateStrings.add(dateStr)
        }

        val dateAdapter = ArrayAdapter<String>(mActivity, R.layout.item_spinner_deal)
        dateAdapter.addAll(dateStrings)
        dateAdapter.setDropDownViewResource(R.layout.item_spinner_drop_deal)

        val spinnerDate = binding.spinnerDate
        spinnerDate.dropDownVerticalOffset = DensityUtils.dpToPx(35f)
        spinnerDate.adapter = dateAdapter
        // Spinner usually reports its initial selection after layout, so a freshly built date list
        // normally triggers a request for its first date.
        spinnerDate.onItemSelectedListener = object : EmptySelectionListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                val date = dates[position]
                params.date = date
                requestData()
            }
        }
    }


    private fun setupFilterSpinners() {
        val directionAdapter = ArrayAdapter.createFromResource(
            mActivity, R.array.deal_directions, R.layout.item_spinner_deal)
        directionAdapter.setDropDownViewResource(R.layout.item_spinner_drop_deal)

        val spinnerDirection = binding.spinnerDirection
        spinnerDirection.dropDownVerticalOffset = DensityUtils.dpToPx(35f)
        spinnerDirection.adapter = directionAdapter

        spinnerDirection.onItemSelectedListener = object : EmptySelectionListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                params.direction = position

                // Maps the direction position to a flag list, for example position 1 gives [2, 3]
                // and position 4 gives [1, 2]; position 0 or any other value gives an empty list.
                val flags =
                    when (position) {
                        1 -> listOf(2, 3)
                        2 -> listOf(1, 3)
                        3 -> listOf(3)
                        4 -> listOf(1, 2)
                        else -> emptyList()
                    }

                // The third argument is 1 when params.mode is 0 and 2 for any other mode.
                val uiState = DealFilterState(flags, params.direction,
                    if (params.mode == 0) 1 else 2)

                // The filter state is published before the request so observers already hold it
                // when new data arrives.
                mViewModel.uiState.value = uiState
                requestData()
            }
        }


        // periodValues turns adapter positions into period codes, so each market's resource array
        // must match its length and order; for example, picking position 1 in "hk" sets period 0.
        var periodValues: Array<Int>
        val periodName =
            when (mViewModel.stock.market) {
                "hk" -> {
                    periodValues = arrayOf(3, 0, 1, 2)
                    R.array.deal_period_hk
                }
                "us" -> {
                    periodValues = arrayOf(3, 0, 1, 2)
                    R.array.deal_period_us
                }
                else -> {
                    periodValues = arrayOf(3, 0, 1)
                    R.array.deal_period_hs
                }
            }
        val periodAdapter = ArrayAdapter.createFromResource(mActivity, periodName, R.layout.item_spinner_deal)
        periodAdapter.setDropDownViewResource(R.layout.item_spinner_drop_deal)
        binding.spinnerPeriod.dropDownVerticalOffset = DensityUtils.dpToPx(35f)
        binding.spinnerPeriod.adapter = periodAdapter


        // Restores the selection from params.period as set in initView. Session type 3 gives
        // period 2, which is at index 3 for hk and us but missing from the three-entry list, so
        // the spinner falls back to index 0, period 3.
        var index = periodValues.indexOfFirst { it == params.period }
        if (index < 0 || index >= periodValues.size) {
            index = 0
        }
        binding.spinnerPeriod.setSelection(index)

        binding.spinnerPeriod.onItemSelectedListener = object : EmptySelectionListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                val period = periodValues[position]
                params.period = period
                requestData()
            }
        }
    }

    /**
     * US stocks load exchange statistics in addition to the general ones.
     */
    private fun requestData() {
        if (mViewModel.stock.isUSStock()) {
            mViewModel.loadDealStaticsExchange()
        }
        mViewModel.loadDealStatics()
    }


    /**
     * Page 1 maps to the exchange fragment and any other value to the price fragment; pageTag must
     * use the same mapping because showPage finds existing pages by tag.
     */
    private fun createPage(page: Int): Fragment {
        when (page) {
            1 -> {
                return DealStaticsExchangeFragment.newInstance()
            }
        }

        return DealStaticsPriceFragment.newInstance()
    }

    private fun pageTag(page: Int): String {
        when (page) {
            1 -> {
                return "statics_exchange"
            }
        }

        return "statics_price"
    }

    /**
     * Hides every child fragment, then shows the cached page or adds a new one into R.id.content.
     * Committing synchronously lets a later findFragmentByTag see the added page, so repeated
     * switches reuse it instead of adding duplicates.
     */
    private fun showPage(page: Int) {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()

        val allFragment = fragmentManager.fragments
        for (fragment in allFragment) {
            transaction.hide(fragment)
        }


        val tag = pageTag(page)
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            transaction.show(fragment)
        } else {
            val newFragment = createPage(page)
            transaction.add(R.id.content, newFragment, tag)
        }

        transaction.commitNowAllowingStateLoss()

    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_deal_statics
    }


    override fun initView(root: View) {
        super.initView(root)

        params = mViewModel.dealStaticsParams

        // Maps the session type argument to the period value
        arguments?.let {
            // Session type 1, 2 and 3 become periods 0, 1 and 2; anything else, including a
            // missing key read as 0, becomes 3.
            val size = it.getInt("key_session_type")
            params.period =
                when(size) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    else -> 3
                }
        }

        if (mViewModel.stock.isUSStock()) {
            val userInfo = SingleManager.getUserInfo()
            val isGrayUser = userInfo.hasGrayBit30()
            if (isGrayUser) {
                binding.dealStaticsGroup.visibility = View.VISIBLE
            } else {
                binding.dealStaticsGroup.visibility = View.GONE
            }
        } else {
            binding.dealStaticsGroup.visibility = View.GONE
        }

        // Any checked id other than radio_price shows page 1.
        binding.dealStaticsGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.radio_price) {
                showPage(0)
            } else {
                showPage(1)
            }
        }
        // The price page is added at startup even when the radio group is hidden.
        showPage(0)


        // Runs after params.period is set so the period spinner can restore its selection from it.
        setupFilterSpinners()

    }
    override fun provideViewModel(): TickDealViewModel {
        return ViewModelProvider(mActivity as FragmentActivity).get(TickDealViewModel::class.java)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppLog.debug(TAG, "onViewCreated")
        // Each emission of the day list rebuilds the date spinner's adapter and listener.
        mViewModel.loadStaticDays()
        mViewModel.staticDaysLiveData.observe(viewLifecycleOwner, { days ->
            setupDateSpinner(days)
        })
    }
}
