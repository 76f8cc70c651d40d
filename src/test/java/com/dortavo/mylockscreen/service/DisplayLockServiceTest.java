/*
 * Starts DisplayLockService under Robolectric and reads the views it adds to the window manager,
 * after draining the main looper. The tests check the photo in the overlay, a swipe that unlocks,
 * release of the ring player when the lock is shown again, clock updates on time ticks, a stored
 * photo path with no file, and removal of the overlay when a call rings.
 */
package com.dortavo.mylockscreen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.TestHelpers;
import com.dortavo.mylockscreen.utility.SettingsPrefs;
import com.dortavo.mylockscreen.utility.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayLockServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void noLockShown() {
		// Utility.int_lock is static, so it keeps its value between tests in one run; resetting it
		// gives every test the same start.
		Utility.int_lock = 0;
	}

	private List<View> overlays() {
		// Window additions and removals can be posted to the main looper, so it is drained before
		// the views are read.
		ShadowLooper.idleMainLooper();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private ServiceController<DisplayLockService> service;

	private View lock() {
		// Kept in a field so a second call in one test starts the same service instance again
		// instead of building a new one.
		if (service == null) {
			service = Robolectric.buildService(DisplayLockService.class).create();
		}
		service.startCommand(0, 1);
		// After two starts exactly one overlay is expected, so a repeated start must not stack a
		// second lock view.
		service.startCommand(0, 2);
		assertEquals(1, overlays().size());
		View overlay = overlays().get(0);
		assertEquals(R.id.rlMainTouchLayout, overlay.getId());
		assertTrue(overlay.isShown());
		return overlay;
	}

	@Test
	public void aStartShowsOneOverlayWithTheStoredPhotoAndALongSwipeRemovesIt() throws Exception {
		SettingsPrefs.setImagePath(app, TestHelpers.write("me.png", 40, 30, Color.BLUE));
		SettingsPrefs.setPhotoType(app, Utility.PHOTO_CIRCLE);
		SettingsPrefs.setRingId(app, 0);
		// Robolectric's shadow player needs media info for a data source before it can use it;
		// here every source reports a 1000 ms duration.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		View overlay = lock();
		// The 30px circle inside a ring of the stored corner size (10 by default).
		ImageView photo = overlay.findViewById(R.id.imgMyPhoto);
		assertEquals(50, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		TestHelpers.swipe(overlay, DisplayLockService.SCREEN_WIDTH / 2 - 10);
		assertEquals(1, overlays().size());
		TestHelpers.swipe(overlay, DisplayLockService.SCREEN_WIDTH / 2);
		assertEquals(0, overlays().size());
		// Unlocked, so the next start shows the lock again, with a new player for the ring.
		Field ring = DisplayLockService.class.getDeclaredField("mediaP");
		ring.setAccessible(true);
		MediaPlayer played = (MediaPlayer) ring.get(service.get());
		overlay = lock();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());

		// The clock follows the time while the overlay is up.
		TextView time = overlay.findViewById(R.id.txttime);
		// With the text cleared first, a non-empty text after the tick can only come from the
		// overlay updating the clock.
		time.setText("");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		ShadowLooper.idleMainLooper();
		assertFalse(time.getText().toString().isEmpty());
	}

	@Test
	public void aStoredPhotoThatIsGoneStillShowsTheLock() {
		SettingsPrefs.setImagePath(app, "/sdcard/gone.jpg");
		lock();
	}

	@Test
	public void anIncomingCallRemovesTheOverlay() {
		lock();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		assertEquals(0, overlays().size());
	}
}
