/*
 * Presents the scanned image folders as a drop-down list in a popup as wide as the screen and 70%
 * of its height. The constructor measures the screen, inflates the list with an adapter over the
 * given folders, and attaches an item click listener that receives this popup. Outside touches
 * dismiss it through PopupTouchListener. When the popup is first shown with no selection, the
 * first folder is marked selected.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torrator.tangjiang.R;

import java.util.List;

@SuppressLint("ViewConstructor")
public class FolderPopupWindow extends PopupWindow {
    private int screenWidth;
    private int screenHeight;

    private ListView folderListView;

    private List<FolderBean> folders;

    public void setFolderSelectListener(FolderSelectListener folderSelectListener) {
        this.folderListener = folderSelectListener;
    }

    /**
     * Receives the chosen folder; it is set through setFolderSelectListener after construction.
     */
    FolderSelectListener folderListener;
    /**
     * Null until the popup is first shown.
     */
    FolderBean selectedFolder;

    public FolderPopupWindow(Context context, List<FolderBean> folders) {
        this.folders = folders;
        measureScreen(context);
        initView(context);
        bindItemClick();
    }

    private void measureScreen(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        // Example: a screen 1920 pixels high gives (int)(1920 * 0.7) = 1344 pixels for the popup.
        screenHeight = (int) (metrics.heightPixels * 0.7);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.wechat_imageup_pop, null);
        setContentView(contentView);
        setWidth(screenWidth);
        setHeight(screenHeight);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup.
        setBackgroundDrawable(new BitmapDrawable());

        setTouchInterceptor(new PopupTouchListener(this));

        folderListView = (ListView) contentView.findViewById(R.id.imgupPopLv);
        // The adapter holds the same folders list the caller passed, so selection flags set on
        // those beans appear in the rows.
        folderListView.setAdapter(new FolderPopupAdapter(context, folders, R.layout.wechat_imageup_pop_item));
    }

    private class FolderPopupAdapter extends SimpleViewAdapter<FolderBean> {

        public FolderPopupAdapter(Context context, List<FolderBean> folders, int layoutId) {
            super(context, folders, layoutId);
        }

        @Override
        public void bindView(ViewHolder holder, FolderBean folder) {
            ImageView image = holder.findView(R.id.popIvYl);
            // The logo is set first so that a recycled row does not show another folder's image
            // while the cover loads.
            image.setImageResource(R.drawable.logo02);
            ImageLoader.getInstance().displayImage(folder.getFirstImgPath(), image);
            holder.setText(R.id.popTvDirName, folder.getDirName());
            holder.setText(R.id.popTvDirImgCount, folder.getImgCountStr());
            ImageView selected = holder.findView(R.id.popImgSel);
            // Only a folder whose flag is set shows the selection mark.
            selected.setVisibility(folder.isSel() ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 绑定item的点击
     */
    private void bindItemClick() {
        folderListView.setOnItemClickListener(new FolderItemClickListener(this));
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if (selectedFolder == null) {
            // Requires a non-empty folder list. The first folder is picked only on the first show;
            // later shows keep the current selection.
            selectedFolder = folders.get(0);
            // 默认选中第一个文件夹
            selectedFolder.setSel(true);
        }
    }

    public interface FolderSelectListener {
        void onFolderSelected(FolderBean folder);
    }
}
