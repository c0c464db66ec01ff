/*
 * Maps asset type codes 1 to 7 to names read from the application's string resources through
 * BaseApplication; any other code gives null.
 */
package com.yx.basic.asset;

import com.yx.basic.R;
import com.yx.basic.base.BaseApplication;

public final class AssetTypeNames {
    /**
     * Example: nameOf(3) returns the basic_currency string, while nameOf(8) or nameOf(0) returns
     * null.
     */
    public static String nameOf(int typeCode) {
        switch (typeCode) {
            case 1:
                return BaseApplication.getInstance().getString(R.string.basic_stock);
            case 2:
                return BaseApplication.getInstance().getString(R.string.basic_commodity);
            case 3:
                return BaseApplication.getInstance().getString(R.string.basic_currency);
            case 4:
                return BaseApplication.getInstance().getString(R.string.basic_future);
            case 5:
                return BaseApplication.getInstance().getString(R.string.basic_cds);
            case 6:
                return BaseApplication.getInstance().getString(R.string.basic_multi_asset);
            case 7:
                return BaseApplication.getInstance().getString(R.string.basic_fixed);
            default:
                return null;
        }
    }
}
