/*
 * Drives HelpActivity and the feedback dialog through the rows of Settings under Robolectric. The
 * first test follows the intent started by the help row into HelpActivity, then checks that the
 * message views act as an accordion. The second taps the feedback row and inspects the most
 * recently shown dialog.
 */
package com.dortavo.mylockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.dialog.FeedbackDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	/**
	 * The six message views, one under each heading. assertOnlyOpen requires every id here other
	 * than the open one to be GONE.
	 */
	private static final int[] MESSAGES = { R.id.tvNameMsg, R.id.tvPhotoMsg, R.id.tvBackgroundMsg,
			R.id.tvUnlockSoundMsg, R.id.tvLockMsg, R.id.tvHowToUnlockMsg };

	/**
	 * Passing 0 matches no id, so all six must be GONE. That is the state right after HelpActivity
	 * starts.
	 */
	private static void assertOnlyOpen(HelpActivity activity, int open) {
		for (int id : MESSAGES) {
			assertEquals(id == open ? View.VISIBLE : View.GONE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void helpRowOpensTheAccordionWhereAHeadingOpensItsTextAndClosesTheOthers() {
		Settings settings = Robolectric.setupActivity(Settings.class);
		settings.findViewById(R.id.llHelp).performClick();
		Intent help = shadowOf(settings).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// Built from the intent Settings actually started, so HelpActivity receives whatever
		// Settings put into it.
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		assertOnlyOpen(activity, 0);
		activity.findViewById(R.id.tvPhoto).performClick();
		assertOnlyOpen(activity, R.id.tvPhotoMsg);
		// A second heading tap must both open its own text and hide the photo text opened before
		// it.
		activity.findViewById(R.id.tvUnlockSound).performClick();
		assertOnlyOpen(activity, R.id.tvUnlockSoundMsg);
	}

	@Test
	public void feedbackRowShowsTheFeedbackDialogWithItsHeaderAndMessage() {
		Robolectric.setupActivity(Settings.class).findViewById(R.id.llFeedback).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof FeedbackDialog);
		assertTrue(dialog.isShowing());
		// The header is compared with the literal "Feedback", so this relies on the default string
		// resources. The message only has to be non-empty.
		assertEquals("Feedback", ((TextView) dialog.findViewById(R.id.tvDialogHeader)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().length() > 0);
	}
}
