/*
 * Read-only description of an app version: an integer version code, a version name, a release note
 * and a download address. Nothing here compares versions.
 */
package com.torrator.tangjiang.model.update;

/**
 * Latest app version inside UpdateData: {"versionCode", "versionName", "note", "downloadUrl"}.
 */
public class Data {

    private int versionCode;
    private String versionName;
    private String note;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getNote() {
        return note;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
