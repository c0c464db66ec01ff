/*
 * Wraps the account, login, messaging and user-settings HTTP endpoints of several backend services
 * as RxJava Observables. Each public method of UserLoader may first build a request object from
 * its arguments. It then calls the matching method of the nested UserApiService through the
 * mBaseServices instance inherited from BaseLoader, and returns what the inherited observe makes
 * of that call. UserApiService holds the wire format: HTTP verb, path, query or body binding, and
 * the headers for each endpoint, with Domain-Name set to trade_center, trade_center_inner or
 * quote_info_center. UserLoader keeps no fields of its own; the only outside state it reads is the
 * current user's uuid from SingleManager, in queryCouponInfo.
 */
package com.yx.basic.model.http.api.user;

import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.request.AlipayRequestBody;
import com.yx.basic.model.http.api.user.request.BindPhoneRequestBody;
import com.yx.basic.model.http.api.user.request.CaptchaActivateLoginRequestBody;
import com.yx.basic.model.http.api.user.request.CaptchaLoginRequestBody;
import com.yx.basic.model.http.api.user.request.CaptchaRequestBody;
import com.yx.basic.model.http.api.user.request.CountryAreaRequest;
import com.yx.basic.model.http.api.user.request.FeedbackRequestBody;
import com.yx.basic.model.http.api.user.request.FundBindRequestBody;
import com.yx.basic.model.http.api.user.request.GuestRequestBody;
import com.yx.basic.model.http.api.user.request.LoginRequestBody;
import com.yx.basic.model.http.api.user.request.OneKeyLoginRequestBody;
import com.yx.basic.model.http.api.user.request.OrgUserVerifyBody;
import com.yx.basic.model.http.api.user.request.PhotoToStockRequest;
import com.yx.basic.model.http.api.user.request.QQWxRequestBody;
import com.yx.basic.model.http.api.user.request.QuoteCouponRequestBody;
import com.yx.basic.model.http.api.user.request.QuoteSkipRequestBody;
import com.yx.basic.model.http.api.user.request.RegisterRequestBody;
import com.yx.basic.model.http.api.user.request.ReplaceEmailRequestBody;
import com.yx.basic.model.http.api.user.request.ReplacePhoneRequestBody;
import com.yx.basic.model.http.api.user.request.ResetLoginPwdRequestBody;
import com.yx.basic.model.http.api.user.request.ResetTradePwdRequestBody;
import com.yx.basic.model.http.api.user.request.SaveUsQuoteStatementRequest;
import com.yx.basic.model.http.api.user.request.SelectModuleRequest;
import com.yx.basic.model.http.api.user.request.SetLoginPasswordRequestBody;
import com.yx.basic.model.http.api.user.request.SetTradePwdRequestBody;
import com.yx.basic.model.http.api.user.request.SigntureRequest;
import com.yx.basic.model.http.api.user.request.SinaWeiboRequestBody;
import com.yx.basic.model.http.api.user.request.SwitchTraderStatusRequestBody;
import com.yx.basic.model.http.api.user.request.ThirtyBindPhoneRequest;
import com.yx.basic.model.http.api.user.request.ThirtyLoginActivateRequestBody;
import com.yx.basic.model.http.api.user.request.ThirtyLoginValidPhoneRequest;
import com.yx.basic.model.http.api.user.request.TradeLoginRequest;
import com.yx.basic.model.http.api.user.request.UpdateBaseUserInfoRequestBody;
import com.yx.basic.model.http.api.user.request.UpdateLoginPwdRequestBody;
import com.yx.basic.model.http.api.user.request.UpdateTradePwdRequestBody;
import com.yx.basic.model.http.api.user.request.UserConfigRequest;
import com.yx.basic.model.http.api.user.request.VerifyReplaceRequestBody;
import com.yx.basic.model.http.api.user.response.AlipaySignResponse;
import com.yx.basic.model.http.api.user.response.CaptchaResponse;
import com.yx.basic.model.http.api.user.response.CosTokenResponse;
import com.yx.basic.model.http.api.user.response.CountryAreaResponse;
import com.yx.basic.model.http.api.user.response.CouponAdResponse;
import com.yx.basic.model.http.api.user.response.GuestLoginResponse;
import com.yx.basic.model.http.api.user.response.IPAddressResponse;
import com.yx.basic.model.http.api.user.response.IdentifyTypeResponse;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.yx.basic.model.http.api.user.response.MessageCenterResponse;
import com.yx.basic.model.http.api.user.response.MessageResponse;
import com.yx.basic.model.http.api.user.response.NavigationResponse;
import com.yx.basic.model.http.api.user.response.OpenAccountJobStatusResponse;
import com.yx.basic.model.http.api.user.response.PhotoToStockResponse;
import com.yx.basic.model.http.api.user.response.ProAutoUpgradeResponse;
import com.yx.basic.model.http.api.user.response.QuoteCouponResponse;
import com.yx.basic.model.http.api.user.response.SelectModuleResponse;
import com.yx.basic.model.http.api.user.response.SelectProtocolInfoResponse;
import com.yx.basic.model.http.api.user.response.SpacInfoResp;
import com.yx.basic.model.http.api.user.response.TradeStatusResponse;
import com.yx.basic.model.http.api.user.response.TradeTokenResponse;
import com.yx.basic.model.http.api.user.response.TraderInfoResponse;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.api.user.response.UserUIConfigResponse;
import com.yx.basic.model.http.api.user.response.ValidatePhoneResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

//网络请求api
public class UserLoader extends BaseLoader<UserLoader.UserApiService> {

    /**
     * 登录接口
     *
     * @param requestBody requestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> login(LoginRequestBody requestBody) {
        // The LoginRequestBody is serialized as the JSON body of a POST to the intel-trade login
        // v1 path. loginAggregation sends the same body type to the password-login path instead,
        // so switching between the two changes the endpoint, not the payload type.
        return observe(mBaseServices.login(requestBody));
    }


    /**
     * 绑定手机号
     *
     * @param requestBody BindPhoneRequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> bindPhone(BindPhoneRequestBody requestBody) {
        // Body-based variant: posts BindPhoneRequestBody as JSON to bind-phone v2. The four-string
        // overload below sends the same kind of data as query parameters of a GET to bind-phone
        // v1.
        return observe(mBaseServices.bindPhoneV2(requestBody));
    }

    /**
     * 绑定手机号
     *
     * @param areaCode    区号
     * @param captcha     验证码
     * @param password    密码
     * @param phoneNumber 手机号
     * @return Object
     */
    public Observable<BaseResponse<Object>> bindPhone(String areaCode, String captcha, String password, String phoneNumber) {
        // Each argument becomes a query parameter on a GET to bind-phone v1, so all four values
        // travel in the query string rather than a body. Retrofit drops any query parameter whose
        // value is null; for example, a null captcha leaves only areaCode, password and
        // phoneNumber in the URL.
        return observe(mBaseServices.bindPhoneWithPassword(areaCode, captcha, password, phoneNumber));
    }


    /**
     * 注册接口
     *
     * @param signInRequestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> register(RegisterRequestBody signInRequestBody) {
        // Posts to the intel-trade sign-in v1 path. registerAggregation takes the same
        // RegisterRequestBody but targets the aggregation-server sign-aggregation path, and
        // thirtyPartRegisterAggregation reuses that body type again.
        return observe(mBaseServices.signIn(signInRequestBody));
    }

    /**
     * 注册接口
     *
     * @param signInRequestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> registerAggregation(RegisterRequestBody signInRequestBody) {
        // Same body type as register but routed to /aggregation-server/api/sign-aggregation/v1.
        // The Domain-Name header is still trade_center, so only the path prefix separates the two
        // registration calls.
        return observe(mBaseServices.signAggregation(signInRequestBody));
    }

    /**
     * 第三方注册接口
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> thirtyPartRegisterAggregation(RegisterRequestBody requestBody) {
        // Sends a RegisterRequestBody, not a dedicated type, to third-sign-aggregation v1, so any
        // third-party identifiers have to fit into fields RegisterRequestBody already has.
        return observe(mBaseServices.thirdSignAggregation(requestBody));
    }

    /**
     * 一键登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> oneKeyLoginAggregation(OneKeyLoginRequestBody requestBody) {
        // Forwards OneKeyLoginRequestBody as JSON to one-click-register-aggregation v1 and yields
        // a LoginResponse, like the other aggregation login calls.
        return observe(mBaseServices.oneClickRegisterAggregation(requestBody));
    }

    /**
     * 第三方授权创建游客视角登录
     *
     * @param requestBody RequestBody
     * @return GuestLoginResponse
     */
    public Observable<BaseResponse<GuestLoginResponse>> guestLogin(GuestRequestBody requestBody) {
        // The only call here typed to GuestLoginResponse; it posts the GuestRequestBody to the
        // intel-trade guests v1 path rather than an aggregation-server path.
        return observe(mBaseServices.createGuest(requestBody));
    }

    /**
     * qq&微信登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> wxAuthorizeAggregation(QQWxRequestBody requestBody) {
        // Goes through wechatLoginAggregation, which posts the QQWxRequestBody as JSON to
        // /aggregation-server/api/wechat-login-aggregation/v1.
        return observe(mBaseServices.wechatLoginAggregation(requestBody));
    }

    /**
     * 港澳微信登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> hkWxAuthorizeAggregation(QQWxRequestBody requestBody) {
        // Calls qqWxLoginAggregation, whose annotations declare the same POST path, headers and
        // body type as wechatLoginAggregation. For the same body, this request and the one from
        // wxAuthorizeAggregation are therefore identical on the wire; any difference has to come
        // from how the caller fills QQWxRequestBody.
        return observe(mBaseServices.qqWxLoginAggregation(requestBody));
    }
    /**
     * 新浪  登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> sinaWeiboAuthorizeAggregation(SinaWeiboRequestBody requestBody) {
        // Posts SinaWeiboRequestBody as JSON to weibo-login-aggregation v1 and returns the common
        // LoginResponse shape shared by the other login calls.
        return observe(mBaseServices.weiboLoginAggregation(requestBody));
    }

    /**
     * 三方登录 校验绑定手机号
     *
     * @param requestBody RequestBody
     * @return ValidatePhoneResponse
     */
    public Observable<BaseResponse<ValidatePhoneResponse>> thirtyLoginValidatePhone(ThirtyLoginValidPhoneRequest requestBody) {
        // Returns a ValidatePhoneResponse rather than a login result. The type matches
        // validatePhone's result, but this check is sent as a JSON POST body to
        // login/bind/mobile/valid v1 instead of as two query parameters.
        return observe(mBaseServices.validateLoginBindMobile(requestBody));
    }

    /**
     * 三方登录 一键绑定
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> thirtyBindPhoneAggregation(ThirtyBindPhoneRequest requestBody) {
        // Posts ThirtyBindPhoneRequest to three-login-tel-aggregation v1; unlike the validation
        // call above, its result is a full LoginResponse.
        return observe(mBaseServices.threeLoginTelAggregation(requestBody));
    }

    /**
     * 三方登录 手机号 验证码
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> thirtyLoginActivateAggregation(ThirtyLoginActivateRequestBody requestBody) {
        // Posts ThirtyLoginActivateRequestBody as JSON to three-login-guest-activate-aggregation
        // v1 and returns a LoginResponse.
        return observe(mBaseServices.threeLoginGuestActivateAggregation(requestBody));
    }

    /**
     * 刷新 令牌
     *
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> refreshToken() {
        // refreshUserToken is a POST with no parameters, and Retrofit sends an empty body for it.
        // Nothing from the caller is sent: the request carries only the declared headers and
        // whatever the shared client adds.
        return observe(mBaseServices.refreshUserToken());
    }


    /**
     * 账号登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> loginAggregation(LoginRequestBody requestBody) {
        // Targets passwordLoginAggregation, whose path "intel-trade/api/user/password/login/v1"
        // has no leading slash. Retrofit resolves such a path relative to the base URL's path,
        // whereas the slash-prefixed paths used elsewhere replace that path. The two forms give
        // different URLs as soon as the base URL carries a path segment.
        return observe(mBaseServices.passwordLoginAggregation(requestBody));
    }

    /**
     * 验证码登录
     *
     * @param requestBody CaptchaLoginRequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> captchaRegisterLoginAggregation(CaptchaLoginRequestBody requestBody) {
        // Despite the Aggregation suffix, this calls captchaLogin at
        // /intel-trade/api/user/captcha/login/v1, not an aggregation-server path.
        return observe(mBaseServices.captchaLogin(requestBody));
    }


    /**
     * 手机号验证码登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> phoneCaptchaLogin(CaptchaLoginRequestBody requestBody) {
        // Same CaptchaLoginRequestBody as the other captcha logins, posted to phone-captcha-login
        // v1.
        return observe(mBaseServices.phoneCaptchaLogin(requestBody));
    }

    /**
     * 手机号验证码登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> phoneCaptchaRegisterLogin(CaptchaLoginRequestBody requestBody) {
        // Posts to phone-captcha-register-login v1, a separate path from phoneCaptchaLogin
        // although the body type is the same.
        return observe(mBaseServices.phoneCaptchaRegisterLogin(requestBody));
    }

    /**
     * 手机号验证码登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> phoneCaptchaLoginAggregation(CaptchaLoginRequestBody requestBody) {
        // Routed through phoneCaptchaLoginAggregationCall to
        // /aggregation-server/api/captcha-login-aggregation/v1. This method and the three before
        // it all take CaptchaLoginRequestBody and differ only in the endpoint they pick.
        return observe(mBaseServices.phoneCaptchaLoginAggregationCall(requestBody));
    }

    /**
     * 手机号激活登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> phoneCaptchaActivateLogin(CaptchaActivateLoginRequestBody requestBody) {
        // Posts CaptchaActivateLoginRequestBody to intel-trade phone-captcha-activate-login v1.
        // phoneCaptchaActivateLoginAggregation sends the same type to an aggregation-server path.
        return observe(mBaseServices.phoneCaptchaActivateLogin(requestBody));
    }

    /**
     * 手机号验证码激活登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> phoneCaptchaActivateLoginAggregation(CaptchaActivateLoginRequestBody requestBody) {
        // Aggregation-server counterpart of phoneCaptchaActivateLogin, posting the same body type
        // to captcha-activate-login-aggregation v1.
        return observe(mBaseServices.captchaActivateLoginAggregation(requestBody));
    }


    /**
     * 机构邮箱验证
     *
     * @param loginEmail loginEmail
     * @return Object
     */
    public Observable<BaseResponse<Object>> orgEmailVerify(String loginEmail) {
        // The JSON body is built by hand because orgEmailVerifyLogin accepts a raw okhttp
        // RequestBody, which Retrofit forwards unchanged instead of passing it through a
        // converter.
        Map<String, Object> mParams = new HashMap<>();
        // loginEmail is the only key sent. Gson with its default settings skips null map values,
        // so a null email serializes as {} rather than {"loginEmail":null}.
        mParams.put("loginEmail", loginEmail);
        // The media type comes from CONTENT_TYPE_JSON_VALUE, inherited from BaseLoader. For a
        // loginEmail of "x", the body text is {"loginEmail":"x"}.
        RequestBody requestBody = RequestBody.create(MediaType.parse(CONTENT_TYPE_JSON_VALUE), new Gson().toJson(mParams));
        // Posts the prebuilt body to org-email-verify-login v1; the declared Content-Type header
        // sits alongside the media type already set on the body.
        return observe(mBaseServices.orgEmailVerifyLogin(requestBody));
    }

    /**
     *  机构邮箱绑定
     *
     * @param requestBody RequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> orgUserBindEmail(BindPhoneRequestBody requestBody) {
        // Reuses BindPhoneRequestBody for an email binding, posting it to bind-user-email v1. The
        // same body type serves bindPhone and orgUserBindPhone.
        return observe(mBaseServices.bindUserEmail(requestBody));
    }

    /**
     *  机构手机绑定
     *
     * @param requestBody RequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> orgUserBindPhone(BindPhoneRequestBody requestBody) {
        // Same body type as orgUserBindEmail, sent to bind-user-phone v1 rather than the
        // intel-trade bind-phone paths that bindPhone uses.
        return observe(mBaseServices.bindUserPhone(requestBody));
    }

    /**
     * 机构信息验证
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> orgUserVerify(OrgUserVerifyBody requestBody) {
        // Posts OrgUserVerifyBody to org-user-verify-login v1 and, unlike orgEmailVerify, expects
        // a LoginResponse back.
        return observe(mBaseServices.orgUserVerifyLogin(requestBody));
    }

    /**
     * 机构邮箱激活登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> orgEmailActivateLogin(CaptchaLoginRequestBody requestBody) {
        // Sends a CaptchaLoginRequestBody, not the activate-specific
        // CaptchaActivateLoginRequestBody, to org-user-login-activate-aggregation v1.
        return observe(mBaseServices.orgLoginActivateAggregation(requestBody));
    }

    /**
     * 机构手机号验证码登录
     *
     * @param requestBody RequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> orgCaptchaLogin(CaptchaLoginRequestBody requestBody) {
        // Posts the shared CaptchaLoginRequestBody to org-user-phone-captcha-login-aggregation v1.
        return observe(mBaseServices.orgPhoneCaptchaLoginAggregation(requestBody));
    }

    /**
     * Institutional email-and-password login: the LoginRequestBody is posted as JSON to
     * org-user-email-password-login-aggregation v1, and a LoginResponse comes back.
     */
    public Observable<BaseResponse<LoginResponse>> orgEmailLogin(LoginRequestBody requestBody) {
        return observe(mBaseServices.orgEmailPasswordLoginAggregation(requestBody));
    }

    /**
     * Institutional phone-and-password login sharing LoginRequestBody with orgEmailLogin; only the
     * endpoint, org-user-phone-password-login-aggregation v1, differs.
     */
    public Observable<BaseResponse<LoginResponse>> orgPhonePwdLogin(LoginRequestBody requestBody) {
        return observe(mBaseServices.orgPhonePasswordLoginAggregation(requestBody));
    }

    /**
     * Institutional device login. The wrapper keeps the service method's name and posts the
     * CaptchaLoginRequestBody to org-user-device-captcha-login-aggregation v1.
     */
    public Observable<BaseResponse<LoginResponse>> orgDeviceCaptchaLoginAggregation(CaptchaLoginRequestBody requestBody) {
        return observe(mBaseServices.orgDeviceCaptchaLoginAggregation(requestBody));
    }

    /**
     * 登出
     *
     * @return Object
     */
    public Observable<BaseResponse<Object>> logout() {
        // Issued as a GET with no parameters on user/logout v1. tradeLogout uses its own
        // user/trade-logout path, so ending one session does not go through the other's endpoint.
        return observe(mBaseServices.logout());
    }

    /**
     * 注销
     *
     * @return Object
     */
    public Observable<BaseResponse<Object>> unRegister() {
        // cancelAccount is a POST without a body, so Retrofit sends an empty body and no argument
        // from the caller reaches the server.
        return observe(mBaseServices.cancelAccount());
    }

    /**
     * 获取token相关信息
     *
     * @param password 密码
     * @return TradeTokenResponse
     */
    public Observable<BaseResponse<TradeTokenResponse>> getTradeToken(String password) {
        // The password is bound as the password query parameter of a GET to
        // get-trade-password-token v1. tradeLogin, by contrast, wraps its password in a JSON body.
        return observe(mBaseServices.getTradePasswordToken(password));
    }

    /**
     * 交易登录
     *
     * @param tradePwd 交易密码
     * @return Object
     */
    public Observable<BaseResponse<Object>> tradeLogin(String tradePwd) {
        // Wraps the single password in TradeLoginRequest so it is serialized into a JSON body
        // instead of the URL.
        TradeLoginRequest requestBody = new TradeLoginRequest(tradePwd);
        // Posts to /intel-trade/api/account/trade-login/v1, under the account segment rather than
        // user like most paths here.
        return observe(mBaseServices.tradeLoginCall(requestBody));
    }

    /**
     * 交易登出
     *
     * @return Object
     */
    public Observable<BaseResponse<Object>> tradeLogout() {
        // GET with no parameters to trade-logout v1, the counterpart of tradeLogin.
        return observe(mBaseServices.tradeLogout());
    }

    /**
     * 添加扩展状态
     *
     * @param type 类型
     * @return Object
     */
    public Observable<BaseResponse<Object>> addExtendStatus(String type) {
        // type fills the {type} path segment; for example, "abc" gives
        // /intel-trade/api/user/add-extend-status/v1/abc. Retrofit percent-encodes the value and
        // throws IllegalArgumentException for a null when it builds the request. The POST itself
        // carries an empty body.
        return observe(mBaseServices.addExtendStatus(type));
    }

    /**
     * 获取消息
     *
     * @param count             返回条数
     * @param timestamp         时间戳
     * @param optBeforeOrAfter  做时间戳之前条数还是之后的
     * @return MessageResponse
     */
    public Observable<BaseResponse<MessageResponse>> getMessageList(int count, long timestamp, boolean optBeforeOrAfter) {
        // The boolean maps to the opt query value: true sends opt=before and false sends
        // opt=after. For example, getMessageList(20, 5000L, true) yields
        // count=20&time=5000&opt=before on message-center v1 getmsg, through trade_center_inner.
        return observe(mBaseServices.getMessages(count, timestamp, optBeforeOrAfter ? "before" : "after"));
    }

    /**
     * 获取消息中心最新消息
     *
     * @return MessageCenterResponse
     */
    public Observable<BaseResponse<MessageCenterResponse>> getMessageLatestList() {
        // Uses the v2 getmsg path with no parameters, whereas getMessageList uses v1 with count,
        // time and opt.
        return observe(mBaseServices.getMessageCenterLatest());
    }

    /**
     * 阅读消息
     *
     * @param msgId 消息ID
     * @return Object
     */
    public Observable<BaseResponse<Object>> markMessage(long msgId) {
        // closeMsg is a PUT whose only input is the lower-case msgid query parameter; Retrofit
        // still sends an empty body because a PUT requires one.
        return observe(mBaseServices.closeMsg(msgId));
    }

    /**
     * 阅读弹框消息
     *
     * @param msgId 消息ID
     * @return Object
     */
    public Observable<BaseResponse<Object>> readPopMessage(long msgId) {
        // readPopMsg uses a GET on message-server with a camel-case msgId, a different service and
        // parameter spelling from markMessage's.
        return observe(mBaseServices.readPopMsg(msgId));
    }

    /**
     * 获取用户信息
     *
     * @return UserInfoResponse
     */
    public Observable<BaseResponse<UserInfoResponse>> getUserInfoAggregation() {
        // Always sends activateToken=false to get-current-user v1. getUserInfo reaches the same
        // path with no activateToken parameter at all.
        return observe(mBaseServices.getCurrentUserByToken(false));
    }

    /**
     * 获取用户信息
     *
     * @param updateUserFlag 是否需要刷新/更新登陆token信息
     * @return UserInfoResponse
     */
    public Observable<BaseResponse<UserInfoResponse>> getUserInfoAggregation(boolean updateUserFlag) {
        // The flag becomes the activateToken query value, so true sends activateToken=true and
        // false sends activateToken=false.
        return observe(mBaseServices.getCurrentUserByToken(updateUserFlag));
    }

    /**
     * 获取用户信息
     *
     * @return UserInfoResponse
     */
    public Observable<BaseResponse<UserInfoResponse>> getUserInfo() {
        // Same get-current-user v1 path as getUserInfoAggregation, but the service method has no
        // activateToken parameter, so none is sent.
        return observe(mBaseServices.getCurrentUser());
    }

    /**
     * 获取交易状态
     *
     * @return TradeStatusResponse
     */
    public Observable<BaseResponse<TradeStatusResponse>> getTradeStatus() {
        // GET with no parameters to get-trade-status v1, declared with the form-urlencoded
        // Content-Type even though no body is sent.
        return observe(mBaseServices.getTradeStatus());
    }

    /**
     * 获取开户状态信息
     *
     * @return OpenAccountJobStatusResponse
     */
    public Observable<BaseResponse<OpenAccountJobStatusResponse>> getOpenAccountJobStatus() {
        // The only call to user-account-server's get-open-account-job-status v1; it takes no
        // input.
        return observe(mBaseServices.getOpenAccountJobStatus());
    }

    /**
     * 获取通知消息-带跳转url的消息,指定pageurl
     *
     * @param pageUrl 页面url
     * @return MessageResponse
     */
    public Observable<BaseResponse<MessageResponse>> getNoteMessage(String pageUrl) {
        // Builds a bare JSON key-value fragment without surrounding braces. A pageUrl of "home"
        // gives "showPageUrl":"home", and a null pageUrl becomes the text null through string
        // concatenation.
        String params = "\"showPageUrl\":\"" + pageUrl + "\"";
        // The fragment goes out as the url query parameter, so Retrofit URL-encodes its quotes and
        // colon; it is not sent as a body.
        return observe(mBaseServices.getNoteMsg(params));
    }

    /**
     * 获取弹框信息
     *
     * @param showPage 展示页面
     * @return MessageResponse
     */
    public Observable<BaseResponse<MessageResponse>> getPopMessage(int showPage) {
        // showPage is sent as show_page to news-configserver get-pop-msg, one of the calls routed
        // through the quote_info_center Domain-Name.
        return observe(mBaseServices.getPopMsg(showPage));
    }

    /**
     * 获取cos token
     *
     * @return CosTokenResponse
     */
    @Deprecated
    public Observable<BaseResponse<CosTokenResponse>> getCosToken() {
        // Deprecated. Posts with an empty body to feedback-tokens v1 and returns CosTokenResponse.
        return observe(mBaseServices.getFeedbackTokens());
    }

    /**
     * 意见反馈
     *
     * @param requestBody FeedbackRequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> feedback(FeedbackRequestBody requestBody) {
        // Posts FeedbackRequestBody to /intel-trade/api/config/add-feedback/v1, which sits under a
        // config segment rather than user.
        return observe(mBaseServices.addFeedback(requestBody));
    }


    /**
     * 获取未使用的行情券
     *
     * @param requestPage requestPage
     * @return QuoteCouponResponse
     */
    public Observable<BaseResponse<QuoteCouponResponse>> getUnusedQuoteCoupon(int requestPage) {
        // Wraps the page number in a new QuoteCouponRequestBody and posts it as JSON to
        // product-server unused-quotation-coupon-list v1.
        return observe(mBaseServices.getUnusedQuotationCouponList(new QuoteCouponRequestBody(requestPage)));
    }

    /**
     * 查询用户国家区号
     *
     * @param countryAreaRequest request
     * @return CountryAreaResponse
     */
    public Observable<BaseResponse<CountryAreaResponse>> getCountryArea(CountryAreaRequest countryAreaRequest) {
        // Posts CountryAreaRequest to config-manager get-country-area v1 through the
        // trade_center_inner Domain-Name.
        return observe(mBaseServices.getCountryArea(countryAreaRequest));
    }

    /**
     * 查询用户国家区域
     *
     * @return IPAddressResponse
     */
    public Observable<BaseResponse<IPAddressResponse>> checkIpAddress() {
        // Always passes the literal "0" as the device query parameter of product-server
        // get-user-quotation-info-new v2, so the caller cannot choose another value. The result is
        // read as IPAddressResponse.
        return observe(mBaseServices.getUserQuotationInfo("0"));
    }

    /**
     * 签名
     *
     * @param request SigntureRequest
     * @return Object
     */
    public Observable<BaseResponse<Object>> postSignture(SigntureRequest request) {
        // Posts SigntureRequest to new-stock-risk-autograph v1. updateGreyRiskStatus signs a
        // different risk item and sends no body at all.
        return observe(mBaseServices.newStockRiskAutograph(request));
    }

    /**
     * 验证证件号码
     *
     * @param identifyId id
     * @return Object
     */
    public Observable<BaseResponse<Object>> verifyIdentifyId(String identifyId) {
        // identifyId goes out as a query parameter of a GET to verify-identify-id v1; Retrofit
        // drops the parameter if the id is null.
        return observe(mBaseServices.verifyIdentifyId(identifyId));
    }

    /**
     * 验证机构注册号
     *
     * @param registNumber 注册号
     * @return Object
     */
    public Observable<BaseResponse<Object>> verifyOrgRegisterNumber(String registNumber) {
        // The value goes out as the registNumber query parameter of a GET to
        // verify-org-regist-number v1.
        return observe(mBaseServices.verifyOrgRegistNumber(registNumber));
    }

    /**
     * 获取身份类型
     *
     * @return IdentifyTypeResponse
     */
    public Observable<BaseResponse<IdentifyTypeResponse>> getIdentifyType() {
        // GET with no input to get-customer-identify-type v1.
        return observe(mBaseServices.getCustomerIdentifyType());
    }


    /**
     * 修改邮箱
     *
     * @param first  ReplaceEmailRequestBody 第一个参数
     * @param second ReplaceEmailRequestBody 第二个参数
     * @param third  ReplaceEmailRequestBody 第三个参数
     * @return Object
     */
    public Observable<BaseResponse<Object>> replaceEmail(String first, String second, String third) {
        // The three strings go to the ReplaceEmailRequestBody constructor in the order received,
        // and the body is sent by PUT to replace-email v2. Swapping the arguments changes which
        // field each value fills.
        return observe(mBaseServices.replaceEmailV2(new ReplaceEmailRequestBody(first, second, third)));
    }

    /**
     * 修改邮箱
     *
     * @param email    email
     * @param password password
     * @return Object
     */
    @Deprecated
    public Observable<BaseResponse<Object>> replaceEmail(String email, String password) {
        // Deprecated v1 form: email and password ride as query parameters on a PUT to
        // replace-email v1, with an empty body.
        return observe(mBaseServices.replaceEmailV1(email, password));
    }

    /**
     * 邮箱验证码校验
     *
     * @param captcha 验证码
     * @param type    类型
     * @return CaptchaResponse
     */
    public Observable<BaseResponse<CaptchaResponse>> checkEmailCaptcha(String captcha, int type) {
        // Sends captcha and type as query parameters of a GET to check-email-captcha v1;
        // verifyCaptcha is the phone counterpart.
        return observe(mBaseServices.checkEmailCaptcha(captcha, type));
    }

    /**
     * 验证码 和 手机号
     *
     * @param phoneAreCode 区号
     * @param captcha      验证码
     * @param phoneNumber  手机号
     * @param type         类型
     * @return CaptchaResponse
     */
    public Observable<BaseResponse<CaptchaResponse>> verifyCaptchaWithPhone(String phoneAreCode, String captcha, String phoneNumber, int type) {
        // Area code, captcha, phone number and type each become a query parameter of a GET to
        // check-captcha-with-phone v1, and phoneAreCode is sent under the query name areaCode.
        return observe(mBaseServices.checkCaptchaWithPhone(phoneAreCode, captcha, phoneNumber, type));
    }

    /**
     * 验证码校验
     *
     * @param captcha 验证码
     * @param type    类型
     * @return CaptchaResponse
     */
    public Observable<BaseResponse<CaptchaResponse>> verifyCaptcha(String captcha, int type) {
        // Goes to check-phone-captcha v1 with only captcha and type, unlike
        // verifyCaptchaWithPhone, which also sends the phone.
        return observe(mBaseServices.checkPhoneCaptcha(captcha, type));
    }

    /**
     * 发送短信验证码
     *
     * @param requestBody CaptchaRequestBody
     * @return CaptchaResponse
     */
    public Observable<BaseResponse<CaptchaResponse>> getCaptcha(CaptchaRequestBody requestBody) {
        // Posts CaptchaRequestBody to send-phone-captcha v1. getEmailCaptcha sends the same body
        // type to the email path.
        return observe(mBaseServices.sendPhoneCaptcha(requestBody));
    }

    /**
     * 带token发送短信验证码
     *
     * @param type 类型
     * @return CaptchaResponse
     */
    public Observable<BaseResponse<CaptchaResponse>> getCaptchaWithToken(int type) {
        // Only the type is sent, as a query parameter of a GET to token-send-phone-captcha v1; no
        // phone number is passed.
        return observe(mBaseServices.tokenSendPhoneCaptcha(type));
    }

    /**
     * 发送邮箱验证码
     *
     * @param requestBody CaptchaRequestBody
     * @return CaptchaResponse
     */
    public Observable<BaseResponse<CaptchaResponse>> getEmailCaptcha(CaptchaRequestBody requestBody) {
        // Same CaptchaRequestBody as getCaptcha, posted to send-email-captcha v1.
        return observe(mBaseServices.sendEmailCaptcha(requestBody));
    }

    /**
     * 重置登录密码
     *
     * @param requestBody requestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> resetLoginPwd(ResetLoginPwdRequestBody requestBody) {
        // POST of ResetLoginPwdRequestBody to reset-login-password v1.
        return observe(mBaseServices.resetLoginPassword(requestBody));
    }

    /**
     * 重置机构登录密码
     *
     * @param requestBody requestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> resetOrgLoginPwd(ResetLoginPwdRequestBody requestBody) {
        // Same body type as resetLoginPwd, but posted to org-user-reset-login-password v1.
        return observe(mBaseServices.resetOrgLoginPassword(requestBody));
    }

    /**
     * 重置交易密码
     *
     * @param requestBody ResetTradePwdRequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> resetTradePwd(ResetTradePwdRequestBody requestBody) {
        // Uses a PUT, not a POST, to reset-trade-password v1.
        return observe(mBaseServices.resetTradePassword(requestBody));
    }

    /**
     * 修改交易密码
     *
     * @param requestBody UpdateTradePwdRequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> updateTradePwd(UpdateTradePwdRequestBody requestBody) {
        // PUT to update-trade-password v1 with the UpdateTradePwdRequestBody as JSON.
        return observe(mBaseServices.updateTradePassword(requestBody));
    }

    /**
     * 校验交易密码
     *
     * @param password password
     * @return Object
     */
    public Observable<BaseResponse<Object>> checkTradePwd(String password) {
        // The password becomes the password query parameter of a GET to check-trade-password v1.
        return observe(mBaseServices.checkTradePassword(password));
    }

    /**
     * 设置交易密码
     *
     * @param requestBody requestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> setTradePwd(SetTradePwdRequestBody requestBody) {
        // POST to set-trade-password v1, whereas updateTradePwd and resetTradePwd use PUT on their
        // own paths.
        return observe(mBaseServices.setTradePassword(requestBody));
    }

    /**
     * 更新登录密码
     *
     * @param requestBody UpdateLoginPwdRequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> updateLoginPwd(UpdateLoginPwdRequestBody requestBody) {
        // PUT of UpdateLoginPwdRequestBody to update-login-password v1.
        return observe(mBaseServices.updateLoginPassword(requestBody));
    }

    /**
     * 设置登录密码
     *
     * @param requestBody SetLoginPasswordRequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> setLoginPassword(SetLoginPasswordRequestBody requestBody) {
        // POST of SetLoginPasswordRequestBody to set-login-password v1.
        return observe(mBaseServices.setLoginPassword(requestBody));
    }

    /**
     * 验证原绑定信息
     *
     * @param requestBody VerifyReplaceRequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> verifyReplacePhone(VerifyReplaceRequestBody requestBody) {
        // PUT of VerifyReplaceRequestBody to verify-replace-phone v1; replacePhone uses the
        // sibling replace-phone path.
        return observe(mBaseServices.verifyReplacePhone(requestBody));
    }

    /**
     * 替换原有手机号码
     *
     * @param requestBody ReplacePhoneRequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> replacePhone(ReplacePhoneRequestBody requestBody) {
        // PUT of ReplacePhoneRequestBody to replace-phone v1.
        return observe(mBaseServices.replacePhone(requestBody));
    }

    /**
     * 校验手机号
     *
     * @param areaCode    区号
     * @param phoneNumber 手机号
     * @return ValidatePhoneResponse
     */
    public Observable<BaseResponse<ValidatePhoneResponse>> validatePhone(String areaCode, String phoneNumber) {
        // Both values are query parameters of a GET to check-phone v1, and Retrofit omits either
        // one if it is null.
        return observe(mBaseServices.checkPhone(areaCode, phoneNumber));
    }

    /**
     * 用户绑定资金账号
     *
     * @param mobile      mobile
     * @param fundAccount fundAccount
     * @return Object
     */
    public Observable<BaseResponse<Object>> bindFundAccount(String mobile, String fundAccount) {
        // The arguments go to FundBindRequestBody in mobile, fundAccount order.
        FundBindRequestBody requestBody = new FundBindRequestBody(mobile, fundAccount);
        // Posted to /intel-trade/api/account/account-bind/v1, under the account segment like
        // tradeLoginCall.
        return observe(mBaseServices.accountBind(requestBody));
    }

    /**
     * 用户配置
     *
     * @param requestBody requestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> modifyUserConfig(UserConfigRequest requestBody) {
        // POST of UserConfigRequest to modify-user-config v1.
        return observe(mBaseServices.modifyUserConfig(requestBody));
    }

    /**
     * 美股行情二次确认
     *
     * @param requestBody SaveUsQuoteStatementRequest
     * @return Object
     */
    public Observable<BaseResponse<Object>> saveUsQuoteStatement(SaveUsQuoteStatementRequest requestBody) {
        // Posts to save-cust-us-stock-market-statement v1. updateQuoteAuthJump posts a different
        // body type to this same path.
        return observe(mBaseServices.saveUsQuoteStatement(requestBody));
    }

    /**
     * 行情授权跳过
     *
     * @param skip 是否跳过
     * @return Object
     */
    public Observable<BaseResponse<Object>> updateQuoteAuthJump(boolean skip) {
        // The body is built here rather than taken from the caller, so only the skip flag is set
        // and any other QuoteSkipRequestBody fields keep their defaults.
        QuoteSkipRequestBody requestBody = new QuoteSkipRequestBody();
        requestBody.setSkip(skip);
        // saveQuoteSkipStatement declares the same path and headers as saveUsQuoteStatement, so
        // the two requests differ only in the JSON their body types produce.
        return observe(mBaseServices.saveQuoteSkipStatement(requestBody));
    }

    /**
     * 获取用户UI 配置
     *
     * @param dataVersion String
     * @return UserUIConfigResponse
     */
    public Observable<BaseResponse<UserUIConfigResponse>> getUserUIConfig(String dataVersion) {
        // dataVersion goes out as a query parameter on a GET, even though the declared
        // Content-Type is JSON.
        return observe(mBaseServices.getUserUiConfig(dataVersion));
    }


    /**
     * 获取菜单栏配置
     *
     * @param version int
     * @return NavigationResponse
     */
    public Observable<BaseResponse<NavigationResponse>> getNavigationConfig(int version) {
        // version is sent as the version query parameter of config-manager select-navigation-list
        // v1 through trade_center_inner.
        return observe(mBaseServices.selectNavigationList(version));
    }

    /**
     * 查询协议信息
     *
     * @param serviceCode serviceCode
     * @return SelectProtocolInfoResponse
     */
    public Observable<BaseResponse<SelectProtocolInfoResponse>> selectProtocolInfo(String serviceCode) {
        // serviceCode is sent as a query parameter of a POST, and the POST itself carries an empty
        // body.
        return observe(mBaseServices.selectProtocolInfo(serviceCode));
    }

    /**
     * 查询模块列表配置
     *
     * @param requestBody SelectModuleRequest
     * @return SelectModuleResponse
     */
    public Observable<BaseResponse<SelectModuleResponse>> getSelectModuleListConfig(SelectModuleRequest requestBody) {
        // Targets selectModuleList, whose path "config-manager/api/select-module-list/v1" has no
        // leading slash and so resolves relative to the base URL's path.
        return observe(mBaseServices.selectModuleList(requestBody));
    }


    /**
     * 获取支付宝的授权签名信息
     *
     * @return AlipaySignResponse
     */
    public Observable<BaseResponse<AlipaySignResponse>> getAlipaySign() {
        // GET with no input to get-alipay-auth-sign v1. Its AlipaySignResponse is separate from
        // the login call below.
        return observe(mBaseServices.getAlipayAuthSign());
    }

    /**
     * 支付宝登录
     *
     * @param requestBody AlipayRequestBody
     * @return LoginResponse
     */
    public Observable<BaseResponse<LoginResponse>> alipayAuthorizeAggregation(AlipayRequestBody requestBody) {
        // Posts AlipayRequestBody to alipay-login-aggregation v1 and returns LoginResponse.
        return observe(mBaseServices.alipayLoginAggregation(requestBody));
    }

    /**
     * 从图片获取相关的股票代码
     *
     * @param file             image file
     * @param extraRequestBody PhotoToStockRequest
     * @return PhotoToStockResponse
     */
    public Observable<BaseResponse<PhotoToStockResponse>> getStockFromPhoto(File file,
                                                                     PhotoToStockRequest extraRequestBody) {
        // Wraps the file without reading it; OkHttp reads the bytes when the request body is
        // written.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), file);
        // Adds the form field named file, using the file's own name as the filename in the part
        // header.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        // file_type is copied from extraRequestBody as a plain form field, and it is the only
        // field of PhotoToStockRequest that is used. A null extraRequestBody throws
        // NullPointerException here.
        MultipartBody.Part fileTypePart = MultipartBody.Part.createFormData("file_type", extraRequestBody.file_type);
        // The interface method carries @Multipart and no Content-Type header, which lets Retrofit
        // set multipart/form-data with its boundary. The call goes through quote_info_center.
        return observe(mBaseServices.translatePhotoToStock(filePart, fileTypePart));
    }

    /**
     * 提交隐藏风险签名
     *
     * @return Object
     */
    public Observable<BaseResponse<Object>> updateGreyRiskStatus() {
        // POST with an empty body to hidden-risk-autograph v1.
        return observe(mBaseServices.signHiddenRiskAutograph());
    }


    /**
     * 更新衍生品状态
     *
     * @return Object
     */
    public Observable<BaseResponse<Object>> updateDerivativesStatus() {
        // POST with an empty body to user-account-server update-cust-derivatives-status v1.
        return observe(mBaseServices.updateCustDerivativesStatus());
    }

    /**
     * 切换交易身份
     *
     * @param requestBody SwitchTraderStatusRequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> switchUserOrgTraderInfo(SwitchTraderStatusRequestBody requestBody) {
        // POST of SwitchTraderStatusRequestBody to switch-user-org-trader-info v1.
        return observe(mBaseServices.switchUserOrgTraderInfo(requestBody));
    }

    /**
     * 获取用户机构交易员信息
     *
     * @return TraderInfoResponse
     */
    public Observable<BaseResponse<TraderInfoResponse>> getUserOrgTraderInfo() {
        // A read call, yet sent as a POST with an empty body to get-user-org-trader-info v1.
        return observe(mBaseServices.getUserOrgTraderInfo());
    }

    /**
     * Fetches the customer's SPAC info through a GET with no parameters to user-account-server
     * get-customer-spac-info v1, typed as SpacInfoResp.
     */
    public Observable<BaseResponse<SpacInfoResp>> getUserSpacInfo() {
        return observe(mBaseServices.getCustomerSpacInfo());
    }

    /**
     * 更新用户基础信息
     *
     * @param requestBody UpdateBaseUserInfoRequestBody
     * @return Object
     */
    public Observable<BaseResponse<Object>> updateBaseUserInfo(UpdateBaseUserInfoRequestBody requestBody) {
        // PUT of UpdateBaseUserInfoRequestBody to update-base-user-info v1.
        return observe(mBaseServices.updateBaseUserInfoCall(requestBody));
    }


    /**
     * Fetches pro auto-upgrade popup info through a GET with no parameters to product-server
     * query-pro-auto-upgrade-popup-info v1.
     */
    public Observable<BaseResponse<ProAutoUpgradeResponse>> queryProAutoUpgradePopup() {
        return observe(mBaseServices.queryProAutoUpgradePopupInfo());
    }


    /**
     * Queries coupon info for the HK market and the user currently held by SingleManager.
     */
    public Observable<BaseResponse<CouponAdResponse>> queryCouponInfo() {
        // The uuid is read from SingleManager when this method runs, not when the Observable is
        // subscribed. An Observable built before an account switch therefore still carries the
        // earlier uuid.
        long userId = SingleManager.getUserInfo().getUuid();
        // The market is fixed to "HK". The uuid goes in as a query parameter of news-configserver
        // pro-kupon-release through quote_info_center.
        return observe(mBaseServices.queryProKupon("HK", userId));
    }


    interface UserApiService {


        /**
         * 登录接口
         *
         * @param requestBody RequestBody
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/login/v1")
        Observable<BaseResponse<LoginResponse>> login(@retrofit2.http.Body LoginRequestBody requestBody);


        /**
         * 绑定手机号
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/bind-phone/v1")
        Observable<BaseResponse<Object>> bindPhoneWithPassword(@Query("areaCode") String areaCode, @Query("captcha") String captcha, @Query("password") String password, @Query("phoneNumber") String phoneNumber);


        /**
         * 绑定手机号
         *
         * @param requestBody BindPhoneRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/bind-phone/v2")
        Observable<BaseResponse<Object>> bindPhoneV2(@retrofit2.http.Body BindPhoneRequestBody requestBody);


        /**
         * 注册登录
         *
         * @param requestBody RequestBody
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/sign-in/v1")
        Observable<BaseResponse<LoginResponse>> signIn(@retrofit2.http.Body RegisterRequestBody requestBody);


        /**
         * 注册登录
         *
         * @param requestBody RequestBody
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/sign-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> signAggregation(@retrofit2.http.Body RegisterRequestBody requestBody);


        /**
         * 第三方注册登录
         *
         * @param requestBody RequestBody
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/third-sign-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> thirdSignAggregation(@retrofit2.http.Body RegisterRequestBody requestBody);

        /**
         * 一键登录
         *
         * @param oneKeyLoginRequestBody RequestBody
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/one-click-register-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> oneClickRegisterAggregation(@retrofit2.http.Body OneKeyLoginRequestBody oneKeyLoginRequestBody);

        /**
         * 第三方创建游客视角登录
         *
         * @param activateRequestBody R
         * @return GuestLoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/guests/v1")
        Observable<BaseResponse<GuestLoginResponse>> createGuest(@retrofit2.http.Body GuestRequestBody activateRequestBody);

        /**
         * qq&微信的登录
         *
         * @param requestBody R
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/wechat-login-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> wechatLoginAggregation(@retrofit2.http.Body QQWxRequestBody requestBody);

        /**
         * 港澳微信登录
         *
         * @param requestBody R
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/wechat-login-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> qqWxLoginAggregation(@retrofit2.http.Body QQWxRequestBody requestBody);

        /**
         * 新浪登录
         *
         * @param requestBody R
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/weibo-login-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> weiboLoginAggregation(@retrofit2.http.Body SinaWeiboRequestBody requestBody);

        /**
         * 三方登录 校验绑定手机号
         *
         * @param requestBody ThirtyLoginValidPhoneRequest
         * @return ValidatePhoneResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/login/bind/mobile/valid/v1")
        Observable<BaseResponse<ValidatePhoneResponse>> validateLoginBindMobile(@retrofit2.http.Body ThirtyLoginValidPhoneRequest requestBody);

        /**
         * 三方登录 一键绑定
         *
         * @param requestBody R
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/three-login-tel-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> threeLoginTelAggregation(@retrofit2.http.Body ThirtyBindPhoneRequest requestBody);

        /**
         * 三方登录手机号
         *
         * @param requestBody R
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/three-login-guest-activate-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> threeLoginGuestActivateAggregation(@retrofit2.http.Body ThirtyLoginActivateRequestBody requestBody);

        /**
         * 刷新 令牌
         *
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/tokens/v1")
        Observable<BaseResponse<LoginResponse>> refreshUserToken();

        /**
         * 账号登录
         *
         * @param requestBody RequestBody
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("intel-trade/api/user/password/login/v1")
        Observable<BaseResponse<LoginResponse>> passwordLoginAggregation(@retrofit2.http.Body LoginRequestBody requestBody);

        /**
         * 验证码登录
         *
         * @param requestBody RequestBody
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/captcha/login/v1")
        Observable<BaseResponse<LoginResponse>> captchaLogin(@retrofit2.http.Body CaptchaLoginRequestBody requestBody);

        /**
         * 验证码登录(可注册可登录)
         *
         * @param requestBody CaptchaLoginRequestBody
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/phone-captcha-register-login/v1")
        Observable<BaseResponse<LoginResponse>> phoneCaptchaRegisterLogin(@retrofit2.http.Body CaptchaLoginRequestBody requestBody);

        /**
         * 手机号验证码登录
         *
         * @param requestBody CaptchaLoginRequestBody
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/phone-captcha-login/v1")
        Observable<BaseResponse<LoginResponse>> phoneCaptchaLogin(@retrofit2.http.Body CaptchaLoginRequestBody requestBody);

        /**
         * 验证码登录
         *
         * @param requestBody R
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/captcha-login-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> phoneCaptchaLoginAggregationCall(@retrofit2.http.Body CaptchaLoginRequestBody requestBody);

        /**
         * 发送邮箱验证码
         *
         * @param requestBody CaptchaRequestBody
         * @return CaptchaResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/send-email-captcha/v1")
        Observable<BaseResponse<CaptchaResponse>> sendEmailCaptcha(@retrofit2.http.Body CaptchaRequestBody requestBody);

        /**
         * 发送短信验证码
         *
         * @param requestBody CaptchaRequestBody
         * @return CaptchaResponse
         */

        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/send-phone-captcha/v1")
        Observable<BaseResponse<CaptchaResponse>> sendPhoneCaptcha(@retrofit2.http.Body CaptchaRequestBody requestBody);


        /**
         * 带token发送短信验证码
         *
         * @param type 类型
         * @return CaptchaResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/token-send-phone-captcha/v1")
        Observable<BaseResponse<CaptchaResponse>> tokenSendPhoneCaptcha(@Query("type") int type);


        /**
         * 获取消息中心最新消息
         *
         * @return MessageCenterResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center_inner"})
        @GET("/message-center/api/v2/getmsg")
        Observable<BaseResponse<MessageCenterResponse>> getMessageCenterLatest();


        /**
         * 登出
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/logout/v1")
        Observable<BaseResponse<Object>> logout();


        /**
         * 注销
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/cancel/v1")
        Observable<BaseResponse<Object>> cancelAccount();

        /**
         * 用户详情
         *
         * @return UserInfoResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/get-current-user/v1")
        Observable<BaseResponse<UserInfoResponse>> getCurrentUser();

        /**
         * 用户详情
         *
         * @param activateToken activateToken
         * @return UserInfoResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/get-current-user/v1")
        Observable<BaseResponse<UserInfoResponse>> getCurrentUserByToken(@Query("activateToken") boolean activateToken);

        /**
         * 更新用户基础信息
         *
         * @param requestBody UpdateBaseUserInfoRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @PUT("/intel-trade/api/user/update-base-user-info/v1")
        Observable<BaseResponse<Object>> updateBaseUserInfoCall(@retrofit2.http.Body UpdateBaseUserInfoRequestBody requestBody);

        /**
         * 获取交易状态
         *
         * @return TradeStatusResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/get-trade-status/v1")
        Observable<BaseResponse<TradeStatusResponse>> getTradeStatus();

        /**
         * 获取弹框消息
         *
         * @param showPage 展示页面
         * @return MessageResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: quote_info_center"})
        @GET("/news-configserver/api/v1/query/get-pop-msg")
        Observable<BaseResponse<MessageResponse>> getPopMsg(@Query("show_page") int showPage);


        /**
         * 获取消息
         *
         * @param count     返回条数
         * @param timestamp 时间戳
         * @param opt       before 或者 after 做时间戳之前条数还是之后的
         * @return MessageResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center_inner"})
        @GET("/message-center/api/v1/getmsg")
        Observable<BaseResponse<MessageResponse>> getMessages(@Query("count") int count, @Query("time") long timestamp, @Query("opt") String opt);


        /**
         * 阅读消息
         *
         * @param id 消息
         * @return Object
         */

        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center_inner"})
        @PUT("/message-center/api/v1/closemsg")
        Observable<BaseResponse<Object>> closeMsg(@Query("msgid") long id);

        /**
         * 阅读弹框消息
         *
         * @param id 消息
         * @return Object
         */

        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center_inner"})
        @GET("/message-server/api/read-pop-msg/v1")
        Observable<BaseResponse<Object>> readPopMsg(@Query("msgId") long id);


        /**
         * 获取公告消息
         *
         * @param type 页面url参数
         * @return MessageResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center_inner"})
        @GET("/message-center/api/v1/getnotemsg")
        Observable<BaseResponse<MessageResponse>> getNoteMsg(@Query("url") String type);


        /**
         * 获取用户行情信息
         *
         * @param device device
         * @return IPAddressResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/product-server/api/get-user-quotation-info-new/v2")
        Observable<BaseResponse<IPAddressResponse>> getUserQuotationInfo(@Query("device") String device);


        /**
         * 获取未使用的行情券
         *
         * @param requestBody QuoteCouponRequestBody
         * @return QuoteCouponResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/product-server/api/unused-quotation-coupon-list/v1")
        Observable<BaseResponse<QuoteCouponResponse>> getUnusedQuotationCouponList(@retrofit2.http.Body QuoteCouponRequestBody requestBody);

        /**
         * 验证证件号码
         *
         * @param identifyId identifyId
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/verify-identify-id/v1")
        Observable<BaseResponse<Object>> verifyIdentifyId(@Query("identifyId") String identifyId);

        /**
         * 验证机构注册号
         *
         * @param registNumber registNumber
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/verify-org-regist-number/v1")
        Observable<BaseResponse<Object>> verifyOrgRegistNumber(@Query("registNumber") String registNumber);

        /**
         * 获取身份类型
         *
         * @return IdentifyTypeResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/get-customer-identify-type/v1")
        Observable<BaseResponse<IdentifyTypeResponse>> getCustomerIdentifyType();

        /**
         * 获取cos
         *
         * @return CosTokenResponse
         */
        @Deprecated
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/feedback-tokens/v1")
        Observable<BaseResponse<CosTokenResponse>> getFeedbackTokens();


        /**
         * 意见反馈
         *
         * @param requestBody FeedbackRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/config/add-feedback/v1")
        Observable<BaseResponse<Object>> addFeedback(@retrofit2.http.Body FeedbackRequestBody requestBody);

        /**
         * 用户配置
         *
         * @param requestBody UserConfigRequest
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/modify-user-config/v1")
        Observable<BaseResponse<Object>> modifyUserConfig(@retrofit2.http.Body UserConfigRequest requestBody);

        /**
         * 修改邮箱
         *
         * @param requestBody ReplaceEmailRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @PUT("/intel-trade/api/user/replace-email/v2")
        Observable<BaseResponse<Object>> replaceEmailV2(@retrofit2.http.Body ReplaceEmailRequestBody requestBody);

        /**
         * 修改邮箱
         *
         * @param email    email
         * @param password password
         * @return Object
         */
        @Deprecated
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @PUT("/intel-trade/api/user/replace-email/v1")
        Observable<BaseResponse<Object>> replaceEmailV1(@Query("email") String email, @Query("password") String password);

        /**
         * 邮箱验证码校验,带token
         *
         * @param captcha 验证码
         * @param type    类型
         * @return CaptchaResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/check-email-captcha/v1")
        Observable<BaseResponse<CaptchaResponse>> checkEmailCaptcha(@Query("captcha") String captcha, @Query("type") int type);

        /**
         * 校验 区号 短信验证码 手机号
         *
         * @param areaCode    areaCode
         * @param captcha     captcha
         * @param phoneNumber phoneNumber
         * @param type        type
         * @return CaptchaResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/check-captcha-with-phone/v1")
        Observable<BaseResponse<CaptchaResponse>> checkCaptchaWithPhone(@Query("areaCode") String areaCode, @Query("captcha") String captcha, @Query("phoneNumber") String phoneNumber, @Query("type") int type);

        /**
         * 验证码校验,带token
         *
         * @param captcha 验证码
         * @param type    类型
         * @return CaptchaResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/check-phone-captcha/v1")
        Observable<BaseResponse<CaptchaResponse>> checkPhoneCaptcha(@Query("captcha") String captcha, @Query("type") int type);

        /**
         * 校验手机号
         *
         * @param areaCode    区号
         * @param phoneNumber 手机号
         * @return ValidatePhoneResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/check-phone/v1")
        Observable<BaseResponse<ValidatePhoneResponse>> checkPhone(@Query("areaCode") String areaCode, @Query("phoneNumber") String phoneNumber);

        /**
         * 重置登录密码
         *
         * @param requestBody ResetLoginPwdRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/reset-login-password/v1")
        Observable<BaseResponse<Object>> resetLoginPassword(@retrofit2.http.Body ResetLoginPwdRequestBody requestBody);

        /**
         * 重置机构登录密码
         *
         * @param requestBody ResetLoginPwdRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/org-user-reset-login-password/v1")
        Observable<BaseResponse<Object>> resetOrgLoginPassword(@retrofit2.http.Body ResetLoginPwdRequestBody requestBody);

        /**
         * 重置交易密码
         *
         * @param requestBody ResetTradePwdRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @PUT("/intel-trade/api/user/reset-trade-password/v1")
        Observable<BaseResponse<Object>> resetTradePassword(@retrofit2.http.Body ResetTradePwdRequestBody requestBody);

        /**
         * 校验交易密码
         *
         * @param password password
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/check-trade-password/v1")
        Observable<BaseResponse<Object>> checkTradePassword(@Query("password") String password);

        /**
         * 设置交易密码
         *
         * @param requestBody SetTradePwdRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/set-trade-password/v1")
        Observable<BaseResponse<Object>> setTradePassword(@retrofit2.http.Body SetTradePwdRequestBody requestBody);

        /**
         * 修改交易密码
         *
         * @param requestBody UpdateTradePwdRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @PUT("/intel-trade/api/user/update-trade-password/v1")
        Observable<BaseResponse<Object>> updateTradePassword(@retrofit2.http.Body UpdateTradePwdRequestBody requestBody);


        /**
         * 更新登录密码
         *
         * @param requestBody UpdateLoginPwdRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @PUT("/intel-trade/api/user/update-login-password/v1")
        Observable<BaseResponse<Object>> updateLoginPassword(@retrofit2.http.Body UpdateLoginPwdRequestBody requestBody);

        /**
         * 设置登录密码
         *
         * @param requestBody SetLoginPasswordRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/set-login-password/v1")
        Observable<BaseResponse<Object>> setLoginPassword(@retrofit2.http.Body SetLoginPasswordRequestBody requestBody);

        /**
         * 验证替换手机号
         *
         * @param requestBody VerifyReplaceRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @PUT("/intel-trade/api/user/verify-replace-phone/v1")
        Observable<BaseResponse<Object>> verifyReplacePhone(@retrofit2.http.Body VerifyReplaceRequestBody requestBody);

        /**
         * 替换手机号
         *
         * @param requestBody ReplacePhoneRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @PUT("/intel-trade/api/user/replace-phone/v1")
        Observable<BaseResponse<Object>> replacePhone(@retrofit2.http.Body ReplacePhoneRequestBody requestBody);

        /**
         * 绑定资金账号
         *
         * @param requestBody FundBindRequestBody
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/account/account-bind/v1")
        Observable<BaseResponse<Object>> accountBind(@retrofit2.http.Body FundBindRequestBody requestBody);

        /**
         * 查询国家区号
         *
         * @param requestBody requestBody
         * @return CountryAreaResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center_inner"})
        @POST("/config-manager/api/get-country-area/v1")
        Observable<BaseResponse<CountryAreaResponse>> getCountryArea(@retrofit2.http.Body CountryAreaRequest requestBody);

        /**
         * 查询开户状态
         *
         * @return OpenAccountJobStatusResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/user-account-server/api/get-open-account-job-status/v1")
        Observable<BaseResponse<OpenAccountJobStatusResponse>> getOpenAccountJobStatus();

        /**
         * 获取用户UI 配置
         *
         * @param dataVersion dataVersion
         * @return UserUIConfigResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @GET("/product-server/api/get-user-ui-config/v1")
        Observable<BaseResponse<UserUIConfigResponse>> getUserUiConfig(@Query("dataVersion") String dataVersion);

        /**
         * 获取菜单栏配置
         *
         * @param version version
         * @return NavigationResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center_inner"})
        @GET("/config-manager/api/select-navigation-list/v1")
        Observable<BaseResponse<NavigationResponse>> selectNavigationList(@Query("version") int version);


        /**
         * 查询协议信息
         *
         * @param serviceCode serviceCode
         * @return SelectProtocolInfoResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center_inner"})
        @POST("/config-manager/api/select-protocol-info/v1")
        Observable<BaseResponse<SelectProtocolInfoResponse>> selectProtocolInfo(@Query("serviceCode") String serviceCode);


        /**
         * 查询模块列表配置
         *
         * @param requestBody requestBody
         * @return SelectModuleResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center_inner"})
        @POST("config-manager/api/select-module-list/v1")
        Observable<BaseResponse<SelectModuleResponse>> selectModuleList(@retrofit2.http.Body SelectModuleRequest requestBody);


        /**
         * 支付宝授权
         *
         * @return AlipaySignResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/get-alipay-auth-sign/v1")
        Observable<BaseResponse<AlipaySignResponse>> getAlipayAuthSign();

        /**
         * 支付宝登录
         *
         * @param requestBody requestBody
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/alipay-login-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> alipayLoginAggregation(@retrofit2.http.Body AlipayRequestBody requestBody);

        /**
         * 图片识别股票
         *
         * @param file     文件
         * @param fileType 文件类型
         * @return PhotoToStockResponse
         */
        @retrofit2.http.Headers({"Domain-Name: quote_info_center"})
        @Multipart
        @POST("/news-imagetranslator/api/v1/query/translation")
        Observable<BaseResponse<PhotoToStockResponse>> translatePhotoToStock(@Part MultipartBody.Part file, @Part MultipartBody.Part fileType);


        /**
         * 提交隐藏风险签名
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8"
                , "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/hidden-risk-autograph/v1")
        Observable<BaseResponse<Object>> signHiddenRiskAutograph();

        /**
         * 新股风险签名
         *
         * @param request SigntureRequest
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/new-stock-risk-autograph/v1")
        Observable<BaseResponse<Object>> newStockRiskAutograph(@retrofit2.http.Body SigntureRequest request);


        /**
         * 更新衍生品状态
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/user-account-server/api/update-cust-derivatives-status/v1")
        Observable<BaseResponse<Object>> updateCustDerivativesStatus();

        /**
         * 绑定邮箱
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/bind-user-email/v1")
        Observable<BaseResponse<Object>> bindUserEmail(@retrofit2.http.Body BindPhoneRequestBody requestBody);

        /**
         * 绑定手机号
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/bind-user-phone/v1")
        Observable<BaseResponse<Object>> bindUserPhone(@retrofit2.http.Body BindPhoneRequestBody requestBody);

        /**
         * 手机号验证码激活登录
         *
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/phone-captcha-activate-login/v1")
        Observable<BaseResponse<LoginResponse>> phoneCaptchaActivateLogin(@retrofit2.http.Body CaptchaActivateLoginRequestBody requestBody);

        /**
         * 验证码激活登录
         *
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/captcha-activate-login-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> captchaActivateLoginAggregation(@retrofit2.http.Body CaptchaActivateLoginRequestBody requestBody);

        /**
         * 机构用户验证登录
         *
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/org-user-verify-login/v1")
        Observable<BaseResponse<LoginResponse>> orgUserVerifyLogin(@retrofit2.http.Body OrgUserVerifyBody requestBody);

        /**
         * 机构用户激活登录
         *
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/org-user-login-activate-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> orgLoginActivateAggregation(@retrofit2.http.Body CaptchaLoginRequestBody requestBody);

        /**
         * 机构邮箱验证
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/org-email-verify-login/v1")
        Observable<BaseResponse<Object>> orgEmailVerifyLogin(@retrofit2.http.Body RequestBody requestBody);

        /**
         * 邮箱密码登录
         *
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/org-user-email-password-login-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> orgEmailPasswordLoginAggregation(@retrofit2.http.Body LoginRequestBody requestBody);

        /**
         * 手机号验证码登录
         *
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/org-user-phone-captcha-login-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> orgPhoneCaptchaLoginAggregation(@retrofit2.http.Body CaptchaLoginRequestBody requestBody);

        /**
         * 手机号密码登录
         *
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/org-user-phone-password-login-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> orgPhonePasswordLoginAggregation(@retrofit2.http.Body LoginRequestBody requestBody);

        /**
         * 设备登录
         *
         * @return LoginResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/aggregation-server/api/org-user-device-captcha-login-aggregation/v1")
        Observable<BaseResponse<LoginResponse>> orgDeviceCaptchaLoginAggregation(@retrofit2.http.Body CaptchaLoginRequestBody requestBody);

        /**
         * 切换交易身份
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/switch-user-org-trader-info/v1")
        Observable<BaseResponse<Object>> switchUserOrgTraderInfo(@retrofit2.http.Body SwitchTraderStatusRequestBody body);

        /**
         * 查询用户机构交易员信息
         *
         * @return TraderInfoResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/get-user-org-trader-info/v1")
        Observable<BaseResponse<TraderInfoResponse>> getUserOrgTraderInfo();

        /**
         * 查询用户spac信息
         *
         * @return SpacInfoResp
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/user-account-server/api/get-customer-spac-info/v1")
        Observable<BaseResponse<SpacInfoResp>> getCustomerSpacInfo();


        /**
         * 添加扩展状态
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/user/add-extend-status/v1/{type}")
        Observable<BaseResponse<Object>> addExtendStatus(@Path("type") String type);

        /**
         * 美股行情二次确认
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/user-account-server/api/save-cust-us-stock-market-statement/v1")
        Observable<BaseResponse<Object>> saveUsQuoteStatement(@retrofit2.http.Body SaveUsQuoteStatementRequest requestBody);


        /**
         * 跳过行情
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/user-account-server/api/save-cust-us-stock-market-statement/v1")
        Observable<BaseResponse<Object>> saveQuoteSkipStatement(@retrofit2.http.Body QuoteSkipRequestBody requestBody);

        /**
         * 交易登录
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/json; charset=utf-8",
                "Domain-Name: trade_center"})
        @POST("/intel-trade/api/account/trade-login/v1")
        Observable<BaseResponse<Object>> tradeLoginCall(@retrofit2.http.Body TradeLoginRequest requestBody);


        /**
         * 交易登出
         *
         * @return Object
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/trade-logout/v1")
        Observable<BaseResponse<Object>> tradeLogout();

        /**
         * 获取交易密码token
         *
         * @return TradeTokenResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/intel-trade/api/user/get-trade-password-token/v1")
        Observable<BaseResponse<TradeTokenResponse>> getTradePasswordToken(@Query("password") String password);

        /**
         * 查询优惠券信息
         *
         * @param market 市场
         * @param uuid   用户uuid
         * @return CouponAdResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: quote_info_center"})
        @GET("/news-configserver/api/v1/pro-kupon-release")
        Observable<BaseResponse<CouponAdResponse>> queryProKupon(@Query("market") String market, @Query("uuid") long uuid);

        /**
         * 查询pro自动升级弹窗信息
         *
         * @return ProAutoUpgradeResponse
         */
        @retrofit2.http.Headers({"Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: trade_center"})
        @GET("/product-server/api/query-pro-auto-upgrade-popup-info/v1")
        Observable<BaseResponse<ProAutoUpgradeResponse>> queryProAutoUpgradePopupInfo();

    }

}
