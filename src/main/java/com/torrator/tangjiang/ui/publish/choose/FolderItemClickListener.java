/*
 * Reacts to a tap in the folder list by moving the selected flag to the tapped folder and
 * reporting that folder to the popup's listener.
 */
package com.torrator.tangjiang.ui.publish.choose;

import android.view.View;
import android.widget.AdapterView;

//设置目录项点击事件
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final FolderPopupWindow popup;

    FolderItemClickListener(FolderPopupWindow window) {
        this.popup = window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Without a listener the tap changes nothing, not even the flags.
        if (popup.folderListener != null) {
            if (popup.selectedFolder != null) {
                // The old flag is cleared first so that only one folder is marked.
                popup.selectedFolder.setSel(false);
            }
            FolderBean folder = (FolderBean) parent.getItemAtPosition(position);
            folder.setSel(true);
            popup.selectedFolder = folder;
            popup.folderListener.onFolderSelected(folder);
        }
    }
}
