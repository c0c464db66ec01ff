package com.fentalor.stock.module.quote.stockquote.finance;

/**
 * Statement figures of an A-share company; the statements come in the same form as for HK and
 * US companies, in yuan.
 */
public class AshareFinanceListFragment extends FinanceListFragment {
}
