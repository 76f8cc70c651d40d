/*
 * Persists the lock screen's settings as typed values in the context's default SharedPreferences,
 * with one public key constant per setting. Each getter reads its key through getSharedPreferences
 * and falls back to a fixed default when the key is absent. Each setter opens an editor, stores
 * one value and commits. Every method resolves the preferences from the Context it is passed, so a
 * value written by one component is read by any other component that uses the same default file.
 */
package com.dortavo.mylockscreen.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.preference.PreferenceManager;

public class SettingsPrefs {
	public static final String IS_LOCK = "prefLock";
	public static final String NAME = "prefName";
	public static final String BORDER_COLOR = "prefBorderColor";
	public static final String IMAGE_PATH = "prefImagePath";
	public static final String PHOTO_TYPE = "prefPhotoType";
	public static final String BACKGRND_GALLERY = "prefBckgrndGallery";
	public static final String BACKGRND_APP = "prefBckgrndApp";
	public static final String CORNER_SIZE = "prefCornerSize";
	public static final String IMAGE_EFFECT = "prefImageEffect";
	public static final String SOUND = "prefSound";	
	public static final String RING_ID = "prefRingId";
	public static final String UNLOCK_SOUND = "prefUnlockSound";	


	// Get Shared Preference class reference
	static SharedPreferences getSharedPreferences(Context ctx) {
		// Every getter and setter reaches storage through this method, so the preference file is
		// chosen in this one place.
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	public static boolean isLock(Context ctx) {
		// The lock is off until setLock(ctx, true) has been stored.
		return getSharedPreferences(ctx).getBoolean(IS_LOCK, false);
	}

	public static void setLock(Context ctx, boolean isLock) {
		Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(IS_LOCK, isLock);
		// commit() writes synchronously and returns a success flag, which is dropped here; every
		// setter below follows the same pattern.
		editor.commit();
	}

	public static String getName(Context ctx) {
		// If no name has been stored, the literal "My Name" is returned.
		return getSharedPreferences(ctx).getString(NAME, "My Name");
	}

	public static void setName(Context ctx, String  name) {
		Editor editor = getSharedPreferences(ctx).edit();
		editor.putString(NAME, name);
		editor.commit();
	}

	public static int getColor(Context ctx) {
		// The default border colour is opaque white.
		return getSharedPreferences(ctx).getInt(BORDER_COLOR, Color.WHITE);
	}

	public static void setColor(Context ctx, int color) {
		Editor editor = getSharedPreferences(ctx).edit();
		editor.putInt(BORDER_COLOR, color);
		editor.commit();
	}

	public static int getCornerSize(Context ctx) {
		// The default corner size is 10; no unit is fixed here.
		return getSharedPreferences(ctx).getInt(CORNER_SIZE, 10);
	}

	public static void setCornerSize(Context ctx, int size) {
		Editor editor = getSharedPreferences(ctx).edit();
		editor.putInt(CORNER_SIZE, size);
		editor.commit();
	}

	public static String getImagePath(Context ctx) {
		return getSharedPreferences(ctx).getString(IMAGE_PATH, "");
	}

	public static void setImagePath(Context ctx, String imagePath) {
		Editor editor = getSharedPreferences(ctx).edit();
		editor.putString(IMAGE_PATH, imagePath);
		editor.commit();
	}

	public static int getPhotoType(Context ctx) {
		// The default is Utility.PHOTO_SQUARE, which is 1 as declared. That field is a non-final
		// static, so this default follows any change made to it at runtime.
		return getSharedPreferences(ctx).getInt(PHOTO_TYPE, Utility.PHOTO_SQUARE);
	}

	public static void setPhotoType(Context ctx, int photoType) {
		Editor editor = getSharedPreferences(ctx).edit();
		editor.putInt(PHOTO_TYPE, photoType);
		editor.commit();
	}

	public static String getBackgroundFromGallery(Context ctx) {
		return getSharedPreferences(ctx).getString(BACKGRND_GALLERY, "");
	}

	public static void setBackgroundFromGallery(Context ctx, String  imagePath) {
		Editor editor = getSharedPreferences(ctx).edit();
		editor.putString(BACKGRND_GALLERY, imagePath);
		editor.commit();
	}
	
	public static int getBackgroundFromApp(Context ctx) {
		// If no background image id has been stored, this returns 0.
		return getSharedPreferences(ctx).getInt(BACKGRND_APP, 0);
	}

	public static void setBackgroundFromApp(Context ctx, int imageId) {
		Editor editor = getSharedPreferences(ctx).edit();
		editor.putInt(BACKGRND_APP, imageId);
		editor.commit();
	}

	public static boolean isEffect(Context ctx) {
		// The effect defaults to on (true), unlike the lock and unlock-sound flags, which default
		// to false.
		return getSharedPreferences(ctx).getBoolean(IMAGE_EFFECT, true);
	}

	public static void setEffect(Context ctx, boolean isEffect) {
		Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(IMAGE_EFFECT, isEffect);
		editor.commit();
	}

	public static boolean isUnlockSound(Context ctx) {
		return getSharedPreferences(ctx).getBoolean(UNLOCK_SOUND, false);
	}

	public static void setUnlockSound(Context ctx, boolean isUnlockSound) {
		Editor editor = getSharedPreferences(ctx).edit();
		editor.putBoolean(UNLOCK_SOUND, isUnlockSound);
		editor.commit();
	}

	public static int getRingId(Context ctx) {
		// If no ring id has been stored, this returns 0.
		return getSharedPreferences(ctx).getInt(RING_ID, 0);
	}

	public static void setRingId(Context ctx, int ringId) {
		Editor editor = getSharedPreferences(ctx).edit();
		editor.putInt(RING_ID, ringId);
		editor.commit();
	}

}
