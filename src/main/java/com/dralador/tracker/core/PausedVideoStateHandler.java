/*
 * State handler for the paused playback state; it adds no behavior and passes each begin and end
 * transition straight to VideoStateHandler.
 */
package com.dralador.tracker.core;

public class PausedVideoStateHandler extends VideoStateHandler {

	/**
	 * Paused(暂停状态)
	 * 
	 * @param playLogic
	 */
	public PausedVideoStateHandler(PlayLogic playLogic) {
		super(playLogic);
	}

	@Override
	public void beginHandle(String toState) {
		super.beginHandle(toState);
	}

	@Override
	public void endHandle(String toState) {
		super.endHandle(toState);
	}
}
