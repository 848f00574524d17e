/*
 * Decides whether a playback counts as a bounce, using thresholds from TrackerConfig. Live and
 * shift plays are bounces whenever the duration is below the threshold time. VOD plays must also
 * have a share of viewed clips below the threshold rate.
 */
package com.dralador.tracker.core;

import com.dralador.tracker.config.TrackerConfig;

public class BounceInfoProvider {
	public Boolean getVodVideoIsBounce(ClipView[] clipViews, double duration){
		// Having no clip data counts as a bounce, whatever the duration.
		if (clipViews == null || clipViews.length == 0)
			return true;
		
		int totalCount = clipViews.length;
		int viewCount = 0;
		for (int i = 0; i < totalCount; i++){
			if(clipViews[i].getViewCount() > 0)
				viewCount ++;
		}
		double threashold = TrackerConfig.getBounceThreasholdRate();
		// Example: 10 clips, 1 viewed gives 0.1 < 0.2; with a duration of 45 < 60 it is a bounce,
		// while a duration of 60 is not.
		if ((double)viewCount / (double)totalCount < threashold && duration < TrackerConfig.getBounceThreasholdTime()){
			return true;
		}
		else {
			return false;
		}
	}
	
	public Boolean getLiveVideoIsBounce(double duration){
		return duration < TrackerConfig.getBounceThreasholdTime();
	}
	
	public Boolean getShiftVideoIsBounce(double duration){
		return duration < TrackerConfig.getBounceThreasholdTime();
	}

}
