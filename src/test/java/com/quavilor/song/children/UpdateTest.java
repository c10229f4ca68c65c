/*
 * Drives the update flow of HomeAct against the test server twice: first the served APK must reach
 * disk byte for byte and be offered through a package-install view intent; then, with a wrong md5
 * advertised, only the failure toast may appear. waitForUpdateView finds each run's dialog among
 * those shown after it is called, and confirm presses OK on it.
 */
package com.quavilor.song.children;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.update.view.UpdateView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class UpdateTest extends AppTestBase {

	@After
	public void resetServer() {
		// Runs even after a failed assertion, so a later test sees the APK's real md5 again.
		server.updateMd5Override = null;
	}

	@Test
	public void newerVersionInstallsServedApkAndMd5MismatchToasts() throws Exception {
		HomeAct home = Robolectric.buildActivity(HomeAct.class).setup().get();
		UpdateView view = waitForUpdateView();
		assertEquals("1. 新增儿歌四十首\n2. 播放更流畅\n3. 修复收藏列表翻页的问题", ((TextView) view.getChildAt(0)).getText().toString());
		assertTrue(server.requests().contains("updates.example/api/version/250?channel=tv_default"));
		confirm(view);
		// peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
		// below still returns it.
		waitFor("install intent", () -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
		Intent install = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/children-songs-251.apk"));
		assertArrayEquals(server.updateApkBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));

		server.updateMd5Override = "0123456789abcdef0123456789abcdef";
		// A new activity makes a fresh version check, which now carries the md5 set above instead
		// of the APK's.
		HomeAct again = Robolectric.buildActivity(HomeAct.class).setup().get();
		confirm(waitForUpdateView());
		waitFor("md5 toast", () -> "安装包解析失败，请稍后尝试重新下载".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Shadows.shadowOf(again).getNextStartedActivity());
	}

	/** Waits for a newly shown dialog holding the update view. */
	private static UpdateView waitForUpdateView() {
		UpdateView[] found = {null};
		// ShadowDialog lists every dialog shown so far, including the first run's; starting at
		// this count skips them, e.g. with one earlier dialog only index 1 onward is scanned.
		int before = ShadowDialog.getShownDialogs().size();
		waitFor("update dialog", () -> {
			// The list is read again on each poll, so dialogs that appear while waiting are
			// included.
			for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
				if (d instanceof AlertDialog && d.isShowing()) {
					found[0] = find(d.getWindow().getDecorView());
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static UpdateView find(View v) {
		if (v instanceof UpdateView) {
			return (UpdateView) v;
		}
		// Depth-first search; for a view that is not a ViewGroup the loop runs zero times and null
		// comes back.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			UpdateView u = find(((ViewGroup) v).getChildAt(i));
			if (u != null) {
				return u;
			}
		}
		return null;
	}

	/** OK on the remote: the confirm button has the focus when the dialog shows. */
	private static void confirm(UpdateView view) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
	}
}
