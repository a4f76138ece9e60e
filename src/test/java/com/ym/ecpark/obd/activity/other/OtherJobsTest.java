package com.ym.ecpark.obd.activity.other;

import static com.ym.ecpark.obd.JobsSupport.click;
import static com.ym.ecpark.obd.JobsSupport.findText;
import static com.ym.ecpark.obd.JobsSupport.nextStarted;
import static com.ym.ecpark.obd.JobsSupport.sent;
import static com.ym.ecpark.obd.JobsSupport.shown;
import static com.ym.ecpark.obd.JobsSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ym.ecpark.obd.JobsSupport;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.GuideActivationCodeActivity;
import com.ym.ecpark.obd.widget.XCheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.backend.BackendStandin;

/** The "other" screens: messages, weather city, scanning, images, camera collisions, order alerts. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

    @Before
    public void setUp() throws Exception {
        JobsSupport.backend();
        JobsSupport.signIn();
    }

    @Test
    public void messageCenterOpensAMessageTypeAndDeletesFromIt() throws Exception {
        BackendStandin.answer("msg/center/index", "{\"viewList\":[{\"type\":4,\"title\":\"系统消息\",\"msgContent\":\"欢迎\",\"msgNum\":1}]}");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        click(JobsSupport.row(shown(center, "系统消息")));
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(4, next.getIntExtra("msgType", 0));

        // the data is itself {"data": [...]}, so the whole envelope is given
        BackendStandin.answer("msg/center/content", "{\"code\":\"00000\",\"msg\":\"\",\"data\":{\"data\":[{\"msgId\":\"m1\",\"msgContent\":\"保养提醒\",\"type\":4}]}}");
        MessageTypeListActivity list = Robolectric.buildActivity(MessageTypeListActivity.class, next).setup().get();
        assertNotNull(findText(list, "系统消息"));
        shown(list, "保养提醒");
        click(list, R.id.tvNavigationRightBtn); // edit
        click(JobsSupport.row(shown(list, "保养提醒")));
        click(list, R.id.tv_delete);
        assertTrue(sent("msg/center/delete").contains("m1"));
    }

    @Test
    public void weatherCityIsChosenByProvince() throws Exception {
        BackendStandin.answer("weather/province/get", "[\"广东\",\"浙江\"]");
        BackendStandin.answer("weather/city/get", "[\"广州\",\"深圳\"]");
        CitySetActivity set = Robolectric.buildActivity(CitySetActivity.class).setup().get();
        ListView provinces = set.findViewById(R.id.city_set_city_lv);
        waitFor(() -> provinces.getAdapter() != null && provinces.getChildCount() > 0);
        provinces.performItemClick(provinces.getChildAt(0), 0, 0);
        assertTrue(sent("weather/city/get").contains("广东"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        android.app.AlertDialog cities = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        cities.getListView().performItemClick(null, 1, 1);
        assertEquals(2, shadowOf(set).getResultCode());
        assertEquals("深圳", shadowOf(set).getResultIntent().getStringExtra("city_name"));
    }

    @Test
    public void scanningTimesOutToTheActivationCodeGuide() {
        // as the OBD binding screen opens it
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent()
                .putExtra("scan_type", 1).putExtra("scan_countdown", 15)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(scan.isFinishing());
        assertEquals(GuideActivationCodeActivity.class.getName(), nextStarted());
        GuideActivationCodeActivity guide = Robolectric.buildActivity(GuideActivationCodeActivity.class).setup().get();
        click(guide, R.id.tvActGuideActCode);
        assertTrue(guide.isFinishing());

        // a code the scanner reads is handed back to the binding screen
        ScanActivity again = Robolectric.buildActivity(ScanActivity.class, new Intent()
                .putExtra("scan_type", 1).putExtra("scan_countdown", 15)).setup().get();
        again.onScanQRCodeSuccess("OBD-123456");
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals("OBD-123456", shadowOf(again).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void imageViewerShowsThePicturesAndClosesOnTouch() {
        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class,
                ShowImageActivity.createIntent(RuntimeEnvironment.getApplication(), "", "")).setup().get();
        androidx.viewpager.widget.ViewPager pager = show.findViewById(R.id.other_show_image_vpf);
        assertEquals(2, pager.getAdapter().getCount());
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(show.isFinishing());
    }

    @Test
    public void cameraCollisionsAreListedAndMarkedRead() throws Exception {
        BackendStandin.answer("msg/center/content", "{\"code\":\"00000\",\"msg\":\"\",\"data\":{\"data\":[{\"msgId\":\"c1\",\"readStatus\":0,"
                + "\"msgContent\":\"{\\\"eventType\\\":7,\\\"time\\\":1700000000000,\\\"serverTime\\\":1700000000000,"
                + "\\\"detail\\\":{\\\"videourl\\\":\\\"http://127.0.0.1:1/v.mp4\\\"}}\"}]}}");
        UCameraCollisionActivity list = Robolectric.buildActivity(UCameraCollisionActivity.class).setup().get();
        String collision = RuntimeEnvironment.getApplication().getString(R.string.u_camera_collision_item_createType_collision);
        click(JobsSupport.row(shown(list, collision)));
        assertTrue(sent("msg/center/read-active-msg").contains("c1"));
    }

    @Test
    public void aCollisionPageThatFailsShowsTheRetryFooter() throws Exception {
        BackendStandin.answer("msg/center/content", collisionPage());
        UCameraCollisionActivity list = Robolectric.buildActivity(UCameraCollisionActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.rclActDingDingCollisionList);
        waitFor(() -> recycler.getAdapter().getItemCount() > 20);
        // the next page fails on the server; the user scrolls to the end of the first
        BackendStandin.answer("msg/center/content", "{\"code\":\"10001\",\"msg\":\"稍后再试\"}");
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        waitFor(() -> list.findViewById(R.id.view_list_fail) != null && list.findViewById(R.id.view_list_fail).isShown());
        assertTrue(list.findViewById(R.id.view_list_fail).isShown());
    }

    @Test
    public void aCollisionListRefreshedAfterItsEndLoadsMorePagesAgain() throws Exception {
        BackendStandin.answer("msg/center/content", collisionPage());
        UCameraCollisionActivity list = Robolectric.buildActivity(UCameraCollisionActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.rclActDingDingCollisionList);
        waitFor(() -> recycler.getAdapter().getItemCount() > 20);
        // the next page has no rows: the user scrolls to the end of the list
        BackendStandin.answer("msg/center/content", "{\"code\":\"00000\",\"msg\":\"\",\"data\":{\"data\":[]}}");
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        waitFor(() -> list.findViewById(R.id.view_list_end) != null && list.findViewById(R.id.view_list_end).isShown());
        // full pages again: the user pulls the list down (the layout calls its refresh listener), then scrolls to
        // the end of the first page
        BackendStandin.answer("msg/center/content", collisionPage());
        SwipeRefreshLayout swipe = list.findViewById(R.id.swrlActDingDingCollision);
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1);
        waitFor(() -> recycler.getAdapter().getItemCount() > 40);
        assertTrue(recycler.getAdapter().getItemCount() > 40);
    }

    /** A full page of 20 read collisions, as the list's request gets it. */
    private static String collisionPage() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"msgId\":\"c").append(i).append("\",\"readStatus\":1,")
                    .append("\"msgContent\":\"{\\\"eventType\\\":7,\\\"time\\\":1700000000000,\\\"serverTime\\\":1700000000000}\"}");
        }
        return "{\"code\":\"00000\",\"msg\":\"\",\"data\":{\"data\":[" + rows + "]}}";
    }

    @Test
    public void orderAlertSwitchIsReadAndSaved() throws Exception {
        BackendStandin.answer("msg/center/get-msg-switch", "{\"switchStatus\":1}");
        OrderThreeDegressSettingActivity setting = Robolectric.buildActivity(OrderThreeDegressSettingActivity.class).setup().get();
        XCheckBox box = setting.findViewById(R.id.cbOrderThreeDegreeSetting);
        waitFor(box::isChecked);
        assertTrue(box.isChecked());
        click(box);
        assertTrue(sent("msg/center/set-msg-switch").contains("0"));
    }
}
