/*
 * Application subclass that sets up process-wide services at startup: it publishes itself as a
 * static instance, initializes SugarContext, ZXingLibrary display settings and the analytics
 * configuration, then installs HTTPS defaults and a foreground listener. When the app moves to the
 * background, that listener calls ActivityStackManager.finishAllActivity. onTerminate shuts
 * SugarContext down again.
 */
package com.dralador.xueersi;

import android.app.Application;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.orm.SugarContext;
import com.dralador.xueersi.util.ActivityStackManager;
import com.dralador.xueersi.util.ForegroundCallbacks;
import com.dralador.xueersi.util.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class App extends Application {
	private static App INSTANCE;
	private ForegroundCallbacks.Listener backgroundListener = new ForegroundCallbacks.Listener() {
		@Override
		public void onBecameForeground() {
			//App在前台
		}
		@Override
		public void onBecameBackground() {
			//app在后台
			LogUtil.d("----------onBecameBackground-----------------");
			ActivityStackManager.getInstance().finishAllActivity();
		}
	};
	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void onCreate() {
		super.onCreate();
		// Set before the other setup calls so getInstance is non-null for anything they trigger;
		// before onCreate it returns null.
		INSTANCE = this;
		SugarContext.init(this);
		ZXingLibrary.initDisplayOpinion(this);
		UMConfigure.init(this, 1, null);//渠道名
		UMConfigure.setLogEnabled(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
		handleSSLHandshake();
		initActivityLifecycle();
	}

	private void initActivityLifecycle() {
		ForegroundCallbacks.init(this);
		ForegroundCallbacks.getInstance().addListener(backgroundListener);
	}

	/**
	 * Builds a TLS SSLContext whose trust manager and hostname verifier only forward to the
	 * platform defaults captured at call time, then makes them the defaults for HttpsURLConnection
	 * objects created afterwards in this process.
	 */
	public static void handleSSLHandshake() {
		// Any exception is swallowed, so a failure leaves the defaults that were not yet replaced
		// unchanged.
		try {
			// Certificate checks are delegated to the platform's default trust store
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			// Takes the first trust manager the default factory returns as an X509TrustManager; if
			// it is not one, the cast throws and the catch below drops it.
			final X509TrustManager defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
			// Captured before the default is replaced below, so the new verifier delegates to the
			// previous one rather than to itself.
			final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
			TrustManager[] trustManagers = new TrustManager[] { new X509TrustManager() {
				public X509Certificate[] getAcceptedIssuers() {
					return defaultTrustManager.getAcceptedIssuers();
				}
				public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
					defaultTrustManager.checkClientTrusted(certs, authType);
				}

				public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
					defaultTrustManager.checkServerTrusted(certs, authType);
				}
			} };
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManagers, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
				public boolean verify(String hostname, SSLSession session) {
					return defaultVerifier.verify(hostname, session);
				}
			});
		} catch (Exception ignored) {
		}
	}

	public static App getInstance() {
		return INSTANCE;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		SugarContext.terminate();
	}
}
