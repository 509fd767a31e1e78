/*
 * Displays one place passed in by LBSSearchActivity: the name becomes the top bar title, and
 * address, phone and distance each fill a labelled line. The layout's top bar also holds a
 * change-location button, which is hidden here, and the back button just finishes back to the
 * result list.
 */
package com.fenvatro.LBSPoiDetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatro.c2012070516907.R;

/**
 * Shows one place from LBSSearchActivity: the extras "name", "address", "phone" and "distance".
 */
public class LBSPoiDetail extends Activity {

	TextView topbar_Text;//标题栏文字
	TextView detail_Text1;//地址
	TextView detail_Text2;//电话
	TextView detail_Text3;//距离
	ImageButton key_Back;//返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_main2);
		Bundle bundle = getIntent().getExtras();
		//隐藏“改变位置”按钮
		RelativeLayout topbar_ChangeLocation_Layout = (RelativeLayout)findViewById(R.id.topbar_changeloca_layout);
		topbar_ChangeLocation_Layout.setVisibility(View.GONE);
		topbar_Text = (TextView)findViewById(R.id.topbar_text);
		// Values are shown as sent; the distance already carries its unit, such as "443米" in
		// LbsTest.
		topbar_Text.setText(bundle.getString("name"));
		detail_Text1 = (TextView)findViewById(R.id.main2_detail_text1);
		detail_Text1.setText("地址："+bundle.getString("address"));
		detail_Text2 = (TextView)findViewById(R.id.main2_detail_text2);
		detail_Text2.setText("电话："+bundle.getString("phone"));
		detail_Text3 = (TextView)findViewById(R.id.main2_detail_text3);
		detail_Text3.setText("距离："+bundle.getString("distance"));
		//返回按钮
		key_Back = (ImageButton)findViewById(R.id.topbar_back_btn);
		key_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LBSPoiDetail.this.finish();
			}
		});
	}
}
