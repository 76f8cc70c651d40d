/*
 * Editor where the user frames a chosen photo as a circle or a rounded square and picks its border
 * color and corner size. onCreate starts an interstitial ad. init then decodes the image from the
 * path in the launch intent, rotates it, shows a rounded-square preview and saves the path at
 * once. The shape buttons redraw the preview on a background task, while the color and corner
 * dialogs redraw it on the main thread when they close. All redraws read the shared fields
 * bmpOriginal, borderColor, cornerSize and PHOTO_TYPE. Done stores color, shape and corner size in
 * SettingsPrefs, where the lock screen reads them, and closes.
 */
package com.dortavo.mylockscreen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.utility.Log;
import com.dortavo.mylockscreen.utility.MyBitmpPro;
import com.dortavo.mylockscreen.utility.SettingsPrefs;
import com.dortavo.mylockscreen.utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class MyPhotoActivity extends Activity implements View.OnClickListener {

	ImageView imgMyPhoto;
	/**
	 * Border color starts as white and corner size as 10; init then replaces the corner size.
	 */
	int borderColor = Color.WHITE;
	private int cornerSize = 10;

	/**
	 * Static, so it holds the last image path across instances; init sets it from the intent.
	 */
	public static String IMAGE_PATH = "";
	int PHOTO_TYPE = Utility.PHOTO_SQUARE;

	/**
	 * The decoded and rotated image that every redraw starts from, so new framing is never drawn
	 * on top of earlier framing.
	 */
	Bitmap bmpOriginal;
	/**
	 * The value chosen in the corner dialog; it is applied to cornerSize only when OK is pressed.
	 */
	int newCornerSize;
	ProgressBar pbSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myphoto_layout);
		loadAd();
		bindView();
		init();
		addListener();

	}

	private void bindView() {
		imgMyPhoto = (ImageView) findViewById(R.id.imgMyPhoto);
		pbSave = (ProgressBar) findViewById(R.id.pbSave);
	}

	private void init() {
		// The path comes from the intent extra Utility.EXTRA_IMAGE; it is read by
		// getImageOrientation and then parsed as a URI for decoding.
		IMAGE_PATH = getIntent().getStringExtra(Utility.EXTRA_IMAGE);
		float ori = Utility.getImageOrientation(IMAGE_PATH);
		Log.i("MYSCREEN", "Image orientation " + ori);
		Log.i("MYSCREEN", "Image path " + IMAGE_PATH);
		Log.i("MYSCREEN", "Image Uri " + Uri.parse(IMAGE_PATH));
		Bitmap rawBitmap = Utility.getImageFromString(this,
				Uri.parse(IMAGE_PATH));
		bmpOriginal = Utility.RotateBitmap(rawBitmap, ori);
		// The starting corner size is pxToDp of 5, and the corner dialog's seek bar later starts
		// at this converted value.
		cornerSize = Utility.pxToDp(this, 5);
		imgMyPhoto.setImageBitmap(MyBitmpPro.getRoundedCornerBitmap(
				bmpOriginal, borderColor, cornerSize, this));
		// The path is saved as soon as the editor opens, while color, shape and corner size are
		// saved only on Done.
		SettingsPrefs.setImagePath(this, IMAGE_PATH);

		Utility.setFont(this, findViewById(R.id.btnDone));
		Utility.setFont(this, findViewById(R.id.btnCancel));
	}

	public void loadAd() {
		// The ad is shown as soon as it loads, from onAdLoaded; a failed load does nothing.
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}
			}

			public void onAdFailedToLoad(int errorCode) {
			}
		});
	}

	private void addListener() {
		findViewById(R.id.tvCircle).setOnClickListener(this);
		findViewById(R.id.tvSquare).setOnClickListener(this);
		findViewById(R.id.tvCorner).setOnClickListener(this);
		findViewById(R.id.tvColor).setOnClickListener(this);
		findViewById(R.id.btnDone).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
	}

	private Dialog SizeDialog;

	private void showBorderSizeDialog() {
		// A new dialog is built on each call and kept in SizeDialog so the OK and cancel handlers
		// can close it.
		SizeDialog = new Dialog(this);
		SizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		SizeDialog.setContentView(R.layout.radius);
		SeekBar size_seekbar = (SeekBar) SizeDialog
				.findViewById(R.id.volume_bar);
		Button btnOk = (Button) SizeDialog.findViewById(R.id.btnDialogSave);
		Button btnCancel = (Button) SizeDialog
				.findViewById(R.id.btnDialogCancel);

		Utility.setFont(this, btnOk);
		Utility.setFont(this, btnCancel);
		Utility.setFont(this, SizeDialog
				.findViewById(R.id.tvDialogHeader));

		// The seek bar starts at the converted corner size. If the user never moves it, OK
		// applies the value it shows.
		size_seekbar.setProgress(cornerSize);
		newCornerSize = size_seekbar.getProgress();
		size_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				newCornerSize = progress;
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK passes the chosen progress through pxToDp before storing it in cornerSize,
				// then redraws the preview for the current shape.
				SizeDialog.cancel();
				cornerSize = newCornerSize;
				cornerSize = Utility.pxToDp(MyPhotoActivity.this, cornerSize);
				if (PHOTO_TYPE == Utility.PHOTO_CIRCLE) {
					imgMyPhoto
							.setImageBitmap(MyBitmpPro
									.setBorderSizeAndCircleImage(bmpOriginal,
											borderColor, cornerSize));
				} else if (PHOTO_TYPE == Utility.PHOTO_SQUARE) {
					imgMyPhoto.setImageBitmap(MyBitmpPro
							.getRoundedCornerBitmap(bmpOriginal, borderColor,
									cornerSize, MyPhotoActivity.this));
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SizeDialog.dismiss();
			}
		});

		SizeDialog.show();
	}

	/**
	 * Scales by the smaller of the two ratios, so the result fits both limits and keeps its aspect
	 * ratio. For a 2000x1000 bitmap and 500x500 limits, the height ratio is 0.5 and the width
	 * ratio is 0.25, which gives 500x250.
	 */
	public Bitmap resizeToFit(Bitmap bitmap, int MAX_WIDTH, int MAX_HEIGHT) {
		float ratio = (float) MAX_HEIGHT / bitmap.getHeight();
		float ratio2 = (float) MAX_WIDTH / bitmap.getWidth();
		if (ratio > ratio2) {
			ratio = ratio2;
		}

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
				(int) (bitmap.getWidth() * ratio),
				(int) (bitmap.getHeight() * ratio), false);
		return scaledBitmap;
	}

	/**
	 * Returns 1 when the image fits both limits; otherwise it returns the width quotient. The
	 * division is integer, so an outWidth of 3500 with reqWidth 1000 gives 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int h = options.outHeight;
		final int w = options.outWidth;
		int inSampleSize = 1;

		if (h > reqHeight || w > reqWidth) {

			final int heightRatio = Math.round(h / reqHeight);
			final int widthRatio = Math.round(w / reqWidth);

			inSampleSize = widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Color Dialog
	 */
	private void showColorDialog() {
		final ColorPickerDialog colorDialog = new ColorPickerDialog(this,
				borderColor);
		// The color is read whenever the picker is dismissed, however it was closed, and the
		// preview is redrawn with the current shape and corner size.
		colorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				colorDialog.cancel();
				borderColor = colorDialog.getColor();
				if (PHOTO_TYPE == Utility.PHOTO_CIRCLE) {
					imgMyPhoto
							.setImageBitmap(MyBitmpPro
									.setBorderSizeAndCircleImage(bmpOriginal,
											borderColor, cornerSize));
				} else if (PHOTO_TYPE == Utility.PHOTO_SQUARE) {
					imgMyPhoto.setImageBitmap(MyBitmpPro
							.getRoundedCornerBitmap(bmpOriginal, borderColor,
									cornerSize, MyPhotoActivity.this));
				}
			}
		});
		colorDialog.show();
	}

	/**
	 * Handle shape, border color, corner size, done and cancel clicks
	 * 
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSquare:
			// The chosen shape is stored, and the preview is framed on a background task so that
			// work stays off the main thread.
			PHOTO_TYPE = Utility.PHOTO_SQUARE;
			new ShapeImage().execute(PHOTO_TYPE);

			break;
		case R.id.tvCircle:
			PHOTO_TYPE = Utility.PHOTO_CIRCLE;

			new ShapeImage().execute(PHOTO_TYPE);

			break;
		case R.id.tvColor:
			showColorDialog();
			break;
		case R.id.tvCorner:
			showBorderSizeDialog();
			break;

		case R.id.btnDone:
			// Saves color, shape and corner size; LockActivity's setImage reads these same
			// settings to draw the photo.
			SettingsPrefs.setColor(this, borderColor);
			SettingsPrefs.setPhotoType(MyPhotoActivity.this, PHOTO_TYPE);
			SettingsPrefs.setCornerSize(MyPhotoActivity.this, cornerSize);
			finish();
			final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("Set My Photo");
			dialog.setMessage("Do you want to set this photo?");
			dialog.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							d.cancel();
						}
					});
			dialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});

			break;

		case R.id.btnCancel:
			// Cancel closes without saving color, shape or corner size, though init has already
			// saved the image path.
			finish();
			break;
		}
	}

	/**
	 * Frames bmpOriginal on a background thread with the current color and corner size, treating
	 * any type other than circle as a rounded square. The progress bar is shown before that work
	 * and hidden after it, both on the main thread.
	 */
	class ShapeImage extends AsyncTask<Integer, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pbSave.setVisibility(View.VISIBLE);
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			Bitmap bmp = null;
			int type = params[0];
			if (type == Utility.PHOTO_CIRCLE) {
				bmp = MyBitmpPro.setBorderSizeAndCircleImage(bmpOriginal,
						borderColor, cornerSize);
			} else {
				bmp = MyBitmpPro.getRoundedCornerBitmap(bmpOriginal,
						borderColor, cornerSize, MyPhotoActivity.this);
			}
			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			imgMyPhoto.setImageBitmap(result);
			pbSave.setVisibility(View.GONE);
		}

	}
}
