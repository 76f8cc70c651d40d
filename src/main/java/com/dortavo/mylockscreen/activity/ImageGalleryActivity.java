/*
 * Lets the user choose a lock screen background, either one of the app's drawables shown as
 * thumbnails in a two-column grid or a picture from the gallery or the camera. Each choice is
 * written with SettingsPrefs as a pair. A drawable pick stores its resource id and clears the
 * gallery string, while a picture stores its URI string and sets the drawable id to 0; the
 * activity then finishes. Names from Utility.getListOfFiles are turned into drawable ids both in
 * the adapter and on click. mImageCaptureUri links the camera launch, the saved state and
 * onActivityResult.
 */
package com.dortavo.mylockscreen.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.utility.SettingsPrefs;
import com.dortavo.mylockscreen.utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Drawable names in grid order; the position of a tapped cell indexes straight into this list.
	 */
	private List<String> backgroundList = new ArrayList<String>();
	/**
	 * Static so the camera output URI set before launching the camera can still be read in
	 * onActivityResult; the saved instance state keeps it if the process is killed meanwhile.
	 */
	protected static Uri mImageCaptureUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_backgrnd_page);
		if (savedInstanceState != null) {
			// Restores the camera output URI under the same key that onSaveInstanceState writes.
			mImageCaptureUri = savedInstanceState.getParcelable("capture_uri");
		}

		loadAd();
		bindView();
		init();
		addListener();
	}

	@SuppressWarnings("unused")
	private void bindView() {

	}

	private void init() {

		Resources r = getResources();
		Utility.setHeaderFont(this, R.id.tvHeader);

		// Padding is 8 dp in pixels. At a density of 2 that is 16 px, which gives a column width
		// of 24 px and 16 px spacing.
		float padding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());

		int columnWidth = (int) (padding * 3f / 2f);

		backgroundList = Utility.getListOfFiles();

		GridView gridview = (GridView) findViewById(R.id.gridview1img);
		gridview.setNumColumns(2);

		gridview.setColumnWidth(columnWidth);
		gridview.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		gridview.setHorizontalSpacing((int) padding);
		gridview.setVerticalSpacing((int) padding);
		gridview.setGravity(Gravity.CENTER);

		gridview.setAdapter(new ImageAdapter(this));

		gridview.setOnItemClickListener(this);
	}

	private void addListener() {
		findViewById(R.id.btnGallery).setOnClickListener(this);
	}

	public void loadAd() {
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Initiate a interstitialAd Object
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		// Set Listener on Interstitial
		interstitial.setAdListener(new AdListener() {

			// Shows the interstitial as soon as it loads, so it appears over the grid without any
			// user action; a failed load is ignored.
			public void onAdLoaded() {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}

			}

			public void onAdFailedToLoad(int errorCode) {
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		v.setBackgroundColor(Color.TRANSPARENT);
		v.setDrawingCacheEnabled(true);
		// getIdentifier resolves the cell's name to a drawable id, or to 0 if no drawable has that
		// name.
		final int imageResource = getResources().getIdentifier(
				backgroundList.get(position), "drawable", getPackageName());
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Background");
		dialog.setMessage("Do you want to set this Background?");
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both prefs are written together, so the drawable id is set and the gallery
				// string is empty.
				SettingsPrefs.setBackgroundFromApp(ImageGalleryActivity.this,
						imageResource);
				SettingsPrefs.setBackgroundFromGallery(
						ImageGalleryActivity.this, "");
				dialog.cancel();
				finish();
				Toast.makeText(ImageGalleryActivity.this,
						"Your background photo is set.", Toast.LENGTH_LONG)
						.show();
			}
		});

		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.cancel();
			}
		});
		dialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera output URI across process death while the camera activity is in front.
		outState.putParcelable("capture_uri", mImageCaptureUri);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/***
	 * 
	 * Adapter for our image files.
	 * 
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return backgroundList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Cell height is 75% of the full screen width; a 1080 px wide screen gives 810 px per
			// image.
			DisplayMetrics localDisplayMetrics = Resources.getSystem()
					.getDisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(localDisplayMetrics);
			int modifiedWidth = localDisplayMetrics.widthPixels;

			RelativeLayout lay;
			ImageView image;
			final ProgressBar pbLoader;

			if (convertView == null) {
				lay = new RelativeLayout(mContext);
				lay.setGravity(Gravity.CENTER);
				lay.setBackgroundColor(Color.WHITE);

				// Child order matters: index 0 is the image and index 1 is the spinner, which is
				// how recycled cells find them below.
				image = new ImageView(mContext);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);

				pbLoader = new ProgressBar(mContext, null,
						android.R.attr.progressBarStyleSmallInverse);

				// FIT_XY is the scale type in effect, so the 100 by 150 thumbnail is stretched to
				// fill the cell.
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setPadding(5, 5, 5, 5);
				int h = (int) (modifiedWidth * 0.75);
				image.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, h));

				lay.addView(image, 0);

				pbLoader.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT,
						AbsListView.LayoutParams.WRAP_CONTENT));

				pbLoader.setPadding(20, 20, 20, 20);

				lay.addView(pbLoader, 1);
			} else {
				lay = (RelativeLayout) convertView;
				image = (ImageView) lay.getChildAt(0);
				pbLoader = (ProgressBar) lay.getChildAt(1);
			}

			// The spinner is shown on every bind and hidden only when the matching thumbnail
			// arrives.
			pbLoader.setVisibility(View.VISIBLE);

			final int imageResource = getResources().getIdentifier(
					backgroundList.get(position), "drawable", getPackageName());

			final ImageView view = image;
			// The cell's id names the position it shows now, so a recycled cell takes no late
			// thumbnail of its previous position.
			view.setId(imageResource);

			// Decode and scale the thumbnail off the UI thread
			new Thread(new Runnable() {

				@Override
				public void run() {
					Bitmap b = BitmapFactory.decodeResource(
							ImageGalleryActivity.this.getResources(),
							imageResource);

					// Shrinking to 100 by 150 keeps the bitmap handed to the UI thread small,
					// whatever the drawable's size.
					final Bitmap newB = Bitmap.createScaledBitmap(b, 100, 150,
							true);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (view.getId() == imageResource) {
								view.setImageBitmap(newB);
								pbLoader.setVisibility(View.GONE);
							}

						}
					});

				}
			}).start();

			return lay;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks change nothing. Codes 223 and 224 are the ones
		// showSelectPhotoDialog launches with.
		if (resultCode == RESULT_OK) {
			if (requestCode == 223)// Select From Gallery
			{
				mImageCaptureUri = data.getData();
				if (!mImageCaptureUri.toString().startsWith("file:///")) {
					// The picture's file path is stored, not the content URI, which may not stay
					// readable.
					mImageCaptureUri = Uri.parse(Utility.getPath(ImageGalleryActivity.this, mImageCaptureUri));
				}
			} else if (requestCode == 224)// Select From Camera
			{
				// The camera wrote to the URI chosen before launch, so nothing is read from the
				// result intent; observers of that URI are told it changed.
				getContentResolver().notifyChange(mImageCaptureUri, null);
			}
			// Stored as a string and paired with a drawable id of 0, mirroring the drawable branch
			// in onItemClick.
			SettingsPrefs.setBackgroundFromGallery(
					ImageGalleryActivity.this, ""
							+ mImageCaptureUri);
			SettingsPrefs.setBackgroundFromApp(ImageGalleryActivity.this, 0);
			finish();
			Toast.makeText(ImageGalleryActivity.this,
					"Your background photo is set.", Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * A dialog with no title and two image buttons. Each button launches its picker and then
	 * cancels the dialog, leaving onActivityResult to store the choice.
	 */
	private void showSelectPhotoDialog() {
		final Dialog alertDialog = new Dialog(this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.select_photo_dialog);
		ImageView imgGallery = (ImageView) alertDialog
				.findViewById(R.id.imgGallery);
		ImageView imgCamera = (ImageView) alertDialog
				.findViewById(R.id.imgCamera);

		TextView tvDialogSelectFrom = (TextView) alertDialog
				.findViewById(R.id.tvDialogSelectFrom);

		Utility.setFont(this, tvDialogSelectFrom);

		imgGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent intentPhoto = new Intent();
				intentPhoto.setType("image/*");
				intentPhoto.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(
						Intent.createChooser(intentPhoto, "Albums"), 223);
				alertDialog.cancel();
			}
		});

		imgCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The output URI is created and kept in the static field before launch, because
				// the camera branch of onActivityResult reads this field rather than the result
				// intent.
				mImageCaptureUri = Uri.fromFile(Utility.getOutputMediaFile(
						ImageGalleryActivity.this, "image"));
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						mImageCaptureUri);
				startActivityForResult(cameraIntent, 224);
				alertDialog.cancel();
			}
		});

		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only btnGallery is registered with this listener.
		switch (v.getId()) {
		case R.id.btnGallery:
			showSelectPhotoDialog();
			break;

		}
	}

}
