/*
 * Handler for the stopped state that adds nothing to the base class's begin and end call checks.
 */
package com.dralador.tracker.core;

public class StoppedVideoStateHandler extends VideoStateHandler {

    public StoppedVideoStateHandler(PlayLogic playLogic) {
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
