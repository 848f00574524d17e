package com.dralador.common.ui.focus;

import android.view.View;

/**
 * Shift focus group can shift the data it handles when its border is reached,
 * all it needs is a array of view to present.
 * <p>
 * The shift of data works like this: when the focus move to the border in the
 * shift dir or its opposite, it will move the mOffset to next or previous
 * within the data's boundary.
 * 
 * @param <T>
 *            the type of data handled by this group
 * @param <E>
 *            the type of data item handled by this group
 * @param <V>
 *            the type of view represent data item
 */

public abstract class ShiftFocusGroup<T, E, V extends View> extends BeanFocusGroup<T, Integer, E, V> {

	/**
	 * Added to each view's key to choose its data index. For example, key 2 with offset 5 shows
	 * entity 7.
	 */
	protected int mOffset = 0;// the mOffset onto the data
	protected final Dir mShiftDownDir; // the dir that shifts the data forward
	private int mStep = 1;// for quick mOffset change
	protected V mFixedView;// a fixed view that is the only focusable one

	public ShiftFocusGroup(Dir dir) {
		super();
		mShiftDownDir = dir;
	}

	public ShiftFocusGroup(Dir dir, V[][] views) {
		super(views);
		mShiftDownDir = dir;
	}

	public void setFixedView(V fixedView) {
		mFixedView = fixedView;
	}

	public void setStep(int step) {
		mStep = step;
	}

	/**
	 * map view and its key
	 *
	 * @param start
	 *            the key of the first view
	 * @param views
	 *            the views to map
	 */
	public void map(int start, V[] views) {
		// Both maps are rebuilt together so each stays the inverse of the other. Keys run from
		// start to start + length - 1.
		mKeyVMap.clear();
		mViewKeyMap.clear();
		for (int i = 0; i < views.length; i++) {
			int position = start + i;
			V view = views[i];
			mKeyVMap.put(position, view);
			mViewKeyMap.put(view, position);
		}
	}


    /**
     * map view and its key, starting from key 0
     */
	public void map(V[] views) {
        map(0,views);
	}

	@Override
	public void setData(T data) {
		mData = data;
		for (int key : mKeyVMap.keySet()) {
			final V v = mKeyVMap.get(key);
			E entity = findEntity(data, key + mOffset);

			if (v == null) {
				continue;
			}
			setup(v, entity);
			// adjust the focus if necessary
			if (mFixedView != null) {
				// With a fixed view set, only that view can take focus. Otherwise a view can take
				// focus only while it has an entity at its shifted index.
				getFocusable(v).setCanSetFocus(v == mFixedView);
			} else {
				getFocusable(v).setCanSetFocus(entity != null);
			}
		}
	}

	@Override
	protected final E findEntity(V view) {

		if (view == null) {
			return null;
		}

		int location = mViewKeyMap.get(view);

		return findEntity(mData, location + mOffset);
	}

	@Override
	protected boolean onBorderReached(Dir borderDir) {

		if ((borderDir == this.mShiftDownDir || borderDir == this.mShiftDownDir.opposite()) && currentCell != null && mData != null) {
			// the mOffset inc or dec
			int newOffset = mOffset + ((this.mShiftDownDir == borderDir) ? mStep : -mStep);
			View currentView = ((DelegatedFocusGroup.Delegator) currentCell).mView;
			int position = mViewKeyMap.get(currentView);
			// no data to show on border
			if (findEntity(mData, position + newOffset) == null) {
				return super.onBorderReached(borderDir);
			} else {
				mOffset = newOffset;
				// Rebinds every view at the new offset. Focus stays on the same view, so the
				// listener gets that view's new entity.
				setData(mData);
				if (mListener != null) {
					mListener.onBeanFocused(findEntity((V)currentView), currentView);
				}
				return true;
			}
		}
		return super.onBorderReached(borderDir);
	}

	@Override
	public void onFocusEnter(Dir fromDir) {

		// if the fixed view has a focusable, set focus to it.
		if (mFixedView != null && getFocusable(mFixedView) != null) {
			// Entering always lands on the fixed view and ignores the last focused cell.
			currentCell = getFocusable(mFixedView);
			currentCell.onFocusEnter(fromDir);
			if (mListener != null) {
				mListener.onBeanFocused(findEntity(mFixedView), mFixedView);
			}
		} else {
			super.onFocusEnter(fromDir);
		}

	}
}
