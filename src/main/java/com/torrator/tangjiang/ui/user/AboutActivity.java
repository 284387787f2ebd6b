/*
 * Shows the app's about screen: onCreate inflates the layout, sets the title, and fills one text
 * view with a fixed multi-line introduction and another with a version label; nothing else is kept
 * besides the view references.
 */
package com.torrator.tangjiang.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

/**
 * 关于
 * 
 */
public class AboutActivity extends BaseActivity {

	private TitleView titleView;
	private TextView versionView;
	private TextView aboutView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		titleView = (TitleView) findViewById(R.id.about_title);
		versionView = (TextView) findViewById(R.id.versionName);
		titleView.setTitleText("关于糖酱");
		aboutView = (TextView) findViewById(R.id.about);
		aboutView.setText("      专为年轻人打造的娱乐文化传播平台。"
				+ "\n"
				+ "特殊能力："
				+ "\n        1、在这里有最新最全的二次元展会服务信息，让我们一起在二次元展会横冲直撞。"
				+ "\n        2、入驻大学校园的二次元文化传播平台，一起感受青春。"
				+ "\n        3、火爆的二次元周边商品购物，享受限量的惊喜。"
				+ "\n        4、广泛的二次元文化社交，展现才能，艺术设计、影视动漫、时尚文化等作品交流。");
		// The version label is a string literal, so it has to be edited by hand whenever the
		// released version changes.
		versionView.setText("版本：Android  2.1.0");
	}

}
