/*
 * Holds one static NewInfo describing the session and user. init fills a fresh session ID and a
 * first-launch flag synchronously. It then fetches area, ISP and IP on a pooled background thread
 * and writes them into the same object when the reply arrives. init must run before getNewInfo,
 * which throws otherwise. Readers right after init may see the network fields unset until the
 * fetch finishes.
 */
package com.dralador.tracker.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralador.tracker.entity.NewInfo;
import com.dralador.tracker.util.NetUtil;
import com.dralador.tracker.util.PackageUtil;
import com.dralador.tracker.util.ThreadManager;
import com.dralador.tracker.util.TrackerLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewInfoProvider {

    private static final String TAG = "NewInfoProvider";
    private static NewInfo newInfo;
    /**
     * The endpoint is read from the tracker.ipstore.url system property, falling back to a
     * built-in default.
     */
    private static final String URL = System.getProperty("tracker.ipstore.url", "http://tracker.example/ipstore/getRichInfo");

    private NewInfoProvider() {
    }

    public static void init(Context context) {
        newInfo = new NewInfo();
        initNewInfo(context);
    }

    public static NewInfo getNewInfo() {
        if (newInfo == null) {
            throw new IllegalArgumentException("NewInfoProvider has not initialized !");
        }
        return newInfo;
    }

    private static void initNewInfo(final Context context) {

        newInfo.sessionId = PackageUtil.getUUID();
        newInfo.isNewUser = isNewUser(context);

        // 异步获取地区、运营商和IP信息
        ThreadManager.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {

                byte[] response = NetUtil.get(URL, null);
                if (response != null) {
                    // Bytes are decoded with the platform default charset.
                    String json = new String(response);
                    jsonToBean(json);
                } else {
                    TrackerLog.e(TAG, URL + " 连接失败");
                }
            }
        });
    }

    /**
     * 根据SharedPreferences记录 是否为新用户
     * 当使用户第一次开启app时 为新用户，并设置记录值false。
     * @param context
     * @return 是否为新用户 1是 0否
     */
    private static int isNewUser(Context context) {
        // The flag persists in the otv_tracker preferences file, so only the first call after
        // install sees true. apply writes it asynchronously.
        SharedPreferences sharedPreferences = context.getSharedPreferences("otv_tracker", Context.MODE_PRIVATE);
        boolean isNew = sharedPreferences.getBoolean("is_new_user", true);
        if (isNew) {
            // 说明是新用户
            sharedPreferences.edit().putBoolean("is_new_user", false).apply();
        }
        return isNew ? 1 : 0;
    }

    private static void jsonToBean(String json) {
        try {
            if (json == null || json.equals("")) {
                return;
            }
            JSONObject root = new JSONObject(json);
            JSONObject result = root.getJSONObject("result");
            // getJSONObject and getBoolean throw JSONException when a key is missing. The catch
            // below swallows it and leaves the fields unchanged.
            boolean success = root.getBoolean("success");
            if (result != null && success) {
                int areaId = result.getInt("areaId");
                String city = result.getString("city");
                String ip = result.getString("ip");
                String isp = result.getString("isp");
                int ispId = result.getInt("ispId");
                String nationality = result.getString("nationality");
                String province = result.getString("province");
                // Only area ID, ISP ID and IP are stored, with the IDs as decimal strings, e.g.
                // areaId 12 becomes "12".
                newInfo.area = areaId + "";
                newInfo.isp = ispId + "";
                newInfo.ip = ip;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
