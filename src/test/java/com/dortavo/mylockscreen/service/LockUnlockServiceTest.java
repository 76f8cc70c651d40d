/*
 * Checks the broadcast chain: a boot broadcast starts LockUnlockService, and once that service
 * runs, screen-off starts DisplayLockService only when the lock setting is on. startedAfter sends
 * a broadcast, drains the main looper so receivers run, then returns the next started-service
 * intent, or null when nothing was started.
 */
package com.dortavo.mylockscreen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dortavo.mylockscreen.utility.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LockUnlockServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent startedAfter(String action) {
		app.sendBroadcast(new Intent(action));
		ShadowLooper.idleMainLooper();
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void afterBootAScreenOffStartsTheLockOnlyWhenTheLockIsOn() {
		Intent lockService = startedAfter(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(LockUnlockService.class.getName(), lockService.getComponent().getClassName());
		Robolectric.buildService(LockUnlockService.class, lockService).create().startCommand(0, 1);

		// The lock setting has not been set yet, so screen-off starts no service.
		assertNull(startedAfter(Intent.ACTION_SCREEN_OFF));
		SettingsPrefs.setLock(app, true);
		assertEquals(DisplayLockService.class.getName(),
				startedAfter(Intent.ACTION_SCREEN_OFF).getComponent().getClassName());
	}
}
