/*
 * Turns off the system keyguard for as long as the service lives and draws its own lock screen as
 * a system alert overlay. onStart counts start requests in Utility.int_lock and draws only on the
 * first one. display inflates the layout, binds the views, fills them from settings (name, photo,
 * background, unlock sound, clock) and adds the overlay with a touch handler. A long enough swipe,
 * an incoming call or destroying the service removes the overlay and sets the counter back to 0,
 * so the next start draws it again.
 */
package com.dortavo.mylockscreen.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.SlidemeTextView;
import com.dortavo.mylockscreen.utility.MyBitmpPro;
import com.dortavo.mylockscreen.utility.SettingsPrefs;
import com.dortavo.mylockscreen.utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DisplayLockService extends Service
{
	/**
	 * Used as the keyguard lock's tag, while the log calls pass the literal string "TAG".
	 */
	private final static String TAG = "KeyguardService";
	private KeyguardManager kgm;
	private KeyguardLock kgml;
	/**
	 * Set by init from the display size. The touch handler reads them for the unlock distance and
	 * for clamping.
	 */
	public static int SCREEN_WIDTH, SCREEN_HEIGHT;
	private Button imgFinish;
	private ImageView imgbar, imgMyPhoto;
	private TextView tvMyName, tvTime, tvDate;
	SlidemeTextView slideTextView;
	private MediaPlayer mediaP;
	/**
	 * One instance is kept so that onDestroy unregisters the same object that display registered.
	 */
	private final StateListener phoneStateListener = new StateListener();

	/**
	 * Keeps the time and date on the overlay current while it is shown.
	 */
	private final BroadcastReceiver clockReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The receiver is registered in onCreate, before any overlay exists. tvTime stays null
			// until bindView runs, so ticks are skipped until then.
			if (tvTime != null)
			{
				updateclock();
			}
		}
	};

	private ViewGroup mTopView;
	private WindowManager wm;
	private LinearLayout llMainLayout;

	RelativeLayout rlMainTouchLayout;
	LayoutParams touchParam;
	private ImageView imgTouch;
	/**
	 * Half the touch marker's size in pixels, set in init. The marker is offset by these values so
	 * that it centers on the finger.
	 */
	int imgWidth, imgHeight;

	/**
	 * Does no background work. onPostExecute runs display on the main thread, where views are
	 * added to the window manager.
	 */
	public class DisplayLock extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			display();
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		Log.d("TAG", "MyService onCreate");
		super.onCreate();
		// The keyguard stays disabled until onDestroy calls reenableKeyguard on this same lock.
		kgm = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		kgml = kgm.newKeyguardLock(TAG);
		kgml.disableKeyguard();
		// ACTION_TIME_TICK arrives once a minute and is only delivered to receivers registered in
		// code, so it is registered here.
		registerReceiver(clockReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		Log.d("TAG", "MyService onStart");
		super.onStart(intent, startId);
		// Each start request raises this shared counter, and only the first since the last reset
		// draws. So the first start gives 1 and draws, a second start gives 2 and draws nothing,
		// and after an unlock resets it to 0 the next start draws again.
		Utility.int_lock++;
		Log.d("TAG", "int_lock :: " + Utility.int_lock);
		if (Utility.int_lock == 1)
		{
			display();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.d("TAG", "Myservice onDestroy");
		kgml.reenableKeyguard();
		unregisterReceiver(clockReceiver);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (mediaP != null)
		{
			mediaP.release();
		}
		// An overlay still shown goes with the service, and the next start draws it again.
		if (rlMainTouchLayout != null && rlMainTouchLayout.isShown())
		{
			Utility.int_lock = 0;
			wm.removeView(rlMainTouchLayout);
		}
	}

	@SuppressLint("NewApi")
	public void display()
	{
		Log.d("TAG", "Display Screen");
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Call state is watched from the first display, so an incoming call can take the overlay
		// down.
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so the window LayoutParams below size it.
		mTopView = (ViewGroup) layoutInflater.inflate(R.layout.activity_splash, null);
		bindView();
		init();
		// TYPE_SYSTEM_ALERT needs the system alert window permission. FLAG_SHOW_WHEN_LOCKED and
		// FLAG_DISMISS_KEYGUARD let the overlay appear above the keyguard.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN,
				PixelFormat.TRANSLUCENT);
		wm.addView(mTopView, params);

		rlMainTouchLayout.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// The cast uses the imported RelativeLayout.LayoutParams, so imgTouch must sit
				// directly inside a RelativeLayout.
				touchParam = (LayoutParams) imgTouch.getLayoutParams();
				switch (event.getActionMasked())
				{
					case MotionEvent.ACTION_DOWN:
						// Centers the marker on the finger. With imgWidth 25, a touch at x=300
						// gives leftMargin 275.
						touchParam.leftMargin = (int) event.getX() - imgWidth;
						touchParam.topMargin = (int) event.getY() - imgHeight;
						imgTouch.setLayoutParams(touchParam);
						imgTouch.setVisibility(View.VISIBLE);
						// Stored so that ACTION_UP can measure how far the finger travelled.
						startPointX = (int) event.getX();
						startPointY = (int) event.getY();
						break;

					case MotionEvent.ACTION_UP:
						imgTouch.setVisibility(View.INVISIBLE);
						// Either axis unlocks once it reaches half the screen width. At a width of
						// 1080 the threshold is 540, so a swipe from x=100 to x=700 (600) unlocks,
						// and a vertical swipe is compared with the same 540.
						final int unlockDist = SCREEN_WIDTH / 2;
						final int swipe_distantX = Math.abs((int) (event.getX() - startPointX));
						final int swipe_distantY = Math.abs((int) (event.getY() - startPointY));
						if (swipe_distantX >= unlockDist || swipe_distantY >= unlockDist)
						{
							if (mediaP != null)
							{
								mediaP.start();
							}
							// isShown is false once the overlay is no longer attached, for example
							// after a call already removed it, so removeView is not repeated.
							if (rlMainTouchLayout.isShown())
							{
								Utility.int_lock = 0;
								// rlMainTouchLayout is the layout's root, the view that was added
								// to the window manager as mTopView.
								wm.removeView(rlMainTouchLayout);
							}
						}
						break;

					case MotionEvent.ACTION_MOVE:
						int x_cord = (int) event.getX();
						int y_cord = (int) event.getY();

						// Only the upper bound is clamped. Coordinates past the right or bottom
						// edge stop at the screen size.
						if (x_cord > SCREEN_WIDTH)
						{
							x_cord = SCREEN_WIDTH;
						}
						if (y_cord > SCREEN_HEIGHT)
						{
							y_cord = SCREEN_HEIGHT;
						}

						touchParam.leftMargin = x_cord - imgWidth;
						touchParam.topMargin = y_cord - imgHeight;
						imgTouch.setLayoutParams(touchParam);
						break;
				}
				// Returning true consumes ACTION_DOWN, which keeps the MOVE and UP events of the
				// same gesture coming to this listener.
				return true;
			}
		});
	}

	/**
	 * Must run after inflation and before init, because init writes into these views.
	 */
	private void bindView()
	{
		imgbar = (ImageView) mTopView.findViewById(R.id.imgbar);
		imgFinish = (Button) mTopView.findViewById(R.id.finish);

		tvMyName = (TextView) mTopView.findViewById(R.id.txtname);
		tvTime = (TextView) mTopView.findViewById(R.id.txttime);
		tvDate = (TextView) mTopView.findViewById(R.id.txtdate);
		slideTextView = (SlidemeTextView) mTopView.findViewById(R.id.text);
		imgMyPhoto = (ImageView) mTopView.findViewById(R.id.imgMyPhoto);
		llMainLayout = (LinearLayout) mTopView.findViewById(R.id.llMainLayout);
		rlMainTouchLayout = (RelativeLayout) mTopView.findViewById(R.id.rlMainTouchLayout);
		imgTouch = (ImageView) mTopView.findViewById(R.id.imgTouch);
	}

	@SuppressLint("NewApi")
	private void init()
	{
		final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final Point size = new Point();

		// getRealSize reports the full display size. The older getWidth and getHeight serve
		// earlier versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			display.getRealSize(size);
			SCREEN_WIDTH = size.x;
			SCREEN_HEIGHT = size.y;
			Log.d("TAG", SCREEN_WIDTH + ":" + SCREEN_HEIGHT);
		}
		else
		{
			SCREEN_WIDTH = display.getWidth();
			SCREEN_HEIGHT = display.getHeight();
			Log.d("TAG", SCREEN_WIDTH + ":" + SCREEN_HEIGHT);
		}

		slideTextView.setStart(true);
		updateclock();

		// Unlock sound, -1 means none selected
		int ringId = SettingsPrefs.getRingId(this);
		// The previous display's player is released before the one for the ring chosen now.
		if (mediaP != null)
		{
			mediaP.release();
			mediaP = null;
		}
		// ringId is an index into Utility.ringId. -1 leaves mediaP null, so an unlock plays
		// nothing.
		if (ringId != -1)
		{
			mediaP = MediaPlayer.create(this, Utility.ringId[ringId]);
		}
		tvMyName.setText(SettingsPrefs.getName(getApplicationContext()));
		setImage();
		setBackground();
		// The marker is 50dp square, and only half of it is kept for centering.
		imgWidth = Utility.dpToPx(this, 50);
		imgHeight = Utility.dpToPx(this, 50);
		imgHeight = imgHeight / 2;
		imgWidth = imgWidth / 2;
	}

	/**
	 * Called from init and then each minute by clockReceiver. Both formats use the default locale.
	 */
	public void updateclock()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd ");
		String curDate = sdf.format(new Date());
		tvDate.setText(curDate);
		// hh is the 12-hour field, which goes with the AM/PM marker.
		SimpleDateFormat sdf_date = new SimpleDateFormat("hh:mm a");
		Calendar cal = Calendar.getInstance();
		String CurTime = sdf_date.format(cal.getTime());
		tvTime.setText(CurTime);
	}

	private void setImage()
	{
		String IMAGE_PATH = SettingsPrefs.getImagePath(getApplicationContext());
		// An empty path means no photo has been chosen, and the image view is left as the layout
		// defines it.
		if (IMAGE_PATH.length() != 0)
		{
			int borderColor = SettingsPrefs.getColor(this);
			int cornerSize = SettingsPrefs.getCornerSize(this);
			// The bitmap is rotated by the orientation read from the image file, so the photo
			// shows upright.
			float ori = Utility.getImageOrientation(IMAGE_PATH);
			Bitmap bmpOriginal = Utility.getImageFromString(DisplayLockService.this, Uri.parse(IMAGE_PATH));
			bmpOriginal = Utility.RotateBitmap(bmpOriginal, ori);
			// A photo type other than circle or square leaves the image view without the bitmap.
			if (SettingsPrefs.getPhotoType(this) == Utility.PHOTO_CIRCLE)
			{
				imgMyPhoto.setImageBitmap(MyBitmpPro.setBorderSizeAndCircleImage(bmpOriginal, borderColor, cornerSize));
			}
			else if (SettingsPrefs.getPhotoType(this) == Utility.PHOTO_SQUARE)
			{
				imgMyPhoto.setImageBitmap(MyBitmpPro.getRoundedCornerBitmap(bmpOriginal, borderColor, cornerSize, this));
			}

			if (SettingsPrefs.isEffect(this))
			{
				imgMyPhoto.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha));
			}
		}
	}

	private void setBackground()
	{
		// A gallery image takes priority over a built-in background. A resource id of 0 means
		// neither was chosen, and the layout keeps its default.
		if (SettingsPrefs.getBackgroundFromGallery(this).length() != 0)
		{
			float ori = Utility.getImageOrientation(SettingsPrefs.getBackgroundFromGallery(this));
			Bitmap bmpOriginal = Utility.getImageFromString(DisplayLockService.this,
				Uri.parse(SettingsPrefs.getBackgroundFromGallery(this)));
			bmpOriginal = Utility.RotateBitmap(bmpOriginal, ori);
			llMainLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bmpOriginal));
		}
		else
		{
			int imageId = SettingsPrefs.getBackgroundFromApp(this);
			if (imageId != 0)
			{
				llMainLayout.setBackgroundResource(imageId);
			}
		}
	}

	class StateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			super.onCallStateChanged(state, incomingNumber);
			switch (state)
			{
				// Only a ringing call is handled. It removes the overlay and resets the counter,
				// so the call screen can be reached.
				case TelephonyManager.CALL_STATE_RINGING:
					if (rlMainTouchLayout.isShown())
					{
						Utility.int_lock = 0;
						wm.removeView(rlMainTouchLayout);
					}
					break;
			}
		}
	}

	/**
	 * Set on ACTION_DOWN and read on ACTION_UP.
	 */
	int startPointX, startPointY;
}
