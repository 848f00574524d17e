/*
 * Focusable that always accepts focus, does nothing on enter, loss or click, and never handles a
 * focus change itself.
 */
package com.dralador.common.ui.focus;

public class SimpleFocusable implements Focusable {

	@Override
	public boolean canSetFocus() {
		return true;
	}

	@Override
	public void onFocusEnter(Dir fromDir) {
	}

	@Override
	public boolean onFocusChange(Dir dir) {
		return false;
	}

	@Override
	public void onFocusLost(Dir toDir) {
	}

	@Override
	public void onFocusClicked() {
	}

}
