/*
 * Key strings kept as public constants, so every place that stores or reads a value under one of
 * these names uses the same spelling. The class holds no state or behaviour.
 */
package com.velnemex.utils;

public class SkipData {
    public static final String DATA = "wannooData";
    public static final String AC_TYPE = "AC_TYPE";
    public static final String CHANNEL_ID = "channel_id";

    public static final String STATUS = "status";
    public static final String SEARCH_KER = "SEARCH_KER";
    public static final String SEARCH = "strSearch";
    public static final String BACK = "back";

    //银行卡数据
    public static final String BANK="dataBank";
    //分行数据
    public static final String BRANCH="dataBranch";
    //地区数据
    public static final String REGION="dataRegion";
    
    //商品id
    public static final String GOODS_ID="goodsId";
}
