/*
 * Lets the user pick images for publishing from folders on external storage. onCreate keeps the
 * publish fields from the intent, builds the grid over imagePaths and starts a background scan.
 * refreshFolder then sets the header and builds the folder popup, and choosing a folder in that
 * popup reloads imagePaths through loadFolderImages. Selected paths live in the static
 * ChooseData.selectedPaths. The back key either carries them back to PublishActivity along with
 * the saved fields, or clears them.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torrator.tangjiang.R;
import com.torrator.tangjiang.ui.base.BaseActivity;
import com.torrator.tangjiang.ui.publish.publish.PublishActivity;
import com.torrator.tangjiang.ui.views.TitleView;
import com.torrator.tangjiang.util.ToastUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ImageChooseActivity extends BaseActivity implements FolderPopupWindow.FolderSelectListener,
		PopupWindow.OnDismissListener, View.OnClickListener {
	public final static String TAG = "ImageChooseActivity";
	private final int requestCode = 0x0110;
	/**
	 * Splits a folder's dirPath into several directories. For example, "/a,/b" gives two
	 * directories to read in loadFolderImages.
	 */
	private final String separator = ",";
	private GridView imageGrid;
	/**
	 * Shared with the grid adapter. loadFolderImages clears and refills this same list instead of
	 * replacing it.
	 */
	private List<String> imagePaths;
	private ChooseData imageAdapter;

	private TitleView titleView;
	private Button completeButton;
	private TextView statusView;
	private TextView countView;

	private FolderPopupWindow folderPopup;

	ProgressDialog loadingDialog;

	// 内存中的本地相册
	List<FolderBean> folders = new ArrayList<>();

	FilenameFilter imageFilter = new ImageFileFilter(this);

	Handler scanHandler = new ScanHandler(this);


	/**
	 * Publish fields passed in by the launching screen and sent back to PublishActivity on back. A
	 * null title selects the plain close path instead.
	 */
	String title;
	String sort;
	String intro;
	String comic;
	int comicId;
	int sortId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_imageup_main);
		if (getIntent() != null) {
			title = getIntent().getStringExtra("title");
			intro = getIntent().getStringExtra("intro");
			sort = getIntent().getStringExtra("sort");
			sortId = getIntent().getIntExtra("sortId", 0);

			comic = getIntent().getStringExtra("comic");
			comicId = getIntent().getIntExtra("comicId", 0);

		}
		setupViews();

		completeButton.setOnClickListener(new ConfirmClickListener(this));

		titleView.setLeftButtonListener(new BackClickListener(this));
	}

	private void setupViews() {
		bindViews();
		scanImages();
	}

	private void bindViews() {
		imagePaths = new ArrayList<>();

		completeButton = (Button) findViewById(R.id.choose_complete);
		statusView = (TextView) findViewById(R.id.choose_status);
		countView = (TextView) findViewById(R.id.choose_count);

		titleView = (TitleView) findViewById(R.id.choose_image_title);
		titleView.setTitleText("相机胶卷");
		titleView.setImageResource(R.drawable.close);

		completeButton.setText("完成");

		if (imagePaths != null) {
			imageAdapter = new ChooseData(this, imagePaths, R.layout.wechat_imageup_item,
					completeButton);
			imageGrid = (GridView) findViewById(R.id.imgupGridView);
			imageGrid.setAdapter(imageAdapter);
		} else {
			ToastUtils.showToast(this, "相册读取失败，请重新打开");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (imageAdapter != null) {
			// 更新图片选择状态
			imageAdapter.updateFinishText();
		}
	}

	/**
	 * 扫描相册
	 */
	private void scanImages() throws NullPointerException {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// The scan runs on a new thread behind a modal progress dialog. Without mounted
			// storage no scan starts, and the folder header is never set up.
			loadingDialog = ProgressDialog.show(this, null, "正在加载……");

			new Thread(new ScanRunnable(this)).start();
		} else {
			ToastUtils.showToast(this, "当前存储卡不可用");
		}
	}

	/**
	 * 设置窗口透明度
	 */
	private void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}

	/**
	 * 扫描完相册后刷新选定的文件夹
	 */
	void refreshFolder(FolderBean bean) {
		// An empty dirPath means the scan found no images. No popup is built then, and the folder
		// name gets no click listener, so onClick cannot run with a null popup.
		if (TextUtils.isEmpty(bean.getDirPath())) {
			ToastUtils.showToast(this, "未扫描到任何图片");
		} else {
			imageAdapter.updateFinishText();
			statusView.setText(bean.getDirName());
			countView.setText(bean.getImgCountStr());
			folderPopup = new FolderPopupWindow(this, folders);
			folderPopup.setFolderSelectListener(this);
			folderPopup.setOnDismissListener(this);
			statusView.setOnClickListener(this);
		}
	}

	/**
	 * 点击文件夹名，弹出文件夹列表
	 */
	@Override
	public void onClick(View v) {
		// Dims the activity to 30% while the popup is open. onDismiss restores full opacity,
		// including after dismissals caused by outside touches.
		folderPopup.showAsDropDown(statusView, 0, 0);
		setWindowAlpha(0.3f);
	}

	@Override
	public void onDismiss() {
		setWindowAlpha(1.0f);
	}

	/**
	 * 选中文件夹后显示它的图片
	 */
	@Override
	public void onFolderSelected(FolderBean folder) {
		loadFolderImages(folder);
		// The grid's paths are rebuilt before the header and count are updated. The popup then
		// closes, which restores the window alpha through onDismiss.
		imageAdapter.updateFinishText();
		statusView.setText(folder.getDirName());
		countView.setText(folder.getImgCountStr());
		folderPopup.dismiss();
	}

	/**
	 * 选择相册
	 */
	void loadFolderImages(FolderBean bean) {
		imagePaths.clear();
		String[] subPaths = bean.getDirPath().split(separator);
		List<File> tmpFiles = new ArrayList<>();
		for (String subPath : subPaths) {
			File subFile = new File(subPath);
			// 读取多个目录内容
			File[] listed = subFile.listFiles(imageFilter);
			// maybe null
			if (listed != null)
				tmpFiles.addAll(Arrays.asList(listed));
		}
		// Files from every listed directory are merged into one list before sorting with
		// FileTimeComparator, so the grid shows a single ordering across directories.
		Collections.sort(tmpFiles, new FileTimeComparator(this));
		// 恢复到总数据
		for (File file : tmpFiles) {
			imagePaths.add(file.getAbsolutePath());
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// With a title from the publish screen, back returns there with the saved fields.
			// Otherwise it clears the selection and closes.
			if (getIntent() != null && title != null) {
				Intent intent = new Intent(ImageChooseActivity.this,
						PublishActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("intro", intro);
				intent.putExtra("sort", sort);
				intent.putExtra("sortId", sortId);

				intent.putExtra("comic", comic);
				intent.putExtra("comicId", comicId);

				startActivity(intent);
				// The selected paths are copied into a new list, the old list is emptied, and the
				// static reference then points at the copy. The same entries survive under a fresh
				// list object.
				ArrayList<String> tmp = new ArrayList<>();
				try {
					for (int i = 0; i < ChooseData.selectedPaths.size(); i++) {
						tmp.add(ChooseData.selectedPaths.get(i));
					}
					ChooseData.selectedPaths.clear();
					ChooseData.selectedPaths = tmp;
				} catch (IndexOutOfBoundsException e) {
					Log.d(TAG, "选图是减少了图片");
				}
				finish();
			} else {
				ChooseData.selectedPaths.clear();
				finish();
			}

			// Returning true consumes the back press so the default handling does not also run.
			back = true;
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

}
