/*
 * Builds IDs from a timestamp plus random characters, and reads a number back from an ID's last
 * six characters. Generate writes the seconds since a fixed reference instant, scaled by 1.01,
 * then eight random characters from a-z and 0-9.
 */
package com.dralador.tracker.util;

import java.util.Date;

public class UniqueIDGenerator {
	private static final int a_CHAR = 'a';
	private static final int z_CHAR = 'z';
	private static final int ZERO_CHAR = '0';
	private static final int NINE_CHAR = '9';
	private static final int LAST_CHAR_NUM = 6;

	public static String Generate() {
		Date date = new Date();
		// Date takes the year as an offset from 1900
		Date oldDate = new Date(1980 - 1900, 0, 1, 0, 0, 0);

		long diff = date.getTime() - oldDate.getTime();
		if (diff < 0)
			diff = 0;

		// E.g. 1,000,000 ms becomes 1,010,000, which rounds to 1010 seconds, so the ID starts with
		// "1010".
		diff = (long) (diff * 1.01);
		diff = Math.round(diff / 1000.0);
		String ID = String.valueOf(diff);
		String[] codes = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j",
				"k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v",
				"w", "x", "y", "z", "0", "1", "2", "3", "4", "5", "6", "7",
				"8", "9" };

		for (int i = 0; i < 8; ++i) {
			int index = (int) Math.floor(Math.random() * codes.length);
			index = index < codes.length ? index : codes.length - 1;
			ID = ID + codes[index];
		}
		return ID;
	}

	public static int GetCodeOfID(String ID) {
		int Code = 0;
		int length = ID.length();
		// Reads the last six chars as base-36 digits, '0'-'9' as 0-9 and 'a'-'z' as 10-35,
		// skipping any other char; "00001a" gives 1*36+10 = 46. An ID shorter than six chars
		// throws StringIndexOutOfBoundsException.
		for (int i = 0; i < LAST_CHAR_NUM; ++i) {
			int num = 0;
			char ch = ID.charAt(length - LAST_CHAR_NUM + i);
			if (ch >= ZERO_CHAR && ch <= NINE_CHAR) {
				num = ch - ZERO_CHAR;
				Code = Code * 36 + num;
			} else if (ch >= a_CHAR && ch <= z_CHAR) {
				num = 10 + ch - a_CHAR;
				Code = Code * 36 + num;
			}
		}

		return Code;
	}

	public static void main(String[] args) {
		System.out.println(UniqueIDGenerator.Generate());
	}
}
