/*
 * One static executor, made when the class loads and shared by all callers.
 */
package com.dralador.tracker.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the one cached thread pool the tracker runs its network work on.
 */
public class ThreadManager {

	/**
	 * Unbounded; it reuses idle threads and ends those idle for 60 seconds.
	 */
	private static final ExecutorService cachedPool = Executors.newCachedThreadPool();

	public static ExecutorService getCachedPool() {
		return cachedPool;
	}
}
