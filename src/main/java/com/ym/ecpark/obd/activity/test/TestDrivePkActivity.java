/*
 * Test screen that opens one of the driving-PK screens for each button in its layout, titled in
 * its action bar. It overrides CommonActivity's getLayout, hasActionBar and init hooks; a click on
 * any of nine ids reaches onClick through the binding class, which switches on the id and hands a
 * target activity class to launch.
 */
package com.ym.ecpark.obd.activity.test;

import android.view.View;

import butterknife.OnClick;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.pk.PkFollowSearchActivity;
import com.ym.ecpark.obd.activity.pk.PkGroupLaunchActivity;
import com.ym.ecpark.obd.activity.pk.PkInviteRecordActivity;
import com.ym.ecpark.obd.activity.pk.PkMainActivity;
import com.ym.ecpark.obd.activity.pk.PkOfficialGroupActivity;
import com.ym.ecpark.obd.activity.pk.PkPersonalGroupActivity;
import com.ym.ecpark.obd.activity.pk.PkRecordActivity;
import com.ym.ecpark.obd.activity.pk.PkTomorrowSoloActivity;

public class TestDrivePkActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Every id listed here must exist in activity_test_drive_pk, because the binding looks each
     * one up as required; a case added below without its id here is never reached.
     */
    @OnClick({R.id.btnTestPkMain, R.id.btnTestInviteRecord,
            R.id.btnTestPkRecord, R.id.btnTestPkGroupLaunch, R.id.btnTestPkTomorrowSolo,
            R.id.btnTestPersonalGroup, R.id.btnTestOfficialGroup,
            R.id.btnTestGroupSetting, R.id.btnTestFollowSearch
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTestPkMain://跳转pk Main页面
                launch(PkMainActivity.class);
                break;
            case R.id.btnTestInviteRecord://跳转邀请记录页面
                launch(PkInviteRecordActivity.class);
                break;
            case R.id.btnTestPkRecord: //跳转pk记录详情界面
                launch(PkRecordActivity.class);
                break;
            case R.id.btnTestPkGroupLaunch: //跳转发起组队pk页面
                launch(PkGroupLaunchActivity.class);
                break;
            case R.id.btnTestPkTomorrowSolo: //跳转发起明日约战页面
                launch(PkTomorrowSoloActivity.class);
                break;
            case R.id.btnTestPersonalGroup: // 我的群组
                launch(PkPersonalGroupActivity.class);
                break;
            case R.id.btnTestOfficialGroup:
                launch(PkOfficialGroupActivity.class);
                break;
            // This id opens TestScrollActivity, not a PK screen, despite the group-setting label.
            case R.id.btnTestGroupSetting://群组设置
                launch(TestScrollActivity.class);
                break;
            case R.id.btnTestFollowSearch://查找关注页面
                launch(PkFollowSearchActivity.class);
                break;
            // Reached only if onClick is called directly with a view outside the listed ids.
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_test_drive_pk;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // Title shown in the action bar that hasActionBar enables.
        setNavTitle("驾驶PK");
    }

}
