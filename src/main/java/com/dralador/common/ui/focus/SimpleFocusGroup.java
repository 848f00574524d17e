/*
 * Focus group over a grid of Focusable cells that stays put when focus reaches an edge, because
 * onBorderReached always answers false.
 */
package com.dralador.common.ui.focus;

public class SimpleFocusGroup extends FocusGroup {

	public SimpleFocusGroup() {
		super();
	}

	public SimpleFocusGroup(Focusable[][] cells) {
        setGroup(cells);
	}

    public void refreshCurrentCell() {
        for (Focusable[] row : cells) {
            for (Focusable f : row) {
                if (f == null) {
                    continue;
                }
                // Every non-null cell is first told it lost focus toward N, so only the cell
                // picked by refreshFocusCurrentCell ends up focused.
                f.onFocusLost(Dir.N);
            }
        }
        refreshFocusCurrentCell();
    }

    @Override
    protected boolean onBorderReached(Dir borderDir) {
        return false;
    }

}
