/*
 * Tests the Settings screen as the launcher starts it. The toggles and the name dialog write
 * SettingsPrefs and update the views, and turning the lock on starts LockUnlockService. The photo
 * row gets a picture from the gallery, the media store, the camera or the stored path, and hands
 * it to MyPhotoActivity in Utility.EXTRA_IMAGE. The camera case destroys the activity mid-capture
 * and clears its static capture address by reflection, so the result has to be matched through
 * saved state.
 */
package com.dortavo.mylockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.TestHelpers;
import com.dortavo.mylockscreen.service.LockUnlockService;
import com.dortavo.mylockscreen.utility.SettingsPrefs;
import com.dortavo.mylockscreen.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
	private ActivityController<Settings> launch(Bundle state) {
		// The launch intent comes from the manifest's MAIN/LAUNCHER entry. The assert fails if
		// that entry stops naming Settings.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Settings.class.getName(), launcher.getComponent().getClassName());
		ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class, launcher);
		// A null state gives a plain start. A saved Bundle is restored as if the process had been
		// recreated.
		return state == null ? controller.setup() : controller.setup(state);
	}

	private Settings launch() {
		return launch(null).get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherShowsStoredNameAndTogglesAndTogglesStoreTheirValues() {
		SettingsPrefs.setName(app, "Ann");
		// The effect toggle is stored off and the lock is never set, so both toggles start
		// unchecked.
		SettingsPrefs.setEffect(app, false);
		Settings activity = launch();
		assertEquals("Ann", text(activity, R.id.tvMyName));
		ToggleButton lock = activity.findViewById(R.id.tgLock);
		ToggleButton effect = activity.findViewById(R.id.tgImageAffect);
		assertFalse(lock.isChecked());
		assertFalse(effect.isChecked());

		// Each click flips its toggle. The flipped value must reach SettingsPrefs at once, with no
		// save step.
		lock.performClick();
		effect.performClick();
		assertTrue(SettingsPrefs.isLock(app));
		assertTrue(SettingsPrefs.isEffect(app));
		// Turning the lock on starts the lock service at once, without a reboot.
		assertEquals(LockUnlockService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void nameDialogSaveStoresAndShowsTheNameAndCancelChangesNothing() {
		Settings activity = launch();
		activity.findViewById(R.id.llName).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etName)).setText("Bob");
		// Cancel after typing must leave both the stored name and the shown name at the default
		// "My Name".
		dialog.findViewById(R.id.btnDialogCancel).performClick();
		assertEquals("My Name", SettingsPrefs.getName(app));
		assertEquals("My Name", text(activity, R.id.tvMyName));

		activity.findViewById(R.id.llName).performClick();
		dialog = ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.etName);
		// Reopening the dialog shows the current name in the edit field.
		assertEquals("My Name", name.getText().toString());
		name.setText("Bob");
		dialog.findViewById(R.id.btnDialogSave).performClick();
		assertEquals("Bob", SettingsPrefs.getName(app));
		assertEquals("Bob", text(activity, R.id.tvMyName));
		// Save closes the dialog as well as storing the name.
		assertFalse(dialog.isShowing());
	}

	/**
	 * Takes the next activity started and requires it to be the photo editor; the intent is
	 * returned so callers can read its EXTRA_IMAGE.
	 */
	private static Intent editorStarted(ShadowActivity shadow) {
		Intent editor = shadow.getNextStartedActivity();
		assertEquals(MyPhotoActivity.class.getName(), editor.getComponent().getClassName());
		return editor;
	}

	/**
	 * Follows the same route as a user: photo row, gallery icon, chooser answered with RESULT_OK.
	 * It returns the string handed to the editor.
	 */
	private String pickFromGallery(Uri picture) {
		Settings activity = launch();
		ShadowActivity shadow = shadowOf(activity);
		activity.findViewById(R.id.llPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.imgGallery).performClick();
		Intent chooser = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
		return editorStarted(shadow).getStringExtra(Utility.EXTRA_IMAGE);
	}

	@Test
	public void photoRowOpensTheEditorWithThePickedTakenOrStoredPhoto() throws Exception {
		// A plain file address is passed on unchanged.
		assertEquals("file:///sdcard/a.jpg", pickFromGallery(Uri.parse("file:///sdcard/a.jpg")));
		// A media store pick goes on as the picture's path, which stays readable.
		TestHelpers.setupMediaStore();
		String path = TestHelpers.write("a.png", 40, 30, Color.BLUE);
		// A media store content address is turned into the file's path, taken from the _data
		// column the provider in TestHelpers answers.
		assertEquals(path, pickFromGallery(MediaStore.scanFile(app.getContentResolver(), new File(path))));

		// The camera writes where the app asked it to; the platform hands that on as a media address.
		ActivityController<Settings> killed = launch(null);
		killed.get().findViewById(R.id.llPhoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.imgCamera).performClick();
		Intent camera = shadowOf(killed.get()).getNextStartedActivityForResult().intent;
		// EXTRA_OUTPUT is the address the app handed to the camera. The test writes a 40x30 PNG
		// there through the provider's openFile, doing the camera's part.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
			TestHelpers.png(out, 40, 30, Color.BLUE);
		}
		// The app is killed while the camera runs; a new Settings gets the camera's result.
		Bundle state = new Bundle();
		killed.pause().stop().saveInstanceState(state).destroy();
		// mImageCaptureUri is a private static field. Setting it to null models a fresh process,
		// so the restored state must supply the address.
		Field capture = Settings.class.getDeclaredField("mImageCaptureUri");
		capture.setAccessible(true);
		capture.set(null, null);
		Settings activity = launch(state).get();
		ShadowActivity shadow = shadowOf(activity);
		shadow.receiveResult(camera, Activity.RESULT_OK, null);
		// The extra is parsed as a URI, and its path must equal the one Utility.getPath gives for
		// the output address. Decoding that path to width 40 proves it is the file written above.
		String photo = Uri.parse(editorStarted(shadow).getStringExtra(Utility.EXTRA_IMAGE)).getPath();
		assertEquals(Utility.getPath(app, output), photo);
		assertEquals(40, BitmapFactory.decodeFile(photo).getWidth());

		// With a stored path, tapping the photo row goes straight to the editor with that path, no
		// picker step is taken, and Settings finishes.
		SettingsPrefs.setImagePath(app, "/sdcard/me.jpg");
		activity = launch();
		activity.findViewById(R.id.llPhoto).performClick();
		assertEquals("/sdcard/me.jpg", editorStarted(shadowOf(activity)).getStringExtra(Utility.EXTRA_IMAGE));
		assertTrue(activity.isFinishing());
	}
}
