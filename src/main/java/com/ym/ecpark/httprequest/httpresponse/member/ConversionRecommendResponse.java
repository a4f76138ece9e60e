package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 兑换中心商品
 */
public class ConversionRecommendResponse extends BaseResponse {
    private List<Recommend> conversionGoodsList;

    public List<Recommend> getConversionGoodsList() {
        return conversionGoodsList;
    }

    public static class Recommend implements Serializable {
        private String conversionId;
        private String img;
        private String goodsName;
        private String goodsDesc;
        private String conversionSum;
        private int value;
        private String showValue;
        private int type;
        private int goodsType;
        private int remainStock;

        public String getConversionId() {
            return conversionId;
        }

        public void setConversionId(String conversionId) {
            this.conversionId = conversionId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public String getConversionSum() {
            return conversionSum;
        }

        public void setConversionSum(String conversionSum) {
            this.conversionSum = conversionSum;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getShowValue() {
            return showValue;
        }

        public void setShowValue(String showValue) {
            this.showValue = showValue;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
        }

        public int getRemainStock() {
            return remainStock;
        }

        public void setRemainStock(int remainStock) {
            this.remainStock = remainStock;
        }
    }
}
