package com.quavilor.song.children.adpopup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.toolbox.k;
import com.quavilor.song.children.AppTestBase;
import com.quavilor.song.children.bean.CategoryListBean;
import com.quavilor.song.children.bean.PlatformBean;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import tvhost.ContentServer;

public class CacheManagerTest extends AppTestBase {

	/** CacheManager keeps the ad cache folder of the first app of this JVM: point it at this one's. */
	@Before
	public void useThisAppsCacheDir() {
		new File(k.g).mkdirs();
		CacheManager.ensureCacheDir();
	}

	@Test
	public void resolvePathStaysInsideTheCacheDir() {
		assertEquals(k.g + "a/b.dat", CacheManager.resolvePath("a/b.dat"));
		assertEquals(k.g + "b.dat", CacheManager.resolvePath("/b.dat"));
		assertNull(CacheManager.resolvePath("../b.dat"));
		assertNull(CacheManager.resolvePath("a/../../b.dat"));
		assertNull(CacheManager.resolvePath("../libX/b.dat"));
	}

	@Test
	public void passReplacesBadFileDropsMd5MismatchAndRemovesStaleFiles() throws Exception {
		File stale = new File(k.g, "old.dat");
		Files.write(stale.toPath(), "old".getBytes());
		File banner = new File(k.g, "adv_banner.png");
		Files.write(banner.toPath(), "corrupt".getBytes());
		CategoryListBean list = new CategoryListBean();
		list.addCategory(entry("adv_banner.png", ContentServer.md5(server.adFileBytes("adv_banner.png"))));
		list.addCategory(entry("adv_config.json", "0123456789abcdef0123456789abcdef"));
		boolean[] done = {false};
		new DownloadHandler(() -> done[0] = true).obtainMessage(1, list).sendToTarget();
		waitFor("pass done", () -> done[0]);
		assertArrayEquals(server.adFileBytes("adv_banner.png"), Files.readAllBytes(banner.toPath()));
		assertTrue(server.requests().contains("plugin.vendor.example/files/adv_config.json"));
		assertFalse(new File(k.g, "adv_config.json").exists());
		assertFalse(stale.exists());
	}

	private static PlatformBean entry(String name, String md5) {
		PlatformBean bean = new PlatformBean();
		bean.setId("http://plugin.vendor.example/files/" + name);
		bean.setUrl(name);
		bean.setTitle(md5);
		return bean;
	}
}
