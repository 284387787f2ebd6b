/*
 * Shows an expo's address and description taken from the fragment arguments, requests that expo's
 * notice list with Volley, and lets the user toggle the description between three lines and full
 * length. onCreateView gets the shared request queue and the device id before
 * populateFromArguments, because loadNotices builds its URL from deviceId. Responses go to
 * ComicNoticeListener and ComicFragmentErrorListener, which receive this fragment and can reach
 * its package-visible notice fields. Requests are tagged with TAG, so onPause can cancel any that
 * are still pending.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.model.notice.Notice;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.ui.views.MyListView;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.List;

public class ComicFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ComicFragment";

    private TextView addressText;
    private TextView introText;
    private TextView moreLessText;
    private RequestQueue requestQueue;
    private String deviceId;
    TextView noticeSumText;
    RelativeLayout noticeTitle;
    MyListView noticeList;
    NoticeAdapter noticeAdapter;
    List<Notice> notices;
    View noticeLine;
    View noticeLine1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comic, container, false);
        }
        requestQueue = VolleyHelper.getRequestQueue();
        // Read before populateFromArguments runs, since the notice URL embeds this value.
        deviceId = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        findViews();
        populateFromArguments();
        bindClickListeners();
        return  rootView;
    }

    private void populateFromArguments(){
        // The arguments are used without a null check, so the fragment must be created with a
        // Bundle holding "address", "description" and "expoId"; a missing expoId reads as 0.
        Bundle arguments = getArguments();
        addressText.setText(arguments.getString("address"));
        introText.setText(arguments.getString("description"));
        int id = arguments.getInt("expoId");
        loadNotices(id);
    }

    private void loadNotices(int id) {
        // Fixed query parameters followed by the id; with deviceId "abc" and id 7 the URL ends
        // "deviceId=abc&source=20&appType=1&versionCode=210&expoId=7".
        StringBuilder requestUrlStringBuilder = new StringBuilder(AppConfig.baseUrl).append("/service/app/expoController/getNoticeList?channel=anzhi&deviceId=");
        requestUrlStringBuilder.append(deviceId).append("&source=20&appType=1&versionCode=210&");
        requestUrlStringBuilder.append("expoId=").append(id);
        StringRequest request = new StringRequest(Request.Method.GET, requestUrlStringBuilder.toString(), new ComicNoticeListener(this),
                new ComicFragmentErrorListener(this));
        // The tag lets onPause cancel this request through requestQueue.cancelAll.
        request.setTag(TAG);
        requestQueue.add(request);
    }


    private void findViews()
    {
        addressText = (TextView) rootView.findViewById(R.id.detail_address);
        introText = (TextView) rootView.findViewById(R.id.show_intro);
        moreLessText = (TextView) rootView.findViewById(R.id.more_less);
        noticeList =(MyListView) rootView.findViewById(R.id.gonggao_list);
        noticeTitle = (RelativeLayout) rootView.findViewById(R.id.notice_title);
        noticeSumText = (TextView) rootView.findViewById(R.id.notice_sum);
        noticeLine = rootView.findViewById(R.id.notice_line);
        noticeLine1 = rootView.findViewById(R.id.notice_line1);
    }

    private void bindClickListeners()
    {
        moreLessText.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels every request tagged TAG, so Volley delivers no response or error for them after
        // the fragment pauses.
        requestQueue.cancelAll(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more_less:
                // The expanded or collapsed state is kept only in the button's text; any text
                // other than these two literals leaves both the description and the button
                // unchanged.
                String stringText = moreLessText.getText().toString();
                if( stringText.equals("收起介绍")){
                    // Collapses the description back to three lines and switches the button to its
                    // expand label.
                    introText.setMaxLines(3);
                    moreLessText.setText("展开更多精彩介绍");
                }else if( stringText.equals("展开更多精彩介绍")){
                    // Integer.MAX_VALUE lifts the line limit, so the whole description is shown.
                    introText.setMaxLines(Integer.MAX_VALUE);
                    moreLessText.setText("收起介绍");
                }
                break;
            default:
                break;
        }
    }
}
