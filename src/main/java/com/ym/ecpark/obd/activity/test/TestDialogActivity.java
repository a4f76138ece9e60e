/*
 * Developer screen that opens sample dialogs filled with hard-coded data. It covers a multi-button
 * dialog, a city-switch prompt, an ad popup, an invite dialog, collision and SMS-sent dialogs, a
 * global loading dialog, and a burst of several at once. onClick maps each button id to one show
 * method. Some dialogs attach to AppManager's current activity and others to this one. Two set
 * explicit priorities (120 and 110) through setPriority. showRandomDialog opens several together.
 */
package com.ym.ecpark.obd.activity.test;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import butterknife.OnClick;

import com.garnotro.DialogManager;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.request.CollisionStatusRequest;
import com.ym.ecpark.commons.utils.ActivityUtils;
import com.ym.ecpark.commons.utils.InvitedDialogUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.AdsResponse;
import com.ym.ecpark.httprequest.httpresponse.CollisionStatusResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.ad.AdDialog;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.List;

public class TestDialogActivity extends CommonActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_test_dialog;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        setTitle("对话框测试页");
    }
    @OnClick({
            R.id.btnActTestCheckClipDialog,
            R.id.btnActTestUpdateDialog,
            R.id.btnActTestAdDialog,
            R.id.btnActTestCitySwitchDialog,
            R.id.btnActTestCollisionDialog,
            R.id.btnActTestCollisionSendSmsDialog,
            R.id.btnActTestMultiple,
            R.id.btnActTestGlobalDialog,
            R.id.btnActTestRandomDialog,
    })
    public void onClick(View v) {
        // Each listed id runs exactly one show method. The global dialog case shows a loading
        // message through the SweetAlertDialogs singleton instead of a local method.
        switch (v.getId()) {
            case R.id.btnActTestCheckClipDialog:
                showCheckClipDialog();
                break;
            case R.id.btnActTestUpdateDialog:
                showUpdateDialog();
                break;
            case R.id.btnActTestAdDialog:
                showAdDialog();
                break;
            case R.id.btnActTestCitySwitchDialog:
                showCitySwitchDialog();
                break;
            case R.id.btnActTestCollisionDialog:
                showCollisionDialog();
                break;
            case R.id.btnActTestCollisionSendSmsDialog:
                showCollisionSendSmsSuccessfulDialog();
                break;
            case R.id.btnActTestMultiple:
                showButtonsDialog();
                break;
            case R.id.btnActTestGlobalDialog:
                SweetAlertDialogs.getInstance().dialogShow("正在加载中，请耐心等待", this);
                break;
            case R.id.btnActTestRandomDialog:
                showRandomDialog();
                break;
        }
    }

    /**
     * The item listener receives the button's index in buttonsContent. For example, tapping the
     * second button gives position 1 and toasts its label. The dialog is dismissed after any
     * position, including one outside 0 to 2.
     */
    private void showButtonsDialog() {
        List<String> buttonsContent = new ArrayList<>();
        buttonsContent.add("按钮一");
        buttonsContent.add("按钮二");
        buttonsContent.add("按钮三");

        YmDialogBuilder.YmDialogItemClickListener itemClickListener = new YmDialogBuilder.YmDialogItemClickListener() {
            @Override
            public void onClick(int position, ComponentDialog componentDialog, View v) {
                switch (position) {
                    case 0:
                        ToastUtil.toastShow("按钮一");
                        break;
                    case 1:
                        ToastUtil.toastShow("按钮二");
                        break;
                    case 2:
                        ToastUtil.toastShow("按钮三");
                        break;
                }
                componentDialog.disMiss();
            }
        };
        // Attaches to the activity AppManager reports as current rather than to this instance.
        YmDialogBuilder builder = new YmDialogBuilder(AppManager.getInstance().currentActivity());
        builder.setButtons(buttonsContent)
                .setYmDialogItemClickListener(itemClickListener)
                .setContent("多个按钮样式")
                .create()
                .show();
    }

    /**
     * The invite dialog opens immediately. The other four are posted to the main looper, so they
     * open after the current click handling returns. They open in the order ad, city switch,
     * update, collision.
     */
    private void showRandomDialog() {
        showCheckClipDialog();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showAdDialog();
                showCitySwitchDialog();
                showUpdateDialog();
                showCollisionDialog();
            }
        });
    }

    /**
     * The current activity is checked for null before it is passed to ActivityUtils. The method
     * returns without showing anything when there is no usable activity.
     */
    private void showCitySwitchDialog() {
        if (AppManager.getInstance().currentActivity() == null) {
            return;
        }
        if (ActivityUtils.isActivityUnavailable(AppManager.getInstance().currentActivity())) {
            return;
        }
        // A fixed city name builds the prompt. Both buttons only dismiss the dialog, and nothing
        // is switched.
        String city = "广州";
        String tipContent = "您当前城市是" + city + ", 是否要切换到当前位置";
        YmDialogBuilder builder = new YmDialogBuilder(AppManager.getInstance().currentActivity());
        builder.setPriority(120).setContent(tipContent)
                .setOkText("切换").setCancelText("不切换")
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                                               @Override
                                               public void onCancelClick(ComponentDialog componentDialog, View v) {
                                                   componentDialog.disMiss();
                                               }

                                               @Override
                                               public void onConfirmClick(ComponentDialog componentDialog, View v) {
                                                   componentDialog.disMiss();
                                               }
                                           }
                ).
                        create().show();
    }

    /**
     * Builds three sample ad entries with ids "1" to "3" and wraps an AdDialog component in a
     * builder with priority 110. Outside taps and the back key cannot close it, and the background
     * is transparent. It is shown through the DialogManager singleton instead of calling show on
     * the created dialog.
     */
    private void showAdDialog() {
        List<AdsResponse.PopAdsBean> popAdsBeanList = new ArrayList<>();

        AdsResponse.PopAdsBean bean = new AdsResponse.PopAdsBean();
        bean.setAdId(String.valueOf(1));
        bean.setAdImg("http://img4q.duitang.com/uploads/item/201405/27/20140527170250_2nNd5.jpeg");
        bean.setAdUrl("https://www.baidu.com/");
        popAdsBeanList.add(bean);

        bean = new AdsResponse.PopAdsBean();
        bean.setAdId(String.valueOf(2));
        bean.setAdImg("http://img2.imgtn.bdimg.com/it/u=3927364093,562523855&fm=27&gp=0.jpg");
        bean.setAdUrl("https://www.baidu.com/");
        popAdsBeanList.add(bean);

        bean = new AdsResponse.PopAdsBean();
        bean.setAdId(String.valueOf(3));
        bean.setAdImg("http://img4q.duitang.com/uploads/item/201405/27/20140527170250_2nNd5.jpeg");
        bean.setAdUrl("https://www.baidu.com/");
        popAdsBeanList.add(bean);

        AdDialog adDialog = new AdDialog((Activity) mContext);

        YmDialogBuilder builder = new YmDialogBuilder((Activity) mContext);
        builder.setPriority(110);
        builder.setDialogComponent(adDialog);
        builder.setOutSideTouchDismiss(false);
        builder.setCanBackKeyDismiss(false);
        builder.setDialogBackgroundColor(getResources().getColor(R.color.transparent));

        // The ad list is handed to the component after the builder is configured but before the
        // dialog is created and shown.
        adDialog.setData(popAdsBeanList);
        DialogManager.getInstance().show(builder.create());
    }

    /**
     * 立即更新弹窗
     */
    private void showUpdateDialog() {
    }

    /**
     * The callback's four handlers are all empty, so the dialog's actions have no effect on this
     * screen. show then displays the invite dialog on AppManager's current activity.
     */
    private void showCheckClipDialog() {
        InvitedDialogUtils.getInstance().init(this, new InvitedDialogUtils.Callback() {
            @Override
            public void succeed() {

            }

            @Override
            public void createTeam() {

            }

            @Override
            public void quitTeam() {

            }

            @Override
            public void goSetting() {

            }
        });
        InvitedDialogUtils.getInstance().show(AppManager.getInstance().currentActivity(), null, 0);

    }

    /**
     * 碰撞检测弹窗
     */
    private void showCollisionDialog() {
        // Fills a response object with placeholder plate, address, id and time strings, plus a
        // countdown of 10 and a whichDialog value of 1. The static helper then builds the confirm
        // dialog from that object.
        CollisionStatusResponse response = new CollisionStatusResponse();
        response.setPlateNumber("AAAAA");
        response.setCollideTime("2018-05-05 10:55:50");
        response.setAddress("天朝");
        response.setSendSmsTime("2018-05-05 11:55:50");
        response.setCollisionId("123");
        response.setCountdown(10);
        response.setWhichDialog(1);
        CollisionStatusRequest.showConfirmCollisionDialog(this, response);
    }

    /**
     * 短信发送成功弹窗
     */
    private void showCollisionSendSmsSuccessfulDialog() {
        // Two sample contact names go into the list. The helper receives a plate, two time
        // strings, an address and these contacts, in that argument order.
        List<String> emergentContacts = new ArrayList<>();
        emergentContacts.add("阿猫");
        emergentContacts.add("啊狗");
        CollisionStatusRequest.showSendSmsSuccessfulDialog(this,
                "BBBBB",
                "2018-05-05 10:55:50",
                "天朝",
                emergentContacts,
                "2018-05-05 11:55:50");
    }
}
