/*
 * Builds and sends CMS HTTP requests for a single activity, one public method per endpoint,
 * through a Retrofit service interface created in the constructor. Nearly every method follows the
 * same order: call startDataTransaction on the activity, enqueue a call that always includes
 * BuildConfig.CHANNELID, then handle the result in onResponse. That handler returns early if the
 * activity is null or finishing, otherwise calls endDataTransaction and either hands the unwrapped
 * data to the caller's listener or shows an error. Network failures go through connectFailure. The
 * video methods chain a second request to DataLoader2.getUserAuth before they call the listener.
 */
package com.dralador.xueersi.data;

import android.text.TextUtils;
import android.widget.Toast;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.common.dao.AsyncDataLoadListener2;
import com.dralador.xueersi.App;
import com.dralador.xueersi.BuildConfig;
import com.dralador.xueersi.R;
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
import com.dralador.xueersi.data.model.StartupPageImage;
import com.dralador.xueersi.data.model.VideoModel;
import com.dralador.xueersi.data.model.WeChatQRCodeData;
import com.dralador.xueersi.ui.BaseActivity;
import com.dralador.xueersi.util.IpUtil;
import com.dralador.xueersi.util.SPUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Not tied to one screen's layout: every result or error goes back through the BaseActivity given
 * at construction, so create one loader per activity that will show the results.
 */
public class DataLoader {

    /**
     * Used for startDataTransaction/endDataTransaction, showErrorCode and as the Toast context.
     * Every response handler and connectFailure checks it for null and isFinishing before touching
     * it.
     */
    private BaseActivity mBaseActivity;
    /**
     * Built once per loader in the constructor and shared by every request method below; each
     * method only builds a Call from it and enqueues it.
     */
    private IService serviceToCms;

    public DataLoader(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;
        // The activity must not be null here, because every request method calls
        // startDataTransaction on it before any null check is made.
        serviceToCms = ServiceGenerator.createServiceToCms(IService.class);
    }

    /**
     * 一级分类列表
     */
    public void firstClassification(final AsyncDataLoadListener<FirstClassification> loadListener) {
        // Opens the transaction before the request is built. Only a successful onResponse on a
        // live activity closes it again with endDataTransaction.
        mBaseActivity.startDataTransaction();
        // CHANNELID is a build-time constant passed as the first argument of almost every request
        // in this class, so all requests are scoped to one channel.
        Call<BaseRequest<FirstClassification>> call = serviceToCms.firstClassification(BuildConfig.CHANNELID);
        // enqueue makes the call asynchronous, so this method returns at once and the result
        // reaches loadListener only through the callback below.
        call.enqueue(new Callback<BaseRequest<FirstClassification>>() {
            @Override
            public void onResponse(Call<BaseRequest<FirstClassification>> call, Response<BaseRequest<FirstClassification>> response) {
                // Drops the response when the activity has gone. In that case neither
                // endDataTransaction nor the listener runs, so callers must not rely on getting a
                // callback after finish().
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                // Closes the transaction that was opened before the request, before either the
                // success or the error branch runs.
                mBaseActivity.endDataTransaction();

                // Success needs both a parsed body and a non-null data field. A body whose data is
                // null counts as an error even if the HTTP status was fine.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    // The error text depends on how much came back. With no body at all, it uses
                    // the local error_tips_data_null string. With a body but null data, it uses
                    // the server's message as sent. For example, a body with data null and message
                    // "x" shows "x". A null message is passed on unchanged.
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<FirstClassification>> call, Throwable t) {
                // Transport errors and conversion failures end up here. The Throwable is
                // discarded, and the same generic error is shown for every cause.
                connectFailure();
            }
        });
    }


    /**
     * Same request and response flow as firstClassification. It differs only in sending the device
     * value from IpUtil.getIptvMacString as a second request argument.
     */
    public void aggregateHomeHeader(final AsyncDataLoadListener<AggregateHomeHeader> loadListener) {
        mBaseActivity.startDataTransaction();
        // This is the only request in the class that sends a device identifier together with the
        // channel id. The value is read again on each call.
        Call<BaseRequest<AggregateHomeHeader>> call = serviceToCms.aggregateHomeHeader(BuildConfig.CHANNELID, IpUtil.getIptvMacString(App.getInstance()));
        call.enqueue(new Callback<BaseRequest<AggregateHomeHeader>>() {

            @Override
            public void onResponse(Call<BaseRequest<AggregateHomeHeader>> call, Response<BaseRequest<AggregateHomeHeader>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();

                // On success, the whole AggregateHomeHeader is passed to the listener as is.
                // Nothing is cached here, so each call makes a new request.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<AggregateHomeHeader>> call, Throwable t) {
                connectFailure();
            }
        });
    }


    /**
     * 聚合页详情动态内容
     */
    public void aggregateHomeContent(final AsyncDataLoadListener<AggregateHomeContent> loadListener) {
        // Request flow is the same as the other aggregate methods. Only the service method and the
        // result type AggregateHomeContent change.
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<AggregateHomeContent>> call = serviceToCms.aggregateHomeContent(BuildConfig.CHANNELID);
        call.enqueue(new Callback<BaseRequest<AggregateHomeContent>>() {
            @Override
            public void onResponse(Call<BaseRequest<AggregateHomeContent>> call, Response<BaseRequest<AggregateHomeContent>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // A missing body or missing data goes to the activity's showErrorCode, and the
                // listener is then not called at all.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<AggregateHomeContent>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     * 聚合页详情静态内容
     */
    public void aggregateHomeRecommend(final AsyncDataLoadListener<AggregateHomeRecommend> loadListener) {
        // Same flow as aggregateHomeContent, with AggregateHomeRecommend as the result type.
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<AggregateHomeRecommend>> call = serviceToCms.aggregateHomeRecommend(BuildConfig.CHANNELID);
        call.enqueue(new Callback<BaseRequest<AggregateHomeRecommend>>() {
            @Override
            public void onResponse(Call<BaseRequest<AggregateHomeRecommend>> call, Response<BaseRequest<AggregateHomeRecommend>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // Only a non-null data object reaches the listener, so the listener never receives
                // null from this method.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<AggregateHomeRecommend>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     * 									更多专题
     */
    public void getSpecialCampaigns(int currentPage, int pageSize, final AsyncDataLoadListener<SpecialData> loadListener) {
        // Paged request. currentPage and pageSize are forwarded unchanged, with no range check, so
        // the server decides how page numbering starts and what an out-of-range page returns.
        mBaseActivity.startDataTransaction();
        // Argument order is channel, page, size. Swapping the two ints still compiles but asks for
        // the wrong page.
        Call<BaseRequest<SpecialData>> call = serviceToCms.getSpecialCampaigns(BuildConfig.CHANNELID, currentPage, pageSize);
        call.enqueue(new Callback<BaseRequest<SpecialData>>() {
            @Override
            public void onResponse(Call<BaseRequest<SpecialData>> call, Response<BaseRequest<SpecialData>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<SpecialData>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     *         	抢先专题/热播专题
     */
    public void getSpecialCampaignsDetail(int id, int page, int size, final AsyncDataLoadListener<SpecialInfoReq> loadListener) {
        // Paged request for one campaign id. id, page and size are forwarded without validation.
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<SpecialInfoReq>> call = serviceToCms.getSpecialCampaignsDetail(BuildConfig.CHANNELID, id, page, size);
        call.enqueue(new Callback<BaseRequest<SpecialInfoReq>>() {
            @Override
            public void onResponse(Call<BaseRequest<SpecialInfoReq>> call, Response<BaseRequest<SpecialInfoReq>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // On success, the SpecialInfoReq is delivered unchanged.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    // Unlike most handlers here, this one also treats an empty or null server
                    // message as missing. For example, a body with data null and message "" shows
                    // error_tips_data_null instead of a blank error.
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : TextUtils.isEmpty(response.body().message) ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }



            @Override
            public void onFailure(Call<BaseRequest<SpecialInfoReq>> call, Throwable t) {
                // Same shared failure path as every other enqueued call except getOrderHistory.
                connectFailure();
            }
        });
    }

    /**
     * Fetches the level-two category list under id. It has the same result type and handling as
     * threeClassification, but a different service method.
     */
    public void twoClassification(final int id, final AsyncDataLoadListener<RecommendCategoryList> loadListener) {
        mBaseActivity.startDataTransaction();
        // id is declared final but is used only while building the call, not inside the callback.
        Call<BaseRequest<RecommendCategoryList>> call = serviceToCms.twoClassification(BuildConfig.CHANNELID, id);
        call.enqueue(new Callback<BaseRequest<RecommendCategoryList>>() {
            @Override
            public void onResponse(Call<BaseRequest<RecommendCategoryList>> call, Response<BaseRequest<RecommendCategoryList>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // The RecommendCategoryList is delivered only when data is present. Otherwise the
                // error branch shows the server message or the local null-data string.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<RecommendCategoryList>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     * Same shape as twoClassification, but it calls the service's threeClassification method for
     * the next category level.
     */
    public void threeClassification(final int id, final AsyncDataLoadListener<RecommendCategoryList> loadListener) {
        mBaseActivity.startDataTransaction();
        // The channel and id are the only inputs, so repeated calls with the same id send
        // identical requests.
        Call<BaseRequest<RecommendCategoryList>> call = serviceToCms.threeClassification(BuildConfig.CHANNELID, id);
        call.enqueue(new Callback<BaseRequest<RecommendCategoryList>>() {
            @Override
            public void onResponse(Call<BaseRequest<RecommendCategoryList>> call, Response<BaseRequest<RecommendCategoryList>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<RecommendCategoryList>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     * Paged content list for one category id, with channel, id, page and size passed in that
     * order.
     */
    public void classificationContent(int id, int page, int size, final AsyncDataLoadListener<RecommendInfoList> loadListener) {
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<RecommendInfoList>> call = serviceToCms.classificationContent(BuildConfig.CHANNELID, id, page, size);
        call.enqueue(new Callback<BaseRequest<RecommendInfoList>>() {
            @Override
            public void onResponse(Call<BaseRequest<RecommendInfoList>> call, Response<BaseRequest<RecommendInfoList>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // A missing body or missing data shows an error and does not call the listener, so
                // a screen that is paging will not be told that a page came back empty in this
                // way.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<RecommendInfoList>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     *                                 获取右热推荐列表
     */
    public void classificationHotContentList(int id, int pageSize,
                                             final AsyncDataLoadListener<RecommendItemAggregate> loadListener) {
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<RecommendItemAggregate>> call = serviceToCms.classificationHotContentList(BuildConfig.CHANNELID, id, pageSize);
        call.enqueue(new Callback<BaseRequest<RecommendItemAggregate>>() {
            @Override
            public void onResponse(Call<BaseRequest<RecommendItemAggregate>> call, Response<BaseRequest<RecommendItemAggregate>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // Delivers the RecommendItemAggregate on success. The failure handling is the same
                // as in the other list methods.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<RecommendItemAggregate>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     *         请求失败时提示错误
     */
    private void connectFailure() {
        // Same liveness guard as the response handlers, because it runs from onFailure after the
        // activity may already be finishing.
        if (mBaseActivity == null || mBaseActivity.isFinishing()) {
            return;
        }

        // Always shows the fixed error_tips_errorcode string, whatever exception caused the
        // failure.
        mBaseActivity.showErrorCode(App.getInstance().getResources().getText(R.string.error_tips_errorcode).toString());

    }


    /**
     * 	      搜索热词、热点专题
     */
    public void searchHot(String categoryId, final AsyncDataLoadListener<SearchResult> loadListener) {
        // categoryId is a String here, while getHotContentList takes an int category id. It is
        // passed through as given, including null.
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<SearchResult>> call = serviceToCms.searchHot(BuildConfig.CHANNELID, categoryId);
        call.enqueue(new Callback<BaseRequest<SearchResult>>() {
            @Override
            public void onResponse(Call<BaseRequest<SearchResult>> call, Response<BaseRequest<SearchResult>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // The SearchResult is delivered whole on success. searchList uses the same result
                // type.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<SearchResult>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     *         	                获取搜索结果列表
     */
    public void searchList(String categoryId, String key, int page, int size, final AsyncDataLoadListener<SearchResult> loadListener) {
        mBaseActivity.startDataTransaction();
        // Argument order is channel, categoryId, key, page, size. key is the search text and is
        // forwarded without trimming or an emptiness check.
        Call<BaseRequest<SearchResult>> call = serviceToCms.searchList(BuildConfig.CHANNELID, categoryId, key, page, size);
        call.enqueue(new Callback<BaseRequest<SearchResult>>() {
            @Override
            public void onResponse(Call<BaseRequest<SearchResult>> call, Response<BaseRequest<SearchResult>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // A missing body or missing data shows an error, so an empty search result is told
                // apart from a failed one only by what the server puts in data.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<SearchResult>> call, Throwable t) {
                connectFailure();
            }
        });
    }


    /**
     *           微信二维码
     */
    public void getWeChatQRCode(final AsyncDataLoadListener<WeChatQRCodeData> loadListener) {
        // Takes no inputs other than the channel id.
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<WeChatQRCodeData>> call = serviceToCms.getWeChatQRCode(BuildConfig.CHANNELID);
        call.enqueue(new Callback<BaseRequest<WeChatQRCodeData>>() {
            @Override
            public void onResponse(Call<BaseRequest<WeChatQRCodeData>> call, Response<BaseRequest<WeChatQRCodeData>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // The WeChatQRCodeData object is passed through unchanged.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<WeChatQRCodeData>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     * Loads one program by id and element type. Note that it calls the service method
     * programSeriesDetail, which has a different name from this method.
     */
    public void getProgramSeriesDetail(int id, String elementType, final AsyncDataLoadListener<Program> loadListener) {
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<Program>> call = serviceToCms.programSeriesDetail(BuildConfig.CHANNELID, id, elementType);
        call.enqueue(new Callback<BaseRequest<Program>>() {
            @Override
            public void onResponse(Call<BaseRequest<Program>> call, Response<BaseRequest<Program>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // Success delivers a Program. Errors use the standard showErrorCode path.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<Program>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     * 智能推荐
     */
    public void getSeriesProgramList(int id, String elementType, int page, int size, final AsyncDataLoadListener<ProgramSeriesData> loadListener) {
        // Paged request keyed by id and elementType. page and size are forwarded unchanged.
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<ProgramSeriesData>> call = serviceToCms.getSeriesProgramList(BuildConfig.CHANNELID, id, elementType, page, size);
        call.enqueue(new Callback<BaseRequest<ProgramSeriesData>>() {
            @Override
            public void onResponse(Call<BaseRequest<ProgramSeriesData>> call, Response<BaseRequest<ProgramSeriesData>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // Delivers the ProgramSeriesData on success, following the usual data-or-error
                // split.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<ProgramSeriesData>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     * Asks for at most pageSize hot items related to the id and elementType. There is no page
     * number.
     */
    public void getClassificationRelHotContent(int id, String elementType, int pageSize, final AsyncDataLoadListener<DetailHotContent> loadListener) {
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<DetailHotContent>> call = serviceToCms.getClassificationRelHotContent(BuildConfig.CHANNELID, id, elementType, pageSize);
        call.enqueue(new Callback<BaseRequest<DetailHotContent>>() {
            @Override
            public void onResponse(Call<BaseRequest<DetailHotContent>> call, Response<BaseRequest<DetailHotContent>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // Delivers the DetailHotContent on success.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<DetailHotContent>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     * 获取视频地址（不校验用户权限）
     *
     * @param id
     * @param loadListener
     */
    public void getFreeVideoPlayUrl(int id, String elementType, final AsyncDataLoadListener<VideoModel> loadListener) {
        // Sends the same service request as both getVideoPlayUrl overloads, but hands the result
        // straight to the listener without the follow-up user-auth request.
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<VideoModel>> call = serviceToCms.getVideoPlayUrl(BuildConfig.CHANNELID, id, elementType);
        call.enqueue(new Callback<BaseRequest<VideoModel>>() {
            @Override
            public void onResponse(Call<BaseRequest<VideoModel>> call, Response<BaseRequest<VideoModel>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // The VideoModel is delivered as received. isVip is not set here, so it keeps
                // whatever value parsing gave it.
                if (response.body() != null && response.body().data != null) {
                    loadListener.onDataLoaded(response.body().data);
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    // A body with null data and a null message falls back to the local string, so
                    // the toast never gets a null text.
                    if (str == null) {
                        str = App.getInstance().getResources().getText(R.string.error_tips_data_null).toString();
                    }
                    // Video errors are shown as a short Toast on the activity instead of through
                    // showErrorCode as most other methods do.
                    Toast.makeText(mBaseActivity, str, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<VideoModel>> call, Throwable t) {
                connectFailure();
            }
        });

    }


    /**
     * 获取视频地址
     *
     * @param id
     * @param loadListener
     */
    public void getVideoPlayUrl(int id, String elementType, final AsyncDataLoadListener<VideoModel> loadListener) {
        // Two-step load: first the video URL, then the user's auth status. The listener is called
        // only after the second request returns to the callback below.
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<VideoModel>> call = serviceToCms.getVideoPlayUrl(BuildConfig.CHANNELID, id, elementType);
        call.enqueue(new Callback<BaseRequest<VideoModel>>() {
            @Override
            public void onResponse(Call<BaseRequest<VideoModel>> call, Response<BaseRequest<VideoModel>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // The auth request is made only when the video data is present. A missing body or
                // missing data goes straight to the Toast branch.
                if (response.body() != null && response.body().data != null) {
                    //获取用户是否vip
                    new DataLoader2().getUserAuth(SPUtils.getStudentNumber(App.getInstance()), new AsyncDataLoadListener<UserAuthBean>() {
                                @Override
                                public void onDataLoaded(UserAuthBean result) {
                                    // Writes the auth result onto the parsed VideoModel before
                                    // delivering it. For example, getIsture() returning 1 gives
                                    // isVip true, and any other value such as 0 gives false.
                                    response.body().data.isVip = result.getData().getIsture() == 1;
                                    loadListener.onDataLoaded(response.body().data);
                                }
                            }
                    );

                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    // Same null-message fallback as getFreeVideoPlayUrl, so the Toast always has
                    // text.
                    if (str == null) {
                        str = App.getInstance().getResources().getText(R.string.error_tips_data_null).toString();
                    }
                    Toast.makeText(mBaseActivity, str, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<VideoModel>> call, Throwable t) {
                connectFailure();
            }
        });

    }

    /**
     * 获取视频地址  bool值为true的使用试看
     *
     * @param id
     * @param loadListener
     */
    public void getVideoPlayUrl(boolean isFirstPlay, int id, String elementType, final AsyncDataLoadListener2<VideoModel> loadListener) {
        // Overload that reports isFirstPlay back through AsyncDataLoadListener2. When the flag is
        // true, the video is delivered whatever the auth result.
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<VideoModel>> call = serviceToCms.getVideoPlayUrl(BuildConfig.CHANNELID, id, elementType);
        call.enqueue(new Callback<BaseRequest<VideoModel>>() {
            @Override
            public void onResponse(Call<BaseRequest<VideoModel>> call, Response<BaseRequest<VideoModel>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // The auth request runs only after a response that contains video data. The error
                // branch shows a Toast and skips it.
                if (response.body() != null && response.body().data != null) {
                    //获取用户是否购买了这个资源
                    new DataLoader2().getUserAuth(SPUtils.getStudentNumber(App.getInstance()), new AsyncDataLoadListener<UserAuthBean>() {
                                @Override
                                public void onDataLoaded(UserAuthBean result) {
                                    // Decision table: isFirstPlay true delivers the video at once.
                                    // isFirstPlay false with getIsture() == 1 delivers it.
                                    // isFirstPlay false with any other value shows a payment Toast
                                    // and never calls the listener.
                                    if (isFirstPlay) {
                                        loadListener.onDataLoaded(response.body().data, isFirstPlay);
                                    } else {
                                        if (result.getData().getIsture() == 1) {
                                            loadListener.onDataLoaded(response.body().data, isFirstPlay);
                                        } else {
                                            // This Toast uses the application context rather than
                                            // the activity, so it still shows if the activity has
                                            // gone by the time the auth response arrives.
                                            Toast.makeText(App.getInstance(), "您尚未付费，请购买后观看", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                    );
                } else {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    // A null server message is replaced by the local null-data string before it is
                    // shown.
                    if (str == null) {
                        str = App.getInstance().getResources().getText(R.string.error_tips_data_null).toString();
                    }

                    Toast.makeText(mBaseActivity, str, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseRequest<VideoModel>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     * 获取续借历史
     *
     * @param userName
     * @param loadListener
     */
    public void getOrderHistory(String userName, final AsyncDataLoadListener<RenewBean> loadListener) {

        // Differs from every other method here: there is no startDataTransaction, the argument
        // order is userName then channel, and the response type is a bare RenewBean without the
        // BaseRequest wrapper.
        Call<RenewBean> call = serviceToCms.getOrderHistory(userName, BuildConfig.CHANNELID);
        call.enqueue(new Callback<RenewBean>() {
            @Override
            public void onResponse(Call<RenewBean> call, Response<RenewBean> response) {
                // Hands response.body() straight over, with no activity check. The listener can
                // receive null when the body is missing or could not be converted.
                loadListener.onDataLoaded(response.body());

            }

            // The empty handler means a network failure reaches neither the listener nor the UI.
            @Override
            public void onFailure(Call<RenewBean> call, Throwable t) {

            }
        });

    }

    /**
     * Asks the server for the program after programId in the given series.
     */
    public void getNextProgram(int seriesId,int programId,
                               final AsyncDataLoadListener<ProgramSeries> loadListener) {
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<ProgramSeries>> call = serviceToCms.getNextProgram(BuildConfig.CHANNELID, seriesId, programId);
        call.enqueue(new Callback<BaseRequest<ProgramSeries>>() {
            @Override
            public void onResponse(Call<BaseRequest<ProgramSeries>> call, Response<BaseRequest<ProgramSeries>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // With no body or no data, it shows play_no_next_video instead of a generic error,
                // but it still goes on to call the listener.
                if (response.body() == null || response.body().data == null) {
                    mBaseActivity.showErrorCode(App.getInstance().getResources().getText(R.string.play_no_next_video).toString());
                }
                // The listener is called in every case once the activity is live, with null when
                // there is no next program, so callers must handle null.
                loadListener.onDataLoaded(response.body() == null ? null : response.body().data);
            }

            @Override
            public void onFailure(Call<BaseRequest<ProgramSeries>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     * Same always-deliver pattern as getNextProgram, but the error text is the server's message or
     * the null-data string.
     */
    public void getHotContentList(int categoryId, final AsyncDataLoadListener<RecommendHotAggregate> loadListener) {
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<RecommendHotAggregate>> call = serviceToCms.getHotContentList(BuildConfig.CHANNELID, categoryId);
        call.enqueue(new Callback<BaseRequest<RecommendHotAggregate>>() {
            @Override
            public void onResponse(Call<BaseRequest<RecommendHotAggregate>> call, Response<BaseRequest<RecommendHotAggregate>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // The error is shown first, and then the listener below still runs.
                if (response.body() == null || response.body().data == null) {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
                // Delivers the data or null. For example, a body with data null and message "x"
                // shows "x" and then calls onDataLoaded(null).
                loadListener.onDataLoaded(response.body() == null ? null : response.body().data);
            }

            @Override
            public void onFailure(Call<BaseRequest<RecommendHotAggregate>> call, Throwable t) {
                connectFailure();
            }
        });
    }

    /**
     * The request returns StartupPageData, but the listener is typed to StartupPageImage, so the
     * method unwraps one field before delivering.
     */
    public void getStartupPageBgImg(final AsyncDataLoadListener<StartupPageImage> loadListener) {
        mBaseActivity.startDataTransaction();
        Call<BaseRequest<StartupPageData>> call = serviceToCms.getStartupPageBgImg(BuildConfig.CHANNELID);
        call.enqueue(new Callback<BaseRequest<StartupPageData>>() {
            @Override
            public void onResponse(Call<BaseRequest<StartupPageData>> call, Response<BaseRequest<StartupPageData>> response) {
                if (mBaseActivity == null || mBaseActivity.isFinishing()) {
                    return;
                }
                mBaseActivity.endDataTransaction();
                // A missing body or missing data shows an error. The listener is still called
                // below with null.
                if (response.body() == null || response.body().data == null) {
                    String str = response.body() == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString()
                            : response.body().message;
                    mBaseActivity.showErrorCode(str);
                }
                // Passes null if the body or its data is missing; otherwise passes
                // data.startupPageBgImg, which may itself be null if the server left it out.
                loadListener.onDataLoaded(response.body() == null || response.body().data == null
                        ? null : response.body().data.startupPageBgImg);
            }

            @Override
            public void onFailure(Call<BaseRequest<StartupPageData>> call, Throwable t) {
                connectFailure();
            }
        });
    }

}
