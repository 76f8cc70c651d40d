/*
 * Builds a dialog without a title and with a see-through window from the feedback_dialog layout,
 * then sets the app font on its header and message. Both constructors run the same setup.
 */
package com.dortavo.mylockscreen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;

import com.dortavo.mylockscreen.R;
import com.dortavo.mylockscreen.utility.Utility;

public class FeedbackDialog extends Dialog
{
	private void setContent(Context context)
	{
		// The window feature has to be requested before setContentView, so this call must stay
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Utility.setFont(context, findViewById(R.id.tvDialogHeader));
		Utility.setFont(context, findViewById(R.id.tvDialogMessage));
	}
	
	public FeedbackDialog(Context context)
	{
		super(context);
		setContent(context);
	}

	public FeedbackDialog(Context context, Handler mHandler)
	{
		super(context);
		setContent(context);
	}
};
