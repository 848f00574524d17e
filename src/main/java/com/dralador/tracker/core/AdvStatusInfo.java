/*
 * Mutable holder for one ad playback: its play ID, its video info and whether it has finished.
 */
package com.dralador.tracker.core;

import com.dralador.tracker.entity.VideoInfo;

public class AdvStatusInfo {
	public String advPlayID = null;
	public VideoInfo videoInfo = null;
	public Boolean isFinished = false;
}
