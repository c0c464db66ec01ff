/*
 * Gson-mapped description of one index: its code, a stock count and a name in three languages.
 * getName picks the name that matches the app's current language setting, and equals compares
 * beans by code alone.
 */
package com.fentalor.stock.module.quote.monitor.api.response;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.yx.basic.common.AppConfig;

import com.google.gson.annotations.SerializedName;
import com.yx.basic.util.LocaleUtils;

@Keep
public class MonitorIndexBean {

    @SerializedName("index_code")
    private String code;

    @SerializedName("stock_num")
    private int num;

    @SerializedName("index_tc")
    private String nameTc;

    @SerializedName("index_cn")
    private String nameCn;

    @SerializedName("index_en")
    private String nameEn;

    /**
     * Two beans with the same non-null code are equal whatever their names or counts; if this
     * bean's code is null, or obj is not a MonitorIndexBean, it falls back to Object's identity
     * equality.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof com.fentalor.stock.module.quote.monitor.api.response.MonitorIndexBean && code != null) {
            return code.equals(((MonitorIndexBean) obj).code);
        } else {
            return super.equals(obj);
        }
    }

    public String getCode() {
        return code;
    }

    // 1: simplified Chinese, 2: traditional Chinese, 3: English
    public String getName() {
        // The language type is read again for each check. An unmatched type gets an empty string
        // rather than null, while a name missing from the JSON still comes back as null.
        if (LocaleUtils.LANGUAGE_EN == AppConfig.getLanguageType()){
            return nameEn;
        }
        if (LocaleUtils.LANGUAGE_ZH_CN == AppConfig.getLanguageType()){
            return nameCn;
        }
        if (LocaleUtils.LANGUAGE_ZH_TW == AppConfig.getLanguageType()){
            return nameTc;
        }
        return "";
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameTc() {
        return nameTc;
    }

    public int getNum() {
        return num;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameTc(String nameTc) {
        this.nameTc = nameTc;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
