package com.ym.ecpark.obd.activity.sets;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

/**
 * 车辆信息填写提示：行驶证示例，标出车牌号、车架号(VIN)和发动机号的位置。
 * 由填写车辆信息的页面点击"查看"打开（参数 isSecond 为 true）。
 */
public class RemindActivity extends CommonActivity {

    @Override
    protected int getLayout() {
        return R.layout.sets_remind_layout;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        setNavTitle("行驶证示例");
    }
}
