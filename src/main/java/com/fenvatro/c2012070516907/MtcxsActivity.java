/*
 * Home screen of the app: a picture gallery that moves on by itself, with a row of dots that
 * follows the selected picture, and six buttons that each open another activity. onCreate wires
 * the buttons, the gallery adapter and one dot per picture, then starts a Timer. Every four
 * seconds its background thread posts an empty Message to handler, which moves the gallery on the
 * UI thread; onDestroy cancels the timer. onClick picks the target by view id and fills the Intent
 * with "sum", "title" and, for List, page URLs, a "moban" markup pattern and a row layout. Back
 * asks for confirmation and menu opens the options menu.
 */
package com.fenvatro.c2012070516907;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvatro.adapter.FenvatroActivity;
import com.fenvatro.widgetInit.FocusAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class MtcxsActivity extends FenvatroActivity implements View.OnClickListener {
	// 按钮数组
	private int[] ButtonsId = { R.id.zhida, R.id.button_01, R.id.button_02,
			R.id.button_03, R.id.button_04, R.id.button_05 };
	/**
	 * Parallel to ButtonsId: addbuttons stores the view for ButtonsId[i] at index i.
	 */
	private Button[] buts = new Button[ButtonsId.length];
	private Gallery gallery;
	private Timer timer;
	private RadioGroup gallery_points;
	private RadioButton[] gallery_point;
	private int[] gallery_pics = new int[] { R.drawable.gallery_pic01,
			R.drawable.gallery_pic02, R.drawable.gallery_pic03,
			R.drawable.gallery_pic04, R.drawable.gallery_pic05, };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.main);
			// Must run after setContentView, because findViewById searches the inflated layout;
			// before it the lookups return null and setOnClickListener throws.
			addbuttons();
			gallery = (Gallery) findViewById(R.id.focusGallery);
			FocusAdapter focusAdapter = new FocusAdapter(this, gallery_pics);
			gallery.setAdapter(focusAdapter);

			gallery_points = (RadioGroup) findViewById(R.id.galleryRaidoGroup);
			// One dot per picture, so a picture's index is also its dot's index.
			gallery_point = new RadioButton[gallery_pics.length];
			RadioGroup.LayoutParams layoutParams;
			for (int i = 0; i < gallery_point.length; i++) {
				gallery_point[i] = new RadioButton(this);
				// The dot's id is its index, so check(getId()) in the selection listener turns dot
				// i on for picture i.
				gallery_point[i].setId(i);
				gallery_point[i].setButtonDrawable(R.drawable.dw_radio_icon);
				layoutParams = new RadioGroup.LayoutParams(14, 12);
				layoutParams.setMargins(5, 0, 5, 0);
				gallery_point[i].setLayoutParams(layoutParams);
				// The dots only show state; they change only through the gallery's selection
				// listener.
				gallery_point[i].setClickable(false);
				gallery_points.addView(gallery_point[i]);
			}

			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The modulo keeps the dot index within 0..4 even for positions of 5 or more,
					// e.g. position 7 gives 7 % 5 = 2, the third dot.
					gallery_points.check(gallery_point[position
							% gallery_point.length].getId());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// Gallery自动播放, until onDestroy cancels the timer
			timer = new Timer();
			// Starts at once and repeats every 4000 ms. run() executes on the Timer's own thread,
			// so it touches no views and only posts to handler.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message m = new Message();
					handler.sendMessage(m);
				}
			}, 0, 4000);
	}

	@Override
	protected void onDestroy() {
		// Without this the timer thread keeps posting after the activity is gone, and handler
		// keeps moving a destroyed gallery.
		timer.cancel();
		super.onDestroy();
	}

	// 添加按钮监听器
	private void addbuttons() {
		for (int i = 0; i < buts.length; i++) {
			buts[i] = (Button) findViewById(ButtonsId[i]);
			buts[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		//直达按钮
		case R.id.zhida:
			intent.setClass(this, WebActivity.class);
			EditText et = (EditText) findViewById(R.id.edit);
			// The typed text is trimmed and appended, e.g. " abc " gives the base URL followed by
			// "abc"; empty text leaves only the base URL.
			String urlString = "http://go.portal.example/"+ et.getText().toString().trim();
			intent.putExtra("url", urlString);
			intent.putExtra("title", "摩托车销售网");
			// Here "sum" is 100; the other buttons pass 1 to 5, one value per destination.
			intent.putExtra("sum", 100);
			startActivity(intent);
			break;
			//点击店面简介
		case R.id.button_01:
			intent.setClass(this, Sumarry.class);
			intent.putExtra("sum", 1);
			intent.putExtra("title", "店面简介");
			startActivity(intent);
			break;
			//点击维修与改装
		case R.id.button_02:
			intent.setClass(this, List.class);
			intent.putExtra("url",
					"http://helper.portal.example/html/GetAreaSource?id=DIV_2_DIV_0_DIV_0_DIV_7_BODY&removehref=false&removescript=true&url=http%3a%2f%2fwww.mopei8.com%2fnews%2fweixiu%2f");
			intent.putExtra("url2",
					"http://helper.portal.example/html/GetAreaSource?id=DIV_2_DIV_0_DIV_0_DIV_7_BODY&removehref=false&removescript=true&url=http://www.mopei8.com/news/weixiu/news_2.html");
			// In the pattern, each &nbsp;&need; marks a spot in the listing markup; it travels
			// with the row layout in "xml_sum".
			intent.putExtra(
					"moban",
					"<LI .*?><SPAN .*?>.*?</SPAN><A .*? href=\"&need;\" target=_blank>&need;</A>");
			intent.putExtra("xml_sum", R.layout.list_item0);
			intent.putExtra("sum", 2);
			intent.putExtra("title", "维修与改装");
			startActivity(intent);
			break;
		case R.id.button_03:
			intent.setClass(this, List.class);
			intent.putExtra("url",
					"http://relay.portal.example:91/html/GetAreaSource?id=DIV_0_DIV_0_DIV_8_BODY&removehref=false&RemoveScript=true&removehtml=TABLE_0_DIV_1_DIV_1_DIV_0_DIV_0_DIV_8_BODY&url=http%3a%2f%2fwww.qqmtc.com%2fbrand%2flist-125.html");
			intent.putExtra("url2",
					"http://relay.portal.example:91/html/GetAreaSource?id=DIV_0_DIV_0_DIV_8_BODY&removehref=false&RemoveScript=true&removehtml=TABLE_0_DIV_1_DIV_1_DIV_0_DIV_0_DIV_8_BODY&url=http://www.qqmtc.com/brand/list-126.html");
			intent.putExtra(
					"moban",
					"<TR .*?>.*?<TD .*?>.*?<DIV .*?><A .*? href=\"&need;\" target=_blank><IMG .*? alt=&need; src=\"&need;\" width=120></A></DIV></TD>.*?<TD .*?></TD>.*?<TD .*?>.*?<UL .*?>.*?<LI .*?><A .*?><STRONG .*?>.*?</STRONG></A>.*?<LI .*?><SPAN .*?>.*?</SPAN> <A .*?>&need;</A>&nbsp; <SPAN .*?>.*?</SPAN> </LI></UL></TD>");
			intent.putExtra("xml_sum", R.layout.list_item1);
			intent.putExtra("sum", 3);
			intent.putExtra("title", "摩托车品牌");
			startActivity(intent);
			break;
		case R.id.button_04:
			intent.setClass(this, List.class);
			// Unlike buttons 02, 03 and 05, this case passes only "url" and no "url2".
			intent.putExtra("url",
					"http://helper.portal.example/html/GetAreaSource?id=TABLE_0_DIV_3_DIV_0_DIV_0_DIV_5_BODY&removehref=false&removescript=true&url=http%3a%2f%2fwww.qqmtc.com%2fcompany%2f");
			intent.putExtra(
					"moban",
					"<P .*?><A .*? href=\"&need;\" target=_blank><STRONG .*?>&need;</STRONG></A> </P></TD>");
			intent.putExtra("xml_sum", R.layout.list_item0);
			intent.putExtra("sum", 4);
			intent.putExtra("title", "行业分类");
			startActivity(intent);
			break;
		case R.id.button_05:
			intent.setClass(this, List.class);
			intent.putExtra("url",
					"http://helper.portal.example/html/GetAreaSource?id=TABLE_1_TD_0_TR_1_TBODY_0_TABLE_9_BODY&removehref=false&removescript=true&url=http%3a%2f%2fwww.mtuo.com%2fphotos%2fList-7-0-1.html");
			intent.putExtra("url2",
					"http://helper.portal.example/html/GetAreaSource?id=TABLE_1_TD_0_TR_1_TBODY_0_TABLE_9_BODY&removehref=false&removescript=true&url=http%3a%2f%2fwww.mtuo.com%2fphotos%2fList-1-0-2.html");
			intent.putExtra(
					"moban",
					" <IMG.*? src=\"&need;\".*?>.*?</A>.*?</DIV>.*?</TD>.*?</TR>.*?<TR.*?>.*?<TD.*?>.*?<A.*? href=\"&need;\".*?>&need;</A>");
			intent.putExtra("xml_sum", R.layout.list_item4);
			intent.putExtra("sum", 5);
			intent.putExtra("title", "摩托车图库");
			startActivity(intent);
			break;
		// Only the six registered buttons call this listener, so other ids simply start nothing.
		default:
			break;
		}
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * there and may change the gallery.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Moves the gallery on by one picture. A fling of -800 only did so on some screens
			// under the old scroll physics; elsewhere it stops short and snaps back.
			gallery.setSelection(gallery.getSelectedItemPosition() + 1, true);
			super.handleMessage(msg);
		}
	};

	/**
	 * Back and menu are consumed here; other keys, such as volume, go on to the default handling.
	 * Back never closes the activity directly, only through the dialog.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The dialog replaces the default Back behaviour; the true returned below stops the
		// activity from finishing on its own.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setMessage("您确定退出?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 先退到手机桌面，再结束进程
							Intent i=new Intent(Intent.ACTION_MAIN);
							i.addCategory(Intent.CATEGORY_HOME);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							MtcxsActivity.this.startActivity(i);
							
							System.exit(0);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Cancel only closes the dialog; the activity stays open.
							dialog.cancel();
						}
					}).show();
		}

		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openOptionsMenu();

		}
		// Short-circuit: super.onKeyDown runs only for keys other than Back and menu.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
				|| super.onKeyDown(keyCode, event);

	}

}
