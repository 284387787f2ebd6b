package com.torrator.tangjiang.model.comment;

/**
 * Answer of commentController/getCommentList: {"statusCode", "data": Data}; its status is also read from follow answers.
 */
public class CommentData {

    /**
     * Kept so that follow answers, which share this shape, can be checked.
     */
    private int statusCode;
    private Data data;

    public int getStatusCode() {
        return statusCode;
    }

    public Data getData() {
        return data;
    }
}
