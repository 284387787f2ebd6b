/*
 * Edits a work's title: the current title is loaded into the field on start and returned when the
 * title bar's right button is tapped.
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
 * 编辑作品标题，PublishActivity以"title"传入当前标题，完成后以"title_name"返回
 */
public class EditTitleActivity extends BaseActivity implements View.OnClickListener {

    private TitleView titleView;
    private EditText titleEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_title);
        initViews();
        // PublishActivity puts the text of its TextView, a CharSequence.
        CharSequence title = getIntent().getCharSequenceExtra("title");
        if (title != null) {
            titleEdit.setText(title);
            // Puts the cursor after the loaded title so the user keeps typing at its end.
            titleEdit.setSelection(titleEdit.length());
        }
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.edit_title_title);
        titleView.setTitleText("作品标题");
        titleView.setRightTitle("完成");
        // Only the right button uses this listener, so onClick treats every click as confirmation.
        titleView.setRightButtonListener(this);
        titleEdit = (EditText) findViewById(R.id.edit_title_text);
    }

    /**
     * 点击完成，把标题交回PublishActivity；返回键不带结果关闭
     */
    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // Sent back as a String; an emptied field returns an empty string, not null.
        data.putExtra("title_name", titleEdit.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
