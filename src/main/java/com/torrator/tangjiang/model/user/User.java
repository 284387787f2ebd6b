/*
 * Holds one user as the server sends it: profile, level and points, counts, two follow flags and a
 * short list of latest works. It is built either through the no-argument constructor, with the
 * fields set from outside, or from a JSONObject. The JSONObject path reads each key with
 * org.json's opt methods, so a missing key falls back to 0, false or null. The followed flag is
 * the only field that can change after construction, through setFollowed.
 */
package com.torrator.tangjiang.model.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A user as the server sends it (getUser, login, follow/fans/praised-user lists, work and comment authors).
 */
public class User {

    private int id;
    private String loginName;
    private String nickname;
    private String headImgUrl;
    private int sex;
    private String status;
    private String userType;
    private String major;
    private String majorStr;
    private String college;
    private String collegeStr;
    private int level;
    private int point;
    private boolean signed;
    private int workCount;
    private int followCount;
    private int followedCount;
    private int fansCount;
    private boolean followed;
    /**
     * followed and follow are two separate keys with separate values, and setFollowed changes only
     * followed.
     */
    private boolean follow;
    private List<LatestWork> latestWorkDTOList;

    /**
     * Declaring the JSONObject constructor removes Java's default one, so this empty constructor
     * keeps a no-argument way to create the object, which Gson uses when it exists.
     */
    public User() {
    }

    /** Reads the user from an answer of the older API that is parsed with org.json. */
    public User(JSONObject json) {
        // optInt yields 0 for a missing key, and it also converts a numeric string such as "5" to
        // 5.
        id = json.optInt("id");
        // Passing null as the fallback makes a missing key give null instead of the empty string
        // that optString returns by default.
        loginName = json.optString("loginName", null);
        nickname = json.optString("nickname", null);
        headImgUrl = json.optString("headImgUrl", null);
        sex = json.optInt("sex");
        status = json.optString("status", null);
        userType = json.optString("userType", null);
        major = json.optString("major", null);
        majorStr = json.optString("majorStr", null);
        college = json.optString("college", null);
        collegeStr = json.optString("collegeStr", null);
        level = json.optInt("level");
        point = json.optInt("point");
        // optBoolean yields false when the key is missing.
        signed = json.optBoolean("signed");
        workCount = json.optInt("workCount");
        followCount = json.optInt("followCount");
        followedCount = json.optInt("followedCount");
        fansCount = json.optInt("fansCount");
        followed = json.optBoolean("followed");
        follow = json.optBoolean("follow");
        // optJSONArray returns null when the key is missing or is not an array, so
        // latestWorkDTOList stays null, not empty.
        JSONArray latest = json.optJSONArray("latestWorkDTOList");
        // The array is turned back into text and read with Gson into LatestWork objects. The
        // anonymous TypeToken subclass keeps the List<LatestWork> element type, which erasure
        // would otherwise lose.
        latestWorkDTOList = latest == null ? null
                : new Gson().<List<LatestWork>>fromJson(latest.toString(), new TypeToken<List<LatestWork>>() {}.getType());
    }

    public int getId() {
        return id;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getUserType() {
        return userType;
    }

    public String getMajor() {
        return major;
    }

    public String getMajorStr() {
        return majorStr;
    }

    public String getCollege() {
        return college;
    }

    public String getCollegeStr() {
        return collegeStr;
    }

    public int getLevel() {
        return level;
    }

    public int getPoint() {
        return point;
    }

    public boolean isSigned() {
        return signed;
    }

    public int getWorkCount() {
        return workCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFollowedCount() {
        return followedCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public boolean isFollowed() {
        return followed;
    }

    /**
     * This is the only setter. It lets a caller change followed locally while every other field
     * stays as it was read.
     */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isFollow() {
        return follow;
    }

    public List<LatestWork> getLatestWorkDTOList() {
        return latestWorkDTOList;
    }
}
