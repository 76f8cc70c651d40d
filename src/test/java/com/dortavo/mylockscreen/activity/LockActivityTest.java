/*
 * Checks LockActivity with native graphics, so bitmaps have real pixels and sizes. It verifies
 * that the stored name, photo and background are shown, that the clock and date are filled, and
 * that the back key is ignored. It also checks that ACTION_TIME_TICK refreshes the clock and that
 * only a swipe of at least half of SCREEN_WIDTH finishes the activity.
 */
package com.dortavo.mylockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.TestHelpers;
import com.dortavo.mylockscreen.utility.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showsTheStoredSettingsAndOnlyAHalfWidthSwipeUnlocks() throws Exception {
		// These preferences are written before setup, and the asserts read the views right after
		// it.
		SettingsPrefs.setName(app, "Ann");
		SettingsPrefs.setImagePath(app, TestHelpers.write("me.png", 40, 30, Color.BLUE));
		SettingsPrefs.setBackgroundFromApp(app, R.drawable.bg2);
		LockActivity activity = Robolectric.setupActivity(LockActivity.class);
		assertEquals("Ann", ((TextView) activity.findViewById(R.id.txtname)).getText().toString());
		// The pattern is two digits, a colon, two digits, a space, then at least one more
		// character, as in "09:41 AM".
		assertTrue(((TextView) activity.findViewById(R.id.txttime)).getText().toString().matches("\\d\\d:\\d\\d .+"));
		assertFalse(((TextView) activity.findViewById(R.id.txtdate)).getText().toString().isEmpty());
		// The stored photo, square by default: 40x30 inside a 2dp border.
		ImageView photo = activity.findViewById(R.id.imgMyPhoto);
		// The default square style gives 40 + 2 * 2 = 44: at the host's density, the 2dp border is
		// 2 px on each side of the 40 px wide photo.
		assertEquals(44, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
		// getCreatedFromResId names the drawable resource the layout's background was loaded from.
		assertEquals(R.drawable.bg2,
				shadowOf(activity.findViewById(R.id.llMainLayout).getBackground()).getCreatedFromResId());

		// A full back press, key down then up, must leave the lock screen open.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());

		// The clock follows the time while the lock screen is up.
		TextView time = activity.findViewById(R.id.txttime);
		// The text is emptied so that the assert proves the tick receiver rewrote it, rather than
		// leaving the value set at start.
		time.setText("");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// The broadcast is delivered on the main looper, so it is idled to run the receiver.
		ShadowLooper.idleMainLooper();
		assertFalse(time.getText().toString().isEmpty());

		View screen = activity.findViewById(R.id.rlMainTouchLayout);
		// A swipe 10 px short of half the width leaves the activity open, while exactly half (with
		// integer division) finishes it. This pins the unlock threshold between the two distances.
		TestHelpers.swipe(screen, LockActivity.SCREEN_WIDTH / 2 - 10);
		assertFalse(activity.isFinishing());
		TestHelpers.swipe(screen, LockActivity.SCREEN_WIDTH / 2);
		assertTrue(activity.isFinishing());
	}
}
