// Stand-in for the ad library's banner view (no registry here serves the ad library): an empty
// view that loads nothing and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This does nothing here, while the library's banner requests an ad and shows it.
	 */
	public void loadAd(AdRequest request) {
	}
}
