package com.dralador.common.ui.focus;

import android.view.View;

import com.dralador.common.dao.AsyncDataLoadListener;

import java.util.Hashtable;

/**
 * 核心类，基于数据对象focus,通过泛型扩展实体和view
 * @param <B> 实体
 * @param <K> 键
 * @param <E> 具体的实体对象
 * @param <V> 数据相关的view对象（item）
 */
public abstract class BeanFocusGroup<B, K, E, V extends View> extends
		DelegatedFocusGroup implements AsyncDataLoadListener<B> {
	public interface OnBeanFocusListener<EE> {
		void onBeanFocused(EE bean, View view);

		void onBeanClicked(EE bean, View view);
	}

	/**
	 * The two tables must stay inverse of each other. Hashtable rejects null keys and values, so
	 * map() throws on a null key or view.
	 */
	protected Hashtable<K, V> mKeyVMap = new Hashtable<K, V>();

	protected Hashtable<V, K> mViewKeyMap = new Hashtable<V, K>();

	protected B mData;

	protected OnBeanFocusListener<E> mListener;

	public BeanFocusGroup() {
		super();
	}

	public BeanFocusGroup(V[][] group) {
		super(group);
	}

	public void setOnBeanFocusListener(OnBeanFocusListener<E> listener) {
		mListener = listener;
	}

	/**
	 * Re-mapping a key to another view leaves the old view's reverse entry in place.
	 */
	public BeanFocusGroup<B, K, E, V> map(K key, V view) {
		mKeyVMap.put(key, view);
		mViewKeyMap.put(view, key);
		return this;
	}

	/**
	 * Mapped views that are no longer in the group given to setGroup (left from an earlier, longer
	 * group) are skipped. Views whose entity is null become unfocusable but are still passed to setup.
	 */
	public void setData(B data) {
		mData = data;
		for (K k : mKeyVMap.keySet()) {
			V v = mKeyVMap.get(k);
			E b = findEntity(data, k);
			if (v == null || getFocusable(v) == null) {
				continue;
			}
			getFocusable(v).setCanSetFocus(b != null);
			setup(v, b);
		}
	}

	@Override
	public void onDataLoaded(B data) {
		setData(data);
	}

	/**
	 * The bean is null until data arrives, because findEntity(V) passes mData.
	 */
	public abstract E findEntity(B bean, K key);

	protected E findEntity(V v) {
		if (v == null) {
			return null;
		}
		K k = mViewKeyMap.get(v);
		if (k == null) {
			return null;
		}
		return findEntity(mData, k);
	}

	/**
	 * Used to set individual view.
	 *
	 * @param view
	 *            cannot be null.
	 * @param bean
	 */
	public void setup(V view, E bean) {
	}

	/**
	 * You can override this method as well as adding
	 * {@link #setOnBeanFocusListener(OnBeanFocusListener)} as a listener. This
	 * method will be called before the listener's method -> onBeanFocused.
	 *
	 * @param view
	 *            cannot be null.
	 * @param bean
	 */
	protected void onChildFocusEnter(V view, E bean, Dir d) {
	}

	/**
	 * Same as {@link #onChildFocusEnter(View, Object, Dir)}.
	 *
	 * @param view
	 * @param bean
	 */
	protected void onChildFocusClicked(V view, E bean) {
	}

	/**
	 *
	 * @param view
	 *            cannot be null.
	 * @param bean
	 * @param d
	 * @return
	 */
	protected boolean onChildFocusChange(V view, E bean, Dir d) {
		return false;
	}

	@Override
	protected void onChildFocusLost(View view, Dir d) {
		super.onChildFocusLost(view, d);
		E bean = findEntity((V) view);
		onChildFocusLost((V) view, bean, d);
	}

	protected void onChildFocusLost(V view, E bean, Dir d) {
	}

	/**
	 * Final so the subclass hook always runs before the listener. The bean passed to both may be
	 * null.
	 */
	@Override
	protected final void onChildFocusEnter(View view, Dir d) {
		super.onChildFocusEnter(view, d);
		E bean = findEntity((V) view);
		onChildFocusEnter((V) view, bean, d);
		if (mListener != null) {
			mListener.onBeanFocused(bean, view);
		}
	}

	@Override
	protected final void onChildFocusClicked(View view) {
		super.onChildFocusClicked(view);
		E bean = findEntity((V) view);
		onChildFocusClicked((V) view, bean);
		if (mListener != null) {
			mListener.onBeanClicked(bean, view);
		}
	}

	@Override
	protected boolean onChildFocusChange(View view, Dir d) {
		// The subclass's return value decides whether the group moves focus.
		return onChildFocusChange((V) view, findEntity((V) view), d);
	}

}
