package com.torrator.tangjiang.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 所有 Fragment 的基类：support-v4 的 Fragment
 */
public class BaseFragment extends Fragment {

    /**
     * Fragment 的根布局，子类在 onCreateView 里只在为 null 时填充一次，之后重复使用
     */
    protected View rootView;
}
