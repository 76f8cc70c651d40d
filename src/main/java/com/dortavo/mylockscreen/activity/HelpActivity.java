/*
 * Shows a help screen of six collapsible sections, each a heading view with a message view below
 * it, and at most one message is visible at a time. onCreate loads the ads, binds the views, hides
 * every message and registers the activity as click listener on the six headings. A tap first
 * collapses everything, then opens the tapped section and swaps its arrow icon.
 */
package com.dortavo.mylockscreen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.utility.Utility;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class HelpActivity extends Activity implements View.OnClickListener {

	TextView tvName, tvNameMsg, tvPhoto, tvPhotoMsg, tvBack, tvBackMsg, tvSound, tvSoundMsg, tvLock,
			tvLockMsg, tvHowToUnlock,tvHowToUnlockMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		// bindView must run before init and addListener, which use the fields it fills; loadAd
		// only looks up its own view.
		loadAd();
		bindView();
		init();
		addListener();
	}

	private void bindView() {
		tvName = (TextView) findViewById(R.id.tvName);
		tvNameMsg = (TextView) findViewById(R.id.tvNameMsg);

		tvPhoto = (TextView) findViewById(R.id.tvPhoto);
		tvPhotoMsg = (TextView) findViewById(R.id.tvPhotoMsg);

		tvBack = (TextView) findViewById(R.id.tvBackground);
		tvBackMsg = (TextView) findViewById(R.id.tvBackgroundMsg);

		tvSound = (TextView) findViewById(R.id.tvUnlockSound);
		tvSoundMsg = (TextView) findViewById(R.id.tvUnlockSoundMsg);
		
		tvLock = (TextView) findViewById(R.id.tvLock);
		tvLockMsg = (TextView) findViewById(R.id.tvLockMsg);

		tvHowToUnlock = (TextView) findViewById(R.id.tvHowToUnlock);
		tvHowToUnlockMsg = (TextView) findViewById(R.id.tvHowToUnlockMsg);

	}

	private void init() {
		Utility.setHeaderFont(this, R.id.tvHelpHeader);

		tvNameMsg.setVisibility(View.GONE);
		tvPhotoMsg.setVisibility(View.GONE);
		tvBackMsg.setVisibility(View.GONE);
		tvLockMsg.setVisibility(View.GONE);
		tvSoundMsg.setVisibility(View.GONE);
		tvHowToUnlockMsg.setVisibility(View.GONE);
	}

	private void addListener() {
		tvName.setOnClickListener(this);
		tvPhoto.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		tvSound.setOnClickListener(this);
		tvLock.setOnClickListener(this);
		tvHowToUnlock.setOnClickListener(this);
	}

	/**
	 * The banner comes from the layout. The interstitial is shown from its listener as soon as it
	 * loads, so it appears over this screen without any user action. A failed load is ignored.
	 */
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

			public void onAdLoaded() {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}

			}

			public void onAdFailedToLoad(int errorCode) {
			}

		});
	}

	/**
	 * Sets every heading to the closed arrow and hides all six messages, then marks only tvTemp
	 * open. tvTemp is always one of the headings, because only they carry this listener.
	 */
	private void resetTextView(TextView tvTemp) {
		tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_close, 0);
		tvPhoto.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_close, 0);
		tvBack.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_close, 0);
		tvSound.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_close, 0);
		tvLock.setCompoundDrawablesWithIntrinsicBounds(0, 0, 
				R.drawable.arrow_close, 0);
		tvHowToUnlock.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_close, 0);
		
		
		
		tvNameMsg.setVisibility(View.GONE);
		tvPhotoMsg.setVisibility(View.GONE);
		tvBackMsg.setVisibility(View.GONE);
		tvSoundMsg.setVisibility(View.GONE);
		tvLockMsg.setVisibility(View.GONE);
		tvHowToUnlockMsg.setVisibility(View.GONE);
		
		tvTemp.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				R.drawable.arrow_open, 0);
		

	}

	@Override
	public void onClick(View v) {
		// Because everything is reset first, tapping the section that is already open leaves it
		// open rather than closing it.
		resetTextView((TextView) v);
		
		// The case ids are the layout ids used in bindView, so tvBack answers to tvBackground and
		// tvSound to tvUnlockSound.
		switch (v.getId()) {
		case R.id.tvName:
			
			tvNameMsg.setVisibility(View.VISIBLE);
			break;
		case R.id.tvPhoto:
			
			tvPhotoMsg.setVisibility(View.VISIBLE);
			break;
		case R.id.tvBackground:
			
			tvBackMsg.setVisibility(View.VISIBLE);
			break;
		case R.id.tvLock:
			
			tvLockMsg.setVisibility(View.VISIBLE);
			break;
		case R.id.tvUnlockSound:
			
			tvSoundMsg.setVisibility(View.VISIBLE);
			break;
		case R.id.tvHowToUnlock:
			
			tvHowToUnlockMsg.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

}
