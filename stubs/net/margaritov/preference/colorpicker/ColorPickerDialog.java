// Stand-in for the colour picker library's dialog (no registry here serves it): a small working
// picker written here, with red, green and blue sliders over a preview of the chosen colour.
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

	private final View preview;
	private final SeekBar[] bars = new SeekBar[3];

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		setTitle("Border colour");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		preview = new View(context);
		layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
		// Unlike the library dialog, which picks from a hue strip and a saturation square, this
		// stub offers only red, green and blue sliders, and getColor builds the result with
		// Color.rgb, so it is always opaque.
		int[] start = { Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor) };
		int[] channel = { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(255);
			bars[i].setProgress(start[i]);
			bars[i].setProgressTintList(ColorStateList.valueOf(channel[i]));
			bars[i].setThumbTintList(ColorStateList.valueOf(channel[i]));
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i]);
		}
		Button done = new Button(context);
		done.setText("OK");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		layout.addView(done);
		preview.setBackgroundColor(getColor());
		setContentView(layout);
	}

	/** The colour the sliders show now. */
	public int getColor() {
		return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		preview.setBackgroundColor(getColor());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
