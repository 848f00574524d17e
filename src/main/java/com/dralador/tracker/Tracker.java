/*
 * Keeps one tracker per app id in a static map and creates and registers the Play objects that
 * report live, VOD and shift viewing. getInstance builds a tracker on first use of an app id,
 * starts a background geography lookup and initialises NewInfoProvider; later calls return the
 * stored one. The context sits in one static weak reference shared by all trackers, and the user
 * id and device, maker and chip names are static too. Cookie and new-user values are read from and
 * written to a CookieStore keyed by profile key.
 */
package com.dralador.tracker;

import android.content.Context;
import android.os.Build;

import com.dralador.tracker.config.TrackerConfig;
import com.dralador.tracker.core.GeographyProvider;
import com.dralador.tracker.entity.VideoInfo;
import com.dralador.tracker.play.LivePlay;
import com.dralador.tracker.play.Play;
import com.dralador.tracker.play.ShiftPlay;
import com.dralador.tracker.play.VodPlay;
import com.dralador.tracker.provider.ILiveInfoProvider;
import com.dralador.tracker.provider.IShiftInfoProvider;
import com.dralador.tracker.provider.IVodInfoProvider;
import com.dralador.tracker.provider.NewInfoProvider;
import com.dralador.tracker.store.CookieStore;
import com.dralador.tracker.util.TrackerLog;
import com.dralador.tracker.util.UniqueIDGenerator;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Tracker {

    /**
     * Static log listener shared by all trackers, null until setLogListener is called.
     */
    public static OnLogPost onLogPost;

    public static void setLogListener(OnLogPost listener) {
        onLogPost = listener;
    }

    public interface OnLogPost {
        public void log(String tag);
    }

    /**
     * App id to Tracker; entries are never removed here.
     */
    private static HashMap profiles = new HashMap();
    /**
     * Replaced by each new Tracker, so all trackers use the context of the most recently created
     * one.
     */
    private static WeakReference<Context> refContext;
    private int nu;
    private static String device = "Android";
    private static String mfrs = "-";
    /**
     * Defaults to "Android" followed by the OS release string until setChip replaces it.
     */
    private static String chip = "Android" + Build.VERSION.RELEASE;

    private static String mUserId;
    /**
     * Play ID to Play for this tracker, filled by the new*Play methods and addPlay and emptied one
     * play at a time by notifyPlayEnd.
     */
    private HashMap plays = null;
    private String cookieID;
    private String profileKey;
    private String appId = null;
    /**
     * App id of the most recently created tracker; getIsNewUser opens the cookie store under it.
     */
    private static String userKey;


    private Tracker(Context context, String uid) {
        profileKey = "";
        cookieID = uid;
        plays = null;
        plays = new HashMap();
        refContext = new WeakReference<Context>(context);
    }

    /**
     * A null or empty uid keeps the earlier user id, which a new tracker takes as its cookie ID:
     * getInstance("a", ctx, "u1") then getInstance("b", ctx, null) gives tracker b the cookie ID
     * "u1".
     */
    public static Tracker getInstance(String appid, Context context, String uid)
    {

        if (uid != null && !"".equals(uid)) {
            mUserId = uid;
        }
        if (profiles.containsKey(appid) == false) {
            Tracker tracker = new Tracker(context, mUserId);
            tracker.appId = appid;
            tracker.profileKey = appid;
            tracker.prepareGeographyInfo();
            profiles.put(appid, tracker);
            userKey = appid;

            NewInfoProvider.init(context);
        }
        return (Tracker) profiles.get(appid);
    }

    public static void setSamplingRate(double rate) {
        TrackerConfig.setSamplingRate(rate);
    }

    public static void setServerAddress(String[] address) {
        TrackerConfig.setServerAddress(address);
    }

    public static void setVDTimeout(int timeout) {
        TrackerConfig.setVDLoadingTimeout(timeout);
    }

    public static void setSDTimeout(int timeout) {
        TrackerConfig.setSDLoadingTimeout(timeout);
    }

    /**
     * Each new*Play method returns null without a video or VideoID, else creates the Play under a
     * freshly generated ID and registers it.
     */
    public LivePlay newLivePlay(VideoInfo video, ILiveInfoProvider infoProvider) {
        if (video == null || video.VideoID == null) {
            return null;
        }
        String playID = UniqueIDGenerator.Generate();
        LivePlay play = new LivePlay(playID, appId, video, infoProvider, refContext.get());
        addPlay(playID, play);
        return play;
    }

    public VodPlay newVodPlay(VideoInfo video, IVodInfoProvider mediaProvider) {
        if (video == null || video.VideoID == null) {
            return null;
        }

        String playID = UniqueIDGenerator.Generate();
        VodPlay play = new VodPlay(playID, appId, video, mediaProvider, refContext.get());
        addPlay(playID, play);
        return play;
    }

    public ShiftPlay newShiftPlay(VideoInfo video, IShiftInfoProvider infoProvider) {
        if (video == null || video.VideoID == null) {
            return null;
        }
        String playID = UniqueIDGenerator.Generate();
        ShiftPlay play = new ShiftPlay(playID, appId, video, infoProvider, refContext.get());
        addPlay(playID, play);
        return play;
    }

    public void addPlay(String playID, Play play) {
        plays.put(playID, play);
    }

    /**
     * When videoID names a registered play, that play is told its child ended; the ended play is
     * removed whether or not the lookup matched.
     */
    public void notifyPlayEnd(String playID, String videoID, Boolean seekStart) {

        if (videoID != null && plays.get(videoID) != null)
            ((Play) plays.get(videoID)).notifyChildPlayEnd(playID, seekStart);
        plays.remove(playID);
    }

    /**
     * Tries the cookieID from uid, then the value saved in the CookieStore, then a newly generated
     * ID that is saved with nu set to "1".
     */
    public String getCookieID() {

        if (cookieID == null || cookieID.isEmpty()) {
            CookieStore ck = CookieStore.getInstance(profileKey, refContext.get());
            String ret = ck.getValue("GVDTRACKERCookieIDKey");
            if (ret == null)
            {
                cookieID = UniqueIDGenerator.Generate();
                CookieStore.getInstance(profileKey, refContext.get()).addOrSetValue("GVDTRACKERCookieIDKey", cookieID);
                ck.addOrSetValue("nu", "1");
                return cookieID;
            }
            try {
                cookieID = ret;
            } catch (Exception e) {
                TrackerLog.e("GetCookie", e.getLocalizedMessage());
            }

        }
        return cookieID;
    }

    /**
     * Returns the stored nu value, writing "1" when it is missing or empty; returns "0" without a
     * context or store, as before the first Tracker is made.
     */
    public static String getIsNewUser() {
        if (refContext == null || refContext.get() == null) return "0";
        CookieStore ck = CookieStore.getInstance(userKey, refContext.get());
        if (ck == null) return "0";
        String nu = ck.getValue("nu");
        if (nu != null && !"".equals(nu)) {
        } else {
            ck.addOrSetValue("nu", "1");
            return "1";
        }
        return nu;
    }

    /**
     * Runs the lookup on its own thread so getInstance does not wait; its result is not used here.
     */
    private void prepareGeographyInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GeographyProvider.getGeographyInfo();
            }
        }).start();
    }

    /**
     * Getter for app id.
     *
     * @return appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Getter for profile key.
     *
     * @return profile key
     */
    public String getProfileKey() {
        return profileKey;
    }

    /**
     * Static, so these names apply to every tracker; device defaults to "Android" and maker to
     * "-".
     */
    public static void setDevice(String d) {
        device = d;
    }

    public static String getDeviceName() {
        return device;
    }

    public static void setMfrs(String m) {
        mfrs = m;
    }

    public static String getMfrsName() {
        return mfrs;
    }

    public static void setChip(String c) {
        chip = c;
    }

    public static String getChipName() {
        return chip;
    }
}
