/*
 * Main screen with four tabs shown in one container. The four fragment fields are created lazily,
 * and each switch hides all of them before it adds or shows one. The current tab number, 1 to 4,
 * is saved in the instance state. After recreation the fragments that reattached are collected
 * through onAttachFragment, then the saved tab is shown again. The activity also starts a version
 * check, tracks a two-press Back exit, and mirrors the notification setting in a dot icon, both at
 * startup and through EventBus events tagged "notify".
 */
package com.torrator.tangjiang.ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.discover.DiscoverFragment;
import com.torrator.tangjiang.ui.first.FirstFragment;
import com.torrator.tangjiang.ui.user.UserFragment;
import com.torrator.tangjiang.ui.work.WorkFragment;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private FirstFragment firstFragment;
    private UserFragment userFragment;
    private DiscoverFragment discoverFragment;
    private WorkFragment workFragment;
    private RelativeLayout notificationLayout;
    private ImageView dot;
    /**
     * Tab number: 1 first, 2 work, 3 discover, 4 user. Zero means none has been shown yet.
     */
    private int position;
    /**
     * Time of the last Back key release. It starts at 0, so the first Back press always shows the
     * exit toast.
     */
    private long lastBackTime;
    /**
     * Reloaded on each onResume, so a login or logout on another screen is picked up when the user
     * returns.
     */
    private String token;
    private SharedPreferences userPrefs;
    private boolean notifyEnabled;
    private TelephonyManager telephonyManager;
    private String deviceId;

    public static final String TAG="MainActivity";
    private RequestQueue requestQueue;
    // support-v4 r7 has no FragmentManager.getFragments(): the fragments the system restores are
    // collected here as they attach.
    private List<Fragment> attachedFragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestQueue= VolleyHelper.getRequestQueue();
        telephonyManager=(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        deviceId= telephonyManager.getDeviceId();

        // Sends the update request before the views are built. Its response is handled
        // asynchronously by VersionLoadListener.
        checkVersion();
        // The views must exist before any show method runs, because those methods set
        // notificationLayout's visibility.
        initViews();
        //FragmentManager管理Fragment及Fragment的状态,FragmentTransaction对Fragment添加隐藏以及fragment的状态
        //如果Activity异常销毁,后台对资源进行了回收,可以拿回之前保存在FragmentManager中的fragment
        if (savedInstanceState == null) { //第一次创建
            showFirstFragment();
        } else { //如果是异常重建导致的fragment重建(手机旋转导致的Activity重建可以拿到fragment),找回保存的Fragment
            // Restored fragments are reattached during super.onCreate, so attachedFragments is
            // already filled when this loop runs.
            position = savedInstanceState.getInt("position", 0);
            if (attachedFragments != null) {
                for (Fragment fragment : attachedFragments) {
                    if (fragment instanceof FirstFragment) {
                        firstFragment = (FirstFragment) fragment;
                    } else if(fragment instanceof WorkFragment){
                        workFragment = (WorkFragment) fragment;
                    } else if (fragment instanceof DiscoverFragment) {
                        discoverFragment = (DiscoverFragment) fragment;
                    } else if (fragment instanceof UserFragment) {
                        userFragment = (UserFragment) fragment;
                    }
                }
            }
            // A saved position outside 1 to 4 shows no tab.
            switch (position) {
                case 1:
                    showFirstFragment();
                    break;
                case 2:
                    showWorkFragment();
                    break;
                case 3:
                    showDiscoverFragment();
                    break;
                case 4:
                    showUserFragment();
                    break;
            }
        }
        //EventBus注册
        org.simple.eventbus.EventBus.getDefault().register(this);

        //判断通知状态
        SharedPreferences sp=getSharedPreferences("notifyState", Context.MODE_PRIVATE);
        // A missing value counts as enabled. The dot is visible only when notifications are turned
        // off.
        notifyEnabled=sp.getBoolean("notify",true);
        if(notifyEnabled){
            dot.setVisibility(View.GONE);
        }else {
            dot.setVisibility(View.VISIBLE);
        }

    }

    private void initViews() {
        notificationLayout = (RelativeLayout) findViewById(R.id.notification);
        dot = (ImageView) findViewById(R.id.dot);
        notificationLayout.setOnClickListener(new NotificationClickListener(this));
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Every attached fragment is added here, including new ones created by the show methods.
        // The list can therefore grow during the activity's life.
        attachedFragments.add(fragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab number is saved. The fragments themselves are restored by the
        // FragmentManager.
        outState.putInt("position", position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        token = userPrefs.getString("token", "");
    }

    /**
     * Handles the tab views by id. The rank view maps to the discover tab and the home view to the
     * work tab.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.first://第一个Fragment
                showFirstFragment();
                break;

            case R.id.rank://发现Fragment
                showDiscoverFragment();
                break;
            case R.id.home://作品
                showWorkFragment();
                break;

            case R.id.user://用户中心Fragment
                showUserFragment();
                break;


        }
    }

    //添加或显示Fragment之前隐藏所有Fragment
    private void hideFragments(FragmentTransaction ft) {
        if (firstFragment != null) {
            ft.hide(firstFragment);
        }
        if (discoverFragment != null) {
            ft.hide(discoverFragment);
        }
        if(workFragment!=null){
            ft.hide(workFragment);
        }

        if (userFragment != null) {
            ft.hide(userFragment);
        }

    }

    /**
     * Shows the first tab with the notification entry visible, and records position 1 for state
     * saving.
     */
    private void showFirstFragment() {
        notificationLayout.setVisibility(View.VISIBLE);
        position = 1;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);

        if (firstFragment == null) {
            firstFragment = new FirstFragment();
            ft.add(R.id.main_ui_container, firstFragment);
        } else {
            // A fragment that exists but is not added is added again rather than shown.
            if (!firstFragment.isAdded()) {
                ft.add(R.id.main_ui_container, firstFragment);
            } else {
                ft.show(firstFragment);
            }
        }
        ft.commit();
    }

    /**
     * Same steps as showFirstFragment, for the work tab, with position 2.
     */
    private void showWorkFragment() {
        notificationLayout.setVisibility(View.VISIBLE);
        position = 2;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);

        if (workFragment == null) {
            workFragment = new WorkFragment();
            ft.add(R.id.main_ui_container, workFragment);
        } else {
            if (!workFragment.isAdded()) {
                ft.add(R.id.main_ui_container, workFragment);
            } else {
                ft.show(workFragment);
            }
        }
        ft.commit();
    }

    /**
     * Same steps as showFirstFragment, for the discover tab, with position 3.
     */
    private void showDiscoverFragment() {
        notificationLayout.setVisibility(View.VISIBLE);
        position = 3;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);

        if (discoverFragment == null) {
            discoverFragment = new DiscoverFragment();
            ft.add(R.id.main_ui_container, discoverFragment);
        } else {
            if (!discoverFragment.isAdded()) {
                ft.add(R.id.main_ui_container, discoverFragment);
            } else {
                ft.show(discoverFragment);
            }
        }
        ft.commit();
    }

    /**
     * The user tab is the only one that hides the notification entry. It records position 4.
     */
    private void showUserFragment() {
        notificationLayout.setVisibility(View.GONE);
        position = 4;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragments(ft);

        if (userFragment == null) {
            userFragment = new UserFragment();
            ft.add(R.id.main_ui_container, userFragment);
        } else {
            if (!userFragment.isAdded()) {
                ft.add(R.id.main_ui_container, userFragment);
            } else {
                ft.show(userFragment);
            }
        }
        ft.commit();
    }

    /**
     * 检查更新
     */
    private void checkVersion(){
        // The versionCode sent here is the same 210 that VersionLoadListener compares against.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppConfig.BASE_URL + "/service/app/versionController/getLatestVersion?channel=anzhi&deviceId="+deviceId+"&source=20&appType=1&versionCode=210", new VersionLoadListener(this),
                new VersionErrorListener(this));
        stringRequest.setTag("MainActivity");
        requestQueue.add(stringRequest);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()== KeyEvent.ACTION_DOWN){

            // Example: Back is released at 10000 ms and pressed again at 11500 ms. The gap of 1500
            // is within 2000, so the activity finishes. A gap above 2000 shows the toast again.
            if (System.currentTimeMillis() - lastBackTime > 2 * 1000) {
                ToastUtils.showToast(MainActivity.this, "再按一次返回键退出！");
            } else {
                finish();
            }
            // Consuming the down event stops the default Back action, so only the second press
            // within the window closes the screen.
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // The time is stamped on release, so the two-second window is measured from the moment
            // the previous Back key was let go.
            lastBackTime = System.currentTimeMillis();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除EventBus注册
        org.simple.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.simple.eventbus.Subscriber(tag = "notify")
    private void getState(boolean state) {
        Log.d("state", state+"");
        if(state){
            dot.setVisibility(View.GONE);
        }else {
            dot.setVisibility(View.VISIBLE);
        }
    }
}
