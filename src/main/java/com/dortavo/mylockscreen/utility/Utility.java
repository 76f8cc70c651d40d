/*
 * Gathers static helpers for the lock screen: applying fonts, naming media files, loading,
 * scaling, rotating and saving bitmaps, converting units, and converting images to and from
 * Base64. Image loading runs through getImageFromString. It first reads only the image bounds,
 * then picks a power-of-two sample size measured against the shared SCREEN_WIDTH, and then decodes
 * again; on its older route, getPath turns content URIs into file paths. saveBitmapToFile gets a
 * timestamped target from getOutputMediaFile. SCREEN_WIDTH and the photo-type constants are
 * mutable statics shared across callers, and PHOTO_SQUARE also serves as the stored photo-type
 * default in SettingsPrefs.
 */
package com.dortavo.mylockscreen.utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavo.mylockscreen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Utility {
	public static final String EXTRA_IMAGE = "extra_image";
	public static final String HEADER_FONT_PATH = "TEMPSITC.TTF";
	public static final String COPRGTB_BOLD_FONT_PATH = "fonts/coprgtb.ttf";
	public static final String DEV_ACC_NAME = "Example Dev Studio";

	/**
	 * This is the largest decode size that getImageFromString aims for in both width and height;
	 * callers may overwrite it at runtime.
	 */
	public static int SCREEN_WIDTH = 345;
	public static int PHOTO_SQUARE = 1;
	public static int PHOTO_CIRCLE = 2;
	public static int int_lock = 0;
	
	/**
	 * Holds ten raw sound resources, so valid indexes run from 0 to 9.
	 */
	public static final int ringId[] = new int[]{R.raw.ring_01, 
		R.raw.ring_02, R.raw.ring_03, R.raw.ring_04, R.raw.ring_05, 
		R.raw.ring_06, R.raw.ring_07, R.raw.ring_08, R.raw.ring_09, 
		R.raw.ring_10};


	public static void setHeaderFont(Activity mContext, int textViewId) {
		// The id must name a TextView in the activity's current layout, otherwise findViewById
		// returns null and setTypeface throws.
		TextView tv = (TextView) mContext.findViewById(textViewId);
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + HEADER_FONT_PATH);
		tv.setTypeface(typeFace);
	}

	public static void setFont(Context context, View v) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The typeface is loaded from assets again on each call; views that are not
				// TextView, EditText or Button are left unchanged.
				Typeface tf = Typeface.createFromAsset(context.getAssets(),
						COPRGTB_BOLD_FONT_PATH);
				if (v instanceof TextView) {
					TextView text = (TextView) v;
					text.setTypeface(tf);
					text.postInvalidate();
				} else if (v instanceof EditText) {
					EditText text = (EditText) v;
					text.setTypeface(tf);
					text.postInvalidate();

				} else if (v instanceof Button) {
					Button text = (Button) v;
					text.setTypeface(tf);
					text.postInvalidate();
				}
			}
		});

	}

	/** Create a File for saving an image or video */
	@SuppressLint("SimpleDateFormat")
	public static File getOutputMediaFile(Context mContext, String type) {

		File imageFileFolder;
		// When external storage is mounted, files go to a "Lock Screen" folder at its root;
		// otherwise they go to the app's cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			imageFileFolder = new File(
					Environment.getExternalStorageDirectory(), "Lock Screen");
		} else {
			imageFileFolder = mContext.getCacheDir();
		}
		if (!imageFileFolder.exists()) {
			imageFileFolder.mkdirs();
		}
		// The name has one-second resolution, so two calls within the same second return the same
		// file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
		.format(new Date());
		File imageFileName;
		// "image" in any letter case gives a .jpg name; any other type gives .mp4.
		if (type.equalsIgnoreCase("image")) {
			imageFileName = new File(imageFileFolder, timeStamp + ".jpg");
		} else {
			imageFileName = new File(imageFileFolder, timeStamp + ".mp4");
		}
		Log.i("path to store", imageFileName.getPath());

		return imageFileName;
	}

	/**
	 * Resized bitmap.
	 *
	 * @param screenW the screen w
	 * @param screenH the screen h
	 * @return the bitmap
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, double screenW, double screenH) {
		if(bitmap!=null)
		{
			try
			{
				double bitW=bitmap.getWidth();
				double bitH=bitmap.getHeight();
				Log.e("loadbit","Screen width "+ screenW+" Height "+ screenH);
				Log.e("loadbit","bimtap width "+ bitW+" Height "+ bitH);
				// The factor is 1 / min(bitW/screenW, bitH/screenH). For a 2000x3000 bitmap on a
				// 1000x1000 screen, the ratios are 2 and 3, so useRatio = 0.5 and the new size is
				// 1000x1500. The method then takes the region at (500, 750) of that size from the
				// source and scales it by 0.5, giving 500x750.
				double xRatio=(bitW/screenW);
				double yRatio=(bitH/screenH);
				double useRatio=Math.min(xRatio, yRatio);	
				Log.e("loadbit", "bimtap ratio "+ useRatio);
				useRatio=(1/useRatio);
				Log.e("loadbit", "bimtap new ratio "+ useRatio);
				int newBitWidth= (int)(bitW*useRatio);
				int newBitHeight= (int)(bitH*useRatio);
				Log.e("loadbit","bitmap new cal width "+ newBitWidth+" new cal height "+ newBitHeight);
				int basex=(int)Math.abs(((bitW-newBitWidth)/2.0));
				int basey=(int)Math.abs(((bitH-newBitHeight)/2.0));
				Matrix m = new Matrix();
				m.postScale((float) useRatio, (float) useRatio);
				bitmap= Bitmap.createBitmap(bitmap, basex, basey, newBitWidth, newBitHeight, m, true);
				Log.e("loadbit","bitmap new width "+ bitmap.getWidth()+" new height "+ bitmap.getHeight());
			}
			catch (Exception e) {
			}
		}
		return bitmap;
	}


	public static List<String> getListOfFiles()
	{

		List<String> backgroundList = new  ArrayList<String>();

		String name = "bg";
		if(backgroundList.size()==0)
		{

			// Each call builds a new list holding the ten names bg1 to bg10.
			for(int i=1;i<=10;i++)
			{
				backgroundList.add(name+i);
			}
		}
		return backgroundList;
	}

	public static int dpToPx(Context context, int dp) {
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// The result is truncated, not rounded: at density 1.5, 10 dp gives 15 px.
		return (int) (dp * d.density);
	}
	
 public static Bitmap getImageFromString(final Context mContext, final Uri IMAGE_PATH){
	 Bitmap bmpOriginal;
	 try{
		 String filePath = null;
		 BitmapFactory.Options o = new BitmapFactory.Options();
		 // This first pass decodes only the width and height into o, without allocating pixels.
		 o.inJustDecodeBounds = true;
		 FileDescriptor fileDescriptor;
		 // On KitKat and later, content URIs are read through a file descriptor from the
		 // ContentResolver; all other URIs go through a file path.
		 if(IMAGE_PATH.toString().contains("content://") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			 try {
				 mContext.grantUriPermission(mContext.getPackageName(), IMAGE_PATH, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				 ParcelFileDescriptor parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(IMAGE_PATH, "r");
				 fileDescriptor = parcelFileDescriptor.getFileDescriptor();
				 BitmapFactory.decodeStream(new FileInputStream(fileDescriptor), null, o);
				 parcelFileDescriptor.close();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		 }else{
			 String selectedMediaBitmapPath = null;
			 if(!IMAGE_PATH.toString().startsWith("file:///") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				 selectedMediaBitmapPath = IMAGE_PATH.toString();
			 }else if(IMAGE_PATH.toString().startsWith("file:///")){
				 mContext.getContentResolver().notifyChange(IMAGE_PATH, null);
				 selectedMediaBitmapPath = IMAGE_PATH.getPath();
			 }else if(IMAGE_PATH.toString().contains("content://")){
				 selectedMediaBitmapPath = getPath(mContext, IMAGE_PATH);
			 }else{
				 selectedMediaBitmapPath = IMAGE_PATH.toString();
			 }
			 Log.i("MYSCREEN", "Utility selected image path "+selectedMediaBitmapPath);
			 filePath = new File(selectedMediaBitmapPath).getPath();
			 // Everything up to and including the first ':' is dropped. A path with no colon is
			 // kept whole, because indexOf returns -1.
			 filePath = filePath.substring(filePath.indexOf(":") + 1, filePath.length());
			 FileInputStream in = new FileInputStream(filePath);
			 BitmapFactory.decodeStream(in, null, o);
			 in.close();
		 }
		 int IMAGE_MAX_WIDTH = SCREEN_WIDTH;
		 int IMAGE_MAX_HEIGHT = IMAGE_MAX_WIDTH;
		 int scale = 1;
		 // This halves the size while both halves still reach the limit. With SCREEN_WIDTH 345, a
		 // 4000x3000 image gives scale 8 (4000x3000 to 2000x1500, then 1000x750, then 500x375),
		 // and the loop stops because 250 < 345. If the first pass left the sizes at zero or
		 // below, scale stays 1.
		 while ((o.outWidth / 2 >= IMAGE_MAX_WIDTH)
				 && (o.outHeight / 2 >= IMAGE_MAX_HEIGHT)) {
			 o.outWidth /= 2;
			 o.outHeight /= 2;
			 scale *= 2;
		 }
		 BitmapFactory.Options o2 = new BitmapFactory.Options();
		 o2.inSampleSize = scale;
		 o2.inPurgeable = true;
		 bmpOriginal = null;
		 // The second pass takes the same branch as the bounds pass and reopens the source,
		 // because the first stream or descriptor has already been closed.
		 if(IMAGE_PATH.toString().contains("content://") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			 try {
				 ParcelFileDescriptor parcelFileDescriptor = mContext.getContentResolver().openFileDescriptor(IMAGE_PATH, "r");
				 fileDescriptor = parcelFileDescriptor.getFileDescriptor();
				 bmpOriginal = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, o2);
				 parcelFileDescriptor.close();
			 } catch (FileNotFoundException e) {
				 e.printStackTrace();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		 }else{
			 FileInputStream in = new FileInputStream(filePath);
			 bmpOriginal = BitmapFactory.decodeStream(in,
					 null, o2);
			 in.close();
		 }
	 } catch (Exception e) {
		 e.printStackTrace();
		 // Any failure in either pass gives null rather than an exception.
		 bmpOriginal = null;
	 }
	 return bmpOriginal;
 }

/**
 * Only 90, 180 and 270 degrees are recognised. Every other tag, and any read error, gives 0.
 */
public static float getImageOrientation(String imagePath) {
	try {
		// An image with no orientation tag is read as ORIENTATION_NORMAL, so it gives 0.
		ExifInterface ei = new ExifInterface(imagePath);
		int orientation = ei.getAttributeInt(
				ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);

		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90f;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180f;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270f;
		default:
			return 0f;
		}
	} catch (IOException e) {
		return 0f;
	}
}

/**
 * A picture that could not be read (null) stays null.
 */
public static Bitmap RotateBitmap(Bitmap source, float angle) {
	if (source == null) {
		return null;
	}
	Matrix matrix = new Matrix();
	matrix.postRotate(angle);	
	// For 90 or 270 degrees, the result's width and height are swapped relative to the source, and
	// filtering is on.
	return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
}



public static String getPath(Context context, Uri uri) {
	String[] projection = { MediaStore.Images.Media.DATA };
	// The URI must resolve to a provider that returns a cursor; getColumnIndexOrThrow throws
	// IllegalArgumentException when the DATA column is absent.
	Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
	int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	// The result of moveToFirst is ignored; the cursor is closed once the path is read.
	cursor.moveToFirst();

	String path = cursor.getString(column_index);
	cursor.close();
	return path;
}

 public static String saveBitmapToFile(Context mContext, 
		 Bitmap bmp) {
	 File file = Utility.getOutputMediaFile(mContext, "image");
	 try {

		 // The bitmap is written as JPEG at quality 80, then the same file is inserted into the
		 // MediaStore image collection, with its name used as both title and description.
		 OutputStream fOut = new FileOutputStream(file);

		 bmp.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
		 fOut.flush();
		 fOut.close();
		 MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
				 file.getAbsolutePath(), file.getName(), file.getName());

	 } catch (FileNotFoundException e) {
		 e.printStackTrace();
	 } catch (IOException e) {
		 e.printStackTrace();
	 }

	 // The path is returned even when writing or inserting failed, because those exceptions are
	 // only printed.
	 return file.getAbsolutePath();
 }

//converting px to dp
	public static int pxToDp(Context context, int px) {

		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// This divides by densityDpi/160: at 480 dpi the factor is 3, so 90 px gives 30 dp;
		// fractions are truncated.
		float dp = px / (metrics.densityDpi / 160f);
		return (int) dp;
	}

	public static int pxToSp(Context context, int px) {

		// scaledDensity includes the user's font scale: at 2.0, 30 px gives 15 sp.
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (px / scaledDensity);
	}
 
	public static  Bitmap getAppsBg(int drawableId,Context mContext) {
		Bitmap bitmap=null;
		try{
			// If the resource cannot be decoded, or an exception occurs, the result is null.
			bitmap=  BitmapFactory.decodeResource(mContext.getResources(), drawableId);

		}
		catch (Exception e) {
		}
		
		return bitmap;
	}

	// Encode Bitmap to String  

	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG at quality 100 is still lossy and drops transparency, so decoding the string does
		// not restore the original pixels exactly.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		// Base64.DEFAULT inserts line breaks into the output, and the whole string is then written
		// to the debug log.
		String imageEncoded = Base64.encodeToString(b,Base64.DEFAULT);

		Log.d("Image Log:", imageEncoded);
		return imageEncoded;
	}

	// Decode String to Bitmap

	public static Bitmap decodeBase64(String input) {
		// Malformed Base64 makes decode throw IllegalArgumentException; bytes that do not form an
		// image make decodeByteArray return null.
		byte[] decodedByte = Base64.decode(input,Base64.DEFAULT);
		Bitmap decodebit = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
		return decodebit; 
	}

}
