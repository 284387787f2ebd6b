/*
 * Displays e-ticket usage instructions passed in the launching Intent's "intro" extra, under a
 * fixed title. findViews sets the title and assigns introText, so it must run before the text is
 * set.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;

public class ETicketIntroActivity extends BaseActivity {
    private TitleView titleView;
    private TextView introText;
    public static final String TAG = "ETicketIntroActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eticket_intro);

        findViews();
        Intent intent = getIntent();
        String intro = intent.getStringExtra("intro");
        introText.setText(intro);
    }

    private void findViews(){
        titleView = (TitleView) findViewById(R.id.e_ticket_title);
        titleView.setTitleText("电子票使用说明");
        introText = (TextView) findViewById(R.id.intro);
    }
}
