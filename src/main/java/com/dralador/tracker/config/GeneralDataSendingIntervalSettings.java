/*
 * Maps a video length in seconds to a data-sending interval in seconds. The constructor seeds six
 * length thresholds. GetSendingInterval sorts the thresholds ascending and returns the interval of
 * the first threshold at or above the given length. Lengths past the largest threshold fall back
 * to that threshold's interval.
 */
package com.dralador.tracker.config;

import com.dralador.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GeneralDataSendingIntervalSettings {

	/**
	 * Raw map from autoboxed Integer threshold to Integer interval; every value read back is cast
	 * to Integer.
	 */
	private HashMap settings = null;
	
	public GeneralDataSendingIntervalSettings(){
		settings = new HashMap();
		
        	try {
        	AddSetting(30, 5);//30s->5s
        	AddSetting(60, 10);//60s->10s
        	AddSetting(150, 15);//2.5min->15s
        	AddSetting(300, 20);//5min->20s
        	AddSetting(600, 30);//10min->30s
        	AddSetting(900, 60);//15min->60s
        	}catch(Exception e) {
        		TrackerLog.e("error", e.getLocalizedMessage());
        	}
	}
	
	private void AddSetting(int videoSecondLen, int sendingIntervalSecond) throws Exception
	{
		if (videoSecondLen <= 0 && sendingIntervalSecond <= 0) {
			throw new Exception("Interval must > 0");
		}

		settings.put(videoSecondLen, sendingIntervalSecond);
	}
	
	private void RemoveSetting(int videoSecondLen) {
		if (settings.containsKey(videoSecondLen)) {
			settings.remove(videoSecondLen);
		}
	}
	
	public int GetSendingInterval(int videoSecondLen){
		// A negative length is only logged, not rejected, so it falls into the smallest bucket (30
		// → 5s).
		if (videoSecondLen < 0){
			TrackerLog.e("Error", "videoDurationSeconds must be bigger than 0.");
		}
		
		ArrayList keys = getSortedKeyArray(true);
		
		int len = keys.size();
		for(int i = 0; i < len; i++){
			int timeThreashold = (Integer)keys.get(i);
			
			// Example: 45s skips 30, matches 60 and returns 10s; exactly 60 also returns 10s
			// because the test is inclusive.
			if (videoSecondLen <= timeThreashold){
				return (Integer) settings.get(keys.get(i));
				}
		}
		
		// Example: 1200s matches no threshold and gets 900's interval, 60s; with an empty map len
		// - 1 is -1 and get throws IndexOutOfBoundsException.
		return (Integer) settings.get(keys.get( len - 1 ));
	}
	
	private ArrayList getSortedKeyArray(Boolean asc) {
		ArrayList keys = new ArrayList();
		
		for(Object o : settings.keySet()) {
			keys.add(o);
		}
		
		if (asc) {
			Collections.sort(keys);
		}
		else {
			// This branch also sorts ascending; keys come from a map, so no two are equal.
			Collections.sort(keys, new IntComparable());
		}
		
		return keys;
	}
	
    private class IntComparable implements Comparator<Integer> {
        
        public int compare(Integer a, Integer b) {
            return a <= b ? (a == b ? 0 : -1) : 1;
        }
    }

	private HashMap getSettings() {
		return settings;
	}
}
