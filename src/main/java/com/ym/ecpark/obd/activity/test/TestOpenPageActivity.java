/*
 * Test screen that opens pages in several ways. It can launch an activity by class name, navigate
 * to a typed URL or to the next entry of a URL list, or use WebJumperFactory routes. It can also
 * cycle through three map deep links, or step through every activity declared in the manifest. The
 * click handler and the message handler share state: the actIndex cursor, the auto flag and
 * delayTime. In auto mode each handled message closes the other activities, opens the next one and
 * schedules the next message, until the index passes the end of the list. onDestroy drops pending
 * messages so that the chain stops.
 */
package com.ym.ecpark.obd.activity.test;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.web.WebMaintainHomePage;
import com.ym.ecpark.obd.web.WebMallPage;
import com.ym.ecpark.router.web.data.TitleMenuItem;
import com.ym.ecpark.router.web.data.WebRule;
import com.ym.ecpark.router.web.factory.WebJumperFactory;

import java.util.ArrayList;
import java.util.List;

public class TestOpenPageActivity extends CommonActivity {

    @BindView(R.id.etTestOpenPageActivity)
    EditText mActivityNameEt;
    @BindView(R.id.etTestOpenPageName)
    EditText mNameEt;
    @BindView(R.id.btnTestTurnToPage)
    Button mTurnToPageBtn;
    @BindView(R.id.tvTestUrl)
    TextView tvTestUrl;
    @BindView(R.id.etTestIndex)
    EditText etTestIndex;
    @BindView(R.id.etTestTime)
    EditText etTestTime;
    /**
     * Cycled by tempIndex when the URL box is empty; each entry is cast to String.
     */
    private List urls = null;
    /**
     * Index of the next urls entry; it wraps to 0 after the last one.
     */
    private int tempIndex = 0;
    /**
     * Selects one of the three map deep links and is kept in the range 0 to 2 before each use.
     */
    private int tempCount = 0;
    /**
     * Manifest index of the activity to try next; it advances by one for each handled message.
     */
    private int actIndex=0;
    /**
     * Milliseconds between automatic steps.
     */
    private long delayTime;
    /**
     * When true, the handler closes other activities and reschedules itself after each step.
     */
    private boolean isAuto=false;

    @Override
    protected void init() {
        finish();
    }

    @OnClick({R.id.btnTestTurnToPage, R.id.btnTestTurnToAllAct, R.id.btnTestTurnToWebMall, R.id.btnTestTurnToMaintain, R.id.btnTestTurnToVoltage,
            R.id.btnTestTurnToMorePop, R.id.btnTestTurnToTitle, R.id.btnTestTurnToTye, R.id.btnTestTurnToThird, R.id.btnTestTurnToWebMap,R.id.btnTestTurnImmerse,
            R.id.btnTestTurnImmerse1,R.id.btnTestTurnImmerse2,R.id.btnTestTurnImmerse3})
    void onClick(View v) {
        // A typed class name takes priority. A successful launch returns, and a failed launch
        // shows a toast and falls through to URL navigation.
        if (v.getId() == R.id.btnTestTurnToPage) {
            String name = mActivityNameEt.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                // The ComponentName takes its package from this context, so the name must be the
                // full name of a class in this app.
                ComponentName componentName = new ComponentName(this, name);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                try {
                    startActivity(intent);
                    return;
                } catch (Exception e) {
                    ToastUtil.toastShow("Activity跳转失败");
                }
            }
            String url = mNameEt.getText().toString().trim();
            if (StringUtil.isEmpty(url)) {
                // With an empty URL box, the list is walked with wraparound. For a list of size 3,
                // successive presses use indices 0, 1, 2, then 0 again.
                url = (String) urls.get(tempIndex);
                if (tempIndex >= (urls.size() - 1)) {
                    tempIndex = 0;
                } else {
                    tempIndex++;
                }
                tvTestUrl.setText(url);
                navigate(url);
            } else {
                navigate(url);
            }
        } else if (v.getId() == R.id.btnTestTurnToAllAct) {
            testAllAct(true);
        } else if (v.getId() == R.id.btnTestTurnToWebMall) {
            // Two routes are registered and opened one after the other: the mall page with
            // "type=2", then the maintain home page with an empty argument.
            WebJumperFactory.getInstance().registerAndGo(this, "type=2", "lifecycle_mall_page", new WebMallPage());
            WebJumperFactory.getInstance().registerAndGo(this, "", "lifecycle_maintain_home_page", new WebMaintainHomePage());
        } else if (v.getId() == R.id.btnTestTurnToMaintain) {
            testAllAct(false);
        } else if (v.getId() == R.id.btnTestTurnToVoltage) {
            // Reads the cached InitResponse from local preferences. Nothing happens when there is
            // no cache or its voltage URL is empty.
            InitResponse initRes = (InitResponse) new SpLocalCache(InitResponse.class).read();
            if (initRes != null && StringUtil.isNotEmpty(initRes.URL_VOLTAGE)) {
                String url = initRes.URL_VOLTAGE;
                navigate(url, getResources().getString(R.string.main_voltage));
            }
        } else if (v.getId() == R.id.btnTestTurnToMorePop) {
            List<TitleMenuItem> menuItems = new ArrayList<>();
            // The first menu item passes a drawable resource id as a string, and the second passes
            // an image URL.
            menuItems.add(new TitleMenuItem("1", String.valueOf(R.drawable.ic_navbar_menu), "1111"));
            menuItems.add(new TitleMenuItem("2", "http://10.1.190.153:8080/ic_profile_message.png", "2222"));
            WebRule rule = new WebRule();
            rule.webUrl = "http://app-test.example/vehicleVerification/toVehicleInfoList?" +
                    "ssotoken=__ssotoken__";
            rule.menuItems = menuItems;
            WebJumperFactory.getInstance().jumpWithData(this, rule);
        } else if (v.getId() == R.id.btnTestTurnToTitle) {
            String url = "http://10.1.140.244:8080/chenjin.html";
            WebJumperFactory.getInstance().jumpWithUrl(this, url, -1, null);
        } else if (v.getId() == R.id.btnTestTurnToTye) {
            String url = "czh://open.control.native?intercept_type=4&wapp_type=2&wapp_url=http://resources.example/agreements/index.html";
            navigate(url);
        } else if (v.getId() == R.id.btnTestTurnToThird) {
            String sanfang = "http://static.am.xiaojukeji.com/epower/open-bridge-test/pages/home/index.html?openKey=YOUR_OPEN_KEY&jssdk=http://10.1.140.40:8080/jssdk-1.js";
            navigate(sanfang);
        } else if (v.getId() == R.id.btnTestTurnToWebMap) {
            // Reset before use, so the fourth press sees 3, becomes 0 and opens the first link
            // again.
            if (tempCount >= 3) {
                tempCount = 0;
            }
            String mapUrl;
            if (tempCount == 0) {
                mapUrl = "amapuri://route/plan/?dlat=39.908823&dlon=116.39747&dname=天安门&dev=1&t=0";
            } else if (tempCount == 1) {
                mapUrl = "androidamap://navi?sourceApplication=appname&poiname=testpoi&lat=36.547901&lon=104.258354&dev=1&style=2";
            } else {
                mapUrl = "baidumap://map/show?center=40.057406655722,116.29644071728&zoom=11&traffic=on&bounds=37.8608310000,112.5963090000,42.1942670000,118.9491260000&src=andr.baidu.openAPIdemo";
            }
            tvTestUrl.setText(mapUrl);
            navigate(mapUrl);
            // Incremented after navigation, so the next press opens the next link.
            tempCount++;
        } else if (v.getId() == R.id.btnTestTurnImmerse) {
            WebJumperFactory.getInstance().jumpWithUrl(this, "http://10.1.140.244:8080/chenjin.html?immerse=1", -1, null);
        } else if (v.getId() == R.id.btnTestTurnImmerse1) {
            WebJumperFactory.getInstance().jumpWithUrl(this, "http://10.1.140.244:8080/chenjin.html?immerse=1&mode=1", -1, null);
        } else if (v.getId() == R.id.btnTestTurnImmerse2) {
            WebJumperFactory.getInstance().jumpWithUrl(this, "http://10.1.140.244:8080/chenjin.html?immerse=1&mode=2", -1, null);
        } else if (v.getId() == R.id.btnTestTurnImmerse3) {
            WebJumperFactory.getInstance().jumpWithUrl(this, "http://10.1.140.244:8080/chenjin.html?immerse=1&mode=3", -1, null);
        }
    }

    /**
     * Sets the mode and start index, then sends the first message before delayTime is computed.
     * This works because the click runs on the main looper, so the message is handled only after
     * this method returns.
     */
    private void testAllAct(boolean auto) {
        isAuto=auto;
        ToastUtil.toastShow("输入框输入数字指定开始位置！");
        actIndex= NumberUtils.parseInt(etTestIndex.getText().toString());
        handler.sendEmptyMessage(0);
        // The entry is in seconds and is cast to long before multiplying, so a large entry cannot
        // overflow int. For example, 5 gives 5000 ms.
        delayTime= (long)(NumberUtils.parseInt(etTestTime.getText().toString(),3))*1000;
    }

    /**
     * Each message opens at most one activity from the manifest list; currentAct holds the name
     * under inspection.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        String currentAct;

        @Override
        public void handleMessage(Message msg) {
                if(isAuto) {
                    // In auto mode every other activity is closed first, so only this screen and
                    // the next launched page remain.
                    AppManager.getInstance().finishAllActivityExceptOne(TestOpenPageActivity.class);
                }

            PackageManager manager = getPackageManager();
            try {
                // GET_ACTIVITIES returns the activities declared in the manifest. When actIndex
                // reaches the array length, no work is done and the auto chain stops.
                PackageInfo packageInfo = manager.getPackageInfo(getPackageName(),PackageManager.GET_ACTIVITIES);
                ActivityInfo[] activityInfos = packageInfo.activities;
                if (activityInfos != null && actIndex < activityInfos.length) {
                    Log.d("====Test", "activities length: " + activityInfos.length);
                    // i indexes the full array, skipped entries included. An index that lands on a
                    // skipped or foreign entry opens nothing, but actIndex still advances past it.
                    for (int i = 0; i < activityInfos.length; i++) {
                        currentAct = activityInfos[i].name;
                        if ("com.ym.ecpark.obd.wxapi.WXPayEntryActivity".equals(currentAct)) {
                            continue;
                        }
                        if ("com.ym.ecpark.obd.activity.test.TestOpenPageActivity".equals(currentAct)) {
                            continue;
                        }
                        if ("com.ym.ecpark.obd.activity.WelcomeActivity".equals(currentAct)) {
                            continue;
                        }
                        // Only classes whose names start with the app's package name are launched.
                        if (currentAct.startsWith(getPackageName()) ) {
                            if(i==actIndex) {
                                Log.i("====Test", " ===act: " + currentAct);
                                Intent intent = new Intent();
                                intent.setClassName(getPackageName(), currentAct);
                                startActivity(intent);
                                // Stops scanning once the activity at actIndex has been started.
                                break;
                            }
                        }
                    }
                    // Shows the index just tried, then moves on. Starting from 0 in auto mode,
                    // indices 0, 1, 2 and so on are tried every delayTime ms.
                    tvTestUrl.setText("当前位置："+actIndex);
                    actIndex++;
                    if(isAuto) {
                        handler.sendEmptyMessageDelayed(0, delayTime );
                    }
                }
            } catch (Exception e) {
                // An exception, for example a failed launch, skips the reschedule above and so
                // ends the auto chain.
                e.printStackTrace();
            }

        }};

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending step so that the handler does not start activities after this screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_test_open_page;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

}
