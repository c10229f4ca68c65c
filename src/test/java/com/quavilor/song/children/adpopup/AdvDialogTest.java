package com.quavilor.song.children.adpopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavilor.song.children.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the ad popup rests on. */
@RunWith(RobolectricTestRunner.class)
public class AdvDialogTest {

	@Test
	public void canStartOnlyAboveTheStoredSerial() {
		AdvDialog adv = new AdvDialog();
		assertTrue(adv.canStart(3));
		assertFalse(adv.canStart(3));
		assertTrue(adv.canStart(4));
		// a lower serial shows nothing but is stored, so the old one shows again
		assertFalse(adv.canStart(2));
		assertTrue(adv.canStart(3));
	}

	@Test
	public void progressIgnoresZeroTotalAndClosesAtFull() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AdvDialog adv = new AdvDialog();
		adv.init(host);
		adv.getDialog().show();
		TextView current = (TextView) adv.getProgressView().findViewById(R.id.calvatix_adv_dialog_progress_current);
		TextView total = (TextView) adv.getProgressView().findViewById(R.id.calvatix_adv_dialog_progress_total);
		ProgressBar bar = (ProgressBar) adv.getProgressView().findViewById(R.id.calvatix_adv_dialog_progress_bar);

		adv.onProgress(0, 4096);
		assertEquals("0.00MB", current.getText().toString());
		assertEquals(0, bar.getProgress());

		adv.onProgress(2621440, 1572864);
		assertEquals("1.50MB", current.getText().toString());
		assertEquals("/2.50MB", total.getText().toString());
		assertEquals(60, bar.getProgress());
		assertTrue(adv.getDialog().isShowing());

		// a file past 21 MB: current * 100 no longer fits an int
		adv.onProgress(60 << 20, 30 << 20);
		assertEquals("30.00MB", current.getText().toString());
		assertEquals(50, bar.getProgress());

		// at 100 % the dialog closes and the row keeps its last values
		adv.onProgress(2621440, 2621440);
		assertFalse(adv.getDialog().isShowing());
		assertEquals(50, bar.getProgress());
	}
}
