/*
 * Drives focus groups directly, without a window. Each Row maps its TextViews to integer keys
 * taken from their tags, looks up a key's entity in the list given to setData, and appends every
 * enter, lost and click hook to one shared log. SimpleFocusGroup grids stack the rows, and each
 * test steers them only through onFocusChange and onFocusClicked and then compares the log, so it
 * checks both the cells reached and the order of hooks across groups.
 */
package com.dralador.common.ui.focus;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FocusFrameworkTest {

	/** A data-bound row as the app writes them: entity i of the list sits on view i. */
	static class Row extends BeanFocusGroup<List<String>, Integer, String, TextView> {
		/**
		 * Shared by every row of a test, so the hooks of different groups land in one ordered
		 * list.
		 */
		final List<String> log;

		Row(List<String> log, TextView[][] views) {
			this.log = log;
			for (TextView[] row : views) {
				for (TextView v : row) {
					// The tag set by view() becomes the key, so a view tagged 2 shows entity 2 of
					// the data; every view is mapped before setGroup receives the grid.
					map(Integer.parseInt(v.getTag().toString()), v);
				}
			}
			setGroup(views);
		}

		@Override
		public String findEntity(List<String> bean, Integer key) {
			// A missing list, or a key at or past its end, gives null: for example, key 1 against
			// a one-item list.
			return bean == null || key >= bean.size() ? null : bean.get(key);
		}

		@Override
		protected void onChildFocusEnter(TextView view, String bean, Dir d) {
			log.add("enter " + bean + " from " + d);
		}

		@Override
		protected void onChildFocusLost(TextView view, String bean, Dir d) {
			log.add("lost " + bean + " to " + d);
		}

		@Override
		protected void onChildFocusClicked(TextView view, String bean) {
			log.add("click " + bean);
		}
	}

	private TextView view(int key) {
		TextView v = new TextView(RuntimeEnvironment.getApplication());
		v.setTag(key);
		return v;
	}

	@Test
	public void dpadMovesReachHooksOfTheRightCells() {
		List<String> log = new ArrayList<>();
		// top holds a b over c d, bottom holds x y, and root stacks top above bottom.
		Row top = new Row(log, new TextView[][] {{view(0), view(1)}, {view(2), view(3)}});
		Row bottom = new Row(log, new TextView[][] {{view(0), view(1)}});
		top.setData(java.util.Arrays.asList("a", "b", "c", "d"));
		bottom.setData(java.util.Arrays.asList("x", "y"));
		SimpleFocusGroup root = new SimpleFocusGroup(new Focusable[][] {{top}, {bottom}});

		// The first press enters the root: DOWN enters from the north, the top row of the first group.
		root.onFocusChange(Dir.S);
		// By the log: the first call entered a, and this one reaches b, logging b's enter before
		// a's loss; the next reaches d, and the last leaves top and lands on x rather than y.
		root.onFocusChange(Dir.E);
		root.onFocusChange(Dir.S);
		root.onFocusChange(Dir.S);
		root.onFocusClicked();
		assertEquals(java.util.Arrays.asList("enter a from N", "enter b from W", "lost a to E",
				"enter d from N", "lost b to S", "enter x from N", "lost d to S", "click x"), log);

		// A two-row group with no remembered cell is entered from below at its bottom row.
		log.clear();
		Row fresh = new Row(log, new TextView[][] {{view(0), view(1)}, {view(2), view(3)}});
		fresh.setData(java.util.Arrays.asList("a", "b", "c", "d"));
		root = new SimpleFocusGroup(new Focusable[][] {{fresh}, {bottom}});
		// Clears bottom's remembered cell; fresh has never held the focus, so both entries are
		// chosen afresh.
		bottom.setCurrentCell(null);
		root.onFocusChange(Dir.N);
		root.onFocusChange(Dir.N);
		assertEquals("enter x from S", log.get(0));
		assertEquals("enter c from S", log.get(1));
	}

	@Test
	public void anEmptiedGroupLetsTheFocusMoveOn() {
		List<String> log = new ArrayList<>();
		Row top = new Row(log, new TextView[][] {{view(0)}});
		Row middle = new Row(log, new TextView[][] {{view(0)}});
		top.setData(java.util.Arrays.asList("a"));
		middle.setData(java.util.Arrays.asList("m"));
		SimpleFocusGroup root = new SimpleFocusGroup(new Focusable[][] {{top}, {middle}});
		root.onFocusChange(Dir.N);
		// middle still holds the focus but now has no cells, so the next move has to leave it.
		middle.setGroup(new TextView[0][]);
		root.onFocusChange(Dir.N);
		assertEquals("enter a from S", log.get(log.size() - 1));
	}

	@Test
	public void aRowRebuiltWithFewerViewsTakesNewData() {
		List<String> log = new ArrayList<>();
		Row row = new Row(log, new TextView[][] {{view(0), view(1), view(2)}});
		row.setData(java.util.Arrays.asList("a", "b", "c"));
		TextView shorter = view(0);
		// Key 0 is remapped to the new view before setGroup, so the three old views no longer
		// stand for any key.
		row.map(0, shorter);
		row.setGroup(new TextView[][] {{shorter}});
		row.setData(java.util.Arrays.asList("x"));
		row.onFocusChange(Dir.E);
		row.onFocusClicked();
		assertEquals(java.util.Arrays.asList("enter x from W", "click x"), log);
	}

	@Test
	public void aRedirectNorthInTheTopRowEndsTheWalkAtTheBorder() {
		List<String> log = new ArrayList<>();
		Row bottom = new Row(log, new TextView[][] {{view(0)}});
		bottom.setData(java.util.Arrays.asList("b"));
		SimpleFocusGroup root = new SimpleFocusGroup(new Focusable[][] {{X.N}, {bottom}});
		root.onFocusChange(Dir.N);
		// The first call entered b; the second returns false and logs no lost hook, so b keeps the
		// focus.
		assertEquals(false, root.onFocusChange(Dir.N));
		assertEquals(java.util.Arrays.asList("enter b from S"), log);
	}
}
