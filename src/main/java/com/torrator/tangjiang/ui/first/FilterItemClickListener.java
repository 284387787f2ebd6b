/*
 * Applies a choice from one of the four filter popups: province, type, month or sale status. Each
 * choice clears the shared expoList, resets pageIndex to 1, scrolls the list to the top, stores
 * the new filter in the fragment and reloads page one with all four filters. Position 0 in every
 * popup means "all", and the label then goes back to its default heading.
 */
package com.torrator.tangjiang.ui.first;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.torrator.tangjiang.model.Tab.Tab;

import java.util.List;

//各个筛选条件点击列表元素时的点击事件监听器
class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FirstFragment fragment;
    /**
     * Raw list whose elements are cast to Tab when read. It may be null, in which case the filter
     * value becomes an empty string.
     */
    final List items;
    final PopupWindow popup;
    /**
     * Selects which fragment filter field and label this click updates: 1 province, 2 type, 3
     * month, 4 sale status. Any other value does nothing.
     */
    final int filterType;

    FilterItemClickListener(FirstFragment fragment, List items, int filterType, PopupWindow popup) {
        this.fragment = fragment;
        this.items = items;
        this.filterType = filterType;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The value is read before the switch, but the month case ignores it and uses the position
        // instead.
        String value = items != null ? ((Tab) items.get(position)).getValue() : "";
        switch (filterType) {
            case 1:
                fragment.expoList.clear();
                fragment.pageIndex = 1;
                fragment.listView.getRefreshableView().setSelection(0);//使ListView滚动到开始位置
                // The filter is stored on the fragment before loading, because later pages loaded
                // from scrolling or refreshing reuse these fields.
                fragment.region = value;//将省份信息备份到region字段，便于加载下一页时使用
                fragment.loadExpoList(fragment.region, fragment.category, fragment.month, fragment.saleStatus);//加载新省份的展会列表
                popup.dismiss();//候选项消失
                if (position != 0) {
                    fragment.provinceText.setText(((Tab) items.get(position)).getName());//提示框显示所选省份
                } else {
                    fragment.provinceText.setText("省份");//如果选择所有，则显示模式为“省份”
                }
                break;
            case 2:
                fragment.expoList.clear();
                fragment.listView.getRefreshableView().setSelection(0);//使ListView滚动到开始位置
                fragment.pageIndex = 1;

                fragment.category = value;//将展会类型备份到category字段，便于加载下一页时使用
                fragment.loadExpoList(fragment.region, fragment.category, fragment.month, fragment.saleStatus);//加载新类型的展会列表
                popup.dismiss();//候选项消失
                if (position != 0) {
                    fragment.typeText.setText(((Tab) items.get(position)).getName());//提示框显示所选类型
                } else {
                    fragment.typeText.setText("类型");//如果选择所有，则显示模式为“类型”
                }
                break;
            case 3:
                fragment.expoList.clear();
                fragment.pageIndex = 1;
                fragment.listView.getRefreshableView().setSelection(0);//使ListView滚动到开始位置
                // The month is the tapped position itself, not a value from items. For example,
                // position 3 gives month "3" and the label monthList.get(3); position 0 clears the
                // month.
                if (position != 0) {
                    fragment.month = "" + position;
                    fragment.monthText.setText(fragment.monthList.get(position));
                } else {
                    fragment.month = "";
                    fragment.monthText.setText("时间");
                }
                fragment.loadExpoList(fragment.region, fragment.category, fragment.month, fragment.saleStatus);//加载新月份的展会列表
                popup.dismiss();//候选项消失
                break;
            case 4:
                fragment.expoList.clear();
                fragment.listView.getRefreshableView().setSelection(0);//使ListView滚动到开始位置
                fragment.pageIndex = 1;
                fragment.saleStatus = value;//将展会状态备份到saleStatus字段
                fragment.loadExpoList(fragment.region, fragment.category, fragment.month, fragment.saleStatus);//加载新状态的展会列表
                popup.dismiss();//候选项消失
                if (position != 0) {
                    fragment.stateText.setText(((Tab) items.get(position)).getName());//提示框显示所选状态
                } else {
                    fragment.stateText.setText("状态");//如果选择所有，则显示模式为“状态”
                }
                break;
            default:
                break;
        }
    }
}
