/*
 * Fetches IP-based location data with an HTTP GET and stores it in the shared
 * Constants.ipStoreInfo. getGeographyInfo calls doGet, which reads the whole response into one
 * string, parses it as JSON and, when the success flag is true, passes it to SaveGeoData. The
 * calling thread blocks while the request runs.
 */
package com.dralador.tracker.core;

import android.util.Log;

import com.dralador.tracker.entity.IpStoreInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class GeographyProvider {
	private static final String TAG = "GeographyProvider";

	/**
	 * The system property tracker.ipstore.url replaces the default endpoint; it is read once, when
	 * the class loads.
	 */
	private static final String _ipServerUrl = System.getProperty("tracker.ipstore.url", "http://tracker.example/ipstore/getRichInfo");

	public static boolean getGeographyInfo() {
		return doGet(_ipServerUrl);
	}

	private static void SaveGeoData(JSONObject response) {
		try {
			// The result field holds the payload as a JSON string that is parsed a second time.
			// ipStoreInfo is replaced before parsing, so a missing key leaves a partly filled
			// object in place and the error is only printed.
			String json = response.getString("result");
			Constants.ipStoreInfo = new IpStoreInfo();
			JSONObject info = new JSONObject(json);
			Constants.ipStoreInfo.setIp(info.getString("ip"));
			Constants.ipStoreInfo.setAreaId(info.getInt("areaId"));
			Constants.ipStoreInfo.setIspId(info.getInt("ispId"));
			Constants.ipStoreInfo.setCity(info.getString("city"));
			Constants.ipStoreInfo.setIsp(info.getString("isp"));
			Constants.ipStoreInfo.setNationality(info.getString("nationality"));
			Constants.ipStoreInfo.setProvince(info.getString("province"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** GET请求方式 */
	private static boolean doGet(String urlNameString) {
		String result = "";
		BufferedReader in = null;
		try {
			URL realUrl = new URL(urlNameString);
			URLConnection connection = realUrl.openConnection();
			connection.connect();
			// 初始化 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(
					connection.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				// Lines are joined with no separator between them.
				result += line;
			}
		} catch (Exception e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		// Returns false on any failure: a failed request leaves result empty, and parsing an empty
		// string or reading a missing success key throws JSONException. A failure inside
		// SaveGeoData still returns true.
		boolean success = false;
		try {
			Log.d(TAG, "=>doGet result=" + result);
			JSONObject response = new JSONObject(result);
			success = response.getBoolean("success");
			if (success) {
				SaveGeoData(response);
				success = true;
			} else {
				success = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return success;
	}
}
