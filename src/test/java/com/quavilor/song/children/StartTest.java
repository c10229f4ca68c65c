/*
 * Checks what the start screen shows and stores: a first start shows no stored splash, saves two
 * splash images and copies each ad file from the server byte for byte, and a second start shows
 * the stored splash. A failed file list must not stop home from opening. Native graphics is used
 * so that a pixel read from the splash bitmap is real image content.
 */
package com.quavilor.song.children;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.AppFolders;
import com.quavilor.song.children.adpopup.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * Native graphics lets getPixel return the bitmap's real colours.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

	/** spring_garden in stubs/data/splash.json, the splash whose window holds now */
	private static final int SPRING_GARDEN = 0xFF7CC576;

	/** CacheManager keeps the ad cache folder of the first app of this JVM: point it at this one's. */
	@Before
	public void useThisAppsCacheDir() {
		// Creates the ad folder for this test's app before the cache manager is pointed at it.
		new File(AppFolders.libDir).mkdirs();
		CacheManager.ensureCacheDir();
	}

	@Test
	public void firstStartStoresSplashAndAdFilesSecondShowsSplash() throws Exception {
		InitAct init = Robolectric.buildActivity(InitAct.class).setup().get();
		// On a first start no splash has been stored yet, so its colour must not show.
		assertNotEquals(SPRING_GARDEN, splashPixel(init));
		File splashDir = init.getExternalFilesDir("SFSplashes");
		// Home opening alone is not enough; both splash images must also be on disk before the
		// second start.
		waitFor("home opened and both splash images stored", () -> Shadows.shadowOf(init).peekNextStartedActivity() != null
				&& splashDir.list().length == 2);
		openNext(init, HomeAct.class);
		assertTrue(server.requests().contains(
				"app.vendor.example/api/splash?package_name=com.quavilor.song.children&channel=tv_default"));
		for (String name : new String[] {"adv_banner.png", "adv_config.json", "adv_recommend.dat"}) {
			assertArrayEquals(name, server.adFileBytes(name), Files.readAllBytes(new File(AppFolders.libDir + name).toPath()));
		}

		// The second start finds the stored splash and shows it at once.
		InitAct second = Robolectric.buildActivity(InitAct.class).setup().get();
		assertEquals(SPRING_GARDEN, splashPixel(second));
	}

	@Test
	public void failedFileListStillOpensHome() {
		// The finally block undoes this failure, because the server is shared by the class's
		// tests.
		server.setFailing("/plugin/files", true);
		try {
			InitAct init = Robolectric.buildActivity(InitAct.class).setup().get();
			waitFor("home opened", () -> Shadows.shadowOf(init).peekNextStartedActivity() != null);
			openNext(init, HomeAct.class);
		} finally {
			server.setFailing("/plugin/files", false);
		}
	}

	private static int splashPixel(InitAct act) {
		ImageView view = (ImageView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		// Reads a pixel near the corner of the splash image added as the first child of the
		// content view.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4);
	}
}
