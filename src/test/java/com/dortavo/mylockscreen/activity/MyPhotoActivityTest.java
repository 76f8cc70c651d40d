/*
 * Exercises MyPhotoActivity, the photo style editor, on a 40x30 blue PNG with native graphics.
 * open writes the file, starts the editor with its path, and checks that the path is stored at
 * once. preview reads the bitmap from the preview view after the main looper idles. The tests
 * switch shape, colour and corner size, measure the preview each time, and check that Done stores
 * the style while Cancel stores none.
 */
package com.dortavo.mylockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.TestHelpers;
import com.dortavo.mylockscreen.utility.SettingsPrefs;
import com.dortavo.mylockscreen.utility.Utility;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPhotoActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private MyPhotoActivity open() throws Exception {
		// The reshaping task runs inline, so its result is there when a click returns.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		String path = TestHelpers.write("me.png", 40, 30, Color.BLUE);
		MyPhotoActivity activity = Robolectric.buildActivity(MyPhotoActivity.class,
				new Intent().putExtra(Utility.EXTRA_IMAGE, path)).setup().get();
		// The path is stored on opening, before Done or Cancel. Only the style waits for Done.
		assertEquals(path, SettingsPrefs.getImagePath(app));
		return activity;
	}

	private static Bitmap preview(MyPhotoActivity activity) {
		// Idling first applies any result posted to the main thread before the preview is read.
		ShadowLooper.idleMainLooper();
		return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgMyPhoto)).getDrawable()).getBitmap();
	}

	private static void click(MyPhotoActivity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void shapeColourAndCornerSizeChangeThePreviewAndDoneStoresThem() throws Exception {
		MyPhotoActivity activity = open();
		// Square: the whole 40x30 photo inside a 2dp border, in white until a colour is chosen.
		Bitmap square = preview(activity);
		// 40x30 plus a 2 px border on every side gives 44x34. Pixel (22, 0) lies in the top border
		// row, which is still the default white.
		assertEquals(44, square.getWidth());
		assertEquals(34, square.getHeight());
		assertEquals(Color.WHITE, square.getPixel(22, 0));

		click(activity, R.id.tvCircle);
		// Circle: the 30px centre cut round, with a ring as wide as the corner size (5).
		assertEquals(40, preview(activity).getWidth());
		// OK without moving the slider keeps the size it shows.
		click(activity, R.id.tvCorner);
		// Saving the corner dialog untouched must keep 5, so the width stays 40.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogSave).performClick();
		assertEquals(40, preview(activity).getWidth());

		click(activity, R.id.tvColor);
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		// The picker's sliders are the children of its content's first view. With the third and
		// fourth at zero, the chosen colour is Color.RED, as the pixel checks below confirm.
		ViewGroup sliders = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((SeekBar) sliders.getChildAt(2)).setProgress(0);
		((SeekBar) sliders.getChildAt(3)).setProgress(0);
		// Dismissing the picker is enough to apply the colour to the preview.
		picker.dismiss();
		Bitmap red = preview(activity);
		// On the 40 px circle centred at (20, 20), point (1, 20) is 19 px from the centre. That
		// lies in the ring between radius 15 and 20, so it is red. The centre lies inside the
		// photo, so it is blue.
		assertEquals(Color.RED, red.getPixel(1, 20));
		assertEquals(Color.BLUE, red.getPixel(20, 20));

		click(activity, R.id.tvCorner);
		Dialog size = ShadowDialog.getLatestDialog();
		((SeekBar) size.findViewById(R.id.volume_bar)).setProgress(8);
		size.findViewById(R.id.btnDialogSave).performClick();
		// A corner size of 8 makes the ring 8 px wide: 30 + 2 * 8 = 46.
		assertEquals(46, preview(activity).getWidth());

		click(activity, R.id.btnDone);
		// Done writes the colour, the circle type and the corner size, then finishes.
		assertEquals(Color.RED, SettingsPrefs.getColor(app));
		assertEquals(Utility.PHOTO_CIRCLE, SettingsPrefs.getPhotoType(app));
		assertEquals(8, SettingsPrefs.getCornerSize(app));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelStoresNoStyle() throws Exception {
		MyPhotoActivity activity = open();
		click(activity, R.id.tvCircle);
		click(activity, R.id.btnCancel);
		assertTrue(activity.isFinishing());
		// Neither style key exists, although circle was chosen before Cancel, so Cancel wrote no
		// style at all.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(SettingsPrefs.PHOTO_TYPE));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(SettingsPrefs.BORDER_COLOR));
	}
}
