/*
 * Builds the app's bottom tab bar. It first starts PushService, then adds four tabs, each with a
 * TabButton indicator. Tabs one, three and four host MtcxsActivity, while tab two hosts Zixun,
 * which is configured entirely through intent extras: two page addresses, a "moban" pattern, a row
 * layout, a sum of 6 and a title. Choosing tab three or four also triggers an action from a tab
 * change listener, on top of showing that tab's content.
 */
package com.fenvatro.c2012070516907;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.fenvatro.LBS.LBSMainActivity;
import com.fenvatro.LBS.PushService;

public class Home extends TabActivity {
	
	private TabHost tabHost;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// PushService is started before any tab is built, so it is requested on every creation of
		// this screen.
		Intent is = new Intent();
		is.setClass(this, PushService.class);
		startService(is);
		tabHost = getTabHost();
		
		Intent t1 = new Intent();
		t1.setClass(this, MtcxsActivity.class);
		TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1");
		tab1.setIndicator(new TabButton(this, R.drawable.bottom_06));
		tab1.setContent(t1);
		tabHost.addTab(tab1);
		tabHost.setCurrentTabByTag("tab1");
		
		Intent t2 = new Intent();
		int id = 1;
		t2.putExtra("id", id);
		t2.setClass(this, Zixun.class);
		t2.putExtra("url",
				"http://helper.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http%3a%2f%2fwww.chinamotorcycle.com%2fNewsList_799153223198_1.aspx");
		t2.putExtra("url2",
				"http://helper.example/html/GetAreaSource?id=DIV_0_DIV_2_DIV_1_DIV_7_BODY&removehref=false&removescript=true&url=http%3a%2f%2fwww.chinamotorcycle.com%2fNewsList_799153223198_2.aspx");
		t2.putExtra("moban", "<LI .*?><A .*? href=\"&need;\" target=_blank>&need;</A>");
		t2.putExtra("xml_sum", R.layout.list_item0);
		t2.putExtra("sum", 6);
		t2.putExtra("title", "国际动态");
		TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2");
		tab2.setIndicator(new TabButton(this, R.drawable.bottom_07));
		tab2.setContent(t2);
		tabHost.addTab(tab2);
		
		Intent t3 = new Intent();
		t3.setClass(this, MtcxsActivity.class);
		TabHost.TabSpec tab3 = tabHost.newTabSpec("tab3");
		tab3.setIndicator(new TabButton(this, R.drawable.bottom_08));
		tab3.setContent(t3);
		tabHost.addTab(tab3);
		
		Intent t4 = new Intent();
		t4.setClass(this, MtcxsActivity.class);
		TabHost.TabSpec tab4 = tabHost.newTabSpec("tab4");
		tab4.setIndicator(new TabButton(this, R.drawable.bottom_09));
		tab4.setContent(t4);
		tabHost.addTab(tab4);
		
		// Registered only after all four tabs are added, so the automatic selection of the first
		// tab during addTab does not reach this listener.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// The tab still switches to its MtcxsActivity content, and the about dialog opens
				// on top of it each time tab3 becomes the current tab.
				if (tabId.equals("tab3")) {
					Dialog aboutDialog = new AboutDialog(Home.this,R.style.Dialog);
					aboutDialog.show();
				}
				else if (tabId.equals("tab4")) {
					Intent intent = new Intent(Home.this, LBSMainActivity.class);
					startActivity(intent);
				}
			}
		});
	}
}
