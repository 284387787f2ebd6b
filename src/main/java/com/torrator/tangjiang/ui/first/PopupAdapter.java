/*
 * Feeds a popup list from one of two sources, chosen by the constructor: a list of plain label
 * strings, or a list of Tab objects whose names are shown. Each row is an inflated item_popup view
 * with one TextView, and recycled rows find it again through a ViewHolder kept in the view's tag.
 */
package com.torrator.tangjiang.ui.first;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.Tab.Tab;

import java.util.List;

public class PopupAdapter extends BaseAdapter {

    private Context context;
    private List<Tab> tabs;
    private List<String> labels;

    public PopupAdapter(List<String> labels, Context context){
        this.context = context;
        this.labels = labels;
    }

    public PopupAdapter(Context context, List<Tab> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        // Whether tabs is null decides the mode: the Tab constructor leaves labels null and the
        // label constructor leaves tabs null, so the count comes from whichever list was given.
        return tabs == null ? labels.size() : tabs.size() ;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers work with the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in its tag, so inflation and the
        // findViewById lookup run only once per row view.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_popup, null);
            viewHolder.label = (TextView) view.findViewById(R.id.popup_button);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (tabs == null) {
            viewHolder.label.setText(labels.get(position));
        } else {
            Tab tab = tabs.get(position);
            viewHolder.label.setText(tab.getName());
        }
        return view;
    }

    class ViewHolder{
        TextView label;
    }
}
