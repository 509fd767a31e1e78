/*
 * Shows one web page chosen by the starting Intent, in one of two modes picked by the "sum" extra.
 * In the direct mode the "url" is loaded straight into the WebView. Its chrome client drives the
 * title-bar progress, and its view client routes links and shows a loading dialog that is
 * cancelled 4000 ms after each page start. In the other mode a worker thread fetches the page text
 * through CreatContent and trims it. It then posts showContentRunnable to the UI-thread handler,
 * which strips anchor tags and renders the text as inline HTML. The back key walks the WebView
 * history, and the screen is held in portrait on every resume.
 */
package com.fenvatro.c2012070516907;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.adapter.FenvatroActivity;
import com.fenvatro.creatlists.CreatContent;

public class WebActivity extends FenvatroActivity implements View.OnClickListener {
	/**
	 * Lets the anonymous WebChromeClient below call setProgress and setTitle on this activity.
	 */
	private final Activity activity = this;
	private String url;
	private String title;
	/**
	 * 100 selects the direct-load mode in onCreate; any other value, including the default 0 when
	 * the extra is absent, selects fetch-then-show.
	 */
	private int sum;
	private WebView webView;
	/**
	 * Written on the worker thread, then read and rewritten by showContentRunnable on the UI
	 * thread once the handler post runs.
	 */
	private String sourceString;

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig); 
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
		
		}
		else{
			
		}
		switch (newConfig.hardKeyboardHidden) {
		case Configuration.HARDKEYBOARDHIDDEN_YES: // 键盘合上
			break;
		case Configuration.HARDKEYBOARDHIDDEN_NO: // 键盘打开
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume(); 
		  // Forces portrait on each resume if any other orientation was requested.
		  if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){   
			  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		        }
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws; this enables
		// the title-bar progress that wcc updates.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.web);
		
		// 获取前一个activity传递过来的值
		Intent intent = this.getIntent();
		url = intent.getStringExtra("url");
		
		title = intent.getStringExtra("title");
		sum = intent.getIntExtra("sum", 0);

		System.out.println("========web_url===>" + url);
		
		
		LinearLayout webLinear = (LinearLayout) this
				.findViewById(R.id.web_bottom);
		addAdView(WebActivity.this, webLinear, 16777216);
		
	
		TextView titles=(TextView)findViewById(R.id.titles);
		titles.setText(title);
		if (sum == 100) { // 直接网页
			webView = (WebView) findViewById(R.id.webView);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			
			
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setWebChromeClient(wcc);
			webView.setWebViewClient(wvc);
			// Downloads are not handled inside the WebView; the URL is handed to whatever app
			// answers an ACTION_VIEW intent.
			webView.setDownloadListener(new DownloadListener() {
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
			webView.loadUrl(url);
		} else {// 先请求然后显示
			
				// This four-argument show creates a dialog that is not cancelable. The key
				// listener is therefore what lets back dismiss it, and returning false leaves the
				// key unconsumed.
				final ProgressDialog myProgressDialog = ProgressDialog.show(
						this, getString(R.string.fenvatro_dialog_title),
						getString(R.string.fenvatro_loadWeb), false);
				myProgressDialog.setOnKeyListener(new OnKeyListener() {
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
					public void run() {
						// Gives this worker thread a message queue; loop() below then keeps the
						// thread serving it until onDestroy quits the looper.
						Looper.prepare();
						workerLooper = Looper.myLooper();
		
						try {
							// Applied in order: the first whitespace run becomes two newlines, the
							// first "详细介绍", "[" and "]" are each dropped, and every copy of a
							// fixed image URL is removed. For example, "  a [b]" becomes "\n\na
							// b".
							sourceString = CreatContent
									.getcontentString_new(url).replaceFirst("\\s{1,}", "\n\n").replaceFirst("详细介绍", "").replaceFirst("\\[", "").replaceFirst("\\]", "").replaceAll("http://www.shop.example/skin/default/image/btn_join.gif", "");
							// Empty content or an exception shows COMMON_DIALOG, whose button finishes
							// the activity. The handler was built on the UI thread, so
							// showContentRunnable runs there.
							if (sourceString == null | sourceString.equals("")){
								showDialog(COMMON_DIALOG);
							}
							else
								handler.post(showContentRunnable);
						} catch (Exception e) {
							showDialog(COMMON_DIALOG);
						}

						// Dismissed after either outcome, before loop() blocks this thread.
						myProgressDialog.dismiss();
						Looper.loop();
					}
				}.start();
		}
	}

	// 加载页面
	Runnable showContentRunnable = new Runnable() {
		public void run() {
			webView = (WebView) findViewById(R.id.webView);
			// The match is case-sensitive and lazy, so `<A href="x">go</A>` becomes "go", while
			// lowercase <a> tags are left in place.
			sourceString = sourceString.replaceAll("<A.*?>|</A>", "");
			
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setDownloadListener(new DownloadListener() {
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});

			// The HTML is given inline, so relative links in it resolve against about:blank.
			webView.loadDataWithBaseURL("about:blank", sourceString,
					"text/html", "utf-8", null);
			webView.setBackgroundColor(0); // 透明
		}
	};

	WebChromeClient wcc = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// WebView reports 0 to 100, but window progress runs 0 to 10000, so 50 becomes 5000.
			activity.setProgress(progress * 100);
			if (progress == 100)
				activity.setTitle(R.string.app_name);
		}
	};

	/**
	 * Separate from the local dialog in onCreate's fetch branch. It is used only by wvc, which is
	 * installed only in direct-load mode.
	 */
	private ProgressDialog myProgressDialog;

	private Handler handler = new Handler();

	// 关闭loadingProgressDialog
	private Runnable cancelDialogRunnable = new Runnable() {
		@Override
		public void run() {
			// Only posted from onPageStarted after the dialog has been created, so the field is
			// set when this runs.
			myProgressDialog.cancel();
		}
	};

	WebViewClient wvc = new WebViewClient() {

		private boolean cancelOnPageFinished = false;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links open the dialer without placing a call, and http and https links load in
			// this same view. Because true is returned, any other scheme, such as mailto:, is
			// dropped.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
			}

			// 如果不需要其他对点击链接事件的处理返回true，否则返回false
			return true;
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Cancelled here only when cancelOnPageFinished is true; otherwise cancelDialogRunnable
			// cancels it 4000 ms after each page start.
			if (cancelOnPageFinished) {
				myProgressDialog.cancel();
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Created once on the first page start. After it is cancelled the field stays
			// non-null, so later page loads show no dialog, though each still posts another
			// cancel.
			if (myProgressDialog == null) {
				myProgressDialog = ProgressDialog.show(WebActivity.this,
						getString(R.string.fenvatro_dialog_title),
						getString(R.string.fenvatro_loadWeb), true);
			}
			handler.postDelayed(cancelDialogRunnable, 4000);
			super.onPageStarted(view, url, favicon);
		}
	};

	// 监听返回键，有网页返回到上一项，否则return
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history steps back and consumes the key; otherwise default handling applies,
		// where back finishes the activity.
		boolean b = false;
		// webView stays null until the fetched content has been shown
		if (webView != null && webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			webView.goBack();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		// Any click routed to this listener closes the screen.
		finish();
	}

}
