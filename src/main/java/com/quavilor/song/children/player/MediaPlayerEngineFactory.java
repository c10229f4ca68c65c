package com.quavilor.song.children.player;

/**
 * Hands out the playback engine. Each call gives a new VideoPlayer, so every view owns its own.
 */
public final class MediaPlayerEngineFactory {
	private static MediaPlayerEngineFactory instance = null;

	public static MediaPlayerEngineFactory getInstance() {
		if (instance == null) {
			instance = new MediaPlayerEngineFactory();
		}
		return instance;
	}

	public final VideoPlayer getEngine() {
		return new VideoPlayer();
	}
}
