/*
 * Wraps four GET calls on one quote service: US and HK ETF profiles, an ETF's constituents, and
 * its constituent changes. Each public method passes its arguments straight to the matching
 * Retrofit method and hands the resulting Observable to the inherited observe. The two list
 * queries add start and count to the request.
 */
package com.yx.basic.model.http.api.profile;

import com.yx.basic.model.http.api.profile.response.EtfCompositionChangeResponse;
import com.yx.basic.model.http.api.profile.response.EtfCompositionResponse;
import com.yx.basic.model.http.api.profile.response.HkEtfProfileResponse;
import com.yx.basic.model.http.api.profile.response.UsEtfProfileResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public class ProfileHttpLoader extends BaseLoader<ProfileHttpLoader.ProfileService> {

  // 美股ETF概况
  public Observable<BaseResponse<UsEtfProfileResponse>> getUskEtfProfile(String code) {
    // Both profile methods hit the same path with the same code query and differ only in the model
    // the body is parsed into. The caller picks that model by choosing which method to call.
    return observe(mBaseServices.queryUsCompanyProfile(code));
  }

  // 港股ETF概况
  public Observable<BaseResponse<HkEtfProfileResponse>> getHkkEtfProfile(String code) {
    return observe(mBaseServices.queryHkCompanyProfile(code));
  }

  // ETF组成查询
  public Observable<BaseResponse<EtfCompositionResponse>> queryEtfComposition(String etfCode, int start, int count) {
    // start and count are passed through unchecked, so a negative or zero value reaches the
    // service as is.
    return observe(mBaseServices.queryComposition(etfCode, start, count));
  }

  // ETF组成变化查询
  public Observable<BaseResponse<EtfCompositionChangeResponse>> queryEtfCompositionChange(String etfCode, int start, int count) {
    return observe(mBaseServices.queryCompositionChange(etfCode, start, count));
  }

  public interface ProfileService {
    @GET("/quotes-basic-service/api/v1/company-profile")
    @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
    Observable<BaseResponse<UsEtfProfileResponse>> queryUsCompanyProfile(@Query("code") String code);

    @GET("/quotes-basic-service/api/v1/company-profile")
    @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
    Observable<BaseResponse<HkEtfProfileResponse>> queryHkCompanyProfile(@Query("code") String code);

    @GET("/quotes-basic-service/api/v1/getelement")
    @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
    Observable<BaseResponse<EtfCompositionResponse>> queryComposition(@Query("uniqueSecuCode") String etfCode, @Query("start") int start, @Query("count") int count);

    /**
     * Retrofit leaves a null etfCode out of the query string, while the int start and count are
     * always sent.
     */
    @GET("/quotes-basic-service/api/v1/getelementchange")
    @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
    Observable<BaseResponse<EtfCompositionChangeResponse>> queryCompositionChange(@Query("uniqueSecuCode") String etfCode, @Query("start") int start, @Query("count") int count);
  }
}
