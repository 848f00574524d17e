/*
 * Collects per-play statistics for one video session and hands them out through getters. The
 * constructor's cmd picks the mode ("lvpl", "vopl" or "sfpl"), and the mode decides how
 * createClipViews builds the ClipView timeline and how GetClipViewByPosition maps a playback
 * position onto it. Stalls, user actions, errors, bitrates and ads build up in collections. Play
 * time comes from startPlayingTimer and stopPlayingTimer, which check the wall clock against a
 * StopWatch. beginAction, endAction, getUserActions and part of resetVideoResult share one lock,
 * and resetVideoResult clears everything and restarts a running timer.
 */
package com.dralador.tracker.core;

import com.dralador.tracker.entity.ActionInfo;
import com.dralador.tracker.entity.MetaInfo;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.entity.VodMetaInfo;
import com.dralador.tracker.tools.StopWatch;
import com.dralador.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 一般视频统计结果
 * 
 */
public class GeneralStatisticsVideoResult {
	private final int shiftClipLength = 60; // 计拍（sfpl）类型的计拍长度，60秒

	/** 控制数据是否能发送到服务器，false表示暂停发送数据 */
	private boolean sendStatus = true;

	/** 计拍时长 */
	private double clipLength = -1;
	/** 视频源信息 */
	private MetaInfo metaData = null;
	/** 记录计拍拖动，播放等信息 */
	private ClipView[] clipViews = null;

	public Date clipViewDate = null;
	/**
	 * In sfpl mode this is the clip number held in clipViews[0], so array index = clip number −
	 * clipViewBegin; it goes down when the array grows to the left.
	 */
	public int clipViewBegin = 0;

	/** 播放计时器开始时间 */
	private Date playingTimerStartTime = null;
	/** 播放耗时 */
	private double playTime = 0;
	/** 播放计时器状态 */
	private Boolean isPlayingTimerStarted = false;

	/** 播放中的卡顿时间列表 */
	private ArrayList stickTimeSpans = null;

	/** 播放中的卡顿的发生事件列表 */
	private ArrayList stickTimeSpansDate = null;

	/** cookie id */
	private String cookieID = null;

	/** 本次操作数 */
	private int nu = 0;

	/** 播放ID */
	private String playID = null;
	/** 父播放ID */
	private String parentPlayID = null;

	/** 应用Id */
	private String appId = null;

	/** 比特率统计表 */
	private HashMap bitrates = null;

	/** 用户操作列表 */
	private ArrayList<ActionInfo> userAction = null;
	/** 进行中的操作列表 */
	private HashMap actionList = null;

	/** 错误列表 */
	private HashMap errors = null;

	/** 是否是跳出的标志 */
	public Boolean isBounce = false;
	/** 当前视频信息 */
	public VideoInfo vidInfo = null;
	/** 加载时间 */
	public int loadingTime = 0;
	/** 本次播放，客户端上发的序列号 */
	public int serialNumber = 0;
	/** 播放总时间 */
	public int totalPlayTime = 0;
	/** 母版页面地址 */
	public String hostingPageUrl = null;
	/** 母版页原始的地址 */
	public String hostingPageOriginalUrl = null;
	/** 母版页标题 */
	public String hostingPageTitle = null;
	/** 客户端时区 */
	public int clientTimeZone = 0;
	/** 平台 */
	public String platform = null;
	/** 当前视频最后的比特率-KBPS */
	public double currentBitrateKbps = 0;
	/** 当前视频帧播放速率累计值 */
	public double framerateTotal = 0;
	/** 当前视频帧播放速率检测次数 */
	public int framerateCheckTimes = 0;
	/** 地理位置 */
	public String geography = "-";
	/** 操作系统 */
	public String os = null;
	/** 客户端版本 */
	public String browser = null;

	/** 播放次数 */
	public int playedCount = 1;

	/** 将要发送命令 */
	private String cmd = "vopl";

	/** 视频拥有的广告信息 */
	public ArrayList ownedAdvs = null;

	/** 播放计时用的秒表 */
	private StopWatch stopWatch = null;
	/** sync lock */
	private Object lock = new Object();
	/**播放器加载开始时间*/
	public Date loadingBeginTime = null;
	/**播放是否失败，默认是未知(-1)*/
	public int isPlayFailed = -1;

	/**
	 * Only "sfpl" gets a fixed clipLength here (60 s); "vopl" keeps -1 until createClipViews
	 * divides the duration. With any cmd other than the three known ones, createClipViews does
	 * nothing and GetClipViewByPosition returns null.
	 */
	public GeneralStatisticsVideoResult(String cmd) {
		stickTimeSpans = new ArrayList();
		stickTimeSpansDate = new ArrayList();

		isPlayingTimerStarted = false;
		playingTimerStartTime = new Date();

		playTime = 0;

		bitrates = new HashMap();

		userAction = new ArrayList();
		actionList = new HashMap();
		errors = new HashMap();
		ownedAdvs = new ArrayList();
		// get log sending cmd
		this.cmd = cmd;
		if ("sfpl".equals(this.cmd)) {
			clipLength = shiftClipLength;
		}

		stopWatch = new StopWatch();
	}

	/**
	 * Scans ownedAdvs in order and returns the first AdvStatusInfo whose advPlayID matches; a null
	 * advPlayId matches an entry whose ID is null. Returns null when nothing matches.
	 */
	public AdvStatusInfo getAdvStatusInfo(String advPlayId) {
		if (ownedAdvs == null) {
			return null;
		}
		for (AdvStatusInfo info : (ArrayList<AdvStatusInfo>) ownedAdvs) {
			if (advPlayId == null ? info.advPlayID == null : advPlayId.equals(info.advPlayID)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 根据时间条拖动后的位置，获得对应的片段序列号，然后根据序列号，获得ClipView
	 * 
	 * @param position
	 *            double
	 * @return ClipView
	 */
	public ClipView GetClipViewByPosition(double position) {
		// 直播类型忽略
		if ("lvpl".equals(cmd)) {
			return null;
		}
		// 点播类型
		else if ("vopl".equals(cmd)) {

			// clipViews must already have been built by createClipViews. Example: a 450 s video
			// has 100 clips of 4.5 s, so position 100 gives floor(22.2) = 22.
			int clipIndex = (int) Math.floor(position / clipLength);
			// 前误差，如果为负数返回
			if (clipIndex < 0 || clipIndex > clipViews.length) {
				return null;
			}
			// 后误差，范围内返回最后一个，范围外不处理跳过。
			else if (clipIndex == clipViews.length) {
				// Only an index exactly equal to the length reaches here, meaning a position at or
				// just past the last clip. Example: a 450 s video at position 452 gives index 100
				// and |452 − 450| = 2, so clip 99 is returned; position 455 gives index 101, which
				// the check above has already rejected.
				VodMetaInfo vodData = (VodMetaInfo) metaData;
				if (vodData.videoDuration == 0) {
					return null;
				}

				if (Math.abs(position - vodData.videoDuration) < 10) {
					return clipViews[clipIndex - 1];
				}
				return null;
			}
			// 范围内返回实际的
			return clipViews[clipIndex];
		}
		// 计拍(默认1分钟)类型
		else if ("sfpl".equals(cmd)) {
			// 获取position所属的计拍点
			int clipIndex = (int) Math.floor(position / clipLength);
			// 根据计拍点和本地最早的计拍点起始位置得到在clipViews数组的索引
			int clipViewsIndex = clipIndex - clipViewBegin;

			// 在本地clipViews数组范围内(p1)
			if (clipViewsIndex >= 0 && clipViewsIndex < clipViews.length) {
				// Example with clipLength 60: when clipViewBegin is 0, position 150 is clip 2 and
				// returns clipViews[2]; when clipViewBegin is 5, clip 7 maps to index 2.
				return clipViews[clipViewsIndex];
			}
			// 从当前的clipViewIndex向前移动
			else if (clipViewsIndex < 0) {
				// 获得向前移动的步长(stride)
				int stride = Math.abs(clipViewsIndex);

				// 将原数组中的数据向后移动stride位，位置空出待用
				int newLength = clipViews.length + stride;
				// Grows the array to the left by stride. The leading stride slots get new clips, and
				// clipViewBegin moves to the new first clip.
				ClipView[] newClipViews = new ClipView[newLength];
				// The leading slots are built with ClipView(i) from their array index 0..stride−1.
				// Example: length 30, clipViewBegin 3, position 60 gives clip 1, index −2, stride
				// 2, 32 slots and clipViewBegin 1.
				for (int i = 0; i < stride; i++) {
					newClipViews[i] = new ClipView(i);
				}
				for (int i = stride; i < newLength; i++) {
					int index = i - stride;
					if (index >= clipViews.length) {
						break;
					}
					newClipViews[i] = clipViews[index];
				}
				clipViews = newClipViews;

				// 更新clipviews起始位置的计拍序列号
				clipViewBegin = clipIndex;
				// Index 0 now holds the requested clip because clipViewBegin equals clipIndex.
				return clipViews[0];
			}
			// p1以右移动
			else {
				// 超过24小时(1440个)的计拍，忽略
				if (clipIndex < 1440) {
					// Grows to clipViewsIndex + 30 slots, so the target fits with 29 spare.
					// Example: length 30 and index 35 give 65 slots. The old entries are copied
					// and the new slots get new clips. Clips from 1440 on (24h of 60s clips) get
					// null.
					ClipView[] newClipViews = new ClipView[clipViewsIndex + 30];
					for (int i = 0; i < clipViews.length; i++) {
						newClipViews[i] = clipViews[i];
					}
					// New slots are built with their array index, which equals the clip number
					// only while clipViewBegin is 0.
					for (int i = clipViews.length; i < newClipViews.length; i++) {
						newClipViews[i] = new ClipView(i);
					}
					clipViews = newClipViews;
					// 返回索引clipViewIndex
					return clipViews[clipViewsIndex];
				}
			}
		}
		// Also reached for any cmd other than lvpl, vopl and sfpl.
		return null;
	}

	/**
	 * 获取索引处的计拍对象
	 * 
	 * @param clipIndex
	 * @return
	 */
	public ClipView GetClipViewByIndex(int clipIndex) {
		// clipIndex is a raw array index, not a clip number; in sfpl mode subtract clipViewBegin
		// first. Returns null before createClipViews has run or when the index is out of range.
		if (clipViews != null) {
			if (clipIndex >= 0 && clipIndex < clipViews.length) {
				return clipViews[clipIndex];
			}
		}
		return null;
	}

	/**
	 * get command
	 * 
	 * @return String
	 */
	public String getCmd() {
		return cmd;
	}

	/**
	 * 获取或设置播放ID
	 * 
	 * @return
	 */
	public String getPlayID() {
		return playID;
	}

	public void setPlayID(String playID) {
		this.playID = playID;
	}

	/**
	 * 获取或设置父播放ID
	 * 
	 * @return
	 */
	public String getParentPlayID() {
		return parentPlayID;
	}

	public void setParentPlayID(String parentPlayID) {
		this.parentPlayID = parentPlayID;
	}

	/**
	 * 获取或设置cookieID
	 * 
	 * @return
	 */
	public String getCookieID() {
		return cookieID;
	}

	public void setNu(int nu) {
		this.nu = nu;
	}

	/**
	 * 获取或设置Nu
	 * 
	 * @return
	 */
	public int getNu() {
		return nu;
	}

	public void setCookieID(String cookieID) {
		this.cookieID = cookieID;
	}

	/**
	 * 获取综合视频的App ID
	 * 
	 * @return
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * 设置综合视频的App ID
	 * 
	 * @param appId
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 获取计拍时长
	 * 
	 * @return
	 */
	public double getClipLength() {
		return clipLength;
	}

	/**
	 * 获取或设置视频源信息
	 * 
	 * @return
	 */
	public MetaInfo getMetaData() {
		return metaData;
	}

	public void setMetaData(MetaInfo metaData) {
		this.metaData = metaData;
	}

	/**
	 * 增加视频播放码率Kbps
	 * 
	 * @param index
	 *            int
	 * @param kbps
	 *            double
	 */
	public void addBitrateKbps(int index, double kbps) {
		// Sums kbps per integer key. Example: addBitrateKbps(2, 500) followed by addBitrateKbps(2,
		// 300) leaves 800 under key 2. Values are stored boxed as Double, and the cast on read
		// depends on that.
		if (bitrates.containsKey(index)) {
			double oldValue = (double) bitrates.get(index);
			bitrates.put(index, oldValue + kbps);
		} else {
			bitrates.put(index, kbps);
		}
	}

	/**
	 * 获取所有比特率
	 * 
	 * @return
	 */
	public HashMap getAllBitrates() {
		return bitrates;
	}

	/**
	 * 用于记录开始操作
	 * 
	 * @param actionIndex
	 *            int
	 * @param actionPackage
	 *            ActionInfo
	 */
	public void beginAction(int actionIndex, ActionInfo actionPackage) {
		// Open actions are keyed by actionIndex, and a second begin with the same index replaces
		// the first. The lock is held because getUserActions iterates this map.
		synchronized (lock) {
			actionList.put(actionIndex, actionPackage);
		}
	}

	/**
	 * 用于记录结束的操作
	 * 
	 * @param actionIndex
	 *            int
	 */
	public void endAction(int actionIndex) {
		synchronized (lock) {
			// Only drops the open entry; nothing is added to userAction here.
			actionList.remove(actionIndex);
		}
	}

	/**
	 * 添加用户操作
	 * 
	 * @param actionPackage
	 * @param duration
	 */
	public void addUserAction(ActionInfo actionPackage, long duration) {
		addUserAction(actionPackage.getActionName(),
				actionPackage.getCategory(), actionPackage.getLabel(),
				actionPackage.getValue(), duration);
	}

	/**
	 * 添加用户操作
	 * 
	 * @param actionName
	 * @param category
	 * @param label
	 * @param value
	 * @param duration
	 */
	public void addUserAction(String actionName, String category,
			String label, int value, long duration) {
		// Entries are matched by ActionInfo.equals. A match is removed and replaced by the new
		// object, which carries times one above the stored count and the summed duration, so the
		// merged entry moves to the end of the list. This list is changed without the lock.
		ActionInfo action = new ActionInfo(actionName, category, label, value,
				duration);
		boolean contain = false;
		for (int i = 0; i < userAction.size(); i++) {
			if (userAction.get(i).equals(action)) {
				contain = true;
				action.setTimes(userAction.get(i).getTimes() + 1);
				action.setDuration(userAction.get(i).getDuration() + duration);

				userAction.remove(i);
				userAction.add(action);
				break;
			}
		}
		if (!contain) {
			userAction.add(action);
		}
	}

	/**
	 * 添加用户操作
	 * 
	 * @param actionName
	 * @param category
	 * @param label
	 * @param value
	 */
	public void addUserAction(String actionName, String category,
			String label, int value) {
		// Uses the same merge as the overload above, but only times is carried over; duration is
		// not summed.
		ActionInfo action = new ActionInfo(actionName, category, label, value);
		boolean contain = false;
		for (int i = 0; i < userAction.size(); i++) {
			if (userAction.get(i).equals(action)) {
				contain = true;
				action.setTimes(userAction.get(i).getTimes() + 1);
				userAction.remove(i);
				userAction.add(action);
				break;
			}
		}
		if (!contain) {
			userAction.add(action);
		}
	}

	/**
	 * 获取用户操作
	 * 
	 * @return ArrayList
	 */
	public ArrayList getUserActions() {
		// Returns a new list that adds the actions still open in actionList to the finished ones.
		// The copy is shallow, so its ActionInfo objects are shared with userAction.
		ArrayList actions = new ArrayList(userAction);
		synchronized (lock) {
			Iterator actionListIt = actionList.entrySet().iterator();
			while (actionListIt.hasNext()) {
				Map.Entry entry = (Map.Entry) actionListIt.next();
				ActionInfo action = (ActionInfo) entry.getValue();
				Date now = new Date();
				// Each open action's own object is given the milliseconds since its start date,
				// then merged into an equal finished entry if there is one (times +1, durations
				// summed), but only in the returned list. Example: a finished entry with 3 times
				// and 4000 ms, plus a matching open action started 1500 ms ago, gives 4 times and
				// 5500 ms.
				long during = now.getTime() - action.getDate().getTime();
				action.setDuration(during);
				boolean contain = false;
				for (int i = 0; i < actions.size(); i++) {
					if (((ActionInfo) actions.get(i)).equals(action)) {
						contain = true;
						action.setTimes(((ActionInfo) actions.get(i)).getTimes() + 1);
						action.setDuration(((ActionInfo) actions.get(i)).getDuration()
								+ during);
						actions.remove(i);
						actions.add(action);
						break;
					}
				}
				if (!contain) {
					actions.add(action);
				}
			}
			return actions;
		}
	}

	/**
	 * 统计错误次数
	 * 
	 * @param error
	 */
	public void addError(String error) {
		// Counts occurrences per error string: the first add stores 1 and each later one adds 1.
		if (errors.containsKey(error)) {
			int count = (Integer) errors.get(error) + 1;
			errors.put(error, count);
		} else {
			errors.put(error, 1);
		}
	}

	/**
	 * 获得发生的错误hash列表
	 * 
	 * @return HashMap
	 */
	public HashMap getErrors() {
		return errors;
	}

	/**
	 * 操作卡顿时间列表
	 */
	public void AddStickTimeSpan(double stickTimeSpan) {
		// stickTimeSpans and stickTimeSpansDate grow together, so entry i in both lists describes
		// the same stall; the date is when the stall was recorded.
		stickTimeSpans.add(stickTimeSpan);
		// 卡顿事件列表的更新
		stickTimeSpansDate.add(new Date());
	}

	/**
	 * 累加到最后一次卡顿的耗时
	 * 
	 * @param timeSpan
	 *            double
	 */
	public void AddToLastStickTime(double timeSpan) {
		// Extends the latest stall in place and leaves its recorded date unchanged. Does nothing
		// when no stall has been recorded.
		if (stickTimeSpans != null && stickTimeSpans.size() > 0) {
			int index = stickTimeSpans.size() - 1;
			double lastSpan = (double) stickTimeSpans.get(index);
			lastSpan += timeSpan;

			stickTimeSpans.set(index, lastSpan);
		}
	}

	/**
	 * 获取卡顿时间
	 * 
	 * @return ArrayList
	 */
	public ArrayList getStickTimeSpans() {
		return stickTimeSpans;
	}

	/**
	 * 获取卡顿次数
	 * 
	 * @return int
	 */
	public int getStickTimes() {
		return FluencyInfoProvider.getStickTimes(stickTimeSpans);
	}

	/**
	 * 获取近期卡顿次数
	 * 
	 * @return int
	 */
	public int getRecentStickTimes(int minutes) {
		return FluencyInfoProvider.getRecentStickTimes(stickTimeSpansDate,
				minutes);
	}

	/**
	 * 获取近期的卡顿时间（秒）
	 * 
	 * @return
	 */
	public int getRecentStickDuration(int minutes) {
		return (int) Math.ceil(FluencyInfoProvider.getRecentTotalStickDuration(
				stickTimeSpans, minutes));
	}

	/**
	 * 获取所有的卡顿时间
	 * 
	 * @return
	 */
	public int getTotalStickDuration() {
		return (int) Math.ceil(FluencyInfoProvider
				.getTotalStickDuration(stickTimeSpans));
	}

	/**
	 * 清缓存
	 */
	public void clearStickTimeSpan() {
		// Replaces both lists with new instances instead of clearing them, so a list taken earlier
		// from getStickTimeSpans keeps its old contents.
		stickTimeSpans = null;
		stickTimeSpansDate = null;
		stickTimeSpans = new ArrayList();
		stickTimeSpansDate = new ArrayList();
	}

	/**
	 * 播放流畅度
	 * 
	 * @return int
	 */
	public int getFluency() {
		// Play time is passed in whole seconds, as getPlayingTime returns it.
		return FluencyInfoProvider.getFluency(stickTimeSpans, getPlayingTime());
	}

	/**
	 * 获取最近流畅度
	 * 
	 * @return int
	 */
	public int getRecentFluency(int minutes) {
		int recentStickTimes = this.getRecentStickTimes(minutes);
		// 获得当前播放时长
		int playingTime = this.getPlayingTime();

		// The window is the smaller of the requested minutes in seconds and the time played so
		// far. Example: 5 minutes with 200 s played gives 200; with 900 s played it gives 300.
		double windowSeconds = 0;
		if (minutes * 60 >= playingTime) {
			windowSeconds = playingTime;
		} else {
			windowSeconds = minutes * 60;
		}

		return FluencyInfoProvider.getRecentFluency(stickTimeSpans, recentStickTimes, windowSeconds);
	}

	/**
	 * 获取计拍类型和实时类型的时间条列表
	 * 
	 * @return ClipView[]
	 */
	public ClipView[] getClipViews() {
		return clipViews;
	}

	/**
	 * 生成Clip类型的信息列表
	 */
	public void createClipViews() {
		// 直播类型不需要clip
		if ("lvpl".equals(cmd)) {
			return;
		}
		// 点播类型
		else if ("vopl".equals(cmd)) {
			// 脚本信息丢失
			if (metaData == null) {
				TrackerLog.e("Error", "metaData should not be NULL");
				return;
			}

			double duration = ((VodMetaInfo) metaData).videoDuration;
			// Existing clips are kept, so the timeline is built once; resetVideoResult sets
			// clipViews to null before calling back here.
			if (clipViews != null) {
				return;
			}
			// Clamping keeps clipLength above zero, so position / clipLength in
			// GetClipViewByPosition never divides by zero.
			if (duration < 0.1) {
				duration = 0.1;
			}
			// 计拍的个数
			int count = 100;
			// 如果影片时间小于5分钟，生成50个片段
			if (duration < 300) {
				count = 50;
			}
			// 如果影片时间小于10分钟，生成100个片段
			else if (duration < 600) {
				count = 100;
			}
			// 如果影片时间大于10分钟，生成200个片段
			else {
				count = 200;
			}
			// 片段时间
			clipLength = duration / count;
			// 片段数组
			ClipView[] clipViewsArray = new ClipView[count];
			// Example: a 120 s video gets 50 clips of 2.4 s, a 450 s video gets 100 clips of 4.5
			// s, and a 1200 s video gets 200 clips of 6 s.
			for (int i = 0; i < count; i++) {
				// 第i个片段对象
				clipViewsArray[i] = new ClipView(i);
			} // end for
			clipViews = clipViewsArray;
		}
		// 单帧的类型（实时类型）
		else if ("sfpl".equals(cmd)) {
			// sfpl starts with 30 one-minute clips at indices 0..29, and GetClipViewByPosition
			// grows the array when positions fall outside them.
			int shiftCount = 30;
			ClipView[] clipViewsArray = new ClipView[shiftCount];
			for (int i = 0; i < shiftCount; i++) {
				// 第i个片段对象
				clipViewsArray[i] = new ClipView(i);
			}
			clipViews = clipViewsArray;
		}
	}

	/**
	 * 调用播放计时器，用于统计播放耗时
	 */
	public void startPlayingTimer() {
		// A repeated start is ignored, so a running measurement is not restarted.
		if (isPlayingTimerStarted) {
			return;
		}

		isPlayingTimerStarted = true;
		playingTimerStartTime = new Date();

		stopWatch.resetWatch();
		stopWatch.startWatch();

		TrackerLog.i("Info", "开始播放计时");
	}

	/** 停止播放计时器，用于统计播放耗时 */
	public void stopPlayingTimer() {
		if (!isPlayingTimerStarted) {
			return;
		}

		Date end = new Date();

		stopWatch.pauseWatch();
		// The wall-clock milliseconds are used unless the clock went backwards or they differ from
		// the StopWatch count by more than that count, in which case the StopWatch value is used.
		// Example: StopWatch 10000 ms and wall clock 25000 ms give 15000 / 10000 = 1.5, so 10000
		// is added.
		double playTimeSpan = end.getTime() - playingTimerStartTime.getTime();
		// 如果Date计时为负，或和stopWatch计时相差1倍以上，取stopWatch计时
		if (playTimeSpan < 0
				|| (Math.abs(playTimeSpan - stopWatch.getTimeCount()) / stopWatch
						.getTimeCount()) > 1) {
			playTimeSpan = stopWatch.getTimeCount();
		}
		// playTime adds up the milliseconds of every start/stop pair.
		playTime += playTimeSpan;
		// 播放计时器状态
		isPlayingTimerStarted = false;

		TrackerLog.i("Info", "结束播放计时");
	}

	/**
	 * 获取播放时长
	 * 
	 * @return
	 */
	public int getPlayingTime() {
		double playTime_sc = 0;
		if (!isPlayingTimerStarted) {
			TrackerLog.i("Info", "获取播放时长，目前状态不是Playing");
			// Converts milliseconds to seconds, rounding half up: 2500 ms gives 3.
			playTime_sc = (int) Math.round(playTime / 1000);
			return (int) playTime_sc;
		}
		// 正在播放中
		else {
			TrackerLog.i("Info", "获取播放时长，目前状态：Playing");
			Date playingTimerEndTime = new Date();
			double playTimeSpan = playingTimerEndTime.getTime()
					- playingTimerStartTime.getTime();
			// While playing, the current segment gets the same StopWatch check as in
			// stopPlayingTimer and is added to the finished total without being stored.
			double stopWatchTimeSpan = stopWatch.getTimeCount();
			// 如果Date计时为负，或和stopWatch计时相差1倍以上，取stopWatch计时
			if (playTimeSpan < 0
					|| (Math.abs(playTimeSpan - stopWatchTimeSpan) / stopWatchTimeSpan) > 1) {
				playTimeSpan = stopWatchTimeSpan;
			}
			playTime_sc = playTimeSpan;
			playTime_sc += playTime;
			playTime_sc = (int) Math.round(playTime_sc / 1000);
			return (int) playTime_sc;
		}
	}

	/**
	 * 获取等待时间
	 * 
	 * @return
	 */
	public int getLoadingTime() {
		// 播放结果未知时，累加当前仍在进行的加载耗时
		if (isPlayFailed == -1) {
			// While the play outcome is unknown, the milliseconds since loadingBeginTime are added
			// to the stored loadingTime; once isPlayFailed is set, only the stored value counts.
			if (loadingBeginTime != null) {
				Date currTime = new Date();
				return loadingTime + (int) (currTime.getTime() - loadingBeginTime.getTime());
			} else {
				return loadingTime;
			}
		} else {
			return loadingTime;
		}
	}

	/**
	 * 获取广告播放中退出
	 * 
	 * @return
	 */
	public int getIsAdvBounced() {
		// Returns 1 when any owned ad is unfinished, otherwise 0, which includes the case of no
		// ads at all.
		int count = ownedAdvs.size();
		for (int i = 0; i < count; i++) {
			if (!((AdvStatusInfo) ownedAdvs.get(i)).isFinished) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * 获取播放广告中退出的广告ID
	 * 
	 * @return
	 */
	public String getBouncedAdvID() {
		// Returns the video ID of the first unfinished ad, or "-" when all ads are finished or
		// there are none.
		int count = ownedAdvs.size();
		for (int i = 0; i < count; i++) {
			if (!((AdvStatusInfo) ownedAdvs.get(i)).isFinished) {
				return ((AdvStatusInfo) ownedAdvs.get(i)).videoInfo.VideoID;
			}
		}
		return "-";
	}

	/**
	 * 获取平均帧
	 * 
	 * @return double
	 */
	public double getAverageFramerate() {
		// With no samples the average is 0 instead of a division by zero.
		if (framerateCheckTimes <= 0) {
			return 0;
		}

		return framerateTotal / framerateCheckTimes;
	}

	/**
	 * 获取10个视频扩展属性信息
	 * 
	 * @return
	 */
	public String getEditorListString() {
		if (vidInfo == null) {
			// Ten "-" placeholders, each followed by "~", which is the same shape as the string
			// built below, including its trailing "~".
			return "-~-~-~-~-~-~-~-~-~-~";
		}
		StringBuilder el = new StringBuilder();
		el.append(standardString(vidInfo.extendProperty1)).append("~");
		el.append(standardString(vidInfo.extendProperty2)).append("~");
		el.append(standardString(vidInfo.extendProperty3)).append("~");
		el.append(standardString(vidInfo.extendProperty4)).append("~");
		el.append(standardString(vidInfo.extendProperty5)).append("~");
		el.append(standardString(vidInfo.extendProperty6)).append("~");
		el.append(standardString(vidInfo.extendProperty7)).append("~");
		el.append(standardString(vidInfo.extendProperty8)).append("~");
		el.append(standardString(vidInfo.extendProperty9)).append("~");
		el.append(standardString(vidInfo.extendProperty10)).append("~");
		return el.toString();
	}

	/**
	 * 化为标准格式的字符串
	 * 
	 * @param str
	 * @return
	 */
	private String standardString(String str) {
		// Null and empty both become "-", so no field in the joined string is blank.
		if (str == null) {
			return "-";
		}
		if (str.isEmpty()) {
			return "-";
		}
		return str;
	}

	/**
	 * 重置视频播放参数
	 */
	public void resetVideoResult() {
		this.serialNumber = 0;

		// Only stickTimeSpans and actionList are cleared under the lock. The other collections
		// are cleared outside it.
		synchronized (lock) {
			this.stickTimeSpans.clear();
			this.actionList.clear();
		}
		this.stickTimeSpansDate.clear();
		this.userAction.clear();
		this.errors.clear();

		this.loadingTime = 0;
		bitrates.clear();

		this.framerateTotal = 0;
		this.framerateCheckTimes = 0;
		this.ownedAdvs.clear();
		// 实时视频播放计时器重新计时
		if (this.isPlayingTimerStarted) {
			// A running timer is stopped first, which adds its segment to playTime, and is then
			// zeroed and restarted so timing resumes from now. Zeroing before the stop would let
			// the old segment be added after the reset.
			stopPlayingTimer();
			this.playTime = 0;
			startPlayingTimer();
		} else {
			this.playTime = 0;
		}

		// 时间条相关数据重新清零
		if (clipViews != null) {
			// Setting clipViews to null first is needed because createClipViews returns early
			// while it is set. Clips are rebuilt only if they existed before.
			clipViews = null;
			this.createClipViews();
		}
	}

	/**
	 * 发送tracker 鉴控日志
	 */
	public void startSend() {
		this.sendStatus = true;
	}

	/**
	 * 暂停tracker 鉴控日志的发送
	 */
	public void stopSend() {
		this.sendStatus = false;
	}

	/**
	 * 返回当前日志发送状态
	 * 
	 * @return
	 */
	public boolean getSendStatus() {
		return this.sendStatus;
	}
}
