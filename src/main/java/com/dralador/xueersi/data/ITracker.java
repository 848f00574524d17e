package com.dralador.xueersi.data;

import com.dralador.xueersi.data.model.IpInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Reporting endpoints. Both report methods hit the same collection.gif with identical query keys
 * and differ only in the topic string the caller passes. getIpInfo takes no parameters, so the
 * base URL it is created with alone decides where it goes.
 */
public interface ITracker {

    /*************************************数据打点**********************************************/

    /**
     * 用户行为上报
     * @param tracAppid     -appid
     * @param tracTopic     -user_page_access
     * @param tracMsg       -tracMsg 数据，多维度参数采用|分割，按照数据维度顺序拼接成字符串传递
     * @return
     */
    @GET("collection.gif")
    Call<ResponseBody> pageAccess(@Query("appid") String tracAppid,
                      @Query("topic") String tracTopic,
                      @Query("msg") String tracMsg);

    /**
     * WTP_APP_INSTALL 应用安装
     * WTP_USER_ACCESS 日活
     * HOME 应用首页
     * FEATURE_SELECT 功能选择
     * SERIAL_SELECT 连载选择
     * COLUMN_LIST 栏目列表
     * SUBJECT 专题列表
     * SUBJECT_INFO 专题信息
     * RECOMMEND 推荐列表
     * SEARCH 搜索界面
     * INTRODUCTION 简介
     * DETAIL 详情列表
     * PERSONAL 个人中心
     * WATCH_RECORD 观看记录
     * IMAGE_SHOW 图片显示
     * @param tracAppid     -appid
     * @param tracTopic     -tracTopic
     * @param tracMsg       -tracMsg 数据，多维度参数采用|分割，按照数据维度顺序拼接成字符串传递
     * @return
     */
    @GET("collection.gif")
    Call<ResponseBody> trackerMsg(@Query("appid") String tracAppid,
                                  @Query("topic") String tracTopic,
                                  @Query("msg") String tracMsg);

    /*************************************ip地址**********************************************/

    @GET("getRichInfo")
    Call<IpInfo> getIpInfo();
}
