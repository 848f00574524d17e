/*
 * Process-wide static settings for the tracker: loading timeouts, report destinations, sending
 * intervals, bounce and clip-viewed thresholds, and sampling. All state is static, so every caller
 * sees and changes the same values. Sending intervals come from the shared
 * GeneralDataSendingIntervalSettings instance. getIsSelected reduces a cookie ID's code modulo
 * 1000 and compares it with samplingRate scaled to 1000 to decide whether that viewer is sampled.
 */
package com.dralador.tracker.config;

import com.dralador.tracker.util.UniqueIDGenerator;

public class TrackerConfig {

	private static int vdLoadingTimeout = 30;
	private static int sdLoadingTimeout = 30;
	private static String version = "2.0.0.1";
	public static String sdkVersion = "2.0.1.0";
    /**
     * Read once at class load from the system property tracker.report.url, with a built-in
     * fallback.
     */
    private static String[] destinationAddress = new String[] {System.getProperty("tracker.report.url", "http://tracker.example/t.gif")};
    private static String[] customAddress;
    
    private static GeneralDataSendingIntervalSettings generalDataSendingSettings = new GeneralDataSendingIntervalSettings();
    private static double bounceThreasholdRate = 0.2;
    private static int bounceThreasholdTime = 60; // seconds
    private static double clipViewedThreasholdRate = 0.2;
    private static int recentLength = 5;
    private static double samplingRate = 1;
    /**
     * Both the modulus and the scale factor used in getIsSelected.
     */
    private static final int SAMPLINGBASE = 1000;
    
	public static int getVDLoadingTimeout() {
		return vdLoadingTimeout;
	}

	public static void setVDLoadingTimeout(int vDLoadingTimeout) {
		//not support yet
	}

	public static int getSDLoadingTimeout() {
		return sdLoadingTimeout;
	}

	public static void setSDLoadingTimeout(int sDLoadingTimeout) {
		//not support yet
	}

	public static String getVersion() {
		return version;
	}

	public static void setVersion(String version) {
		TrackerConfig.version = version;
	}

    public static void setServerAddress(String[] serverAddress) {
    	// Passing null restores the default, since getDestinationAddress only prefers
    	// customAddress when it is non-null.
    	customAddress = serverAddress;
    }
    
	// custom address takes precedence over the default one
	public static String[] getDestinationAddress() {
		if(customAddress == null)
			return destinationAddress;
		else
			return customAddress;
	}
	
	public static long getDataSendInterval(){
		//TODO:在这里可以根据信息调整DataSendInterval，目前固定60秒
		return 60L;
	}
	
	public static GeneralDataSendingIntervalSettings generalDataSendingInterval(){
		return generalDataSendingSettings;
	}
	
	public static double getGeneralDataSendingInterval(){
		// With the seeded settings, 900s falls in the 900 bucket and yields 60s.
		return getGeneralDataSendingInterval(900);
	}
	
	public static double getGeneralDataSendingInterval(int videoDuration){
		// The int interval is widened to double.
		return generalDataSendingSettings.GetSendingInterval(videoDuration);
	}
	
	public static double getLoadingDataSendingInterval(){
		return 5;//seconds;
	}
	
	public static double getBounceThreasholdRate(){
		return bounceThreasholdRate;
	}
	
	public static void setBounceThreasholdRate(double bounceThreashold) throws Exception {
		// Bounds are inclusive; an out-of-range value throws and leaves the old rate in place.
		if(bounceThreashold <0 || bounceThreashold > 1) {
			throw new Exception("BounceThreshold must be between 0 and 1.");
		}
		TrackerConfig.bounceThreasholdRate = bounceThreashold;
	}

	public static int getBounceThreasholdTime(){
		return bounceThreasholdTime;
	}
	
	public static double getClipViewedThreasholdRate() {
		return clipViewedThreasholdRate;
	}
	
	public static int getRecentLength() {
		return recentLength;
	}
	
	public static double getSamplingRate() {
		return samplingRate;
	}
	
	public static void setSamplingRate(double sampling) {
		// Out-of-range values are ignored silently, unlike setBounceThreasholdRate, which throws.
		if(sampling >= 0 && sampling <= 1)
			TrackerConfig.samplingRate = sampling;
	}
	
	public static Boolean getIsSelected(String cookieId) {
		// Example: a code of 345 with samplingRate 0.5 gives 345 < 500, so the viewer is selected;
		// a rate of 1 selects every code from 0 to 999.
		int code = (int)(UniqueIDGenerator.GetCodeOfID(cookieId) % SAMPLINGBASE);
		if(code < (samplingRate * SAMPLINGBASE))
			return true;
		return false;
	}
	
}
