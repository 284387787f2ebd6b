/*
 * Shows a static level page: onCreate sets the layout, then initViews finds the title view and
 * sets its text and image; nothing is loaded.
 */
package com.torrator.tangjiang.ui.user;

import android.os.Bundle;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

/*
 * 我的等级
 */
public class MyGradeActivity extends BaseActivity{
	private TitleView titleView;
	
	private void initViews() {
		titleView = (TitleView)findViewById(R.id.my_score_title_view);
		titleView.setTitleText("我的等级");
		titleView.setTitleImage(2130837693);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130968620);
		
		initViews();
	}

}
