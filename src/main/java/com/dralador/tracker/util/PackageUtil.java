/*
 * Random UUID strings from UUID.randomUUID, 36 characters with hyphens.
 */
package com.dralador.tracker.util;

import java.util.UUID;

public class PackageUtil {

	/**
	 * @return a new random id on every call, e.g. for a session.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
