/*
 * Checks that CollectionDao stores a favourite once per id, lists favourites newest first and
 * reports through its boolean results whether an insert or removal changed anything.
 */
package com.quavilor.song.children.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavilor.song.children.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectionDaoTest {

	private static VideoBean song(String id, String title, int episode) {
		VideoBean song = new VideoBean();
		song.setId(id);
		song.setTitle(title);
		song.setUri("song/" + id);
		song.setThumbnail("http://img.vendor.example/thumb/" + id + ".png");
		song.setPlatform("vendor");
		song.setPlatformName("儿歌频道");
		song.setEpisode(episode);
		return song;
	}

	@Test
	public void favouritesAreKeptOnceByIdAndListedNewestFirst() throws Exception {
		CollectionDao dao = new CollectionDao();
		// the database manager is an app singleton that outlives each test
		for (Object old : dao.getAll()) {
			dao.removeById(((VideoBean) old).getId());
		}
		VideoBean first = song("1001", "小星星", 1);
		VideoBean second = song("1002", "两只老虎", 3);
		assertTrue(dao.insert(first));
		// Keeps the two inserts at least 5 ms apart, so they never share a millisecond.
		Thread.sleep(5);
		assertTrue(dao.insert(second));
		// Same id again: refused, and the list below still holds two entries.
		assertFalse(dao.insert(first));
		assertTrue(dao.existsById("1001"));

		List all = dao.getAll();
		assertEquals(2, all.size());
		// Compared through toJson, so every serialized field must survive the round trip through
		// the database.
		assertEquals(second.toJson(), ((VideoBean) all.get(0)).toJson());
		assertEquals(first.toJson(), ((VideoBean) all.get(1)).toJson());

		assertTrue(dao.removeById("1001"));
		assertFalse(dao.existsById("1001"));
		assertFalse(dao.removeById("1001"));
		assertEquals(1, dao.getAll().size());
	}
}
