/*
 * Brackets the seeking state with a "Seeking" event: beginHandle opens it and keeps its id, and
 * endHandle closes that same event by the id.
 */
package com.dralador.tracker.core;

public class SeekingVideoStateHandler extends VideoStateHandler {

    private int eventId;

    public SeekingVideoStateHandler(PlayLogic playLogic) {
        super(playLogic);
    }

    @Override
    public void beginHandle(String toState) {

        eventId = playLogic.beginEvent("Seeking", "播放状态", playLogic.videoInfo.Cdn, 0);

        super.beginHandle(toState);
    }

    @Override
    public void endHandle(String toState) {

        playLogic.endEvent(eventId);

        super.endHandle(toState);
    }
}
