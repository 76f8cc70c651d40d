package com.dortavo.mylockscreen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dortavo.mylockscreen.utility.SettingsPrefs;

/**
 * The lock service: while it runs, every screen-off starts DisplayLockService, which draws the
 * lock overlay, as long as the lock is switched on in the settings.
 */
public class LockUnlockService extends Service
{
	private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The setting is read on every screen-off, so turning the lock off in the settings
			// takes effect without stopping this service.
			if (SettingsPrefs.isLock(context))
			{
				context.startService(new Intent(context, DisplayLockService.class));
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Screen-off is only delivered to receivers registered at run time.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// START_STICKY asks the system to recreate the service if it is killed; onCreate then
		// registers the receiver again. The start intent is never read.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		// Unregisters before the base call so the receiver does not outlive the service.
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}
}
