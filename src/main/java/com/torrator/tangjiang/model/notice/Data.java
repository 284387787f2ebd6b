package com.torrator.tangjiang.model.notice;

import java.util.List;

/**
 * The notices inside NoticeData: {"sum", "resultList": [Notice]}.
 */
public class Data {

    /**
     * An int, so a missing sum reads as 0.
     */
    private int sum;
    private List<Notice> resultList;

    public int getSum() {
        return sum;
    }

    public List<Notice> getResultList() {
        return resultList;
    }
}
