package com.quavilor.song.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

public class HomeTest extends AppTestBase {

	@Test
	public void homeButtonsOpenTheirScreens() {
		InitAct init = Robolectric.buildActivity(InitAct.class).setup().get();
		waitFor("home opened", () -> Shadows.shadowOf(init).peekNextStartedActivity() != null);
		HomeAct home = openNext(init, HomeAct.class);
		assertEquals("v2.5.0", ((TextView) home.findViewById(R.id.home_version_tv)).getText().toString());

		Intent play = press(home, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ChildrenSongPlayAct.class.getName(), play.getComponent().getClassName());
		assertNull(play.getExtras());
		press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertNotNull(home.findViewById(R.id.home_classic_series_llyout).getAnimation());
		assertEquals(ClassicAct.class.getName(), press(home, KeyEvent.KEYCODE_DPAD_CENTER).getComponent().getClassName());
		press(home, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(CollectionAct.class.getName(), press(home, KeyEvent.KEYCODE_DPAD_CENTER).getComponent().getClassName());
		String events = ShadowLog.getLogsForTag("Tracker").toString();
		for (String action : new String[] {"自动播放按钮点击", "精选儿歌按钮点击", "我的红心儿歌钮点击"}) {
			assertTrue(action, events.contains(HomeAct.class.getName() + " / " + action));
		}
	}

	/**
	 * One remote-control key press; an unhandled D-pad RIGHT moves the focus as the window's input
	 * stage does on a device. Returns the activity the press started, if any.
	 */
	private static Intent press(HomeAct home, int keyCode) {
		if (!home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)) && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			View focused = home.getWindow().getDecorView().findFocus();
			focused.focusSearch(View.FOCUS_RIGHT).requestFocus(View.FOCUS_RIGHT);
		}
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		advance(50);
		return Shadows.shadowOf(home).getNextStartedActivity();
	}
}
