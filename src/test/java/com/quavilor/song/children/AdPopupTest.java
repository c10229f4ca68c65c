package com.quavilor.song.children;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The ad popup over Home, campaign from the content server stand-in. */
public class AdPopupTest extends AppTestBase {

	@Test
	public void homeShowsCampaignOnceAndDownloadCloses() {
		server.clearHits();
		openHome();
		waitFor("ad popup", () -> adDialogs().size() == 1 && adDialogs().get(0).isShowing());
		Dialog d = adDialogs().get(0);
		assertEquals("精品推荐", text(d, R.id.calvatix_adv_dialog_title));
		assertEquals("宝宝学画画", text(d, R.id.calvatix_adv_dialog_app_name));
		assertEquals("适合三到六岁小朋友的涂色游戏，几十幅图画随心涂，边玩边认识颜色。", text(d, R.id.calvatix_adv_dialog_content));
		ImageView icon = (ImageView) d.findViewById(R.id.calvatix_adv_dialog_icon);
		// the server's icon is solid 0xF5A623 at its corner; the placeholder's corner is transparent
		waitFor("icon", () -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0) == 0xFFF5A623);

		// OK on the focused download button: the progress row replaces the buttons, the APK is
		// fetched to its end, and the popup closes at 100 %
		assertTrue(d.findViewById(R.id.calvatix_adv_dialog_download_btn).isFocused());
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(View.GONE, d.findViewById(R.id.calvatix_adv_dialog_operation_linear).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.calvatix_adv_dialog_progress_linear).getVisibility());
		waitFor("download closes the popup", () -> !d.isShowing());
		assertEquals(1, server.hits("plugin.vendor.example/apk/baby-drawing-12.apk"));
		assertEquals("/2.50MB", text(d, R.id.calvatix_adv_dialog_progress_total));

		// a second Home with the same serial fetches the campaign but shows no popup
		openHome();
		waitFor("second campaign fetch", () -> server.hits("plugin.vendor.example/api/campaign") == 2);
		settle(1000);
		assertEquals(1, adDialogs().size());
	}

	private static HomeAct openHome() {
		InitAct init = Robolectric.buildActivity(InitAct.class).setup().get();
		waitFor("home opened", () -> shadowOf(init).peekNextStartedActivity() != null);
		return openNext(init, HomeAct.class);
	}

	/** Lets the main looper and background threads run for the given real time. */
	private static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			advance(20);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static List<Dialog> adDialogs() {
		List<Dialog> out = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.calvatix_adv_dialog_title) != null) {
				out.add(d);
			}
		}
		return out;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}
}
