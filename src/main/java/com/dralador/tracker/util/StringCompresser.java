/*
 * One-pass run-length encoder with a single static method and no state.
 */
package com.dralador.tracker.util;

public class StringCompresser {

	/**
	 * Run-length form of a string made of long runs of one character: a run of one character is
	 * kept as it is, a longer run becomes the character, "*" and its length; runs are separated
	 * by ",". For example "000000A11" becomes "0*6,A,1*2".
	 */
	public static String compress(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		StringBuilder out = new StringBuilder();
		int start = 0;
		// i runs one past the end so the last run is written when i equals the length; for "AAB",
		// i=2 writes "A*2" and i=3 writes ",B".
		for (int i = 1; i <= s.length(); i++) {
			if (i == s.length() || s.charAt(i) != s.charAt(start)) {
				if (start > 0) {
					out.append(',');
				}
				out.append(s.charAt(start));
				if (i - start > 1) {
					out.append('*').append(i - start);
				}
				start = i;
			}
		}
		return out.toString();
	}
}
