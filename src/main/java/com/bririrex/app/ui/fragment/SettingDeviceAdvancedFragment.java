/*
 * Shows and edits a camera device's advanced parameters inside an Android fragment. setData must
 * supply the DeviceInfo and its params object before onCreateView runs. initViews then binds the
 * widgets, fills them from the cached params, wires the listeners and starts a background query
 * that refreshes the cache from the device and redraws. Each user change builds a DevParamsRequest
 * and passes through applySetting, which saves it off the main thread and then either copies the
 * new value into the cache or turns the switch back. Message listeners on the connection manager
 * and the live video service close the pairing countdown and handle video-region status messages.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.device.param.DeviceParamInfo;
import com.bririrex.app.sdk.bz.device.param.DevParamsRequest;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.H265PreviewActivity;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.DelayOperateDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.switcher.Switch;

import org.json.JSONObject;

/**
 * 设置-设备参数
 */
public class SettingDeviceAdvancedFragment extends AbsFragment implements MsgArrivalListener {
    /**
     * Inflated layout for this fragment. Every findViewById in initViews, refreshViews and the
     * listeners goes through it, so it must be set before initViews runs.
     */
    private View rootView;
    private DeviceConnectManager deviceManager;
    private DeviceInfo device;
    /**
     * Same object as device.params, assigned in setData. Writes here, including those made on the
     * worker thread by queryDeviceSettings, change the params that any other holder of this
     * DeviceInfo sees. On/off fields use 0 for not supported, 1 for on and 2 for off. Integer
     * fields use -1 for not supported.
     */
    private DeviceParamInfo deviceSettings;
    private Button remoteCtrlPairEnableBtn;
    private TextView remoteCtrlPairExpText;
    /**
     * Countdown dialog shown while pairing is in progress. msgArrival sets it to null when the
     * pairing message arrives, and onTick checks for null so it stops updating after that.
     */
    private DelayOperateDialog pairDialog;
    /**
     * Format string that takes a seconds count. It is used for the dialog's first message with the
     * full wait time and again on every countdown tick.
     */
    private String pairTimeFormat;
    /**
     * Format string that takes the anti-fog value. It is applied from refreshViews and on every
     * seek bar change while the user drags.
     */
    private String ridFogIntensityFormat;
    private SeekBar ridFogSeekBar;
    private TextView ridFogIntensityText;
    private Switch h265Switch;
    private View h265Layout;
    private Switch fetchDeformityIntensitySwitch;
    private View deformityIntensityLayout;
    private Switch videoOsdSwitch;
    private Switch bootSoundSwitch;
    private Switch speedOsdSwitch;
    private View speedOsdLayout;
    /**
     * The spinners below get their item-selected listeners only in bindSpinnerListeners, after a
     * successful query, so the setSelection calls made during setup do not trigger saves.
     */
    private Spinner gsensorModelSpinner;
    private Spinner parkingPowerSpinner;
    private Spinner parkingVideoSpinner;
    private Spinner splitTimeSpinner;
    private Spinner powerTimeSpinner;
    private Spinner powerGuardSpinner;

    private Switch parkingSwitch;
    private Switch verticalMirrorSwitch;
    private Switch horizontalMirrorSwitch;
    private Switch realVerticalMirrorSwitch;
    private Switch realHorizontalMirrorSwitch;
    private Switch onekeyTrafficReportSwitch;
    private Switch timerecSwitch;

    private View gsensorLayout;
    private LinearLayout parkingPowerLayout;
    private View parkingVideoLayout;
    private View splitTimeLayout;
    private View powerTimeLayout;
    private View powerGuardLayout;
    private View parkingLayout;
    private View onekeyTrafficReportLayout;
    private View timerecLayout;
    private View verticalMirrorLayout;
    private View horizontalMirrorLayout;
    private View realVerticalMirrorLayout;
    private View realHorizontalMirrorLayout;
    /**
     * One listener shared by every switch, the pairing button and the region row. It picks its
     * branch by view id.
     */
    private View.OnClickListener clickListener;
    private int regionPx = -1;     //默认：调整区域的x坐标
    private int regionPy = -1;     //默认：调整区域的y坐标
    private int regionW = -1;      //默认：调整区域的宽度
    private int regionH = -1;      //默认：调整区域的高度
	/**
	 * msgArrival hides this row on each region status message and makes it visible again only
	 * inside the isRegionValid branch.
	 */
	private View videoRegionLayout;

    // 后台发送设置请求，成功后更新缓存的设置值，失败则恢复开关状态
    private void applySetting(final int updateWhat, final DevParamsRequest req) {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                // saveGeneralParams blocks, so it runs on the AsyncTask worker thread. Only
                // faultNo is passed back, and 0 means the device accepted the change.
                return deviceManager.saveGeneralParams(device, req).faultNo;
            }

            @Override
            protected void onPostExecute(Integer faultNo) {
                // The result can arrive after the fragment has been hidden or its view torn down.
                // Returning here avoids touching those widgets, and in that case the cache is not
                // updated either.
                if (!isVisible()) {
                    return;
                }
                if (deviceSettings == null) {
                    return;
                }
                // Each success branch turns the widget state into the cache convention. For
                // example, switching boot sound on gives isChecked() true, so startSoundSwitch
                // becomes 1 and a later refreshViews shows the row checked.
                if (faultNo == 0) {
                    if (updateWhat == 0) {
                        deviceSettings.ldcSwitch = fetchDeformityIntensitySwitch.isChecked() ? 1 : 2;
                    } else if (updateWhat == 4) {
                        deviceSettings.osdSwitch = videoOsdSwitch.isChecked() ? 1 : 2;
                        // osd参数开关影响速度开关是否显示
                        if (deviceSettings.osdSpeedSwitch != 0 && deviceSettings.osdSwitch == 1) {
                            speedOsdLayout.setVisibility(View.VISIBLE);
                        } else {
                            speedOsdLayout.setVisibility(View.GONE);
                        }
                    } else if (updateWhat == 9) {
                        deviceSettings.osdSpeedSwitch = speedOsdSwitch.isChecked() ? 1 : 2;
                    } else if (updateWhat == 5) {
                        deviceSettings.startSoundSwitch = bootSoundSwitch.isChecked() ? 1 : 2;
                    } else if (updateWhat == 1) {
                        // Progress lies in 0..255 because initViews set the seek bar's maximum to
                        // 255.
                        deviceSettings.antiFog = ridFogSeekBar.getProgress();
                    } else if (updateWhat == 2) {
                        deviceSettings.gSensorMode = gsensorModelSpinner.getSelectedItemPosition();
                    } else if (updateWhat == 14) {
                        deviceSettings.parkingPowerMgr = parkingPowerSpinner.getSelectedItemPosition();
                    } else if (updateWhat == 18) {
                        // The spinner position is mapped back to the on/off code: position 1 gives
                        // 1 and position 0 gives 2. getParkingModeIndex then returns the same
                        // position, so the spinner listener does not resend it.
                        deviceSettings.parkingModeSwitch = toOnOffValue(parkingVideoSpinner.getSelectedItemPosition());
                    } else if (updateWhat == 3) {
                        deviceSettings.recordSplitTime = splitTimeSpinner.getSelectedItemPosition();
                    } else if (updateWhat == 6) {
                        // ldcState holds the power-off delay spinner index (0..4), not seconds.
                        // queryDeviceSettings turns the device's seconds back into this index.
                        deviceSettings.ldcState = powerTimeSpinner.getSelectedItemPosition();
                    } else if (updateWhat == 15) {
                        deviceSettings.ldcStateValue = powerGuardSpinner.getSelectedItemPosition();
                    } else if (updateWhat == 7) {
                        deviceSettings.parkingModeSwitch = parkingSwitch.isChecked() ? 1 : 2;
                        // The time-lapse row depends on parking mode being on. With
                        // timelapseRecSwitch 2 and parkingModeSwitch newly 1 the row appears.
                        // Turning parking off hides it.
                        if (deviceSettings.timelapseRecSwitch > 0 && deviceSettings.parkingModeSwitch == 1) {
                            timerecLayout.setVisibility(View.VISIBLE);
                        } else {
                            timerecLayout.setVisibility(View.GONE);
                        }
                    } else if (updateWhat == 19) {
                    	deviceSettings.videoCodec = h265Switch.isChecked() ? 1 : 2;
                    } else if (updateWhat == 8) {
                        deviceSettings.timelapseRecSwitch = timerecSwitch.isChecked() ? 1 : 2;
                    } else if (updateWhat == 13) {
                        deviceSettings.quickReport = onekeyTrafficReportSwitch.isChecked() ? 1 : 2;
                    } else if (updateWhat == 10) {
                        deviceSettings.verticalMirror = verticalMirrorSwitch.isChecked() ? 1 : 2;
                    } else if (updateWhat == 11) {
                        deviceSettings.horizontalMirror = horizontalMirrorSwitch.isChecked() ? 1 : 2;
                    }else if (updateWhat == 16) {
                        deviceSettings.scamVerticalMirror = realVerticalMirrorSwitch.isChecked() ? 1 : 2;
                    } else if (updateWhat == 17) {
                        deviceSettings.scamHorizontalMirror = realHorizontalMirrorSwitch.isChecked() ? 1 : 2;
                    }
                } else {
                    // The click has already flipped the switch, so inverting it here puts the
                    // switch back to its state before the click. The cache was not touched, so it
                    // still matches.
                    ToastUtils.showShortRes(R.string.comm_msg_save_failed);
                    if (updateWhat == 0) {
                        fetchDeformityIntensitySwitch.setChecked(!fetchDeformityIntensitySwitch.isChecked());
                    } else if (updateWhat == 4) {
                        videoOsdSwitch.setChecked(!videoOsdSwitch.isChecked());
                    } else if (updateWhat == 9) {
                        speedOsdSwitch.setChecked(!speedOsdSwitch.isChecked());
                    } else if (updateWhat == 5) {
                        bootSoundSwitch.setChecked(!bootSoundSwitch.isChecked());
                    } else if (updateWhat == 7) {
                        parkingSwitch.setChecked(!parkingSwitch.isChecked());
                    } else if (updateWhat == 19) {
                        h265Switch.setChecked(!h265Switch.isChecked());
                        // After the switch is restored, the codec cache is reset to match it. This
                        // undoes the value toggleH265 wrote before sending.
                        deviceSettings.videoCodec = h265Switch.isChecked() ? 1 : 2;
                    } else if (updateWhat == 13) {
                        onekeyTrafficReportSwitch.setChecked(!onekeyTrafficReportSwitch.isChecked());
                    } else if (updateWhat == 8) {
                        timerecSwitch.setChecked(!timerecSwitch.isChecked());
                    } else if (updateWhat == 10) {
                        verticalMirrorSwitch.setChecked(!verticalMirrorSwitch.isChecked());
                    } else if (updateWhat == 11) {
                        horizontalMirrorSwitch.setChecked(!horizontalMirrorSwitch.isChecked());
                    }else if (updateWhat == 16) {
                    	realVerticalMirrorSwitch.setChecked(!realVerticalMirrorSwitch.isChecked());
                    } else if (updateWhat == 17) {
                    	realHorizontalMirrorSwitch.setChecked(!realHorizontalMirrorSwitch.isChecked());
                    }
                }
                // 只有视频编码设置需要通知编码状态
                if (updateWhat == 19) {
                    // This runs after either branch, so the live video service receives the codec
                    // the cache now holds: 1 for H.265 or 2 for H.264.
                    SdkManager.getInstance().liveVideoService.sendMessage(53252, deviceSettings.videoCodec);
                }
            }
        });
    }

    private boolean isRegionValid(int px, int py, int w, int h) {
        return false;
    }

    /**
     * Converts a parking-video spinner position to the on/off code. Position 0 gives 2 (off),
     * position 1 gives 1 (on), and any other position, such as -1 when nothing is selected, also
     * gives 2.
     */
    private int toOnOffValue(int spinnerSelectedItemPosition) {
        if (spinnerSelectedItemPosition == 0) {
            return 2;
        } else if (spinnerSelectedItemPosition == 1) {
            return 1;
        }
        return 2;
    }

    /**
     * Same mapping as toOnOffValue, but it produces the strings sent for parking_mode_switch. Any
     * position other than 1 sends "off".
     */
    private String toOnOffString(int spinnerSelectedItemPosition) {
        if (spinnerSelectedItemPosition == 0) {
            return "off";
        } else if (spinnerSelectedItemPosition == 1) {
            return "on";
        }
        return "off";
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        remoteCtrlPairEnableBtn = rootView.findViewById(R.id.remote_ctrl_pair_enable_btn);
        remoteCtrlPairExpText = rootView.findViewById(R.id.remote_ctrl_pair_exp_text);
        pairTimeFormat = getStringRes(R.string.setting_con_camera_remote_ctrl_pair_time);
        ridFogIntensityFormat = getStringRes(R.string.setting_lable_camera_rid_fog_intensity);
        ridFogIntensityText = rootView.findViewById(R.id.rid_fog_intensity_text);
        ridFogSeekBar = rootView.findViewById(R.id.rid_fog_seekbar);
        // A range of 0..255 matches the integer anti_fog value read from and sent to the device.
        ridFogSeekBar.setMax(255);
        h265Layout = rootView.findViewById(R.id.h265_layout);
        h265Switch = rootView.findViewById(R.id.h265_switch);
        deformityIntensityLayout = rootView.findViewById(R.id.deformity_intensity_layout);
        fetchDeformityIntensitySwitch = rootView.findViewById(R.id.fetch_deformity_intensity_switch);
        videoOsdSwitch = rootView.findViewById(R.id.video_osd_switch);
        bootSoundSwitch = rootView.findViewById(R.id.boot_sound_switch);
        speedOsdLayout = rootView.findViewById(R.id.speed_osd_layout);
        speedOsdSwitch = rootView.findViewById(R.id.speed_osd_switch);

        // Each spinner is built the same way: a string-array resource, an adapter, and a selection
        // whose item index equals the device's integer value. Until the query returns, these show
        // whatever the cache already held.
        String[] gravity_sensor_mode_item = getResources().getStringArray(R.array.gravity_sensor_mode);
        ArrayAdapter<String> gsensor_adapter =
                new ArrayAdapter<String>(getActivity(), R.layout.comm_spinner_simple_item, gravity_sensor_mode_item);
        gsensor_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gsensorLayout = rootView.findViewById(R.id.setting_gsensor_layout);
        gsensorModelSpinner = rootView.findViewById(R.id.gsensor_spinner_model);
        gsensorModelSpinner.setAdapter(gsensor_adapter);
        // This selection is made before any item listener exists, so it does not start a save.
        gsensorModelSpinner.setSelection(deviceSettings.gSensorMode);

        String[] parking_power_mode = getResources().getStringArray(R.array.parking_power_mode);
        ArrayAdapter<String> parking_power_adapter =
                new ArrayAdapter<String>(getActivity(), R.layout.comm_spinner_simple_item, parking_power_mode);
        parking_power_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        parkingPowerLayout = rootView.findViewById(R.id.setting_parking_power_layout);
        parkingPowerSpinner = rootView.findViewById(R.id.parking_power_spinner_model);
        parkingPowerSpinner.setAdapter(parking_power_adapter);
        parkingPowerSpinner.setSelection(deviceSettings.parkingPowerMgr);
        
        String[] parking_video_mode = getResources().getStringArray(R.array.parking_video_mode);
        ArrayAdapter<String> parking_video_adapter =
                new ArrayAdapter<String>(getActivity(), R.layout.comm_spinner_simple_item, parking_video_mode);
        parking_video_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        parkingVideoLayout = rootView.findViewById(R.id.setting_parking_video_layout);
        parkingVideoSpinner = rootView.findViewById(R.id.parking_video_spinner_model);
        parkingVideoSpinner.setAdapter(parking_video_adapter);
        // The parking-video spinner index comes from the on/off code rather than being stored
        // directly. A parkingModeSwitch of 1 selects item 1, and 0 or 2 selects item 0.
        parkingVideoSpinner.setSelection(getParkingModeIndex());

        String[] split_time_mode = getResources().getStringArray(R.array.record_split_time_mode);
        ArrayAdapter<String> split_time_adapter =
                new ArrayAdapter<String>(getActivity(), R.layout.comm_spinner_simple_item, split_time_mode);
        split_time_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        splitTimeLayout = rootView.findViewById(R.id.setting_split_time_layout);
        splitTimeSpinner = rootView.findViewById(R.id.split_time_spinner_model);
        splitTimeSpinner.setAdapter(split_time_adapter);
        splitTimeSpinner.setSelection(deviceSettings.recordSplitTime);


        String[] power_time_mode = getResources().getStringArray(R.array.power_time_mode);
        ArrayAdapter<String> power_time_adapter =
                new ArrayAdapter<String>(getActivity(), R.layout.comm_spinner_simple_item, power_time_mode);
        power_time_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        powerTimeLayout = rootView.findViewById(R.id.setting_power_time_layout);
        powerTimeSpinner = rootView.findViewById(R.id.power_time_spinner_model);
        powerTimeSpinner.setAdapter(power_time_adapter);
        powerTimeSpinner.setSelection(deviceSettings.ldcState);


        String[] power_guard_mode = getResources().getStringArray(R.array.power_guard_mode);
        ArrayAdapter<String> power_guard_adapter =
                new ArrayAdapter<String>(getActivity(), R.layout.comm_spinner_simple_item, power_guard_mode);
        power_guard_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        powerGuardLayout = rootView.findViewById(R.id.setting_power_guard);
        powerGuardSpinner = rootView.findViewById(R.id.power_guard_spinner_model);
        // No initial selection is set here. refreshViews selects ldcStateValue when it is 0 or
        // greater.
        powerGuardSpinner.setAdapter(power_guard_adapter);

        parkingLayout = rootView.findViewById(R.id.setting_parking_layout);
        parkingSwitch = rootView.findViewById(R.id.parking_switch);
        verticalMirrorLayout = rootView.findViewById(R.id.setting_vertical_mirror_layout);
        verticalMirrorSwitch = rootView.findViewById(R.id.vertical_mirror_switch);
        horizontalMirrorLayout = rootView.findViewById(R.id.setting_horizontal_mirror_layout);
        horizontalMirrorSwitch = rootView.findViewById(R.id.horizontal_mirror_switch);
        realVerticalMirrorLayout = rootView.findViewById(R.id.setting_real_vertical_mirror_layout);
        realVerticalMirrorSwitch = rootView.findViewById(R.id.real_vertical_mirror_switch);
        realHorizontalMirrorLayout = rootView.findViewById(R.id.setting_real_horizontal_mirror_layout);
        realHorizontalMirrorSwitch = rootView.findViewById(R.id.real_horizontal_mirror_switch);
        onekeyTrafficReportLayout = rootView.findViewById(R.id.setting_onekey_traffic_report_layout);
        onekeyTrafficReportSwitch = rootView.findViewById(R.id.onekey_traffic_report_switch);
        timerecLayout = rootView.findViewById(R.id.setting_timerec_layout);
        timerecSwitch = rootView.findViewById(R.id.timerec_switch);

        videoRegionLayout = rootView.findViewById(R.id.setting_lable_device_video_region_layout);

        // Drawing from the cache first gives the screen content while the query runs.
        // bindListeners also registers the message listeners, so they are active before the query
        // result arrives.
        refreshViews();

        bindListeners();
        queryDeviceSettings();
    }

    /**
     * Called once from initViews with cached values and again after a successful query. A row is
     * shown only when the device reported the matching parameter, and each switch is checked only
     * for the value 1.
     */
    private void refreshViews() {
        // 设备的遥控配置开关
        if (deviceSettings.buttonMatch == 1) {
            // Only a buttonMatch of exactly 1 shows the pairing row. Both 0 and 2 hide it.
            rootView.findViewById(R.id.setting_remote_ctrl_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.setting_remote_ctrl_layout).setVisibility(View.GONE);
        }
        ridFogSeekBar.setProgress(deviceSettings.antiFog);
        ridFogIntensityText.setText(String.format(ridFogIntensityFormat, deviceSettings.antiFog));
        // The seek bar and its label are filled from antiFog, but this row is set to GONE on every
        // refresh.
        rootView.findViewById(R.id.setting_rid_fog_intensity_layout).setVisibility(View.GONE);

        h265Switch.setChecked(deviceSettings.videoCodec == 1);
        // A value of 0 (na) hides the codec row. Values 1 and 2 show it, checked only for 1
        // (H.265).
        if (deviceSettings.videoCodec == 0) {
        	h265Layout.setVisibility(View.GONE);
        }else {
        	h265Layout.setVisibility(View.VISIBLE);
        }
        fetchDeformityIntensitySwitch.setChecked(deviceSettings.ldcSwitch == 1);
        if (deviceSettings.ldcSwitch == 0) {
            deformityIntensityLayout.setVisibility(View.GONE);
        } else {
            deformityIntensityLayout.setVisibility(View.VISIBLE);
        }
        videoOsdSwitch.setChecked(deviceSettings.osdSwitch == 1);
        // An osdSwitch of 0 hides both the OSD and the speed rows. Otherwise the OSD row shows,
        // and the speed row follows the same rule as in applySetting code 4.
        if (deviceSettings.osdSwitch != 0) {
            rootView.findViewById(R.id.video_osd_layout).setVisibility(View.VISIBLE);
            speedOsdSwitch.setChecked(deviceSettings.osdSpeedSwitch == 1);
            if (deviceSettings.osdSpeedSwitch != 0 && deviceSettings.osdSwitch == 1) {
                speedOsdLayout.setVisibility(View.VISIBLE);
            } else {
                speedOsdLayout.setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.video_osd_layout).setVisibility(View.GONE);
            speedOsdLayout.setVisibility(View.GONE);
        }
        bootSoundSwitch.setChecked(deviceSettings.startSoundSwitch == 1);
        // A startSoundSwitch of 0 means the device did not report the setting, so the row is
        // hidden.
        rootView.findViewById(R.id.boot_sound_layout).setVisibility(deviceSettings.startSoundSwitch == 0 ? View.GONE : View.VISIBLE);
        // A negative value means the key was missing, since queryDeviceSettings reads it with
        // optInt and a default of -1.
        if (deviceSettings.gSensorMode < 0) {
            gsensorLayout.setVisibility(View.GONE);
        } else {
            gsensorLayout.setVisibility(View.VISIBLE);
            gsensorModelSpinner.setSelection(deviceSettings.gSensorMode);
        }
        // Example: parkingModeSwitch 1 with timelapseRecSwitch 2 shows the parking row checked and
        // the time-lapse row unchecked. parkingModeSwitch 0 hides both rows.
        if(deviceSettings.parkingModeSwitch>0) {
        	parkingLayout.setVisibility(View.VISIBLE);
        	parkingSwitch.setChecked(deviceSettings.parkingModeSwitch == 1);
        	timerecSwitch.setChecked(deviceSettings.timelapseRecSwitch == 1);
            if (deviceSettings.timelapseRecSwitch > 0 && deviceSettings.parkingModeSwitch == 1) {
                timerecLayout.setVisibility(View.VISIBLE);
            } else {
                timerecLayout.setVisibility(View.GONE);
            }
        }else {
        	parkingLayout.setVisibility(View.GONE);
        	timerecLayout.setVisibility(View.GONE);
        }
        // This block runs after the parking block and can override it. When power management is
        // reported and parkingModeSwitch is above 0, the parking switch row is replaced by the
        // parking-video spinner, and the power row gets a 20dp bottom margin. Example:
        // parkingPowerMgr 0 with parkingModeSwitch 2 hides parkingLayout and shows the spinner at
        // index 0.
        if(deviceSettings.parkingPowerMgr < 0) {
            parkingPowerLayout.setVisibility(View.GONE);
            parkingVideoLayout.setVisibility(View.GONE);
    	}else {
    		if (deviceSettings.parkingModeSwitch > 0) {
    			parkingLayout.setVisibility(View.GONE);
    			parkingVideoLayout.setVisibility(View.VISIBLE);
                parkingVideoSpinner.setSelection(getParkingModeIndex());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parkingPowerLayout.getLayoutParams();
                params.bottomMargin = ScreenUtils.dpToPx(context, 20.0F);
                parkingPowerLayout.setLayoutParams(params);
    		}else {
    			parkingVideoLayout.setVisibility(View.GONE);
    		}
    		parkingPowerLayout.setVisibility(View.VISIBLE);
            parkingPowerSpinner.setSelection(deviceSettings.parkingPowerMgr);
    	}
        // The split-time row is hidden when the device did not report it, or when the app type is
        // Custom_NE, whatever the value.
        if (deviceSettings.recordSplitTime < 0 || SdkConfig.AppType.Custom_NE == SdkConfig.appType) {
            splitTimeLayout.setVisibility(View.GONE);
        } else {
            splitTimeLayout.setVisibility(View.VISIBLE);
            splitTimeSpinner.setSelection(deviceSettings.recordSplitTime);
        }

        // ldcState serves as the power-off delay spinner index. It is -1 when the device sent no
        // delay_poweroff_time.
        if(deviceSettings.ldcState<0){
            powerTimeLayout.setVisibility(View.GONE);
        }else{
            powerTimeLayout.setVisibility(View.VISIBLE);
            powerTimeSpinner.setSelection(deviceSettings.ldcState);
        }
        // The quick report and the four mirror settings follow one pattern: a value above 0 shows
        // the row, and the switch is checked only for 1.
        if(deviceSettings.quickReport >0) {
        	onekeyTrafficReportLayout.setVisibility(View.VISIBLE);
        	onekeyTrafficReportSwitch.setChecked(deviceSettings.quickReport == 1);
        }else {
        	onekeyTrafficReportLayout.setVisibility(View.GONE);
        }

        if(deviceSettings.verticalMirror >0) {
        	verticalMirrorLayout.setVisibility(View.VISIBLE);
        	verticalMirrorSwitch.setChecked(deviceSettings.verticalMirror == 1);
        }else {
        	verticalMirrorLayout.setVisibility(View.GONE);
        }

        if(deviceSettings.horizontalMirror >0) {
        	horizontalMirrorLayout.setVisibility(View.VISIBLE);
        	horizontalMirrorSwitch.setChecked(deviceSettings.horizontalMirror == 1);
        }else {
        	horizontalMirrorLayout.setVisibility(View.GONE);
        }

        // The scam mirror fields are read from the scam_vertical_mirror and scam_horizontal_mirror
        // keys, separate from the plain mirror keys above.
        if(deviceSettings.scamVerticalMirror >0) {
        	realVerticalMirrorLayout.setVisibility(View.VISIBLE);
        	realVerticalMirrorSwitch.setChecked(deviceSettings.scamVerticalMirror == 1);
        }else {
        	realVerticalMirrorLayout.setVisibility(View.GONE);
        }

        if(deviceSettings.scamHorizontalMirror >0) {
        	realHorizontalMirrorLayout.setVisibility(View.VISIBLE);
        	realHorizontalMirrorSwitch.setChecked(deviceSettings.scamHorizontalMirror == 1);
        }else {
        	realHorizontalMirrorLayout.setVisibility(View.GONE);
        }

        // "na" from the device maps to -1 and hides the power guard row. high, mid and low map to
        // 0, 1 and 2, which are the spinner indexes.
        if(deviceSettings.ldcStateValue >= 0) {
            powerGuardLayout.setVisibility(View.VISIBLE);
            powerGuardSpinner.setSelection(deviceSettings.ldcStateValue);
        } else {
            powerGuardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Example: parkingModeSwitch 1 gives 1, and 2 or 0 gives 0. This lets the on/off code be
     * compared against spinner positions.
     */
    private int getParkingModeIndex() {
        return deviceSettings.parkingModeSwitch != 1 ? 0 : 1;
    }

    /**
     * Asks the device to enter remote-control pairing and shows a countdown dialog for the wait
     * time it returns. msgArrival closes that dialog early when the pairing message arrives.
     */
    private void requestPairing() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected void onPreExecute() {
                // The button is disabled in onPreExecute, on the main thread, so a second tap
                // cannot start another request while this one is pending. It is re-enabled in
                // onPostExecute.
                remoteCtrlPairEnableBtn.setEnabled(false);
            }

            @Override
            protected Integer doInBackground(Object... params) {
                // This blocks on the worker thread. The wait time is stored on the shared
                // DeviceInfo, and optInt gives 0 when the response has no waittime key.
                Result result = deviceManager.queryButtonMatch(device);
                if (result instanceof JsonResult) {
                    device.pairWaitTime = ((JsonResult) result).json.optInt("waittime");
                }
                return result.faultNo;
            }

            @Override
            protected void onPostExecute(Integer faultNo) {
                if (!isVisible()) {
                    return;
                }
                if (faultNo == 0) {
                    // The dialog starts with the full wait time in its message, and onTick
                    // rewrites the message with the remaining seconds. The null check covers ticks
                    // that arrive after msgArrival has cleared the field.
                    pairDialog = new DelayOperateDialog(getActivity(), String.format(pairTimeFormat, device.pairWaitTime)) {
                        @Override
                        public void onTick(int seconds) {
                            if (pairDialog != null) {
                                pairDialog.setMessage(String.format(pairTimeFormat, seconds));
                            }
                        }
                    };
                    pairDialog.showCountdown(device.pairWaitTime);
                } else {
                    ToastUtils.showShortRes(R.string.setting_msg_camera_match_pair_fail);
                }
                // Re-enabled after both success and failure, once the fragment is still visible.
                remoteCtrlPairEnableBtn.setEnabled(true);
            }
        });
    }

    /**
     * Reads the listed keys from the device on a worker thread, decodes them into deviceSettings,
     * then on the main thread redraws and attaches the spinner listeners. Any failure returns -1,
     * and onPostExecute reports it through onLoadFailed.
     */
    private void queryDeviceSettings() {
        SystemUtils.asyncTaskExec(new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                // Devices without supportParamQuery skip the request entirely and take the failure
                // path.
                if(device.supportParamQuery){
                    String[] keys = { "ldc_switch", "anti_fog",
                            "gsensor_mode", "parking_power_mgr",
                            "button_match", "record_split_time","osd_switch","osd_speedswitch",
                            "start_sound_switch","delay_poweroff_time","parking_mode_switch","timelapse_rec_switch",
                    		"vertical_mirror","horizontal_mirror","quick_report","power_guard_value",
                            "scam_vertical_mirror","scam_horizontal_mirror",
                            "video_codec"
                    };
                    JsonResult jsonResult = deviceManager.queryGeneralParams(device, keys);
                    if (jsonResult.faultNo != 0) {
                        return -1;
                    }
                    JSONObject jsonMsgParam = JsonUtils.unpackGeneralRes2Comm(jsonResult.json);
                    // The response is rejected if the unpacked object prints as empty, or if it
                    // lacks all three of anti_fog, ldc_switch and osd_switch. Any one of them is
                    // enough to continue.
                    if (StringUtils.isEmpty(jsonMsgParam.toString())
                            || (!jsonMsgParam.has("anti_fog")
                            && !jsonMsgParam.has("ldc_switch") && !jsonMsgParam.has("osd_switch"))) {
                        return -1;
                    }
                    // These writes happen on the worker thread, directly into the shared params
                    // object.
                    deviceSettings.antiFog = jsonMsgParam.optInt("anti_fog");
                    // Each on/off key is decoded by name. "na" gives 0, "on" gives 1 and "off"
                    // gives 2, which is the convention refreshViews and applySetting rely on.
                    deviceSettings.ldcSwitch = JsonUtils.turnString2Int(jsonMsgParam, "ldc_switch", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    deviceSettings.osdSwitch = JsonUtils.turnString2Int(jsonMsgParam, "osd_switch", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    deviceSettings.osdSpeedSwitch = JsonUtils.turnString2Int(jsonMsgParam, "osd_speedswitch", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    deviceSettings.startSoundSwitch = JsonUtils.turnString2Int(jsonMsgParam, "start_sound_switch", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    // The codec uses its own names: "h265" gives 1 and "h264" gives 2. This
                    // matches the strings toggleH265 sends.
                    deviceSettings.videoCodec = JsonUtils.turnString2Int(jsonMsgParam, "video_codec", new String[] { "na", "h265", "h264" }, new int[] { 0, 1, 2 });
                    deviceSettings.buttonMatch = JsonUtils.turnString2Int(jsonMsgParam, "button_match", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    deviceSettings.parkingModeSwitch = JsonUtils.turnString2Int(jsonMsgParam, "parking_mode_switch", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    deviceSettings.timelapseRecSwitch = JsonUtils.turnString2Int(jsonMsgParam, "timelapse_rec_switch", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    deviceSettings.quickReport = JsonUtils.turnString2Int(jsonMsgParam, "quick_report", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    deviceSettings.verticalMirror = JsonUtils.turnString2Int(jsonMsgParam, "vertical_mirror", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    deviceSettings.horizontalMirror = JsonUtils.turnString2Int(jsonMsgParam, "horizontal_mirror", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    deviceSettings.scamVerticalMirror = JsonUtils.turnString2Int(jsonMsgParam, "scam_vertical_mirror", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    deviceSettings.scamHorizontalMirror = JsonUtils.turnString2Int(jsonMsgParam, "scam_horizontal_mirror", new String[] { "na", "on", "off" }, new int[] { 0, 1, 2 });
                    // Integer keys default to -1 when absent, and refreshViews treats that as
                    // hiding the row.
                    deviceSettings.gSensorMode = jsonMsgParam.optInt("gsensor_mode", -1);
                    deviceSettings.parkingPowerMgr = jsonMsgParam.optInt("parking_power_mgr", -1);
                    deviceSettings.recordSplitTime = jsonMsgParam.optInt("record_split_time", -1);
                    // The delay in seconds is bucketed into a spinner index: up to 10 gives 0, up
                    // to 30 gives 1, up to 60 gives 2, up to 180 gives 3, up to 300 gives 4. For
                    // example, 45 gives index 2, and picking that entry sends 60 back. Values
                    // above 300 match no branch and leave ldcState as it was.
                    int jlp = jsonMsgParam.optInt("delay_poweroff_time", -1);
                    if (jlp < 0) {
                        deviceSettings.ldcState = -1;
                    } else if (jlp <= 10) {
                        deviceSettings.ldcState = 0;
                    } else if (jlp <= 30) {
                        deviceSettings.ldcState = 1;
                    } else if (jlp <= 60) {
                        deviceSettings.ldcState = 2;
                    } else if (jlp <= 180) {
                        deviceSettings.ldcState = 3;
                    } else if (jlp <= 300) {
                        deviceSettings.ldcState = 4;
                    }

                    // Power guard is decoded only when the string is non-empty. Otherwise
                    // ldcStateValue keeps whatever value it had before.
                    String vgStr = jsonMsgParam.optString("power_guard_value");
                    if(!StringUtils.isEmpty(vgStr)){
                        deviceSettings.ldcStateValue = JsonUtils.turnString2Int(jsonMsgParam, "power_guard_value",
                                new String[] { "high", "mid", "low", "na"}, new int[] {0, 1, 2, -1});
                    }

                    // This is 0 here, because a non-zero faultNo already returned -1 above.
                    return jsonResult.faultNo;
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer faultNo) {
                if (!isVisible()) {
                    return;
                }
                if (deviceSettings == null) {
                    return;
                }
                // Returning before bindSpinnerListeners means the spinners get no item listeners
                // after a failed load.
                if (faultNo != 0) {
                    onLoadFailed();
                    return;
                }
                // Remote type 1 and types 2 and up get different explanation texts. Any other
                // value leaves the label's existing text.
                if (device.remoteCtrlType == 1) {
                    remoteCtrlPairExpText.setText(getStringRes(R.string.setting_exp_camera_remote_ctrl_pair_1));
                } else if (device.remoteCtrlType >= 2) {
                    remoteCtrlPairExpText.setText(getStringRes(R.string.setting_exp_camera_remote_ctrl_pair_2));
                }
                // The redraw comes before the listeners, so the setSelection calls in refreshViews
                // are not treated as user edits. The equality checks in each listener also absorb
                // any selection callback delivered after binding.
                refreshViews();
                bindSpinnerListeners();
            }
        });
    }

    private void bindListeners() {
        // The label follows every progress change while the user drags, but the device receives
        // only one request, on release.
        ridFogSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                DevParamsRequest request = new DevParamsRequest();
                request.intParams.put("anti_fog", bar.getProgress());
                applySetting(1, request);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {

            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                ridFogIntensityText.setText(String.format(ridFogIntensityFormat, progress));
            }
        });
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The switch branches read isChecked() as the value the user just chose.
                // applySetting relies on that when it stores the value or inverts it on failure.
                if(v.getId() == R.id.remote_ctrl_pair_enable_btn){
                    requestPairing();
                } else if(v.getId() == R.id.h265_switch){
                	// The change goes straight through when the phone's decode level is
                	// LEVEL_ENABLED, or when the switch is now off. Turning it on without that
                	// level resets the switch to off and opens the preview with request code 0,
                	// and onActivityResult continues from there.
                	if (PhoneAbilityManager.decodeLevel == PhoneAbilityManager.LEVEL_ENABLED
                            || !h265Switch.isChecked()) {
                		toggleH265();
                    }else {
                    	//仅仅从关闭到打开才弹出教程
                    	h265Switch.setChecked(false);
                        Intent intent = new Intent(getActivity(), H265PreviewActivity.class);
                        startActivityForResult(intent, 0);
                    }
                }else if (v.getId() == R.id.fetch_deformity_intensity_switch) {
                    DevParamsRequest request = new DevParamsRequest();
                    // On/off settings are sent as the strings "on" and "off" in stringParams. The
                    // seek bar and most spinners use intParams instead.
                    request.stringParams.put("ldc_switch", fetchDeformityIntensitySwitch.isChecked() ? "on" : "off");
                    applySetting(0, request);
                } else if (v.getId() == R.id.video_osd_switch) {
                    DevParamsRequest request = new DevParamsRequest();
                    request.stringParams.put("osd_switch", videoOsdSwitch.isChecked() ? "on" : "off");
                    applySetting(4, request);
                }else if (v.getId() == R.id.speed_osd_switch) {
                    DevParamsRequest request = new DevParamsRequest();
                    request.stringParams.put("osd_speedswitch", speedOsdSwitch.isChecked() ? "on" : "off");
                    applySetting(9, request);
                }  else if (v.getId() == R.id.boot_sound_switch) {
                    DevParamsRequest request = new DevParamsRequest();
                    request.stringParams.put("start_sound_switch", bootSoundSwitch.isChecked() ? "on" : "off");
                    applySetting(5, request);
                } else if (v.getId() == R.id.setting_lable_device_video_region_layout) {
                    // 视频区域入口点击无操作
                }else if (v.getId() == R.id.parking_switch) {
                	// Turning parking mode on asks for confirmation first. Turning it off is sent
                	// immediately.
                	if(parkingSwitch.isChecked()){
                		final TwoButtonDialog dialog = DialogFactory.createMessageDialog(getActivity(),getStringRes(R.string.setting_lable_camera_parking_mode_tip));
                        dialog.setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	// The switch is already checked at this point, so sendParkingMode
                            	// sends "on".
                            	sendParkingMode();
                        		dialog.dismiss();
                            }
                        });
                        dialog.setResultCallback(new ResultCallback() {
                        	@Override
                        	public Object onResult(Object data) {
                        		// This callback flips the switch, undoing the toggle made by the
                        		// click.
                        		parkingSwitch.setChecked(!parkingSwitch.isChecked());
                        		return null;
                        	}
                        });
                        dialog.cancelable = true;
                        dialog.show();
                	}else {
                		sendParkingMode();
                	}
                } else if (v.getId() == R.id.timerec_switch) {
                    DevParamsRequest request = new DevParamsRequest();
                    request.stringParams.put("timelapse_rec_switch", timerecSwitch.isChecked() ? "on" : "off");
                    applySetting(8, request);
                } else if (v.getId() == R.id.vertical_mirror_switch) {
                    DevParamsRequest request = new DevParamsRequest();
                    request.stringParams.put("vertical_mirror", verticalMirrorSwitch.isChecked() ? "on" : "off");
                    applySetting(10, request);
                 }else if (v.getId() == R.id.onekey_traffic_report_switch) {
                    DevParamsRequest request = new DevParamsRequest();
                    request.stringParams.put("quick_report", onekeyTrafficReportSwitch.isChecked() ? "on" : "off");
                    applySetting(13, request);
                } else if (v.getId() == R.id.horizontal_mirror_switch) {
                    DevParamsRequest request = new DevParamsRequest();
                    request.stringParams.put("horizontal_mirror", horizontalMirrorSwitch.isChecked() ? "on" : "off");
                    applySetting(11, request);
                } else if (v.getId() == R.id.real_vertical_mirror_switch) {
                    DevParamsRequest request = new DevParamsRequest();
                    request.stringParams.put("scam_vertical_mirror", realVerticalMirrorSwitch.isChecked() ? "on" : "off");
                    applySetting(16, request);
                } else if (v.getId() == R.id.real_horizontal_mirror_switch) {
                    DevParamsRequest request = new DevParamsRequest();
                    request.stringParams.put("scam_horizontal_mirror", realHorizontalMirrorSwitch.isChecked() ? "on" : "off");
                    applySetting(17, request);
                }
            }
        };
        // The region row is wired too, but its branch in onClick does nothing.
        remoteCtrlPairEnableBtn.setOnClickListener(clickListener);
        fetchDeformityIntensitySwitch.setOnClickListener(clickListener);
        h265Switch.setOnClickListener(clickListener);
        videoOsdSwitch.setOnClickListener(clickListener);
        speedOsdSwitch.setOnClickListener(clickListener);
        bootSoundSwitch.setOnClickListener(clickListener);
        videoRegionLayout.setOnClickListener(clickListener);
        parkingSwitch.setOnClickListener(clickListener);
        onekeyTrafficReportSwitch.setOnClickListener(clickListener);
        timerecSwitch.setOnClickListener(clickListener);
        verticalMirrorSwitch.setOnClickListener(clickListener);
        horizontalMirrorSwitch.setOnClickListener(clickListener);
        realVerticalMirrorSwitch.setOnClickListener(clickListener);
        realHorizontalMirrorSwitch.setOnClickListener(clickListener);
        // Both registrations are removed in onDestroy. Because they happen during initViews,
        // messages can arrive before the first query completes.
        deviceManager.registerListener(262146, this);
        SdkManager.getInstance().liveVideoService.registerListener(262151, this);
    }

    /**
     * Each listener returns early when the selected position already matches the cached value.
     * This filters out callbacks caused by programmatic selection and repeated choices.
     */
    private void bindSpinnerListeners() {
        gsensorModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (deviceSettings.gSensorMode == position) {
                    return;
                }
                //该项目，必须是整数！！！
                DevParamsRequest request = new DevParamsRequest();
                // The spinner position is the device's gsensor_mode value, sent as an integer.
                request.intParams.put("gsensor_mode", position);
                applySetting(2, request);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        parkingPowerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (deviceSettings.parkingPowerMgr == position) {
                    return;
                }
                //该项目，必须是整数！！！
                DevParamsRequest request = new DevParamsRequest();
                request.intParams.put("parking_power_mgr", position);
                applySetting(14, request);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        parkingVideoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The comparison goes through getParkingModeIndex because the cache holds the 1/2
                // on/off code, not a position.
                if (getParkingModeIndex() == position) {
                    return;
                }
                //该项目，数值为字符串！！！
                DevParamsRequest request = new DevParamsRequest();
                // The device expects a string here, so the position is converted with
                // toOnOffString. For example, position 1 sends "on".
                request.stringParams.put("parking_mode_switch", toOnOffString(position));
                applySetting(18, request);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        splitTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (deviceSettings.recordSplitTime == position) {
                    return;
                }
                //该项目，必须是整数！！！
                DevParamsRequest request = new DevParamsRequest();
                request.intParams.put("record_split_time", position);
                applySetting(3, request);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        powerTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedItem, long id) {
                if(deviceSettings.ldcState == selectedItem){
                    return;
                }
                // Converts the index to seconds: 0 gives 10, 1 gives 30, 2 gives 60, 3 gives 180,
                // 4 gives 300. Any other index sends 0. This is the inverse of the bucketing in
                // queryDeviceSettings.
                int value = 0;
                if(selectedItem == 0){
                    value = 10;
                }else  if(selectedItem == 1){
                    value = 30;
                }else  if(selectedItem == 2){
                    value = 60;
                }else  if(selectedItem == 3){
                    value = 180;
                }else  if(selectedItem == 4){
                    value = 300;
                }
                //该项目，必须是整数！！！
                DevParamsRequest request = new DevParamsRequest();
                request.intParams.put("delay_poweroff_time", value);
                applySetting(6, request);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        powerGuardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedItem, long id) {
                if(deviceSettings.ldcStateValue == selectedItem){
                    return;
                }
                // Index 0 sends "high", 1 sends "mid" and 2 sends "low". Any other index falls
                // back to "mid".
                String valueSelted = "mid";
                if(selectedItem == 0){
                    valueSelted = "high";
                }else if(selectedItem == 1){
                    valueSelted = "mid";
                }else if(selectedItem == 2){
                    valueSelted = "low";
                }
                DevParamsRequest request = new DevParamsRequest();
                request.stringParams.put("power_guard_value", valueSelted);
                applySetting(15, request);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reads the switch at call time. From the confirm dialog it is on, and from the direct path in
     * onClick it is off.
     */
    private void sendParkingMode() {
        DevParamsRequest request = new DevParamsRequest();
    	request.stringParams.put("parking_mode_switch", parkingSwitch.isChecked() ? "on" : "off");
        applySetting(7, request);
    }

    /**
     * Sends the codec change after the DeviceFeatures timing check. It is reached from the switch
     * click and from onActivityResult after the preview screen.
     */
    private void toggleH265() {
        if(!DeviceFeatures.isAllowSwitchH265Now(device)){
            // When switching is not allowed now, a toast is shown and the switch is flipped back
            // to its previous state, with no request sent.
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLongRes(R.string.not_switch_frequency);
                    h265Switch.setChecked(!h265Switch.isChecked());
                }
            });
            return;
        }

        if(DeviceFeatures.isUnknownDevice(device)) {
            // For devices DeviceFeatures reports as unknown, the current time is recorded through
            // setLastH265SwitchTime before sending.
            DeviceFeatures.setLastH265SwitchTime(System.currentTimeMillis());
        }
        // This writes the shared params object before the request is sent, so the cache already
        // holds the requested codec. On success applySetting writes the same value again. On
        // failure applySetting flips the switch back and resets this field to match it.
        device.params.videoCodec = h265Switch.isChecked()?1:2;
        DevParamsRequest request = new DevParamsRequest();
        // The codec is sent by name, "h265" or "h264", and applySetting code 19 handles the
        // result.
        request.stringParams.put("video_codec", h265Switch.isChecked() ? "h265" : "h264");
        applySetting(19, request);
    }

    @Override
    protected boolean checkDevType() {
        // True only when the device's devType is 1.
        return device.devType==1;
    }

    @Override
    public String getTitle() {
        return getStringRes(R.string.setting_title_advanced);
    }

    @Override
    public boolean msgArrival(int msgId, final Object msgData) {
        if (msgId == 262146) {
            if (pairDialog != null) {
                // Cancelling and clearing the field ends the countdown early, and onTick's null
                // check stops any further message updates.
                pairDialog.cancelAndDismiss();
                pairDialog = null;
            }
        } else if (msgId == 262151) {
			VLog.v("SettingDeviceAdvancedFragment", "GlobalMsgID.DEVICE_VIDEO_REGION_GET_STATUS msgData = " + msgData.toString());
            // Posted to the application's main handler so the view changes run on the main thread,
            // whichever thread delivers the message.
            VApplication.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The row is hidden first and is shown again only when the reported region
                    // passes isRegionValid. In that case the four region fields are saved.
                    videoRegionLayout.setVisibility(View.GONE);
                    if (msgData instanceof JsonResult) {
                        JSONObject json = ((JsonResult) msgData).json;
                        // optInt returns 0 for any coordinate key that is missing from the JSON.
                        int px = json.optInt("px");
                        int py = json.optInt("py");
                        int w = json.optInt("w");
                        int h = json.optInt("h");
                        if (isRegionValid(px, py, w, h)) {
                            regionPx = px;
                            regionPy = py;
                            regionW = w;
                            regionH = h;
                            videoRegionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        return false;
    }

    @Override
    protected void onInflated(LayoutInflater inflater, View view) {

    }

    @Override
    public void setData(Object obj) {
        deviceManager = SdkManager.getInstance().deviceConnectManager;
        device = (DeviceInfo) obj;
        deviceSettings = device.params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout root's params are not resolved against
        // container. onInflated is called next with the same view, before initViews.
        rootView = inflater.inflate(R.layout.setting_fragment_device_advanced_layout, null);
        onInflated(inflater, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && data != null) {
            boolean openH265 = data.getBooleanExtra("key_open_h265", false);
            if (openH265) {
            	h265Switch.setChecked(true);
            	toggleH265();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from both listener lists registered in bindListeners, so no
        // further messages reach it.
        deviceManager.unregisterListener(this);
        SdkManager.getInstance().liveVideoService.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
