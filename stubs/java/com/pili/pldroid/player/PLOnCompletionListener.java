/*
 * STAND-IN for the PLDroid player library (com.pili.pldroid.player), which cannot be had here:
 * only the members this project calls, handing the playing on to android.media.MediaPlayer.
 */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
	void onCompletion();
}
