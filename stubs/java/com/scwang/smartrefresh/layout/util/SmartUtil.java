// Stand-in for SmartRefreshLayout 1.x's SmartUtil (1.x not served): hands on to 2.x's SmartUtil.
package com.scwang.smartrefresh.layout.util;

public class SmartUtil {
    public static int dp2px(float dpValue) {
        return com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(dpValue);
    }
}
