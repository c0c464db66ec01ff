/*
 * Gson model for a user UI configuration response: a data version, a modified flag and a data
 * block holding a user group id and a list of modules, each with left and right titles, jump
 * settings and a list of elements. Every bean exposes plain getters and setters over its annotated
 * fields, so parsing fills them by JSON key and callers read them back unchanged. The only logic
 * is in TitleBean.getText and LogoUrlBean.getLogoByLanguage, which each pick one of three
 * localized strings from AppConfig's current language type.
 */
package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

import com.yx.basic.common.AppConfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import com.yx.basic.util.LocaleUtils;

@Keep
public class UserUIConfigResponse {
    /**
     * Jump codes with values 1, 2 and 3. The beans below store jumpType as a bare int, and nothing
     * in this class compares the two, so any matching is left to callers.
     */
    public static int JUMP_H5 = 1;
    public static int JUMP_APP = 2;
    public static int JUMP_NONE = 3;

    /**
     * A key missing from the JSON leaves mDataVersion and mData null and mModified false, since
     * Gson only sets the fields it finds.
     */
    @SerializedName("dataVersion")
    private String mDataVersion;

    @SerializedName("modified")
    private boolean mModified;

    @SerializedName("data")
    private ConfigDataBean mData;

    /**
     * May return null when the response had no data key, so callers check it before reaching into
     * the modules.
     */
    public ConfigDataBean getData() {
        return mData;
    }

    public String getDataVersion() {
        return mDataVersion;
    }

    public boolean isModified() {
        return mModified;
    }

    public void setData(ConfigDataBean data) {
        mData = data;
    }

    public void setDataVersion(String dataVersion) {
        mDataVersion = dataVersion;
    }

    public void setModified(boolean modified) {
        mModified = modified;
    }

    @Keep
    public static class ConfigDataBean {
        /**
         * userGroupId defaults to 0 when absent, and mModules stays null rather than empty when
         * the modules key is missing.
         */
        @SerializedName("userGroupId")
        private int mUserGroupId;

        @SerializedName("modules")
        private List<ModulesBean> mModules;

        public List<ModulesBean> getModules() {
            return mModules;
        }

        public int getUserGroupId() {
            return mUserGroupId;
        }

        public void setModules(List<ModulesBean> modules) {
            mModules = modules;
        }

        public void setUserGroupId(int userGroupId) {
            mUserGroupId = userGroupId;
        }
    }

    @Keep
    public static class ModulesBean {
        /**
         * moduleSort arrives as the server sent it; nothing here orders mModules by it, so the
         * list keeps the order of the JSON array.
         */
        @SerializedName("moduleSort")
        private int mModuleSort;
        @SerializedName("moduleType")
        private int mModuleType;
        @SerializedName("leftTitle")
        private TitleBean mLeftTitle;
        @SerializedName("rightTitle")
        private TitleBean mRightTitle;
        /**
         * The module-level jumpUrl, jumpType, checkLogin and redDotType use the same keys that
         * ElementsBean also reads, so each element holds its own values apart from its module's.
         */
        @SerializedName("jumpUrl")
        private String mJumpUrl;
        @SerializedName("jumpType")
        private int mJumpType;
        /**
         * Null when the elements key is absent, not an empty list.
         */
        @SerializedName("elements")
        private List<ElementsBean> mElements;
        @SerializedName("moduleName")
        private String mModuleName;
        @SerializedName("checkLogin")
        private boolean mCheckLogin;
        @SerializedName("redDotType")
        private int mRedDotType;

        public List<ElementsBean> getElements() {
            return mElements;
        }

        public int getJumpType() {
            return mJumpType;
        }

        public String getJumpUrl() {
            return mJumpUrl;
        }

        public TitleBean getLeftTitle() {
            return mLeftTitle;
        }

        public String getModuleName() {
            return mModuleName;
        }

        public int getModuleSort() {
            return mModuleSort;
        }

        public int getModuleType() {
            return mModuleType;
        }

        public int getRedDotType() {
            return mRedDotType;
        }

        public TitleBean getRightTitle() {
            return mRightTitle;
        }

        public boolean isCheckLogin() {
            return mCheckLogin;
        }

        public void setCheckLogin(boolean checkLogin) {
            mCheckLogin = checkLogin;
        }

        public void setElements(List<ElementsBean> elements) {
            mElements = elements;
        }

        public void setJumpType(int jumpType) {
            mJumpType = jumpType;
        }

        public void setJumpUrl(String jumpUrl) {
            mJumpUrl = jumpUrl;
        }

        public void setLeftTitle(TitleBean leftTitle) {
            mLeftTitle = leftTitle;
        }

        public void setModuleName(String moduleName) {
            mModuleName = moduleName;
        }

        public void setModuleSort(int moduleSort) {
            mModuleSort = moduleSort;
        }

        public void setModuleType(int moduleType) {
            mModuleType = moduleType;
        }

        public void setRedDotType(int redDotType) {
            mRedDotType = redDotType;
        }

        public void setRightTitle(TitleBean rightTitle) {
            mRightTitle = rightTitle;
        }
    }

    /**
     * One entry of a module's element list, with main and sub titles, a set of logo URLs, a sort
     * value, its own jump and login settings, and a tracking id.
     */
    @Keep
    public static class ElementsBean {
        @SerializedName("mainTitle")
        private TitleBean mMainTitle;
        @SerializedName("subTitle")
        private TitleBean mSubTitle;
        /**
         * Gson reads the JSON key "logUrl" into mLogoUrl; the annotation string decides the key,
         * not the field or getter name.
         */
        @SerializedName("logUrl")
        private LogoUrlBean mLogoUrl;

        @SerializedName("elementsSort")
        private int mElementsSort;
        @SerializedName("jumpUrl")
        private String mJumpUrl;
        @SerializedName("jumpType")
        private int mJumpType;
        @SerializedName("checkLogin")
        private boolean mCheckLogin;
        @SerializedName("redDotType")
        private int mRedDotType;
        //埋点id
        @SerializedName("eventTrackingId")
        private String mEventTrackingId;

        public int getElementsSort() {
            return mElementsSort;
        }

        public String getEventTrackingId() {
            return mEventTrackingId;
        }

        public int getJumpType() {
            return mJumpType;
        }

        public String getJumpUrl() {
            return mJumpUrl;
        }

        public LogoUrlBean getLogoUrl() {
            return mLogoUrl;
        }

        public TitleBean getMainTitle() {
            return mMainTitle;
        }

        public int getRedDotType() {
            return mRedDotType;
        }

        public TitleBean getSubTitle() {
            return mSubTitle;
        }

        public boolean isCheckLogin() {
            return mCheckLogin;
        }

        public void setCheckLogin(boolean checkLogin) {
            mCheckLogin = checkLogin;
        }

        public void setElementsSort(int elementsSort) {
            mElementsSort = elementsSort;
        }

        public void setEventTrackingId(String eventTrackingId) {
            mEventTrackingId = eventTrackingId;
        }

        public void setJumpType(int jumpType) {
            mJumpType = jumpType;
        }

        public void setJumpUrl(String jumpUrl) {
            mJumpUrl = jumpUrl;
        }

        public void setLogoUrl(LogoUrlBean logoUrl) {
            mLogoUrl = logoUrl;
        }

        public void setMainTitle(TitleBean mainTitle) {
            mMainTitle = mainTitle;
        }

        public void setRedDotType(int redDotType) {
            mRedDotType = redDotType;
        }

        public void setSubTitle(TitleBean subTitle) {
            mSubTitle = subTitle;
        }
    }

    /**
     * Holds five image URLs: white and black variants, plus one per language for getLogoByLanguage
     * to choose from.
     */
    @Keep
    public static class LogoUrlBean {
        @SerializedName("white")
        private String mWhite;

        @SerializedName("black")
        private String mBlack;
        @SerializedName("cnLogo")
        private String mCnLogo;

        @SerializedName("enLogo")
        private String mEnLogo;
        @SerializedName("hkLogo")
        private String mHkLogo;

        public String getBlack() {
            return mBlack;
        }

        public String getCnLogo() {
            return mCnLogo;
        }

        public String getEnLogo() {
            return mEnLogo;
        }

        public String getHkLogo() {
            return mHkLogo;
        }
        /**
         * Makes the same three-way choice as TitleBean.getText: LANGUAGE_ZH_TW returns the hk
         * logo, LANGUAGE_ZH_CN the cn logo, and any other value the en logo. There is no fallback,
         * so if the chosen key was absent the result is null even when another language's URL is
         * present. AppConfig.getLanguageType() is called once for each branch test, up to twice
         * per call.
         */
        public String getLogoByLanguage() {
            // 2: 繁体, 1: 简体, 其他: 英文
            if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_TW) {
                return getHkLogo();
            } else if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_CN) {
                return getCnLogo();
            } else {
                return getEnLogo();
            }
        }
        public String getWhite() {
            return mWhite;
        }

        public void setBlack(String black) {
            mBlack = black;
        }

        public void setCnLogo(String cnLogo) {
            mCnLogo = cnLogo;
        }

        public void setEnLogo(String enLogo) {
            mEnLogo = enLogo;
        }

        public void setHkLogo(String hkLogo) {
            mHkLogo = hkLogo;
        }

        public void setWhite(String white) {
            mWhite = white;
        }
    }

    /**
     * Text in three languages under the keys zhCHS, en and zhCHT; getText returns the one that
     * matches the app language.
     */
    @Keep
    public static class TitleBean {
        @SerializedName("zhCHS")
        private String mZhCHS;

        @SerializedName("en")
        private String mEn;
        @SerializedName("zhCHT")
        private String mZhCHT;

        public String getEn() {
            return mEn;
        }
        /**
         * Example: with the language type equal to LANGUAGE_ZH_CN and JSON {"zhCHS":"A","en":"B"},
         * the first test fails, the second matches and "A" is returned. Under LANGUAGE_ZH_TW the
         * same object yields null, because zhCHT was never set.
         */
        public String getText(){
            // 2: 繁体, 1: 简体, 其他: 英文
            if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_TW) {
                return getZhCHT();
            } else if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_ZH_CN) {
                return getZhCHS();
            } else {
                return getEn();
            }
        }

        public String getZhCHS() {
            return mZhCHS;
        }

        public String getZhCHT() {
            return mZhCHT;
        }

        public void setEn(String en) {
            mEn = en;
        }

        public void setZhCHS(String zhCHS) {
            mZhCHS = zhCHS;
        }

        public void setZhCHT(String zhCHT) {
            mZhCHT = zhCHT;
        }
    }
}
