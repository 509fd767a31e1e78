/*
 * Second-level list screen opened from List for sum 4. It reads the same intent extras as List,
 * shows a progress dialog and fetches rows on a worker thread, always with
 * CreatLists.creatdate_one, so url2 is read but never used. A non-null result is posted to
 * showListRunnable, which picks a text-only or image layout by sum. Tapping any row opens
 * WebActivity for the address in that row.
 */
package com.fenvatro.c2012070516907;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.adapter.FenvatroActivity;
import com.fenvatro.adapter.FenvatroListAdapter;
import com.fenvatro.creatlists.CreatLists;

import java.net.URLEncoder;
import java.util.ArrayList;

public class List2 extends FenvatroActivity implements View.OnClickListener {

	private FenvatroListAdapter myAdapter;
	private ListView myListView;
	private String url, url2, model, title;
	private int xml_sum, sum;
	ArrayList<String[]> arrays = new ArrayList<String[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list);
		
		LinearLayout webBottom = (LinearLayout) findViewById(R.id.web_bottom);
		addAdView(this, webBottom,16777216);	//添加广告条

		// 创建Intent对象，用于接收传入的参数url
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		url2 = intent.getStringExtra("url2");
		model = intent.getStringExtra("moban");
		title = intent.getStringExtra("title");
		xml_sum = intent.getIntExtra("xml_sum", 1);
		// A missing sum gives 0, which matches neither layout branch in showListRunnable.
		sum = intent.getIntExtra("sum", 0);
		// These prints go to standard output and only trace the received parameters.
		System.out.println("==sum=======" + sum);
		System.out.println("==xml_sum=====" + xml_sum);
		System.out.println("==url=====" + url);
		System.out.println("==moban=====" + model);
		
		TextView titles = (TextView) findViewById(R.id.titles);
		titles.setText(title);

		final ProgressDialog myProgressDialog = ProgressDialog.show(this,
				getString(R.string.fenvatro_dialog_title),
				getString(R.string.fenvatro_loadWeb), false);

		myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myProgressDialog.dismiss();
				}
				return false;
			}
		});

		new Thread() {
			@Override
			public void run() {
				// Same pattern as List: Looper.loop() keeps this worker thread alive after loading
				// finishes, until onDestroy quits the looper.
				Looper.prepare();
				workerLooper = Looper.myLooper();
				try {
					// The same builder is used whatever sum is, so sum only affects the layout,
					// not the fetch.
					arrays = CreatLists.creatdate_one(url, model);
					// A null result and an exception both show COMMON_DIALOG. A non-null list is
					// handed to showListRunnable on the activity's thread.
					if (arrays == null) {
						showDialog(COMMON_DIALOG);
					} else {
						handler.post(showListRunnable);
					}
				} catch (Exception e) {
					showDialog(COMMON_DIALOG);
				}
				// Reached after both the success and the failure path, so the progress dialog
				// never stays open once loading ends.
				myProgressDialog.dismiss();
				Looper.loop();
			}
		}.start();
	}

	/**
	 * Created during construction, so it exists before the worker thread started in onCreate can
	 * post to it.
	 */
	private Handler handler = new Handler();
	final Runnable showListRunnable = new Runnable() {
		public void run() {
			myListView = (ListView) findViewById(R.id.listView);
			myListView.setVerticalScrollBarEnabled(false);

			// sum 4 is what List forwards, giving a single text from row element 1.
			if (sum == 4) {
				int[] TextViewsID = new int[] { R.id.titles1 };
				int[] TextViewPosition = new int[] { 1 };
				myAdapter = new FenvatroListAdapter(List2.this, xml_sum, arrays,
						TextViewsID, TextViewPosition);
				myListView.setAdapter(myAdapter);
			} else if (sum == 3) {
				// For sum 3 the image comes from element 2, and elements 1 and 3 fill titles1 and
				// titles2.
				int ImagePosition = 2;
				int[] TextViewsID = new int[] { R.id.titles1, R.id.titles2 };
				int[] TextViewPosition = new int[] { 1, 3 };
				myAdapter = new FenvatroListAdapter(List2.this, xml_sum, arrays,
						R.id.images, ImagePosition,
						TextViewsID, TextViewPosition, myListView, 110, 40);
				myListView.setAdapter(myAdapter);
			}

			// Attached after either branch, so every shown row opens WebActivity when tapped.
			myListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent();
							intent.setClass(List2.this, WebActivity.class);
							
							// Element 0 of the tapped row is URL-encoded and appended as the url
							// query value, and element 1 becomes the title.
							intent.putExtra("url", "http://helper.example/html/GetAreaSource?id=DIV_6_main&removehref=true&removescript=true&url="
									+ URLEncoder.encode(arrays.get(position)[0]));
							intent.putExtra("title", arrays.get(position)[1]);
							// sum is passed on to WebActivity unchanged.
							intent.putExtra("sum", sum);
							startActivity(intent);
						}
					});

		}
	};

	@Override
	public void onClick(View v) {
		// Any view that uses this activity as its click listener closes the screen.
		finish();
	}

}
