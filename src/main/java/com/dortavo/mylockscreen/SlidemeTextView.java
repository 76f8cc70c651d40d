/*
 * Draws a fixed line of text with a gray-to-white gradient that slides sideways while started,
 * giving a moving shine. setStart switches the animation on or off and requests a draw. Each
 * onDraw then moves the gradient offset 5 px and calls invalidate, so frames keep coming until
 * start is false. Where the text sits is chosen from the screen size stored in DisplayLockService.
 */
package com.dortavo.mylockscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.dortavo.mylockscreen.service.DisplayLockService;
import com.dortavo.mylockscreen.utility.Utility;

public class SlidemeTextView extends View {

	private Paint txtPaint;
	Matrix localMatrix = new Matrix();
	/**
	 * Gradient offset in pixels; it grows on every draw, started or not, and is never reset.
	 */
	private float moveX = 0.0f;
	private boolean start = false;
	public Typeface typeface;
	private Context mContext;

	public SlidemeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();

	}

	private void init() {

		typeface = Typeface.createFromAsset(getContext().getAssets(),
				"ubun.ttf");

		txtPaint = new Paint();
		txtPaint.setColor(Color.GRAY);
		txtPaint.setFakeBoldText(true);
		txtPaint.setAntiAlias(true);
		int colors[] = { Color.argb(255, 120, 120, 120),
				Color.argb(255, 120, 120, 120), Color.argb(255, 120, 120, 120),
				Color.argb(255, 255, 255, 255) };
		// The gradient spans 200 px and is mirrored beyond that, so each band is gray for its
		// first 60% and reaches white at its end, then fades back. Moving the shader 5 px a frame
		// shifts the shine by one full band every 40 frames.
		LinearGradient textGradient = new LinearGradient(0.0f, 0.0f, 200.0f,
				0, colors, new float[] { 0.0f, .3f, .6f, 1 }, Shader.TileMode.MIRROR);
		txtPaint.setShader(textGradient);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		moveX += 5.0f;
		localMatrix = new Matrix();

		String text = "slide to unlock";

		if (start) {
			// Shift the gradient each frame to animate the shine effect
			localMatrix.setTranslate(moveX, 0);
			// Requesting the next draw here keeps the frames coming while start stays true.
			invalidate();
			txtPaint.getShader().setLocalMatrix(localMatrix);

			// Picks the text's left edge. For example, a 720 by 1280 screen fails this test and
			// the two height checks below, so it lands in the last branch at 75 dp. Every branch
			// uses the same 50 dp baseline and 25 sp size.
			if (DisplayLockService.SCREEN_WIDTH > 320
					&& DisplayLockService.SCREEN_HEIGHT < 500) {
				Log.d("Tag", "SCREEN_HEIGHT :: 320  or 500");
				
				int x = Utility.dpToPx(mContext, 55);
				int y = Utility.dpToPx(mContext, 50);
				int textSize = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 25,
						getResources().getDisplayMetrics());

				txtPaint.setTextSize(textSize);
				txtPaint.setTypeface(typeface);
				canvas.drawText(text, x, y, txtPaint);

			} else {
				if (DisplayLockService.SCREEN_HEIGHT <= 320) {

					int x = Utility.dpToPx(mContext, 55);
					int y = Utility.dpToPx(mContext, 50);
					int textSize = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_SP, 25,
							getResources().getDisplayMetrics());

					txtPaint.setTextSize(textSize);
					txtPaint.setTypeface(typeface);
					canvas.drawText(text, x, y, txtPaint);

				} else if (DisplayLockService.SCREEN_HEIGHT <= 900) {

					int x = Utility.dpToPx(mContext, 55);
					int y = Utility.dpToPx(mContext, 50);
					int textSize = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_SP, 25,
							getResources().getDisplayMetrics());

					txtPaint.setTextSize(textSize);
					txtPaint.setTypeface(typeface);
					canvas.drawText(text, x, y, txtPaint);

				} else if (DisplayLockService.SCREEN_HEIGHT > 900) {

					int x = Utility.dpToPx(mContext, 75);
					int y = Utility.dpToPx(mContext, 50);
					int textSize = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_SP, 25,
							getResources().getDisplayMetrics());

					txtPaint.setTextSize(textSize);
					txtPaint.setTypeface(typeface);
					canvas.drawText(text, x, y, txtPaint);

				}

			}
		} else {
			// When stopped, no text is drawn at all.
			localMatrix.setTranslate(0, 0);
		}
	}

	public void setStart(boolean start) {
		this.start = start;
		invalidate();
	}

}
