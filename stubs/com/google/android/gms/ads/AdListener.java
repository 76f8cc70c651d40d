// Stand-in for the ad library's ad listener (no registry here serves the ad library): the
// callbacks the app overrides, never called, since the stand-in loads no ad.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
