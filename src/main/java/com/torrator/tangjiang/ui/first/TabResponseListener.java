package com.torrator.tangjiang.ui.first;

import android.view.View;

import com.android.volley.Response;
import com.torrator.tangjiang.model.Tab.Tab;
import com.torrator.tangjiang.util.GsonParser;

import java.util.List;

//筛选框，比如省份、展会类型、月份、状态被选择时，弹窗加载请求成功后调用的监听器
class TabResponseListener implements Response.Listener<String> {
    final FirstFragment fragment;
    final View anchorView;
    /**
     * columnCount is the popup grid's column count; filterType selects which filter the popup
     * edits (1 province, 2 type, 3 month, 4 status). Both are passed through to showPopup.
     */
    final int columnCount, filterType;

    TabResponseListener(FirstFragment fragment, View anchorView, int columnCount, int filterType) {
        this.fragment = fragment;
        this.anchorView = anchorView;
        this.columnCount = columnCount;
        this.filterType = filterType;
    }

    @Override
    public void onResponse(String response) {
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            List<Tab> items = GsonParser.parseTabData(response).getData().getResultList();
            // The popup opens only after its options arrive; a 403 response shows nothing.
            fragment.showPopup(anchorView, columnCount, items, filterType);//显示弹出框
        } else if (GsonParser.parseBaseData(response).getStatusCode() == 403) {

        }
    }

}
