/*
 * Names the playback states, as strings, that players and tracking exchange, plus the callback
 * receiving them; NONE ignores every state.
 */
package com.dralador.tracker;

public interface VideoState {
    String INITIALIZED = "initialized";//空闲
    String PREPARING = "preparing";//准备中
    String BUFFERING = "buffering"; //缓冲中
    String NO_PLAYING_BUFFERING = "else";//无播放状态的缓冲状态，如状态切换后变缓冲时。
    String PLAYING = "playing";//播放中
    String SEEKING = "seeking";//拖动中
    String STOPPED = "stopped";//播放结束
    String ERROR_END = "error_end";//出错结束
    String PAUSED = "paused";//暂停

    public void onStateChanged(String state);

    public static final VideoState NONE = new VideoState() {
        @Override
        public void onStateChanged(String state) {
        }
    };
}
