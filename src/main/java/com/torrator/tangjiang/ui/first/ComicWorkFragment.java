/*
 * Requests the list of works for the expo whose id is in the fragment arguments, with Volley.
 * Results go to ComicWorkResponseListener and ComicWorkErrorListener, which receive this fragment
 * and can reach its package-visible list, adapter, data and count fields. findViews prepares a
 * hidden footer with a progress bar and text, and inflates an empty-state view and its container.
 * The request is tagged with TAG, so onPause cancels it if it is still pending.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.model.work.Work;
import com.torrator.tangjiang.ui.base.BaseFragment;
import com.torrator.tangjiang.ui.views.MyListView;
import com.torrator.tangjiang.ui.work.WorkListAdapter;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

public class ComicWorkFragment extends BaseFragment{
    public static final String TAG = "ComicWorkFragment";

    MyListView listView;

    private View footView;
    private ProgressBar footProgressBar;
    private TextView footText;

    int workCount ;

    private RequestQueue requestQueue;

    private String deviceId;

    WorkListAdapter workAdapter;
    List<Work> works;
    LinearLayout emptyContainer;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_comic_work, container, false);
        }
        requestQueue = VolleyHelper.getRequestQueue();
        deviceId = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

        // A new empty list is created on every onCreateView, even when rootView is reused, so
        // works never carry over from an earlier view.
        works = new ArrayList<Work>();
        // findViews runs before loadWorks, so the footer is already attached to the list before
        // any response can arrive.
        findViews();
        loadWorks();

        return rootView;
    }

    private void loadWorks(){
        // A missing "expoId" reads as 0 and the request is still sent with expoId=0.
        int id = getArguments().getInt("expoId");
        StringBuilder url = new StringBuilder(AppConfig.baseUrl).append("/service/app/expoController/getWorkList?channel=anzhi&deviceId=");
        url.append(deviceId).append("&source=20&appType=1&versionCode=210&");
        url.append("expoId=").append(id);
        // Logs the full request URL, device id included, at debug level.
        Log.d("11111",url.toString());
        StringRequest request = new StringRequest(Request.Method.GET, url.toString(), new ComicWorkResponseListener(this), new ComicWorkErrorListener(this));
        request.setTag(TAG);
        requestQueue.add(request);
    }

    private void findViews()
    {
        listView = (MyListView) rootView.findViewById(R.id.comic_list);
        // Inflated with no parent, then attached to the list only as a footer.
        footView = getActivity().getLayoutInflater().inflate(R.layout.foot_view, null);
        listView.addFooterView(footView);
        footProgressBar = (ProgressBar) footView.findViewById(R.id.foot_bar);
        footText = (TextView) footView.findViewById(R.id.foot_text);
        // The footer starts hidden, so the list shows no progress or footer text until it is made
        // visible.
        footView.setVisibility(View.GONE);
        // Stops the list from drawing a divider above the footer.
        listView.setFooterDividersEnabled(false);

        emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
        emptyContainer = (LinearLayout) rootView.findViewById(R.id.empty_liner);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending work-list requests, so their listeners are not called once the fragment
        // pauses.
        requestQueue.cancelAll(TAG);
    }

}
