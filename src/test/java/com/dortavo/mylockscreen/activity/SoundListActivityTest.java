/*
 * Checks SoundListActivity. It has 11 rows: row 0 means no sound and row n plays ring id n - 1.
 * The stored ring's row shows a check mark, and tapping a row stores its ring and previews it
 * through mPlayer, releasing the previous player. The no-sound row stores -1 and stops playback,
 * and destroying the activity releases the last player.
 */
package com.dortavo.mylockscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.utility.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds a new row view each time, so the check drawable reflects the adapter's state at that
	 * moment.
	 */
	private static ImageView check(ListView list, int row) {
		return list.getAdapter().getView(row, null, list).findViewById(R.id.imgCheck);
	}

	@Test
	public void rowsShowTheStoredRingAndATapStoresAndPlaysItsRing() {
		// The host's sound device: every ring plays for a second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SettingsPrefs.setRingId(app, 2);
		ActivityController<SoundListActivity> controller = Robolectric.buildActivity(SoundListActivity.class).setup();
		SoundListActivity activity = controller.get();
		ListView list = activity.findViewById(R.id.lsSoundList);
		ListAdapter adapter = list.getAdapter();
		assertEquals(11, adapter.getCount());
		// Ring id 2 is row 3, since row 0 is "no sound".
		assertNotNull(check(list, 3).getDrawable());
		assertNull(check(list, 2).getDrawable());

		// Row 4 is ring 3. The next tap on row 5 stores ring 4, which the assert below expects.
		adapter.getView(4, null, list).performClick();
		// The first preview's player is kept so its state can be checked after the next tap
		// replaces it.
		MediaPlayer previous = activity.mPlayer;
		adapter.getView(5, null, list).performClick();
		// The previous preview's player is let go once the next one is made.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(previous).getState());
		assertEquals(4, SettingsPrefs.getRingId(app));
		assertTrue(activity.mPlayer.isPlaying());
		assertNotNull(check(list, 5).getDrawable());

		adapter.getView(0, null, list).performClick();
		// Row 0 stores -1, meaning no ring.
		assertEquals(-1, SettingsPrefs.getRingId(app));
		assertFalse(activity.mPlayer.isPlaying());
		controller.pause().stop().destroy();
		// After the full teardown, the last player has been released too.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mPlayer).getState());
	}
}
