package com.dralador.common.ui.focus;

/**
 * 焦点组
 *
 * FocusGroup provides a 2-dimensional focus group in which focus change can be done
 * in 4 different directions (north, east, south and west).
 * <p/>
 * Cells that are {@link X} redirect the focus movement in another direction.
 */
public abstract class FocusGroup implements Focusable {
	/**
	 * Rows may be ragged and cells may be null. currentCell is always one of these cells or null.
	 */
	protected Focusable[][] cells;
	protected Focusable currentCell;

    /**
     * Map the cells group in the order by rows and columns.
	 * @param g
     */
	public void setGroup(Focusable[][] g) {
		cells = g;
		if (currentCell == null) {
			return;
		}
		// Keeps the current cell only if the new grid still holds the same instance.
		if (!contains(currentCell)) {
			currentCell = null;
		}
	}

	/**
	 * Check whether the group contains the specific focusable.
	 * @param f
	 * @return true if the group contains the specific focusable, false
	 * otherwise.
	 */
	public boolean contains(Focusable f) {
		if (f == null || cells == null) {
			return false;
		}
		for (Focusable[] row : cells) {
			for (Focusable cf : row) {
				if (cf == f) {
					return true;
				}
			}
		}
		return false;
	}


    /**
     * 从当前焦点出发，查找指定方向上的下一个焦点.
     *
     * @param d 移动的方向
     * @return 移动到的下一个Focus的对象
     */
    private Focusable findNext(Dir d) {
        return findNext(currentCell, d);
    }

    /**
     * 先找到cf在焦点组中的坐标，然后沿方向d查找下一个可以获得焦点的对象
     *
     * @param cf 当前考虑Focus的对象
     * @param d 移动的方向
     * @return 移动到的下一个Focus的对象
     */
    private Focusable findNext(Focusable cf, Dir d) {
		if (cf == null || cells == null) {
			return null;
		}

		int row = -1;
		int column = -1;
		// Cells are found by identity. The first match in row order wins.
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				if (cells[i][j] == cf) {
					row = i;
					column = j;
					break;
				}
			}
			if (row >= 0 && column >= 0) {
				break;
			}
		}
		if (row < 0 || column < 0) {
			return null;
		}

		switch (d) {
			// N and S skip rows too short to have this column. E and W stay within the current
			// row.
			case N:
				for (int i = row - 1; i >= 0; i--) {
					if (cells[i].length <= column) {
						continue;
					}
					if (cells[i][column] == null) {
						continue;
					}
					Focusable tf = tread(d, i, column);
					if (tf != null) {
						return tf;
					}
				}
				break;
			case S:
				for (int i = row + 1; i < cells.length; i++) {
					if (cells[i].length <= column) {
						continue;
					}
					if (cells[i][column] == null) {
						continue;
					}
					Focusable tf = tread(d, i, column);
					if (tf != null) {
						return tf;
					}
				}
				break;
			case E:
				for (int i = column + 1; i < cells[row].length; i++) {
					if (cells[row][i] == null) {
						continue;
					}
					Focusable tf = tread(d, row, i);
					if (tf != null) {
						return tf;
					}
				}
				break;
            case W:
				for (int i = column - 1; i >= 0; i--) {

					if (cells[row][i] == null) {
						continue;
					}
                    Focusable tf = tread(d, row, i);
					if (tf != null) {
						return tf;
					}
				}
				break;
			default:
				return null;
		}

		return null;
	}


    /**
     * 从指定位置继续追踪：遇到X时按其给出的方向递归移动，否则返回可获得焦点的对象.
     *
     * @param d 移动的方向
     * @param row (相对于焦点组的）行坐标
     * @param column (相对于焦点组的）列坐标
     * @return 移动到的下一个Focus的对象
     */
	private Focusable tread(Dir d, int row, int column) {
		// A westward slide through column 0 is clamped back to column 0.
		if (column == -1) {
			column = 0;
		}
		// A northward slide out of the top row, like one past the bottom row, reaches nothing.
		if (row < 0 || row >= cells.length) {
			return null;
		}
		if (column >= cells[row].length) {
			return null;
		}
		Focusable f = cells[row][column];
		if (f == null) {
			return null;
		}
		// An X cell is never returned. The walk continues in the direction its slide gives for the
		// reverse of d, and stops when that is null.
		if (f instanceof X) {
			d = ((X) f).slide(d.opposite());
			if (d == null) {
				return null;
			}
            switch (d) {
				case N:
					return tread(d, row - 1, column);
				case S:
					return tread(d, row + 1, column);
				case E:
					return tread(d, row, column + 1);
				case W:
					return tread(d, row, column - 1);
				default:
					return null;
			}
		}
		if (!f.canSetFocus()) {
			return null;
		}
		return f;
	}



	/**
	 * Fills only empty cells. Existing cells are never overwritten, and df may be smaller than the
	 * grid.
	 */
	public FocusGroup route(X[][] df) {
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				if (i >= df.length || j >= df[i].length) {
					continue;
				}
				if (df[i][j] == null || cells[i][j] != null) {
					continue;
				}
				cells[i][j] = df[i][j];
			}
		}
		return this;
	}


    /**
     *  查找进入焦点组时默认的焦点
     *  如果currentCell不为空，沿方向d从它一直移动到最后一个可获得焦点的对象.
     *  否则按方向选取：N取最上一行的第一个，S取最下一行的第一个，E取列最大的，W取列最小的.
     *
     * @param d from where the focus comes.
     * @return the first(default) representative focusable.
     */
    private Focusable findFirst(Dir d) {
		// Walks from the current cell in direction d until no further cell is reachable. The
		// current cell is kept if nothing is reached. If that leaves nothing focusable, the scan
		// below is used.
		if (currentCell != null) {
			Focusable lastValid = (currentCell.canSetFocus()) ? currentCell
					: null;
            Focusable curFocusable = currentCell;
            Focusable refreshValid = lastValid;
            Focusable next = null;
            while (true) {
                next = findNext(curFocusable, d);
                if (next != null) {
                    curFocusable = next;
                    refreshValid = next;
                }
                else
                    break;

            }

            if (refreshValid != null)
                return refreshValid;
		}

		int far = Integer.MAX_VALUE;
		Focusable lastValid = null;
		switch (d) {
			// Scans bottom-up but keeps the first focusable of the topmost row that has one.
			case N:
				for (int i = cells.length - 1; i >= 0; i--) {
					for (int j = 0; j < cells[i].length; j++) {
						if (cells[i][j] == null) {
							continue;
						}
						if (!cells[i][j].canSetFocus()) {
							continue;
						}
						if (i < far) {
							far = i;
							lastValid = cells[i][j];
						}
					}
				}
				return lastValid;
			case E:
				// Picks the focusable with the largest column. Ties go to the earliest row.
				far = -1;
				for (int i = 0; i < cells.length; i++) {
					for (int j = 0; j < cells[i].length; j++) {
						if (cells[i][j] == null) {
							continue;
						}
						if (!cells[i][j].canSetFocus()) {
							continue;
						}
						if (j > far) {
							far = j;
							lastValid = cells[i][j];
						}
					}
				}
				return lastValid;
			case S:
				// Keeps the first focusable of the bottommost row that has one.
				far = -1;
				for (int i = 0; i < cells.length; i++) {
					for (int j = 0; j < cells[i].length; j++) {
						if (cells[i][j] == null) {
							continue;
						}
						if (!cells[i][j].canSetFocus()) {
							continue;
						}
						if (i > far) {
							far = i;
							lastValid = cells[i][j];
						}
					}
				}
				return lastValid;
			case W:
				far = Integer.MAX_VALUE;
				for (int i = 0; i < cells.length; i++) {
					for (int j = 0; j < cells[i].length; j++) {
						if (cells[i][j] == null) {
							continue;
						}
						if (!cells[i][j].canSetFocus()) {
							continue;
						}
						if (j < far) {
							far = j;
							lastValid = cells[i][j];
						}
					}
				}
				return lastValid;
			default:
				return null;
		}
	}


    @Override
	public void onFocusEnter(Dir d) {
		currentCell = findFirst(d);
		if (currentCell != null) {
			currentCell.onFocusEnter(d);
		}
	}

	@Override
	public void onFocusLost(Dir d) {
		if (currentCell != null) {
			currentCell.onFocusLost(d);
		}
	}

	@Override
	public boolean onFocusChange(Dir d) {
		if (cells == null) {
			return false;
		}
		if (currentCell == null) {
			// With no current cell, a move acts as entering the group from the opposite side. It is
			// taken only when that finds a cell, so an empty group lets the focus move on.
			onFocusEnter(d.opposite());
			return currentCell != null;
		}

        // 当前cell自己处理了移动则直接返回，否则查找下一个cell.
        if (currentCell.onFocusChange(d)) {
            return true;
        } else {
            Focusable c = findNext(d);
            if (c == null) {
                return onBorderReached(d);
            }
            // All the calls are gathered in a row.
            c.onFocusEnter(d.opposite());
            currentCell.onFocusLost(d);
            currentCell = c;
            return true;
        }
	}

	/**
	 * The focus tries to move but cannot cross the border anymore.
	 *
	 * @param d
	 *            where the focus tries to go.
	 * @return
	 */
	protected abstract boolean onBorderReached(Dir d);

	@Override
	public void onFocusClicked() {
		if (currentCell == null) {
			return;
		}
		currentCell.onFocusClicked();
	}

	@Override
	public boolean canSetFocus() {
		if (cells == null) {
			return false;
		}
		for (Focusable[] row : cells) {
			for (Focusable cell : row) {
				if (cell == null) {
					continue;
				}
				if (cell.canSetFocus()) {
					return true;
				}
			}
		}
		return false;
	}

	public void refreshFocusCurrentCell() {
		if (cells != null) {
			// Resets to the top-left cell, which may be null.
			currentCell = cells[0][0];
		} else {
			currentCell = null;
		}
	}

	/*
	 * This "forces" the current cell during runtime.
	 */
	public void setCurrentCell(FocusGroup current) {
		currentCell = current;
	}
}
