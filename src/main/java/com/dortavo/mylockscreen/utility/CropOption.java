/*
 * Bundles a title, an icon and an Intent as public mutable fields, with no behaviour of its own.
 */
package com.dortavo.mylockscreen.utility;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption 
	{
		public CharSequence title;
		public Drawable icon;
		public Intent appIntent;
	}
