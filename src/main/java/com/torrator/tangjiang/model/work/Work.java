/*
 * Holds one work from a work list: counts, creation time, author, expo and pictures. It is built
 * either through the no-argument constructor, with the fields set from outside, or from a
 * JSONObject. The JSONObject constructor reads only the scalar fields and the author, so on that
 * path expoDTO and workDetailList stay null.
 */
package com.torrator.tangjiang.model.work;

import com.torrator.tangjiang.model.expo.Expo;
import com.torrator.tangjiang.model.user.User;
import com.torrator.tangjiang.model.workDetail.Images;
import org.json.JSONObject;

import java.util.List;

/**
 * A work in a work list: its author, expo and pictures.
 */
public class Work {

    private int id;
    private String title;
    private String coverUrl;
    private String categoryStr;
    private int praiseCount;
    private int commentCount;
    private long createTime;
    private User userDTO;
    private Expo expoDTO;
    private List<Images> workDetailList;

    /**
     * Declaring the JSONObject constructor removes Java's default one, so this one keeps a
     * no-argument way to create a Work.
     */
    public Work() {
    }

    /** Reads the work from an answer of the older API that is parsed with org.json. */
    public Work(JSONObject json) {
        // Missing numeric keys read as 0, and missing string keys read as null because of the
        // explicit null fallback.
        id = json.optInt("id");
        title = json.optString("title", null);
        coverUrl = json.optString("coverUrl", null);
        categoryStr = json.optString("categoryStr", null);
        praiseCount = json.optInt("praiseCount");
        commentCount = json.optInt("commentCount");
        // optLong gives 0 when createTime is missing, so a 0 here stands both for a missing key
        // and for a sent 0.
        createTime = json.optLong("createTime");
        // optJSONObject returns null when userDTO is absent or is not an object. In that case the
        // author stays null, and callers must check it before reading it.
        JSONObject user = json.optJSONObject("userDTO");
        if (user != null) {
            // The author goes through User's own JSONObject constructor, so it gets the same 0,
            // false and null fallbacks.
            userDTO = new User(user);
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    public User getUserDTO() {
        return userDTO;
    }

    public Expo getExpoDTO() {
        return expoDTO;
    }

    public List<Images> getWorkDetailList() {
        return workDetailList;
    }
}
