/*
 * Holds the server's record of the current user, with read-only getters and no setters, so every
 * value comes from parsing the answer. Fields are matched to JSON keys by name, except
 * userQuotationVOList, which reads the key quotationInfos. Quotation and fund account data reuse
 * nested types from LoginResponse. AccountOpenState is used four times, once per market service,
 * and gives a flag for each of HK and US. Boxed fields and nested objects may be null when the
 * server leaves them out, while primitive fields then default to 0 or false.
 */
package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Current user as the server knows it; UserAccount.updateFrom copies it into the session.
 */
@Keep
public class UserInfoResponse {
    private long uuid;
    private String areaCode;
    private String phoneNumber;
    private String email;
    private String nickname;
    private String avatar;
    private String profile;
    private String invitationCode;
    private String userAutograph;
    /**
     * The fields named with Bit are kept as plain ints, and this class decodes none of their bits.
     */
    private int thirdBindBit;
    private boolean tradePassword;
    private boolean openedAccount;
    private int lineColorHk;
    private int languageCn;
    private int languageHk;
    private int extendStatusBit;
    private int grayStatusBit;
    private int identifyType;
    private int identifyCountryCode;
    private int marketBit;
    private int majorStatus;
    private int userRoleType;
    /**
     * Boxed, so each may be null; unboxing one into an int without a null check throws.
     */
    private Integer cnAccountType;
    private Integer hkAccountType;
    private Integer usAccountType;
    /**
     * A Boolean, not a boolean, so a missing value is null instead of false.
     */
    private Boolean openUpPurchasePower;
    /**
     * Renaming this field does not change the key it reads, because the annotation fixes the key.
     */
    @SerializedName("quotationInfos")
    private LoginResponse.UserQuotationVOList userQuotationVOList;
    /**
     * Each of these four is null when its key is absent, so getIntradayMarket and the other three
     * getters need null checks.
     */
    private AccountOpenState intradayMarket;
    private AccountOpenState optionMarket;
    private AccountOpenState shortSellingMarket;
    private AccountOpenState fractionalSharesMarket;
    private LoginResponse.FundAccountMap fundAccountMap;
    private String dolphinNo;
    private boolean finishedAmount;
    private boolean firstLoginDevice;
    private String yingLiNo;
    /**
     * Kept as raw text; nothing in this class parses it.
     */
    private String userQuotaInfo;
    private boolean hasBindFundAccount;
    private String fundAccount;
    private int accountType;
    private boolean guideAccountFlag;

    public long getUuid() {
        return uuid;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getProfile() {
        return profile;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getUserAutograph() {
        return userAutograph;
    }

    public int getThirdBindBit() {
        return thirdBindBit;
    }

    public boolean isTradePassword() {
        return tradePassword;
    }

    public boolean isOpenedAccount() {
        return openedAccount;
    }

    public int getLineColorHk() {
        return lineColorHk;
    }

    public int getLanguageCn() {
        return languageCn;
    }

    public int getLanguageHk() {
        return languageHk;
    }

    public int getExtendStatusBit() {
        return extendStatusBit;
    }

    public int getGrayStatusBit() {
        return grayStatusBit;
    }

    public int getIdentifyType() {
        return identifyType;
    }

    public int getIdentifyCountryCode() {
        return identifyCountryCode;
    }

    public int getMarketBit() {
        return marketBit;
    }

    public int getMajorStatus() {
        return majorStatus;
    }

    public int getUserRoleType() {
        return userRoleType;
    }

    public Integer getCnAccountType() {
        return cnAccountType;
    }

    public Integer getHkAccountType() {
        return hkAccountType;
    }

    public Integer getUsAccountType() {
        return usAccountType;
    }

    public Boolean getOpenUpPurchasePower() {
        return openUpPurchasePower;
    }

    public LoginResponse.UserQuotationVOList getUserQuotationVOList() {
        return userQuotationVOList;
    }

    public AccountOpenState getIntradayMarket() {
        return intradayMarket;
    }

    public AccountOpenState getOptionMarket() {
        return optionMarket;
    }

    public AccountOpenState getShortSellingMarket() {
        return shortSellingMarket;
    }

    public AccountOpenState getFractionalSharesMarket() {
        return fractionalSharesMarket;
    }

    public LoginResponse.FundAccountMap getFundAccountMap() {
        return fundAccountMap;
    }

    public String getDolphinNo() {
        return dolphinNo;
    }

    public boolean isFinishedAmount() {
        return finishedAmount;
    }

    public boolean isFirstLoginDevice() {
        return firstLoginDevice;
    }

    public String getYingLiNo() {
        return yingLiNo;
    }

    public String getUserQuotaInfo() {
        return userQuotaInfo;
    }

    public boolean isHasBindFundAccount() {
        return hasBindFundAccount;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public int getAccountType() {
        return accountType;
    }

    public boolean isGuideAccountFlag() {
        return guideAccountFlag;
    }

    /**
     * Whether an account service is open in the HK and the US market.
     */
    @Keep
    public static class AccountOpenState {
        /**
         * The JSON keys are hk and us, the field names, even though the getters are named isHK and
         * isUS.
         */
        private boolean hk;
        private boolean us;

        public boolean isHK() {
            return hk;
        }

        public boolean isUS() {
            return us;
        }
    }
}
