package com.dralador.common.ui.focus;

import android.view.View;

import java.util.Hashtable;

/**
 * This is very much same as {@link SimpleFocusGroup} except a hash table from view to
 * focusable associated automatically.
 */
public class DelegatedFocusGroup extends
		SimpleFocusGroup {

	/**
	 * Rebuilt by every setGroup, so canFocus flags set earlier are lost.
	 */
	private Hashtable<View, DelegatedFocusGroup.Delegator> viewMap = new Hashtable<View, DelegatedFocusGroup.Delegator>();

	public DelegatedFocusGroup() {
		super();
	}

	/**
	 * Same as {@link FocusGroup#setGroup(Focusable[][])}.
	 * @param g
	 */
	public DelegatedFocusGroup(View[][] g) {
		setGroup(g);
	}

	/**
	 * Same as {@link FocusGroup#setGroup(Focusable[][])}.
	 * @param g
	 */
	public void setGroup(View[][] g) {
		// Rows may differ in length. Null views leave null cells. A view listed twice gets two
		// delegators, and only the last is kept here.
		viewMap.clear();
		Focusable[][] focusables = new Focusable[g.length][];
		for (int i = 0; i < g.length; i++) {
			Focusable[] row = new Focusable[g[i].length];
			focusables[i] = row;
			for (int j = 0; j < g[i].length; j++) {
				if (g[i][j] == null) {
					continue;
				}
				Delegator delegatedFocusable = createFocusable(g[i][j]);
				row[j] = delegatedFocusable;
				viewMap.put(g[i][j], delegatedFocusable);
			}
		}
		setGroup(focusables);
	}

	/**
	 * Set the delegated focus group by transposing the given one.
	 * @param g
	 */
	public void setTransposeGroup(View[][] g) {
		// Needs at least one row, or the array size is -1. For example, {{a,b,c},{d}} becomes
		// {{a,d},{b,null},{c,null}}.
		int maxColumn = -1;
		for (View[] row : g) {
			maxColumn = Math.max(maxColumn, row.length);
		}
		View[][] tg = new View[maxColumn][];
		for (int i = 0; i < maxColumn; i++) {
			View[] row = new View[g.length];
			tg[i] = row;
			for (int j = 0; j < g.length; j++) {
				View v = null;
				if (g[j].length > i) {
					v = g[j][i];
				}
				row[j] = v;
			}
		}
		setGroup(tg);
	}

	protected Delegator getFocusable(View view) {
		return viewMap.get(view);
	}
	/**
	 * Override this method returning other class extending same Delegator to
	 * have focusable properties.
	 *
	 * @param view
	 */
	protected Delegator createFocusable(View view) {
		return new Delegator(view);
	}

	/**
	 * Views not in the group are ignored.
	 */
	public void setCanFocus(View v, boolean can) {
		Delegator f = getFocusable(v);
		if (f == null) {
			return;
		}
		f.setCanSetFocus(can);
	}

	protected void onChildFocusLost(View v, Dir d) {
		if (v == null) {
			return;
		}
	}

	protected boolean onChildFocusChange(View v, Dir d) {
		return false;
	}

	protected void onChildFocusEnter(View v, Dir d) {
		if (v == null) {
			return;
		}
	}

	protected void onChildFocusClicked(View v) {
	}

	/**
	 * Inner class, so every callback goes to the enclosing group's onChild* hooks with the wrapped
	 * view.
	 */
	public class Delegator implements Focusable {
		protected View mView;
		protected boolean canFocus = true;

		public Delegator(View view) {
			mView = view;
		}

		@Override
		public void onFocusEnter(Dir dir) {
			onChildFocusEnter(mView, dir);
		}

		@Override
		public void onFocusLost(Dir dir) {
			onChildFocusLost(mView, dir);
		}

		@Override
		public boolean onFocusChange(Dir dir) {
			return onChildFocusChange(mView, dir);
		}

		@Override
		public void onFocusClicked() {
			onChildFocusClicked(mView);
		}

		@Override
		public boolean canSetFocus() {
			return canFocus;
		}

		public void setCanSetFocus(boolean can) {
			canFocus = can;
		}

	}
}
