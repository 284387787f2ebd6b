package com.torrator.tangjiang.model.banner;

import java.util.List;

/**
 * Answer of bannerController/getBannerList: {"statusCode", "data": [Pic]}.
 */
public class Banner {

    /**
     * The pictures sit directly under data, without a resultList wrapper.
     */
    private List<Pic> data;

    public List<Pic> getData() {
        return data;
    }
}
