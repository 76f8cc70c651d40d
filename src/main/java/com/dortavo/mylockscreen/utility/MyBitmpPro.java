package com.dortavo.mylockscreen.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Shapes the lock-screen photo: a circle with a ring around it, or the whole photo with rounded
 * corners and a border. Everything outside the shape stays transparent. A photo that could not be
 * read (null) stays null.
 */
public class MyBitmpPro {

	/**
	 * The photo's centre square cut to a circle, inside a ring of borderColor borderSize px wide.
	 */
	public static Bitmap setBorderSizeAndCircleImage(Bitmap src, int borderColor, int borderSize) {
		if (src == null) {
			return null;
		}
		// Example: a 40x30 photo with borderSize 5 gives size 30 and full 40. The crop is x 5..35,
		// y 0..30, and it is drawn at 5..35 on both axes.
		int size = Math.min(src.getWidth(), src.getHeight());
		int full = size + 2 * borderSize;
		Bitmap output = Bitmap.createBitmap(full, full, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The photo keeps only the pixels of the inner circle, then the ring goes in behind it.
		paint.setColor(Color.BLACK);
		canvas.drawCircle(full / 2f, full / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Integer division: when the width and height differ by an odd amount, the extra pixel is
		// dropped on the right or bottom.
		int left = (src.getWidth() - size) / 2;
		int top = (src.getHeight() - size) / 2;
		canvas.drawBitmap(src, new Rect(left, top, left + size, top + size),
				new Rect(borderSize, borderSize, borderSize + size, borderSize + size), paint);
		// DST_OVER paints only where the output is still transparent, so the ring fills the band
		// around the photo and never covers it. This step must come after the photo.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		paint.setColor(borderColor);
		canvas.drawCircle(full / 2f, full / 2f, full / 2f, paint);
		return output;
	}

	/**
	 * The whole photo with its corners rounded by cornerSize dp, inside a 2dp border of
	 * borderColor.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap src, int borderColor, int cornerSize, Context ctx) {
		if (src == null) {
			return null;
		}
		// Example at density 1: a 40x30 photo becomes 44x34, the photo at 2..42 and 2..32.
		int radius = Utility.dpToPx(ctx, cornerSize);
		int border = Utility.dpToPx(ctx, 2);
		int width = src.getWidth() + 2 * border;
		int height = src.getHeight() + 2 * border;
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(border, border, width - border, height - border), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, border, border, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		paint.setColor(borderColor);
		// The outer radius grows by the border width so the border stays the same width around the
		// corners.
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius + border, radius + border, paint);
		return output;
	}
}
