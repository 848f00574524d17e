/*
 * Reports page visits to a statistics server in two asynchronous steps. It first asks the ipstore
 * endpoint for the device's IP, area and ISP. Then, on success, it joins the app id, device and
 * user fields into one "|"-separated message and sends it as a GET to the page-tracking endpoint.
 * If the IP lookup fails or reports no success, no page access is sent. TrackerInfo holds the base
 * URLs and topic names, and each request builds a fresh ITracker service.
 */
package com.dralador.xueersi.data;

import android.content.Context;

import com.dralador.common.dao.AsyncDataLoadListener;
import com.dralador.xueersi.App;
import com.dralador.xueersi.data.model.IpInfo;
import com.dralador.xueersi.util.DeviceUtils;
import com.dralador.xueersi.util.IpUtil;
import com.dralador.xueersi.util.LogUtil;
import com.dralador.xueersi.util.SharedPreferencesUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackerLoader {

    /**
     * Interface fields are implicitly public static final; the URLs are read from system
     * properties once, when TrackerInfo is first used.
     */
    public interface TrackerInfo{

        String API_TRACKER_URL = System.getProperty("xueersi.stats.url", "http://stats.example/");
        String TRACKER_APP_ID = "900022";
        String IP_HOST = API_TRACKER_URL + "ipstore/";
        /**
         * The URL ends in "/", so getIpInfo resolves to this base plus ipstore/getRichInfo;
         * IP_HOST holds the same string.
         */
        String API_TRACKER_URL_IPSTORE = API_TRACKER_URL + "ipstore/";
        String USER_PAGE_ACCESS = "user_page_access";

        String API_TRACKER_PAGE_URL= System.getProperty("xueersi.page.url", "http://203.0.113.10:8090/");
        /**
         * 埋点类型配置
         */
        String APP_USER = "WTP_APP_INSTALL";
        /**
         * These values match the topics listed for ITracker.trackerMsg; only USER_PAGE_ACCESS is
         * used in this class.
         */
        String DAY_ACTIVE = "WTP_USER_ACCESS";
        String HOME = "HOME";
        String FEATURE_SELECT = "FEATURE_SELECT";
        String SERIAL_SELECT = "SERIAL_SELECT";
        String COLUMN_LIST = "COLUMN_LIST";
        String SUBJECT = "SUBJECT";
        String SUBJECT_INFO = "SUBJECT_INFO";
        String RECOMMEND = "RECOMMEND";
        String SEARCH = "SEARCH";
        String INTRODUCTION = "INTRODUCTION";
        String DETAIL = "DETAIL";
        String PERSONAL = "PERSONAL";
        String WATCH_RECORD = "WATCH_RECORD";
        String IMAGE_SHOW = "IMAGE_SHOW";
        String MESSAGE_SEND_SUCCESS = "WTP_MESSAGE_SEND_SUCCESS";


    }


    //合并参数
    public static String mergeParameter(String... par) {
        // Null or zero arguments return null rather than an empty string.
        String str = null;
        if(par != null && par.length != 0) {
            StringBuilder sBuilder = new StringBuilder();
            for(int i = 0; i < par.length; i ++) {
                // No escaping is done, so a value containing "|" shifts every later field, and a
                // null element is appended as the text "null"; for example ("a", "", "b") gives
                // "a||b".
                sBuilder.append(par[i]);
                if(i != par.length - 1) {
                    sBuilder.append("|");
                }
            }
            str = sBuilder.toString();
        }
        return str;
    }

    //ip 地址
    private static void getIpInfo(final AsyncDataLoadListener<IpInfo> asyncDataLoadListener) {
        // A new service and client are built for every lookup, using the Gson converter to parse
        // IpInfo.
        ITracker tracker = ServiceGenerator.createService(ITracker.class, TrackerInfo.API_TRACKER_URL_IPSTORE);
        retrofit2.Call<IpInfo> trackerCall = tracker.getIpInfo();
        trackerCall.enqueue(new Callback<IpInfo>() {
            @Override
            public void onResponse(Call<IpInfo> call, Response<IpInfo> response) {
                IpInfo ipInfo = response.body();
                // The listener runs only when a body parsed and isSuccess() holds; otherwise the
                // page access is dropped without notice.
                if (ipInfo != null && ipInfo.isSuccess()) {
                    asyncDataLoadListener.onDataLoaded(ipInfo);
                }
            }

            @Override
            public void onFailure(Call<IpInfo> call, Throwable t) {
            }
        });
    }

    //页面访问上报
    public static void userPageAccess(final Context context,final String appPageParam) {
        TrackerLoader.getIpInfo(new AsyncDataLoadListener<IpInfo>() {
            @Override
            public void onDataLoaded(IpInfo result) {
                IpInfo.ResultBean ipResult = result.getResult();

                String appid = TrackerLoader.TrackerInfo.TRACKER_APP_ID;
                // This initial value is always replaced by the mergeParameter result below.
                String tracMsg = "";

                //隐私参数
                String macAddress = IpUtil.getIptvMacString(App.getInstance());
                // The user id comes from the preference key "seesion_id" and defaults to an empty
                // string.
                String uid = (String)SharedPreferencesUtils.getParam(context,"seesion_id","");
                String ip = ipResult.getIp();
                // Prefixing with "" turns the value into its string form so that it can be joined
                // with the other fields.
                String areaId = "" + ipResult.getAreaId();
                String ispId = "" + ipResult.getIspId();
                //设备型号 厂商型号 android版本
                String deviceModel = DeviceUtils.getModel();
                String deviceManufacturer = DeviceUtils.getManufacturer();
                String systemVersion = DeviceUtils.getSystemVersion();

                //合并参数
                tracMsg = TrackerLoader.mergeParameter(appid,macAddress,uid,appPageParam,"",ip,areaId,ispId,deviceModel,deviceManufacturer,systemVersion);
                //用户行为上报
                ITracker tracker = ServiceGenerator.createService(ITracker.class, TrackerInfo.API_TRACKER_PAGE_URL);
                // tracMsg holds 11 fields in this order: appid, mac, uid, page, an empty slot, ip,
                // areaId, ispId, model, manufacturer, system version. They are joined in dimension
                // order, so moving one shifts all later ones.
                retrofit2.Call<ResponseBody> bodyCall = tracker.pageAccess(appid,TrackerInfo.USER_PAGE_ACCESS,tracMsg);
                // onResponse fires for any HTTP response, including 4xx and 5xx, so "access
                // success" only means that the server answered.
                bodyCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        LogUtil.d("access success");
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LogUtil.d("access onFailure");
                    }
                });
            }
        });
    }

}
