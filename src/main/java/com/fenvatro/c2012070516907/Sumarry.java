/*
 * Shows a screen whose heading is the "title" string from the starting Intent, and attaches an ad
 * view to the bottom layout through the inherited addAdView helper.
 */
package com.fenvatro.c2012070516907;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.adapter.FenvatroActivity;

public class Sumarry extends FenvatroActivity {
	private String title;
	private int sum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sumarry);
		Intent intent = this.getIntent();
		// With no "title" extra this is null, and setText(null) then shows empty text.
		title = intent.getStringExtra("title");
		sum = intent.getIntExtra("sum", 0);
		
		LinearLayout webLinear = (LinearLayout) this
				.findViewById(R.id.web_bottom);
		addAdView(Sumarry.this, webLinear, 16777216);
		
		TextView titles=(TextView)findViewById(R.id.titles);
		titles.setText(title);

	}
}
