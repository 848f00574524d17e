/*
 * A bean focus group that pages its data. When focus hits the border in the page-down direction or
 * its opposite, the group asks its data source for the next or previous page. When that page
 * reaches setData, focus re-enters from the side opposite the move. CachedPageDataSource keeps
 * each loaded page in a table keyed by page number. It takes the page count from the most recently
 * loaded bean.
 */
package com.dralador.common.ui.focus;

import android.view.View;

import com.dralador.common.dao.AsyncDataLoadListener;

import java.util.Hashtable;

public abstract class PagedFocusGroup<B, E, V extends View> extends BeanFocusGroup<B, Integer, E, V> {
	public interface PagedDataSource<P> {
		void getPage(int page, AsyncDataLoadListener<P> listener);
		int getPageCount();
	}

	protected final Dir mPageDownDir;

	/**
	 * onBorderReached only moves to pages from 1 to getPageCount().
	 */
	public int mPage = 0;

	public PagedDataSource<B> mPageDataSource;

	/**
	 * Set by onBorderReached to the move's direction and consumed by setData; null means no page
	 * move is pending.
	 */
	public Dir mPendingPaging = null;

	public PagedFocusGroup(Dir pageDownDir) {
		super();
		mPageDownDir = pageDownDir;
	}

	public PagedFocusGroup(Dir pageDownDir, V[][] group) {
		super(group);
		mPageDownDir = pageDownDir;
	}

	public void setPageDataSource(PagedDataSource<B> pageDataSource, int page) {
		mPageDataSource = pageDataSource;
		mPage = page;
		// This group is the listener, so the loaded page arrives through onDataLoaded and then
		// setData.
		pageDataSource.getPage(mPage, this);
	}

	/**
	 * Map the views from index offset to offset + (index of views).
	 * 
	 * @param views
	 * @param offset
	 */
	public void map(int offset, V[] views) {
		// Earlier mappings are not cleared, so keys outside the new range keep their old views.
		for (int i = 0; i < views.length; i++) {
			int k = i + offset;
			V v = views[i];
			mKeyVMap.put(k, v);
			mViewKeyMap.put(v, k);
		}
	}

	/**
	 * Same as {@link #map(int, View[])} with offset=0.
	 * 
	 * @param views
	 */
	public void map(V[] views) {
		map(0, views);
	}

	public static abstract class CachedPageDataSource<P> implements PagedDataSource<P>, AsyncDataLoadListener<P> {
		protected int mPage;
		protected AsyncDataLoadListener<P> mListener;
		protected Hashtable<Integer, P> mCache = new Hashtable<Integer, P>();

		protected int mPageCount;

		public abstract void getPageImpl(int page, AsyncDataLoadListener<P> listener);

		public final void getPage(int page, AsyncDataLoadListener<P> listener) {
			mPage = page;
			mListener = listener;
			P bean = mCache.get(page);
			if (bean == null) {
				// On a cache hit the listener is called synchronously, before getPage returns.
				getPageImpl(page, this);
			} else {
				onDataLoaded(bean);
			}
		}

		public void onDataLoaded(P data) {
			// A null result is not cached, so that page is requested again next time, but the
			// listener still receives null.
			if (data != null) {
				mCache.put(mPage, data);
				mPageCount = getPageCountFromBean(data);
			}
			if (mListener != null) {
				mListener.onDataLoaded(data);
			}
		}

		public abstract int getPageCountFromBean(P bean);

		public int getPageCount() {
			return mPageCount;
		}

		public void clear() {
			mCache.clear();
		}

		public Hashtable<Integer, P> getCacheData() {
			return mCache;
		}

		public void putCacheData(int page, P data) {
			mCache.put(page, data);
		}

		/**
		 * Hides v1 on the first page and v2 on the last page; v2 is left
		 * untouched when totalPage is 0.
		 */
		public void updatePageView(View v1, View v2, int page, int totalPage) {
			if (v1 != null) {
				boolean isVisiable = true;
				if (page == 1) {
					isVisiable = false;
				}
				v1.setVisibility(isVisiable ? View.VISIBLE : View.INVISIBLE);
			}
			if (v2 != null && totalPage != 0) {
				boolean isVisiable = true;
				if (page == totalPage) {
					isVisiable = false;
				}
				v2.setVisibility(isVisiable ? View.VISIBLE : View.INVISIBLE);
			}
		}

	}

	@Override
	protected boolean onBorderReached(Dir d) {
		if (!(d == mPageDownDir || d == mPageDownDir.opposite())) {
			return super.onBorderReached(d);
		}
		if (currentCell == null) {
			return super.onBorderReached(d);
		}
		if (mPageDataSource == null) {
			return super.onBorderReached(d);
		}
		// Example: mPage 2, page count 3, d equal to mPageDownDir gives 3, which is accepted. From
		// page 1 moving the opposite way gives 0, which falls to super.
		int page = mPage + (mPageDownDir == d ? 1 : -1);
		if (page > 0 && page <= mPageDataSource.getPageCount()) {
			mPage = page;
			mPendingPaging = d;
			mPageDataSource.getPage(mPage, this);
			return true;
		}
		return super.onBorderReached(d);
	}

	@Override
	public void setData(B data) {
		super.setData(data);
		if (mPendingPaging == null) {
			return;
		}
		// After paging south, for example, focus re-enters moving north from the current cell,
		// landing on the topmost focusable in its column.
		onFocusLost(mPendingPaging);
		onFocusEnter(mPendingPaging.opposite());
		mPendingPaging = null;
	}

}
