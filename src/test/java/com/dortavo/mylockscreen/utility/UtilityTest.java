package com.dortavo.mylockscreen.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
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
		String path = TestHelpers.write("big.png", 800, 800, Color.GREEN);
		// 800 halves once to 400; another halving would fall below 345.
		assertEquals(400, Utility.getImageFromString(app, Uri.parse("file://" + path)).getWidth());
		assertEquals(400, Utility.getImageFromString(app, Uri.parse("raw:" + path)).getWidth());
		TestHelpers.setupMediaStore();
		Uri picked = MediaStore.scanFile(app.getContentResolver(), new File(path));
		assertEquals(400, Utility.getImageFromString(app, picked).getWidth());
		assertNull(Utility.getImageFromString(app, Uri.parse(path + ".missing")));
	}
}
