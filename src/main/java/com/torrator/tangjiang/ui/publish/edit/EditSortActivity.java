/*
 * Lets the user pick a work category. onCreate sends one GET request tagged with TAG, onResponse
 * lists every category's short name except the first, and a tap returns the name and its index in
 * the server list before closing. Pending requests are cancelled by tag in onStop.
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
import com.torrator.tangjiang.model.category.Category;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.GsonParser;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择作品分类：从服务器读取作品分类列表，点中一项后以"sort"（分类名）和"position"返回。
 * 与作品页的分类按钮一样，分类在服务器列表中的位置就是提交作品时的分类id。
 */
public class EditSortActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        Response.Listener<String>, Response.ErrorListener {

    public static final String TAG = "EditSortActivity";

    private TitleView titleView;
    private ListView sortList;
    /**
     * Row i holds the name of server category i + 1, because the first category is skipped.
     */
    private List<String> sortNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private RequestQueue requestQueue;
    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sort);
        requestQueue = VolleyHelper.getRequestQueue();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();

        titleView = (TitleView) findViewById(R.id.edit_sort_title);
        titleView.setTitleText("选择分类");
        sortList = (ListView) findViewById(R.id.edit_sort_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sortNames);
        sortList.setAdapter(adapter);
        sortList.setOnItemClickListener(this);

        requestCategories();
    }

    /**
     * 请求作品分类列表
     */
    private void requestCategories() {
        // Unlike the expo request, this one carries no filter or paging parameters.
        String url = AppConfig.baseUrl + "/service/app/workController/getCategoryList?channel=anzhi&deviceId=" + deviceId + "&source=20&appType=1&versionCode=210";
        StringRequest request = new StringRequest(Request.Method.GET, url, this, this);
        request.setTag(TAG);
        requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        Log.d(TAG, response);
        // Only status 200 in the body fills the list; other codes show a toast, and network
        // failures reach onErrorResponse.
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            List<Category> categories = GsonParser.parseCategoryData(response).getData().getResultList();
            // Position 0 is the works tab's "recommended" button, not a category, so it is not offered.
            for (int i = 1; i < categories.size(); i++) {
                // Example: categories A, B and C from the server give rows B and C; a list of zero
                // or one entries shows no rows.
                sortNames.add(categories.get(i).getShortName());
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(this, "分类加载失败");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(this, R.string.network_timeout_hint);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("sort", sortNames.get(position));
        // Adds back the skipped first entry: row 0 (server entry 1) returns 1, row 1 returns 2.
        data.putExtra("position", position + 1);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling by TAG keeps a late response from updating this screen's adapter after it
        // stops.
        requestQueue.cancelAll(TAG);
    }
}
