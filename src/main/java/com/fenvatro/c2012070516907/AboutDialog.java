/*
 * Builds the about dialog on a layout it shares with another screen. On create it hides that
 * screen's six views and shows and wires the close button, which dismisses the dialog.
 */
package com.fenvatro.c2012070516907;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * The about dialog that Home's tab3 opens; its about_close button closes it. It shares its layout
 * with the ad platform's demo screen, whose six views it hides.
 */
public class AboutDialog extends Dialog {

	public AboutDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_dialog);
		// These views use R.color ids as view ids in the shared layout, and the demo screen looks
		// them up by the same ids.
		for (int demoView : new int[] { R.color.black3, R.color.black5, R.color.blue, R.color.orange,
				R.color.color1, R.color.color3 }) {
			findViewById(demoView).setVisibility(View.GONE);
		}
		View close = findViewById(R.id.about_close);
		// Made visible explicitly, since the demo screen shows the same layout with this button
		// hidden.
		close.setVisibility(View.VISIBLE);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
