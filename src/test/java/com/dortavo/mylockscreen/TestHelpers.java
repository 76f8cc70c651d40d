/*
 * Builds the fixtures the activity tests share. write saves a solid-colour PNG made by png into
 * the application's cache directory and returns its absolute path. swipe feeds a view one
 * horizontal three-event gesture. setupMediaStore registers MediaStoreStandIn under the media
 * authority so that MediaStore.scanFile, queries and opens resolve on the host. The provider keeps
 * scanned files in a list, and the id in each content address it returns is the list position plus
 * one, which query and openFile map back to the file. setupMediaStore must run before any scanFile
 * call.
 */
package com.dortavo.mylockscreen;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: a solid PNG, a one-finger swipe, and the device's media store. */
public class TestHelpers {

	/**
	 * The file sits in the application's cache directory. The try-with-resources closes the stream
	 * before the path is returned, so a later decode reads a complete PNG.
	 */
	public static String write(String name, int width, int height, int color) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			png(out, width, height, color);
		}
		return file.getAbsolutePath();
	}

	/**
	 * Every pixel gets the one colour: for example, 40, 30, Color.BLUE gives the 40x30 blue photo
	 * whose sizes the photo tests measure. PNG is lossless, so the quality argument of 100 has no
	 * effect.
	 */
	public static void png(OutputStream out, int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
	}

	/**
	 * All three events share down time 0, keep y at 10, and are 10 ms apart. x goes 10, then 10 +
	 * distance/2, then 10 + distance, so the total travel equals distance exactly: for distance
	 * 200 that is 10, 110, 210.
	 */
	public static void swipe(View view, int distance) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10 + distance / 2, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10 + distance, 10, 0));
	}

	/** Registers the media store stand-in below for the authority "media". */
	public static void setupMediaStore() {
		// After this call, content addresses under MediaStore.AUTHORITY are answered by the
		// provider below.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	/**
	 * Stand-in for the device's media store, which the host lacks: a scanned file (its path comes as
	 * the scan call's arg) gets a content address, which query answers with the file's path in the
	 * _data column and openFile opens.
	 */
	public static class MediaStoreStandIn extends ContentProvider {

		/**
		 * Index i holds the file whose id is i + 1. Entries are only ever added, so an issued id
		 * keeps pointing at the same file.
		 */
		private final List<File> files = new ArrayList<>();

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// The method name is not checked, so any call registers its arg as a file. The first
			// scan returns id 1 under EXTERNAL_CONTENT_URI, the second id 2, and so on.
			files.add(new File(arg));
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM,
					ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size()));
			return out;
		}

		private File file(Uri uri) {
			// This reverses the numbering in call. An id that was never issued, or a URI without
			// an id (parseId gives -1), makes ArrayList.get throw.
			return files.get((int) ContentUris.parseId(uri) - 1);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Projection, selection and sort order are ignored. The answer is always one row with
			// only the _data column, which holds the file's path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			cursor.addRow(new Object[] { file(uri).getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens the real file in the mode parsed from the mode string. When a test writes to
			// the camera's output address with openOutputStream, it arrives here with mode "w".
			return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
		}

		@Override
		public boolean onCreate() {
			// There is nothing to set up; returning true marks the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// This, insert, delete and update return null or 0. The provider answers only scans,
			// queries and opens.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
