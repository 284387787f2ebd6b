/*
 * Edits a work's introduction: the current text is loaded into the field on start and returned
 * when the title bar's right button is tapped.
 */
package com.torrator.tangjiang.ui.publish.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

/**
 * 编辑作品简介，PublishActivity以"intro"传入当前简介，完成后以"intro"返回
 */
public class EditIntroActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private EditText introEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_intro);
        initViews();
        // PublishActivity puts the text of its TextView, a CharSequence.
        CharSequence intro = getIntent().getCharSequenceExtra("intro");
        if (intro != null) {
            introEdit.setText(intro);
            // Places the cursor after the loaded text so typing continues at the end.
            introEdit.setSelection(introEdit.length());
        }
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.edit_intro_title);
        titleView.setTitleText("作品简介");
        titleView.setRightTitle("完成");
        // The right button is the only view using this listener, so onClick needs no check of
        // which view was tapped.
        titleView.setRightButtonListener(this);
        introEdit = (EditText) findViewById(R.id.edit_intro_text);
    }

    /**
     * 点击完成，把简介交回PublishActivity；返回键不带结果关闭
     */
    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // Returned as a plain String, although the text came in as a CharSequence; an emptied
        // field returns an empty string.
        data.putExtra("intro", introEdit.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
