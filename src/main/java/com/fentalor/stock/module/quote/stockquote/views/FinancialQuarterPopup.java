package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;

import com.fentalor.stock.R;

import com.fentalor.stock.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup picking the report period of the finance figures: first quarter ("1"), interim ("2"),
 * third quarter ("3") or annual ("4"). One popup can serve several sections: the section given to
 * selectQuarter comes back through getYear.
 */
public class FinancialQuarterPopup extends MinutePopup {
    private int section;

    public FinancialQuarterPopup(Context context, int section, OnItemSelectedListener<QuarterItem> listener) {
        super(context);
        this.section = section;
        setListener((index, name) -> {
            if (listener != null) {
                listener.onItemSelected(index, QuarterItem.values()[index]);
            }
        });
        setSelectedIndex(QuarterItem.values().length - 1);
    }

    @Override
    protected void initItems(Context context) {
        List<String> names = new ArrayList<>();
        for (QuarterItem item : QuarterItem.values()) {
            names.add(item.getName());
        }
        items = names;
    }

    /** Marks the period with the given code and remembers the section that asked. */
    public void selectQuarter(String code, int section) {
        this.section = section;
        for (QuarterItem item : QuarterItem.values()) {
            if (item.getCode().equals(code)) {
                setSelectedIndex(item.ordinal());
            }
        }
    }

    public int getYear() {
        return section;
    }

    public enum QuarterItem {
        Q1("1", R.string.finance_q1), INTERIM("2", R.string.finance_interim), Q3("3", R.string.finance_q3),
        ANNUAL("4", R.string.finance_annual);

        private final String code;
        private final int nameRes;

        QuarterItem(String code, int nameRes) {
            this.code = code;
            this.nameRes = nameRes;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return ResourceUtils.getString(nameRes);
        }
    }
}
