/*
 * Home screen: it hides the back button and makes the title bar's more button open
 * CreateMusicTabActivity. It hosts HomeActivity and HotActivity as the newest and hot tabs.
 */
package com.soldaTo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.soldaTo.base.BaseActivity;
import com.soldaTo.tab.activity.HomeActivity;
import com.soldaTo.tab.activity.HotActivity;
import com.soldaTo.xiaoju.activity.R;

/**主界面: the newest and hot tabs, and the way into making a ringtone*/
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.main_activity);
		getTitleViews();
		textTitle.setText(R.string.app_name);
		linearBack.setVisibility(View.GONE);
		linearMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, CreateMusicTabActivity.class));
			}
		});
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The tab contents are Intents that start child activities, so the TabHost must be set up
		// with the local activity manager before any addTab.
		tabHost.setup(getLocalActivityManager());
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("最新铃声").setContent(new Intent(this, HomeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("hot").setIndicator("热门铃声").setContent(new Intent(this, HotActivity.class)));
	}
}
