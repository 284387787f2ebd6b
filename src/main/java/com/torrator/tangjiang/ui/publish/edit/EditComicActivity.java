/*
 * Lets the user pick an expo to link. onCreate builds the list and sends one GET request tagged
 * with TAG, and onResponse appends each expo and its title to two parallel lists shown through an
 * ArrayAdapter. A tap returns the chosen expo to the caller and closes. Requests still pending
 * when the activity stops are cancelled by tag.
 */
package com.torrator.tangjiang.ui.publish.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联漫展：从服务器读取漫展列表，点中一项后以"title"（漫展名）和"id"（漫展id）返回
 */
public class EditComicActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "EditComicActivity";

    private TitleView titleView;
    private ListView comicList;
    /**
     * expos and expoTitles grow together, so list row i is expos.get(i); onItemClick depends on
     * this.
     */
    private List<Expo> expos = new ArrayList<Expo>();
    private List<String> expoTitles = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private RequestQueue requestQueue;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_comic);
        requestQueue = VolleyHelper.getRequestQueue();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device ID is sent as a query parameter of the request.
        deviceId = telephonyManager.getDeviceId();

        titleView = (TitleView) findViewById(R.id.edit_comic_title);
        titleView.setTitleText("关联漫展");
        comicList = (ListView) findViewById(R.id.edit_comic_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, expoTitles);
        comicList.setAdapter(adapter);
        comicList.setOnItemClickListener(this);

        requestExpos();
    }

    /**
     * 请求漫展列表（不加筛选条件）
     */
    private void requestExpos() {
        // Filters are left empty, and the request asks for page 1 with a page size of 50.
        String url = AppConfig.baseUrl + "/service/app/expoController/getExpoList?region=&category=&month=&saleStatus="
                + "&channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210&pageSize=50&pageIndex=1";
        // The activity is both listener and error listener; the tag lets onStop cancel the
        // request.
        StringRequest request = new StringRequest(Request.Method.GET, url, this, this);
        request.setTag(TAG);
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        Log.d(TAG, response);
        // Only a status code of 200 in the body counts as success; any other code shows a failure
        // toast, while transport failures go to onErrorResponse.
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            List<Expo> result = GsonParser.parseExpoData(response).getData().getResultList();
            // Entries are appended, not replaced, so a second response would add its expos after
            // the existing rows.
            for (Expo expo : result) {
                expos.add(expo);
                expoTitles.add(expo.getTitle());
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(this, "漫展加载失败");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(this, R.string.network_timeout_hint);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // position indexes the parallel lists directly, since the list has no header rows.
        data.putExtra("title", expos.get(position).getTitle());
        data.putExtra("id", expos.get(position).getId());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Volley delivers no response for a cancelled request, so onResponse does not touch the
        // adapter after the activity stops.
        requestQueue.cancelAll(TAG);
    }
}
