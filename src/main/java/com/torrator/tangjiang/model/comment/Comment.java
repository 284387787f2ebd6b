/*
 * Read-only holder of one comment: its text, its creation time as a long, and the user who wrote
 * it as a nested User.
 */
package com.torrator.tangjiang.model.comment;

import com.torrator.tangjiang.model.user.User;

/**
 * A comment on a work, with its writer.
 */
public class Comment {

    private String content;
    private long createTime;
    private User userDTO;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public User getUserDTO() {
        return userDTO;
    }
}
