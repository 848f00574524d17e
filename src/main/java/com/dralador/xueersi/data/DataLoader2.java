/*
 * Wraps the order, payment and upgrade endpoints of IService in callback methods that hand parsed
 * response bodies to an AsyncDataLoadListener. Each public method adds BuildConfig.CHANNELID as
 * the channel, enqueues the Retrofit call and, when the body is non-null, calls onDataLoaded. A
 * null body shows a toast instead, and a network failure does nothing, so a listener gets at most
 * one call and may get none. The methods share only the serviceToCms proxy built in the
 * constructor and need no call order among themselves.
 */
package com.dralador.xueersi.data;

import android.widget.Toast;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.App;
import com.dralador.xueersi.BuildConfig;
import com.dralador.xueersi.R;
import com.dralador.xueersi.bean.BaseResultBean;
import com.dralador.xueersi.bean.CreatOrderBean;
import com.dralador.xueersi.bean.ExchangeGiftBean;
import com.dralador.xueersi.bean.HistoryOrderBean;
import com.dralador.xueersi.bean.OrderListBean;
import com.dralador.xueersi.bean.OrderListStateBean;
import com.dralador.xueersi.bean.UserAuthBean;
import com.dralador.xueersi.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataLoader2 {

    /**
     * Retrofit proxy shared by every method of this instance; each request it makes is
     * independent, so several may be in flight at once.
     */
    private IService serviceToCms;


    public DataLoader2() {

        // createService adds the RequestIntercept interceptor, Gson conversion and the timeouts
        // from newOkHttpBuilder, so every request below passes through them; each new DataLoader2
        // builds its own client.
        serviceToCms = ServiceGenerator.createService(IService.class, ServiceGenerator.API_BASE_URL);

    }

    /**
     * 权限鉴定
     * @param userId
     * @param loadListener
     */
    public void getUserAuth(String userId, final AsyncDataLoadListener<UserAuthBean> loadListener) {
        // enqueue returns at once and runs the request in the background; on Android, Retrofit
        // delivers the callback on the main thread by default, which the Toast below needs.
        serviceToCms.getUserAuth(BuildConfig.CHANNELID, userId).enqueue(new Callback<UserAuthBean>() {
            @Override
            public void onResponse(Call<UserAuthBean> call, Response<UserAuthBean> response) {
                // Retrofit leaves body() null for non-2xx responses, so an HTTP 500 lands in the
                // toast branch, not in the listener.
                if (response.body() != null) {
                    loadListener.onDataLoaded(response.body());
                } else {
                    // Unlike the other methods, this one uses a literal message rather than the
                    // error_tips_data_null string resource.
                    Toast.makeText(App.getInstance(), "鉴权失败", Toast.LENGTH_SHORT).show();
                }
            }

            // A network or parse failure is ignored here, so loadListener is never called for it.
            @Override
            public void onFailure(Call<UserAuthBean> call, Throwable t) {

            }
        });
    }


    /**
     * 获取订单列表
     */
    public void getOrderList(final AsyncDataLoadListener<OrderListBean> loadListener) {

        serviceToCms.getOrderList(BuildConfig.CHANNELID).enqueue(new Callback<OrderListBean>() {
            @Override
            public void onResponse(Call<OrderListBean> call, Response<OrderListBean> response) {

                // Only a non-null body reaches the listener; its content is passed on unchecked.
                if(response.body() != null) {
                    loadListener.onDataLoaded(response.body());
                } else {
                    Toast.makeText(App.getInstance(),App.getInstance().getResources().getText(R.string.error_tips_data_null).toString(),Toast.LENGTH_SHORT).show();
                }
            }

            // Failures are dropped without a toast or a listener call.
            @Override
            public void onFailure(Call<OrderListBean> call, Throwable t) {

            }
        });


    }

    /**
     * 创建订单
     *
     * @param uid
     * @param productId
     * @param loadListener
     */
    public void creatOrder(String uid, String productId, final AsyncDataLoadListener<CreatOrderBean> loadListener) {
        // Sends the request to video/createOrder; creatNewOrder is identical except that it calls
        // video/createHBOrder.
        serviceToCms.creatOrder(BuildConfig.CHANNELID, uid, productId).enqueue(new Callback<CreatOrderBean>() {
            @Override
            public void onResponse(Call<CreatOrderBean> call, Response<CreatOrderBean> response) {

                if (response.body() != null) {
                    loadListener.onDataLoaded(response.body());
                } else {
                    Toast.makeText(App.getInstance(), App.getInstance().getResources().getText(R.string.error_tips_data_null).toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreatOrderBean> call, Throwable t) {

            }
        });
    }

    /**
     * 创建订单(HB 接口)
     *
     * @param uid
     * @param productId
     * @param loadListener
     */
    public void creatNewOrder(String uid, String productId, final AsyncDataLoadListener<CreatOrderBean> loadListener) {
        // Same parameters and CreatOrderBean result as creatOrder; only the server path differs.
        serviceToCms.creatNewOrder(BuildConfig.CHANNELID, uid, productId).enqueue(new Callback<CreatOrderBean>() {
            @Override
            public void onResponse(Call<CreatOrderBean> call, Response<CreatOrderBean> response) {

                if (response.body() != null) {
                    loadListener.onDataLoaded(response.body());
                } else {
                    Toast.makeText(App.getInstance(), App.getInstance().getResources().getText(R.string.error_tips_data_null).toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreatOrderBean> call, Throwable t) {

            }
        });
    }


    /**
     * 获取历史订单列表的信息
     *
     * @param buyerId
     * @param loadListener
     */
    public void getHistoryOrderList(String buyerId, final AsyncDataLoadListener<HistoryOrderBean> loadListener) {

        // The page and size are fixed strings, so only page 1 with up to 50 entries is requested;
        // a buyer with 60 orders receives at most the first 50 the server returns.
        serviceToCms.getHistoryOrderList(BuildConfig.CHANNELID, buyerId, "1", "50").enqueue(new Callback<HistoryOrderBean>() {
            @Override
            public void onResponse(Call<HistoryOrderBean> call, Response<HistoryOrderBean> response) {
                if (response.body() != null) {
                    loadListener.onDataLoaded(response.body());
                } else {
                    Toast.makeText(App.getInstance(), App.getInstance().getResources().getText(R.string.error_tips_data_null).toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HistoryOrderBean> call, Throwable t) {

            }
        });
    }

    /**
     * 订单状态查询
     * @param orderNum
     * @param loadListener
     */
    public void getOrderListState(String orderNum, final AsyncDataLoadListener<OrderListStateBean> loadListener) {

        // orderNum is sent as the orderNo query of video/wxPayQuery; each call makes one query and
        // does not repeat.
        serviceToCms.getOrderListState(BuildConfig.CHANNELID,orderNum).enqueue(new Callback<OrderListStateBean>() {
            @Override
            public void onResponse(Call<OrderListStateBean> call, Response<OrderListStateBean> response) {

                if(response.body() != null) {
                    loadListener.onDataLoaded(response.body());
                } else {
                    Toast.makeText(App.getInstance(),App.getInstance().getResources().getText(R.string.error_tips_data_null).toString(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OrderListStateBean> call, Throwable t) {

            }
        });
    }

    /**
     * 兑换码兑换
     * @param productId
     * @param buyerId
     * @param ticketNo
     * @param loadListener
     */
    public void ticketOrder(String productId, String buyerId, String ticketNo, final AsyncDataLoadListener<ExchangeGiftBean> loadListener) {
        // Argument order matters: productId, buyerId and ticketNo become the productId, uid and
        // code queries, in that order after channelId.
        serviceToCms.ticketOrder(BuildConfig.CHANNELID,productId,buyerId,ticketNo).enqueue(new Callback<ExchangeGiftBean>() {
            @Override
            public void onResponse(Call<ExchangeGiftBean> call, Response<ExchangeGiftBean> response) {
                if(response.body() != null) {
                    loadListener.onDataLoaded(response.body());
                } else {
                    Toast.makeText(App.getInstance(),App.getInstance().getResources().getText(R.string.error_tips_data_null).toString(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ExchangeGiftBean> call, Throwable t) {

            }
        });
    }

    /**
     * Unlike the other methods, the result is checked by its code field before the listener is
     * called.
     */
    public void upgrade(final AsyncDataLoadListener<BaseResultBean> loadListener) {
        serviceToCms.upgrade(BuildConfig.CHANNELID).enqueue(new Callback<BaseResultBean>() {
            @Override
            public void onResponse(Call<BaseResultBean> call, Response<BaseResultBean> response) {

                // A null body shows nothing here, unlike the other methods, which show a toast.
                if(response.body() != null) {
                    // Only code 0 counts as success; for example code 1 with msg "x" shows "x",
                    // and code 1 with a null msg shows the error_tips_data_null text.
                    if(response.body().code == 0) {
                        loadListener.onDataLoaded(response.body());
                    } else {
                        ToastUtil.showShortToast(App.getInstance(), response.body().msg == null ? App.getInstance().getResources().getText(R.string.error_tips_data_null).toString() : response.body().msg);
                    }
                }

            }

            // Failures are ignored, so a failed upgrade check is silent.
            @Override
            public void onFailure(Call<BaseResultBean> call, Throwable t) {

            }
        });
    }

}
