package com.torrator.tangjiang.model.comment;

import java.util.List;

/**
 * One page of comments inside CommentData: {"resultList": [Comment]}.
 */
public class Data {

    /**
     * Gson leaves this null when the answer has no resultList.
     */
    private List<Comment> resultList;

    public List<Comment> getResultList() {
        return resultList;
    }
}
