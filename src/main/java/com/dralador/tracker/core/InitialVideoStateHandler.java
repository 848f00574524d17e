/*
 * State handler for the initial playback state; it adds no behavior and passes each begin and end
 * transition straight to VideoStateHandler.
 */
package com.dralador.tracker.core;

public class InitialVideoStateHandler extends VideoStateHandler {

	/**
	 * Initial(初始状态)
	 * 
	 * @param playLogic
	 */
	public InitialVideoStateHandler(PlayLogic playLogic) {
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
