/*
 * Holds the signed-in user's session and profile: the token, the uid, contact details, status bit
 * sets, per-market quote permissions and account types, and display settings. Gson maps the
 * annotated fields and skips the transient ones. A login response fills every field through the
 * protected constructor. Later user-info responses are merged by updateFrom, which replaces only
 * the fields that differ and, when anything changed, posts a SecuHolder on the Rx bus, calls the
 * single listener and swaps the cached JSON. Quote levels come from the product codes in
 * quotationInfos through one mapping method per market, and most of the later public methods are
 * thin aliases over these getters; nearly all synchronize on the instance.
 */
package com.yx.basic.common;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yx.basic.base.BaseApplication;
import com.yx.basic.model.SecuHolder;
import com.yx.basic.model.http.api.user.QuotePermission;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.GsonUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.SharedPrefsHolder;

import com.google.gson.annotations.SerializedName;

public final class UserAccount {
    /**
     * Session token; isLoggedIn needs it non-empty, getToken turns null into "", and clearToken
     * sets it to null.
     */
    @SerializedName("token")
    private String token = "";

    /**
     * Line color setting; only 1 and 2 are accepted by setLineColorHk, and getLineColorHk falls
     * back to shared preferences (default 2) for any other value or for a restored instance.
     */
    @SerializedName("lineColorHk")
    private int lineColorHk = 2;

    @SerializedName("languageCn")
    private int languageCn = 1;

    /**
     * The initializer runs before any constructor body, so the offline login path reads this
     * default when it copies local settings into the response.
     */
    @SerializedName("languageHk")
    private int languageHk = LanguageManager.getDefaultLanguage();

    /**
     * A value of 0 means no user: isLoggedIn is false, and loadUid may fill it lazily from
     * preferences when the instance is restored.
     */
    @SerializedName("uuid")
    private long uuid;

    /**
     * Set from the login response and cleared by the first updateFrom that passes its checks;
     * transient, so a JSON copy always starts false.
     */
    private transient boolean appFirstLogin;

    @SerializedName("areaCode")
    private String areaCode;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("email")
    private String email;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("profile")
    private String profile;

    /**
     * Filled from the JSON key "loginBind"; the bind-bit tests (hasThirdBindFlag2, isPhoneBound)
     * read this field.
     */
    @SerializedName("loginBind")
    private int thirdBindBit;

    /**
     * Filled from the JSON key "thirdBindBit"; the constructor and updateFrom give it the same
     * value as thirdBindBit.
     */
    @SerializedName("thirdBindBit")
    private int thirdBindBitAlt;

    @SerializedName("tradePassword")
    private boolean tradePassword;

    @SerializedName("openedAccount")
    private boolean openedAccount;

    /**
     * Source of every per-market quote level; a null value makes each level method fall back to
     * its default.
     */
    @SerializedName("quotationInfos")
    private LoginResponse.UserQuotationVOList quotationInfos;

    /**
     * updateFrom only raises this to true and does not lower it again.
     */
    @SerializedName("finishedAmount")
    private boolean finishedAmount;
    //是否首次登录设备(手机号第一次登录)
    @SerializedName("firstLoginDevice")
    private boolean firstLoginDevice;

    /**
     * Bit set tested by the hasExtendBit methods and extended by addCategoryFlags.
     */
    @SerializedName("extendStatus")
    private int extendStatus;

    /**
     * Bit set tested by hasGrayBit30, hasGrayBit17 and hasReadGreyRisk.
     */
    @SerializedName("grayStatus")
    private int grayStatus;

    @SerializedName("identifyType")
    private int identifyType;

    @SerializedName("identifyCountryCode")
    private int identifyCountryCode;

    @SerializedName("invitationCode")
    private String invitationCode;

    @SerializedName("expiration")
    private long expiration;

    @SerializedName("userAutograph")
    private String userAutograph;

    @SerializedName("marketBit")
    private int marketBit;

    @SerializedName("majorStatus")
    private int majorStatus;

    @SerializedName("userRoleType")
    private int userRoleType;

    /**
     * Boxed so that null can mean no account type for the market; marketAccountType returns these
     * and isMarketEnabled tests for null.
     */
    @SerializedName("cnAccountType")
    private Integer cnAccountType;

    @SerializedName("hkAccountType")
    private Integer hkAccountType;

    @SerializedName("usAccountType")
    private Integer usAccountType;

    /**
     * Per-market open state; sameAccountState compares only its HK and US flags.
     */
    @SerializedName("intradayMarket")
    private UserInfoResponse.AccountOpenState intradayMarket;

    @SerializedName("optionMarket")
    private UserInfoResponse.AccountOpenState optionMarket;

    @SerializedName("shortSellingMarket")
    private UserInfoResponse.AccountOpenState shortSellingMarket;

    @SerializedName("fractionalSharesMarket")
    private UserInfoResponse.AccountOpenState fractionalSharesMarket;

    /**
     * updateFrom ignores a null incoming map, so once set this is kept until a different non-null
     * map arrives.
     */
    @SerializedName("fundAccountMap")
    @Nullable
    private LoginResponse.FundAccountMap fundAccountMap;

    //是否有开通购买力标识
    private Boolean openUpPurchasePower;

    //是否专业投资者标识
    private Boolean financialProfessional;

    //海豚账户
    private String dolphinNo;

    @SerializedName("yingLiNo")
    private String yingLiNo;

    //是否是引导开户用户
    private transient boolean guideAccountFlag;

    /**
     * Read by isAccountType2 and getUserType.
     */
    private int accountType;

    /**
     * updateFrom replaces this only when the incoming value passes CollectionUtils.isNotEmpty and
     * differs.
     */
    private String userQuotaInfo;

    //是否绑定履约户口
    private boolean hasBindFundAccount;

    //履约户口号码
    private String fundAccount;

    /**
     * JSON cache. The constructor and updateFrom fill it from the server response. setToken,
     * clearToken and setExpiration reset it to null.
     */
    @SerializedName("sourceJson")
    private String sourceJson;

    /**
     * Set only by the one-argument constructor; when true, isLoggedIn is false, and loadUid and
     * getLineColorHk go to shared preferences.
     */
    private transient boolean restored;

    /**
     * Calls the listener on the caller's thread, inside whatever lock the caller holds; it does
     * nothing when no listener is set.
     */
    public void notifyListener() {
        if (listener != null) listener.onChanged(this);
    }

    /**
     * Copies every field from a login response, caches the response JSON in sourceJson, and
     * reports the first-login flag to the application.
     */
    protected UserAccount(LoginResponse resp, boolean offline) {
        super();
        // At this point the fields still hold their initializer values, so the response receives
        // the default language, line color 2 (not restored and a valid value, so no preference
        // read) and chart value 3; the copies below then read these back.
        if (offline) {
            //先设置配置,后设置用户信息
            resp.setLanguageHk(getLanguageHk()); //本地语言配置
            resp.setLineColorHk(getLineColorHk()); //本地line color
            resp.setQuoteChartHk(getQuoteChartHk()); //本地QuoteChartHk
        }

        this.token = resp.getToken();
        this.uuid = resp.getUuid();
        this.appFirstLogin = resp.isAppfirstLogin();
        this.areaCode = resp.getAreaCode();
        this.phoneNumber = resp.getPhoneNumber();
        this.email = resp.getEmail();
        this.nickname = resp.getNickname();
        this.avatar = resp.getAvatar();
        this.profile = resp.getProfile();
        this.thirdBindBit = resp.getThirdBindBit();
        // Both bind fields start with the same value from the response.
        this.thirdBindBitAlt = resp.getThirdBindBit();
        this.tradePassword = resp.isTradePassword();
        this.openedAccount = resp.isOpenedAccount();
        this.quotationInfos = resp.getUserQuotationVOList();
        this.finishedAmount = resp.isFinishedAmount();
        this.firstLoginDevice = resp.isFirstLoginDevice();
        this.lineColorHk = resp.getLineColorHk();
        this.languageCn = resp.getLanguageCn();
        this.languageHk = resp.getLanguageHk();
        this.extendStatus = resp.getExtendStatusBit();
        this.grayStatus = resp.getGrayStatusBit();
        this.identifyType = resp.getIdentifyType();
        this.identifyCountryCode = resp.getIdentifyCountryCode();
        this.invitationCode = resp.getInvitationCode();
        this.expiration = resp.getExpiration();
        this.userAutograph = resp.getUserAutograph();
        this.marketBit = resp.getMarketBit();
        this.majorStatus = resp.getMajorStatus();
        this.userRoleType = resp.getUserRoleType();
        this.cnAccountType = resp.getCnAccountType();
        this.hkAccountType = resp.getHkAccountType();
        this.usAccountType = resp.getUsAccountType();
        this.intradayMarket = resp.getIntradayMarket();
        this.optionMarket = resp.getOptionMarket();
        this.shortSellingMarket = resp.getShortSellingMarket();
        this.fractionalSharesMarket = resp.getFractionalSharesMarket();
        this.fundAccountMap = resp.getFundAccountMap();
        this.openUpPurchasePower = resp.getOpenUpPurchasePower();
        this.financialProfessional = resp.getFinancialProfessional();
        this.dolphinNo = resp.getDolphinNo();
        this.yingLiNo = resp.getYingLiNo();
        this.guideAccountFlag = resp.isGuideAccountFlag();
        this.userQuotaInfo = resp.getUserQuotaInfo();
        this.hasBindFundAccount = resp.isHasBindFundAccount();
        this.fundAccount = resp.getFundAccount();
        this.accountType = resp.getAccountType();
        // The cache holds the response's JSON, not this object's; getSourceJson serializes the
        // account itself only after the cache is set back to null.
        sourceJson = GsonUtils.getInstance().toJson(resp);
        BaseApplication.getInstance().onForegroundChanged(appFirstLogin);
    }

    /**
     * Accepts every response; the argument is not read.
     */
    public boolean isValidLogin(LoginResponse response) {
        return true;
    }

    /**
     * Identity covers two nulls; one null and one non-null give false, otherwise the product codes
     * decide.
     */
    private boolean samePermission(QuotePermission lft, QuotePermission rht) {
        return lft == rht || lft != null && rht != null
                && lft.getProductCode() == rht.getProductCode();
    }

    /**
     * Because && binds tighter than ||, this reads as identity, or both non-null with all eight
     * permissions and the attribution, real attribution and location equal.
     */
    private boolean sameQuotation(LoginResponse.UserQuotationVOList lft, LoginResponse.UserQuotationVOList rht) {
        return lft == rht || lft != null && rht != null
                && samePermission(lft.getHkQuotePermission(), rht.getHkQuotePermission())
                && samePermission(lft.getHsQuotePermission(), rht.getHsQuotePermission())
                && samePermission(lft.getSgQuotePermission(), rht.getSgQuotePermission())
                && samePermission(lft.getUsQuotePermission(), rht.getUsQuotePermission())
                && samePermission(lft.getUsThreeQuotePermission(), rht.getUsThreeQuotePermission())
                && samePermission(lft.getUsoQuotePermission(), rht.getUsoQuotePermission())
                && samePermission(lft.getUsdaQuotePermission(), rht.getUsdaQuotePermission())
                && samePermission(lft.getUsaNationQuotePermission(), rht.getUsaNationQuotePermission())
                && lft.getAttribution() == rht.getAttribution()
                && lft.getRealAttribution() == rht.getRealAttribution()
                && lft.getLocation() == rht.getLocation();
    }

    /**
     * Only the HK and US flags are compared, so states that differ elsewhere count as the same.
     */
    private boolean sameAccountState(UserInfoResponse.AccountOpenState lft, UserInfoResponse.AccountOpenState rht) {
        return lft == rht || lft != null && rht != null
                && lft.isHK() == rht.isHK()
                && lft.isUS() == rht.isUS();
    }

    /**
     * Merges a user-info response field by field under the instance lock and returns whether
     * anything changed; it returns false and leaves every field untouched when not logged in or
     * when the uid differs.
     */
    public synchronized boolean updateFrom(UserInfoResponse info) {
        if (!isLoggedIn()) return false;

        //确保前后的用户信息是同一用户
        if (info.getUuid() != uuid) return false;

        boolean changed = false;

        // Clearing the first-login flag counts as a change, so the first successful merge after a
        // fresh login returns true even if the server data is identical.
        if (this.appFirstLogin) {
            this.appFirstLogin = false;
            changed = true;
        }

        // TextUtils.equals treats two nulls as equal, so a field that is null on both sides is not
        // reported as changed.
        if (!TextUtils.equals(this.areaCode, info.getAreaCode())) {
            this.areaCode = info.getAreaCode();
            changed = true;
        }
        if (!TextUtils.equals(this.phoneNumber, info.getPhoneNumber())) {
            this.phoneNumber = info.getPhoneNumber();
            changed = true;
        }
        if (!TextUtils.equals(this.email, info.getEmail())) {
            this.email = info.getEmail();
            changed = true;
        }
        if (!TextUtils.equals(this.nickname, info.getNickname())) {
            this.nickname = info.getNickname();
            changed = true;
        }
        if (!TextUtils.equals(this.avatar, info.getAvatar())) {
            this.avatar = info.getAvatar();
            changed = true;
        }

        if (!TextUtils.equals(this.profile, info.getProfile())) {
            this.profile = info.getProfile();
            changed = true;
        }

        if (!TextUtils.equals(this.invitationCode, info.getInvitationCode())) {
            this.invitationCode = info.getInvitationCode();
            changed = true;
        }

        if (!TextUtils.equals(this.userAutograph, info.getUserAutograph())) {
            this.userAutograph = info.getUserAutograph();
            changed = true;
        }

        if (this.thirdBindBit != info.getThirdBindBit()) {
            this.thirdBindBit = info.getThirdBindBit();
            changed = true;
        }
        // Kept in step with thirdBindBit from the same response value.
        if (this.thirdBindBitAlt != info.getThirdBindBit()) {
            this.thirdBindBitAlt = info.getThirdBindBit();
            changed = true;
        }
        if (this.tradePassword != info.isTradePassword()) {
            this.tradePassword = info.isTradePassword();
            changed = true;
        }
        if (this.openedAccount != info.isOpenedAccount()) {
            this.openedAccount = info.isOpenedAccount();
            changed = true;
        }
        if (this.lineColorHk != info.getLineColorHk()) {
            this.lineColorHk = info.getLineColorHk();
            changed = true;
        }
        if (this.languageCn != info.getLanguageCn()) {
            this.languageCn = info.getLanguageCn();
            changed = true;
        }
        if (this.languageHk != info.getLanguageHk()) {
            this.languageHk = info.getLanguageHk();
            changed = true;
        }
        if (this.extendStatus != info.getExtendStatusBit()) {
            this.extendStatus = info.getExtendStatusBit();
            changed = true;
        }
        if (this.grayStatus != info.getGrayStatusBit()) {
            this.grayStatus = info.getGrayStatusBit();
            changed = true;
        }
        if (this.identifyType != info.getIdentifyType()) {
            this.identifyType = info.getIdentifyType();
            changed = true;
        }
        if (this.identifyCountryCode != info.getIdentifyCountryCode()) {
            this.identifyCountryCode = info.getIdentifyCountryCode();
            changed = true;
        }

        if (this.marketBit != info.getMarketBit()) {
            this.marketBit = info.getMarketBit();
            changed = true;
        }
        if (this.majorStatus != info.getMajorStatus()) {
            this.majorStatus = info.getMajorStatus();
            changed = true;
        }
        if (this.userRoleType != info.getUserRoleType()) {
            this.userRoleType = info.getUserRoleType();
            changed = true;
        }

        if (this.cnAccountType != info.getCnAccountType()) {
            this.cnAccountType = info.getCnAccountType();
            changed = true;
        }

        if (this.hkAccountType != info.getHkAccountType()) {
            this.hkAccountType = info.getHkAccountType();
            changed = true;
        }

        if (this.usAccountType != info.getUsAccountType()) {
            this.usAccountType = info.getUsAccountType();
            changed = true;
        }

        if (this.openUpPurchasePower != info.getOpenUpPurchasePower()) {
            this.openUpPurchasePower = info.getOpenUpPurchasePower();
            changed = true;
        }

        // Replaced as a whole when any permission code or the attribution or location values
        // differ.
        if (!this.sameQuotation(this.quotationInfos, info.getUserQuotationVOList())) {
            this.quotationInfos = info.getUserQuotationVOList();
            changed = true;
        }

        if (!this.sameAccountState(this.intradayMarket, info.getIntradayMarket())) {
            this.intradayMarket = info.getIntradayMarket();
            changed = true;
        }

        if (!this.sameAccountState(this.optionMarket, info.getOptionMarket())) {
            this.optionMarket = info.getOptionMarket();
            changed = true;
        }

        if (!this.sameAccountState(this.shortSellingMarket, info.getShortSellingMarket())) {
            this.shortSellingMarket = info.getShortSellingMarket();
            changed = true;
        }

        if (!this.sameAccountState(this.fractionalSharesMarket, info.getFractionalSharesMarket())) {
            this.fractionalSharesMarket = info.getFractionalSharesMarket();
            changed = true;
        }

        // A null map from the server leaves the stored map in place; otherwise equals decides
        // whether it changed.
        if (info.getFundAccountMap() != null && !info.getFundAccountMap().equals(this.fundAccountMap)) {
            this.fundAccountMap = info.getFundAccountMap();
            changed = true;
        }

        if (!TextUtils.equals(this.dolphinNo, info.getDolphinNo())) {
            this.dolphinNo = info.getDolphinNo();
            changed = true;
        }

        // Moves only from false to true; a response with false leaves a true value unchanged.
        if (!this.finishedAmount && info.isFinishedAmount()) {
            this.finishedAmount = true;
            changed = true;
        }

        if (this.firstLoginDevice != info.isFirstLoginDevice()) {
            this.firstLoginDevice = info.isFirstLoginDevice();
            changed = true;
        }

        if (!TextUtils.equals(this.yingLiNo, info.getYingLiNo())) {
            this.yingLiNo = info.getYingLiNo();
            changed = true;
        }

        // An incoming value that fails the CollectionUtils non-empty check keeps the stored quota
        // info.
        if (CollectionUtils.isNotEmpty(info.getUserQuotaInfo())
                && !CollectionUtils.isEqual(this.userQuotaInfo, info.getUserQuotaInfo())) {
            this.userQuotaInfo = info.getUserQuotaInfo();
            changed = true;
        }

        if (this.hasBindFundAccount != info.isHasBindFundAccount()) {
            this.hasBindFundAccount = info.isHasBindFundAccount();
            changed = true;
        }

        // Same rule as the quota info: only a value that passes the non-empty check and differs
        // replaces the stored account number.
        if (CollectionUtils.isNotEmpty(info.getFundAccount())
                && !CollectionUtils.isEqual(this.fundAccount, info.getFundAccount())) {
            this.fundAccount = info.getFundAccount();
            changed = true;
        }
        if (this.accountType != info.getAccountType()) {
            this.accountType = info.getAccountType();
            changed = true;
        }

        // Overwritten on every merge without setting changed, so a difference only here posts no
        // event and leaves sourceJson as it was.
        this.guideAccountFlag = info.isGuideAccountFlag();
        //内容是否更新
        if (changed) {
            // The bus event and the listener run before sourceJson is replaced, so getSourceJson
            // called from onChanged still returns the previous JSON.
            SingleManager.getRxBus().post(new SecuHolder());
            notifyListener();
            sourceJson = GsonUtils.getInstance().toJson(info);
        }
        return changed;
    }

    /**
     * Holds at most one listener; setListener replaces any earlier one, and null turns
     * notifications off.
     */
    private transient UserManager.UserChangeListener listener;

    private transient boolean fromCache;

    /**
     * Read and written only through the synchronized accessors below.
     */
    private transient boolean refreshing;

    public void setListener(UserManager.UserChangeListener listener) {
        this.listener = listener;
    }

    public String getUserQuotaInfo() {
        return userQuotaInfo;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * Returns false for a null or empty market before any level lookup.
     */
    public boolean isUpgradable(String market) {
        if (TextUtils.isEmpty(market)) {
            return false;
        }
        int level = getQuoteLevelByMarket(market);
        return level < getQuoteLevel(market) && getQuoteLevel(market) >= 2;
    }

    public synchronized int getQuoteLevel(String market) {
        return getQuoteLevelByMarket(market);
    }

    public int getQuoteRight(String market) {
        return getQuoteLevel(market);
    }

    public boolean hasUsQuoteLevel() {
        return getUsLevel() > 0;
    }

    /**
     * Both "us" and "usoption" read the US flag; any other key, or a null state, gives false.
     */
    public synchronized boolean isOptionOpened(String market) {
        if (optionMarket == null) return false;
        if ("hk".equals(market)) return optionMarket.isHK();
        if ("us".equals(market)) return optionMarket.isUS();
        if ("usoption".equals(market)) return optionMarket.isUS();
        return false;
    }

    /**
     * Only "hk" and "us" are recognised; other keys and a null state give false.
     */
    public synchronized boolean isIntradayOpened(String market) {
        if (intradayMarket == null) return false;
        if ("hk".equals(market)) return intradayMarket.isHK();
        if ("us".equals(market)) return intradayMarket.isUS();
        return false;
    }

    /**
     * Rebuilds the cache from this object when setToken, clearToken or setExpiration has set it to
     * null; for example, after setToken the next call serializes the account with the new token,
     * transient fields left out.
     */
    public synchronized String getSourceJson() {
        if (sourceJson == null) {
            sourceJson = GsonUtils.getInstance().toJson(this);
        }
        return sourceJson;
    }


    public synchronized boolean isRefreshing() {
        return refreshing;
    }

    public synchronized void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Returns the constant 3 regardless of state.
     */
    public int getQuoteChartHk() {
        return 3;
    }

    public synchronized String getAreaCode() {
        return areaCode;
    }

    public synchronized void setAreaCode(String value) {
        this.areaCode = value;
    }

    public synchronized String getPhoneNumber() {
        return phoneNumber;
    }

    public synchronized void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }

    /**
     * Masking is done by NumberFormatUtils on the current phone number.
     */
    public synchronized String getMaskedPhone() {
        final String phoneNumber = this.getPhoneNumber();
        return NumberFormatUtils.maskPhone(phoneNumber);
    }

    public synchronized String getNickname() {
        return nickname;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * Maps the HK product code: 3 gives 1, 4 and 5 give 3, 16 gives 2, any other code 0; a guest
     * or a missing permission also gives 0, so code 4 yields level 3.
     */
    public synchronized int getHkLevelFor(LoginResponse.UserQuotationVOList qvos) {
        if (isLoggedIn() && qvos != null) {
            QuotePermission permission = qvos.getHkQuotePermission();
            if (permission != null) {
                switch (permission.getProductCode()) {
                    case 3:
                        return 1;
                    case 4:
                    case 5:
                        return 3;
                    case 16:
                        return 2;
                    default:
                        return 0;
                }
            }
        }

        return 0;
    }

    public synchronized int getHkLevel() {
        return getHkLevelFor(quotationInfos);
    }

    /**
     * Unlike the other markets this defaults to 2: only product code 6 lowers it to 0, and a guest
     * or a missing permission still gets 2.
     */
    public synchronized int getHsLevelFor(LoginResponse.UserQuotationVOList qvos) {
        if (isLoggedIn() && qvos != null) {
            QuotePermission permission = qvos.getHsQuotePermission();
            if (permission != null) {
                switch (permission.getProductCode()) {
                    case 6:
                        return 0;
                    default:
                        return 2;
                }
            }
        }

        return 2;
    }

    public synchronized int getHsLevel() {
        return getHsLevelFor(quotationInfos);
    }

    /**
     * Fixed at 2 for every user, guest or not.
     */
    public synchronized int getCryptoLevel() {
        return 2;
    }

    /**
     * A null flag counts as false.
     */
    public synchronized boolean isFinancialProfessional() {
        return financialProfessional == null ? false : financialProfessional;
    }

    public synchronized boolean isFinancialProfessionalFlagTrue() {
        return true;
    }

    public synchronized boolean isAvailable() {
        return true;
    }

    /**
     * The national permission takes precedence: product code 17 there gives 5 whatever the US
     * permission holds; otherwise US code 1 gives 2, code 23 gives 6, and anything else 0.
     */
    public synchronized int getUsLevelFor(LoginResponse.UserQuotationVOList qvos) {
        if (isLoggedIn() && qvos != null) {
            QuotePermission nation = qvos.getUsaNationQuotePermission();
            if (nation != null && nation.getProductCode() == 17) {
                return 5;
            }
            QuotePermission permission = qvos.getUsQuotePermission();
            if (permission != null) {
                switch (permission.getProductCode()) {
                    case 1:
                        return 2;
                    case 23:
                        return 6;
                    default:
                        return 0;
                }
            }
        }
        return 0;
    }

    public synchronized int getUsLevel() {
        return getUsLevelFor(quotationInfos);
    }

    /**
     * Product code 15 gives 2; any other code, a guest or a missing permission gives 0.
     */
    public synchronized int getUsThreeLevelFor(LoginResponse.UserQuotationVOList qvos) {
        if (isLoggedIn() && qvos != null) {
            QuotePermission permission = qvos.getUsThreeQuotePermission();
            if (permission != null) {
                switch (permission.getProductCode()) {
                    case 15:
                        return 2;
                    default:
                        return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Product code 11 gives 2; everything else 0.
     */
    public synchronized int getUsoLevelFor(LoginResponse.UserQuotationVOList qvos) {
        if (isLoggedIn() && qvos != null) {
            QuotePermission permission = qvos.getUsoQuotePermission();
            if (permission != null) {
                switch (permission.getProductCode()) {
                    case 11:
                        return 2;
                    default:
                        return 0;
                }
            }
        }
        return 0;
    }

    public synchronized int getUsoLevel() {
        return getUsoLevelFor(quotationInfos);
    }

    /**
     * Product code 14 gives 3; everything else 0.
     */
    public synchronized int getUsdaLevelFor(LoginResponse.UserQuotationVOList qvos) {
        if (isLoggedIn() && qvos != null) {
            QuotePermission permission = qvos.getUsdaQuotePermission();
            if (permission != null) {
                switch (permission.getProductCode()) {
                    case 14:
                        return 3;
                    default:
                        return 0;
                }
            }
        }

        return 0;
    }

    public synchronized int getUsdaLevel() {
        return getUsdaLevelFor(quotationInfos);
    }


    /**
     * Codes 19 and 21 give 2, codes 20 and 22 give 3, anything else 0.
     */
    public synchronized int getSgLevelFor(LoginResponse.UserQuotationVOList qvos) {
        if (isLoggedIn() && qvos != null) {
            QuotePermission permission = qvos.getSgQuotePermission();
            if (permission != null) {
                switch (permission.getProductCode()) {
                    case 19:
                    case 21:
                        return 2;
                    case 20:
                    case 22:
                        return 3;
                    default:
                        return 0;
                }
            }
        }
        return 0;
    }

    public synchronized int getSgLevel() {
        return getSgLevelFor(quotationInfos);
    }

    public synchronized boolean hasBindFundAccountFlag() {
        return isHasBindFundAccount();
    }


    public synchronized long getUid() {
        return loadUid();
    }

    // a restored account reads its uid lazily from the preferences
    public synchronized long loadUid() {
        // The preference is read only while restored and the uid is still 0; a non-zero result is
        // stored, so later calls skip the read, while a stored 0 leads to another read on the next
        // call.
        if (restored && uuid == 0) {
            uuid = SharedPrefsHolder.getSharedPrefs().getLong("key_user_x_uid");
        }
        return uuid;
    }

    public synchronized void setUuid(long value) {
        this.uuid = value;
    }

    public synchronized String getInvitationCode() {
        return invitationCode;
    }

    public synchronized int getThirdBindBit() {
        return thirdBindBit;
    }

    public synchronized void setThirdBindBit(int value) {
        this.thirdBindBit = value;
    }

    /**
     * Tests the bind bit with value 2.
     */
    public synchronized boolean hasThirdBindFlag2() {
        return (getThirdBindBit() & 2) != 0;
    }

    public synchronized String getToken() {
        return token == null ? "" : token;
    }

    /**
     * Drops the cached JSON so the next getSourceJson includes the new token; the listener is not
     * called here.
     */
    public synchronized void setToken(String value) {
        this.token = value;
        sourceJson = null;
    }

    /**
     * A null token makes isLoggedIn false while uid, profile and permissions keep their values;
     * clearUserInfo, clearLoginInfo, logout and clear all come here.
     */
    public synchronized void clearToken() {
        token = null;
        sourceJson = null;
        notifyListener();
    }

    public synchronized int getMajorStatus() {
        return majorStatus;
    }

    public synchronized boolean isMajorStatus4() {
        return getMajorStatus() == 4;
    }

    public synchronized int getUserRoleType() {
        return userRoleType;
    }

    /**
     * Role types 0 and 1 give false; 2 and above give true.
     */
    public synchronized boolean hasMultipleRoles() {return getUserRoleType() > 1;}

    /**
     * The market argument is not read; only the overall account type is compared.
     */
    public synchronized boolean isAccountType2(String market) {
        return accountType == 2;
    }

    public synchronized int getMarketBit() {
        return marketBit;
    }

    /**
     * Tests the market bit with value 4.
     */
    public synchronized boolean hasMarketBit2() {
        return (getMarketBit() & 4) != 0;
    }

    public synchronized void setTradePassword(boolean value) {
        this.tradePassword = value;
    }

    public synchronized int getGrayStatus() {
        return grayStatus;
    }

    public synchronized int getExtendStatus() {
        return extendStatus;
    }

    public synchronized void setExtendStatus(int value) {
        this.extendStatus = value;
    }

    /**
     * Ignores values other than 1 and 2 and unchanged values; for example 3 is dropped. An
     * accepted color notifies the listener first and then is saved to preferences.
     */
    public synchronized void setLineColorHk(int color) {
        if (color != lineColorHk && (color == 2 || color == 1)) {
            this.lineColorHk = color;
            notifyListener();
            SharedPrefsHolder.getSharedPrefs().putInt("key_user_line_color_hk", lineColorHk);
        }
    }

    /**
     * A non-restored instance with a valid color returns the field; otherwise the saved preference
     * (default 2) is read and written back into the field, which is why this getter is
     * synchronized.
     */
    public synchronized int getLineColorHk() {
        if (!this.isRestored() && (this.lineColorHk == 2
                || this.lineColorHk == 1)) {
            return this.lineColorHk;
        }
        this.lineColorHk = SharedPrefsHolder.getSharedPrefs().getInt("key_user_line_color_hk",
                2);
        return this.lineColorHk;
    }


    /**
     * Any value is accepted; the listener fires only when it differs, and nothing is written to
     * preferences here.
     */
    public synchronized void setLanguageHk(int lang) {
        if (lang != languageHk) {
            this.languageHk = lang;
            notifyListener();
        }
    }

    public synchronized int getLanguageHk() {
        return languageHk;
    }

    public synchronized String getUserAutograph() {
        return userAutograph;
    }

    public synchronized String getAvatar() {
        return avatar;
    }

    public synchronized LoginResponse.UserQuotationVOList getQuotationInfos() {
        return quotationInfos;
    }

    /**
     * Tests value 1 of the extend bits; for example extendStatus 0x21 makes this and hasExtendBit5
     * true.
     */
    public synchronized boolean hasExtendBit0() {
        return (getExtendStatus() & 1) != 0;
    }

    public synchronized boolean hasExtendBit2() {
        return (getExtendStatus() & 4) != 0;
    }

    public synchronized boolean hasExtendBit3() {
        return (getExtendStatus() & 8) != 0;
    }

    public synchronized boolean hasExtendBit5() {
        return (getExtendStatus() & 0x20) != 0;
    }

    /**
     * Reads the field directly rather than through getExtendStatus; the result is the same under
     * the lock.
     */
    public synchronized boolean hasExtendBit11() {
        return (extendStatus & 0x800) != 0;
    }

    /**
     * Tests value 0x40000000 of the gray bits.
     */
    public synchronized boolean hasGrayBit30() {
        return (getGrayStatus() & 0x40000000) != 0;
    }

    public synchronized boolean hasGrayBit17() {
        return (getGrayStatus() & 0x10000) != 0;
    }


    public synchronized int getUsThreeLevel() {
        return getUsThreeLevelFor(quotationInfos);
    }

    public boolean isUsThreeUpgradable() {
        return getUsThreeLevel() < getUsThreeLevelChecked() && getUsThreeLevelChecked() >= 2;
    }

    public synchronized int getUsThreeLevelChecked() {
        return getUsThreeLevelFor(quotationInfos);
    }

    /**
     * Leaves every field at its initializer value: token empty, uid 0, line color 2, so isLoggedIn
     * is false until fields are set.
     */
    protected UserAccount() {
        super();
    }

    /**
     * Dispatches on the market key; "hs", "sh" and "sz" share the HS level, "usoption" uses the
     * option level, and unknown or empty keys give 0. For example, "sz" for a guest yields 2
     * through getHsLevel.
     */
    public synchronized int getQuoteLevelByMarket(String market) {
        if (TextUtils.isEmpty(market)) {
            return 0;
        }
        int quoteLevel = 0;
        switch (market) {
            case "hk":
                quoteLevel = getHkLevel();
                break;
            case "us":
                quoteLevel = getUsLevel();
                break;
            case "hs":
            case "sh":
            case "sz":
                quoteLevel = getHsLevel();
                break;
            case "sg":
                quoteLevel = getSgLevel();
                break;
            case "usoption":
                quoteLevel = getUsoLevel();
                break;
            case "cryptos":
                quoteLevel = getCryptoLevel();
                break;
            default:
                break;
        }
        return quoteLevel;
    }

    public synchronized long getExpiration() {
        return expiration;
    }

    /**
     * Drops the cached JSON so the next getSourceJson carries the new expiration.
     */
    public synchronized void setExpiration(long value) {
        this.expiration = value;
        sourceJson = null;
    }

    /**
     * A true argument marks the instance as restored; it then never reports a login, and loadUid
     * and getLineColorHk read shared preferences.
     */
    protected UserAccount(boolean mask) {
        super();
        this.restored = mask;
    }

    public boolean isRestored() {
        return restored;
    }

    /**
     * restored is checked first, so for a restored instance the uid lookup, and with it the
     * preference read, is skipped here.
     */
    public synchronized boolean isLoggedIn() {
        return !restored && getUid() != 0 && !TextUtils.isEmpty(getToken());
    }

    /**
     * Only US product code 1 counts; code 23, which maps to level 6, gives false here.
     */
    public synchronized boolean hasUsQuote() {
        if (isLoggedIn() && quotationInfos != null) {
            QuotePermission permission = quotationInfos.getUsQuotePermission();
            if (permission != null) {
                return permission.getProductCode() == 1;
            }
        }
        return false;
    }

    /**
     * Only national product code 17 counts.
     */
    public synchronized boolean hasUsaNationQuote() {
        if (isLoggedIn() && quotationInfos != null) {
            QuotePermission permission = quotationInfos.getUsaNationQuotePermission();
            if (permission != null) {
                return permission.getProductCode() == 17;
            }
        }
        return false;
    }

    /**
     * 是否首次登录应用(所有手机号第一次登录)
     */
    public boolean isAppFirstLogin() {
        return appFirstLogin;
    }

    /**
     * 是否首次登录设备(指定手机号第一次登录)
     */
    public synchronized boolean isFirstLoginDevice() {
        return firstLoginDevice;
    }

    public boolean isGuideAccount() {
        return guideAccountFlag;
    }

    public boolean isHasBindFundAccount() {
        return hasBindFundAccount;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public synchronized boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * True whenever isLoggedIn is false, including after clearToken and for restored instances.
     */
    public synchronized boolean isVisitor() {
        return !isLoggedIn();
    }

    /**
     * Logged in with an account new to the app, so the watchlist kept as a guest carries over.
     */
    public synchronized boolean isLoginFromVisitor() {
        // Because updateFrom clears appFirstLogin, this can be true only between building the
        // account from a login response and the first successful merge.
        return isLoggedIn() && isAppFirstLogin();
    }

    /**
     * getUuid, getUserId and getXuid all go through loadUid, so they share the lazy preference
     * read.
     */
    public synchronized long getUuid() {
        return loadUid();
    }

    public synchronized long getUserId() {
        return loadUid();
    }

    public synchronized long getXuid() {
        return loadUid();
    }

    public synchronized String getUserToken() {
        return getToken();
    }

    public synchronized String getTn() {
        return getToken();
    }

    public synchronized int getStockColorType() {
        return getLineColorHk();
    }

    public synchronized boolean hasTradeAccount() {
        return openedAccount;
    }

    public synchronized void clearUserInfo() {
        clearToken();
    }

    /**
     * Not synchronized itself; updateFrom takes the lock.
     */
    public boolean updateUserInfo(UserInfoResponse info) {
        return updateFrom(info);
    }

    public synchronized int getHkQuoteLevel() {
        return getHkLevel();
    }

    public synchronized int getUsQuoteLevel() {
        return getUsLevel();
    }

    public synchronized int getHsQuoteLevel() {
        return getHsLevel();
    }

    public synchronized int getUsOptionQuoteLevel() {
        return getUsoLevel();
    }

    public synchronized int getFundQuoteLevel() {
        return getUsdaLevel();
    }

    // Names the app's screens call, each backed by the fields above.

    private transient boolean tradeUnlocked;

    /**
     * Without a market argument this is the HK level, not a dispatch on a market key.
     */
    public synchronized int getQuoteLevel() {
        return getHkLevel();
    }

    public synchronized int getLevel() {
        return getHkLevel();
    }

    /**
     * Same value as getQuoteLevel(market), so an empty or unknown market gives 0.
     */
    public synchronized int getMarketLevel(String market) {
        return getQuoteLevel(market);
    }

    public synchronized int getMarketQuoteLevel(String market) {
        return getQuoteLevel(market);
    }

    public synchronized int getAuthLevel(String market) {
        return getQuoteLevel(market);
    }

    public synchronized int getCurrentUserLevel(String market) {
        return getQuoteLevel(market);
    }

    public synchronized int getPermissionLevel(String market) {
        return getQuoteLevel(market);
    }

    public synchronized int getQuotePermission(String market) {
        return getQuoteLevel(market);
    }

    /**
     * Returns the market's quote level.
     */
    public synchronized int getRankStartIndex(String market) {
        return getQuoteLevel(market);
    }

    public synchronized int getRankType(String market) {
        return getQuoteLevel(market);
    }

    public synchronized int getUserRight(String market) {
        return getQuoteLevel(market);
    }

    public synchronized int findByMarket(String market) {
        return getQuoteLevel(market);
    }

    public synchronized int getAccount(String market) {
        return getQuoteLevel(market);
    }

    public synchronized int getHkAccount() {
        return getHkLevel();
    }

    public synchronized int getUsAccount() {
        return getUsLevel();
    }

    public synchronized int getHsAccount() {
        return getHsLevel();
    }

    public synchronized int getHkMarketType() {
        return getHkLevel();
    }

    public synchronized int getUsMarketType() {
        return getUsLevel();
    }

    /**
     * Returns the US level.
     */
    public synchronized int getQuoteType() {
        return getUsLevel();
    }

    /**
     * HK level 1 is the BMP (snapshot) quote.
     */
    public synchronized int getQuotePermissionLevel() {
        return getHkLevel();
    }

    /**
     * Uses the HS level, so a guest gets 2.
     */
    public synchronized int getDefaultQuoteLevel() {
        return getHsLevel();
    }

    /**
     * The quote level of a market (0 delayed, 1 BMP, 2 and up real time).
     */
    public synchronized int getQuotePermissionLevel(String market) {
        return getQuoteLevelByMarket(market);
    }

    public synchronized int getOptionLevel() {
        return getUsoLevel();
    }

    public synchronized int getUsIndexQuoteLevel() {
        return getUsThreeLevel();
    }

    /**
     * Returns the same value as getUsIndexQuoteLevel.
     */
    public synchronized int getAvailableUsIndexQuoteLevel() {
        return getUsThreeLevelChecked();
    }

    /**
     * Level needed for live US index quotes.
     */
    public int getRequiredQuoteLevel() {
        return 2;
    }

    public int getUsLevelThreshold() {
        return 2;
    }

    /**
     * True unless the US index permission has product code 15; for example code 15 gives level 2,
     * which is not below 2.
     */
    public synchronized boolean needQuotePermission() {
        return getUsThreeLevel() < getRequiredQuoteLevel();
    }

    /**
     * Level 2 or more counts; HK code 3 gives level 1 and so false, while a guest's "hs" level of
     * 2 gives true.
     */
    public synchronized boolean hasMarketPermission(String market) {
        return getQuoteLevel(market) >= 2;
    }

    public synchronized boolean hasQuotePermission(String market) {
        return hasMarketPermission(market);
    }

    public synchronized boolean hasHkQuote() {
        return getHkLevel() > 0;
    }

    /**
     * Backed by the market bit with value 4, not by the HS quote level.
     */
    public synchronized boolean hasHsPermission() {
        return hasMarketBit2();
    }

    /**
     * The market argument is not read; the option level decides.
     */
    public synchronized boolean hasOptionPermission(String market) {
        return getUsoLevel() >= 2;
    }

    public synchronized boolean hasOptionAccount(String market) {
        return isOptionOpened(market);
    }

    /**
     * Same check as hasUsQuote: US product code 1.
     */
    public synchronized boolean hasNasdaqQuote() {
        return hasUsQuote();
    }

    public synchronized boolean hasNasdaqQuotePermission() {
        return hasUsQuote();
    }

    public synchronized boolean hasNationalQuote() {
        return hasUsaNationQuote();
    }

    public synchronized boolean hasNationalQuotePermission() {
        return hasUsaNationQuote();
    }

    /**
     * True only with national product code 17.
     */
    public synchronized boolean isQuoteAuthorized() {
        return hasUsaNationQuote();
    }

    /**
     * Grey bit 30 lets the user pick the US depth (national or Nasdaq).
     */
    public synchronized boolean canSwitchUsGrade() {
        return hasGrayBit30();
    }

    /**
     * This and canUseTwoGear read the same gray bit as canSwitchUsGrade.
     */
    public synchronized boolean canUseFiveGear() {
        return hasGrayBit30();
    }

    public synchronized boolean canUseTwoGear() {
        return hasGrayBit30();
    }

    public synchronized int getColorMode() {
        return getLineColorHk();
    }

    public synchronized int getPriceColorScheme() {
        return getLineColorHk();
    }

    public synchronized int getQuoteColorMode() {
        return getLineColorHk();
    }

    public synchronized int getColorScheme() {
        return getLineColorHk();
    }

    public synchronized int getLanguageType() {
        return getLanguageHk();
    }

    public synchronized void setLanguage(int lang) {
        setLanguageHk(lang);
    }

    /**
     * Extend bit value 2 marks the US quote statement as declared.
     */
    public synchronized int getStatementFlags() {
        return getExtendStatus();
    }

    public synchronized int getPermissionFlags() {
        return getExtendStatus();
    }

    public synchronized int getUsQuoteFlags() {
        return getExtendStatus();
    }

    public synchronized int getQuoteFlags() {
        return getExtendStatus();
    }

    public synchronized int getStatusFlags() {
        return getExtendStatus();
    }

    /**
     * ORs bits in and clears none; for example 0x1 with flags 0x4 gives 0x5. No listener call, and
     * the cached JSON is not reset.
     */
    public synchronized void addCategoryFlags(int flags) {
        setExtendStatus(getExtendStatus() | flags);
    }

    public synchronized int getAccountFlags() {
        return getMarketBit();
    }

    /**
     * Returns 1 when the extend bit with value 8 is set, otherwise 0.
     */
    public synchronized int getHighRiskWarning() {
        return hasExtendBit3() ? 1 : 0;
    }

    /**
     * The grey-market status bits; value 0x20 marks the grey risk disclosure as read.
     */
    public synchronized int getRiskFlags() {
        return grayStatus;
    }

    /**
     * Replaces the whole gray bit set, including bits read by hasGrayBit30 and hasGrayBit17.
     */
    public synchronized void setRiskFlags(int flags) {
        this.grayStatus = flags;
    }

    public synchronized boolean hasReadGreyRisk() {
        return (grayStatus & 0x20) != 0;
    }

    public synchronized int getUserType() {
        return accountType;
    }

    /**
     * "hk", "us" and the three mainland keys map to their account type; any other key gives null.
     */
    private Integer marketAccountType(String market) {
        if ("hk".equals(market)) return hkAccountType;
        if ("us".equals(market)) return usAccountType;
        if ("hs".equals(market) || "sh".equals(market) || "sz".equals(market)) return cnAccountType;
        return null;
    }

    /**
     * Enabled means the server sent an account type for the market, whatever its value.
     */
    public synchronized boolean isMarketEnabled(String market) {
        return marketAccountType(market) != null;
    }

    /**
     * Account type 2 is the margin account.
     */
    public synchronized boolean isMarginAccount(String market) {
        // The null check comes before unboxing, so a market without a type yields false.
        Integer type = marketAccountType(market);
        return type != null && type == 2;
    }

    public synchronized boolean hasMarginRight(String market) {
        return isMarginAccount(market);
    }

    /**
     * Uses the mainland account type.
     */
    public synchronized boolean hasAShareMarginRight() {
        return isMarginAccount("hs");
    }

    /**
     * Uses the HK account type.
     */
    public synchronized boolean hasFinancingAccount() {
        return isMarginAccount("hk");
    }

    public synchronized boolean isAccountOpened() {
        return openedAccount;
    }

    public synchronized boolean hasOpenedAccount() {
        return openedAccount;
    }

    public synchronized boolean isOpened() {
        return openedAccount;
    }

    public synchronized boolean hasTradePassword() {
        return tradePassword;
    }

    /**
     * Transient and false by default, so it does not survive a JSON round trip; only
     * setTradeStatus changes it.
     */
    public synchronized boolean isTradeUnlocked() {
        return tradeUnlocked;
    }

    public synchronized void setTradeStatus(boolean unlocked) {
        this.tradeUnlocked = unlocked;
    }

    /**
     * The trade session is never kept past an app logout.
     */
    public boolean isTradeLoginKept() {
        return false;
    }

    /**
     * Returns the fund-account bind flag.
     */
    public synchronized boolean needsRelogin() {
        return isHasBindFundAccount();
    }

    /**
     * Extend bit value 1 marks a login password as set.
     */
    public synchronized boolean hasLoginPassword() {
        return hasExtendBit0();
    }

    /**
     * Second verification applies on a device the phone number has not logged in on before.
     */
    public synchronized boolean isSecondVerifyOn() {
        return hasLoginPassword();
    }

    /**
     * Follows firstLoginDevice as last set by the login response or updateFrom.
     */
    public synchronized boolean isSecondVerifyNeeded() {
        return isFirstLoginDevice();
    }

    /**
     * Bind bit value 1 is the phone, value 2 WeChat.
     */
    public synchronized boolean isPhoneBound() {
        return (getThirdBindBit() & 1) != 0;
    }

    public synchronized boolean isWechatBound() {
        return hasThirdBindFlag2();
    }

    public synchronized String getPhone() {
        return getPhoneNumber();
    }

    public synchronized String getDisplayPhone() {
        return getMaskedPhone();
    }

    public synchronized String getDisplayPhoneNumber() {
        return getMaskedPhone();
    }

    public synchronized String getUserName() {
        return getNickname();
    }

    /**
     * Returns the uid from loadUid, not the token string.
     */
    public synchronized long getWebToken() {
        return loadUid();
    }

    /**
     * Returns the stored expiration value unchanged.
     */
    public synchronized long getTokenExpireTime() {
        return getExpiration();
    }

    public synchronized String getSessionId() {
        return getToken();
    }

    public synchronized LoginResponse.UserQuotationVOList getUserQuotationVOList() {
        return quotationInfos;
    }

    /**
     * Role types above 1 are the PRO roles; 5 is the highest.
     */
    public synchronized boolean isPro() {
        return hasMultipleRoles();
    }

    public synchronized boolean isVip() {
        return hasMultipleRoles();
    }

    public synchronized boolean isMember() {
        return hasMultipleRoles();
    }

    public synchronized boolean hasChannelRight() {
        return hasMultipleRoles();
    }

    /**
     * Only role type 5 counts; roles 2 to 4 pass isPro but not this.
     */
    public synchronized boolean isSeniorMember() {
        return getUserRoleType() == 5;
    }

    public synchronized boolean isGuest() {
        return isVisitor();
    }

    /**
     * Compares with getLineColorHk, which for a restored instance reads the saved preference.
     */
    public synchronized boolean isSettingsMatch(LoginResponse response) {
        return response.getLanguageHk() == getLanguageHk() && response.getLineColorHk() == getLineColorHk();
    }

    public synchronized void clearLoginInfo() {
        clearToken();
    }

    /**
     * Same effect as clearToken: the token goes, the listener fires, and the other fields stay.
     */
    public synchronized void logout() {
        clearToken();
    }

    public synchronized void clear() {
        clearToken();
    }
}
