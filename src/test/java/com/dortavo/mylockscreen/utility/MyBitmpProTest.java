/*
 * Checks the two bitmap shapers on a 30x10 photo with a red centre square and green sides, by
 * sampling single pixels of each result.
 */
package com.dortavo.mylockscreen.utility;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyBitmpProTest {

	/** 30x10: green at the sides, red in the 10x10 centre square. */
	private static Bitmap photo() {
		Bitmap photo = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.GREEN);
		for (int x = 10; x < 20; x++) {
			for (int y = 0; y < 10; y++) {
				photo.setPixel(x, y, Color.RED);
			}
		}
		return photo;
	}

	@Test
	public void circleIsTheCentreSquareInsideARingAndTransparentOutside() {
		Bitmap circle = MyBitmpPro.setBorderSizeAndCircleImage(photo(), Color.BLUE, 3);
		// 16 is the 10px shorter side plus a 3px ring on each side; the green sides are cut away,
		// so only red shows inside the ring.
		assertEquals(16, circle.getWidth());
		assertEquals(16, circle.getHeight());
		assertEquals(Color.TRANSPARENT, circle.getPixel(0, 0));
		assertEquals(Color.BLUE, circle.getPixel(1, 8));
		assertEquals(Color.RED, circle.getPixel(4, 8));
		assertEquals(Color.RED, circle.getPixel(11, 8));
	}

	@Test
	public void roundedCornersKeepTheWholePhotoInsideABorder() {
		// At the test density 1dp is 1px: a 2px border and 5px corners.
		Bitmap square = MyBitmpPro.getRoundedCornerBitmap(photo(), Color.BLUE, 5, RuntimeEnvironment.getApplication());
		// 34 and 14 are 30 and 10 plus the 2px border on each side; the photo starts at x=2, so
		// x=3 is photo column 1, green, and x=17 is column 15, red.
		assertEquals(34, square.getWidth());
		assertEquals(14, square.getHeight());
		assertEquals(Color.TRANSPARENT, square.getPixel(0, 0));
		assertEquals(Color.BLUE, square.getPixel(17, 0));
		assertEquals(Color.BLUE, square.getPixel(1, 7));
		assertEquals(Color.GREEN, square.getPixel(3, 7));
		assertEquals(Color.RED, square.getPixel(17, 7));
	}
}
