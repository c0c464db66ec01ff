/*
 * Holds the values of a login reply as typed fields, with two nested types: FundAccountMap, read
 * from a JSON object under key "4", and UserQuotationVOList, read from key quotationInfos. The
 * @SerializedName annotations are Gson's, which fills fields by reflection, using the annotation
 * where present and otherwise each field's own name under its default settings. Apart from
 * FundAccountMap's equals and hashCode, every method only stores or returns a field. Nothing here
 * validates, converts or combines values; callers own any meaning of the codes and bit fields.
 */
package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.yx.basic.model.http.api.user.QuotePermission;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Keep
public class LoginResponse {
    /**
     * Primitive fields read 0 or false when the JSON omits them, so an absent value looks the same
     * as a sent 0 or false; the boxed fields further down keep that difference.
     */
    private int extendStatusBit;
    private int lineColorHk;
    private int quoteChartHk;
    private String avatar;
    /**
     * long rather than int, as is uuid, so values above 2147483647 are held exactly.
     */
    private long expiration;
    private String token;
    private String yingLiNo;
    private boolean appfirstLogin;
    //行情权限
    @SerializedName("quotationInfos")
    private UserQuotationVOList userQuotationVOList;
    private long uuid;
    private boolean firstLoginDevice;
    private int userRoleType;
    private boolean openedAccount;
    private String userAutograph;
    private String thirdPartyId;
    private String dolphinNo;
    private String fundAccount;
    private String nickname;
    private String profile;
    private String areaCode;
    private int languageHk;
    private String invitationCode;
    private int thirdBindBit;
    private boolean tradePassword;
    private int identifyCountryCode;
    private boolean finishedAmount;
    private int identifyType;
    private String phoneNumber;
    private FundAccountMap fundAccountMap;
    private boolean hasBindFundAccount;
    private int grayStatusBit;
    private boolean guideAccountFlag;
    private int marketBit;
    private String email;
    /**
     * Boxed Integer, unlike accountType: null when the key is absent, and unboxing it, as in int t
     * = getHkAccountType(), then throws NullPointerException; cnAccountType and usAccountType
     * behave the same.
     */
    private Integer hkAccountType;
    private Integer cnAccountType;
    private Integer usAccountType;
    /**
     * These four AccountOpenState fields stay null unless the JSON or a setter supplies them, so
     * callers check before reading their contents.
     */
    private UserInfoResponse.AccountOpenState shortSellingMarket;
    private UserInfoResponse.AccountOpenState optionMarket;
    private UserInfoResponse.AccountOpenState intradayMarket;
    private UserInfoResponse.AccountOpenState fractionalSharesMarket;
    private int accountType;
    private int languageCn;
    private String userQuotaInfo;
    /**
     * Boolean objects give three states: true, false, and null for an absent key; the same holds
     * for openUpPurchasePower and financialProfessional.
     */
    private Boolean existPassword;
    private int signInSource;
    private int majorStatus;
    private Boolean openUpPurchasePower;
    private Boolean financialProfessional;

    /**
     * Only JSON key "4" is mapped, into followInvestmentAccount; Gson by default drops other keys
     * of that object, so reading another one needs a new annotated field.
     */
    @Keep
    public static class FundAccountMap {
        @SerializedName("4")
        @Nullable
        private String followInvestmentAccount;

        public String getFollowInvestmentAccount() {
            return followInvestmentAccount;
        }

        /**
         * Uses getClass() rather than instanceof, so a subclass instance never equals a
         * FundAccountMap; two maps both holding null are equal through Objects.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FundAccountMap that = (FundAccountMap) o;
            return Objects.equals(followInvestmentAccount, that.followInvestmentAccount);
        }

        @Override
        public int hashCode() {
            // Stays consistent with equals: Objects.hash wraps the one value in an array, giving
            // 31 + its hashCode, or 31 when it is null, so equal maps hash alike.
            return Objects.hash(followInvestmentAccount);
        }

        /**
         * Changing the value alters hashCode, so doing it while the map sits in a HashSet or
         * serves as a HashMap key leaves it in the wrong bucket.
         */
        public void setFollowInvestmentAccount(@Nullable String followInvestmentAccount) {
            this.followInvestmentAccount = followInvestmentAccount;
        }
    }



    /**
     * Maps each market key of quotationInfos to its own QuotePermission field; several field names
     * differ from their keys, so a key change must edit the annotation, while a field rename needs
     * no JSON change.
     */
    @Keep
    public static class UserQuotationVOList {

        /**
         * A key missing from the JSON leaves its field null, so each QuotePermission getter below
         * may return null.
         */
        @SerializedName("sg")
        private QuotePermission sgQuotePermission;
        @SerializedName("uso")
        private QuotePermission usoQuotePermission;
        @SerializedName("usaNation")
        private QuotePermission usaNationQuotePermission;
        /**
         * Key usaArca fills usdaQuotePermission, read by getUsdaQuotePermission().
         */
        @SerializedName("usaArca")
        private QuotePermission usdaQuotePermission;
        @SerializedName("usa")
        private QuotePermission usQuotePermission;
        @SerializedName("usaThree")
        private QuotePermission usThreeQuotePermission;
        @SerializedName("hk")
        private QuotePermission hkQuotePermission;
        /**
         * Key zht fills hsQuotePermission, read by getHsQuotePermission().
         */
        @SerializedName("zht")
        private QuotePermission hsQuotePermission;
        /**
         * 归属 1 大陆 2 香港
         */
        private int attribution;

        /**
         * 用户的实际归属地 1 大陆  2 香港
         */
        private int realAttribution;

        /**
         * 归属地类型：1 在内地 2 在境外
         */
        private int location;

        /**
         * Codes for location (first pair) and for attribution and realAttribution (second pair),
         * matching the comments above; an int missing from the JSON reads 0, which equals none of
         * them.
         */
        public static final int LOCATION_TYPE_INLAND = 1;
        public static final int LOCATION_TYPE_OVERSEAS = 2;
        public static final int ATTRIBUTION_TYPE_MAINLAND = 1;
        public static final int ATTRIBUTION_TYPE_HK = 2;

        /**
         * Returned raw; compare with ATTRIBUTION_TYPE_MAINLAND or ATTRIBUTION_TYPE_HK, and note
         * that 0 also results when the key is absent.
         */
        public int getAttribution() {
            return attribution;
        }

        public QuotePermission getHkQuotePermission() {
            return hkQuotePermission;
        }

        public QuotePermission getHsQuotePermission() {
            return hsQuotePermission;
        }

        /**
         * Compare with LOCATION_TYPE_INLAND or LOCATION_TYPE_OVERSEAS; 0 also results when the key
         * is absent.
         */
        public int getLocation() {
            return location;
        }

        public int getRealAttribution() {
            return realAttribution;
        }

        public QuotePermission getSgQuotePermission() {
            return sgQuotePermission;
        }

        public QuotePermission getUsQuotePermission() {
            return usQuotePermission;
        }

        public QuotePermission getUsThreeQuotePermission() {
            return usThreeQuotePermission;
        }

        public QuotePermission getUsaNationQuotePermission() {
            return usaNationQuotePermission;
        }

        public QuotePermission getUsdaQuotePermission() {
            return usdaQuotePermission;
        }

        public QuotePermission getUsoQuotePermission() {
            return usoQuotePermission;
        }

        /**
         * Setters here take any int; values outside the constants are stored as given.
         */
        public void setAttribution(int attribution) {
            this.attribution = attribution;
        }

        public void setHkQuotePermission(QuotePermission hkQuotePermission) {
            this.hkQuotePermission = hkQuotePermission;
        }

        public void setHsQuotePermission(QuotePermission hsQuotePermission) {
            this.hsQuotePermission = hsQuotePermission;
        }

        public void setLocation(int location) {
            this.location = location;
        }

        public void setRealAttribution(int realAttribution) {
            this.realAttribution = realAttribution;
        }

        public void setSgQuotePermission(QuotePermission sgQuotePermission) {
            this.sgQuotePermission = sgQuotePermission;
        }

        public void setUsQuotePermission(QuotePermission usQuotePermission) {
            this.usQuotePermission = usQuotePermission;
        }

        public void setUsThreeQuotePermission(QuotePermission usThreeQuotePermission) {
            this.usThreeQuotePermission = usThreeQuotePermission;
        }

        public void setUsaNationQuotePermission(QuotePermission usaNationQuotePermission) {
            this.usaNationQuotePermission = usaNationQuotePermission;
        }

        public void setUsdaQuotePermission(QuotePermission usdaQuotePermission) {
            this.usdaQuotePermission = usdaQuotePermission;
        }

        public void setUsoQuotePermission(QuotePermission usoQuotePermission) {
            this.usoQuotePermission = usoQuotePermission;
        }
    }

    public int getAccountType() {
        return accountType;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * May return null; see hkAccountType for the unboxing rule.
     */
    public Integer getCnAccountType() {
        return cnAccountType;
    }

    public String getDolphinNo() {
        return dolphinNo;
    }

    public String getEmail() {
        return email;
    }

    /**
     * May return null; Boolean.TRUE.equals(getExistPassword()) tests it without unboxing, giving
     * false for null.
     */
    public Boolean getExistPassword() {
        return existPassword;
    }

    /**
     * Returned exactly as received; no time unit conversion or comparison with the current time
     * happens here.
     */
    public long getExpiration() {
        return expiration;
    }

    /**
     * Raw int; no bit of it is decoded here, and the same holds for grayStatusBit, marketBit and
     * thirdBindBit.
     */
    public int getExtendStatusBit() {
        return extendStatusBit;
    }

    public Boolean getFinancialProfessional() {
        return financialProfessional;
    }

    public UserInfoResponse.AccountOpenState getFractionalSharesMarket() {
        return fractionalSharesMarket;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    /**
     * Returns the held instance itself, so changes made through it show in this response;
     * getUserQuotationVOList behaves the same.
     */
    public FundAccountMap getFundAccountMap() {
        return fundAccountMap;
    }

    public int getGrayStatusBit() {
        return grayStatusBit;
    }

    public Integer getHkAccountType() {
        return hkAccountType;
    }

    public int getIdentifyCountryCode() {
        return identifyCountryCode;
    }

    public int getIdentifyType() {
        return identifyType;
    }

    public UserInfoResponse.AccountOpenState getIntradayMarket() {
        return intradayMarket;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getLanguageCn() {
        return languageCn;
    }

    public int getLanguageHk() {
        return languageHk;
    }

    public int getLineColorHk() {
        return lineColorHk;
    }

    public int getMajorStatus() {
        return majorStatus;
    }

    public int getMarketBit() {
        return marketBit;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * May return null when the key was absent, like the other Boolean getters.
     */
    public Boolean getOpenUpPurchasePower() {
        return openUpPurchasePower;
    }

    public UserInfoResponse.AccountOpenState getOptionMarket() {
        return optionMarket;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProfile() {
        return profile;
    }

    public int getQuoteChartHk() {
        return quoteChartHk;
    }

    public UserInfoResponse.AccountOpenState getShortSellingMarket() {
        return shortSellingMarket;
    }

    public int getSignInSource() {
        return signInSource;
    }

    public int getThirdBindBit() {
        return thirdBindBit;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    /**
     * Returned unchanged; nothing here checks it against expiration.
     */
    public String getToken() {
        return token;
    }

    public Integer getUsAccountType() {
        return usAccountType;
    }

    public String getUserAutograph() {
        return userAutograph;
    }

    public String getUserQuotaInfo() {
        return userQuotaInfo;
    }

    public UserQuotationVOList getUserQuotationVOList() {
        return userQuotationVOList;
    }

    public int getUserRoleType() {
        return userRoleType;
    }

    /**
     * Returns 0 when the key was absent, since the field is a primitive long.
     */
    public long getUuid() {
        return uuid;
    }

    public String getYingLiNo() {
        return yingLiNo;
    }

    /**
     * The is-prefixed getters return primitive booleans, false when the key was absent; Gson reads
     * and writes fields directly, not through these methods.
     */
    public boolean isAppfirstLogin() {
        return appfirstLogin;
    }

    public boolean isFinishedAmount() {
        return finishedAmount;
    }

    public boolean isFirstLoginDevice() {
        return firstLoginDevice;
    }

    public boolean isGuideAccountFlag() {
        return guideAccountFlag;
    }

    public boolean isHasBindFundAccount() {
        return hasBindFundAccount;
    }

    public boolean isOpenedAccount() {
        return openedAccount;
    }

    public boolean isTradePassword() {
        return tradePassword;
    }

    /**
     * Each setter assigns without checks, and the reference-type ones accept null, which puts the
     * field back in its absent state.
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setAppfirstLogin(boolean appfirstLogin) {
        this.appfirstLogin = appfirstLogin;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Passing null restores the absent state that callers of getCnAccountType() must handle.
     */
    public void setCnAccountType(Integer cnAccountType) {
        this.cnAccountType = cnAccountType;
    }

    public void setDolphinNo(String dolphinNo) {
        this.dolphinNo = dolphinNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExistPassword(Boolean existPassword) {
        this.existPassword = existPassword;
    }

    /**
     * Does not change token or any other field; keeping expiration and token in step is left to
     * callers.
     */
    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setExtendStatusBit(int extendStatusBit) {
        this.extendStatusBit = extendStatusBit;
    }

    public void setFinancialProfessional(Boolean financialProfessional) {
        this.financialProfessional = financialProfessional;
    }

    public void setFinishedAmount(boolean finishedAmount) {
        this.finishedAmount = finishedAmount;
    }

    public void setFirstLoginDevice(boolean firstLoginDevice) {
        this.firstLoginDevice = firstLoginDevice;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    /**
     * Replaces the nested object reference; the earlier instance is not modified.
     */
    public void setFundAccountMap(FundAccountMap fundAccountMap) {
        this.fundAccountMap = fundAccountMap;
    }

    public void setGrayStatusBit(int grayStatusBit) {
        this.grayStatusBit = grayStatusBit;
    }

    public void setGuideAccountFlag(boolean guideAccountFlag) {
        this.guideAccountFlag = guideAccountFlag;
    }

    public void setHasBindFundAccount(boolean hasBindFundAccount) {
        this.hasBindFundAccount = hasBindFundAccount;
    }

    public void setHkAccountType(Integer hkAccountType) {
        this.hkAccountType = hkAccountType;
    }

    public void setIdentifyCountryCode(int identifyCountryCode) {
        this.identifyCountryCode = identifyCountryCode;
    }

    public void setIdentifyType(int identifyType) {
        this.identifyType = identifyType;
    }

    public void setIntradayMarket(UserInfoResponse.AccountOpenState intradayMarket) {
        this.intradayMarket = intradayMarket;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setLanguageCn(int languageCn) {
        this.languageCn = languageCn;
    }

    public void setLanguageHk(int languageHk) {
        this.languageHk = languageHk;
    }

    public void setLineColorHk(int lineColorHk) {
        this.lineColorHk = lineColorHk;
    }

    public void setMajorStatus(int majorStatus) {
        this.majorStatus = majorStatus;
    }

    public void setMarketBit(int marketBit) {
        this.marketBit = marketBit;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenUpPurchasePower(Boolean openUpPurchasePower) {
        this.openUpPurchasePower = openUpPurchasePower;
    }

    public void setOpenedAccount(boolean openedAccount) {
        this.openedAccount = openedAccount;
    }

    public void setOptionMarket(UserInfoResponse.AccountOpenState optionMarket) {
        this.optionMarket = optionMarket;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setQuoteChartHk(int quoteChartHk) {
        this.quoteChartHk = quoteChartHk;
    }

    public void setShortSellingMarket(UserInfoResponse.AccountOpenState shortSellingMarket) {
        this.shortSellingMarket = shortSellingMarket;
    }

    public void setSignInSource(int signInSource) {
        this.signInSource = signInSource;
    }

    public void setThirdBindBit(int thirdBindBit) {
        this.thirdBindBit = thirdBindBit;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTradePassword(boolean tradePassword) {
        this.tradePassword = tradePassword;
    }

    public void setUsAccountType(Integer usAccountType) {
        this.usAccountType = usAccountType;
    }

    public void setUserAutograph(String userAutograph) {
        this.userAutograph = userAutograph;
    }

    public void setUserQuotaInfo(String userQuotaInfo) {
        this.userQuotaInfo = userQuotaInfo;
    }

    /**
     * Replaces the whole quotation object; the constants inside UserQuotationVOList are static and
     * unaffected.
     */
    public void setUserQuotationVOList(UserQuotationVOList userQuotationVOList) {
        this.userQuotationVOList = userQuotationVOList;
    }

    public void setUserRoleType(int userRoleType) {
        this.userRoleType = userRoleType;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public void setYingLiNo(String yingLiNo) {
        this.yingLiNo = yingLiNo;
    }
}
