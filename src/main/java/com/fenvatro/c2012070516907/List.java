/*
 * Shows a list of rows fetched from a remote address. onCreate reads its parameters from the
 * launching intent, shows a progress dialog and starts a worker thread that picks a CreatLists
 * builder by sum. A non-null result is posted through handler to showListRunnable, which binds the
 * rows to a FenvatroListAdapter with a column mapping that also depends on sum. Tapping a row
 * opens WebActivity or, for sum 4, a List2 screen built from that row. The fields are set once in
 * onCreate and later read by both the thread and the runnable.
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

public class List extends FenvatroActivity implements View.OnClickListener {

	private FenvatroListAdapter myAdapter;
	private ListView myListView;
	private String url, url2, model, title;
	private int xml_sum, sum;
	/**
	 * Starts empty and is replaced wholesale by the worker's result, so the runnable and click
	 * handler only ever see a finished list; row element 0 is used as a link target and element 1
	 * as a title.
	 */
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
		// xml_sum falls back to 1 when the extra is missing and is passed straight to the adapter
		// constructor.
		xml_sum = intent.getIntExtra("xml_sum", 1);
		// A missing sum gives 0, which falls through to the creatdate_one branch below.
		sum = intent.getIntExtra("sum", 0);
		
		TextView titles = (TextView) findViewById(R.id.titles);
		titles.setText(title);

		final ProgressDialog myProgressDialog = ProgressDialog.show(this
				, getString(R.string.fenvatro_dialog_title),
				getString(R.string.fenvatro_loadWeb), false);

		myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myProgressDialog.dismiss();
				}
				// Returning false leaves the back key unconsumed, so it is still handled normally
				// after the dialog is dismissed.
				return false;
			}
		});

		// Fetching runs off the UI thread. Looper.loop() at the end serves the error dialog shown
		// from here, until onDestroy quits the looper.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				workerLooper = Looper.myLooper();
				try {
					// sum picks the builder: 2 uses creatlist_two, 3 uses creatlist_four, 4 uses
					// creatlist3 with url only, 5 uses creatlist_three, and anything else, such as
					// 0, uses creatdate_one.
					if (sum == 2) {
						arrays = CreatLists.creatlist_two(url, url2, model);
					}
					else if (sum == 3) {
						arrays = CreatLists.creatlist_four(url, url2, model);
					}
					else if (sum == 4) {
						
						arrays = CreatLists.creatlist3(url, model);
					}
					else if (sum == 5) {
						arrays = CreatLists.creatlist_three(url, url2, model);		//配图模板
					}
					else {
						arrays = CreatLists.creatdate_one(url, model);
					}
					// A null result and a thrown exception both show COMMON_DIALOG. Only a
					// non-null list reaches showListRunnable, which runs on the thread that built
					// this activity.
					if (arrays == null) {
						showDialog(COMMON_DIALOG);
					} else {
						handler.post(showListRunnable);
					}
				} catch (Exception e) {
					showDialog(COMMON_DIALOG);
				}
				// Runs after both success and failure, so the progress dialog closes even when the
				// error dialog is shown.
				myProgressDialog.dismiss();
				Looper.loop();
			}
		}.start();
	}
	/**
	 * Created during construction, before onCreate starts the worker, so handler already exists
	 * when the thread posts to it.
	 */
	private Handler handler = new Handler();
	final Runnable showListRunnable = new Runnable() {
		public void run() {
			myListView = (ListView) findViewById(R.id.listView);
			myListView.setVerticalScrollBarEnabled(false);

			// For sum 5 the image comes from row element 0 and the text from element 2. No click
			// listener is attached in this branch, so tapping these rows does nothing.
			if (sum == 5) {
				int ImagePosition = 0;
				int[] TextViewsID = new int[] { R.id.titles1 };
				int[] TextViewPosition = new int[] { 2 };
				myAdapter = new FenvatroListAdapter(List.this, xml_sum, arrays,
						R.id.images, ImagePosition,
						TextViewsID, TextViewPosition,
						myListView, 450, 300);
				myListView.setAdapter(myAdapter);
			} else {
				// Both sum 2 and sum 4 show a single text taken from row element 1.
				if (sum == 2 || sum == 4) {
				int[] TextViewsID = new int[] { R.id.titles1 };
				int[] TextViewPosition = new int[] { 1 };
				myAdapter = new FenvatroListAdapter(List.this, xml_sum, arrays, TextViewsID, TextViewPosition);
				myListView.setAdapter(myAdapter);
				
				}else if (sum == 3) {
					// For sum 3 the image comes from element 2, and elements 1 and 3 fill titles1
					// and titles2.
					int ImagePosition = 2;
					int[] TextViewsID = new int[] { R.id.titles1, R.id.titles2 };
					int[] TextViewPosition = new int[] { 1, 3 };
					myAdapter = new FenvatroListAdapter(List.this, xml_sum, arrays,
							R.id.images, ImagePosition,
							TextViewsID, TextViewPosition, myListView, 110,
							40);
					myListView.setAdapter(myAdapter);
				}
				
				myListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						if (sum == 2) {
							intent.setClass(List.this, WebActivity.class);
							intent.putExtra("url", "http://helper.example/html/GetAreaSource?id=article&removehref=true&removescript=true&url="
									+ URLEncoder.encode(arrays.get(position)[0]));
							intent.putExtra("title", arrays.get(position)[1]);
						} else if (sum == 3) {
							intent.setClass(List.this, WebActivity.class);
							intent.putExtra("url", "http://helper.example/html/GetAreaSource?id=DIV_0_DIV_0_DIV_5_BODY&removehref=true&removehtml=CENTER_7_DIV_0_DIV_0_DIV_5_BODY&removecsstohtml=pos,left_head,b10&removescript=true&url="
									+ URLEncoder.encode(arrays.get(position)[0]));
							intent.putExtra("title", arrays.get(position)[1]);
						} else if (sum == 4) {
							// sum 4 drills down into List2, which fetches the tapped row's page
							// with its own pattern and row layout.
							intent.setClass(List.this, List2.class);
							System.out.println("================url=======>"
									+ arrays.get(position)[0]);
							intent.putExtra("url", "http://helper.example/html/GetAreaSource?id=DIV_0_DIV_0_DIV_5_BODY&removehref=false&removescript=true&url="
									+ URLEncoder.encode(arrays.get(position)[0]));
							intent.putExtra("moban",
									"<UL .*?>.*?<LI .*?><A .*? href=\"&need;\" target=_blank><STRONG .*? class=px14>&need;</STRONG></A>");
							intent.putExtra("title", arrays.get(position)[1]);
							intent.putExtra("xml_sum", R.layout.list_item0);
						}
						// sum is forwarded unchanged, so a List2 opened from sum 4 receives sum 4
						// and picks its single-text layout.
						intent.putExtra("sum", sum);
						startActivity(intent);
					}
				});

			}
		}
	};

	@Override
	public void onClick(View v) {
		// Any view that uses this activity as its click listener closes the screen.
		finish();
	}

}
