/*
 * Declares the HTTP API as a Retrofit interface: each method is a GET whose path is resolved
 * against the base URL given to ServiceGenerator, and whose parameters become query entries under
 * their @Query names. Calling a method only builds a Call; nothing is sent until the call is
 * executed or enqueued, as DataLoader2 does. Every method takes a channelId query. The order and
 * upgrade methods return their beans directly, while the content, search, category, series,
 * aggregate and campaign methods return a BaseRequest wrapper, so callers must unwrap the payload.
 */
package com.dralador.xueersi.data;

import com.dralador.xueersi.bean.BaseResultBean;
import com.dralador.xueersi.bean.CreatOrderBean;
import com.dralador.xueersi.bean.ExchangeGiftBean;
import com.dralador.xueersi.bean.HistoryOrderBean;
import com.dralador.xueersi.bean.OrderListBean;
import com.dralador.xueersi.bean.OrderListStateBean;
import com.dralador.xueersi.bean.RenewBean;
import com.dralador.xueersi.bean.UserAuthBean;
import com.dralador.xueersi.data.model.AggregateHomeContent;
import com.dralador.xueersi.data.model.AggregateHomeHeader;
import com.dralador.xueersi.data.model.AggregateHomeRecommend;
import com.dralador.xueersi.data.model.BaseRequest;
import com.dralador.xueersi.data.model.DetailHotContent;
import com.dralador.xueersi.data.model.FirstClassification;
import com.dralador.xueersi.data.model.Program;
import com.dralador.xueersi.data.model.ProgramSeries;
import com.dralador.xueersi.data.model.ProgramSeriesData;
import com.dralador.xueersi.data.model.RecommendCategoryList;
import com.dralador.xueersi.data.model.RecommendHotAggregate;
import com.dralador.xueersi.data.model.RecommendInfoList;
import com.dralador.xueersi.data.model.RecommendItemAggregate;
import com.dralador.xueersi.data.model.SearchResult;
import com.dralador.xueersi.data.model.SpecialData;
import com.dralador.xueersi.data.model.SpecialInfoReq;
import com.dralador.xueersi.data.model.StartupPageData;
import com.dralador.xueersi.data.model.VideoModel;
import com.dralador.xueersi.data.model.WeChatQRCodeData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path; a leading slash
 * would make them resolve from the host root instead.
 */
public interface IService {


    /*************************************订单相关**********************************************/

    /**
     * 权限鉴定
     * @param uid
     * @return
     */
    @GET("video/userAuth")
    Call<UserAuthBean> getUserAuth(@Query("channelId") String channelId, @Query("uid") String uid);

    /**
     * Whatever the method name, this requests video/getProducts with only the channel as a query.
     */
    @GET("video/getProducts")
    Call<OrderListBean> getOrderList(@Query("channelId") String channelId);

    /**
     * 创建订单
     *
     * @param channelId
     * @param uid
     * @param productId
     * @return
     */
    @GET("video/createOrder")
    Call<CreatOrderBean> creatOrder(@Query("channelId") String channelId, @Query("uid") String uid, @Query("productId") String productId);

    /**
     * 创建 HB 订单
     *
     * @param channelId
     * @param uid
     * @param productId
     * @return
     */
    @GET("video/createHBOrder")
    Call<CreatOrderBean> creatNewOrder(@Query("channelId") String channelId, @Query("uid") String uid, @Query("productId") String productId);

    /**
     * 查询历史订单列表
     *@param channelId
     * @param buyerId
     * @param page
     * @param pageSize
     * @return
     */
    @GET("video/orderList")
    Call<HistoryOrderBean> getHistoryOrderList(@Query("channelId") String channelId, @Query("buyerId") String buyerId, @Query("page") String page, @Query("pageSize") String pageSize);

    /**
     * 支付结果查询
     * @param channelId
     * @param orderNo
     * @return
     */
    @GET("video/wxPayQuery")
    Call<OrderListStateBean> getOrderListState(@Query("channelId") String channelId, @Query("orderNo") String orderNo);

    /**
     * 赠送兑换码订单
     * @param channelId
     * @param productId
     * @param buyerId
     * @param ticketNo
     * @return
     */
    @GET("video/createTicketOrder")
    Call<ExchangeGiftBean> ticketOrder(@Query("channelId") String channelId,@Query("productId") String productId, @Query("uid") String buyerId, @Query("code") String ticketNo);

    /*************************************版本更新数据**********************************************/

    @GET("video/upgrade")
    Call<BaseResultBean> upgrade(@Query("channelId") String channelId);


    /**
     * Fetches the startup page background image data. In this and the methods below, int queries
     * are sent in decimal, so page 1 goes out as "1", the same as the string pages in
     * getHistoryOrderList.
     */
    @GET("config/getStartupPageBgImg")
    Call<BaseRequest<StartupPageData>> getStartupPageBgImg(@Query("channelId") String channelId);
    // Get hot search results
    @GET("search/searchHot")
    Call<BaseRequest<SearchResult>> searchHot(@Query("channelId") String channelId, @Query("categoryId") String categoryId);

    // Search by keyword
    @GET("search/searchList")
    Call<BaseRequest<SearchResult>> searchList(@Query("channelId") String channelId, @Query("categoryId") String categoryId, @Query("key") String key, @Query("page") int page, @Query("pageSize") int pageSize);

    // Get three category list
    @GET("category/threeClassification")
    Call<BaseRequest<RecommendCategoryList>> threeClassification(@Query("channelId") String channelId, @Query("id") int categoryId);

    // Get programs list of the third category which were recommended by backend server
    @GET("category/classificationContent")
    Call<BaseRequest<RecommendInfoList>> classificationContent(@Query("channelId") String channelId, @Query("id") int categoryId, @Query("page") int currentPage, @Query("pageSize") int pageSize);

    // Get first class list
    @GET("category/firstClassification")
    Call<BaseRequest<FirstClassification>> firstClassification(@Query("channelId") String channelId);

    // Get second class list
    @GET("category/twoClassification")
    Call<BaseRequest<RecommendCategoryList>> twoClassification(@Query("channelId") String channelId, @Query("id") int categoryId);

    // Get recommend list
    @GET("category/hotContentList")
    Call<BaseRequest<RecommendHotAggregate>> getHotContentList(@Query("channelId") String channelId, @Query("id") int categoryId);

    // Get more recommend list
    @GET("category/classificationHotContentList")
    Call<BaseRequest<RecommendItemAggregate>> classificationHotContentList(@Query("channelId") String channelId, @Query("id") int categoryId, @Query("pageSize") int pageSize);

    // Get program series detail
    @GET("programSeries/detail")
    Call<BaseRequest<Program>> programSeriesDetail(@Query("channelId") String channelId, @Query("elementId") int elementId, @Query("elementType") String elementType);
    // Get series program list
    @GET("programSeries/seriesProgramList")
    Call<BaseRequest<ProgramSeriesData>> getSeriesProgramList(@Query("channelId") String channelId, @Query("elementId") int elementId, @Query("elementType") String elementType, @Query("page") int currentPage, @Query("pageSize") int pageSize);

    // Get real url of the video
    @GET("video/playUrl")
    Call<BaseRequest<VideoModel>> getVideoPlayUrl(@Query("channelId") String channelId, @Query("elementId") int elementId, @Query("elementType") String elementType);

    // Get next program info
    @GET("programSeries/nextProgram")
    Call<BaseRequest<ProgramSeries>> getNextProgram(@Query("channelId") String channelId, @Query("seriesId") int seriesId, @Query("programId") int programId);

    // Get series recommend series
    @GET("programSeries/classificationRelHotContent")
    Call<BaseRequest<DetailHotContent>> getClassificationRelHotContent(@Query("channelId") String channelId, @Query("elementId") int elementId, @Query("elementType") String elementType, @Query("pageSize") int pageSize);

    /**
     * Takes userName before channelId, and the query string follows that order; it returns a bare
     * RenewBean, not a BaseRequest.
     */
    @GET("thirdParty/getOrders")
    Call<RenewBean> getOrderHistory(@Query("userName") String userName, @Query("channelId") String channelId);

    /** 获取二维码的图片 **/
    @GET("config/getWeChatQRCode")
    Call<BaseRequest<WeChatQRCodeData>> getWeChatQRCode(@Query("channelId") String channelId);
    /*************************************  聚合页 start  **********************************************/
    @GET("aggregate/home/header")
    Call<BaseRequest<AggregateHomeHeader>> aggregateHomeHeader(@Query("channelId") String channelId, @Query("mac") String mac);
    /**
     * Only the header call sends the device mac; the recommend and content calls send just the
     * channel.
     */
    @GET("aggregate/home/recommend")
    Call<BaseRequest<AggregateHomeRecommend>> aggregateHomeRecommend(@Query("channelId") String channelId);
    @GET("aggregate/home/content")
    Call<BaseRequest<AggregateHomeContent>> aggregateHomeContent(@Query("channelId") String channelId);
    // 获取专题列表
    @GET("specialCampaign/getSpecialCampaigns")
    Call<BaseRequest<SpecialData>> getSpecialCampaigns(@Query("channelId") String channelId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);
    // 获取专题详情信息
    @GET("specialCampaign/getSpecialCampaignsDetail")
    Call<BaseRequest<SpecialInfoReq>> getSpecialCampaignsDetail(@Query("channelId") String channelId, @Query("specialCampaignsId") int campaignId, @Query("currentPage") int currentPage, @Query("pageSize") int pageSize);
    /*************************************  聚合页 end  **********************************************/
}
