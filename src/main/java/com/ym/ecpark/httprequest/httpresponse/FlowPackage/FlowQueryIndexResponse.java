package com.ym.ecpark.httprequest.httpresponse.FlowPackage;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The data info and the lists replace earlier values rather than merging with them. couponStatus
 * uses the same codes as FlowCouponResponse.Coupon.status.
 */
public class FlowQueryIndexResponse extends BaseResponse {
    public int couponStatus; // 状态； 1,有效 2,已过期  3,流量券包未开通  4,开通了黄金卡或铂金卡 5，跨套餐有效
    public int couponCount; // 流量券数量
    public String finalEndTime;//流量券包时间域 结束时间
    public UserFlowDataInfo userFlowDataInfo;//用户当前生效流量信息,覆盖
    public List<UserFlowPackage> userFlowList;// 用户所有生效流量信息列表，覆盖,除userFlowDataInfo 外可展示
    public List<UserFlowPacket> packageList;//当前所有流量包，覆盖

    /**
     * Prices here are already yuan doubles, unlike the cent strings in
     * FlowPackageInfo.PackageItem. quotaUnit uses the same codes as that class.
     */
    public class UserFlowPacket implements Serializable{
        public String id;// 流量包ID
        public String name;//  流量包名称
        public int type;// 流量包类型：1、流量包； 2、流量券包
        public double actualPrice;//实际金额：单位元
        public double originalPrice;//原价
        public long quota;//每份流量包的实际流量 包含流量
        public int quotaUnit;//流量单位： 1,0M 2,1G 3,1T
        public int recommend;//是否推荐 1是 0否
    }

    public class UserFlowPackage implements Serializable{
        public String startTime;// 生效时间 字符串类型格式如：2019-05-21 00:00:00，流量包:开始时间，当前套餐内有效开始时间。 流量券包:开始时间，用户的生效时间，即上一个流量包的生效流量金或有效期的到期时间。
        public String endTime;// 结束时间 字符串类型格式如：2019-05-21 00:00:00（注意：此结束时间有可能是用户实际的生效时间也有可能是套餐迭代的结束时间，根据dataType确认）
        public int dataType;// 流量包的实际类型：0,流量券包 1,流量金流量包 2，到期流量包 3,阶梯流量包(多个到达折扣阈值) 4,阶梯流量包（只有一个折扣）
        public int dataPackage;// 流量包中流量金单位M
    }

    public class UserFlowDataInfo implements Serializable{
        public int flowPacketData;// 流量金数量  单位M ,代表当前生效流量包种流量金的数量
        public int flowTicketData;// 生效流量券包,金额 单位M ,代表当前生效流量包种允许分配的流量券包的数量
        public String endTime;// 结束时间 字符串类型格式如：2019-05-21 00:00:00（注意：流量券包代表是的有效期的结束时间）
        public int comboStatus;// 流量包状态 1, 可使用流量券包 2,不可使用流量券包
        public int dataPackage;// 流量包中流量金单位M
        public float flowPercent;// 流量使用百分比 1.00 无单位
        public double totalData;// 总流量 0M
        public double residualData;// 剩余流量 0M
    }

}
