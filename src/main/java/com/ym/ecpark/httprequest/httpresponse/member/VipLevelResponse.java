package com.ym.ecpark.httprequest.httpresponse.member;

import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

/**
 * 会员等级；等级 1-5 依次为青铜、白银、黄金、铂金、钻石
 */
public class VipLevelResponse extends BaseResponse {
    public int rank;
    public String rankName;
    public String nextRankName;
    public int exp;
    public int rankExp;
    public int nextRankExp;
    public long expireTime;
    public boolean isSign;
    public String superscriptContent;

/**
 * 等级卡片背景
 */
public static int getLevelCardBg(int rank) {
    switch (rank) {
        case 5:
            return R.drawable.img_member_card_diamond;
        case 4:
            return R.drawable.img_member_card_platinum;
        case 3:
            return R.drawable.img_member_card_gold;
        case 2:
            return R.drawable.img_member_card_sliver;
        default:
            return R.drawable.img_member_card_bronze;
    }
}

/**
 * 等级名称
 */
public static String getLevelName(int rank) {
    int res;
    switch (rank) {
        case 5:
            res = R.string.vip_level_diamond;
            break;
        case 4:
            res = R.string.vip_level_platinum;
            break;
        case 3:
            res = R.string.vip_level_gold;
            break;
        case 2:
            res = R.string.vip_level_silver;
            break;
        default:
            res = R.string.vip_level_bronze;
            break;
    }
    return AppContext.getInstance().getString(res);
}

/**
 * 等级文字颜色（ARGB）
 */
public static int getLevelColor(int rank) {
    switch (rank) {
        case 5:
            return 0xFF5D7887;
        case 4:
            return 0xFFA86A51;
        case 3:
            return 0xFFAE6F30;
        case 2:
            return 0xFF617DA6;
        default:
            return 0xFF717786;
    }
}

/**
 * 等级标签的底色（颜色资源），压在等级卡片上
 */
public static int getLevelRoundColor(int rank) {
    return R.color.color_white_alpha30;
}

/**
 * 等级礼包名称
 */
public static String getLevelGiftName(int rank) {
    return getLevelName(rank) + "礼包";
}
}
