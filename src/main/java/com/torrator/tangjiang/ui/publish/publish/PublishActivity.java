/*
 * Screen for composing and publishing a work: a title, a linked exhibition, a category, an intro
 * text and a grid of chosen images. Each field is edited on its own screen, opened with
 * startActivityForResult, and the value comes back through onActivityResult. Publishing first
 * validates the form. It then either posts the work directly, or compresses the images on a
 * thread, uploads each one through UploadCallback, and posts once all server paths are back.
 * Results arrive on PublishHandler on the main thread. The listener, task and handler classes in
 * this package read its package-private fields as shared state.
 */
package com.torrator.tangjiang.ui.publish.publish;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.publish.choose.ChooseData;
import com.torrator.tangjiang.ui.publish.edit.EditComicActivity;
import com.torrator.tangjiang.ui.publish.edit.EditIntroActivity;
import com.torrator.tangjiang.ui.publish.edit.EditSortActivity;
import com.torrator.tangjiang.ui.publish.edit.EditTitleActivity;
import com.torrator.tangjiang.ui.user.login.LoginActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.BitmapUtils;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.EmojiChecker;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * 编辑作品
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This tag is used for log output and for cancelling this screen's Volley requests in onStop.
     */
    public static final String TAG = "PublishActivity";

    private TitleView titleView;
    private RelativeLayout nameLayout;
    private RelativeLayout comicLayout;
    private RelativeLayout sortLayout;
    private RelativeLayout introLayout;
    private GridView imageGrid;
    private Button publishButton;

    /**
     * These views are package-visible so that the listener, task and handler classes here can read
     * the form values directly.
     */
    TextView titleText;
    TextView comicText;
    TextView sortText;
    TextView introText;

    private ImageGridAdapter imageAdapter;
    private com.android.volley.RequestQueue requestQueue;

    /**
     * Reread from prefs on each onResume. An empty string means the user is not logged in, which
     * uploadImage checks.
     */
    String token;
    SharedPreferences prefs;
    private String sortName;
    private String comicName;// 从intent中获取的漫展名，用于页面展示
    /**
     * For both the category and the exhibition id, 0 means none chosen, and PublishWorkTask sends
     * each one only when it is above 0.
     */
    int sortId;
    int userId;
    int comicId;
    private String titleValue;
    private String introValue;
    /**
     * Created by publish and dismissed by PublishHandler, UploadCallback or uploadImage when a
     * result or error arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Retry overlay shown when publishing or an upload fails. Tapping it hides the overlay and
     * calls publish again.
     */
    RelativeLayout networkSlowLayout;
    private RelativeLayout networkErrorLayout;
    private TelephonyManager telephonyManager;
    String deviceId;
    private Thread thread;
    /**
     * Maps each image index to the server path returned for it. UploadCallback fills it and
     * publishes once it holds one entry per chosen image.
     */
    Map<Integer, String> uploadedPaths;
    /**
     * Static reference to the live screen, set in onCreate and cleared in onDestroy.
     */
    public static PublishActivity instance;

    /**
     * Request codes for the four edit screens, matched in onActivityResult.
     */
    public static int REQUEST_TITLE = 1;
    public static int REQUEST_COMIC = 2;
    public static int REQUEST_SORT = 3;
    public static int REQUEST_INTRO = 4;

    /**
     * 处理器，用于作品发布
     */
    Handler handler = new PublishHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compile);
        instance = this;

        initServices();

        initViews();

        // Order matters here: initViews must run before loadIntentExtras fills the text views and
        // before bindListeners attaches listeners to them.
        loadIntentExtras();

        bindListeners();

    }

    private void initServices() {

        requestQueue = VolleyHelper.getRequestQueue();
        // The "user" preferences hold the token and the userId that onResume, publish and
        // PublishWorkTask read later.
        prefs = getSharedPreferences("user", Context.MODE_PRIVATE);

        /** 获取TELEPHONY_SERVICE */
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        /** 取出设备ID */
        deviceId = telephonyManager.getDeviceId();

    }

    private void bindListeners() {
        // Both the title-bar back button and the hardware back key lead to showExitDialog.
        titleView.setLeftButtonListener(new BackButtonListener(this));
        imageGrid.setOnItemClickListener(new GridItemClickListener(this));
        nameLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        networkSlowLayout.setOnClickListener(this);
        networkErrorLayout.setOnClickListener(this);
        comicLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is reread on every resume, so a token saved by the login screen is picked up
        // when the user comes back.
        token = prefs.getString("token", "");

    }

    private void loadIntentExtras() {
        // The extras carry the form back when this screen is restarted from the image picker.
        // Missing extras give null strings, and the ids default to 0.
        if (getIntent() != null) {
            titleValue = getIntent().getStringExtra("title");
            introValue = getIntent().getStringExtra("intro");
            sortName = getIntent().getStringExtra("sort");
            sortId = getIntent().getIntExtra("sortId", 0);// 0代表无分类
            comicId = getIntent().getIntExtra("comicId", 0);
            comicName = getIntent().getStringExtra("comic");

            titleText.setText(titleValue);
            sortText.setText(sortName);
            introText.setText(introValue);
            comicText.setText(comicName);

        }
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.compile_title);
        titleView.setTitleText("酱品编辑啦");

        nameLayout = (RelativeLayout) findViewById(R.id.compile_name);
        comicLayout = (RelativeLayout) findViewById(R.id.compile_comic);
        sortLayout = (RelativeLayout) findViewById(R.id.compile_sort);
        introLayout = (RelativeLayout) findViewById(R.id.compile_intro);
        imageGrid = (GridView) findViewById(R.id.result_image_grid);

        titleText = (TextView) findViewById(R.id.title_string);
        comicText = (TextView) findViewById(R.id.comic_string);
        sortText = (TextView) findViewById(R.id.sort_string);
        introText = (TextView) findViewById(R.id.intro_string);
        publishButton = (Button) findViewById(R.id.publish);

        // 创建文件夹
        BitmapUtils.makeDirs("/sdcard/pic/tj/");

        uploadedPaths = new HashMap<Integer, String>();

        // The adapter reads ChooseData.selectedPaths directly, so the grid shows images picked
        // before this screen opened.
        imageAdapter = new ImageGridAdapter(this);
        imageGrid.setAdapter(imageAdapter);

        networkSlowLayout = (RelativeLayout) findViewById(R.id.network_slow);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.network_error);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.compile_name:// 编辑名字
            intent = new Intent(this, EditTitleActivity.class);
            intent.putExtra("title", titleText.getText());
            startActivityForResult(intent, REQUEST_TITLE);
            break;
        case R.id.compile_comic:// 关联漫展
            intent = new Intent(this, EditComicActivity.class);
            startActivityForResult(intent, REQUEST_COMIC);
            break;
        case R.id.compile_sort:// 编辑分类
            intent = new Intent(this, EditSortActivity.class);
            startActivityForResult(intent, REQUEST_SORT);
            break;
        case R.id.compile_intro:// 编辑简介
            intent = new Intent(this, EditIntroActivity.class);
            intent.putExtra("intro", introText.getText());
            startActivityForResult(intent, REQUEST_INTRO);
            break;
        // Publishing needs a network. Without one, the error overlay is shown and nothing is sent.
        case R.id.publish:
            if (NetworkUtil.isNetworkAvailable(this)) {
                publish();
            } else {
                networkErrorLayout.setVisibility(View.VISIBLE);
            }

            break;
        // Tapping the error overlay retries only when the network is back; otherwise the overlay
        // stays visible.
        case R.id.network_error:
            if (NetworkUtil.isNetworkAvailable(this)) {
                networkErrorLayout.setVisibility(View.GONE);
                publish();
            } else {
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
            break;
        // The slow-network overlay hides itself and retries without checking the network.
        case R.id.network_slow:
            networkSlowLayout.setVisibility(View.GONE);
            publish();
            break;
        default:
            break;
        }

    }

    /**
     * 点击发布按钮后的操作
     */
    private void publish() {
        // A missing userId gives -1. PublishWorkTask reads it again before sending.
        userId = prefs.getInt("userId", -1);
        // The checks run in order, and the first failure shows a toast and stops. The title and
        // the category must be non-empty, the intro must be at most 2000 characters, and neither
        // the title nor the intro may contain emoji.
        if (titleText.getText().toString().length() == 0) {
            ToastUtils.showToast(PublishActivity.this, "标题不可以空空的哦！");

        } else if (sortText.getText().toString().length() == 0) {
            ToastUtils.showToast(PublishActivity.this, "分类一定要记得选哦！");

        } else if (introText.getText().toString().length() > 2000) {
            ToastUtils.showToast(PublishActivity.this, "简介记得在2000字以内哦!");

            // 这里对标题和简介进行过滤，防止出现Emoji
        } else if (EmojiChecker.containsEmoji(titleText.getText().toString())) {
            ToastUtils.showToast(PublishActivity.this, "标题不要有表情字符哦！");

        } else if (EmojiChecker.containsEmoji(introText.getText().toString())) {
            ToastUtils.showToast(PublishActivity.this, "简介不要有表情字符哦！");
        } else {
            // 显示加载框
            progressDialog = new ProgressDialog(PublishActivity.this);
            progressDialog.setMessage("正在努力呢，不要太心急哦！");
            // The dialog is not cancelable, so the user cannot close it while work is in flight.
            // The handler and the callbacks dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // 先判断是否有图片，有图片先上传图片
            if (ChooseData.selectedPaths.size() == 0) {
                // With no images, the work is posted at once and the image list parameter is left
                // out.
                publishWork(AppConfig.baseUrl + "/service/app/workController/addWork", null);
            } else {
                uploadImages();
            }
        }
    }

    /**
     * 显示退出确认
     */
    final void showExitDialog() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        TextView info = (TextView) view.findViewById(R.id.dialog_title);
        TextView ok = (TextView) view.findViewById(R.id.dialog_sure);
        TextView cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        builder.setView(view);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        // The width is fixed at 263 dp converted to pixels, and the height wraps the content.
        dialog.getWindow().setLayout(DensityUtil.dip2px(this, 263.0F), LayoutParams.WRAP_CONTENT);
        dialog.show();

        // Marks the cancel button as pressed so that it appears highlighted when the dialog opens.
        cancel.setPressed(true);

        info.setText("确认放弃已编辑的作品吗？");
        ok.setText("确定");
        cancel.setText("取消");

        // Both listeners receive this dialog so that either button can dismiss it.
        ok.setOnClickListener(new ExitConfirmListener(this, dialog));

        cancel.setOnClickListener(new ExitCancelListener(this, dialog));

    }

    /*
     * 编辑页面返回后的回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each edit screen returns its value under its own key. A result other than RESULT_OK
        // leaves the field as it was.
        if (requestCode == REQUEST_TITLE && resultCode == RESULT_OK) {
            titleText.setText(data.getStringExtra("title_name"));
        } else if (requestCode == REQUEST_COMIC && resultCode == RESULT_OK) {
            comicText.setText(data.getStringExtra("title"));
            // A missing id extra defaults to 1 here, unlike the 0 used by loadIntentExtras.
            comicId = data.getIntExtra("id", 1);
        } else if (requestCode == REQUEST_SORT && resultCode == RESULT_OK) {
            sortText.setText(data.getStringExtra("sort"));
            // The category screen returns its choice under "position", which becomes the sortId
            // sent as the category.
            sortId = data.getIntExtra("position", 1);
        } else if (requestCode == REQUEST_INTRO && resultCode == RESULT_OK) {
            introText.setText(data.getStringExtra("intro"));
        }
    }

    /**
     * 在后台线程压缩图片，压缩完成后逐张上传
     */
    private void uploadImages() {
        // Compression runs off the main thread. When it is done, CompressImagesTask posts message
        // 300, which leads to one uploadImage call per path.
        thread = new Thread(new CompressImagesTask(this));
        thread.start();
    }

    /**
     * 上传作品里的图片
     *
     * @param path
     *        文件路径
     * @param index
     *        文件索引
     */
    void uploadImage(String path, final int index) {
        // With no token the user is sent to log in instead of uploading. The progress dialog
        // opened by publish is dismissed, and the login screen opens once, for the first image.
        if (token.equals("")) {
            progressDialog.dismiss();
            ToastUtils.showToast(PublishActivity.this, R.string.login_first);
            if (index == 0)
                startActivity(new Intent(PublishActivity.this, LoginActivity.class));
        } else {
            // Builds a multipart POST through xUtils with the file and the same fixed client
            // fields that PublishWorkTask sends. The upload is authorized by the token header read
            // in onResume.
            RequestParams params = new RequestParams(AppConfig.baseUrl
                    + "/service/app/attachmentController/uploadAttachment");
            params.setMultipart(true);
            params.addHeader("token", token);
            params.addBodyParameter("uploadFile", new File(path));
            params.addBodyParameter("channel", "anzhi");
            params.addBodyParameter("deviceId", deviceId);
            params.addBodyParameter("source", "20");
            params.addBodyParameter("appType", "1");
            params.addBodyParameter("versionCode", "210");

            // The index travels with the UploadCallback so that the returned path can be stored in
            // grid order.
            org.xutils.x.http().post(params, new UploadCallback(this, index));
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels queued Volley requests tagged with TAG and drops the thread reference. A thread
        // that has already started keeps running.
        requestQueue.cancelAll(TAG);
        thread = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 清除压缩图片缓存，再次运行线程来删除文件
        new Thread(new ClearCacheTask(this)).start();
        if (instance != null) {
            instance = null;
        }

    }

    /**
     * 按下返回键时弹出退出确认
     *
     * @param keyCode
     *        按键码
     * @param event
     *        事件
     * @return 是否已处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only a back-key press is consumed, showing the exit dialog instead of closing the
        // screen. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 递归删除文件或目录
     *
     * @param file
     *        要删除的文件或目录
     */
    public void deleteFileRecursively(File file) {

        // Paths that do not exist are ignored. For a directory, the children are deleted first so
        // the directory is empty when its own delete runs.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {

                File files[] = file.listFiles();
                // listFiles returns null when the directory cannot be listed, and the directory
                // delete is still attempted in that case.
                if (files != null && files.length != 0) {
                    for (File f : files) {
                        deleteFileRecursively(f);
                    }
                    file.delete();
                } else {
                    file.delete();
                }
            }
        }
    }

    public void publishWork(final String url, final String imagePaths) {
        // imagePaths is null when there are no images, or the comma-joined server paths built by
        // UploadCallback. The POST runs on a new thread, and its result comes back as message 200.
        thread = new Thread(new PublishWorkTask(this, imagePaths, url));
        thread.start();
    }
}
