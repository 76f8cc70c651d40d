/*
 * Full-screen lock screen that shows the saved name, photo, background and a live clock, and
 * closes when the user drags a finger far enough. onCreate binds the views. init then reads the
 * saved settings, draws the photo and background, turns off the system keyguard and sizes the
 * touch marker. addListener sends touches on the main layout to onTouch. onResume turns the
 * keyguard off again and registers a minute-tick receiver that refreshes the clock, and onPause
 * unregisters it. A release far enough from the press point plays the chosen sound, if any, and
 * finishes the activity.
 */
package com.dortavo.mylockscreen.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.SlidemeTextView;
import com.dortavo.mylockscreen.utility.MyBitmpPro;
import com.dortavo.mylockscreen.utility.SettingsPrefs;
import com.dortavo.mylockscreen.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LockActivity extends Activity implements View.OnTouchListener {

	Button imgFinish;
	TextView  tvMyName;
	TextView tvTime;
	TextView tvDate;
	ImageView imgbar;
	SlidemeTextView slideTextView;
	ImageView imgMyPhoto;
	private MediaPlayer mediaP;

	LinearLayout llMainLayout;

	/**
	 * Static, so these keyguard objects are shared by every instance of this activity; init and
	 * onResume each replace them.
	 */
	protected static KeyguardManager.KeyguardLock kLock;
	protected static KeyguardManager kManager;

	RelativeLayout.LayoutParams localLayoutParams = null;
	ImageView imgTouch;
	/**
	 * Set in init from the display metrics and read by onTouch for the unlock distance and for
	 * capping the marker position.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/**
	 * Half the touch marker's size in pixels; subtracting it from the touch point puts the
	 * marker's center under the finger.
	 */
	int imgWidth;
	int imgHeight;
	/**
	 * Where the current press began; set on ACTION_DOWN and compared with the release point on
	 * ACTION_UP.
	 */
	int startPointX;
	int startPointY;
	RelativeLayout.LayoutParams touchParam;

	/**
	 * Keeps the time and date current while the lock screen is in front.
	 */
	private final BroadcastReceiver clockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updateclock();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// bindView must run first, because init and addListener use the views it finds.
		bindView();
		init();
		addListener();
	}

	private void bindView() {
		imgbar = (ImageView) findViewById(R.id.imgbar);
		imgFinish = (Button) findViewById(R.id.finish);

		tvMyName = (TextView) findViewById(R.id.txtname);
		tvTime = (TextView) findViewById(R.id.txttime);
		tvDate = (TextView) findViewById(R.id.txtdate);
		slideTextView = (SlidemeTextView) findViewById(R.id.text);
		imgMyPhoto = (ImageView) findViewById(R.id.imgMyPhoto);

		llMainLayout = (LinearLayout) findViewById(R.id.llMainLayout);
		imgTouch = (ImageView) findViewById(R.id.imgTouch);

	}

	private void init() {
		// The system DisplayMetrics object is filled with this window's display metrics, and its
		// pixel width and height become SCREEN_WIDTH and SCREEN_HEIGHT.
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;

		Log.d("TAG", "SCREEN_WIDTH :: " + SCREEN_WIDTH);
		Log.d("TAG", "SCREEN_HEIGHT :: " + SCREEN_HEIGHT);

		slideTextView.setStart(true);

		updateclock();

		int ringId = SettingsPrefs.getRingId(this);
		// A ring id of -1 means no sound, and mediaP then stays null, which onTouch checks before
		// playing; any other value indexes Utility.ringId.
		if (ringId != -1) {
			mediaP = MediaPlayer.create(this, Utility.ringId[ringId]);
		}

		tvMyName.setText(SettingsPrefs.getName(getApplicationContext()));
		setImage();
		setBackground();
		kManager = (KeyguardManager) 
				        getSystemService(Context.KEYGUARD_SERVICE);
		kLock = kManager.newKeyguardLock("MyKeyguardLock");

		// Turns off the system keyguard through the lock object created on the line above.
		kLock.disableKeyguard();
		// The marker is taken as 50dp square and both sides are halved; if dpToPx returns 100 px,
		// the offset to its center is 50 px.
		imgWidth = Utility.dpToPx(this, 50);
		imgHeight = Utility.dpToPx(this, 50);
		imgHeight /= 2;
		imgWidth /= 2;
		touchParam = (RelativeLayout.LayoutParams) imgTouch.getLayoutParams();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keyguard is disabled again on every resume with new lock objects, in addition to the
		// call in init.
		kManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		kLock = kManager.newKeyguardLock("MyKeyguardLock");
        kLock.disableKeyguard();
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
		KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("keyguard");
		lock.disableKeyguard();
		// The clock is refreshed before the receiver is registered, so it is correct at once
		// instead of at the next tick, which comes once a minute.
		updateclock();
		registerReceiver(clockReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the receiver registered in onResume; the two calls must stay paired across
		// resume and pause.
		unregisterReceiver(clockReceiver);
	}

	private void setBackground() {
		// A non-empty gallery URI wins over the built-in background; the image is rotated by the
		// orientation Utility reads for it. With no gallery image, a resource id of 0 means none
		// was chosen and the layout keeps its default background.
		if (SettingsPrefs.getBackgroundFromGallery(this).length() != 0) {
			float ori = Utility.getImageOrientation(SettingsPrefs
					.getBackgroundFromGallery(this));
			Bitmap bmpOriginal = Utility.getImageFromString(this, Uri
					.parse(SettingsPrefs.getBackgroundFromGallery(this)));
			bmpOriginal = Utility.RotateBitmap(bmpOriginal, ori);
			llMainLayout.setBackgroundDrawable(new BitmapDrawable(
					getResources(), bmpOriginal));
		} else {
			int imageId = SettingsPrefs.getBackgroundFromApp(this);
			if (imageId != 0) {
				llMainLayout.setBackgroundResource(imageId);
			}
		}
	}

	/**
	 * Show the saved photo with its shape, border and effect
	 */
	private void setImage() {
		String imagePath = SettingsPrefs.getImagePath(getApplicationContext());

		// An empty saved path leaves the photo view as the layout defines it.
		if (imagePath.length() != 0) {
			int borderColor = SettingsPrefs.getColor(this);
			int cornerSize = SettingsPrefs.getCornerSize(this);
			float ori = Utility.getImageOrientation(imagePath);
			Bitmap bmpOriginal = Utility.getImageFromString(this,
					Uri.parse(imagePath));
			bmpOriginal = Utility.RotateBitmap(bmpOriginal, ori);

			// The saved photo type picks the MyBitmpPro method that frames the bitmap; a type that
			// is neither circle nor square leaves the view unchanged.
			if (SettingsPrefs.getPhotoType(this) == Utility.PHOTO_CIRCLE) {
				imgMyPhoto
						.setImageBitmap(MyBitmpPro.setBorderSizeAndCircleImage(
								bmpOriginal, borderColor, cornerSize));
			} else if (SettingsPrefs.getPhotoType(this) == Utility.PHOTO_SQUARE) {
				imgMyPhoto.setImageBitmap(MyBitmpPro.getRoundedCornerBitmap(
						bmpOriginal, borderColor, cornerSize, this));
			}
			if (SettingsPrefs.isEffect(this)) {
				imgMyPhoto.setAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.alpha));
			}
		}
	}

	private void addListener() {
		findViewById(R.id.rlMainTouchLayout).setOnTouchListener(this);
	}

	// To disable the back and volume buttons
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, and the volume keys return true to consume
		// them; every other key gets default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called from init, from onResume and on each minute tick. The date shows the full weekday
	 * name, the full month name and a two-digit day. The time uses a 12-hour clock with AM/PM, for
	 * example "09:05 PM". Both formats use the device's default locale and time zone.
	 */
	public void updateclock() {
		// Format for the current date
		String dateString = new SimpleDateFormat("EEEE, MMMM dd ")
				.format(new Date());

		// Set Date
		tvDate.setText(dateString);

		// Format for the current time
		SimpleDateFormat df = new SimpleDateFormat("hh:mm a");

		// Grab the Calendar and set the text for the clock
		Calendar c = Calendar.getInstance();
		tvTime.setText(df.format(c.getTime()));
	}

	@Override
	public boolean onTouch(View view, final MotionEvent event) {

		// The layout params are read again on each event, and changing the margins moves the
		// marker inside the touch layout.
		touchParam = (RelativeLayout.LayoutParams) imgTouch.getLayoutParams();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchParam.leftMargin = (int) event.getX() - imgWidth;
			touchParam.topMargin = (int) event.getY() - imgHeight;
			imgTouch.setLayoutParams(touchParam);
			imgTouch.setVisibility(View.VISIBLE);

			startPointX = (int) event.getX();
			startPointY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			imgTouch.setVisibility(View.INVISIBLE);
			// Unlocking needs a move of at least half the screen width along either axis. On a
			// 1080-pixel-wide screen the threshold is 540, so a release 600 px to the left
			// finishes the activity, but a diagonal drag of 400 by 400 does not.
			int unlockDist = SCREEN_WIDTH / 2;
			int swipe_distantX = (int) (event.getX() - startPointX);
			int swipe_distantY = (int) (event.getY() - startPointY);
			swipe_distantX = Math.abs(swipe_distantX);
			swipe_distantY = Math.abs(swipe_distantY);
			if (swipe_distantX >= unlockDist || swipe_distantY >= unlockDist) {
				if (mediaP != null) {
					// The sound starts just before finish(); mediaP is null when no ring was
					// chosen.
					mediaP.start();
				}
				finish();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int x_cord = (int) event.getX();
			int y_cord = (int) event.getY();

			// Coordinates are capped at the screen size before the margins are set.
			if (x_cord > SCREEN_WIDTH) {
				x_cord = SCREEN_WIDTH;
			}
			if (y_cord > SCREEN_HEIGHT) {
				y_cord = SCREEN_HEIGHT;
			}
			touchParam.leftMargin = x_cord - imgWidth;
			touchParam.topMargin = y_cord - imgHeight;
			imgTouch.setLayoutParams(touchParam);
			break;
		}

		// Returning true keeps this listener receiving the MOVE and UP events of the same gesture.
		return true;
	}

}
