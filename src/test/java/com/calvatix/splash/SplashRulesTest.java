/*
 * Robolectric tests of the splash data rules. SplashItem.fromJsonArray must keep one slot per
 * input entry. SplashStore.getCachedFile must choose a saved item by its time window and by
 * whether its file exists.
 */
package com.calvatix.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvatix.splash.data.SplashStore;
import com.calvatix.splash.model.SplashItem;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashRulesTest {

	@Test
	public void badEntriesBecomeNullSlots() throws Exception {
		// Entries without img, entries that are not objects and entries whose end_time is not a
		// number each become a null slot. The array keeps the input's length of 5, so indices
		// still line up with the server list.
		SplashItem[] items = SplashItem.fromJsonArray(new JSONArray("["
				+ "{\"img\":\"http://a/1.png\",\"start_time\":1,\"end_time\":2},"
				+ "{\"start_time\":1,\"end_time\":2},"
				+ "\"not an object\","
				+ "{\"img\":\"http://a/3.png\",\"start_time\":1,\"end_time\":\"later\"},"
				+ "{\"img\":\"http://a/4.png\",\"start_time\":5,\"end_time\":6}]"));
		assertEquals(5, items.length);
		assertEquals("http://a/1.png", items[0].url);
		assertNull(items[1]);
		assertNull(items[2]);
		assertNull(items[3]);
		assertEquals("http://a/4.png", items[4].url);
		assertEquals(5, items[4].startTime);
		assertEquals(6, items[4].endTime);
	}

	@Test
	public void storeOffersTheSplashWhoseWindowHoldsNowAndWhoseFileExists() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		SplashStore store = new SplashStore(RuntimeEnvironment.getApplication());
		// Unix seconds as an int, the same unit as startTime and endTime.
		int now = (int) (System.currentTimeMillis() / 1000);
		store.save(item("past", file(dir, "past.png"), now - 200, now - 100));
		store.save(item("future", file(dir, "future.png"), now + 100, now + 200));
		// gone.png is never created, so this item's window holds now but its file is missing, and
		// it must not be offered.
		store.save(item("gone", new File(dir, "gone.png"), now - 100, now + 100));
		// A past window, a future window and a missing file: none of them qualifies.
		assertNull(store.getCachedFile());
		File current = file(dir, "current.png");
		store.save(item("current", current, now - 100, now + 100));
		assertEquals(current, store.getCachedFile());
	}

	/**
	 * Creates an empty file; only its existence matters to the store.
	 */
	private static File file(File dir, String name) throws Exception {
		File f = new File(dir, name);
		f.createNewFile();
		return f;
	}

	private static SplashItem item(String name, File file, int start, int end) {
		SplashItem item = new SplashItem();
		item.url = "http://a/" + name + ".png";
		item.filePath = file.getPath();
		item.startTime = start;
		item.endTime = end;
		return item;
	}
}
