package com.torrator.tangjiang.ui.first;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ExpoItemClickListener implements AdapterView.OnItemClickListener {
    final ExpoResponseListener parent;

    ExpoItemClickListener(ExpoResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
        // Positions are offset by one because the refreshable list puts a header at position 0, so
        // the data index is position - 1; the header itself opens nothing.
        if (position > 0 && position < parent.fragment.expoList.size() + 1) {
            Intent intent = new Intent(parent.fragment.getActivity(), ShowDetailActivity.class);
            intent.putExtra("id", parent.fragment.expoList.get(position - 1).getId());//点击元素在展会数据源中的位置
            parent.fragment.startActivity(intent);//跳转到展会详情界面
        }
    }
}
