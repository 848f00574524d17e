/*
 * Runs FormattedSpannableFlow under Robolectric and checks that negative indexes reaching past the
 * start of a short text are clamped to its beginning.
 */
package com.dralador.common.formation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormattedSpannableFlowTest {

	@Test
	public void indexesCountingFromTheEndAreClampedToShortTexts() {
		FormattedSpannableFlow flow = new FormattedSpannableFlow("[%s][%s]");
		// The last four characters of a shorter text, and a mask from four before the end: all of it.
		flow.vCut("abc", -4).vMask("abc", '*', -4, -1);
		// The mask stops before index -1, so "c" stays visible.
		assertEquals("[abc][**c]", flow.build().toString());
	}
}
