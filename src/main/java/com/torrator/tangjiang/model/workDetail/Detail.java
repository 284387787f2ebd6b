/*
 * Read-only holder of one work's full detail. Compared with Work, it has no id and no JSONObject
 * constructor. It adds a description and the praised and collected flags, and it types its picture
 * list as ArrayList.
 */
package com.torrator.tangjiang.model.workDetail;

import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.model.user.User;

import java.util.ArrayList;

/**
 * One work with its pictures and the viewer's praise and collect state.
 */
public class Detail {

    private String title;
    private String description;
    private String coverUrl;
    private String categoryStr;
    private int praiseCount;
    private int commentCount;
    private long createTime;
    /**
     * praised and collected default to false, so a missing key reads the same as an explicit
     * false.
     */
    private boolean praised;
    private boolean collected;
    /**
     * The author and the expo are nested objects and are null when the answer has no value for
     * them.
     */
    private User userDTO;
    private Expo expoDTO;
    /**
     * Because the field is declared as ArrayList, a reader that creates it builds an ArrayList.
     * The getter returns this list itself, not a copy, so changes to the returned list also change
     * this Detail.
     */
    private ArrayList<Images> workDetailList;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isPraised() {
        return praised;
    }

    public boolean isCollected() {
        return collected;
    }

    public User getUserDTO() {
        return userDTO;
    }

    public Expo getExpoDTO() {
        return expoDTO;
    }

    public ArrayList<Images> getWorkDetailList() {
        return workDetailList;
    }
}
