package com.quavilor.song.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensHome() {
		InitAct init = Robolectric.buildActivity(InitAct.class).setup().get();
		waitFor("home opened", () -> Shadows.shadowOf(init).peekNextStartedActivity() != null);
		HomeAct home = openNext(init, HomeAct.class);
		assertNotNull(home.findViewById(R.id.home_auto_play_sitv));
		assertNotNull(home.findViewById(R.id.home_classic_series_sitv));
		assertNotNull(home.findViewById(R.id.home_collected_songs_sitv));
		assertEquals("v2.5.0", ((TextView) home.findViewById(R.id.home_version_tv)).getText().toString());
	}
}
