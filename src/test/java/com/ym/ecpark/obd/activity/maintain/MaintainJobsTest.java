package com.ym.ecpark.obd.activity.maintain;

import static com.ym.ecpark.obd.activity.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ym.ecpark.httprequest.httpresponse.MaintainInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.eventhall.ExtraProjectAdapter;
import com.ym.ecpark.obd.bean.ReservationUpkeepInfo;
import com.ym.ecpark.obd.widget.CustomRatingBar;
import com.ym.ecpark.router.DeepEngine;
import com.ym.ecpark.router.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import stubs.backend.BackendStandin;

/** Car upkeep and repair: bookings, the upkeep booking steps, choosing a shop, rating, the expert, the 4S shop, the shop chat. */
@RunWith(RobolectricTestRunner.class)
public class MaintainJobsTest {

    private static final String SHOP = "{\"ospId\":\"o1\",\"shopName\":\"城南保养店\",\"address\":\"南路1号\",\"phone\":\"020-1\"}";

    @Before
    public void setUp() throws Exception {
        System.setProperty("stub.location", "23.1,113.3");
        signIn();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location");
    }

    @Test
    public void bookingsAreListedAndOneIsCancelled() throws Exception {
        BackendStandin.answer("maintenanceosp/index", "{\"reserveRecords\":[{\"reserveTypeDesc\":\"保养\",\"reserveShop\":\"城南保养店\","
                + "\"reserveTime\":\"2030-01-01 09:00\",\"status\":1,\"reservationId\":\"r1\"}]}");
        MaintenanceActivity home = open(MaintenanceActivity.class);
        waitFor(() -> shows(home, "城南保养店"));
        clickRow(home, "城南保养店");
        Intent detail = started();
        assertEquals("r1", detail.getStringExtra("id"));

        BackendStandin.answer("maintenanceosp/detail", "{\"status\":1,\"shopName\":\"城南保养店\",\"reserveTime\":\"2030-01-01 09:00\"}");
        ReservationDetailActivity booking = open(ReservationDetailActivity.class, detail);
        waitFor(() -> text(booking, R.id.activity_reservation_detail_btn).equals("取消预约"));
        click(booking, R.id.activity_reservation_detail_btn);
        clickText(booking, booking.getString(R.string.dialog_ok_btn));
        waitFor(booking::isFinishing);
        assertTrue(sent("maintenanceosp/cancel").contains("r1"));

        click(home, R.id.activity_maintenance_order_more);
        BackendStandin.answer("maintenanceosp/morerecords", "{\"reserveRecords\":[{\"reserveShop\":\"城北维修店\",\"status\":3,\"reservationId\":\"r0\"}]}");
        ReservationMoreActivity more = open(ReservationMoreActivity.class, started());
        waitFor(() -> shows(more, "城北维修店"));
        assertTrue(shows(more, "城北维修店"));
    }

    @Test
    public void aFinishedBookingIsDeletedFromTheList() throws Exception {
        ReservationMoreActivity more = deleteTheFinishedBooking().get();
        assertFalse(shows(more, "城北维修店"));
        assertTrue(shows(more, "城东维修店"));
    }

    @Test
    public void afterADeleteTheBookingsAreListedAgainOnReturnFromADetail() throws Exception {
        ActivityController<ReservationMoreActivity> screen = deleteTheFinishedBooking();
        // the user opens the booking left and cancels it there, then comes back to the list
        clickRow(screen.get(), "城东维修店");
        screen.pause().stop();
        BackendStandin.answer("maintenanceosp/morerecords", "{\"reserveRecords\":[{\"reserveShop\":\"城东维修店\",\"status\":4,\"reservationId\":\"r2\"}]}");
        screen.restart().resume();
        waitFor(() -> shows(screen.get(), "已取消"));
        assertTrue(shows(screen.get(), "已取消"));
    }

    @Test
    public void upkeepIsBookedStepByStepAtMyShop() throws Exception {
        BackendStandin.answer("maintenanceosp/maintain", "{\"totalMileage\":\"12000\",\"adviceMileage\":\"15000\",\"isover\":0,\"myOsp\":" + SHOP + "}");
        VehicleUpkeepActivity upkeep = open(VehicleUpkeepActivity.class);
        waitFor(() -> text(upkeep, R.id.activity_vehicle_upkeep_traveled).equals("12000"));
        assertTrue(sent("maintenanceosp/maintain").contains("23.1"));
        waitFor(() -> upkeep.findViewById(R.id.fragment_maintain_osp_confirm) != null);
        click(upkeep, R.id.fragment_maintain_osp_confirm);
        Intent book = shadowOf(upkeep).getNextStartedActivityForResult().intent;
        assertEquals("o1", book.getStringExtra("myOspId"));

        BackendStandin.answer("maintenanceosp/maintaininfo", "{\"nickName\":\"张先生\",\"planList\":[],\"saList\":[]}");
        BackendStandin.answer("maintenanceosp/nextstep", "{\"carModel\":\"卡罗拉\",\"userPhone\":\"13800000000\"}");
        ReservationUpkeepActivity steps = open(ReservationUpkeepActivity.class, book);
        waitFor(() -> steps.findViewById(R.id.set_meal_layout) != null);
        click(steps, R.id.set_meal_layout);
        click(steps, R.id.fragment_setmeal_list_next);
        click(steps, R.id.counselor_layout);
        click(steps, R.id.fragment_counselor_list_next);
        type(steps, R.id.fragment_reservation_info_name, "张三");
        click(steps, R.id.fragment_reservation_info_time);
        clickText(steps, "确定");
        click(steps, R.id.fragment_reservation_info_next);
        waitFor(() -> text(steps, R.id.fragment_confirm_reservation_phone).length() > 0);
        click(steps, R.id.fragment_confirm_reservation_btn);
        waitFor(steps::isFinishing);
        assertTrue(sent("maintenanceosp/submitreservation").contains("张三"));
        assertEquals(Activity.RESULT_OK, shadowOf(steps).getResultCode());
    }

    @Test
    public void uncheckingAnUpkeepExtraItemDropsOnlyItsId() {
        Activity screen = open(Activity.class);
        ReservationUpkeepInfo info = new ReservationUpkeepInfo();
        List<MaintainInfoResponse.ExtraItems> extras = new Gson().fromJson("[{\"itemId\":1,\"reducedPrice\":10},"
                + "{\"itemId\":12,\"reducedPrice\":20}]", new TypeToken<List<MaintainInfoResponse.ExtraItems>>() {}.getType());
        RecyclerView list = extraList(screen, info, extras);
        // both extras picked, then the first one (its id also a part of the other's) taken back
        for (int row : new int[]{0, 1, 0}) {
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cb_project_select).performClick();
        }
        assertEquals("12", info.getItemIds());
    }

    @Test
    public void anUpkeepExtraRowScrolledIntoViewShowsItsOwnPick() {
        Activity screen = open(Activity.class);
        ReservationUpkeepInfo info = new ReservationUpkeepInfo();
        StringBuilder json = new StringBuilder("[");
        for (int id = 1; id <= 60; id++) {
            json.append(id > 1 ? "," : "").append("{\"itemId\":").append(id).append(",\"reducedPrice\":10}");
        }
        List<MaintainInfoResponse.ExtraItems> extras = new Gson().fromJson(json + "]",
                new TypeToken<List<MaintainInfoResponse.ExtraItems>>() {}.getType());
        RecyclerView list = extraList(screen, info, extras);
        // every row on screen picked, then the list scrolled to its last rows, none of them picked
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.cb_project_select).performClick();
        }
        list.scrollBy(0, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(((CheckBox) list.getChildAt(i).findViewById(R.id.cb_project_select)).isChecked());
        }
    }

    @Test
    public void theUpkeepIntervalDraggedToIsSaved() throws Exception {
        BackendStandin.answer("maintenance/entry", "{\"cycle\":\"5000\",\"autoName\":\"卡罗拉\",\"url\":\"http://127.0.0.1:1/m\"}");
        DeepEngine.getInstance().navigate(open(MaintenanceActivity.class), "czh://maintenance_consultant");
        WebActivity page = open(WebActivity.class, started());
        waitFor(() -> page.findViewById(R.id.sb_maintain_interval_set) != null
                && page.findViewById(R.id.sb_maintain_interval_set).isShown());
        View bar = page.findViewById(R.id.sb_maintain_interval_set);
        View knob = page.findViewById(R.id.btn_myseekbar_dragbtn);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            float x = action == MotionEvent.ACTION_DOWN ? 0 : bar.getWidth();
            knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 0, 0));
        }
        bar.requestLayout(); // any later layout pass
        idle();
        click(page, R.id.btn_maintain_interval_save);
        assertTrue(sent("maintenance/setcycle").contains("12000"));
    }

    @Test
    public void aRepairIsBookedWithItsTypeAndTime() throws Exception {
        BackendStandin.answer("maintenanceosp/repair", "{\"faultCode\":\"P0300\",\"myOsp\":" + SHOP + "}");
        VehicleMaintainActivity repair = open(VehicleMaintainActivity.class);
        waitFor(() -> repair.findViewById(R.id.fragment_maintain_osp_confirm) != null);
        click(repair, R.id.fragment_maintain_osp_confirm);
        Intent book = shadowOf(repair).getNextStartedActivityForResult().intent;
        assertEquals("P0300", book.getStringExtra("faultCode"));

        BackendStandin.answer("maintenanceosp/repairinfo", "{\"serviceType\":\"1,发动机;2,变速箱\",\"saList\":[]}");
        BackendStandin.answer("maintenanceosp/nextstep", "{\"carModel\":\"卡罗拉\",\"userPhone\":\"13800000000\"}");
        ReservationMaintainActivity steps = open(ReservationMaintainActivity.class, book);
        waitFor(() -> steps.findViewById(R.id.counselor_layout) != null);
        click(steps, R.id.counselor_layout);
        click(steps, R.id.fragment_counselor_list_next);
        click(steps, R.id.fragment_reservation_info_type);
        clickText(steps, "变速箱");
        type(steps, R.id.fragment_reservation_info_name, "李四");
        click(steps, R.id.fragment_reservation_info_time);
        clickText(steps, "确定");
        click(steps, R.id.fragment_reservation_info_next);
        waitFor(() -> text(steps, R.id.fragment_confirm_reservation_phone).length() > 0);
        click(steps, R.id.fragment_confirm_reservation_btn);
        waitFor(steps::isFinishing);
        String sent = sent("maintenanceosp/submitrepair");
        assertTrue(sent.contains("P0300") && sent.contains("李四") && sent.contains("\"serviceId\":\"2\""));
    }

    @Test
    public void aRepairBookingTriedAgainAfterAFailureKeepsItsTime() throws Exception {
        BackendStandin.answer("maintenanceosp/repair", "{\"faultCode\":\"P0300\",\"myOsp\":" + SHOP + "}");
        VehicleMaintainActivity repair = open(VehicleMaintainActivity.class);
        waitFor(() -> repair.findViewById(R.id.fragment_maintain_osp_confirm) != null);
        click(repair, R.id.fragment_maintain_osp_confirm);
        BackendStandin.answer("maintenanceosp/repairinfo", "{\"serviceType\":\"1,发动机\",\"saList\":[]}");
        BackendStandin.answer("maintenanceosp/nextstep", "{\"carModel\":\"卡罗拉\",\"userPhone\":\"13800000000\"}");
        ReservationMaintainActivity steps = open(ReservationMaintainActivity.class, shadowOf(repair).getNextStartedActivityForResult().intent);
        waitFor(() -> steps.findViewById(R.id.counselor_layout) != null);
        click(steps, R.id.counselor_layout);
        click(steps, R.id.fragment_counselor_list_next);
        click(steps, R.id.fragment_reservation_info_type);
        clickText(steps, "发动机");
        type(steps, R.id.fragment_reservation_info_name, "李四");
        click(steps, R.id.fragment_reservation_info_time);
        clickText(steps, "确定");
        click(steps, R.id.fragment_reservation_info_next);
        waitFor(() -> text(steps, R.id.fragment_confirm_reservation_phone).length() > 0);

        BackendStandin.answer("maintenanceosp/submitrepair", "{\"code\":\"10001\",\"msg\":\"稍后再试\"}");
        ShadowToast.reset();
        click(steps, R.id.fragment_confirm_reservation_btn);
        String time = sent("maintenanceosp/submitrepair").replaceAll("(?s).*(\"reserveTime\":\"\\d+\").*", "$1");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        BackendStandin.reset();
        click(steps, R.id.fragment_confirm_reservation_btn);
        waitFor(steps::isFinishing);
        assertTrue(sent("maintenanceosp/submitrepair").contains(time));
    }

    @Test
    public void aRepairShopIsChosenFromTheList() throws Exception {
        BackendStandin.answer("maintenanceosp/repair", "{\"faultCode\":\"P0300\"}");
        VehicleMaintainActivity repair = open(VehicleMaintainActivity.class);
        waitFor(() -> text(repair, R.id.activity_vehicle_maintain_faultCode).equals("P0300"));
        waitFor(() -> repair.findViewById(R.id.fragment_maintain_osp_select_one) != null);
        click(repair, R.id.fragment_maintain_osp_select_one);
        Intent choose = started();
        assertEquals(2, choose.getIntExtra("type", 0));

        BackendStandin.answer("maintenanceosp/osplist", "{\"osplist\":[" + SHOP + "]}");
        OspListActivity shops = open(OspListActivity.class, choose);
        waitFor(() -> shows(shops, "城南保养店"));
        click(shops, R.id.cb_select_shop);
        click(shops, R.id.tvNavigationRightBtn);
        waitFor(shops::isFinishing);
        assertTrue(sent("maintenanceosp/saveMyOsp").contains("o1"));
    }

    @Test
    public void aFinishedBookingIsRated() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("ospId", "o1");
        bundle.putString("reservationId", "r1");
        bundle.putString("staffId", "s1");
        MaintainEvaluateActivity rate = open(MaintainEvaluateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaintainEvaluateActivity.class).putExtras(bundle));
        for (int id : new int[]{R.id.rb_evaluation_attitude, R.id.rb_evaluation_aging, R.id.rb_evaluation_quality,
                R.id.activity_maintain_evaluate_osp_attitude, R.id.activity_maintain_evaluate_osp_quality,
                R.id.activity_maintain_evaluate_osp_efficiency}) {
            ((CustomRatingBar) rate.findViewById(id)).setStar(5);
        }
        type(rate, R.id.activity_maintain_evaluate_shop, "很好");
        click(rate, R.id.tvNavigationRightBtn);
        waitFor(rate::isFinishing);
        assertTrue(sent("maintenanceosp/evaluate").contains("很好"));
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
    }

    @Test
    public void expertAnswersAreShownAndAQuestionIsSent() throws Exception {
        BackendStandin.answer("maintenance/qna/list", "{\"total\":1,\"list\":[{\"content\":\"机油多久换一次\",\"sender\":1,\"createTime\":\"09:00\"}]}");
        MaintainExpertActivity expert = open(MaintainExpertActivity.class);
        waitFor(() -> shows(expert, "机油多久换一次"));
        type(expert, R.id.edt_maintain_expert_question, "刹车异响怎么办");
        click(expert, R.id.btn_maintain_expert_send);
        assertTrue(sent("maintenance/question/save").contains("刹车异响怎么办"));
    }

    @Test
    public void my4SShopIsShownAndOtherShopsAreSearchedNearby() throws Exception {
        BackendStandin.answer("agent/my", "{\"brand\":\"丰田\",\"agent\":{\"agentName\":\"广汽丰田城东店\",\"address\":\"东路8号\",\"telephone\":\"020-2\"}}");
        MaintainMy4SActivity my4S = open(MaintainMy4SActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MaintainMy4SActivity.class).putExtra("type", 67));
        waitFor(() -> text(my4S, R.id.tv_maintain_my4s_head).equals("广汽丰田城东店"));
        assertEquals("东路8号", text(my4S, R.id.tv_maintain_my4s_address));
        click(my4S, R.id.tvNavigationRightBtn);
        Intent nearby = started();
        assertEquals("丰田", nearby.getStringExtra("brand"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("stub.location.address", "广东省,广州市,天河区,天河路,1号");
        PoiInfo shop = new PoiInfo();
        shop.name = "城西4S店";
        shop.address = "西路2号";
        shop.location = new LatLng(23.11, 113.31);
        PoiResult found = new PoiResult();
        found.setAllPoi(Collections.singletonList(shop));
        PoiSearch.setPoiAnswer(found);
        try {
            Maintain4SNearbyActivity shops = open(Maintain4SNearbyActivity.class, nearby);
            waitFor(() -> shows(shops, "城西4S店"));
            assertTrue(shows(shops, "西路2号"));
        } finally {
            PoiSearch.setPoiAnswer(null);
            System.clearProperty("stub.location.address");
        }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void chatWithTheShopSendsATextMessage() throws Exception {
        BackendStandin.answer("maintenanceosp/ospStaffIds", "{\"imId\":\"\",\"saList\":[\"12\"]}");
        Bundle bundle = new Bundle();
        bundle.putString("myOspId", "o1");
        bundle.putInt("type", MineMsgActivity.Type.MAINTAIN.value);
        bundle.putString("phone", "020-1");
        bundle.putString("name", "城南保养店");
        MineMsgActivity chat = open(MineMsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineMsgActivity.class).putExtras(bundle));
        assertTrue(sent("maintenanceosp/bindOspImId").contains("o1"));
        type(chat, R.id.activity_mine_msg_et, "明天上午有空位吗");
        click(chat, R.id.activity_mine_msg_send);
        waitFor(() -> shows(chat, "明天上午有空位吗"));
        assertTrue(shows(chat, "明天上午有空位吗"));
    }

    /** The bookings' list with a finished booking (城北) and an accepted one (城东); the user deletes the finished one. */
    private static ActivityController<ReservationMoreActivity> deleteTheFinishedBooking() throws Exception {
        BackendStandin.answer("maintenanceosp/morerecords", "{\"reserveRecords\":[{\"reserveShop\":\"城北维修店\",\"status\":3,\"reservationId\":\"r0\"},"
                + "{\"reserveShop\":\"城东维修店\",\"status\":1,\"reservationId\":\"r2\"}]}");
        ActivityController<ReservationMoreActivity> screen = Robolectric.buildActivity(ReservationMoreActivity.class).setup();
        ReservationMoreActivity more = screen.get();
        waitFor(() -> shows(more, "城北维修店"));
        click(more, R.id.tvNavigationRightBtn);
        clickRow(more, "城北维修店");
        click(more, R.id.btn_reservation_del);
        BackendStandin.answer("maintenanceosp/remove", "{}");
        BackendStandin.answer("maintenanceosp/morerecords", "{\"reserveRecords\":[{\"reserveShop\":\"城东维修店\",\"status\":1,\"reservationId\":\"r2\"}]}");
        clickText(more, more.getString(R.string.maintenance_mine_del_ok));
        assertTrue(sent("maintenanceosp/remove").contains("r0"));
        waitFor(() -> !shows(more, "城北维修店"));
        return screen;
    }

    /** The upkeep extras' list on the screen, laid out 480 by 800. */
    private static RecyclerView extraList(Activity screen, ReservationUpkeepInfo info, List<MaintainInfoResponse.ExtraItems> extras) {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new ExtraProjectAdapter(info, new TextView(screen), "300元", R.layout.adapter_extra_project, extras));
        screen.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }
}
