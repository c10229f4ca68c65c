/*
 * Empty SeekCompleteListener; the constructor takes the video view but keeps nothing from it.
 */
package com.quavilor.song.children.view;

import com.quavilor.song.children.player.SeekCompleteListener;

final class NoOpPlayerStateListener implements SeekCompleteListener {
	
	NoOpPlayerStateListener(CustomerVideoView videoView)
	{
	}

}
