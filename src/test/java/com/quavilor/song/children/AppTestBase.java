package com.quavilor.song.children;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import tvhost.ContentServer;

/** Starts the content server stand-in as the app's HTTP proxy and gives the host's part of a TV. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static ContentServer server;

	@BeforeClass
	public static void startServer() {
		server = ContentServer.start();
		server.useAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUpHost() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (String url : server.streamUrls()) {
			String id = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
					new ShadowMediaPlayer.MediaInfo(server.durationMs(id), 0));
		}
	}

	/** Runs the main looper, letting background work finish, until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Lets the main looper's clock run on by the given time. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/**
	 * One remote-control key press. An arrow the screen leaves unhandled moves the focus that way,
	 * as the window's input stage does on a device.
	 */
	protected static void press(Activity a, int key) {
		if (!a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key))) {
			int dir = key == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : key == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
					: key == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : key == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
			View focused = a.getWindow().getDecorView().findFocus();
			View next = dir == 0 || focused == null ? null : focused.focusSearch(dir);
			if (next != null) {
				next.requestFocus(dir);
			}
		}
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	/** Builds and shows the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T openNext(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + expected.getSimpleName() + " to be started, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
