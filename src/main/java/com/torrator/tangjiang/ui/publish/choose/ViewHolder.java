/*
 * Row holder for adapter views. get inflates a new item view only when no recycled view is passed,
 * and it tags that view with its holder so reuse can recover the holder from the tag. findView
 * caches child lookups per id, and the text and progress setters go through it.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder {

    private SparseArray<View> views;

    private int position;

    private View itemView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
        this.views = new SparseArray<>();

        this.position = position;
        itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent,
                                 int layoutId, int position) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            // A recycled view must carry a ViewHolder tag, as the constructor sets it.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    public View getView() {
        return itemView;
    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // The first lookup for an id searches the view tree; later lookups read the
            // SparseArray.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's type must match the real view, or a ClassCastException
        // surfaces at the caller.
        return (T) view;
    }

    public void setTextFromRes(int viewId, int resId) {
        String text = itemView.getContext().getResources().getString(resId);
        setText(viewId, text);
    }

    public void setText(int viewId, String text) {
        TextView tv = findView(viewId);
        tv.setText(text);
    }

    public void setProgress(int viewId, int progress) {
        ProgressBar pb = findView(viewId);
        pb.setProgress(progress);
    }

}
