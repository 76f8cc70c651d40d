package com.dortavo.mylockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.utility.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void gridHoldsTheTenBackgroundsAndAConfirmedChoiceIsStored() {
		SettingsPrefs.setBackgroundFromGallery(app, "file:///sdcard/old.jpg");
		ImageGalleryActivity activity = Robolectric.setupActivity(ImageGalleryActivity.class);
		GridView grid = activity.findViewById(R.id.gridview1img);
		assertEquals(10, grid.getAdapter().getCount());

		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.bg3, SettingsPrefs.getBackgroundFromApp(app));
		assertEquals("", SettingsPrefs.getBackgroundFromGallery(app));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void galleryResultStoresItsAddressAndClearsTheBuiltInOne() {
		SettingsPrefs.setBackgroundFromApp(app, R.drawable.bg1);
		ImageGalleryActivity activity = Robolectric.setupActivity(ImageGalleryActivity.class);
		activity.findViewById(R.id.btnGallery).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.imgGallery).performClick();
		ShadowActivity shadow = shadowOf(activity);
		Intent chooser = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/sea.jpg")));
		assertEquals("file:///sdcard/sea.jpg", SettingsPrefs.getBackgroundFromGallery(app));
		assertEquals(0, SettingsPrefs.getBackgroundFromApp(app));
		assertTrue(activity.isFinishing());
	}
}
