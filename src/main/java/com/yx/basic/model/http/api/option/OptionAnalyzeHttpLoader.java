/*
 * Exposes one POST call that sends an option profit-and-loss request as the JSON body and returns
 * a BaseResponse-wrapped result. The public method takes the Retrofit Observable from the nested
 * service and hands it to the inherited observe.
 */
package com.yx.basic.model.http.api.option;

import com.yx.basic.model.http.api.option.request.OptionProfitLossRequest;
import com.yx.basic.model.http.api.option.response.OptionProfitLossResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class OptionAnalyzeHttpLoader extends BaseLoader<OptionAnalyzeHttpLoader.OptionAnalyzeService> {

  public Observable<BaseResponse<OptionProfitLossResponse>> queryOptionProfitLoss(OptionProfitLossRequest request) {
    return observe(mBaseServices.fetchProfitLoss(request));
  }

  public interface OptionAnalyzeService {
    /**
     * The Domain-Name header is a fixed value sent with every request, next to the JSON content
     * type.
     */
    @POST("/quotes-analysis-app/api/v1/option/profitloss")
    @Headers({"Content-Type: application/json; charset=utf-8", "Domain-Name: quote_info_center"})
    Observable<BaseResponse<OptionProfitLossResponse>> fetchProfitLoss(@Body OptionProfitLossRequest request);
  }
}
