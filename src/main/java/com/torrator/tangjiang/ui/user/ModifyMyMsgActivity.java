/*
 * Lets the signed-in user edit their profile (head image, nickname, sex and college), shown with
 * values read from the "user" preferences and a "headUrl" intent extra. Picking an image from the
 * gallery leads to a crop request; the cropped bitmap lands in headBitmap, the college picker sets
 * collegeId, and the sex dialog listeners can change selectedSex. On commit, a nickname of 1 to 20
 * characters and a network connection are required. If a cropped bitmap exists it is saved as a
 * PNG and uploaded through xUtils; otherwise submitProfile sends the profile fields with the token
 * through Volley under TAG, and those requests are cancelled in onStop.
 */
package com.torrator.tangjiang.ui.user;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.torrator.tangjiang.R;
import com.torrator.tangjiang.config.AppConfig;
import com.torrator.tangjiang.follow.ImageDisplayHelper;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.user.address.AddressActivity;
import com.torrator.tangjiang.ui.views.CircleImageView;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.DensityUtil;
import com.torrator.tangjiang.util.ImageUtils;
import com.torrator.tangjiang.util.NetworkUtil;
import com.torrator.tangjiang.util.ToastUtils;
import com.torrator.tangjiang.util.VolleyHelper;
import com.torrator.tangjiang.request.RequestUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ModifyMyMsgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags the Volley profile request so onStop can cancel it by this value.
     */
    public static final String TAG = "ModifyMyMsgActivity";

    private TitleView titleView;
    private TextView commitButton;
    TextView sexText;
    TextView collegeText;
    EditText nicknameEdit;
    private CircleImageView headImage;
    private RelativeLayout collegeLayout;
    private RelativeLayout addressLayout;

    AlertDialog sexDialog;
    /**
     * Starts equal to the stored sex; submitProfile sends this value, not sex.
     */
    int selectedSex;

    private int sex;
    /**
     * Stays 0 until the college picker returns an id; 0 makes submitProfile leave out the college
     * field.
     */
    private int collegeId;
    private String college;
    private String nickname;
    private String token;
    private String collegeName;
    /** 手机串号 **/
    private String deviceId;

    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    private TelephonyManager telephonyManager;

    /** 打开相册的标识 **/
    protected static final int REQUEST_PICK_IMAGE = 0;
    /** 打开相机的标识 **/
    protected static final int REQUEST_CAMERA = 1;
    /** 裁剪找到的图片 **/
    private static final int REQUEST_CROP = 2;
    /**
     * Static, so it is shared by every instance; cropImage overwrites it with whatever uri it
     * crops.
     */
    protected static Uri tempUri;
    
    /**
     * Non-null only after a successful crop; its presence decides which commit path onClick takes.
     */
    private Bitmap headBitmap;

    ProgressDialog progressDialog;

    /**
     * Kept apart from the image request codes 0, 1 and 2 so onActivityResult can tell the college
     * result apart.
     */
    public static final int REQUEST_COLLEGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_my_msg);
        requestQueue = VolleyHelper.getRequestQueue();
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();
        // initViews must run before loadUserInfo, because loadUserInfo writes into the views it
        // finds.
        initViews();
        loadUserInfo(); // 加载用户数据
        bindListeners();
    }

    private void loadUserInfo() {
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        token = preferences.getString("token", "");
        nickname = preferences.getString("nickname", "\u7cd6\u7cd6");
        college = preferences.getString("college", "\u5176\u4ed6");
        // Stored value 0 shows the first label and 1 shows the second; any other value leaves the
        // text as laid out.
        selectedSex = sex = preferences.getInt("sex", 0);
        switch (sex) { // 显示性别
        case 0:
            sexText.setText("\u7537");
            break;
        case 1:
            sexText.setText("\u5973");
            break;
        default:
            break;
        }
        // A path starting with "http" or "Http" is used as is; any other path, e.g. "/img/a.png",
        // becomes AppConfig.baseUrl + "/img/a.png". A missing extra leaves the view's own image.
        String headPath = getIntent().getStringExtra("headUrl"); // 显示头像
        if (headPath != null) {
            if (headPath.startsWith("http") || headPath.startsWith("Http")) {
                ImageDisplayHelper.displayDetailHead(this, headPath, headImage);
            } else {
                ImageDisplayHelper.displayDetailHead(this, AppConfig.baseUrl + headPath, headImage);
            }
        }
        nicknameEdit.setText(nickname); // 显示昵称
        collegeText.setText(college); // 显示学校
    }

    private void bindListeners() {
        headImage.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        collegeLayout.setOnClickListener(this);
        sexText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.modify_title);
        headImage = (CircleImageView) findViewById(R.id.modify_head);
        nicknameEdit = (EditText) findViewById(R.id.modify_nickname);
        collegeText = (TextView) findViewById(R.id.modify_college);
        commitButton = (TextView) findViewById(R.id.commit_msg);
        sexText = (TextView) findViewById(R.id.modify_sex);
        titleView.setTitleText("\u4e2a\u4eba\u4fe1\u606f");
        collegeLayout = (RelativeLayout) findViewById(R.id.relativeLayout_college);
        addressLayout = (RelativeLayout) findViewById(R.id.relativeLayout_address);

    }

    /**
     * 头像，昵称，性别，学校点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.commit_msg:
            // Only a length from 1 to 20 reaches the network check; 0 and 21 or more each show
            // their own toast.
            if (nicknameEdit.getText().length() == 0) {
                ToastUtils.showToast(ModifyMyMsgActivity.this, "\u6635\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                break;
            } else if (nicknameEdit.getText().length() > 20) {
                ToastUtils.showToast(ModifyMyMsgActivity.this, "\u6635\u79f0\u4e0d\u8981\u8d85\u8fc720\u5b57\u54e6\uff01");
            } else {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    // 提交头像

                    if (headBitmap != null) {
                        // This branch creates no progress dialog here; only the path without a new
                        // image shows one before submitting.
                        uploadHead(headBitmap);
                    } else {
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("\u6b63\u5728\u52aa\u529b\u5462\uff0c\u4e0d\u8981\u592a\u5fc3\u6025\u54e6\uff01");
                        // Back-press cannot dismiss the dialog while the profile request is
                        // pending.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        submitProfile();
                    }
                } else {
                    ToastUtils.showToast(this, "\u7f51\u7edc\u672a\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e\uff01");
                }
            }
            break;
        case R.id.modify_head:
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_IMAGE);
            break;
        case R.id.modify_sex: // 控制性别
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.choose_sex, null);
            TextView maleText = (TextView) view.findViewById(R.id.man);
            TextView femaleText = (TextView) view.findViewById(R.id.woman);
            maleText.setOnClickListener(new ModifyMaleClickListener(this));
            femaleText.setOnClickListener(new ModifyFemaleClickListener(this));
            dialogBuilder.setView(view);
            sexDialog = dialogBuilder.create();
            sexDialog.show();
            // The width of 150 dp is converted to pixels and applied after show(), so it acts on
            // the dialog window that show() has created.
            sexDialog.getWindow().setLayout(DensityUtil.dip2px(this, 150.0F), WindowManager.LayoutParams.WRAP_CONTENT);
            break;
        case R.id.relativeLayout_college:// 修改学校
            startActivityForResult(new Intent(this, ChooseCollegeActivity.class), REQUEST_COLLEGE);
            
            break;
        case R.id.relativeLayout_address:
            startActivity(new Intent(this, AddressActivity.class));
            break;
        default:
            break;
        }
    }

    /**
     * 选择照片
     */
    protected void showHeadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this); // 初始化AlertDialog
        builder.setTitle("\u8bbe\u7f6e\u5934\u50cf"); // 设置显示的标题
        // The item list has two entries; ModifyPhotoDialogListener receives the index of the
        // tapped one.
        String[] items = { "\u9009\u62e9\u672c\u5730\u7167\u7247", "\u62cd\u7167" }; // AlertDialog的子项
        builder.setNegativeButton("\u53d6\u6d88", null); // 设置取消按钮，点击取消消失对话框
        builder.setItems(items, new ModifyPhotoDialogListener(this)); // 设置选择框的子项
        AlertDialog picDialog = builder.create(); // 创建AlertDialog
        picDialog.show(); // 显示对话框
    }

    /**
     * 跳转至回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) { // 当成功返回
            switch (requestCode) { // 判断是从哪跳转过来的
            case REQUEST_PICK_IMAGE: // 当打开系统图库
                // Gallery picks are cropped to a 1:1 ratio at 230 by 230 pixels.
                cropImage(data.getData(), 1, 1, 230, 230);
                Log.d("data.getData()", data.getData().toString());
                break;
            case REQUEST_CAMERA: // 当打开相机
                // Camera shots are cropped from tempUri at 200 by 200 pixels.
                cropImage(tempUri, 1, 1, 200, 200);
                break;
            case REQUEST_CROP:
                if (data != null) { // 处理裁剪结果
                    handleCropResult(data);
                }
                break;
            case REQUEST_COLLEGE:
                collegeName = data.getStringExtra("college");
                // A missing id gives 0, which submitProfile treats as no college chosen.
                collegeId = data.getIntExtra("id", 0);
                if (collegeName != null) {
                    collegeText.setText(collegeName);
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * 简单的裁剪方式，其实系统提供了比较多的裁剪属性
     * 
     * @param uri
     */
    protected void cropImage(Uri uri, int aspectX, int aspectY, int outputX, int outputY) {
        if (null == uri) {
            Log.i("tag", "The uri is not exist.");
        }
        // The uri is stored in the shared static before the crop request starts.
        tempUri = uri;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // Asks for the cropped bitmap back inside the result extras; handleCropResult reads it
        // under the key "data".
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 在onActivityResult()中处理裁剪结果
     * 
     * @param picData
     */
    protected void handleCropResult(Intent picData) {
        Bundle extras = picData.getExtras();
        // 取出位图数据
        if (null != extras) {
            // Storing the bitmap here is what makes the next commit take the upload path.
            headBitmap = extras.getParcelable("data");
            headImage.setImageBitmap(headBitmap);
        }
    }

    /** 图片存放的路径 **/
    String imagePath;

    private void uploadHead(Bitmap headBitmap) {
        // The file is named after the current time in milliseconds and written to the root of
        // external storage.
        imagePath = ImageUtils.saveBitmapAsPng(headBitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        Log.e("imagePath", "" + imagePath);
        if (imagePath != null) {
            RequestParams params = new RequestParams(AppConfig.baseUrl + "/service/app/attachmentController/uploadAttachment");
            // Multipart is needed so the file part and the text fields go in one form body.
            params.setMultipart(true);
            params.addBodyParameter("uploadFile", new File(imagePath));
            params.addBodyParameter("channel", "anzhi");
            params.addBodyParameter("deviceId", deviceId);
            params.addBodyParameter("source", "20");
            params.addBodyParameter("appType", "1");
            params.addBodyParameter("versionCode", "210");
            // The reply is handled by ModifyUploadCallback.
            x.http().post(params, new ModifyUploadCallback(this));
        }else{
            // If saving the PNG fails, nothing is uploaded and the head URL falls back to this
            // fixed relative path, sent with the rest of the profile.
            headImgUrl = "/images/male.png";
            submitProfile();
        }
    }

    /**
     * Read by submitProfile; the field is sent only when this is non-null.
     */
    public String headImgUrl;

    final void submitProfile() { // 提交用户信息
        Map<String, String> params = new HashMap<>();
        // Without a stored userId the request carries id "1".
        params.put("id", "" + preferences.getInt("userId", 1));
        params.put("loginName", preferences.getString("loginName", ""));
        params.put("nickname", nicknameEdit.getText().toString());
        if (headImgUrl != null) {
            params.put("headImgUrl", headImgUrl);
        }
        // selectedSex starts as the stored sex and changes with the sex dialog.
        params.put("sex", "" + selectedSex);
        // The numeric id from the picker is sent, not the college name shown on screen.
        if (collegeId != 0) {
            params.put("college", "" + collegeId);
        }
        // The same fixed client fields are sent as in the image upload.
        params.put("channel", "anzhi");
        params.put("deviceId", deviceId);
        params.put("source", "20");
        params.put("appType", "1");
        params.put("versionCode", "210");

        // Tagged with TAG, so leaving the screen in onStop cancels a pending update.
        RequestUtil.putWithTokenCallback(requestQueue, TAG, AppConfig.baseUrl + "/service/app/userController/updateUser", params, token, new ModifyMyMsgListener(ModifyMyMsgActivity.this),
                new ModifyMyMsgSaveCallback(ModifyMyMsgActivity.this));

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels only Volley requests tagged with TAG; the xUtils image upload is not in this
        // queue.
        requestQueue.cancelAll(TAG);
    }

    /**
     * 递归删除文件和文件夹
     * 
     * @param file
     *            要删除的根目录
     */
    public void deleteFile(File file) {
        // Walks depth-first: children are removed before their directory, since a directory is
        // only deleted after its contents.
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                // A null listing is treated the same as an empty directory, and the directory is
                // deleted directly.
                if (files == null || files.length == 0) {
                    file.delete(); // 删除文件夹
                } else {
                    for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                        this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                    }
                    file.delete(); // 删除文件夹
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Starts HeadImageDeleteRunnable on a new thread, apart from the main thread, after the
        // activity is torn down.
        new Thread(new HeadImageDeleteRunnable(this)).start();

    }
}
