package com.torrator.tangjiang.ui.base;

import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的基类：support-v4 的 FragmentActivity，页面里的 Fragment 都是 support-v4 的
 */
public class BaseActivity extends FragmentActivity {
}
