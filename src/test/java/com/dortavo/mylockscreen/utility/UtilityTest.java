/*
 * Checks that Utility loads images from file, prefixed and MediaStore content URIs with
 * downsampling, and scales a bitmap against a given screen size.
 */
package com.dortavo.mylockscreen.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.dortavo.mylockscreen.TestHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void imagesLoadFromAFileOrContentUriOrAPrefixedPathHalvedTowardsTheScreenWidth() throws Exception {
		// The helper writes an 800x800 green PNG and returns its path.
		String path = TestHelpers.write("big.png", 800, 800, Color.GREEN);
		// 800 halves once to 400; another halving would fall below 345.
		assertEquals(400, Utility.getImageFromString(app, Uri.parse("file://" + path)).getWidth());
		// A raw: prefix before a plain path decodes to the same size as the file URI.
		assertEquals(400, Utility.getImageFromString(app, Uri.parse("raw:" + path)).getWidth());
		TestHelpers.setupMediaStore();
		// Scanning the file into the shadow MediaStore gives a content URI, so this load goes
		// through the content resolver.
		Uri picked = MediaStore.scanFile(app.getContentResolver(), new File(path));
		assertEquals(400, Utility.getImageFromString(app, picked).getWidth());
		// A path with no file behind it gives null instead of throwing.
		assertNull(Utility.getImageFromString(app, Uri.parse(path + ".missing")));
	}

	@Test
	public void aResizedBitmapIsScaledByItsRatioToTheScreen() {
		// 40x20 on a 10x10 screen: the smaller ratio is 2, so the centre 20x10 is halved.
		Bitmap resized = Utility.getResizedBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), 10, 10);
		assertEquals(10, resized.getWidth());
		assertEquals(5, resized.getHeight());
	}
}
