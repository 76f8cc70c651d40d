/*
 * Starts LockUnlockService for any broadcast it receives, without checking the intent's action.
 */
package com.dortavo.mylockscreen.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RebootService extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent myIntent = new Intent(context, LockUnlockService.class);
		context.startService(myIntent);
	}
}
