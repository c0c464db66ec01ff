/*
 * Holds area codes such as +852, each with three name variants (cn, en, hk), seeded by the
 * constructor as a common list and an other list. The constructor fills both lists and then calls
 * handleData(). handleData() copies common then other entries into allCountry, sorts it by the
 * pinyin of each entry's index name, and takes the first common entry as the default. Each
 * CountryArea picks its names from AppConfig.getLanguageType() on every call, so labels and sort
 * order follow the language current when they are read or sorted.
 */
package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

import com.yx.basic.common.AppConfig;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import com.yx.basic.util.LocaleUtils;

@Keep
public class CountryAreaResponse {
    public CountryAreaResponse() {
        // The seven entries below fit the capacity of 8; as an ArrayList it can still be edited
        // through getCommonCountry().
        commonCountry = new ArrayList<>(8);
        commonCountry.add(new CountryArea("+852","香港","HongKong","香港"));
        commonCountry.add(new CountryArea("+86","中国内地","China","中國內地"));
        commonCountry.add(new CountryArea("+853","澳门","Macao","澳門"));
        commonCountry.add(new CountryArea("+886","台湾","Taiwan","台灣"));
        commonCountry.add(new CountryArea("+65","新加坡","Singapore","新加坡"));
        // +1 occurs twice, here and for Canada, so the code alone does not identify one entry.
        commonCountry.add(new CountryArea("+1","美国","United States","美國"));
        commonCountry.add(new CountryArea("+1","加拿大","Canada","加拿大"));

        // Arrays.asList is fixed-size: add or remove on this list throws
        // UnsupportedOperationException.
        othersCountry = Arrays.asList(new CountryArea("+353","爱尔兰","Ireland","愛爾蘭"),new CountryArea("+61","澳大利亚","Australia","澳大利亞"),
                new CountryArea("+43","奥地利","Austria","奧地利"),new CountryArea("+32","比利时","Belgium","比利時"),new CountryArea("+60","马来西亚","Malaysia","馬來西亞"),
                new CountryArea("+47","挪威","Norway","挪威"),new CountryArea("+351","葡萄牙","Portugal","葡萄牙"),new CountryArea("+46","瑞典","Sweden","瑞典"),
                new CountryArea("+41","瑞士","Switzerland","瑞士"),new CountryArea("+34","西班牙","Spain","西班牙"),new CountryArea("+39","意大利","Italy","義大利"),
                new CountryArea("+44","英国","United Kingdom","英國"),new CountryArea("+972","以色列","Israel","以色列"));
        // allCountry's initializer runs before this constructor body even though it is declared
        // below, so handleData() finds an empty list, not null.
        handleData();
    }

    /**
     * Rebuilds allCountry from commonCountry then othersCountry and sorts it. Both lists must be
     * non-null, or addAll throws a NullPointerException. Call this again after either setter or
     * after the value of AppConfig.getLanguageType() changes.
     */
    public void handleData(){
        allCountry.clear();
        allCountry.addAll(commonCountry);
        allCountry.addAll(othersCountry);
        Collections.sort(allCountry, (o1, o2) -> {
            // A null entry compares as 0 (equal), so PinyinUtils never receives a null entry.
            if(o1!=null&&o2!=null) {
                // The sort key follows getIndexName(), so the order depends on
                // AppConfig.getLanguageType() at the time of this call.
                String py1 = PinyinUtils.toPinyin(o1.getIndexName()).toUpperCase(Locale.getDefault());
                String py2 = PinyinUtils.toPinyin(o2.getIndexName()).toUpperCase(Locale.getDefault());
                return py1.compareToIgnoreCase(py2);
            }
            return 0;
        });
        // With an empty commonCountry the previous default stays, which is null on a fresh object;
        // with the seeded data it becomes the +852 entry.
        if(CollectionUtils.isNotEmpty(commonCountry)){
            mDefaultCountry = commonCountry.get(0);
        }
    }

    /**
     * Moves only when handleData() runs, not on setCommonCountry.
     */
    private CountryArea mDefaultCountry;
    /**
     * getAllCountry() returns this same instance, which handleData() clears and refills in place.
     */
    private List<CountryArea> allCountry = new ArrayList<>();
    private List<CountryArea> commonCountry;
    private List<CountryArea> othersCountry;
    private int version;

    public List<CountryArea> getAllCountry() {
        return allCountry;
    }

    public List<CountryArea> getCommonCountry() {
        return commonCountry;
    }

    public CountryArea getDefaultCountry() {
        return mDefaultCountry;
    }

    public List<CountryArea> getOthersCountry() {
        return othersCountry;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Leaves allCountry and mDefaultCountry unchanged until handleData() is called.
     */
    public void setCommonCountry(List<CountryArea> commonCountry) {
        this.commonCountry = commonCountry;
    }

    public void setOthersCountry(List<CountryArea> othersCountry) {
        this.othersCountry = othersCountry;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Keep
    public class CountryArea {
        private String area;
        private String cn;
        private String en;
        private String hk;
        private String groupName;

        public CountryArea(String area, String cn, String en, String hk) {
            this.area = area;
            this.cn = cn;
            this.en = en;
            this.hk = hk;
        }

        public CountryArea() {
        }

        public String getArea() {
            return area;
        }

        public String getCn() {
            return cn;
        }

        /**
         * LANGUAGE_ZH_CN gives cn, LANGUAGE_EN gives en, and every other value gives hk.
         */
        public String getCountryName() {
            if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_CN) {
                return cn;
            } else if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
                return en;
            } else {
                return hk;
            }
        }

        public String getEn() {
            return en;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getHk() {
            return hk;
        }

        /**
         * Any language but LANGUAGE_ZH_CN returns en, so where getCountryName shows hk names the
         * list is still sorted by English names.
         */
        public String getIndexName() {
            if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_CN) {
                return cn;
            } else {
                return en;
            }
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setHk(String hk) {
            this.hk = hk;
        }
    }
}
