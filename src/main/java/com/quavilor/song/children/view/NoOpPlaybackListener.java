/*
 * Empty BufferingListener for the video view; the constructor ignores its argument.
 */
package com.quavilor.song.children.view;

import com.quavilor.song.children.player.BufferingListener;

final class NoOpPlaybackListener implements BufferingListener {
	
	NoOpPlaybackListener(CustomerVideoView videoView)
	{
	}

}
