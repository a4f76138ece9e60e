package com.ym.ecpark.obd.activity.member;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ym.ecpark.obd.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandin;

/** The member centre: gifts, coupons, service days, sign-in and its rewards, tasks, the VIP page, exchange records. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    @Test
    public void redeemCodeGivesAGiftWhoseDetailsOpen() throws Exception {
        GiftActivity gifts = open(GiftActivity.class);
        click(gifts, R.id.tvNavigationRightBtn);
        type(gifts, R.id.etDialogGiftCode, "CODE8");
        BackendStandin.answer("gift-package/redeem", "{\"status\":0,\"userGiftPackageId\":\"u1\",\"giftPackageName\":\"新人礼包\"}");
        click(gifts, R.id.tvDialogGiftConfirm);
        assertTrue(sent("gift-package/redeem").contains("CODE8"));
        waitFor(() -> shows(gifts, "新人礼包"));
        click(gifts, R.id.tvDialogGiftConfirm);
        Intent detail = started();
        assertEquals("u1", detail.getStringExtra("giftId"));

        BackendStandin.answer("gift-package/list/details", "{\"giftName\":\"新人礼包\",\"giftDesc\":\"含洗车券\",\"status\":1}");
        GiftDetailActivity gift = open(GiftDetailActivity.class, detail);
        waitFor(() -> text(gift, R.id.tvActGiftDetailDesc).length() > 0);
        assertEquals("含洗车券", text(gift, R.id.tvActGiftDetailDesc));
    }

    @Test
    public void couponsAreListedAndTheHistoryOpens() throws Exception {
        BackendStandin.answer("coupon-package/coupon-type", "{\"couponTypeList\":[{\"typeId\":\"1\",\"typeName\":\"保养\"}]}");
        BackendStandin.answer("coupon-package/coupon-type/list", "{\"couponList\":[{\"userCouponId\":\"c1\",\"couponName\":\"保养八折券\","
                + "\"status\":\"0\",\"validity\":\"2030-01-01\"}]}");
        MineCouponActivity coupons = open(MineCouponActivity.class);
        waitFor(() -> shows(coupons, "保养八折券"));
        assertTrue(shows(coupons, "保养八折券"));

        click(coupons, R.id.tvNavigationRightBtn);
        HistoryCouponActivity history = open(HistoryCouponActivity.class, started());
        waitFor(() -> shows(history, "保养八折券"));
        assertTrue(shows(history, "保养八折券"));
    }

    @Test
    public void serviceDaysAreTakenAndTheirDetailOpens() throws Exception {
        BackendStandin.answer("jam/getJobList", "[{\"title\":\"分享行程\",\"status\":0,\"days\":3,\"jobId\":7}]");
        long day = 24 * 3600 * 1000L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceContinuedActivity.class)
                .putExtra("time", 1_700_000_000_000L + 10 * day).putExtra("currentTime", 1_700_000_000_000L);
        ServiceContinuedActivity service = open(ServiceContinuedActivity.class, intent);
        assertEquals("10", text(service, R.id.tvActServiceContinuedDay));
        waitFor(() -> shows(service, "分享行程"));
        BackendStandin.answer("jam/takeJobAward", "{\"expiredTime\":" + (1_700_000_000L + 13 * 24 * 3600) + "}");
        click(service, R.id.tvItemServiceDurationOperation);
        assertTrue(sent("jam/takeJobAward").contains("\"jobId\":\"7\""));
        waitFor(() -> text(service, R.id.tvActServiceContinuedDay).equals("13"));
        assertEquals("13", text(service, R.id.tvActServiceContinuedDay));

        click(service, R.id.tvNavigationRightBtn);
        BackendStandin.answer("jam/getServiceTimeDetail", "{\"list\":[{\"desc\":\"签到奖励\",\"days\":1,\"receiveTime\":1700000000000}]}");
        ServiceDurationDetailActivity detail = open(ServiceDurationDetailActivity.class, started());
        waitFor(() -> shows(detail, "签到奖励"));
        assertTrue(shows(detail, "签到奖励"));
    }

    @Test
    public void signingInChangesTheButtonAndTheRewardsAreListed() throws Exception {
        BackendStandin.answer("sign-in/user-sign-info", "{\"signDay\":2,\"isSign\":false}");
        TaskCenterActivity centre = open(TaskCenterActivity.class);
        waitFor(() -> text(centre, R.id.tvSignBtnText).equals(centre.getString(R.string.task_center_signin_btn_text)));
        click(centre, R.id.rclBtnContainer);
        waitFor(() -> text(centre, R.id.tvSignBtnText).equals(centre.getString(R.string.vip_signed_tip)));
        assertTrue(request("sign-in/user-sign") != null);
        assertEquals(centre.getString(R.string.vip_signed_tip), text(centre, R.id.tvSignBtnText));

        click(centre, R.id.tvNavigationRightBtn);
        BackendStandin.answer("sign-in/user-reward-list", "[{\"rwDetail\":\"5元话费\",\"createTime\":1700000000,\"rwType\":1,\"status\":1}]");
        SignRewardRecordActivity rewards = open(SignRewardRecordActivity.class, started());
        waitFor(() -> shows(rewards, "5元话费"));
        assertTrue(shows(rewards, "5元话费"));
    }

    @Test
    public void aFinishedTaskGivesItsReward() throws Exception {
        BackendStandin.answer("vip/my-task", "{\"taskList\":[{\"taskId\":\"t1\",\"name\":\"每日签到\",\"status\":1}]}");
        TaskActivity tasks = open(TaskActivity.class);
        waitFor(() -> shows(tasks, "每日签到"));
        click(tasks, R.id.tvItemTaskStatus);
        assertTrue(sent("vip/get-reward").contains("t1"));
        waitFor(() -> !text(tasks, R.id.tvItemTaskStatus).equals(tasks.getString(R.string.task_mission_status_get_reward)));
        assertTrue(text(tasks, R.id.tvItemTaskStatus).contains(tasks.getString(R.string.task_mission_status_finish))
                || text(tasks, R.id.tvItemTaskStatus).equals(tasks.getString(R.string.task_mission_status_today_finish)));
    }

    @Test
    public void vipPageShowsTheLevelAndGivesAWelfare() throws Exception {
        BackendStandin.answer("member/info", "{\"rank\":2,\"rankName\":\"白银\",\"exp\":120,\"expireTime\":4102444800000}");
        BackendStandin.answer("member/welfare-list", "{\"welfareList\":[{\"id\":\"w1\",\"couponName\":\"生日礼包\",\"rank\":1,\"status\":0}]}");
        MineVipActivity vip = open(MineVipActivity.class);
        waitFor(() -> shows(vip, "生日礼包"));
        assertTrue(shows(vip, "生日礼包"));
        clickText(vip, "免费领取");
        assertTrue(sent("member/send-welfare").contains("w1"));
    }

    @Test
    public void exchangeRecordShowsWhereTheParcelIs() throws Exception {
        BackendStandin.answer("vip/conversion/record", "{\"recordList\":[{\"conversionLogId\":\"l1\",\"goodsName\":\"雨刮器\",\"status\":3}]}");
        ConversionRecordActivity records = open(ConversionRecordActivity.class);
        waitFor(() -> shows(records, "雨刮器"));
        BackendStandin.answer("vip/conversion-log/logistics-number", "{\"expressName\":\"顺丰\",\"expressOrderNo\":\"SF100\"}");
        click(records, R.id.tvItemConversionRecordStatus);
        assertTrue(sent("vip/conversion-log/logistics-number").contains("l1"));
        waitFor(() -> shows(records, "SF100"));
        assertTrue(shows(records, "SF100"));
    }
}
