package com.dralador.tracker.play;

import android.content.Context;

import com.dralador.tracker.Tracker;
import com.dralador.tracker.core.AdvStatusInfo;
import com.dralador.tracker.core.PlayLogic;
import com.dralador.tracker.entity.MetaInfo;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.provider.IVodInfoProvider;
import com.dralador.tracker.util.TrackerLog;
import com.dralador.tracker.util.UniqueIDGenerator;

/**
 * 对外开放的播放接口，具体逻辑交给PlayLogic处理
 */
public class Play {

    /**
     * playID 本次播放的ID
     *
     * parentPlayID 父播放的ID（如广告播放所属的正片播放），没有则为null
     *
     * appId 应用ID
     *
     * disposed 当前Play是否已结束
     *
     * playLogic 播放逻辑类
     *
     * context Context
     */
    private String playID = null;
    /**
     * This is null for top-level plays. Ad plays created by newVideoAdPlay carry the creating
     * play's ID here.
     */
    private String parentPlayID = null;
    private String appId = null;
    /**
     * Only endPlay sets this, and nothing clears it. Other calls still delegate to playLogic after
     * the play has ended.
     */
    private Boolean disposed = false;
    protected PlayLogic playLogic = null;
    private Context context = null;

    /**
     * Play类的构造函数
     *
     * @param playID  Play ID
     * @param parentPlayID 父播放ID
     * @param appId 应用ID
     * @param videoInfo 视频信息，不应为null
     * @param playLogic 播放逻辑类
     * @param context  Context
     */
    public Play(String playID, String parentPlayID, String appId,
            VideoInfo videoInfo, PlayLogic playLogic, Context context) {

        // 视频信息为空时只记录错误
        if (videoInfo == null) {
            // A null videoInfo is only logged, and construction continues. Play itself does not
            // store videoInfo.
            TrackerLog.e("Error", "Parameter videoInfo should not be null.");
        }

        this.playID = playID;
        this.parentPlayID = parentPlayID;
        this.appId = appId;
        this.playLogic = playLogic;
        this.context = context;
    }

    // 交给PlayLogic处理
    public void setVideoInfo(VideoInfo videoInfo) {
        playLogic.setVideoInfo(videoInfo);
    }

    /**
     * 创建视频广告播放
     * @param videoInfo 广告视频信息
     * @param infoProvider 广告播放信息提供者
     * @param index 未使用
     * @return videoAdPlay
     *
     * ①new一个VideoAdPlay类的新对象；②把它注册到Tracker中；
     * ③创建AdvStatusInfo类的新对象；④把广告状态加入PlayLogic
     */
    public VideoAdPlay newVideoAdPlay(VideoInfo videoInfo,
            IVodInfoProvider infoProvider, int index) {

        // This is only logged. The ad play is still created, registered with Tracker and added to
        // playLogic.
        if (videoInfo == null)
            TrackerLog.e("Error", "NewVideoAdPlay's parameter:VideoInfo should not be null.");

        // 为广告播放生成唯一ID
        String advPlayID = UniqueIDGenerator.Generate();

        // 广告Play的父播放为当前播放
        VideoAdPlay videoAdPlay = new VideoAdPlay(advPlayID, this.playID,
                this.appId, videoInfo, infoProvider, context);

        // 注册到Tracker
        Tracker.getInstance(appId, context, "").addPlay(advPlayID, videoAdPlay);

        // ③创建AdvStatusInfo类的新对象AdvStatusInfo
        AdvStatusInfo advStatusInfo = new AdvStatusInfo();
        // The same generated ID is the Tracker registry key, the ad play's own ID and this status
        // entry's ID.
        advStatusInfo.advPlayID = advPlayID;
        advStatusInfo.videoInfo = videoInfo;
        // Every new ad starts as unfinished.
        advStatusInfo.isFinished = false;

        // ④把广告状态加入播放逻辑
        playLogic.addAdvertismentInfo(advStatusInfo);

        // The index argument is never used.
        return videoAdPlay;
    }

    /**
     * 开始准备：视频未就绪时开始加载
     */
    public void beginPerparing() {

        // Loading starts only while the video is not ready. Calls made after that do nothing.
        if (playLogic.getIsVideoReady() == false) {
            playLogic.beginLoading();
        }
    }

    /**
     * 准备结束
     * 视频未就绪时，成功则设置元数据并通知打开成功，否则通知打开失败
     *
     * 各子类的endPerparing会调用这个函数
     */
    public void generalEndPerparing(Boolean isCompleted, MetaInfo metaInfo) {

        // A null metaInfo returns early, so neither openSuccess nor openFailed is reported.
        if (metaInfo == null) {
            TrackerLog.e("Error", "generalEndPerparing's parameter:MetaInfo should not be null.");
            return;
        }

        // Once playLogic reports the video ready, later calls are ignored.
        if (playLogic.getIsVideoReady() == false) {

            // isCompleted is a Boolean that gets unboxed here, so it must not be null or a
            // NullPointerException is thrown.
            if (isCompleted) {

                // 设置视频元数据
                playLogic.setMetaData(metaInfo);

                // Metadata is set before success is reported. The failure path never sets
                // metadata.
                playLogic.openSuccess();

            } else {
                playLogic.openFailed();
            }
        }
    }

    /**
     * @return 视频是否已就绪
     */
    public Boolean getIsVideoReady() {
        return playLogic.getIsVideoReady();
    }

    /**
     * 播放状态变化
     * @param status 状态
     */
    public void onStateChanged(String status) {
        playLogic.OnCurrentStateChanged(status);
    }

    /**
     * 设置可见性
     * @param visible 是否可见
     */
    public void setVisibility(boolean visible) {
        playLogic.setVisibility(visible);
    }

    /**
     * 设置页面url地址
     */
    public void setPageUrl(String sendPageUrl) {
        playLogic.setPageUrl(sendPageUrl);
    }

    /**
     * 设置页面标题
     * @param pageTitle
     */
    public void setPageTitle(String pageTitle) {
        playLogic.setPageTitle(pageTitle);
    }

    /**
     * 记录行为事件
     * @param event 事件
     */
    public Boolean onBehavior(String event) {
        // This is identical to traceEvent(event): "-" goes in both key and value, and mark is 1.
        return playLogic.traceEvent(event, "-", "-", 1);
    }

    /**
     * 记录事件
     * @param event 事件
     * @param key 关键字
     * @param value 值
     * @param mark 标识
     */
    public boolean traceEvent(String event, String key, String value, int mark) {
        return playLogic.traceEvent(event, key, value, mark);
    }

    /**
     * 记录事件
     *
     * @param event
     * @param mark
     */
    public boolean traceEvent(String event, String mark) {
        // The string mark goes into the key slot. The int mark stays 1.
        return playLogic.traceEvent(event, mark, "-", 1);
    }

    /**
     * 记录事件
     *
     * @param event
     * @param mark
     */
    public boolean traceEvent(String event, int mark) {
        return playLogic.traceEvent(event, "-", "-", mark);
    }

    /**
     * 记录事件
     *
     * @param event
     */
    public boolean traceEvent(String event) {
        return playLogic.traceEvent(event, "-", "-", 1);
    }


    /**
     * 开始事件
     *
     * @param event
     * @param key
     * @param value
     * @param mark
     * @return 事件实例ID
     */
    public int beginEvent(String event, String key, String value, int mark) {
        return playLogic.beginEvent(event, key, value, mark);
    }


    /**
     * 开始事件
     *
     * @param event
     * @param mark
     * @return 事件实例ID
     */
    public int beginEvent(String event, int mark) {
        return playLogic.beginEvent(event, "-", "-", mark);
    }


    /**
     * 开始事件
     *
     * @param event
     * @return 事件实例ID
     */
    public int beginEvent(String event) {
        return playLogic.beginEvent(event, "-", "-", 1);
    }


    /**
     * 开始事件
     *
     * @param event
     * @param value
     * @return 事件实例ID
     */
    public int beginEvent(String event, String value) {
        // value goes into the key slot, and the value slot gets "-".
        return playLogic.beginEvent(event, value, "-", 1);
    }


    /**
     * 结束事件
     *
     * @param instanceId 事件实例ID
     */
    public boolean endEvent(int instanceId) {
        return playLogic.endEvent(instanceId);
    }

    /**
     * 播放出错
     * @param errorName 错误信息
     */
    public Boolean onError(String errorName) {
        return playLogic.onError(errorName);
    }

    /**
     * 通知子播放（广告）结束
     *
     * @param childPlayID 子播放ID
     * @param isCompleted  是否完成
     */
    public void notifyChildPlayEnd(String childPlayID, Boolean isCompleted) {
        playLogic.notifyAdvEnd(childPlayID, isCompleted);
    }

    /**
     * 结束播放（视为完成）
     */
    public void endPlay() {
        // Ending without an argument counts as completed.
        endPlay(true);
    }

    /**
     * 结束播放
     * @param isCompleted 是否完成
     */
    public void endPlay(Boolean isCompleted) {

        // This is set before Tracker and playLogic are notified, so getIsEnded already returns
        // true while they run.
        disposed = true;

        // 通知Tracker本次播放结束
        Tracker.getInstance(appId, context, "").notifyPlayEnd(this.playID, this.parentPlayID,
                isCompleted);
        playLogic.end(isCompleted);
    }

    /**
     * @return true 表示播放已结束
     */
    public Boolean getIsEnded() {
        return disposed;
    }

    /**
     * @return 本次播放的ID
     */
    public String getPlayID() {
        return playID;
    }

    /**
     * 取出播放逻辑类的 bitrate值
     * @return bitrate
     */
    public int getCurrentBitrate(){
        return playLogic.getCurrentBitrate();
    }

    /**
     * 开始发送播放数据
     */
    public void startSend(){
        playLogic.startSend();
    }

    /**
     * 停止发送播放数据
     */
    public void stopSend(){
        playLogic.stopSend();
    }

}
