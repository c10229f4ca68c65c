/*
 * Robolectric tests of the update flow. The first checks which reported versions open the update
 * dialog. The second checks how download progress becomes the percentage text of the dialog's
 * UpdateView.
 */
package com.calvatix.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.update.download.Downloader;
import com.calvatix.update.model.UpdateInfo;
import com.calvatix.update.view.UpdateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {

	@Test
	public void onlyANewerVersionShowsTheDialogForcedOrNot() {
		UpdateManager manager = manager();
		// By these assertions, 250 and 249 do not count as newer, whether forced or not, and 251
		// does.
		manager.handleUpdateInfo(info(250, false));
		manager.handleUpdateInfo(info(249, true));
		assertNull(ShadowDialog.getLatestDialog());
		manager.handleUpdateInfo(info(251, true));
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		ShadowDialog.getLatestDialog().dismiss();
		// After a dismissal, a second non-forced report of the same newer version shows a dialog
		// again.
		manager.handleUpdateInfo(info(251, false));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void progressIsThePercentOfMaxWithinZeroToHundred() {
		UpdateManager manager = manager();
		UpdateInfo info = info(251, false);
		manager.handleUpdateInfo(info);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		UpdateView view = (UpdateView) find(dialog.getWindow().getDecorView(), UpdateView.class);
		DownloadListener listener = new DownloadListener(
				new ConfirmClickListener(manager, dialog, view, info, new Downloader()), dialog, info, view);
		view.showDownloading();
		// Each case is count, max and expected percent. 1 of 3 truncates to 33, a negative count
		// gives 0, and a count above max gives 100. 30 MB of 60 MB must give 50 even though 30<<20
		// times 100 is 3,145,728,000, beyond the int range.
		int[][] cases = {{1, 3, 33}, {-5, 100, 0}, {150, 100, 100}, {30 << 20, 60 << 20, 50}};
		for (int[] c : cases) {
			listener.onProgress(c[0], c[1]);
			// setProgressAsync posts to the main looper, so the looper is idled before the text is
			// read.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// The last child of UpdateView is the percentage text.
			assertEquals("正在下载 " + c[2] + "%", ((TextView) view.getChildAt(view.getChildCount() - 1)).getText().toString());
		}
	}

	private static UpdateManager manager() {
		// The dialog is switched on before each manager is built, as both tests read the shown
		// dialog.
		CalvatixUpdate.enableDialog(true);
		return new UpdateManager(Robolectric.buildActivity(Activity.class).setup().get(), null);
	}

	private static UpdateInfo info(int versionCode, boolean forced) {
		UpdateInfo info = new UpdateInfo();
		info.setVersionCode(versionCode);
		info.setForceUpdate(forced);
		info.setContent("changes");
		info.setUrl("http://updates.example/apk/x.apk");
		return info;
	}

	/**
	 * Depth-first search for the first view of the given type, here the dialog's UpdateView;
	 * returns null when none matches.
	 */
	private static View find(View v, Class type) {
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
