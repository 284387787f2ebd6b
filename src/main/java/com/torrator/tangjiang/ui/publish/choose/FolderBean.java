/*
 * Holds one album folder for the image picker: path, optional name, first image path, image count
 * and a selection flag, with plain getters and setters apart from two derived read-outs.
 */
package com.torrator.tangjiang.ui.publish.choose;

/**
 * 相册文件夹：路径、名称、第一张图片和图片数量
 */
public class FolderBean {
    /**
     * 文件夹路径，默认文件夹为多个路径用逗号连接
     */
    private String dirPath;

    private String firstImgPath;

    private String dirName;

    private int imgCount;

    /**
     * 是否为当前选中的文件夹
     */
    private boolean sel;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getFirstImgPath() {
        return firstImgPath;
    }

    public void setFirstImgPath(String firstImgPath) {
        this.firstImgPath = firstImgPath;
    }

    /**
     * 没有设置名称时取路径的最后一级目录作为文件夹名
     */
    public String getDirName() {
        // An explicit name wins; otherwise the text after the last '/' is used, so
        // "/sdcard/DCIM/Camera" gives "Camera", a path with no '/' is returned whole, and a
        // trailing '/' gives an empty name.
        if (dirName == null && dirPath != null) {
            return dirPath.substring(dirPath.lastIndexOf("/") + 1);
        }
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public int getImgCount() {
        return imgCount;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public String getImgCountStr() {
        return imgCount + "张";
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
