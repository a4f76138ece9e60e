/*
 * Result of a PK match between a user and an opponent, holding both sides' info. A helper picks
 * the badge background for the overall result.
 */
package com.ym.ecpark.httprequest.httpresponse.dlife;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.obd.R;

public class DLOtherPkResponse extends BaseResponse {
    public int totalPkResult = -1;// 0胜，2 负 1平 -1为初始值；
    public int isMatched; // 0 匹配 1 未匹配
    public PkInfo his; // 自己的信息
    public PkInfo hisOpponent; // 对手信息
    public int hasChallenged;
    public String totalWin; // 总赢（包括平）

    /**
     * A win (0) and a draw (1) each get a two-colour gradient with radius 2, and a loss (2) gets a
     * solid fill. The initial -1, or any other code, returns an empty ColorDrawable, so the result
     * is never null.
     */
    public Drawable getKeepWinDrawable(Context context) {
        Drawable drawable = new ColorDrawable();
        if (totalPkResult == 0) {
            drawable = new DrawableBuilder(context).radius(2).buildGradientDrawable(0xFFFFBF12, 0xFFFFA012);
        } else if (totalPkResult == 2) {
            drawable = new DrawableBuilder(context).radius(2).solid(R.color.comm_edittext_board).build();
        } else if (totalPkResult == 1) {
            drawable = new DrawableBuilder(context).radius(2).buildGradientDrawable(0xFFFF7D53, 0xFFFE6355);
        }
        return drawable;
    }

    public static class PkInfo {
        public int gender;
        public String avatar;
        public String userId;
        public String nickName; //用户昵称
        public int score; // 积分 0-3
    }
}
