/*
 * Static screen that inflates activity_my_grade and sets the title bar text to "我的等级". It sends no
 * requests and holds no state beyond the title view.
 */
package com.torrator.tangjiang.ui.user.mine;

import android.os.Bundle;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

public class MyGradeActivity extends BaseActivity{

    public static final String TAG = "MyGradeActivity";
    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grade);
        initViews();
    }

    private void initViews(){
        titleView = (TitleView) findViewById(R.id.MyGrade_title);
        titleView.setTitleText("我的等级");
    }
}
