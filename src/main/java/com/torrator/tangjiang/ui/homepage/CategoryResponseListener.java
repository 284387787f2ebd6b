/*
 * Turns the category list reply into radio buttons in the fragment's sort group, one per category,
 * with the first button checked. The first button gets a click listener that reloads recommended
 * works. Every later button gets a checked-change listener holding its index, which reloads that
 * category's works. Both kinds of listener reach the fragment through this object. The fragment's
 * initViews must have found sortGroup before the reply arrives.
 */
package com.torrator.tangjiang.ui.homepage;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Response;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.model.category.Category;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.GsonParser;

import java.util.List;

/**
 * 类别的回调
 */
class CategoryResponseListener implements Response.Listener<String> {
    /**
     * 引用HomepageFragment
     */
    final HomepageFragment fragment;

    CategoryResponseListener(HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        Log.d(HomepageFragment.TAG, response);
        // The body is parsed twice: first as base data to read the status code, then, only on 200,
        // as category data. Any other status adds no buttons.
        if (GsonParser.parseBaseData(response).getStatusCode() == 200) {
            List<Category> categories = GsonParser.parseCategoryData(response).getData().getResultList();

            // The loop counter is the fragment's shared sortIndex field, so after the loop it
            // equals the category count, e.g. 5 for five categories. SortCheckedChangeListener
            // reads that final value later.
            for (fragment.sortIndex = 0; fragment.sortIndex < categories.size(); fragment.sortIndex++) {
                RadioButton button = new RadioButton(fragment.getActivity());
                button.setBackgroundResource(R.drawable.bg_round);
                button.setText(categories.get(fragment.sortIndex).getShortName());
                ColorStateList textColors = fragment.getResources().getColorStateList(R.color.sort_text);
                if (textColors != null) {
                    button.setTextColor(textColors);
                }
                button.setTextSize(20);
                button.setButtonDrawable(fragment.getResources().getDrawable(android.R.color.transparent));
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = DensityUtil.dip2px(fragment.getActivity(), 8);
                button.setLayoutParams(params);
                button.setGravity(Gravity.CENTER);
                fragment.sortGroup.addView(button, params);
                // position copies the current index so each listener keeps its own value while the
                // shared sortIndex keeps changing.
                final int position = fragment.sortIndex;
                // Only the first button starts checked. It gets a click listener rather than a
                // checked-change listener, so tapping it while it is already checked still reloads
                // the recommended list.
                if (fragment.sortIndex == 0) {
                    button.setChecked(true);
                    button.setOnClickListener(new SortButtonClickListener(this));
                } else {
                    button.setOnCheckedChangeListener(new SortCheckedChangeListener(this, position));
                }
            }
        }
    }
}
