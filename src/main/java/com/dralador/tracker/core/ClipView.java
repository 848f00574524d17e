/*
 * Accumulates fractional views for one clip, identified by its index. getViewCount rounds the
 * total, but a total that rounds to 0 yet exceeds the clip-viewed threshold rate counts as one
 * view.
 */
package com.dralador.tracker.core;

import com.dralador.tracker.config.TrackerConfig;

public class ClipView {
	private int _index = -1;
	private double _viewCount = 0;
	
	public ClipView(int index)  {
		_index = index;
		_viewCount= 0;
	}
	
	public void view(double currentIncrease) {
		this._viewCount = _viewCount + currentIncrease;
	}
	
	public int getViewCount() {
		int round = (int)Math.round(_viewCount); 
		
		// Example: 0.3 rounds to 0 but exceeds 0.2, so it counts as 1; 0.15 stays 0.
		if (round == 0 && (_viewCount > TrackerConfig.getClipViewedThreasholdRate())){
			round = 1;
		}

		return round;
	}

	public int getIndex(){
		return _index;
	}
}
