/*
 * Public-field holder for a crypto ranking query. It carries a sort type and a direction taken
 * from the constants below, plus offset and count for paging. With no SerializedName annotations,
 * Gson uses the field names as JSON keys.
 */
package com.yx.quote.conduct.http.api.request;

import androidx.annotation.Keep;

@Keep
public class CryptosRankRequest {

    public static final int SORT_DESC = 1;
    public static final int SORT_ASE = 0;

    //排序方式
    public static final int SORT_TYPE_NEW_PRICE = 2;//按最新价排序
    public static final int SORT_TYPE_NAME = 1;//按代码排序
    public static final int SORT_TYPE_24_VOL = 0;//按24小时成交额排序
    public static final int SORT_TYPE_24_ROC = 3;//按涨跌幅排序

    public int sorttype;  //排序类型
    public int sortdirection;  //排序方向
    public int offset;  //开始索引
    public int count;  //返回长度
}
