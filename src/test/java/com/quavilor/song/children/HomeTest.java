/*
 * Opens home through the start screen and presses its three buttons left to right: CENTER on the
 * focused auto-play button starts the player with no extras, and each RIGHT then CENTER moves to
 * the next button and starts its screen. The tracker's log lines must hold one entry for each of
 * the three clicks.
 */
package com.quavilor.song.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

public class HomeTest extends AppTestBase {

	@Test
	public void homeButtonsOpenTheirScreens() {
		InitAct init = Robolectric.buildActivity(InitAct.class).setup().get();
		// Peeking leaves the started intent in place for openNext to take.
		waitFor("home opened", () -> Shadows.shadowOf(init).peekNextStartedActivity() != null);
		HomeAct home = openNext(init, HomeAct.class);
		assertEquals("v2.5.0", ((TextView) home.findViewById(R.id.home_version_tv)).getText().toString());

		press(home, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent play = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ChildrenSongPlayAct.class.getName(), play.getComponent().getClassName());
		// Auto play starts the player without a song list or index.
		assertNull(play.getExtras());
		press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
		// The button gaining focus starts its animation and marks its label selected.
		assertNotNull(home.findViewById(R.id.home_classic_series_llyout).getAnimation());
		assertTrue(home.findViewById(R.id.home_classic_series_tv).isSelected());
		press(home, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ClassicAct.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(home, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(CollectionAct.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The three clicks must each leave a log line under the Tracker tag.
		String events = ShadowLog.getLogsForTag("Tracker").toString();
		for (String action : new String[] {"自动播放按钮点击", "精选儿歌按钮点击", "我的红心儿歌钮点击"}) {
			assertTrue(action, events.contains(HomeAct.class.getName() + " / " + action));
		}
	}
}
