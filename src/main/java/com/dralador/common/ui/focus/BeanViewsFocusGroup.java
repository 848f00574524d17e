package com.dralador.common.ui.focus;

import android.view.View;

public abstract class BeanViewsFocusGroup<B, E, V extends View> extends BeanFocusGroup<B, Integer, E, V> {

	/**
	 * Map the views from index offset to offset + (index of views).
	 * @param views
	 * @param offset
	 */
	public void map(int offset, V[] views) {
		// Replaces all previous mappings, unlike PagedFocusGroup.map, which adds to them.
		mKeyVMap.clear();
		mViewKeyMap.clear();
		for (int i = 0; i < views.length; i++) {
			int k = i + offset;
			V v = views[i];
			mKeyVMap.put(k, v);
			mViewKeyMap.put(v, k);
		}
	}

	/**
	 * Same as {@link #map(int, View[])} with offset=0.
	 * @param views
	 */
	public void map(V[] views) {
		map(0, views);
	}
}
