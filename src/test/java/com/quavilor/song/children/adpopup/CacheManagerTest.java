/*
 * Checks the ad file cache: resolvePath must keep every name inside AppFolders.libDir or give
 * null; one DownloadHandler pass over a list must fix a corrupt listed file, keep no file whose
 * download breaks or whose md5 differs, and delete files the list omits; and AppUtils.fileMd5 must
 * release its file descriptor.
 */
package com.quavilor.song.children.adpopup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.toolbox.AppFolders;
import com.quavilor.song.children.AppTestBase;
import com.quavilor.song.children.bean.CategoryListBean;
import com.quavilor.song.children.bean.PlatformBean;
import com.quavilor.song.children.util.AppUtils;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import tvhost.ContentServer;

public class CacheManagerTest extends AppTestBase {

	/** CacheManager keeps the ad cache folder of the first app of this JVM: point it at this one's. */
	@Before
	public void useThisAppsCacheDir() {
		new File(AppFolders.libDir).mkdirs();
		CacheManager.ensureCacheDir();
	}

	@Test
	public void resolvePathStaysInsideTheCacheDir() {
		assertEquals(AppFolders.libDir + "a/b.dat", CacheManager.resolvePath("a/b.dat"));
		// A leading slash still counts from the cache folder, not from the filesystem root.
		assertEquals(AppFolders.libDir + "b.dat", CacheManager.resolvePath("/b.dat"));
		assertNull(CacheManager.resolvePath("../b.dat"));
		assertNull(CacheManager.resolvePath("a/../../b.dat"));
		// Leaving the folder and entering a sibling also gives null, even where the sibling's path
		// begins with the cache folder's path as a string.
		assertNull(CacheManager.resolvePath("../libX/b.dat"));
	}

	@Test
	public void passReplacesBadFileDropsMd5MismatchAndBrokenDownloadAndRemovesStaleFiles() throws Exception {
		File stale = new File(AppFolders.libDir, "old.dat");
		Files.write(stale.toPath(), "old".getBytes());
		File banner = new File(AppFolders.libDir, "adv_banner.png");
		// Listed below with its true md5, so the pass must swap this content for the served file.
		Files.write(banner.toPath(), "corrupt".getBytes());
		CategoryListBean list = new CategoryListBean();
		list.addCategory(entry("adv_banner.png", ContentServer.md5(server.adFileBytes("adv_banner.png"))));
		list.addCategory(entry("adv_config.json", "0123456789abcdef0123456789abcdef"));
		// the connection of this one drops mid-file
		list.addCategory(entry("adv_recommend.dat", ContentServer.md5(server.adFileBytes("adv_recommend.dat"))));
		// Only this path is cut; the finally turns it off even if the wait times out, so later
		// requests for this file get the whole body.
		server.setCut("/files/adv_recommend.dat", true);
		boolean[] done = {false};
		try {
			// Message what 1 with the list as obj starts a pass; the callback flips done when the
			// pass ends.
			new DownloadHandler(() -> done[0] = true).obtainMessage(1, list).sendToTarget();
			waitFor("pass done", () -> done[0]);
		} finally {
			server.setCut("/files/adv_recommend.dat", false);
		}
		assertArrayEquals(server.adFileBytes("adv_banner.png"), Files.readAllBytes(banner.toPath()));
		// The file was fetched, so its absence below comes from the md5 check, not from a skipped
		// request.
		assertTrue(server.requests().contains("plugin.vendor.example/files/adv_config.json"));
		assertFalse(new File(AppFolders.libDir, "adv_config.json").exists());
		assertFalse(new File(AppFolders.libDir, "adv_recommend.dat").exists());
		assertFalse(stale.exists());
	}

	@Test
	public void md5OfAFileLeavesNoDescriptorOpen() throws Exception {
		File file = new File(AppFolders.libDir, "adv_banner.png");
		Files.write(file.toPath(), server.adFileBytes("adv_banner.png"));
		int before = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 200; i++) {
			assertEquals(ContentServer.md5(server.adFileBytes("adv_banner.png")), AppUtils.fileMd5(file));
		}
		// Leaking one descriptor per call would add 200; the bound of 100 leaves room for
		// descriptors the JVM opens meanwhile. /proc/self/fd exists only on Linux.
		assertTrue(new File("/proc/self/fd").list().length - before < 100);
	}

	private static PlatformBean entry(String name, String md5) {
		// The test puts the download URL in id, the file name in url and the expected md5 in
		// title.
		PlatformBean bean = new PlatformBean();
		bean.setId("http://plugin.vendor.example/files/" + name);
		bean.setUrl(name);
		bean.setTitle(md5);
		return bean;
	}
}
