package com.dortavo.mylockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.dialog.FeedbackDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	private static final int[] MESSAGES = { R.id.tvNameMsg, R.id.tvPhotoMsg, R.id.tvBackgroundMsg,
			R.id.tvUnlockSoundMsg, R.id.tvLockMsg, R.id.tvHowToUnlockMsg };

	private static void assertOnlyOpen(HelpActivity activity, int open) {
		for (int id : MESSAGES) {
			assertEquals(id == open ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void tappingAHeadingOpensItsTextAndClosesTheOthers() {
		HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
		assertOnlyOpen(activity, 0);
		activity.findViewById(R.id.tvPhoto).performClick();
		assertOnlyOpen(activity, R.id.tvPhotoMsg);
		activity.findViewById(R.id.tvUnlockSound).performClick();
		assertOnlyOpen(activity, R.id.tvUnlockSoundMsg);
	}

	@Test
	public void feedbackDialogOpensWithItsHeaderAndMessage() {
		FeedbackDialog dialog = new FeedbackDialog(Robolectric.setupActivity(HelpActivity.class));
		dialog.show();
		assertTrue(dialog.isShowing());
		assertEquals("Feedback", ((TextView) dialog.findViewById(R.id.tvDialogHeader)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().length() > 0);
	}
}
