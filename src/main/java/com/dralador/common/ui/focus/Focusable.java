package com.dralador.common.ui.focus;

public interface Focusable {

	void onFocusEnter(Dir d);

	void onFocusLost(Dir d);

	/**
	 * The focus move attempt was made and had not been consumed.
	 * @param d
	 * @return
	 */
	boolean onFocusChange(Dir d);

	void onFocusClicked();

	/**
	 * Check whether it can currently get the focus or not.
	 * @return
	 */
	boolean canSetFocus();
}
