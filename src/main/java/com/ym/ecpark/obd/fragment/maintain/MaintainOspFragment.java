/*
 * Shows the user's chosen repair or upkeep shop, or an empty panel with a pick-shop button, and
 * routes taps to booking, shop selection, map navigation, dialing or the shop's messages.
 * getBundle stores the mode, the user's coordinates, two status flags and the shop model. init
 * then runs initView, which writes the labels for the mode and toggles the filled and empty
 * panels. update lets a host push a new model and flags after init, and redraws through the same
 * initView. onClick reads mData, type and the coordinates to build the bundle handed to each
 * launched screen.
 */
package com.ym.ecpark.obd.fragment.maintain;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.MaintainOspModel;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.maintain.MineMsgActivity;
import com.ym.ecpark.obd.activity.maintain.OspListActivity;
import com.ym.ecpark.obd.activity.maintain.ReservationMaintainActivity;
import com.ym.ecpark.obd.activity.maintain.ReservationUpkeepActivity;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

public class MaintainOspFragment extends BaseFragment {

    @BindView(R.id.fragment_maintain_osp_confirm_txt)
    TextView confirmTv;
    @BindView(R.id.fragment_maintain_osp_select_one)
    Button selectTopBtn;
    @BindView(R.id.fragment_maintain_osp_select_two)
    Button selectBottomBtn;
    @BindView(R.id.fragment_maintain_osp_name)
    TextView mName;
    @BindView(R.id.fragment_maintain_osp_shop_distance)
    TextView distanceTv;
    @BindView(R.id.fragment_maintain_osp_shop_phone_tv)
    TextView phoneTv;
    @BindView(R.id.fragment_maintain_osp_shop_phone)
    RelativeLayout phoneRl;
    @BindView(R.id.fragment_maintain_osp_shop_name)
    TextView shopNameTv;
    @BindView(R.id.fragment_maintain_osp_empty)
    LinearLayout ospEmpty;
    @BindView(R.id.fragment_maintain_osp_noEmpty)
    LinearLayout ospNoEmpty;

    @BindView(R.id.fragment_maintain_osp_shop_address)
    TextView addressTv;
    @BindView(R.id.fragment_maintain_osp_empty_tv)
    TextView ospEmptyTv;
    @BindView(R.id.fragment_maintain_osp_shop_change_two)
    LinearLayout changeTwo;
    @BindView(R.id.fragment_maintain_osp_msg)
    RelativeLayout ospMsg;
    @BindView(R.id.fragment_maintain_osp_msg_tip)
    ImageView msgTip;
    /**
     * Shop shown in the filled panel. Null selects the empty panel in initView and makes the
     * confirm button show a toast instead of launching a booking.
     */
    private MaintainOspModel mData;

    /**
     * 2:维修 其他:保养
     */
    private int type;
    /**
     * Kept so initView can read faultCode later when type is 2. type is only ever set from this
     * bundle, so mBundle is non-null whenever that branch runs.
     */
    private Bundle mBundle;
    /**
     * User's position, used as the navigation origin and passed on to the shop list screen.
     */
    private double longitude;
    private double latitude;
    /**
     * Message status: 0 hides the tip icon, 1 shows it, and 500 hides the whole message row. 500
     * is also the default when the bundle lacks msgStatus; see initMsgBtn.
     */
    private int  mStatus;
    /**
     * 0 means the message row replaces the change-shop row and, with no shop, hides the select
     * button. Any other value, including the default 500, keeps the change-shop row.
     */
    private int mChange;
    private String faultCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_maintain_osp;
    }

    /**
     * Set only after initView has run once, so update can tell whether the bound views are ready.
     * Calls to update before then return without storing anything.
     */
    private boolean mIsInit = false;

    @Override
    protected void init() {
        initView();
        mIsInit = true;
    }

    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle != null) {
            mBundle = bundle;
            // Missing keys fall back to Bundle defaults: 0 for type (upkeep mode) and 0.0 for both
            // coordinates.
            type = mBundle.getInt("type");
            longitude = mBundle.getDouble("longitude");
            latitude = mBundle.getDouble("latitude");
            mStatus = mBundle.getInt("msgStatus",500);
            mChange = mBundle.getInt("hasChangeShop",500);
            // Null when the key is absent, which leads initView to the empty panel.
            mData = (MaintainOspModel)mBundle.getSerializable("data");
        }
    }

    /**
     * Redraws from type, mData, mChange and mStatus. It sets both panels, the select button and
     * the message row on each pass, so re-running it from update switches cleanly between the
     * filled and empty states.
     */
    private void initView() {
        if (type == 2) {
            confirmTv.setText("立即预约维修");
            selectTopBtn.setText("选择维修店");
            selectBottomBtn.setText("更换维修店");
            mName.setText("我的维修店");
            faultCode = mBundle.getString("faultCode");
        } else {
            confirmTv.setText("立即预约保养");
            selectTopBtn.setText("选择保养店");
            selectBottomBtn.setText("更换保养店");
            mName.setText("我的保养店");
        }

        if (null != mData) {
            distanceTv.setText(mData.getDistance());
            // An empty phone hides the phone row, so the dial dialog can only be opened when a
            // number is shown.
            if (StringUtil.isEmpty(mData.getPhone())) {
                phoneRl.setVisibility(View.GONE);
            } else {
                phoneRl.setVisibility(View.VISIBLE);
                phoneTv.setText(mData.getPhone());
            }
            shopNameTv.setText(mData.getShopName());
            addressTv.setText(mData.getAddress());
            selectTopBtn.setVisibility(View.GONE);
            ospNoEmpty.setVisibility(View.VISIBLE);
            ospEmpty.setVisibility(View.GONE);
            // 0 swaps the change-shop row for the message row. Other values show changeTwo and
            // hide ospMsg.
            if (mChange == 0) {
                changeTwo.setVisibility(View.GONE);
                ospMsg.setVisibility(View.VISIBLE);
                // Runs after ospMsg was made visible, because status 500 hides the row again.
                initMsgBtn();
            } else {
                changeTwo.setVisibility(View.VISIBLE);
                ospMsg.setVisibility(View.GONE);
            }

        } else {
            if (type == 2) {
                ospEmptyTv.setText("暂无维修店");
            } else {
                ospEmptyTv.setText("暂无保养店");
            }
            selectTopBtn.setVisibility(View.VISIBLE);
            if (mChange == 0) {
                selectTopBtn.setVisibility(View.GONE);
            }
            ospNoEmpty.setVisibility(View.GONE);
            ospEmpty.setVisibility(View.VISIBLE);
            // The message row is hidden whenever there is no shop, so its click handler only runs
            // with a non-null mData.
            ospMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Example: mStatus 1 shows msgTip. Values other than 0, 1 and 500 leave msgTip and the row as
     * they were.
     */
    private void initMsgBtn() {
        switch (mStatus) {
            case 0:
                msgTip.setVisibility(View.GONE);
                break;
            case 1:
                msgTip.setVisibility(View.VISIBLE);
                break;
            // 500 is the getBundle default, so a missing msgStatus hides the whole row.
            case 500:
                ospMsg.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Click target for six views. Each case reads the current fields, so results follow the latest
     * update.
     */
    @OnClick({R.id.fragment_maintain_osp_confirm, R.id.fragment_maintain_osp_msg, R.id.fragment_maintain_osp_select_one, R.id.fragment_maintain_osp_shop_address_navigation
            , R.id.fragment_maintain_osp_select_two, R.id.fragment_maintain_osp_shop_phone})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_maintain_osp_confirm:
                // A booking needs a shop with a non-empty ospId. The null check comes first so the
                // empty check never sees null.
                if (null != mData && null != mData.getOspId() && StringUtil.isNotEmpty(mData.getOspId())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("myOspId", mData.getOspId());
                    bundle.putString("shopName", mData.getShopName());

                    if (type == 2) {
                        // faultCode is forwarded only for repair bookings, and is null if the
                        // bundle carried none.
                        bundle.putString("faultCode", faultCode);
                        launch(ReservationMaintainActivity.class, bundle, 0);
                    }
                    else {
                        launch(ReservationUpkeepActivity.class, bundle, 0);
                    }
                } else {
                    if (type == 2) {
                        ToastUtil.toastShow("请先选择维修店铺");
                    }else {
                        ToastUtil.toastShow("请先选择保养店铺");
                    }
                }
                break;
            case R.id.fragment_maintain_osp_select_one:
            case R.id.fragment_maintain_osp_select_two:
                // Both select buttons open the same list. Only the title and the type it receives
                // follow the mode.
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", latitude);
                bundle.putDouble("longitude", longitude);
                bundle.putString("title", type == 2 ? "选择维修店" : "选择保养店");
                bundle.putInt("type", type);
                launch(OspListActivity.class, bundle);
                break;
            case R.id.fragment_maintain_osp_shop_address_navigation:
                try {
                    Intent intent = new Intent();
                    // Builds a Baidu Maps driving-route URI from the user's coordinates to the
                    // shop's. Any exception, such as no app handling the scheme, is swallowed, so
                    // the tap then does nothing.
                    intent.setData(Uri.parse("baidumap://map/direction?origin="
                            + latitude + "," + longitude + "&destination="
                            + mData.getLatitude() + "," + mData.getLongitude()
                            + "&mode=driving"));
                    getActivity().startActivity(intent);
                } catch (Exception e) {

                }
                break;
            case R.id.fragment_maintain_osp_shop_phone:
                // Built from the texts on screen, which initView filled from mData. The phone row
                // is only clickable when the phone is non-empty.
                String msg = shopNameTv.getText().toString() + ":  " + phoneTv.getText().toString();
                String dial = getResources().getString(R.string.comm_dial);
                YmDialogBuilder.builder(getActivity())
                        .setContent(msg)
                        .setOkText(dial)
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(ComponentDialog dialog, View v) {
                                dialog.disMiss();
                            }

                            @Override
                            public void onConfirmClick(ComponentDialog dialog, View v) {
                                dialog.disMiss();
                                // ACTION_DIAL only fills in the dialer, and the user still places
                                // the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneTv.getText().toString()));
                                getActivity().startActivity(intent);
                            }
                        })
                        .setOutSideTouchDismiss(false)
                        .setOkColor(getResources().getColor(R.color.main_color_blue))
                        .create()
                        .show();
                break;
            case R.id.fragment_maintain_osp_msg:
                Bundle bundle1 = new Bundle();
                // mData is non-null here because the message row is hidden without a shop.
                bundle1.putString("myOspId",mData.getOspId());
                bundle1.putInt("type",type);
                bundle1.putString("phone",mData.getPhone());
                bundle1.putString("name",mData.getShopName());
                launch(MineMsgActivity.class,bundle1);
                break;
            default:
                break;
        }
    }


    public void update(MaintainOspModel model,int status,int change) {
        // Returns before storing, so values sent before init are lost rather than shown later.
        if (!mIsInit) return;
        mData = model;
        mStatus = status;
        mChange = change;
        initView();
    }
}
