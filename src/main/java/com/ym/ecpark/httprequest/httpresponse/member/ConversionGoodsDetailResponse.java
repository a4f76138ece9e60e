package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

/**
 * 兑换中心的商品详细信息(重要数据：请密切关注后台返回类型)
 */

public class ConversionGoodsDetailResponse extends BaseResponse {
    public static final int RECHARGE_TYPE_TX_VIDEO = 2;//腾讯视频
    public static final int RECHARGE_TYPE_JD = 4;//京东卡
    public static final int RECHARGE_TYPE_DIDI = 5;//滴滴打车券
    public static final int RECHARGE_TYPE_COMM = 6;//通用充值券

    public long id;//兑换中心商品ID
    public long goodsId;//商品ID
    public String img;//商品Url
    public String goodsName;//商品名称
    public String conversionSum;//兑换消耗的游币数量
    public int remainStock;//剩余库存数量（剩余几件）
    public String goodsDesc;//商品描述
    public String explanation;//使用说明
    public int value;//值（如腾讯视频礼包天数等）
    public int goodsType;//商品类型
    public int type;//兑换中心商品类型（1常规红包是 2/3自定义卡券 4京东卡）
    /**
     * The -1 default matches none of the RECHARGE_TYPE constants, which also skip 1 and 3, so an
     * unset value never equals a named type.
     */
    public int rechargeType = -1;//充值-1不需要充值 2腾讯视频
}
