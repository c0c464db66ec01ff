/*
 * Wraps the app's news, advertising, video, live-show, course and push-setting HTTP endpoints as
 * RxJava Observables of BaseResponse. Every public method of InformationLoader calls one method of
 * the nested InformationService interface through the inherited mBaseServices field and passes the
 * result to the inherited observe(). A few methods reshape their input on the way: they build a
 * request body, replace an empty id, or fix an argument. The interface carries the Retrofit
 * annotations that set the HTTP method, path, query names, JSON bodies and static headers. The
 * loader keeps no state of its own beyond what BaseLoader supplies.
 */
package com.fentalor.stock.module.information.api;

import android.text.TextUtils;

import com.fentalor.stock.module.information.api.bean.AppPushList;
import com.fentalor.stock.module.information.api.bean.PushSettingsStyle;
import com.fentalor.stock.module.information.api.request.CollectionRequest;
import com.fentalor.stock.module.information.api.request.CommendNewsRequestBody;
import com.fentalor.stock.module.information.api.request.CourseBatchTopicDetailRequestBody;
import com.fentalor.stock.module.information.api.request.CourseTopicDetailRequestBody;
import com.fentalor.stock.module.information.api.request.CourseTopicRequestBody;
import com.fentalor.stock.module.information.api.request.FeedBackRequestBody;
import com.fentalor.stock.module.information.api.request.InformationUserPermissionReq;
import com.fentalor.stock.module.information.api.request.UpdateLiveStatusRequestBody;
import com.fentalor.stock.module.information.api.response.AnchorShowListResponse;
import com.fentalor.stock.module.information.api.response.BannerResponse;
import com.fentalor.stock.module.information.api.response.CategoryDemandShowList;
import com.fentalor.stock.module.information.api.response.CategoryList;
import com.fentalor.stock.module.information.api.response.CollectionResponse;
import com.fentalor.stock.module.information.api.response.CourseBatchTopicDetailResponse;
import com.fentalor.stock.module.information.api.response.CourseTopicDetailResponse;
import com.fentalor.stock.module.information.api.response.CourseTopicResponse;
import com.fentalor.stock.module.information.api.response.DailyListResponse;
import com.fentalor.stock.module.information.api.response.DailyShowResponse;
import com.fentalor.stock.module.information.api.response.DemandShowHotResponse;
import com.fentalor.stock.module.information.api.response.DemandShowResponse;
import com.fentalor.stock.module.information.api.response.FeatureListResponse;
import com.fentalor.stock.module.information.api.response.HotVideoResponse;
import com.fentalor.stock.module.information.api.response.InformationUserPermissionResp;
import com.fentalor.stock.module.information.api.response.LiveShowBriefResponse;
import com.fentalor.stock.module.information.api.response.LiveShowDetailResponse;
import com.fentalor.stock.module.information.api.response.LiveShowHotResponse;
import com.fentalor.stock.module.information.api.response.LiveShowRightResponse;
import com.fentalor.stock.module.information.api.response.NewsCategoryResp;
import com.fentalor.stock.module.information.api.response.NewsFlashListResponse;
import com.fentalor.stock.module.information.api.response.NewsNoteResponse;
import com.fentalor.stock.module.information.api.response.OptionalNewsResponse;
import com.fentalor.stock.module.information.api.response.QuerySplashAdResponse;
import com.fentalor.stock.module.information.api.response.RecommendNewsFlashResponse;
import com.fentalor.stock.module.information.api.response.RecommendNewsResponse;
import com.fentalor.stock.module.information.api.response.RoundSowingCheckResponse;
import com.fentalor.stock.module.information.api.response.RoundSowingResponse;
import com.fentalor.stock.module.information.api.response.StarListResponse;
import com.fentalor.stock.module.information.api.response.StarStatusResponse;
import com.fentalor.stock.module.information.api.response.VideoConfigResponse;
import com.fentalor.stock.module.quote.api.response.BannerAdsenseResponse;
import com.yx.basic.model.http.engine.base.BaseLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Typing BaseLoader with InformationService makes mBaseServices an implementation of that
 * interface. No method here subscribes to anything, so each one only builds and returns an
 * Observable for the caller.
 */
public class InformationLoader extends BaseLoader<InformationLoader.InformationService> {

    /**
     * The string is passed through as is and the boolean is written into the URL as the text true
     * or false. One call therefore covers both flag values on the collect path.
     */
    public Observable<BaseResponse<Object>> starInformation(String newsIds, boolean collectFlag) {
        return observe(mBaseServices.starInformation(newsIds, collectFlag));
    }

    /**
     * The response type is Object, so callers get no typed payload back from the share call and
     * can only use the BaseResponse wrapper.
     */
    public Observable<BaseResponse<Object>> shareInformation(String newsId) {
        return observe(mBaseServices.shareInformation(newsId));
    }

    /**
     * Maps to the judgecollect path. The single id goes out under the query name newsid, not the
     * plural newsids that starInformation uses.
     */
    public Observable<BaseResponse<StarStatusResponse>> queryStarStatus(String newsId) {
        return observe(mBaseServices.queryStarStatus(newsId));
    }

    /**
     * The arguments keep the same order as the service method. For example, getStarNewsList(20,
     * 40) requests pagesize=20&offset=40 on collectlist.
     */
    public Observable<BaseResponse<StarListResponse>> getStarNewsList(int pageSize, int offset) {
        return observe(mBaseServices.getStarNewsList(pageSize, offset));
    }

    /**
     * Unlike the other news calls, the id and the feedback id list are not sent as query
     * parameters. They are packed into a FeedBackRequestBody, which is posted as the JSON body.
     */
    public Observable<BaseResponse<Object>> newsFeedback(String newsId,
                                                              List<String> feedbackIdList) {
        return observe(mBaseServices.submitNewsFeedback(new FeedBackRequestBody(newsId, feedbackIdList)));
    }


    public Observable<BaseResponse<BannerAdsenseResponse>> getAdSenseBanner(int pageType) {
        return observe(mBaseServices.getBannerAdsense(pageType));
    }

    public Observable<BaseResponse<QuerySplashAdResponse>> querySplashAd() {
        return observe(mBaseServices.querySplashAd());
    }

    /**
     * size is passed straight through as the size query parameter of the 7x24roundsowing path.
     */
    public Observable<BaseResponse<RoundSowingResponse>> getRoundSowing(int size) {
        return observe(mBaseServices.getRoundSowing(size));
    }

    /**
     * The long startStamp is sent under the query name timestamp on the 7x24check path.
     */
    public Observable<BaseResponse<RoundSowingCheckResponse>> roundSowingCheck(long startStamp) {
        return observe(mBaseServices.roundSowingCheck(startStamp));
    }

    /**
     * requestBody must not be null, because topInt() and getLastScore() are called on it directly.
     * The object itself is never sent as an HTTP body. Only those two values become the istop and
     * last_score query parameters, and a null last_score is left out of the URL by Retrofit.
     */
    public Observable<BaseResponse<RecommendNewsResponse>> getRecommendNewsList(CommendNewsRequestBody requestBody, int lang, String newsType, String includeStockMkt) {
        return observe(mBaseServices.getRecommendNewsList(requestBody.topInt(), requestBody.getLastScore(), lang, newsType, includeStockMkt));
    }

    /**
     * startId is sent as news_id and startStamp as release_time. The service names that last
     * parameter lastScore, but only the query name reaches the server.
     */
    public Observable<BaseResponse<RecommendNewsFlashResponse>> getRecommendFlashNews(int tabId, String startId, long startStamp) {
        return observe(mBaseServices.getRecommendFlashNews(tabId, startId, startStamp));
    }

    /**
     * All six arguments pass through in order. Retrofit omits a query parameter whose String value
     * is null, so a null newsId, market or includeStockMkt drops that key from the request instead
     * of sending an empty value.
     */
    public Observable<BaseResponse<NewsFlashListResponse>> getNewsFlashList(int offset, long startStamp, int pageSize, String newsId, String market, String includeStockMkt) {
        return observe(mBaseServices.getNewsFlashList(offset, startStamp, pageSize, newsId, market, includeStockMkt));
    }

    @Deprecated
    public Observable<BaseResponse<VideoConfigResponse>> getVideoConfig() {
        // Calls the get-icon-list path of the video center through a service method with a
        // different name.
        return observe(mBaseServices.getVideoConfigIconList());
    }

    public Observable<BaseResponse<HotVideoResponse>> getHotVideo(int limit) {
        // The offset is fixed at 0, so only the first page can be fetched. For example,
        // getHotVideo(5) always requests offset=0&limit=5.
        return observe(mBaseServices.getHotVideo(0, limit));
    }

    public Observable<BaseResponse<FeatureListResponse>> getFeatureList(int langType) {
        // langType is sent under the query name enlangType on the hkfeaturehome path.
        return observe(mBaseServices.getFeatureList(langType));
    }

    public Observable<BaseResponse<DailyShowResponse>> getDailyShow() {
        return observe(mBaseServices.getDailyShow());
    }

    public Observable<BaseResponse<DailyListResponse>> getDailyList(int offset, int pageSize) {
        // getDailyList(0, 10) requests offset=0&pagesize=10, the first ten entries of the past
        // daily reviews.
        return observe(mBaseServices.getDailyList(offset, pageSize));
    }

    public Observable<BaseResponse<CategoryList>> getLiveShowCategoryList(int offset, int limit, int showLimit) {
        // The three ints map to offset, limit and show_limit in that order.
        return observe(mBaseServices.getLiveShowCategoryList(offset, limit, showLimit));
    }

    public Observable<BaseResponse<CategoryDemandShowList>> categoryDemandShowList(int categoryId, int offset, int limit) {
        // categoryId is sent as category_id, followed by offset and limit.
        return observe(mBaseServices.getCategoryDemandShowList(categoryId, offset, limit));
    }

    public Observable<BaseResponse<AnchorShowListResponse>> getAnchorShowList(String anchorId, int offset, int limit, int showType) {
        // showType is sent under the query name status, not show_type, and the anchor id stays a
        // String.
        return observe(mBaseServices.getAnchorShowList(anchorId, offset, limit, showType));
    }

    public Observable<BaseResponse<DemandShowHotResponse>> demandShowList(int showType, int offset, int limit) {
        // As with the anchor list, showType becomes the status query parameter, placed before
        // offset and limit.
        return observe(mBaseServices.getDemandShowList(showType, offset, limit));
    }

    public Observable<BaseResponse<LiveShowHotResponse>> liveShowHotList(int limit) {
        // The hot list and the paused list both parse into LiveShowHotResponse, so callers can
        // handle the two results with the same code.
        return observe(mBaseServices.getLiveShowHotList(limit));
    }

    public Observable<BaseResponse<LiveShowHotResponse>> getPausedLiveShowList(int limit) {
        return observe(mBaseServices.getPausedLiveShowList(limit));
    }

    public Observable<BaseResponse<DemandShowResponse>> demandShowDetail(long showId) {
        // showId is a long here, while the brief and detail calls below take the live-show id as a
        // String.
        return observe(mBaseServices.getDemandShowDetail(showId));
    }

    public Observable<BaseResponse<LiveShowBriefResponse>> getLiveShowBrief(String id) {
        return observe(mBaseServices.getLiveShowBrief(id));
    }

    public Observable<BaseResponse<InformationUserPermissionResp>> queryInformationUserPermission() {
        // A new InformationUserPermissionReq is built with its no-argument constructor on every
        // call and posted as the body. The caller supplies nothing.
        return observe(mBaseServices.queryUserPermission(new InformationUserPermissionReq()));
    }


    /**
     * Sends the start id as articleId. A missing start id is replaced before the request is built.
     */
    public Observable<BaseResponse<OptionalNewsResponse>> getSelfStockNewsList(String startId, int pageSize, int lang) {
        // TextUtils.isEmpty is true for both null and "", so both become "0". For example, null
        // sends articleId=0, while "8812" is kept. The reassignment only changes the local
        // parameter.
        if (TextUtils.isEmpty(startId)) {
            startId = "0";
        }
        // pageSize and lang pass through unchanged under the query names pageSize and lang.
        return observe(mBaseServices.getSelfStockNewsList(startId, pageSize, lang));
    }

    public Observable<BaseResponse<BannerResponse>> getBanners() {
        return observe(mBaseServices.getBanners());
    }

    public Observable<BaseResponse<Object>> addUserCollection(CollectionRequest requestBody) {
        // The request object is posted as JSON to add-user-collection. Its type is the same one
        // cancelUserCollection takes, so a caller can reuse it for both.
        return observe(mBaseServices.addUserCollection(requestBody));
    }

    public Observable<BaseResponse<CollectionResponse>> getUserCollection(int collectionType, long id) {
        // collectionType goes out as collection_type and the long id as id on get-user-collection.
        return observe(mBaseServices.getUserCollection(collectionType, id));
    }

    public Observable<BaseResponse<Object>> cancelUserCollection(CollectionRequest requestBody) {
        // Posts the same CollectionRequest type as addUserCollection, but to the
        // cancel-user-collection path.
        return observe(mBaseServices.cancelUserCollection(requestBody));
    }

    public Observable<BaseResponse<LiveShowDetailResponse>> getLiveShowDetail(String id) {
        // The string id is sent as id on the get-liveshow-detail-app path.
        return observe(mBaseServices.getLiveShowDetail(id));
    }

    public Observable<BaseResponse<LiveShowRightResponse>> getLiveShowUserRight(String id, int showType) {
        // This method and getLiveShowUserRightNew have the same signature and result type. They
        // differ only in the path they hit: v1 here, v2 there. showType is sent as show_type in
        // both.
        return observe(mBaseServices.getLiveShowUserRight(id, showType));
    }

    public Observable<BaseResponse<LiveShowRightResponse>> getLiveShowUserRightNew(String id, int showType) {
        return observe(mBaseServices.getLiveShowUserRightNew(id, showType));
    }

    public Observable<BaseResponse<NewsNoteResponse>> getNewsNote() {
        return observe(mBaseServices.getNewsNote());
    }

    public Observable<BaseResponse<NewsCategoryResp>> getNewsTab() {
        return observe(mBaseServices.getNewsTab());
    }

    public Observable<BaseResponse<Object>> updateLiveStatus(long id, int status) {
        // id and status are wrapped in an UpdateLiveStatusRequestBody and posted as JSON, not sent
        // as query parameters.
        return observe(mBaseServices.updateLiveStatus(new UpdateLiveStatusRequestBody(id, status)));
    }

    public Observable<BaseResponse<CourseTopicResponse>> getTopicList(int pageNum, int pageSize){
        // For the course calls, the paging values travel inside the POST body, not in the URL.
        return observe(mBaseServices.getTopicList(new CourseTopicRequestBody(pageNum, pageSize)));
    }

    public Observable<BaseResponse<CourseTopicDetailResponse>> getTopicDetail(int pageNum, int pageSize, String topicId) {
        // Adds the single topicId to the paging values in a CourseTopicDetailRequestBody.
        return observe(mBaseServices.getTopicDetail(new CourseTopicDetailRequestBody(pageNum, pageSize, topicId)));
    }

    public Observable<BaseResponse<CourseBatchTopicDetailResponse>> getBatchTopicDetail(int pageNum, int pageSize, String... topicId) {
        // A call with no ids, such as getBatchTopicDetail(1, 20), resolves to this varargs
        // overload with an empty array. A String[] argument lands here too.
        return observe(mBaseServices.getBatchTopicDetail(new CourseBatchTopicDetailRequestBody(pageNum, pageSize, topicId)));
    }

    public Observable<BaseResponse<CourseBatchTopicDetailResponse>> getBatchTopicDetail(int pageNum, int pageSize, List<String> topicId) {
        // A List argument selects this overload. Both overloads post a
        // CourseBatchTopicDetailRequestBody to the same batch path, built through different
        // constructors.
        return observe(mBaseServices.getBatchTopicDetail(new CourseBatchTopicDetailRequestBody(pageNum, pageSize, topicId)));
    }

    public Observable<BaseResponse<AppPushList>> appPushList(){
        // Reads the push setting list, with no arguments.
        return observe(mBaseServices.getAppPushList());
    }

    public Observable<BaseResponse<Object>> appPushSettings(PushSettingsStyle requestBody){
        // The PushSettingsStyle object is posted unchanged as the JSON body of the update path.
        return observe(mBaseServices.updateAppPushSettings(requestBody));
    }

    interface InformationService {

        /**
         * A GET that sends the comma-free id string and the flag as the newsids and collectflag
         * query parameters.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-msgdisplay/api/v1/collect")
        Observable<BaseResponse<Object>> starInformation(@Query("newsids") String newsids, @Query("collectflag") boolean collectflag);


        /**
         * Returns one page of collected news, sized by pagesize and positioned by offset.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-msgdisplay/api/v1/collectlist")
        Observable<BaseResponse<StarListResponse>> getStarNewsList(@Query("pagesize") int pageSize, @Query("offset") int offset);

        /**
         * A GET on the share path with a single newsid parameter.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-msgdisplay/api/v1/share")
        Observable<BaseResponse<Object>> shareInformation(@Query("newsid") String newsid);


        /**
         * Asks whether one news item is collected and returns the result as StarStatusResponse.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-msgdisplay/api/v1/judgecollect")
        Observable<BaseResponse<StarStatusResponse>> queryStarStatus(@Query("newsid") String newsid);


        /**
         * Of the news-msgdisplay calls here, this is the only POST. It carries a JSON body.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @POST("/news-msgdisplay/api/v1/feedback")
        Observable<BaseResponse<Object>> submitNewsFeedback(@Body FeedBackRequestBody requestBody);



        /**
         * Lives under news-configserver instead of news-msgdisplay. The page value is sent as
         * show_page.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-configserver/api/v1/query/banner_advertisement")
        Observable<BaseResponse<BannerAdsenseResponse>> getBannerAdsense(@Query("show_page") int pageStyle);


        /**
         * A GET with no parameters that returns the splash advertisement data.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-configserver/api/v1/query/splashscreen_advertisement")
        Observable<BaseResponse<QuerySplashAdResponse>> querySplashAd();

        /**
         * Returns the round-sowing items, with the count given by size.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-msgdisplay/api/v1/7x24roundsowing")
        Observable<BaseResponse<RoundSowingResponse>> getRoundSowing(@Query("size") int size);

        /**
         * Takes a long timestamp and returns a RoundSowingCheckResponse.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-msgdisplay/api/v1/7x24check")
        Observable<BaseResponse<RoundSowingCheckResponse>> roundSowingCheck(@Query("timestamp") long timestamp);


        /**
         * last_score is declared as a boxed Long, so Retrofit can leave it out when it is null.
         * The other four parameters are always sent.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-recommend/api/v1/recommendnewsbylang")
        Observable<BaseResponse<RecommendNewsResponse>> getRecommendNewsList(@Query("istop") int istop,
                                                                                   @Query("last_score") Long lastScore,
                                                                                   @Query("lang") int lang,
                                                                                   @Query("news_type") String newsType,
                                                                                   @Query("includestockmkt") String includeStockMkt);

        /**
         * The third parameter is named lastScore in Java but goes to the server as release_time.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-recommend/api/v1/tabnews")
        Observable<BaseResponse<RecommendNewsFlashResponse>> getRecommendFlashNews(@Query("tab_id") int tabId,
                                                                                         @Query("news_id") String newsId,
                                                                                         @Query("release_time") long lastScore);

        /**
         * Every parameter is listed in the same order as the loader's getNewsFlashList arguments,
         * so they pass straight through.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-msgdisplay/api/v1/7x24list")
        Observable<BaseResponse<NewsFlashListResponse>> getNewsFlashList(@Query("offset") int offset,
                                                                               @Query("startstamp") long startstamp,
                                                                               @Query("pagesize") int pagesize,
                                                                               @Query("newsid") String newsId,
                                                                               @Query("market") String market,
                                                                               @Query("includestockmkt") String includeStockMkt);

        /**
         * 视频icon配置
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-video-center-api-server/api/v1/video-center/get-icon-list")
        Observable<BaseResponse<VideoConfigResponse>> getVideoConfigIconList();


        /**
         * 热门视频
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-video-center-api-server/api/v1/video-center/get-hot-video-list")
        Observable<BaseResponse<HotVideoResponse>> getHotVideo(@Query("offset") int offset, @Query("limit") int limit);


        /**
         * 编辑精选
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-relatedwithstock/api/v2/query/hkfeaturehome")
        Observable<BaseResponse<FeatureListResponse>> getFeatureList(@Query("enlangType") int langType);

        /**
         * 每日收评
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-msgdisplay/api/v1/dailyshow")
        Observable<BaseResponse<DailyShowResponse>> getDailyShow();

        /**
         * 每日收评-往期回看
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-msgdisplay/api/v1/dailylist")
        Observable<BaseResponse<DailyListResponse>> getDailyList(@Query("offset") int offset, @Query("pagesize") int pageSize);

        /**
         * 根据标签获取直播列表
         */
        @Headers({
                "Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api/v1/get-demandshow-category-list")
        Observable<BaseResponse<CategoryList>> getLiveShowCategoryList(@Query("offset") int offset,
                                                                             @Query("limit") int limit,
                                                                             @Query("show_limit") int showLimit);

        /**
         * 获取标签下的直播间列表
         */
        @Headers({
                "Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api/v1/get-category-demandshow-list")
        Observable<BaseResponse<CategoryDemandShowList>> getCategoryDemandShowList(@Query("category_id") int categoryId,
                                                                                        @Query("offset") int offset,
                                                                                        @Query("limit") int limit);

        /**
         * 获取指定主播参与的直播间列表
         */
        @Headers({
                "Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api/v2/get-anchordemandshow-list")
        Observable<BaseResponse<AnchorShowListResponse>> getAnchorShowList(@Query("anchor_id") String anchorId,
                                                                                 @Query("offset") int offset,
                                                                                 @Query("limit") int limit,
                                                                                 @Query("status") int showType);

        /**
         * status, offset and limit are sent as query parameters on the v1 get-demandshow-list
         * path.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api/v1/get-demandshow-list")
        Observable<BaseResponse<DemandShowHotResponse>> getDemandShowList(@Query("status") int showType,
                                                                               @Query("offset") int offset,
                                                                               @Query("limit") int limit);

        /**
         * Takes only limit and returns the hot live-show list.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api/v1/get-liveshow-hotlist")
        Observable<BaseResponse<LiveShowHotResponse>> getLiveShowHotList(@Query("limit") int limit);

        /**
         * Returns the paused live-show list in the same LiveShowHotResponse shape as the hot list.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api//v1/get-paused-liveshow-list")
        Observable<BaseResponse<LiveShowHotResponse>> getPausedLiveShowList(@Query("limit") int limit);

        /**
         * The v2 detail path takes a long id and returns DemandShowResponse.
         */
        @Headers({
                "Content-Type: application/x-www-form-urlencoded",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api/v2/get-demandshow-detail")
        Observable<BaseResponse<DemandShowResponse>> getDemandShowDetail(@Query("id") long id);

        /**
         * 获取直播间简要信息
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api/v1/get-liveshow-brief-app")
        Observable<BaseResponse<LiveShowBriefResponse>> getLiveShowBrief(@Query("id") String id);

        /**
         * Posts the permission request to the v2 user_right path under zt-user-apiserver, not
         * under the live-show or news prefixes.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @POST("/zt-user-apiserver/api/v2/user_right")
        Observable<BaseResponse<InformationUserPermissionResp>> queryUserPermission(@Body InformationUserPermissionReq requestBody);


        /**
         * 自选股新闻
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-relatedwithstock/api/v1/query/selfselectnewsbylang")
        Observable<BaseResponse<OptionalNewsResponse>> getSelfStockNewsList(@Query("articleId") String startId, @Query("pageSize") int pageSize, @Query("lang") int lang);


        /**
         * A GET with no parameters that returns the banner list.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-msgdisplay/api/v1/bannerslist")
        Observable<BaseResponse<BannerResponse>> getBanners();

        /**
         * Posts a CollectionRequest to add a collection entry.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @POST("/zt-liveshow-api/api/v1/add-user-collection")
        Observable<BaseResponse<Object>> addUserCollection(@Body CollectionRequest body);

        /**
         * Reads one collection entry, chosen by collection_type and a long id.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api/v1/get-user-collection")
        Observable<BaseResponse<CollectionResponse>> getUserCollection(@Query("collection_type") int collectionType, @Query("id") long id);

        /**
         * Takes the same body type as add-user-collection, posted to the cancel path.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @POST("/zt-liveshow-api/api/v1/cancel-user-collection")
        Observable<BaseResponse<Object>> cancelUserCollection(@Body CollectionRequest body);

        /**
         * The string id is sent as id and the result is LiveShowDetailResponse.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api/v1/get-liveshow-detail-app")
        Observable<BaseResponse<LiveShowDetailResponse>> getLiveShowDetail(@Query("id") String id);

        /**
         * Calls the v1 get-user-right path with id and show_type.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api/v1/get-user-right")
        Observable<BaseResponse<LiveShowRightResponse>> getLiveShowUserRight(@Query("id") String id, @Query("show_type") int show_type);

        /**
         * The v2 counterpart of the call above. It keeps the same query names and the same result
         * type.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/zt-liveshow-api/api/v2/get-user-right")
        Observable<BaseResponse<LiveShowRightResponse>> getLiveShowUserRightNew(@Query("id") String id, @Query("show_type") int show_type);

        /**
         * A GET with no parameters on the notehome path of news-relatedwithstock.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-relatedwithstock/api/v1/query/notehome")
        Observable<BaseResponse<NewsNoteResponse>> getNewsNote();

        /**
         * Returns the news tab list as NewsCategoryResp.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/news-msgdisplay/api/v1/newstab/get_newstab_list")
        Observable<BaseResponse<NewsCategoryResp>> getNewsTab();

        /**
         * 更新直播间状态
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @POST("/zt-liveshow-api/api/v1/update-liveshow-status")
        Observable<BaseResponse<Object>> updateLiveStatus(@Body UpdateLiveStatusRequestBody body);

        /**
         * 课程专题列表
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @POST("/zt-video-center-api-server/api/v1/video-center/get-all-special-topic-list")
        Observable<BaseResponse<CourseTopicResponse>> getTopicList(@Body CourseTopicRequestBody body);


        /**
         * 专题详情
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @POST("/zt-video-center-api-server/api/v1/video-center/get-special-topic-detail-list")
        Observable<BaseResponse<CourseTopicDetailResponse>> getTopicDetail(@Body CourseTopicDetailRequestBody body);

        /**
         * 批量专题
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @POST("/zt-video-center-api-server/api/v1/video-center/batch-get-special-topic-detail-list")
        Observable<BaseResponse<CourseBatchTopicDetailResponse>> getBatchTopicDetail(@Body CourseBatchTopicDetailRequestBody body);


        /**
         * Reads the app push setting list from push-adapter.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @GET("/push-adapter/api/v1/app-setting/list")
        Observable<BaseResponse<AppPushList>> getAppPushList();


        /**
         * Posts a PushSettingsStyle body to the push-adapter update path and returns an untyped
         * Object payload.
         */
        @Headers({
                "Content-Type: application/json; charset=utf-8",
                "Domain-Name: quote_info_center"
        })
        @POST("/push-adapter/api/v1/app-setting/update")
        Observable<BaseResponse<Object>> updateAppPushSettings(@Body PushSettingsStyle requestBody);

    }


}
