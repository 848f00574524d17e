/*
 * Tracks one player session and reports its statistics. The constructor builds a
 * GeneralStatisticsVideoResult that every later call fills in, and beginLoading starts a timer
 * that calls SendGeneralStatistics once a minute. Player state strings go through
 * OnCurrentStateChanged, which passes them to the VideoStateHandler objects only after openSuccess
 * has marked the video ready. Each send hands the last sent data to a new DataSender and stores
 * what it returns. end makes one final forced send and stops the timer. setMetaData must come
 * before getCurrentBitrate or getTotalTime, because those read metaData without a null check.
 */
package com.dralador.tracker.core;

import android.content.Context;
import android.text.format.DateUtils;

import com.dralador.tracker.Tracker;
import com.dralador.tracker.config.TrackerConfig;
import com.dralador.tracker.entity.ActionInfo;
import com.dralador.tracker.entity.MetaInfo;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.entity.VodMetaInfo;
import com.dralador.tracker.provider.IInfoProvider;
import com.dralador.tracker.provider.IShiftInfoProvider;
import com.dralador.tracker.provider.IVodInfoProvider;
import com.dralador.tracker.store.CookieStore;
import com.dralador.tracker.util.HashMapSerialize;
import com.dralador.tracker.util.TrackerLog;
import com.dralador.tracker.util.UniqueIDGenerator;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class PlayLogic {

    /**
     * Non-forced sends that come less than this many milliseconds after the previous send are
     * skipped. The constructor backdates the previous send time by this amount, so the first send
     * is never held back.
     */
    final protected int minDataSendInterval = 5000; // 最小播放数据发送时间间隔，单位毫秒

    /**
     * The clarity (SD) data flag is raised at most once per this interval. The constructor
     * backdates its timestamp in the same way, so the first full send includes it.
     */
    final protected int minSDDataSendInterval = 30000; // 最小清晰度信息发送时间间隔，单位毫秒

    protected GeneralStatisticsVideoResult videoResult = null;// 要发送的播放数据结果类，发送相关的数据都在此类中

    protected VideoInfo videoInfo = null;// 视频基本信息

    /**
     * Zero means the stored count has not been read yet; getPlayedCount fills it in on the first
     * call and caches it.
     */
    protected int playedCount = 0;// 视频已播放次数

    /**
     * HandleVideoStateChanged compares incoming states with this one to drop repeats.
     */
    protected String oldVideoState = null;// 以前的视频状态

    protected VideoStateHandler currentHandler = null;// 处理当前视频状态的处理类

    protected Timer dataSendingTimer = null;// 定时发送数据的计时器对象

    protected TimerTask dataSendingTimerTask = null;// 定时发送数据的计时任务

    protected String playID = null;// 当前播放器的唯一ID

    protected String parentPlayID = null;// 广告播放器的父播放器的ID

    protected String appId = null;// 当前 App ID

    protected String profileKey = null;

    protected MetaInfo metaData = null;// 当前播放视频的内容信息

    /**
     * Stays -1 until openSuccess copies the measured loading time in.
     */
    protected int loadingTime = -1;// 视频加载时长，单位毫秒

    protected IInfoProvider infoProvider = null;// 外部信息提供器

    /**
     * Recorded even before the video is ready, so that openSuccess can replay the latest state.
     */
    protected String currentState = null;// 当前状态

    protected Date previousSendGeneralStatisticsTime = null;// 定时器发送状态的上次执行时间

    protected Date previousSDDataSendTime = null;// 上次发送清晰度信息的时间

    protected Boolean isVideoReady = false;// 标记视频是否已经准备好播放

    protected Boolean isSuccessfullyEnd = false;// 当前放映是否成功结束

    protected Boolean isEnd = false;// 当前放映逻辑是否结束

    /**
     * Each DataSender gets this value, and the value it returns replaces it. resetPlayer clears
     * it.
     */
    protected String previousData = null; // 最后一次发送的数据
    // 参数：播放命令类型
    // vopl：视频点播
    // lvpl：直播
    // sfpl：时移
    // adpl：广告
    protected String playCmd = "vopl";

    /**
     * Lets setVideoInfo succeed only once.
     */
    private Boolean isVideoInfoSetted = false;// 视频信息是否被设置

    /**
     * While this is 0, non-forced sends return early.
     */
    private int visibility = 1;//1:visible, 0:invisible

    /**
     * Drives totalPlayTime and the one-day reset in DataSendingTimerTick; resetPlayer renews it.
     */
    private Date playerCreateTime = null;

    /**
     * Maps ids handed out by beginEvent to their ActionInfo until endEvent removes them.
     */
    private HashMap actionList = null;

    /**
     * Next event id. It starts at 1, so the -1 error result of beginEvent never matches a real id.
     */
    private int eventId = 1;

    private Context context;

    /**
     * Replaces videoResult.vidInfo only if both VideoIDs are non-null and equal, and only once.
     * The videoInfo field is left as it is, so getPlayedCount keeps using the constructor's
     * VideoID.
     */
    public void setVideoInfo(VideoInfo pVideoInfo) {
        if (isVideoInfoSetted != true) {
            if (pVideoInfo != null) {
                if (pVideoInfo.VideoID != null) {
                    if (videoResult.vidInfo.VideoID != null) {
                        if (pVideoInfo.VideoID.equals(videoResult.vidInfo.VideoID)) {
                            videoResult.vidInfo = pVideoInfo;
                            isVideoInfoSetted = true;
                        } else {
                            TrackerLog.e("Error", "[CPlayLogic.setVideoInfo] VideoID conflicts.");
                        }
                    } else {
                        TrackerLog.e("Error", "[CPlayLogic.SetVideoInfo] Original VideoID should not be NULL.");
                    }
                } else {
                    TrackerLog.e("Error", "[CPlayLogic.setVideoInfo] pVideoInfo->lpszVideoID should not be NULL.");
                }
            } else {
                TrackerLog.e("Error", "[CPlayLogic.setVideoInfo] Parameter pVideoInfo should not be NULL");
            }
        } else {
            TrackerLog.e("Error", "[CPlayLogic.setVideoInfo] VideoInfo cannot be set more than once.");
        }
    }

    /**
     * Keeps a per-video play count in CookieStore under a fixed key, as a serialized
     * VideoID-to-count map. The first call increments the count for this video or starts it at 1,
     * then writes the map back. Later calls see a nonzero playedCount and only log and return the
     * cached value.
     */
    public int getPlayedCount() {
        if (playedCount == 0) {
            String json = CookieStore.getInstance(profileKey, context).getValue("OTVTRACKERPlayedCountKey");
            // With no stored map, this is the first play on record: store a one-entry map with
            // count 1.
            if (json == null) {
                HashMap updateData = new HashMap<String, Integer>();
                updateData.put(videoInfo.VideoID, 1);
                playedCount = 1;
                CookieStore.getInstance(profileKey, context).addOrSetValue("OTVTRACKERPlayedCountKey", HashMapSerialize.Serialize(updateData));
            } else {
                HashMap playedCountMap = HashMapSerialize.Deserialize(json);
                if (playedCountMap.containsKey(videoInfo.VideoID)) {
                    // A stored count of 3 becomes 4, and 4 is written back.
                    playedCount = ((Integer) playedCountMap.get(videoInfo.VideoID)).intValue() + 1;
                    playedCountMap.put(videoInfo.VideoID, playedCount);
                } else {
                    int size = playedCountMap.size();
                    int count = 0;
                    // 记录达到40条时随机移除一条
                    if (size >= 40) {
                        count = (int) Math.floor(Math.random() * size);
                        if (count == size) {
                            count--;
                        }

                        // count drops by one for each key. The key reached when count hits 0 is
                        // removed: with count 20, that is the 21st key in iteration order. The
                        // loop breaks right after the remove, so the iterator is never advanced
                        // again.
                        for (Iterator it = playedCountMap.keySet().iterator(); it.hasNext(); count--) {
                            String key = (String) it.next();
                            if (count > 0) {
                            } else {
                                playedCountMap.remove(key);
                                break;
                            }
                        }

                    }
                    playedCountMap.put(videoInfo.VideoID, 1);
                    playedCount = 1;
                }
                CookieStore.getInstance(profileKey, context).addOrSetValue("OTVTRACKERPlayedCountKey", HashMapSerialize.Serialize(playedCountMap));
                TrackerLog.i("PlayedCount", "PlayedCount:" + playedCount);
            }
        } else {
            TrackerLog.i("PlayedCount", "PlayedCount:" + playedCount);
        }
        return playedCount;
    }

    /**
     * Returns -1 when there is no provider, and for live playback. The provider must implement the
     * interface that matches playCmd, or the cast fails.
     */
    public double getVideoPosition() {
        double position = -1D;
        if (infoProvider != null) {
            if ("vopl".equals(playCmd) || "adpl".equals(playCmd)) {
                position = ((IVodInfoProvider) infoProvider).getPosition();
            } else if ("sfpl".equals(playCmd)) {
                Date date = ((IShiftInfoProvider) infoProvider).getPosition();
                // For time shift, the provider's Date is turned into seconds since midnight:
                // 01:02:03 gives 3723.
                position = date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds();
            }
        }

        return position;
    }

    public int getCurrentBitrate() {
        int bitrate = 0;
        if (metaData.getIsBitrateChangeable() && infoProvider != null) {
            bitrate = (int) infoProvider.getBitrate();
        } else {
            bitrate = metaData.getBitrateKbps();
        }
        return bitrate;
    }

    /**
     * For VOD and ad playback, metaData must be a VodMetaInfo, because it is cast to one; every
     * other command returns -1.
     */
    public double getTotalTime() {
        if ("vopl".equals(playCmd) || "adpl".equals(playCmd)) {
            return ((VodMetaInfo) metaData).videoDuration;
        } else {
            return -1D;
        }
    }

    /**
     * For time shift, keeps only the date of the provider's position, at midnight local time;
     * otherwise returns null.
     */
    public Date getVideoDate() {
        Date videoDate;
        if ("sfpl".equals(playCmd)) {
            Date date = ((IShiftInfoProvider) infoProvider).getPosition();
            videoDate = new Date(date.getYear(), date.getMonth(), date.getDate());
        } else {
            videoDate = null;
        }
        return videoDate;
    }

    /**
     * profileKey is set to the app id and names the CookieStore profile that holds play counts.
     * The session starts in the "initialized" state with its own handler.
     */
    public PlayLogic(String id, String parentID, String pAppID, VideoInfo initialVideoInfo, IInfoProvider provider, String command, Context context) {
        this.context = context;
        playID = id;
        parentPlayID = parentID;
        appId = pAppID;
        profileKey = pAppID;
        isVideoReady = false;
        videoInfo = initialVideoInfo;
        infoProvider = provider;
        oldVideoState = "initialized";
        currentHandler = new InitialVideoStateHandler(this);
        currentHandler.beginHandle("initialized");
        previousSendGeneralStatisticsTime = new Date();
        // Backdates the last send by minDataSendInterval, so a send is allowed at once.
        previousSendGeneralStatisticsTime.setTime(previousSendGeneralStatisticsTime.getTime() - minDataSendInterval);
        previousSDDataSendTime = new Date();
        previousSDDataSendTime.setTime(previousSDDataSendTime.getTime() - minSDDataSendInterval);
        playCmd = command;
        actionList = new HashMap();
        playerCreateTime = new Date();
        TrackerLog.i("Info", playID + " is " + playCmd);
        // Must run last: it builds the result from playCmd and reads appId, context and videoInfo,
        // all set above.
        initGeneralStatistics();
    }

    /**
     * Stamps the start of loading and (re)starts the periodic timer, whose first tick runs at
     * once.
     */
    public void beginLoading() {
        videoResult.loadingBeginTime = new Date();
        TrackerLog.i("Info", "beginLoading准备初始化数据发送");
        initDataSendingTimer();
    }

    public void setMetaData(MetaInfo pMetaData) {
        metaData = pMetaData;
        videoResult.setMetaData(metaData);
        if ("vopl".equals(playCmd) || "sfpl".equals(playCmd)) {
            // Clip views are created only for VOD and time-shift playback.
            videoResult.createClipViews();
        }
    }

    public void setPageUrl(String url) {
        videoResult.hostingPageUrl = url;
    }

    public void setPageTitle(String title) {
        videoResult.hostingPageTitle = title;
    }

    /**
     * Runs once per session. It copies the measured loading time into the result, sets
     * isPlayFailed to 0, and replays currentState, since OnCurrentStateChanged ignores states
     * until isVideoReady is true.
     */
    public void openSuccess() {
        if (isVideoReady != true) {
            isVideoReady = true;
            loadingTime = getVideoResult().getLoadingTime();
            videoResult.isPlayFailed = 0;
            videoResult.loadingTime = loadingTime;
            TrackerLog.i("Info", "opensuccess init timer");
            if (currentState != null && !currentState.isEmpty()) {
                OnCurrentStateChanged(currentState);
                TrackerLog.i("Info", "openSuccess into state:" + currentState);
            }
        } else {
            TrackerLog.i("Info", "openSuccess function should not be executed more than once.");
        }
    }

    /**
     * Keeps the loading time only if it is positive, marks the play as failed, and ends the
     * session. end makes the final forced send and stops the timer.
     */
    public void openFailed() {
        int time = getVideoResult().getLoadingTime();
        if (time > 0) {
            videoResult.loadingTime = time;
        }
        videoResult.isPlayFailed = 1;
        end(false);
    }

    /**
     * Accepts the action only if all three strings are non-null and at most 32 characters long.
     * Strings that are too long return false without a log entry.
     */
    public Boolean traceEvent(String actionName, String category, String label, int value) {
        Boolean result = false;
        if (actionName != null) {
            if (category != null) {
                if (label != null) {
                    if (actionName.length() <= 32 && category.length() <= 32 && label.length() <= 32) {
                        videoResult.addUserAction(actionName, category, label, value);
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    TrackerLog.e("Error", "[CPlayLogic.traceEvent] Parameter label should not be NULL");
                    result = false;
                }
            } else {
                TrackerLog.e("Error", "[CPlayLogic.traceEvent] Parameter category should not be NULL");
                result = false;
            }
        } else {
            TrackerLog.e("Error", "[CPlayLogic.traceEvent] Parameter actionName should not be NULL");
            result = false;
        }
        return result;
    }

    /**
     * Checks its input the same way as traceEvent, stores the start time for endEvent, and returns
     * the current id before increasing it: the first call gets 1, the next 2.
     */
    public int beginEvent(String actionName, String category, String label, int value) {
        if (actionName != null) {
            if (category != null) {
                if (label != null) {
                    if (actionName.length() <= 32 && category.length() <= 32 && label.length() <= 32) {
                        ActionInfo action = new ActionInfo(actionName, category, label, value);
                        action.setDate(new Date());
                        actionList.put(eventId, action);
                        videoResult.beginAction(eventId, action);
                        return eventId++;
                    } else {
                        return -1;
                    }
                } else {
                    TrackerLog.e("Error", "[CPlayLogic.beginEvent] Parameter label should not be NULL");
                    return -1;
                }
            } else {
                TrackerLog.e("Error", "[CPlayLogic.beginEvent] Parameter category should not be NULL");
                return -1;
            }
        } else {
            TrackerLog.e("Error", "[CPlayLogic.beginEvent] Parameter actionName should not be NULL");
            return -1;
        }
    }

    /**
     * Duration is the time in milliseconds since the matching beginEvent. An unknown or already
     * ended key returns false.
     */
    public boolean endEvent(int eventKey) {
        boolean result = false;
        ActionInfo action = (ActionInfo) actionList.get(eventKey);
        if (action != null) {
            Date currentTime = new Date();
            long duration = currentTime.getTime() - action.getDate().getTime();
            videoResult.addUserAction(action, duration);
            actionList.remove(eventKey);
            videoResult.endAction(eventKey);
            result = true;
        }
        return result;
    }

    public boolean onError(String errorName) {
        if (errorName != null) {
            if (errorName.length() <= 32) {
                videoResult.addError(errorName);
                return true;
            } else {
                return false;
            }
        } else {
            TrackerLog.e("Error", "[CPlayLogic.onError] Parameter errorName should not be NULL");
            return false;
        }
    }

    /**
     * Cancels any earlier timer first, so that calling beginLoading again does not leave two
     * timers sending. The task then runs at once and every 60000 ms on the timer's own thread.
     */
    private void initDataSendingTimer() {
        if (dataSendingTimer != null) {
            dataSendingTimer.cancel();
            dataSendingTimer = null;
        }
        dataSendingTimer = new Timer();
        dataSendingTimerTask = new TimerTask() {
            @Override
            public void run() {
                PlayLogic.this.DataSendingTimerTick();
            }

        };
        dataSendingTimer.schedule(dataSendingTimerTask, 0L, 60000L);
    }

    /**
     * Fills the result with ids, host page, device and time zone data. The page title and URL come
     * from HostingPageInfoProvider only when they are empty, null or "-". getPlayedCount needs
     * videoInfo to be non-null here.
     */
    private void initGeneralStatistics() {
        videoResult = new GeneralStatisticsVideoResult(playCmd);
        Tracker t = Tracker.getInstance(appId, context, "");
        videoResult.setCookieID(t.getCookieID());
        videoResult.setAppId(appId);
        videoResult.setPlayID(playID);
        videoResult.setParentPlayID(parentPlayID);
        HostingPageInfoProvider hostingPageInfo = new HostingPageInfoProvider(context);
        if ("".equals(videoResult.hostingPageTitle)
                || videoResult.hostingPageTitle == null
                || "-".equals(videoResult.hostingPageTitle)) {
            videoResult.hostingPageTitle = hostingPageInfo.getCurrentHostingPageTitle();
        }
        videoResult.hostingPageOriginalUrl = hostingPageInfo.getHostingPageURL();
        if ("".equals(videoResult.hostingPageUrl)
                || videoResult.hostingPageUrl == null
                || "-".equals(videoResult.hostingPageUrl)) {
            videoResult.hostingPageUrl = videoResult.hostingPageOriginalUrl;
        }
        videoResult.os = Tracker.getChipName();
        videoResult.browser = Tracker.getMfrsName();
        videoResult.platform = Tracker.getDeviceName();
        videoResult.clientTimeZone = TimeZoneProvider.getTimeZone();
        TrackerLog.i("Info", "TimeZone is " + videoResult.clientTimeZone);
        videoResult.vidInfo = videoInfo;
        videoResult.playedCount = getPlayedCount();
    }

    /**
     * Once the session is older than one day, it is restarted under a new play id before the
     * regular non-forced send.
     */
    private synchronized void DataSendingTimerTick() {
        Date now = new Date();
        // 播放器创建超过一天则重置
        if (playerCreateTime != null && now.getTime() - playerCreateTime.getTime() > DateUtils.DAY_IN_MILLIS) {
            resetPlayer();
        }
        TrackerLog.i("Info", "开始非强制性发送数据");
        SendGeneralStatistics(false);
    }

    /**
     * Returns early when the session has ended or when there is no result. A non-forced send also
     * returns when the player is hidden or when the last send was under 5 s ago. A forced send
     * skips those two checks but not the ended check.
     */
    public synchronized void SendGeneralStatistics(Boolean isForceSend) {
        TrackerLog.i("Info", "以强制值为 " + isForceSend + "发送数据");
        if (videoResult != null) {
            TrackerLog.i("Info", "统计信息存在");
            Date now = new Date();
            if (isForceSend == false && visibility != 1) {
                return;
            }
            if (isEnd == true) {
                return;
            }
            if (isForceSend || now.getTime() - previousSendGeneralStatisticsTime.getTime() >= minDataSendInterval) {
                previousSendGeneralStatisticsTime = now;
                postLogData();
                // Ad playback sends only the ad info and returns here, skipping the bounce and
                // bitrate steps.
                if ("adpl".equals(playCmd)) {
                    DataSender ds = new DataSender(previousData);
                    previousData = ds.SendAdInfo(videoResult, isSuccessfullyEnd);
                    return;
                }
                BounceInfoProvider bp = new BounceInfoProvider();
                // Stays true for any command other than vopl, lvpl or sfpl.
                Boolean isBounce = true;
                if ("vopl".equals(playCmd)) {
                    isBounce = bp.getVodVideoIsBounce(videoResult.getClipViews(), videoResult.getPlayingTime());
                } else if ("lvpl".equals(playCmd)) {
                    isBounce = bp.getLiveVideoIsBounce(videoResult.getPlayingTime());
                } else if ("sfpl".equals(playCmd)) {
                    isBounce = bp.getShiftVideoIsBounce(videoResult.getPlayingTime());
                }
                videoResult.isBounce = isBounce;
                // The bitrate comes from the provider, or else from the metadata, or else it is 0.
                if (infoProvider != null) {
                    videoResult.currentBitrateKbps = infoProvider.getBitrate();
                } else {
                    if (videoResult.getMetaData() != null) {
                        videoResult.currentBitrateKbps = videoResult.getMetaData().getBitrateKbps();
                    } else {
                        videoResult.currentBitrateKbps = 0.0D;
                    }
                }
                // Seconds since the player was created or last reset: 125400 ms gives 125.
                videoResult.totalPlayTime = ((int) (now.getTime() - playerCreateTime.getTime())) / 1000;
                TrackerLog.i("Info", "数据获取过程结束，构造URL，并等待发送");
                Boolean sendSdData = false;
                // The clarity data goes with this send only if 30 s have passed since it was last
                // included.
                if (now.getTime() - previousSDDataSendTime.getTime() >= minSDDataSendInterval) {
                    sendSdData = true;
                    previousSDDataSendTime = now;
                }
                DataSender ds = new DataSender(previousData);
                previousData = ds.SendGeneralStatistics(videoResult, sendSdData);
                // When the sender sets cvcsCheck, the session is restarted under a new play id.
                if (ds.cvcsCheck) {
                    resetPlayer();
                }
            }
        }
    }

    /**
     * Does nothing unless a Tracker.onLogPost callback is set; otherwise it passes the current
     * fields to it as readable lines. It reads videoResult.vidInfo without a null check.
     */
    private void postLogData() {
        if (Tracker.onLogPost == null) {
            return;
        }
        Tracker.OnLogPost post = Tracker.onLogPost;
        if (videoResult.getAppId() != null) {
            post.log("App ID AND  Profile ID:" + videoResult.getAppId());
        }
        VideoInfo vi = videoResult.vidInfo;
        post.log("采样率:" + TrackerConfig.getSamplingRate());
        post.log("视频原始名称:" + vi.VideoOriginalName);
        post.log("视频名称:" + vi.VideoName);
        post.log("频道名称:" + vi.VideoTVChannel);
        post.log("网站栏目:" + vi.VideoWebChannel);
        post.log("专题:" + vi.VideoFocus);
        post.log("标签:" + vi.VideoTag);
        post.log("CDN:" + vi.Cdn);
        if (videoResult.getAppId() != null) {
            if (videoResult.getMetaData() != null) {
                // A fixed bitrate is logged only when the metadata says the bitrate cannot change.
                if (videoResult.getMetaData().getIsBitrateChangeable() != true) {
                    post.log("比特率" + videoResult.getMetaData().getBitrateKbps());
                }
                post.log("帧率：" + videoResult.getMetaData().getFramesPerSecond());
            }
        }
        post.log("播放次数:" + videoResult.playedCount);
        post.log("加载时间:" + videoResult.getLoadingTime());
        post.log("播放长度:" + Math.round(videoResult.getPlayingTime()));
        post.log("是否播放失败:" + String.valueOf(videoResult.isPlayFailed == 0));
        post.log("缓冲次数:" + videoResult.getStickTimes());
        post.log("缓冲时长:" + videoResult.getTotalStickDuration());
    }

    /**
     * The forced send happens before isEnd is set, because SendGeneralStatistics returns early
     * once isEnd is true. Later calls do nothing.
     */
    public synchronized void end(Boolean isSuccess) {
        if (isEnd) {
            return;
        }
        isSuccessfullyEnd = isSuccess;
        isVideoReady = false;
        SendGeneralStatistics(true);
        if (dataSendingTimer != null) {
            dataSendingTimer.cancel();
            dataSendingTimer = null;
        }
        if (dataSendingTimerTask != null) {
            dataSendingTimerTask.cancel();
            dataSendingTimerTask = null;
        }
        isEnd = true;
    }

    /**
     * Always records the state, but passes it to the handlers only when the video is ready.
     */
    public void OnCurrentStateChanged(String newState) {
        currentState = newState;
        if (getIsVideoReady()) {
            HandleVideoStateChanged(newState);
        }
    }

    /**
     * Drops repeated states. It also ignores buffering right after seeking, so the seeking handler
     * stays active and oldVideoState stays "seeking". Otherwise the old handler's endHandle gets
     * the new state before the new handler's beginHandle.
     */
    private void HandleVideoStateChanged(String newState) {
        if (oldVideoState.equals(newState)) {
            return;
        }
        if ("seeking".equals(oldVideoState) && "buffering".equals(newState)) {
            return;
        }
        VideoStateHandler handler = VideoStateHandler.getInstance(this, newState);
        currentHandler.endHandle(newState);
        currentHandler = handler;
        currentHandler.beginHandle(newState);
        oldVideoState = newState;
    }

    public Boolean getIsVideoReady() {
        return isVideoReady;
    }

    public GeneralStatisticsVideoResult getVideoResult() {
        return videoResult;
    }

    public String getPreviousData() {
        return previousData;
    }

    public String getPlayCmd() {
        return playCmd;
    }

    /**
     * Adds the ad and sends; the send is non-forced, so it is held back if the last one was under
     * 5 s ago.
     */
    public void addAdvertismentInfo(AdvStatusInfo pInfo) {
        videoResult.ownedAdvs.add(pInfo);
        SendGeneralStatistics(false);
    }

    /**
     * Marks the first owned ad whose id matches (two nulls count as a match) and sends. Returns
     * false if no ad matches.
     */
    public boolean notifyAdvEnd(String advPlayID, Boolean isFinished) {
        int size = videoResult.ownedAdvs.size();
        for (int i = 0; i < size; i++) {
            String ownedID = ((AdvStatusInfo) videoResult.ownedAdvs.get(i)).advPlayID;
            if (advPlayID == null ? ownedID == null : advPlayID.equals(ownedID)) {
                ((AdvStatusInfo) videoResult.ownedAdvs.get(i)).isFinished = isFinished;
                SendGeneralStatistics(false);
                return true;
            }
        }
        return false;
    }

    /**
     * Adds only positive samples: readings of 25 and 30 give a total of 55 over 2 checks.
     */
    public void checkFramerate() {
        if (infoProvider != null) {
            double framerate = infoProvider.getFramesPerSecond();
            if (framerate > 0.0D) {
                videoResult.framerateTotal += framerate;
                videoResult.framerateCheckTimes++;
            }
        }
    }

    /**
     * While isPlayFailed is -1, loading time counts only while the player is visible. Showing it
     * restarts the clock; hiding it adds the elapsed time. For example, 0 plus 1200 ms visible
     * gives 1200. Hiding also forces a send.
     */
    public synchronized void setVisibility(boolean visible) {
        if (visible) {
            visibility = 1;
            if (videoResult.isPlayFailed == -1) {
                videoResult.loadingBeginTime = new Date();
            }
        } else {
            visibility = 0;
            if (videoResult.isPlayFailed == -1 && videoResult.loadingBeginTime != null) {
                Date now = new Date();
                int loadingTime = videoResult.loadingTime + (int) (now.getTime() - videoResult.loadingBeginTime.getTime());
                videoResult.loadingBeginTime = null;
                videoResult.loadingTime = loadingTime;
            }
            SendGeneralStatistics(true);
        }
    }

    /**
     * Starts a new session in place: a new play id, a new creation time and a reset result.
     * previousData is cleared, and the last send time is set to now, so the next non-forced send
     * waits 5 s.
     */
    private void resetPlayer() {
        TrackerLog.i("Info", "重置播放器");
        playID = UniqueIDGenerator.Generate();
        videoResult.setPlayID(playID);
        playerCreateTime = new Date();
        videoResult.playedCount = getPlayedCount();
        videoResult.resetVideoResult();
        previousData = null;
        previousSendGeneralStatisticsTime = new Date();
    }

    /**
     * Passes the call on to the result object.
     */
    public void startSend() {
        videoResult.startSend();
    }

    /**
     * Passes the call on to the result object.
     */
    public void stopSend() {
        videoResult.stopSend();
    }
}
