/*
 * Tests ImageGalleryActivity, the background picker. It covers the grid of ten built-in
 * backgrounds, thumbnails decoded off the main thread into recycled cells, a gallery pick stored
 * as an address or as a media path, and a camera photo that survives the activity being destroyed.
 * A built-in choice and a gallery choice live in two SettingsPrefs entries. Each store clears the
 * other, and the tests check this in both directions.
 */
package com.dortavo.mylockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.TestHelpers;
import com.dortavo.mylockscreen.utility.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

	/**
	 * Robolectric's application. Every SettingsPrefs read and write below goes through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void gridHoldsTheTenBackgroundsAndAConfirmedChoiceIsStored() {
		// An older gallery address is stored first, so that the built-in pick can be seen clearing
		// it to "".
		SettingsPrefs.setBackgroundFromGallery(app, "file:///sdcard/old.jpg");
		ImageGalleryActivity activity = Robolectric.setupActivity(ImageGalleryActivity.class);
		GridView grid = activity.findViewById(R.id.gridview1img);
		assertEquals(10, grid.getAdapter().getCount());

		// Item position 2 with id 2 is the third cell; confirming it must store bg3.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs anything the positive button posted to the main thread before the prefs and
		// finishing state are read.
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.bg3, SettingsPrefs.getBackgroundFromApp(app));
		assertEquals("", SettingsPrefs.getBackgroundFromGallery(app));
		assertTrue(activity.isFinishing());
	}

	/** Waits for a decode thread to post its thumbnail to the main thread. */
	private static void awaitThumbnail() throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, while the main looper has nothing
		// queued. It returns as soon as a task appears, or at the time limit without failing.
		for (int i = 0; i < 500 && ShadowLooper.shadowMainLooper().isIdle(); i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void aRecycledCellShowsOnlyTheThumbnailOfItsNewPosition() throws Exception {
		ImageGalleryActivity activity = Robolectric.buildActivity(ImageGalleryActivity.class).create().get();
		GridView grid = activity.findViewById(R.id.gridview1img);
		// Asking for position 0 with no view to reuse builds a new cell and starts its thumbnail
		// decode.
		ViewGroup cell = (ViewGroup) grid.getAdapter().getView(0, null, grid);
		awaitThumbnail();
		// The cell scrolls to position 5 before position 0's thumbnail is shown.
		grid.getAdapter().getView(5, cell, grid);
		// Runs only the first queued task, which is position 0's result. The null drawable then
		// shows that the result was not applied to the cell now bound to position 5.
		ShadowLooper.shadowMainLooper().runOneTask();
		ImageView image = (ImageView) cell.getChildAt(0);
		assertNull(image.getDrawable());
		awaitThumbnail();
		// Once position 5's decode has posted, idling runs it, so the cell gets its own thumbnail.
		ShadowLooper.idleMainLooper();
		assertNotNull(image.getDrawable());
		// The cell's second child is hidden once the thumbnail is in.
		assertEquals(View.GONE, cell.getChildAt(1).getVisibility());
	}

	/**
	 * The gallery button opens the source dialog, and its gallery icon starts a chooser for a
	 * result. The test answers that same intent with RESULT_OK and the picture as data, as the
	 * system would.
	 */
	private ImageGalleryActivity pickFromGallery(Uri picture) {
		ImageGalleryActivity activity = Robolectric.setupActivity(ImageGalleryActivity.class);
		activity.findViewById(R.id.btnGallery).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.imgGallery).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent chooser = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
		return activity;
	}

	@Test
	public void galleryResultStoresItsAddressAndClearsTheBuiltInOne() throws Exception {
		// A built-in background is stored first, so the gallery pick can be seen resetting it to
		// 0.
		SettingsPrefs.setBackgroundFromApp(app, R.drawable.bg1);
		ImageGalleryActivity activity = pickFromGallery(Uri.parse("file:///sdcard/sea.jpg"));
		assertEquals("file:///sdcard/sea.jpg", SettingsPrefs.getBackgroundFromGallery(app));
		assertEquals(0, SettingsPrefs.getBackgroundFromApp(app));
		assertTrue(activity.isFinishing());

		// A media store pick is stored as the picture's path, which stays readable.
		TestHelpers.setupMediaStore();
		String path = TestHelpers.write("sea.png", 40, 30, Color.BLUE);
		// scanFile returns a content address from the provider in TestHelpers. The stored value
		// must be the file's path, not that address.
		pickFromGallery(MediaStore.scanFile(app.getContentResolver(), new File(path)));
		assertEquals(path, SettingsPrefs.getBackgroundFromGallery(app));
	}

	@Test
	public void aCameraPhotoIsStoredEvenWhenTheAppWasKilledWhileTheCameraRan() {
		TestHelpers.setupMediaStore();
		// setup runs the activity up to resumed, so the button and dialog are live.
		ActivityController<ImageGalleryActivity> killed = Robolectric.buildActivity(ImageGalleryActivity.class).setup();
		killed.get().findViewById(R.id.btnGallery).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.imgCamera).performClick();
		Intent camera = shadowOf(killed.get()).getNextStartedActivityForResult().intent;
		// mImageCaptureUri is static, and it is read before the teardown so the expected address
		// is known.
		String photo = ImageGalleryActivity.mImageCaptureUri.toString();
		Bundle state = new Bundle();
		// The Bundle filled here is what the new activity is set up with.
		killed.pause().stop().saveInstanceState(state).destroy();
		// Clearing the static field models a new process, so only the saved state can bring the
		// capture address back.
		ImageGalleryActivity.mImageCaptureUri = null;

		ImageGalleryActivity activity = Robolectric.buildActivity(ImageGalleryActivity.class).setup(state).get();
		// The result carries no data, as with a camera given an output address, so the activity
		// has to fall back on the address restored from state.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(photo, SettingsPrefs.getBackgroundFromGallery(app));
		assertTrue(activity.isFinishing());
	}
}
