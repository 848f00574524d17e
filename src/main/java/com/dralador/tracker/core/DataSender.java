/*
 * Turns a GeneralStatisticsVideoResult into a URL query string ("?ver=...&appid=...&...") for
 * either playback statistics or ad reports. Each field value passes through encodeUrl, so null or
 * empty values go out as "-". When an app id is present, the string is handed to the cached thread
 * pool, which fans out one GET per configured destination. The payload given to the constructor is
 * the baseline for the rpt delta and for isEqual, which ignores the sn value. A send bumps
 * result.serialNumber, and the general path also resets the result's stick spans and loading time.
 */
package com.dralador.tracker.core;

import android.os.Build;

import com.dralador.tracker.config.TrackerConfig;
import com.dralador.tracker.entity.ActionInfo;
import com.dralador.tracker.entity.NewInfo;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.entity.VodMetaInfo;
import com.dralador.tracker.provider.NewInfoProvider;
import com.dralador.tracker.util.NetUtil;
import com.dralador.tracker.util.StringCompresser;
import com.dralador.tracker.util.ThreadManager;
import com.dralador.tracker.util.TrackerLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 用于处理要发送的信息
 */
public class DataSender {
    private static final String TAG = "DataSender";
    /**
     * 上一次发送的数据
     */
    private String previousData = null;

    public DataSender(String previousData) {
        // Snapshot of an earlier query string: rpt and the duplicate check compare against it, and
        // this class never replaces it.
        this.previousData = previousData;
    }

    /** 分片观看次数对应的字符，超过上限按最后一个处理 */
    private static final String[] cvcsViewCount = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };

    /**
     * Set to true once a cv value exceeds 200 characters; this class only ever sets it, never
     * clears it.
     */
    public boolean cvcsCheck = false;

    /*
     * 数据生成的格式为 ?a=1&b=2&c=3
     *
     * */
    /**
     * 发送全局数据通信入口
     *
     * @param result
     */
    public String SendGeneralStatistics(GeneralStatisticsVideoResult result, Boolean isCounting) {
        // A result not flagged for sending yields the old payload unchanged: nothing is sent,
        // serialNumber stays put and stick data is not reset.
        if (!result.getSendStatus()) {
            return previousData;
        }
        TrackerLog.i("Info", "prepare to data send...");
        StringBuilder dataBuilder = new StringBuilder("?");
        // Only a non-empty app id raises this count, and no request is scheduled while it is zero.
        int profileCount = 0;
        // 首先是版本号
        dataBuilder.append("ver=" + encodeUrl(TrackerConfig.getVersion()));
        dataBuilder.append("&");
        // 然后是当前的客户id号
        TrackerLog.i("Info", "app id is:" + result.getAppId());
        if (result.getAppId() != null && !result.getAppId().equals("")) {
            dataBuilder.append("appid=" + encodeUrl(result.getAppId()));
            dataBuilder.append("&");
            profileCount += 1;
        }
        dataBuilder.append("cmd=" + encodeUrl(result.getCmd()));
        dataBuilder.append("&");
        // Sampling rate with two decimals, e.g. 0.5 becomes "0.50".
        dataBuilder.append("sr=" + DoubleToFixed(TrackerConfig.getSamplingRate(), 2));
        dataBuilder.append("&");
        // 其次是该video的播放次序
        dataBuilder.append("sn=" + encodeUrl(String.valueOf(result.serialNumber)));
        dataBuilder.append("&");
        TrackerLog.i("Info", "serialNumber = " + result.serialNumber);
        dataBuilder.append("uid=" + encodeUrl(result.getCookieID()));
        dataBuilder.append("&");
        // 添加播放ID
        dataBuilder.append("pid=" + encodeUrl(result.getPlayID()));
        dataBuilder.append("&");

        // cv和vr，只有vopl和sfpl的请求中才有
        if ("vopl".equals(result.getCmd())) {
            // Only vopl and sfpl carry cv, and only vopl also carries vr, the viewed fraction of
            // clips.
            String cv = GetCVCSSendingFormat(result);
            if (cv.length() > 200) {
                cvcsCheck = true;
            }
            dataBuilder.append("cv=" + encodeUrl(cv));
            dataBuilder.append("&");
            dataBuilder.append("vr=" + encodeUrl(String.valueOf(GetViewedRate(result))));
            dataBuilder.append("&");
        } else if ("sfpl".equals(result.getCmd())) {
            String cv = GetCVCSSendingFormat(result);
            if (cv.length() > 200) {
                cvcsCheck = true;
            }
            dataBuilder.append("cv=" + encodeUrl(cv));
            dataBuilder.append("&");
        }

        // 然后是视频的加载时间
        dataBuilder.append("lt=" + result.getLoadingTime() / 1000);
        dataBuilder.append("&");
        TrackerLog.i("Info", "LoadingTime = " + result.getLoadingTime());
        // 添加实时加载是否失败标示
        dataBuilder.append("ff=" + encodeUrl(String.valueOf(getFailedFormat(result))));
        dataBuilder.append("&");
        // 总播放时间
        dataBuilder.append("tpt=" + encodeUrl(String.valueOf(result.totalPlayTime)));
        dataBuilder.append("&");

        // st（Stutter Times）、sd（Total Stutter Duration），只在有appid时发送
        // ----------------------------------------------------------------
        if (result.getAppId() != null && !result.getAppId().equals("")) {
            dataBuilder.append("st=" + encodeUrl(String.valueOf(result.getStickTimes())));
            dataBuilder.append("&");
            dataBuilder.append("sd=" + encodeUrl(String.valueOf(result.getTotalStickDuration())));
            dataBuilder.append("&");
        }
        // ----------------------------------------------------------------

        // rst（Recent Stutter Times）、rsd（Recent Stutter Duration），按配置的最近时长统计，只在有appid时发送
        // ----------------------------------------------------------------
        if (result.getAppId() != null && !result.getAppId().equals("")) {
            // rst counts stick events inside the configured recent window, and that count then
            // sizes the rsd duration query.
            int rst = result.getRecentStickTimes(TrackerConfig.getRecentLength());
            dataBuilder.append("rst=" + rst);
            dataBuilder.append("&");
            dataBuilder.append("rsd=" + result.getRecentStickDuration(rst));
            dataBuilder.append("&");
        }
        // ----------------------------------------------------------------

        dataBuilder.append("b=" + (result.isBounce.booleanValue() ? "1" : "0"));
        dataBuilder.append("&");
        // 客户端时区
        dataBuilder.append("tz=" + encodeUrl(String.valueOf(result.clientTimeZone)));
        dataBuilder.append("&");

        VideoInfo vidInfo = result.vidInfo;
        dataBuilder.append("vd=" + encodeUrl(vidInfo.VideoID));
        dataBuilder.append("&");
        dataBuilder.append("von=" + encodeUrl(vidInfo.VideoName));
        dataBuilder.append("&");
        dataBuilder.append("n=" + encodeUrl(vidInfo.VideoName));
        dataBuilder.append("&");
        // ch and wch skip encodeUrl, so they go out empty rather than as "-".
        dataBuilder.append("ch=");
        dataBuilder.append("&");
        dataBuilder.append("wch=");
        dataBuilder.append("&");
        // Slashes in the tag become '~' before encoding; a null tag becomes "-".
        dataBuilder.append("tg=" + encodeUrl(vidInfo.VideoTag == null ? null : vidInfo.VideoTag.replace('/', '~')));
        dataBuilder.append("&");
        // 添加播放次数
        dataBuilder.append("pc=" + encodeUrl(String.valueOf(result.playedCount)));
        dataBuilder.append("&");
        dataBuilder.append("cdn=" + encodeUrl(vidInfo.Cdn));
        dataBuilder.append("&");

        // 体验时长（pt）
        int pt = Math.round(result.getPlayingTime());
        dataBuilder.append("pt=" + encodeUrl(String.valueOf(pt)));
        dataBuilder.append("&");

        // 实际播放时长（rpt），相对上一次发送的pt的增量
        int rpt = 0;
        // Takes the first exact "pt" key in the previous payload; "tpt" and "rpt" contain "pt" but
        // fail the key check. With pt=90 before and 120 now, rpt is 30. With no previous payload
        // or no pt field, rpt stays 0.
        if (previousData != null && !"".equals(previousData)) {
            String[] params = previousData.split("&");
            for (int i = 0; i < params.length; ++i) {
                if (params[i].contains("pt")) {
                    String[] pStr = params[i].split("=");
                    if (pStr[0].equals("pt")) {
                        rpt = pt - Integer.valueOf(pStr[1]);
                        break;
                    }
                }
            }
        }

        dataBuilder.append("rpt=" + encodeUrl(String.valueOf(rpt)));
        dataBuilder.append("&");

        if (result.getMetaData() != null) {
            if (result.getCmd().equals("vopl")) {
                // Duration is only sent for vopl, rounded to an int, and assumes the metadata is a
                // VodMetaInfo.
                dataBuilder.append("dr=" + encodeUrl(String.valueOf((int) Math.round(((VodMetaInfo) result.getMetaData()).videoDuration))));
                dataBuilder.append("&");
            }

            if (result.getAppId() != null && !result.getAppId().equals("")) {
                // Changeable bitrates send the whole bitrate map; otherwise a single entry pairs
                // the fixed bitrate with the playing time, e.g. "800!42.0~".
                if (result.getMetaData().getIsBitrateChangeable()) {
                    dataBuilder.append("r=" + GetBitrateSendingFormat(result.getAllBitrates()));
                } else {
                    dataBuilder.append("r=" + result.getMetaData().getBitrateKbps() + "!" + result.getPlayingTime() + "~");
                }
                dataBuilder.append("&");
            }

            // Current Bit rate
            if (result.getAppId() != null && !result.getAppId().equals("")) {
                if (result.getMetaData().getIsBitrateChangeable()) {
                    dataBuilder.append("cr=" + result.currentBitrateKbps);
                } else {
                    dataBuilder.append("cr=" + result.getMetaData().getBitrateKbps());
                }
                dataBuilder.append("&");
            }
            dataBuilder.append("&");

            // Average framerate with two decimals, e.g. 24.0 becomes "24.00".
            dataBuilder.append("af=" + DoubleToFixed(result.getAverageFramerate(), 2));
            dataBuilder.append("&");
        }

        // 设备信息
        dataBuilder.append("pf=" + encodeUrl(result.platform));
        dataBuilder.append("&");
        dataBuilder.append("os=" + encodeUrl(result.os));
        dataBuilder.append("&");
        dataBuilder.append("bs=" + encodeUrl(result.browser));
        dataBuilder.append("&");
        dataBuilder.append("vurl=" + encodeUrl(vidInfo.VideoUrl));
        dataBuilder.append("&");
        dataBuilder.append("at=" + encodeUrl(Build.MODEL));
        dataBuilder.append("&");
        // No '&' follows deep; the next block starts with its own '&'.
        dataBuilder.append("deep=" + "1");

        // ----------------------------------------------------------------
        // ----------------------------------------------------------------
        NewInfo newInfo = NewInfoProvider.getNewInfo();
        dataBuilder.append("&");
        dataBuilder.append("nu");
        dataBuilder.append("=");
        dataBuilder.append(encodeUrl(newInfo.isNewUser));
        dataBuilder.append("&");
        dataBuilder.append("a");
        dataBuilder.append("=");
        dataBuilder.append(encodeUrl(newInfo.area));
        dataBuilder.append("&");
        dataBuilder.append("ip");
        dataBuilder.append("=");
        dataBuilder.append(encodeUrl(newInfo.ip));
        dataBuilder.append("&");
        dataBuilder.append("isp");
        dataBuilder.append("=");
        dataBuilder.append(encodeUrl(newInfo.isp));
        dataBuilder.append("&");
        dataBuilder.append("s");
        dataBuilder.append("=");
        dataBuilder.append(encodeUrl(newInfo.sessionId));
        // ----------------------------------------------------------------
        // ----------------------------------------------------------------

        // 请求的URL详细信息已经组装完毕，现在发送

        TrackerLog.i("Info", "profileCount=" + profileCount);
        if (profileCount > 0) {
            //如果不是本地化发送则采用线程方式执行
            if (!isLocal()) {
                TrackerLog.i("Info", "ready to send data...");

                // The send is skipped only when the payload matches the previous one apart from sn
                // and there is no app id.
                if (!isEqual(previousData, dataBuilder.toString()) || (result.getAppId() != null && !result.getAppId().equals(""))) {
                    final String sendString = dataBuilder.toString();

                    ThreadManager.getCachedPool().execute(new Runnable() {

                        @Override
                        public void run() {
                            Send(sendString);
                        }
                    });
                    // Incremented as soon as the task is queued, not when the request finishes, so
                    // the next payload carries the next sn either way.
                    result.serialNumber++;
                }
            }
        }

        // Runs for every call past the send-status check, whether or not a request went out, so
        // the next report starts a fresh interval.
        result.clearStickTimeSpan();
        result.loadingTime = 0;

        return dataBuilder.toString();
    }

    /*
     * 发送广告数据通信入口
     */
    public String SendAdInfo(GeneralStatisticsVideoResult result, Boolean isCounting) {
        // Same early exit as the general path; an unflagged result returns the old payload.
        if (!result.getSendStatus()) {
            return previousData;
        }
        String dataBuilder = "?";
        int profileCount = 0;
        // 首先是版本号
        dataBuilder += "ver=" + encodeUrl(TrackerConfig.getVersion());
        dataBuilder += "&";
        // 然后是当前的客户id号
        TrackerLog.i("Info", "app id:" + result.getAppId());
        if (result.getAppId() != null && !result.getAppId().equals("")) {
            dataBuilder += "appid=" + encodeUrl(result.getAppId());
            dataBuilder += "&";
            profileCount += 1;
        }
        // Unlike the general path, cmd is appended without encodeUrl.
        dataBuilder += "cmd=" + result.getCmd();
        dataBuilder += "&";
        // 其次是该video的播放次序
        dataBuilder += "sn=" + encodeUrl(String.valueOf(result.serialNumber));
        dataBuilder += "&";
        dataBuilder += "uid=" + encodeUrl(result.getCookieID());
        dataBuilder += "&";
        // 添加播放ID
        dataBuilder += "pid=" + encodeUrl(result.getPlayID());
        dataBuilder += "&";
        // 添加广告上级父视频的ID
        dataBuilder += "pp=" + encodeUrl(result.getParentPlayID());
        dataBuilder += "&";
        // 然后是视频的加载时间
        dataBuilder += "lt=" + result.getLoadingTime();
        dataBuilder += "&";
        dataBuilder += "ff=" + encodeUrl(String.valueOf(getFailedFormat(result)));
        dataBuilder += "&";
        dataBuilder += "vd=" + encodeUrl(result.vidInfo.VideoID);
        dataBuilder += "&";
        dataBuilder += "on=" + encodeUrl(result.vidInfo.VideoOriginalName);
        dataBuilder += "&";
        dataBuilder += "tg=" + encodeUrl(result.vidInfo.VideoTag);
        dataBuilder += "&";
        dataBuilder += "vurl=" + encodeUrl(result.vidInfo.VideoUrl);
        dataBuilder += "&";
        dataBuilder += "at=" + encodeUrl(Build.MODEL);
        dataBuilder += "&";
        String cdnname = (result != null && result.vidInfo != null) ? result.vidInfo.Cdn : "-";
        dataBuilder += "cdn=" + encodeUrl(cdnname);
        dataBuilder += "&";
        if (result.getMetaData() != null) {
            // Duration goes out as the raw double and is the last field, with no trailing '&'.
            dataBuilder += "dr=" + ((VodMetaInfo) result.getMetaData()).videoDuration;
        }
        if (profileCount > 0 && !isLocal()) {
            TrackerLog.i("Info", "ready to send data...");

            // Ad reports are sent only when they differ from the previous payload apart from sn;
            // an app id alone does not force a send.
            if (!isEqual(previousData, dataBuilder)) {
                final String sendString = dataBuilder;

                ThreadManager.getCachedPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        Send(sendString);
                    }
                });
                result.serialNumber++;
            }
        }
        return dataBuilder;
    }

    /**
     * 判断是否采用本地渠道
     *
     */
    private Boolean isLocal() {
        // Always false, so every check of it takes the remote-send branch.
        return false;
    }

    /**
     * 判断发送的数据是否是一样的。不比较下发数据中的sn值,存储和发送同时使用这个接口做比较
     */
    private Boolean isEqual(String a, String b) {
        // Compares the text before "sn=" and the text from the next '&' onward, so
        // "...&sn=3&uid=u" and "...&sn=4&uid=u" count as equal. If either side is null or lacks
        // "sn=", the payloads count as different.
        if (a != null && b != null && a.contains("sn=") && b.contains("sn=")) {
            int aIdx = a.indexOf("sn=");
            int bIdx = b.indexOf("sn=");

            // 先对比前面相同的数据
            String am = a.substring(0, aIdx);
            String bm = b.substring(0, bIdx);

            // 取得后面的数据，用于比较
            aIdx = a.indexOf("&", aIdx);
            bIdx = b.indexOf("&", bIdx);
            String aL = a.substring(aIdx);
            String bL = b.substring(bIdx);

            if (am.equals(bm) && aL.equals(bL)) {
                TrackerLog.i("Info", "no new data to send");
                return true;
            }
            TrackerLog.i("Info", "new data to send");
            return false;
        }
        TrackerLog.i("Info", "no data to send");
        return false;
    }

    /**
     * 对所有传上来字段进行过滤处理，空值用"-"代替
     */
    private String _encodeUrl(Object input) {
        // Only a null or an actual empty String is replaced; "".equals does not match other
        // empty-looking objects.
        if (input == null || "".equals(input)) {
            input = "-";
        }
        String temp;
        try {
            // Form encoding in UTF-8, e.g. "a b/c" becomes "a+b%2Fc".
            temp = URLEncoder.encode(input.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            TrackerLog.e("Error", e.getLocalizedMessage());
            temp = "-";
        }
        return temp;
    }

    private String encodeUrl(Object s) {
        return _encodeUrl(s);
    }

    private void Send(final String urlData) {
        TrackerLog.i("begin send data: " , urlData);
        // Already runs on a pool thread; each destination gets its own task, so one slow endpoint
        // does not hold up the others.
        for (final String url : TrackerConfig.getDestinationAddress()) {
            ThreadManager.getCachedPool().execute(new Runnable() {
                @Override
                public void run() {
                    sendRequest(url, urlData);
                }
            });
        }
    }

    private void sendRequest(String url, String query) {
        NetUtil.get(url, query);
    }

    /**
     * @param hashtable
     */
    private String GetEventListSendingFormat(HashMap hashtable) {
        // Writes "key!value~" for each entry in HashMap iteration order, e.g. {play=3} gives
        // "play!3~".
        String resultStr = "";
        Set<String> set = hashtable.keySet();
        for (String key : set) {
            resultStr += key + "!" + hashtable.get(key) + "~";
        }
        return resultStr;
    }

    private String GetEventListSendingFormat(ArrayList list) {
        StringBuilder resultBuilder = new StringBuilder("");
        for (int i = 0; i < list.size(); ++i) {
            ActionInfo action = (ActionInfo) list.get(i);
            String duration = "0";
            // A zero duration stays "0"; any other duration is divided by 1000 and shown with two
            // decimals.
            if (action.getDuration() != 0) {
                duration = DoubleToFixed(action.getDuration() / 1000L, 2);
            }
            // Seven '!'-separated fields per action, each record ending with '~'.
            resultBuilder.append(action.getActionName() + "!" + action.getCategory() + "!" + action.getLabel() + "!" + action.getValue() + "!" + action.getType() + "!"
                            + duration + "!" + action.getTimes() + "~"

            );
        }
        return resultBuilder.toString();
    }

    private String DoubleToFixed(double count, int decimal) {
        // Builds the pattern "#0." plus one zero per decimal, so decimal 2 gives "#0.00", which
        // turns 3.14159 into "3.14" and 0.5 into "0.50".
        DecimalFormat df = new DecimalFormat();
        String str = "#0.";
        for (int i = 0; i < decimal; i++) {
            str += "0";
        }
        df.applyPattern(str);
        return df.format(count);
    }

    private String GetBitrateSendingFormat(HashMap hashtable) {
        String resultStr = "";
        Set<Integer> set = hashtable.keySet();
        // Keys are unboxed to int, and each value is formatted with one decimal, e.g. {800=12.34}
        // gives "800!12.3~".
        for (int key : set) {
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("#0.0");
            String s = df.format(hashtable.get(key));
            resultStr += key + "!" + s + "~";
        }
        return resultStr;
    }

    /**
     * 首帧加载是否失败
     *
     * @param result
     */
    private int getFailedFormat(GeneralStatisticsVideoResult result) {
        // Loading time is converted to whole seconds before it is compared with the configured
        // timeouts.
        int isFailed = result.isPlayFailed;
        int loadingTime = result.getLoadingTime() / 1000;
        if (isFailed == 0) {
            return 0;// 如果首帧加载时成功
        } else if (isFailed == 1) {
            // A flag of 1 always maps to 2, whatever the loading time.
            return 2;
        } else {
            // Any other flag starts at 1, becomes 5 past the SD timeout, and gains 8 more past the
            // VD timeout. With timeouts of 10 and 20, 12 s gives 5 and 25 s gives 13.
            int failed = 1;
            if (loadingTime > TrackerConfig.getSDLoadingTimeout()) {
                failed = 5;
            }
            if (loadingTime > TrackerConfig.getVDLoadingTimeout()) {
                failed += 8;
            }
            return failed;
        }

    }

    /**
     * 获取传给web后台的点播cscv转换后的字符串
     *
     * @param result
     */
    private String GetCVCSSendingFormat(GeneralStatisticsVideoResult result) {
        ClipView[] clips = result.getClipViews();

        // No clip data gives "0~0".
        if (clips == null || clips.length == 0) {
            return "0~0";
        }
        int scop = 0;
        String clipscope = "";
        int clipviewbegin = result.clipViewBegin;
        // vopl always starts at offset 0; other commands start at clipViewBegin.
        if ("vopl".equals(result.getCmd())) {
            scop = 0;
        } else {
            scop = clipviewbegin;
        }
        int clipcount = clips.length;
        int countArray = cvcsViewCount.length;

        int i = 0;
        // sfpl时跳过开头未观看的分片
        if ("sfpl".equals(result.getCmd())) {
            // For sfpl, leading unviewed clips are skipped and each one moves the start offset
            // forward by one.
            for (i = 0; i < clipcount; i++) {
                if (clips[i].getViewCount() > 0) {
                    break;
                }
                scop++;
            }
        }

        for (; i < clipcount; i++) {
            // Counts are clamped to 0..19 before the lookup, so 25 maps to "J" and -1 maps to "0".
            int pos = clips[i].getViewCount();
            if (pos < 0) {
                pos = 0;
            } else if (pos >= countArray) {
                pos = countArray - 1;
            }
            clipscope += cvcsViewCount[pos];
        }

        // 压缩分片观看次数字符串以减少请求长度
        TrackerLog.d("cv", clipscope);
        clipscope = StringCompresser.compress(clipscope);

        // Example: sfpl with clipViewBegin 0 and counts [0,0,1,3,25] gives "2~" followed by the
        // compressed "13J".
        return String.valueOf(scop) + "~" + clipscope;
    }

    /**
     * 获取播放的时候的视频观看量占总分片的百分比比例
     *
     * @param result
     */
    private double GetViewedRate(GeneralStatisticsVideoResult result) {

        ClipView[] clips = result.getClipViews();

        if (clips == null || clips.length == 0) {
            return 0;
        }

        int clipcount = clips.length;
        int viewedCount = 0;
        for (int i = 0; i < clipcount; i++) {
            if (clips[i].getViewCount() > 0) {
                viewedCount++;
            }
        }

        // Fraction of clips viewed at least once, between 0 and 1; 3 viewed of 4 gives 0.75.
        return viewedCount / ((double) clipcount);
    }

}
