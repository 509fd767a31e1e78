package com.fenvatro.c2012070516907;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.adapter.FenvatroActivity;
import com.fenvatro.adapter.FenvatroListAdapter;
import com.fenvatro.creatlists.CreatLists;

import java.net.URLEncoder;
import java.util.ArrayList;

/*资讯列表页，五个按钮切换栏目*/
public class Zixun extends FenvatroActivity implements View.OnClickListener {

	ArrayList<String[]> arrays = new ArrayList<String[]>();
	ArrayList<String[]> arrays2 = new ArrayList<String[]>();
	private FenvatroListAdapter myAdapter; // 易赛生成的Adapter
	private ListView myListView; // listview列表
	private Handler handler = new Handler();
	private Handler columnHandler = new Handler();
	private int xml_sum; /* 默认为1 */
	private int sum; /* 默认为0 */
	private int sum_2;
	private String url, url2, model, title;
	/**
	 * Runs on the main thread through handler once the first load succeeds. It builds the list
	 * from arrays. xml_sum fills the adapter argument where ListRunnable passes a layout id.
	 */
	final Runnable showListRunnable = new Runnable() {
		public void run() {
			myListView = (ListView) findViewById(R.id.listView); // 实例化
			myListView.setVerticalScrollBarEnabled(false);
			int[] textViewsID = { R.id.titles1 };
			int[] textPosition = { 1 };
			myAdapter = new FenvatroListAdapter(Zixun.this, xml_sum, arrays,
					textViewsID, textPosition);
			myListView.setAdapter(myAdapter);
			/* 使用吐丝提示横向滚动 */
			Toast.makeText(Zixun.this, R.string.fenvatro_horizontal_scroll,
					Toast.LENGTH_LONG).show();
			myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					intent.setClass(Zixun.this, WebActivity.class);
					intent.putExtra("url",
							"http://helper.sample-host.example/html/GetAreaSource?csstohtml=content&removehref=true&RemoveScript=true&url="
									+ URLEncoder.encode(arrays.get(position)[0]));
					intent.putExtra("title", arrays.get(position)[1]);
					intent.putExtra("sum", sum);
					startActivity(intent);
				}
			});
		}
	};
	/* 进度条 */
	private ProgressDialog myProgressDialog;
	private int[] ButtonsId = { R.id.buttons_01, R.id.buttons_02,
			R.id.buttons_03, R.id.buttons_04, R.id.buttons_05, };
	/* 设置按钮 */
	private Button[] buts = new Button[ButtonsId.length];
	TextView titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun);

		/* 接收主activity传来的值 */
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		url2 = intent.getStringExtra("url2");
		model = intent.getStringExtra("moban");
		title = intent.getStringExtra("title");
		// Falls back to 1 when the caller sent no xml_sum; this value reaches the adapter.
		xml_sum = intent.getIntExtra("xml_sum", 1); // 默认为1
		sum = intent.getIntExtra("sum", 0); // 默认为0
		titles = (TextView) findViewById(R.id.titles);
		titles.setText(title);
		addbuttons();
		// Shown before the loader thread starts; it cannot be cancelled by touching outside it.
		myProgressDialog = ProgressDialog.show(this,
				getString(R.string.fenvatro_dialog_title),
				getString(R.string.fenvatro_loadWeb), false);
		myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface menu, int keyCode,
					KeyEvent event) {
				// 按返回键时关闭进度条
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					myProgressDialog.dismiss();
				}
				// Returning false leaves the back key to the dialog as well, so only the dismiss
				// above is added.
				return false;
			}
		});
		// The first fetch blocks on the network, so it runs off the main thread.
		new Thread() {
			@Override
			public void run() {
				// Prepares a Looper so calls that need one on this thread, such as showDialog, can
				// run. loop() below does not return until onDestroy quits the looper, so this
				// thread stays alive after loading.
				Looper.prepare();
				workerLooper = Looper.myLooper();
				try {
					arrays = CreatLists.creatlist_two(url, url2, model);
					// creatlist_two returns null, never an empty list, when neither page yields
					// rows.
					if (arrays == null) {
						showDialog(COMMON_DIALOG);
					} else {
						// handler was created with the activity on the main thread, so the list is
						// built there.
						handler.post(showListRunnable);
					}
				} catch (Exception e) {
					showDialog(COMMON_DIALOG);
				}
				// Reached after both success and failure, so the dialog always closes.
				myProgressDialog.dismiss();
				Looper.loop();
			}
		}.start();
	}

	// 添加5个按钮的监听事件
	private void addbuttons() {
		for (int i = 0; i < buts.length; i++) {
			buts[i] = (Button) findViewById(ButtonsId[i]);
			buts[i].setOnClickListener(this);
		}
	}

	/**
	 * Each button sets the heading, then builds the two page URLs and the row pattern for its
	 * column. It posts a ListRunnable after 550 ms, so the progress dialog has time to appear
	 * first.
	 */
	public void onClick(View v) {
		myProgressDialog.show();
		if (v == buts[0]) {
			titles.setText("国际动态");
			String urls_1 = "http://helper.sample-host.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http%3a%2f%2fwww.chinamotorcycle.com%2fNewsList_799153223198_1.aspx";
			String urls_2 = "http://helper.sample-host.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http%3a%2f%2fwww.chinamotorcycle.com%2fNewsList_799153223198_2.aspx";
			// The two &need; markers come link first, then title, matching how entries [0] and [1]
			// are read on click.
			String mobans = "<LI .*?><A .*? href=\"&need;\" target=_blank>&need;</A>";
			// This local shadows the field sum_2; each button passes its index, 0 to 4.
			int sum_2 = 0;
			columnHandler.postDelayed(new ListRunnable(urls_1, urls_2, sum_2, mobans),
					550);
		} else if (v == buts[1]) {
			titles.setText("政策动态");
			String urls_1 = "http://helper.sample-host.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http://www.chinamotorcycle.com/NewsList_927232637171_1.aspx";
			String urls_2 = "http://helper.sample-host.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http://www.chinamotorcycle.com/Newslist_927232637171_2.aspx";
			String mobans = "<LI .*?><A .*? href=\"&need;\" target=_blank>&need;</A>";
			int sum_2 = 1;
			columnHandler.postDelayed(new ListRunnable(urls_1, urls_2, sum_2, mobans),
					550);
		} else if (v == buts[2]) {
			titles.setText("新技术新产品");
			String urls_1 = "http://helper.sample-host.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http://www.chinamotorcycle.com/NewsList_175411993888_1.aspx";
			String urls_2 = "http://helper.sample-host.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http://www.chinamotorcycle.com/NewsList_175411993888_2.aspx";
			String mobans = "<LI .*?><A .*? href=\"&need;\" target=_blank>&need;</A>";
			int sum_2 = 2;
			columnHandler.postDelayed(new ListRunnable(urls_1, urls_2, sum_2, mobans),
					550);
		} else if (v == buts[3]) {
			titles.setText("企业风采");
			String urls_1 = "http://helper.sample-host.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http://www.chinamotorcycle.com/NewsList_626332556594_1.aspx";
			String urls_2 = "http://helper.sample-host.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http://www.chinamotorcycle.com/NewsList_626332556594_2.aspx";
			String mobans = "<LI .*?><A .*? href=\"&need;\" target=_blank>&need;</A>";
			int sum_2 = 3;
			columnHandler.postDelayed(new ListRunnable(urls_1, urls_2, sum_2, mobans),
					550);
		} else if (v == buts[4]) {
			titles.setText("市场报道");
			String urls_1 = "http://helper.sample-host.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http://www.chinamotorcycle.com/NewsList_385732888454_1.aspx";
			String urls_2 = "http://helper.sample-host.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http://www.chinamotorcycle.com/NewsList_385732888454_2.aspx";
			String mobans = "<LI .*?><A .*? href=\"&need;\" target=_blank>&need;</A>";
			int sum_2 = 4;
			columnHandler.postDelayed(new ListRunnable(urls_1, urls_2, sum_2, mobans),
					550);
		}
	}

	// 程序退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键时弹出退出确认框
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Confirming sends the user to the home screen and then ends the whole process with
			// System.exit(0).
			new AlertDialog.Builder(this)
					.setMessage("您确定退出?")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = new Intent(Intent.ACTION_MAIN);
									i.addCategory(Intent.CATEGORY_HOME);
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(i);
									System.exit(0);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();
		}
		// 点击手机上的menu按键的时候，出现menu选项。
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openOptionsMenu();
		}
		// Back and menu are consumed here; every other key, such as volume, goes on to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
				|| super.onKeyDown(keyCode, event);
	}

	/**
	 * Loads one column's two pages and swaps them into the list. It is posted to columnHandler, so
	 * it runs on the main thread: the fetch, which blocks on the network, goes to a thread of its
	 * own, and the rows come back to the main thread through columnHandler.
	 */
	class ListRunnable implements Runnable {
		private String urls_1, urls_2, mobans;
		private int sum_2;

		public ListRunnable(String urls_1, String urls_2, int sum_2,
				String mobans) {
			this.urls_1 = urls_1;
			this.urls_2 = urls_2;
			this.mobans = mobans;
			this.sum_2 = sum_2;
		}

		public void run() {
			new Thread() {
				@Override
				public void run() {
					ArrayList<String[]> rows = null;
					try {
						rows = CreatLists.creatlist_two(urls_1, urls_2, mobans);
					} catch (Exception e) {
						e.printStackTrace();
					}
					final ArrayList<String[]> fetched = rows;
					columnHandler.post(new Runnable() {
						public void run() {
							show(fetched);
						}
					});
				}
			}.start();
		}

		private void show(ArrayList<String[]> fetched) {
			try {
				arrays2 = fetched;
				// When creatlist_two returns null or throws, fetched is null and size() throws. The
				// catch below then shows the error dialog.
				if (arrays2.size() != 0) {
					int[] textViewsID = { R.id.titles1 };
					int[] textPosition = { 1 };
					myAdapter = new FenvatroListAdapter(Zixun.this,
							R.layout.list_item0, arrays2, textViewsID,
							textPosition);
					// Looked up here too, since showListRunnable never runs when the first load fails.
					myListView = (ListView) findViewById(R.id.listView);
					myListView.setAdapter(myAdapter);
					myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent();
							intent.setClass(Zixun.this, WebActivity.class);
							intent.putExtra(
									"url",
									"http://helper.sample-host.example/html/GetAreaSource?id=DIV_1_hot_news-1,Zoom&removecsstohtml=info&removehref=true&removescript=true&url="
											+ URLEncoder.encode(arrays2
													.get(position)[0]));
							intent.putExtra("title", arrays2.get(position)[1]);
							// Passes sum from the launching intent, not this column's sum_2.
							intent.putExtra("sum", sum);
							startActivity(intent);
						}
					});
				} else {
					showDialog(COMMON_DIALOG);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showDialog(COMMON_DIALOG);
			}
			// Runs on both paths, so the progress dialog shown in onClick always closes.
			myProgressDialog.dismiss();
		}
	}
}
