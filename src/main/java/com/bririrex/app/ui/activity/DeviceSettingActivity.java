/*
 * Shows and edits the settings of one connected recording device, found from the uuid and bssid
 * passed in the launching Intent. onCreate binds the views and registers with
 * DeviceConnectManager. loadDeviceSettings then queries the device's general parameters on a
 * background task and copies them into devParams, and refreshSettingViews redraws every row from
 * devParams. Switch, spinner and seek-bar changes become DevParamsRequest saves through
 * saveSwitchParam or saveParams; each success writes the new value back into devParams and each
 * failure toasts and restores the control. Detail screens open as fragments that replace the list,
 * and exitSettingPage unwinds them. Separate dialog flows cover SD formatting, releasing
 * associated cameras, the IOV bind switch and removing the device.
 */
package com.bririrex.app.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.alarm.manager.JacAlarmManager;
import com.bririrex.app.sdk.device.connect.DeviceConnectManager;
import com.bririrex.app.sdk.bz.event.handler2.FeatureChecker;
import com.bririrex.app.sdk.bz.device.param.DevParamsRequest;
import com.bririrex.app.sdk.bz.device.param.DeviceInfo;
import com.bririrex.app.sdk.bz.device.param.DeviceParamInfo;
import com.bririrex.app.sdk.bz.device.param.StorageStats;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.connect.PhoneAbilityManager;
import com.bririrex.app.sdk.wifi.WifiHandler;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.bz.vod.model.DevUserAuthorityModel;
import com.bririrex.app.sdk.bz.vod.model.LocalSaveUserOptBean;
import com.bririrex.app.sdk.bz.vod.service.RemotePlayCall;
import com.bririrex.app.sdk.bz.vod.service.VodService;
import com.bririrex.app.sdk.callback.SimpleCallback;
import com.bririrex.app.sdk.command.CommandType;
import com.bririrex.app.sdk.command.RemoteOperator;
import com.bririrex.app.sdk.config2.DeviceFeatures;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.misc.PreferenceHelper;
import com.bririrex.app.sdk.model.JsonResult;
import com.bririrex.app.sdk.model.Result;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.VRunnable;
import com.bririrex.app.sdk.utils.VThreadPool;
import com.bririrex.app.sdk.utils.VThreadUtil;
import com.bririrex.app.sdk.utils.VTimer;
import com.bririrex.app.sdk.utils.iovudp.IOVWifiUtils;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAccountFragment;
import com.bririrex.app.ui.fragment.SettingDeviceAdvancedFragment;
import com.bririrex.app.ui.fragment.SettingDeviceParamsFragment;
import com.bririrex.app.ui.service.ShakeHandsService;
import com.bririrex.app.ui.util.DeviceNetUtils;
import com.bririrex.app.ui.util.LevelCodec;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.util.weaktool.AlarmNavigator;
import com.bririrex.app.ui.widget.VoiceSeekBar;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.FormattingWaitingDialog;
import com.bririrex.app.ui.widget.dialog.ProgressDialog2;
import com.bririrex.app.sdk.callback.ResultCallback;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.switcher.Switch;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/***设备设置界面**/
public class DeviceSettingActivity extends DeviceAssociationActivity {
	private static final String TAG = "DeviceSettingActivity";
	private View rootView;
	private ViewGroup fragmentArea;
	private View tableListView;
	private AbsFragment currentFragment;
	private ActionBar actionBar = null;
	/**
	 * Set by showFragment so a second request is dropped while a transaction is in flight; only
	 * refreshSettingViews clears it, which happens on resume, after a parameter load and in
	 * exitSettingPage.
	 */
	private boolean fragmentTransacting = false;
	private Context context;
	private VoiceSeekBar voiceSeekBar;
	/**
	 * The device this page currently edits. enterAssociatedCamera and exitSettingPage can swap it
	 * for another device. unbindCameraFromUser sets it to null, which makes loadDeviceSettings
	 * results and finish() treat the page as closed.
	 */
	private DeviceInfo device;
	private DeviceConnectManager deviceManager;
	/**
	 * Same object as device.params, so every write here also changes the device's cached
	 * parameters; it must be reassigned whenever device changes.
	 */
	private DeviceParamInfo devParams;
	/**
	 * Captured once in onCreate from device.deviceInfoCache; its isSdcardFormating flag decides
	 * whether the format wait dialog and timer run.
	 */
	private StorageStats storageInfo;
	private TextView deviceNameText;
	private Switch defaultUserSwitch;
	private TextView voiceDescText;
	private Switch micSwitch;
	private TextView graphicDesText;
	private TextView videoModeDesText;
	private TextView recSizeDesText;
	private Switch autoRecSwitch;
	private Switch edogSwitch;
	private Switch iovBindSwitch;
	private RelativeLayout releaseAssociationLayout;
	private RelativeLayout authorityLayout;
	private Button authorityStatusButton;
	private TextView otherUserAuthorityText;
	private TextView fetchVideoText;
	/**
	 * True after switching to a child camera; exitSettingPage uses it to return to the connected
	 * parent instead of closing the page.
	 */
	private boolean fromSubDevice = false;
	private Switch fetchVideoSwitch;
	private Switch bootSoundSwitch;
	private Switch videoOsdSwitch;
	private Switch autoDownloadOnWifiSwitch;
	private TextView deleteDeviceButton;
	private VodService vodService;
	private RelativeLayout associationLayout;
	private RelativeLayout currentFrontCameraLayout;
	private TextView associationCountText;
	private TextView currentFrontCameraText;
	private TextView deviceVersionText;
	private TextView sdContentText;
	private ImageView storageWarnImage;
	private TextView spareFlowText;
	private RelativeLayout flowStatisticsLayout;
	private Spinner gsensorSpinner;
	private View powerGuardLayout;
	private Spinner powerGuardSpinner;
	private Switch parkingSwitch;
	private View parkingLayout;
	private Spinner parkingVideoSpinner;
	private View parkingVideoLayout;
	private LinearLayout parkingPowerLayout;
	private Spinner parkingPowerSpinner;
	private View upDeviceVersionView;
	private Switch h265Switch;
	private View h265Layout;
	private View gsensorLayout;
	/**
	 * A single listener for most rows and switches. It dispatches on the clicked view id and is
	 * built in bindClickListeners.
	 */
	protected View.OnClickListener settingClickListener;

	private TwoButtonDialog formatDialog;
	private FormattingWaitingDialog formatWaitDialog;
	private VTimer formatTimer;
	/**
	 * Receives the what==2 messages posted by the format timer thread and applies formatWaitTicks
	 * to the wait dialog on the main thread. onDestroy destroys it.
	 */
	public WeakHandler<DeviceSettingActivity> uiHandler = new WeakHandler<DeviceSettingActivity>(this) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				formatWaitDialog.setProgress(formatWaitTicks);
			}
		}
	};
	private TwoButtonDialog confirmDialog;
	private ProgressDialog2 loadingDialog;
	/**
	 * Incremented by the format timer every 400 ms and reset by resetFormatWait, so 10 seconds of
	 * formatting gives about 25 ticks.
	 */
	private int formatWaitTicks = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Kept for dialogs and Intents created inside anonymous listeners, where this would not
	    // name the activity.
	    context = this;
	    setContentView(R.layout.setting_activity_camera_layout);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		rootView = findViewById(R.id.root);
		setGestureEnable(true);
		deviceManager = SdkManager.getInstance().deviceConnectManager;
		vodService = SdkManager.getInstance().vodService;
		// Both extras are needed: the device is looked up by uuid and bssid together.
		String itemId = getIntent().getStringExtra("extra_uuid");
		String bssid = getIntent().getStringExtra("extra_bssid");
		device = deviceManager.getDeviceByUuidAndBssid(itemId, bssid);
		VLog.v(TAG, "uuid:" + itemId + ",bssid" + bssid + ",device:" + device);
		// The page only serves a connected device. Returning here skips all view and listener
		// setup. The overridden finish() sees a null or disconnected device and opens MainActivity
		// instead of closing normally.
		if (device == null || !device.isConnected) {
			finish();
			return;
		}
		devParams = device.params;
		storageInfo = device.deviceInfoCache;
		actionBar = getSupportActionBar();
		fragmentArea = (ViewGroup) findViewById(R.id.fragment_area_layout);
		tableListView = findViewById(R.id.table_list_scorll);
		deviceNameText = (TextView) findViewById(R.id.device_name_text);
		defaultUserSwitch = (Switch) findViewById(R.id.setting_default_switch);
		voiceDescText = (TextView) findViewById(R.id.voice_desc_text);
		autoRecSwitch = (Switch) findViewById(R.id.setting_auto_rec_switch);
		edogSwitch = (Switch) findViewById(R.id.setting_edog_switch);
		iovBindSwitch = (Switch) findViewById(R.id.switch_setting_iov_bind);
		recSizeDesText = (TextView) findViewById(R.id.rec_size_des_text);
		graphicDesText = (TextView) findViewById(R.id.graphic_des_text);
		videoModeDesText = (TextView) findViewById(R.id.video_mode_des_text);
		micSwitch = (Switch) findViewById(R.id.setting_mic_switch);
		bootSoundSwitch = (Switch) findViewById(R.id.boot_sound_switch);
		videoOsdSwitch = (Switch) findViewById(R.id.video_osd_switch);
		fetchVideoSwitch = (Switch) findViewById(R.id.setting_img_fetch_video_switch);
		fetchVideoText = (TextView) findViewById(R.id.fetch_video_text);
		storageWarnImage = (ImageView) findViewById(R.id.storage_warn_img);
		associationLayout = (RelativeLayout) findViewById(R.id.setting_Association_carmera_layout);
		associationCountText = (TextView) findViewById(R.id.Association_carmera);
		currentFrontCameraLayout = (RelativeLayout) findViewById(R.id.setting_current_front_carmera_layout);
		currentFrontCameraText = (TextView) findViewById(R.id.current_front_carmera);
		releaseAssociationLayout = (RelativeLayout) findViewById(R.id.setting_release_association_layout);
		flowStatisticsLayout = (RelativeLayout) findViewById(R.id.setting_flow_statistics_layout);
		spareFlowText = (TextView) findViewById(R.id.spare_flow);
		authorityLayout = (RelativeLayout)findViewById(R.id.g4_dev_authority_layout);
		authorityStatusButton = (Button)findViewById(R.id.authority_status_btn);
		otherUserAuthorityText = (TextView)findViewById(R.id.other_user_authority);
		autoDownloadOnWifiSwitch = (Switch) findViewById(R.id.autodown_onwifi_switch);
		deleteDeviceButton = (TextView) findViewById(R.id.tv_setting_btn_device_delete);
		deviceVersionText = (TextView) findViewById(R.id.tv_device_version);
		sdContentText = (TextView) findViewById(R.id.sd_content);
		// Every spinner's item position is the value it stands for. The g-sensor position, for
		// example, is sent unchanged as the integer gsensor_mode.
		final String[] gsensorArray = getResources().getStringArray(R.array.gravity_sensor_mode);
		ArrayAdapter<String> lightRateAdapter = new ArrayAdapter<>(this,
				R.layout.comm_spinner_simple_item, gsensorArray);
		lightRateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		gsensorLayout = findViewById(R.id.setting_gsensor_layout);
		gsensorSpinner = (Spinner) findViewById(R.id.gsensor_spinner_model);
		gsensorSpinner.setAdapter(lightRateAdapter);

		// The preview channel never shows the g-sensor row.
		if(SdkConfig.appType.channelName.equals("ami_app_prew")){
			//预览版隐藏陀螺仪
			gsensorLayout.setVisibility(View.GONE);
		}
		parkingLayout = findViewById(R.id.setting_parking_layout);
		parkingSwitch = (Switch) findViewById(R.id.parking_switch);
		final String[] powerGuardArray = getResources().getStringArray(R.array.power_guard_mode);
		ArrayAdapter<String> lightPowerGuardAdapter = new ArrayAdapter<>(this,
				R.layout.comm_spinner_simple_item, powerGuardArray);
		lightPowerGuardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		powerGuardLayout = findViewById(R.id.setting_power_guard);
		powerGuardSpinner = (Spinner) findViewById(R.id.power_guard_spinner_model);
		powerGuardSpinner.setAdapter(lightPowerGuardAdapter);

		final String[] parkingArray = getResources().getStringArray(R.array.parking_video_mode);
		ArrayAdapter<String> parkingVideoAdapter = new ArrayAdapter<>(this,
				R.layout.comm_spinner_simple_item, parkingArray);
		parkingVideoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		parkingVideoLayout = findViewById(R.id.setting_parking_video_layout);
		parkingVideoSpinner = (Spinner) findViewById(R.id.parking_video_spinner_model);
		parkingVideoSpinner.setAdapter(parkingVideoAdapter);
		// The selection is set before any listener is attached. The listeners attached later
		// compare the position with the stored value, which drops the selection callbacks a
		// Spinner delivers on layout or setSelection.
		parkingVideoSpinner.setSelection(parkingVideoPosition());

		final String[] parkingPowerArray = getResources().getStringArray(R.array.parking_power_mode);
		ArrayAdapter<String> parkingPowerAdapter = new ArrayAdapter<>(this,
				R.layout.comm_spinner_simple_item, parkingPowerArray);
		parkingPowerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		parkingPowerLayout = (LinearLayout) findViewById(R.id.setting_parking_power_layout);
		parkingPowerSpinner = (Spinner) findViewById(R.id.parking_power_spinner_model);
		parkingPowerSpinner.setAdapter(parkingPowerAdapter);
		// The stored parking power value is used directly as the spinner index.
		parkingPowerSpinner.setSelection(devParams.parkingPower);

		upDeviceVersionView = findViewById(R.id.up_device_version);
		h265Layout = findViewById(R.id.h265_layout);
		h265Switch = (Switch) findViewById(R.id.h265_switch);


		// Listens for these message ids; msgArrival reacts to the ones it handles, and onDestroy
		// unregisters both this listener and the state listener.
		deviceManager.registerListener(265218, this);
		deviceManager.registerListener(1114115, this);
		deviceManager.registerListener(263171, this);
		deviceManager.registerListener(263170, this);
		deviceManager.addDeviceStateListener(this);
		// Order matters. refreshDeviceSettings fixes the static rows and attaches the voice and
		// g-sensor listeners, and bindClickListeners wires the rest. loadDeviceSettings then
		// fetches fresh values asynchronously and redraws. showH265Settings may open the advanced
		// fragment straight away.
		refreshDeviceSettings();
		bindClickListeners();
		loadDeviceSettings();
		showH265Settings();

		// The IOV switch starts from the global SdkConfig.iovConnected flag, not from any device
		// parameter.
		if (SdkConfig.iovConnected) {
			iovBindSwitch.setChecked(true);
		} else {
			iovBindSwitch.setChecked(false);
		}
	}

    @Override
    public boolean onHorizontalSlide(boolean isRightToLeft, int distanceX) {
    	VLog.d(TAG, "onHorizontalSlide");
    	// A right-to-left swipe acts like back without the home flag, so an open fragment can
    	// still consume it through handleBack.
    	if (isRightToLeft) {
			exitSettingPage(false);
			return true;
		}
    	return false;
    }

	@Override
	public void backAction() {
		// Back goes through exitSettingPage, which first unwinds fragments before the page itself
		// closes.
		exitSettingPage(false);
	}

	public void showFragment(AbsFragment fragment){
		// A null fragment or an unfinished previous transaction makes the call a no-op.
		if(fragment == null){
			return;
		}
		if(fragmentTransacting){
			return;
		}
		fragmentTransacting = true;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace plus addToBackStack lets exitSettingPage pop back through nested detail screens
		// one at a time.
		transaction.replace(R.id.fragment_area_layout, fragment);
		transaction.addToBackStack(null);
		// commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
		// state.
		transaction.commitAllowingStateLoss();
		// Only the first fragment animates the area in and hides the list; later fragments swap
		// inside the already visible area.
		if(fragmentArea.getVisibility() != View.VISIBLE){
			fragmentArea.setAnimation(AnimationUtils.loadAnimation(this,getOpenEnter()));
			fragmentArea.setVisibility(View.VISIBLE);
			tableListView.setAnimation(AnimationUtils.loadAnimation(this, getOpenExit()));
			tableListView.setVisibility(View.GONE);
		}
	}

	private void refreshFetchVideoLayout(){
		// When ifcanSetEventTime is 1, the row that opens SettingDeviceParamsFragment mode 5
		// replaces the plain event-video switch row; any other value shows the switch row.
		if(device.params.ifcanSetEventTime == 1){
			findViewById(R.id.setting_img_fetch_video_layout).setVisibility(View.GONE);
			findViewById(R.id.setting_img_fetch_video_layout_2).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.setting_img_fetch_video_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.setting_img_fetch_video_layout_2).setVisibility(View.GONE);
		}
	}

	private void updateAuthorityButton(int authorityStatus) {
		// Status 0 offers authorisation, 1 shows it as already granted (grey), and 2 offers it
		// again and names the user currently holding it. Any other value leaves the button
		// unchanged.
		if (authorityStatus == 0) {
			authorityStatusButton.setText(getString(R.string.g4_dev_authority_cur_user));
			authorityStatusButton.setBackgroundResource(R.drawable.comm_white_f9f9f9_rectangle);
			authorityStatusButton.setTextColor(getResources().getColor(R.color.comm_theme_color));
			otherUserAuthorityText.setVisibility(View.GONE);
		} else if (authorityStatus == 1) {
			authorityStatusButton.setText(getString(R.string.g4_dev_has_authority_cur_user));
			authorityStatusButton.setBackgroundResource(R.drawable.comm_grey_dddddd_rectangle);
			authorityStatusButton.setTextColor(getResources().getColor(R.color.gray_c4c4c4));
			otherUserAuthorityText.setVisibility(View.GONE);
		} else if (authorityStatus == 2) {
			//设备已授权给其他用户
			authorityStatusButton.setText(getString(R.string.g4_dev_authority_again));
			authorityStatusButton.setBackgroundResource(R.drawable.comm_white_f9f9f9_rectangle);
			authorityStatusButton.setTextColor(getResources().getColor(R.color.comm_theme_color));
			otherUserAuthorityText.setVisibility(View.VISIBLE);
			otherUserAuthorityText.setText(getString(R.string.g4_dev_cur_dev_authority_other_user_tip,
					SdkManager.getInstance().vodService.getAuthorityNickName(device)));
		}
	}

	public void refreshDeviceSettings(){
		// Child cameras get their own title; the same text is also centred through setTitleCenter.
		if(device.isChildOfParent()){
			actionBar.setTitle(R.string.activity_title_setting_device_for_subdevice);
			setTitleCenter(actionBar,getString(R.string.activity_title_setting_device_for_subdevice));
		}else{
			actionBar.setTitle(R.string.activity_title_setting_device);
			setTitleCenter(actionBar,getString(R.string.activity_title_setting_device));
		}

		// The auto-record and record-size rows are always hidden here, even though click handling
		// for them exists.
		findViewById(R.id.setting_autorecord_layout).setVisibility(View.GONE);
		findViewById(R.id.setting_record_size_layout).setVisibility(View.GONE);

		// Without cloud devices or a cloud login, the plain firmware version text is shown.
		// Otherwise the up_device_version row is shown, and its click opens MainActivity with an
		// update check.
		if (SdkManager.getInstance().cloudManager.cloudDevices.isEmpty() || !SdkManager.getInstance().cloudManager.isCloudLoggedIn()) {
			deviceVersionText.setVisibility(View.VISIBLE);
			upDeviceVersionView.setVisibility(View.GONE);
		}else{
			deviceVersionText.setVisibility(View.GONE);
			upDeviceVersionView.setVisibility(View.VISIBLE);
		}

		if(SdkConfig.appType == SdkConfig.AppType.Custom_ami_app){
			h265Layout.setVisibility(View.VISIBLE);
		}
		// The router and AWS S3 rows exist only for the Custom_eroad build; the delete row is
		// always hidden here.
		findViewById(R.id.setting_router_layout).setVisibility(SdkConfig.appType == SdkConfig.AppType.Custom_eroad ? View.VISIBLE : View.GONE);
		findViewById(R.id.setting_awss3_layout).setVisibility(SdkConfig.appType == SdkConfig.AppType.Custom_eroad ? View.VISIBLE : View.GONE);
		findViewById(R.id.setting_delete_layout).setVisibility(View.GONE);
		// A positive edogStatus means the device reported the edog switch, so the row is shown;
		// refreshSettingViews repeats this after each load.
		findViewById(R.id.setting_edog_layout).setVisibility(devParams.edogStatus > 0 ? View.VISIBLE : View.GONE);
		// The IOV bind and usage-info rows appear only in the Custom_ami_app build outside its
		// preview channel.
		if(SdkConfig.appType == SdkConfig.AppType.Custom_ami_app &&
				!SdkConfig.appType.channelName.equals("ami_app_prew")) {
			findViewById(R.id.obd_use_info).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_setting_iov_bind).setVisibility(View.VISIBLE);
		}
		refreshFetchVideoLayout();
		// Type 0 devices keep most rows, except that Custom_NE hides picture, mode, event-video
		// and advanced rows. Model type 1 or limited phone mode also hides the video mode row.
		// Other device types always lose the video mode row.
		if (device.type == 0) {
		    if(SdkConfig.appType == SdkConfig.AppType.Custom_NE){
		        findViewById(R.id.setting_graphic_layout).setVisibility(View.GONE);
		        findViewById(R.id.setting_video_mode_layout).setVisibility(View.GONE);
		        findViewById(R.id.setting_img_fetch_video_layout).setVisibility(View.GONE);
		        findViewById(R.id.setting_img_fetch_video_layout_2).setVisibility(View.GONE);
		        findViewById(R.id.setting_advanced_layout).setVisibility(View.GONE);
		    }
			if(DeviceFeatures.getModelType(device.model) == 1
					|| PhoneAbilityManager.isLimitedMode){
				findViewById(R.id.setting_video_mode_layout).setVisibility(View.GONE);
			}
		}else{
			findViewById(R.id.setting_video_mode_layout).setVisibility(View.GONE);
		}
		device.updateFlowState();
		// Flow state is refreshed on the device, but the flow statistics row stays hidden.
		flowStatisticsLayout.setVisibility(View.GONE);
		User user = SdkManager.getInstance().accountService.getCurrentUser();
		// The authority row needs cloud connect support on the device and a logged-on user; its
		// state comes from vodService.
		if(device.isCloudConnectSupported() && user != null && user.isLogon){
			authorityLayout.setVisibility(View.VISIBLE);
			int authorityStatus = SdkManager.getInstance().vodService.getAuthorityStatus(device);
			updateAuthorityButton(authorityStatus);
		}else{
			authorityLayout.setVisibility(View.GONE);
		}

		voiceSeekBar = (VoiceSeekBar)findViewById(R.id.voice_seekbar);
		// Each volume change saves speaker_turn on a background task. The task's voice field is
		// read when the task object is built on the main thread, so the value sent is the bar's
		// value at the moment of the change.
		voiceSeekBar.setOnVoiceChangeListener(new VoiceSeekBar.OnVoiceChangeListener() {
			@Override
			public void onVoiceChanged(int voice) {
                setGestureEnable(true);
				SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
					int voice = voiceSeekBar.getVoice();
					@Override
					protected Integer doInBackground(Object... params) {
						DevParamsRequest params2 = new DevParamsRequest();
						params2.intParams.put("speaker_turn", voice);
						return deviceManager.saveGeneralParams(device, params2).faultNo;
					}

					@Override
					protected void onPostExecute(Integer result) {
						// A result arriving after the activity began finishing is dropped.
						if(isFinishing()) return;
						if(result == 0){
							// devParams.sound is updated only after the device accepts the save.
							// It takes the bar's value at completion time.
							device.params.sound = voiceSeekBar.getVoice();
						}else{
							ToastUtils.showShortRes(R.string.comm_msg_save_failed);
						}
					}
				});
			}
		});

		gsensorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int newSelected, long arg3) {
				// Drops the callback when the position already matches the stored mode, such as
				// the one that follows setSelection in refreshSettingViews.
				if (devParams.gSensorMode == newSelected) {
					return;
				}
				DevParamsRequest params2 = new DevParamsRequest();
				params2.intParams.put("gsensor_mode", newSelected);
				// Item 8 has no switch to restore. On success saveSwitchParam copies the spinner's
				// position into devParams.gSensorMode.
				saveSwitchParam(8, null, params2, null, null);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void refreshSettingViews(){
		// Clearing the flag here is what allows the next showFragment call.
		fragmentTransacting = false;
		refreshFetchVideoLayout();
		findViewById(R.id.setting_update_layout).setVisibility(View.GONE);
		// A disconnected device gets only the disconnect panel; no values are filled in.
		if(!device.isConnected){
			findViewById(R.id.setting_delete_layout).setVisibility(View.GONE);
			findViewById(R.id.device_connect_layout).setVisibility(View.GONE);
			findViewById(R.id.device_disconnect_layout).setVisibility(View.VISIBLE);
			return;
		}
		findViewById(R.id.device_connect_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.device_disconnect_layout).setVisibility(View.GONE);
		// The password row is offered only when the device is not bound by another phone, and
		// never in Custom_NE. The default-user row stays only for custom brands.
		if (!device.isBindedByOthers()) {
		    if(SdkConfig.appType == SdkConfig.AppType.Custom_NE){
		        findViewById(R.id.setting_password_layout).setVisibility(View.GONE);
		    }else{
		        findViewById(R.id.setting_password_layout).setVisibility(View.VISIBLE);
		    }
		    if(!FeatureChecker.isCustomBrand()){
		    	findViewById(R.id.dev_default_layout).setVisibility(View.GONE);
			}
		}else{
			findViewById(R.id.binded_phone_content_layout).setVisibility(View.GONE);
		}
		VLog.d(TAG, "before set deviceName: device.ssid:"+device.ssid+" device:"+device);
		VLog.d(TAG, "VerConstant.getShowWifiName(device.ssid, device):"+DeviceFeatures.stripModelPrefix(device.ssid, device));
		String dSsid;
		// IOV-connected devices are named by their third-party SSID; in both cases
		// stripModelPrefix trims the name for display.
		if (IOVWifiUtils.isSsidStartsWithIOV(device)) {
			dSsid = device.thirdDeviceSsid;
		} else {
			dSsid = device.ssid;
		}
		deviceNameText.setText(DeviceFeatures.stripModelPrefix(dSsid, device));
        // The default-user switch reflects whether this phone holds the binding, not the raw
        // default_user value.
        defaultUserSwitch.setChecked(device.isBindedBySelf());
		voiceDescText.setText(devParams.sound + "%");
        micSwitch.setChecked(devParams.soundEnabled);
        // The event-video switch is on only when both times are exactly 5; any other pair, such as
        // 5 and 0, shows it off.
        fetchVideoSwitch.setChecked(devParams.eventBefore == 5 && devParams.eventAfter == 5);

        // With hasRecordQualityOptions set, the quality labels are built from the top online
        // device's tag arrays. A label is added when entry 1 of its array is non-empty. For
        // example, if only layoutTags[1] and eventTags[1] are set, the list is the 1600 and 1080
        // labels, and graphicQC 1 shows 1080. Otherwise a fixed array is picked by the support
        // flags.
        String[] graphicArray = getResources().getStringArray(R.array.graphic_level_hd);
        if(device.params.hasRecordQualityOptions){
        	List<String> optionList = new ArrayList<>();
        	if(!StringUtils.isEmpty(device.getTopOnlineDevice().params.layoutTags[1])){
        		optionList.add(getString(R.string.video_record_quality_1600));
			}
        	if(!StringUtils.isEmpty(device.getTopOnlineDevice().params.displayTags[1])){
        		optionList.add(getString(R.string.video_record_quality_1440));
			}
			if(!StringUtils.isEmpty(device.getTopOnlineDevice().params.sdTags[1])){
				optionList.add(getString(R.string.video_record_quality_1296));
			}
			if(!StringUtils.isEmpty(device.getTopOnlineDevice().params.eventTags[1])){
				optionList.add(getString(R.string.video_record_quality_1080));
			}
			if(!StringUtils.isEmpty(device.getTopOnlineDevice().params.gSensorTags[1])){
				optionList.add(getString(R.string.video_record_quality_720));
			}
			if(!StringUtils.isEmpty(device.getTopOnlineDevice().params.recordTags[1])){
				optionList.add(getString(R.string.video_record_quality_480));
			}
			graphicArray = optionList.toArray(new String[optionList.size()]);
		}else if (device.isSupportFlag1()) {
			graphicArray = getResources().getStringArray(R.array.graphic_level_2k);
		} else if(device.isSupportFlag3()){
			graphicArray = getResources().getStringArray(R.array.graphic_level_1296p);
		} else if(device.isSupportFlag2()){
			graphicArray = getResources().getStringArray(R.array.graphic_level_2kplus);
		}
		// graphicQC is clamped before indexing: a negative or out-of-range value (say 5 against
		// two labels) is reset to SOUND_DEFAULT and written back into devParams.
		if (devParams.graphicQC < 0) {
			devParams.graphicQC = DeviceParamInfo.SOUND_DEFAULT;
		}

		if (devParams.graphicQC >= graphicArray.length) {
		    devParams.graphicQC = DeviceParamInfo.SOUND_DEFAULT;
		}
		graphicDesText.setText(graphicArray[devParams.graphicQC]);

		String[] modeArray = getResources().getStringArray(R.array.display_modes);
		// displayMode gets the same clamp, resetting to GRAPHIC_DEFAULT when below zero or past
		// the end of display_modes.
		if (devParams.displayMode < 0) {
		    devParams.displayMode = DeviceParamInfo.GRAPHIC_DEFAULT;
		}

        if (devParams.displayMode >= modeArray.length) {
            devParams.displayMode = DeviceParamInfo.GRAPHIC_DEFAULT;
        }
		videoModeDesText.setText(modeArray[devParams.displayMode]);

		String[] fetchArray = getResources().getStringArray(R.array.fetch_video_modes);
		// LevelCodec.levelFromConfig turns devParams into the index of the fetch-video label to
		// show.
		fetchVideoText.setText(fetchArray[LevelCodec.levelFromConfig(devParams)]);

        // edogStatus 1 shows the switch on. Other positive values show it off but still visible,
        // and handleEdogSwitch treats 3 and 4 specially.
        if(devParams.edogStatus > 0){
            findViewById(R.id.setting_edog_layout).setVisibility(View.VISIBLE);
            edogSwitch.setChecked(devParams.edogStatus == 1);
        }else{
        	findViewById(R.id.setting_edog_layout).setVisibility(View.GONE);
        }

        // Alarm type 1281 turns on the storage warning icon. INVISIBLE rather than GONE keeps the
        // row's layout steady.
        if(SdkManager.getInstance().alarmManager.hasType(1281)){
        	storageWarnImage.setVisibility(View.VISIBLE);
        }else{
        	storageWarnImage.setVisibility(View.INVISIBLE);
        }

		// The association panel appears only for a top-level device that has related devices while
		// its parent is not online. It shows the child count and the name of the currently
		// connected device, or of this device when nothing is connected.
		if(!device.isChildOfParent() && device.hasRelatedDevice() && !device.isParentOnline() && device.isTopOfTree()){
			setPanelVisible(true);
			associationCountText.setText(String.valueOf(device.childDevices.size()));
			DeviceInfo connected = deviceManager.getCurConnectDev();
			if (connected == null) {
				connected = device;
			}
			String currentSsid;
			if (IOVWifiUtils.isSsidStartsWithIOV(connected)) {
				currentSsid = connected.thirdDeviceSsid;
			} else {
				currentSsid = connected.ssid;
			}
			currentFrontCameraText.setText(DeviceFeatures.stripModelPrefix(currentSsid, connected));
		}else{
			setPanelVisible(false);
		}

		// Triggers the g-sensor listener, whose equality check stops a resend.
		gsensorSpinner.setSelection(devParams.gSensorMode);

		videoOsdSwitch.setChecked(devParams.osdSwitch == 1);
		bootSoundSwitch.setChecked(devParams.startSoundSwitch == 1);
		deviceVersionText.setText(device.version);
		// Auto-download on Wi-Fi is an app setting read from configMgr, not a device parameter.
		autoDownloadOnWifiSwitch.setChecked(SdkManager.getInstance().configMgr.config.autoDownFileOnWifi);

		voiceSeekBar.setVoice(devParams.sound);//设置语音监听音量
		h265Switch.setChecked(devParams.videoCodec == 1);

		refreshParkingViews();
		// storeAllSize is formatted for display by FileUtils.showFileSize.
		sdContentText.setText("" + FileUtils.showFileSize(device.deviceInfoCache.storeAllSize));
    }

	private void refreshParkingViews() {
		VLog.v(TAG, " devParams.parkingMode:" + devParams.parkingMode);
		VLog.v(TAG, " devParams.parkingPower:" + devParams.parkingPower);
		VLog.v(TAG, " devParams.powerGuardValue:" + devParams.powerGuardValue);
		// parkingMode above zero means the device reported a parking mode; 1 is shown as on.
		if(devParams.parkingMode > 0){
			parkingLayout.setVisibility(View.VISIBLE);
			parkingSwitch.setChecked(devParams.parkingMode == 1);
		}else{
			parkingLayout.setVisibility(View.GONE);
		}

		// A negative parkingPower hides both the power and the parking video rows. Otherwise the
		// power row shows, and a reported parking mode moves from the switch row to the video
		// spinner. For example, parkingMode 2 with parkingPower 0 shows the video spinner at
		// position 0 and the power spinner at 0. With parkingMode 0 and parkingPower 1, only the
		// power row shows.
		if(devParams.parkingPower < 0){
			parkingPowerLayout.setVisibility(View.GONE);//停车电量设置
			parkingVideoLayout.setVisibility(View.GONE);//停车画面质量
		}else{
			if(devParams.parkingMode > 0){
				parkingLayout.setVisibility(View.GONE);
				parkingVideoLayout.setVisibility(View.VISIBLE);
				parkingVideoSpinner.setSelection(parkingVideoPosition());
			}else{
				parkingVideoLayout.setVisibility(View.GONE);//停车画面质量
			}

			parkingPowerLayout.setVisibility(View.VISIBLE);
			parkingPowerSpinner.setSelection(devParams.parkingPower);
		}

		// Battery protection is hidden when the device gave no value or in the preview channel.
		if(devParams.powerGuardValue < 0 || SdkConfig.appType.channelName.equals("ami_app_prew")){
			powerGuardLayout.setVisibility(View.GONE);//电瓶保护
		}else{
			powerGuardLayout.setVisibility(View.VISIBLE);//电瓶保护
			powerGuardSpinner.setSelection(devParams.powerGuardValue);
		}
	}

	private void resetFormatWait(){
		// Resets the tick count so a new wait dialog starts its progress from zero.
		formatWaitTicks = 0;
		if (formatWaitDialog != null) {
			formatWaitDialog.dismiss();
		}
	}

	private void updateFormatState(){
		// If formatting is already being shown, nothing is restarted. This stops each parameter
		// reload from recreating the dialog and timer.
		if(storageInfo.isSdcardFormating
				&& formatWaitDialog != null
				&& formatWaitDialog.isShowing()){
			return;
		}
		resetFormatWait();
		// A formatting device gets a fresh wait dialog and timer; otherwise any leftover timer is
		// stopped.
		if (storageInfo.isSdcardFormating) {
			showFormatWaitDialog();
			startFormatTimer();
		} else {
			stopFormatTimer();
		}
	}
	
	/** 由H265入口进入时直接打开高级设置 */
	private void showH265Settings(){
		// Only the key_setting_h265 extra opens the advanced fragment on entry; it binds the
		// device before being shown.
		if(getIntent().getBooleanExtra("key_setting_h265", false)){
			currentFragment = new SettingDeviceAdvancedFragment();
			currentFragment.bindDevice(device);
			showFragment(currentFragment);
		}
	}

	private void showFormatWaitDialog(){
		// A new dialog is created on every call; resetFormatWait dismisses the previous one first.
		formatWaitDialog = new FormattingWaitingDialog(this, "sdcard_storage_format_wait");
		formatWaitDialog.showWithTimeout(60);
	}

	private void startFormatTimer(){
		// Stopping first ensures only one timer feeds formatWaitTicks.
		stopFormatTimer();
		formatTimer = new VTimer("format_storage_timer");
		formatTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread, so it only counts and posts message 2; the dialog is
				// touched in uiHandler on the main thread. The first run is immediate, then every
				// 400 ms.
				formatWaitTicks++;
				Message msg = Message.obtain();
				msg.what = 2;
				uiHandler.sendMessage(msg);
			}
		}, 0, 400);
	}

	private void stopFormatTimer(){
		if (formatTimer != null) {
			// purge then cancel releases the scheduled task before the reference is dropped.
			formatTimer.purge();
			formatTimer.cancel();
			formatTimer = null;
		}
	}

	private void loadDeviceSettings(){
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
			@Override
			protected Integer doInBackground(Object... arg0) {
				// The device is told about the connect event before the query, even when it is not
				// connected.
				deviceManager.notifyConnectEvent(device);
				VLog.d(TAG, "device.isConnected:"+device.isConnected+"device:"+device.toString());
				// A disconnected device returns 0 without querying, so onPostExecute still redraws
				// and shows the disconnect panel.
				if (!device.isConnected) {
					return 0;
				}
				String[] settings = new String[]{"", "", "", "", "",
						"", "", "", "", "",
						"", "", "", "", "",
						"", "", "", "",
						"", "", "", "", "",
						"", "", ""};
				// The query is retried once. Two failures return -1, which makes onPostExecute
				// close the page.
				JsonResult localResult = deviceManager.queryGeneralParams(device, settings);
				if(localResult.faultNo != 0){
					localResult = deviceManager.queryGeneralParams(device, settings);
				}
				if (localResult.faultNo == 0) {
					JSONObject json = JsonUtils.unpackGeneralRes2Comm(localResult.json);
					devParams.sound = json.optInt("speaker_turn");
					devParams.wdrSwitch = JsonUtils.turn2Boolean(json, "wdr_enable", "");
					// gsensor_mode defaults to -1 when missing. Most other optInt reads default to
					// 0.
					devParams.gSensorMode = json.optInt("gsensor_mode",-1);
					devParams.cycleRecordSpace = json.optInt("cycle_record_space");
					devParams.extraValue = json.optInt("");
					devParams.ldcSwitch = JsonUtils.turnString2Int(json, "ldc_switch"
							, new String[] { "", "", "" }
					, new int[] {});
					devParams.osdSwitch = JsonUtils.turnString2Int(json, "osd_switch"
							, new String[] { "", "", "" }
					, new int[] {});
					devParams.osdSpeedSwitch = JsonUtils.turnString2Int(json, "osd_speedswitch"
							, new String[] { "", "", "" }
					, new int[] {});
					devParams.startSoundSwitch = JsonUtils.turnString2Int(json, "start_sound_switch"
							, new String[] { "", "", "" }
					, new int[] {});
					devParams.edogStatus = JsonUtils.turnString2Int(json, "edog_switch"
							, new String[]{ "", "", "off", "on_no_data", "off_no_data" }
							, new int[] {});
					devParams.parkingMode = JsonUtils.turnString2Int(json, "parking_mode_switch"
							, new String[] { "", "", "" }
							, new int[] {});
					devParams.quickReport = JsonUtils.turnString2Int(json, "quick_report"
							, new String[] { "", "", "" }
							, new int[] {});
					devParams.timelapseRecSwitch = JsonUtils.turnString2Int(json, "timelapse_rec_switch"
							, new String[] { "", "", "" }
							, new int[] {});
                    // A changed default_user (missing becomes a single space) updates the cached
                    // value and broadcasts message 262401 with the device.
                    String defaultUser = json.optString("default_user", " ");
                    if(!defaultUser.equals(device.defaultUser)){
                    	device.defaultUser = defaultUser;
                    	deviceManager.sendMessage(262401, device);
                    }
                    devParams.eventBefore = json.optInt("event_before_time");
                    devParams.eventAfter = json.optInt("event_after_time");
                    devParams.soundEnabled = JsonUtils.turn2Boolean(json, "mic_switch", "");
                    devParams.displayMode = json.optInt("display_mode");
                    devParams.graphicQC = JsonUtils.turnString2Int(json, "image_quality"
							, new String[] { "high", "middle", "" }
							, new int[] {});
                    devParams.videoCodec = JsonUtils.turnString2Int(json, "video_codec"
                    		, new String[] { "", "", "" }
							, new int[] {});
					devParams.ifcanSetEventTime = json.optInt("ifcan_set_eventTime");
					devParams.videoCodec = JsonUtils.turnString2Int(json, "video_codec"
							, new String[] { "", "", "" }
							, new int[] {});
					devParams.extraFlag = json.optInt("") == 1;
					// The power-off delay is bucketed into ldcState: up to 10 gives 0, up to 30
					// gives 1, up to 60 gives 2, up to 180 gives 3, up to 300 gives 4. A missing
					// value gives -1. So 45 becomes 2, while 400 matches no branch and keeps the
					// previous ldcState.
					int ldcTime = json.optInt("delay_poweroff_time", -1);
					if(ldcTime < 0){
						devParams.ldcState = -1;
					}else if(ldcTime <= 10){
						devParams.ldcState = 0;
					}else if(ldcTime <= 30){
						devParams.ldcState = 1;
					}else if(ldcTime <= 60){
						devParams.ldcState = 2;
					}else if(ldcTime <= 180){
						devParams.ldcState = 3;
					}else if(ldcTime <= 300){
						devParams.ldcState = 4;
					}
                    // A missing parking_power_mgr becomes -1, which refreshParkingViews reads as
                    // having no parking power or parking video rows.
                    devParams.parkingPower = json.optInt("parking_power_mgr", -1);
                    // power_guard_value is decoded only when present and non-empty; otherwise the
                    // previous value is kept.
                    if (!StringUtils.isEmpty(json.optString("power_guard_value"))) {
                        devParams.powerGuardValue = JsonUtils.turnString2Int(json, "power_guard_value"
                                , new String[] { "", "", "", "" }
                                , new int[] {});
                    }
				} else {
					return -1;
				}
			
				return 0;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// unbindCameraFromUser nulls device, so a late result is ignored.
				if (device == null) {// 设备已删除, 页面已关闭
					return;
				}
				// Format state is refreshed whatever the query result. Then a success redraws all
				// rows, and a failure closes the page through the overridden finish.
				updateFormatState();
				if(result == 0){
					refreshSettingViews();
				}else{
					finish();
				}
			}
		});
	}

	private void setPanelVisible(boolean isVisible){
		// The association count, current front camera and release rows always change visibility
		// together.
		if (isVisible) {
			associationLayout.setVisibility(View.VISIBLE);
			currentFrontCameraLayout.setVisibility(View.VISIBLE);
			releaseAssociationLayout.setVisibility(View.VISIBLE);
		}else{
			associationLayout.setVisibility(View.GONE);
			currentFrontCameraLayout.setVisibility(View.GONE);
			releaseAssociationLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Saves spinner and switch values for items 14 to 18. On success the current control state is
	 * copied into devParams; items 14 and 17 both write parkingMode. On failure only the H.265 and
	 * parking switches are restored, and spinners keep their new position.
	 */
	private void saveParams(final int item, final DevParamsRequest params) {
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
			@Override
			protected Integer doInBackground(Object... args) {
				return deviceManager.saveGeneralParams(device, params).faultNo;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result == 0) {
					if (item == 16) {
						devParams.parkingPower = parkingPowerSpinner.getSelectedItemPosition();
					} else if (item == 17) {
						devParams.parkingMode = parkingVideoModeFromPosition(parkingVideoSpinner.getSelectedItemPosition());
					} else if (item == 14) {
						devParams.parkingMode = parkingSwitch.isChecked() ? 1 : 2;
					} else if (item == 15) {
						devParams.powerGuardValue = powerGuardSpinner.getSelectedItemPosition();
					} else if (item == 18) {
						// Switch on stores videoCodec 1, off stores 2.
						devParams.videoCodec = h265Switch.isChecked() ? 1 : 2;
					}
				} else {
					ToastUtils.showShortRes(R.string.comm_msg_save_failed);
					// 保存失败时还原开关状态
					if (item == 18) {
						h265Switch.setChecked(!h265Switch.isChecked());
						devParams.videoCodec = h265Switch.isChecked() ? 1 : 2;
					} else if (item == 14) {
						parkingSwitch.setChecked(!parkingSwitch.isChecked());
					}
				}
			}
		});
	}

	/**
	 * Sends one switch-style setting and applies the result on the main thread. The caller either
	 * passes a ready request, or a key and value that become one string parameter.
	 */
	private void saveSwitchParam(final int item, final Switch switchView, final DevParamsRequest params,
			final String key, final String value) {
		SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
			@Override
			protected Integer doInBackground(Object... args) {
				// Type 0 devices go through saveGeneralParams. For other types only item 2 (auto
				// record) has a command, and any other item returns -1, which is treated as a
				// failure.
				if (device.type == 0) {
					DevParamsRequest request = params;
					if (request == null) {
						request = new DevParamsRequest();
						request.stringParams.put(key, value);
					}
					return deviceManager.saveGeneralParams(device, request).faultNo;
				}
				Result result = null;
				if (item == 2) {
					result = deviceManager.setAutoRecodeSwitch(device, value);
				}
				return result == null ? -1 : result.faultNo;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result == 0) {
					switch (item) {
						case 1:
							// The literal "null" marks no default user; a checked switch stores
							// this phone's device id instead. The value is saved against the bssid
							// in deviceDao and broadcast with message 262401.
							device.defaultUser = "null";
							if (defaultUserSwitch.isChecked()) {
								device.defaultUser = phoneMgr.getDeviceId();
							}
							deviceManager.deviceDao.updateBindedPhoneImei(device.defaultUser, device.bssid);
							deviceManager.sendMessage(262401, device);
							break;
						case 2:
							devParams.autoRecord = switchView.isChecked();
							break;
						case 3:
							devParams.soundEnabled = switchView.isChecked();
							break;
						case 4:
							// Event recording is either 5 seconds on both sides or 0 on both
							// sides, matching the check in refreshSettingViews.
							devParams.eventBefore = switchView.isChecked() ? 5 : 0;
							devParams.eventAfter = switchView.isChecked() ? 5 : 0;
							break;
						case 6:
							devParams.startSoundSwitch = bootSoundSwitch.isChecked() ? 1 : 2;
							break;
						case 7:
							devParams.osdSwitch = videoOsdSwitch.isChecked() ? 1 : 2;
							break;
						case 8:
							devParams.gSensorMode = gsensorSpinner.getSelectedItemPosition();
							break;
						// Item 5 (edog) and unknown items leave devParams untouched on success.
						default:
							break;
					}
				} else {
					// On failure the switch is put back (item 8 passes no switch), unless the
					// activity is already finishing.
					if (isFinishing()) {
						return;
					}
					if (switchView != null) {
						switchView.setChecked(!switchView.isChecked());
					}
					ToastUtils.showShortRes(R.string.comm_msg_save_failed);
				}
			}
		});
	}

	protected void bindClickListeners() {
		// Branches that only choose a fragment fall through to showFragment at the end. Branches
		// that save, navigate or open a dialog return early.
		settingClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.setting_name_layout) {
					currentFragment = new SettingDeviceAccountFragment();
					((SettingDeviceAccountFragment)currentFragment).init(device, "");
				}else if (v.getId() == R.id.setting_password_layout) {
					currentFragment = new SettingDeviceAccountFragment();
					((SettingDeviceAccountFragment)currentFragment).init(device, "");
				} else if (v.getId() == R.id.setting_default_switch) {
				    // The value sent is this phone's device id when switched on, or the literal
				    // "null" when off; item 1 persists it on success.
				    String defaultUser = defaultUserSwitch.isChecked() ? phoneMgr.getDeviceId() : "null";
					saveSwitchParam(1, defaultUserSwitch, null, "default_user", defaultUser);
					return;
				} else if (v.getId() == R.id.setting_voice_layout) {
					currentFragment = new SettingDeviceParamsFragment();
					((SettingDeviceParamsFragment)currentFragment).init(device, 0);
				} else if (v.getId() == R.id.setting_mic_switch) {
                    DevParamsRequest params = new DevParamsRequest();
                    // The new mic value comes from the stored soundEnabled, not from the switch
                    // position.
                    params.stringParams.put("mic_switch", !devParams.soundEnabled ? "" : "off");
                    saveSwitchParam(3, micSwitch, params,null,null);
                    return;
                }else if (v.getId() == R.id.boot_sound_switch) {
                    DevParamsRequest params = new DevParamsRequest();
                    params.stringParams.put("start_sound_switch", bootSoundSwitch.isChecked() ? "" : "off");
					saveSwitchParam(6, bootSoundSwitch, params,null,null);
					return;
                }else if (v.getId() == R.id.video_osd_switch) {
                    DevParamsRequest params = new DevParamsRequest();
                    params.stringParams.put("osd_switch", videoOsdSwitch.isChecked() ? "" : "off");
                    saveSwitchParam(7, videoOsdSwitch, params,null,null);
                    return;
                } else if (v.getId() == R.id.setting_img_fetch_video_switch) {
                    DevParamsRequest params = new DevParamsRequest();
					// Event times toggle from the stored values: both 0 becomes 5 and 5, and
					// anything else becomes 0 and 0.
					if(devParams.eventBefore == 0 && devParams.eventAfter == 0){
						params.intParams.put("event_before_time", 5);
						params.intParams.put("event_after_time", 5);
					}else{
						params.intParams.put("event_before_time", 0);
						params.intParams.put("event_after_time", 0);
					}
                    saveSwitchParam(4, fetchVideoSwitch,params,null,null);
                    return;
				} else if (v.getId() == R.id.setting_router_layout) {
					// The callback always returns true and takes no action of its own.
					ResultCallback resultCallback = new ResultCallback() {
						@Override
						public boolean onResult(Object obj, boolean more) {
							return true;
						}
					};
					DeviceNetUtils.activateNetwork(DeviceSettingActivity.this, device, resultCallback, true);
					return;
				} else if (v.getId() == R.id.setting_awss3_layout) {
					return;
				} else if (v.getId() == R.id.setting_auto_rec_switch) {
					saveSwitchParam(2, autoRecSwitch, null, "", autoRecSwitch.isChecked()?"1":"0");
					return;
				} else if (v.getId() == R.id.setting_edog_switch) {
                    handleEdogSwitch(edogSwitch);
                    return;
				} else if (v.getId() == R.id.switch_setting_iov_bind) {
					VLog.v(TAG,""+ JacAlarmManager.enabled);
					// When JacAlarmManager.enabled is false, a request to turn the bind on is
					// undone at once and a message is shown, with a fixed fallback text when
					// unavailableMessage is empty. Turning off, or any state while enabled, goes
					// to the confirmation dialog.
					if (!JacAlarmManager.enabled && iovBindSwitch.isChecked()) {
                        iovBindSwitch.setChecked(false);

						String msg = TextUtils.isEmpty(JacAlarmManager.unavailableMessage) ? "暂不允许设置" : JacAlarmManager.unavailableMessage;
						ToastUtils.showLong(msg);

					}else {
						showIovBindDialog();
					}
					return;

                } else if(v.getId() == R.id.setting_record_size_layout){
					currentFragment = new SettingDeviceParamsFragment();
					((SettingDeviceParamsFragment)currentFragment).init(device, 1);
				} else if (v.getId() == R.id.setting_advanced_layout) {
					currentFragment = new SettingDeviceAdvancedFragment();
					currentFragment.bindDevice(device);
				} else if (v.getId() == R.id.setting_storage_layout) {
					// A format already in progress blocks a second one and repeats the progress
					// message.
					if(storageInfo.isSdcardFormating){
						ToastUtils.showLongRes(R.string.storage_msg_dev_sdcard_format_process);
						return;
					}
					showFormatSdcardDialog();
					return;
				} else if (v.getId() == R.id.setting_info_layout) {
                    Intent intent = new Intent(context, DeviceInfoActivity.class);
                    intent.putExtra("extra_uuid", device.devUuid);
                    intent.putExtra("extra_bssid", device.bssid);
                    startActivity(intent);
                    return;
                } else if (v.getId() == R.id.setting_delete_layout) {
                    confirmDeleteDevice();
                    return;
				} else if (v.getId() == R.id.setting_update_layout) {
					return;
					
				} else if (v.getId() == R.id.setting_video_mode_layout) {
					currentFragment = new SettingDeviceParamsFragment();
					((SettingDeviceParamsFragment)currentFragment).init(device, 3);
				
				} else if (v.getId() == R.id.setting_graphic_layout) {
					currentFragment = new SettingDeviceParamsFragment();
					((SettingDeviceParamsFragment)currentFragment).init(device, 4);
				
				}else if(v.getId() == R.id.setting_Association_carmera_layout){
					// Needs at least one child, and the first child must be connected before the
					// page switches to it.
					if(device.childDevices.size() <= 0){
						return;
					}
					if (device.childDevices.get(0) != null && !device.childDevices.get(0).isConnected) {
						ToastUtils.showShortRes(R.string.setting_double_sub_device_not_connect);
						return;
					}
					enterAssociatedCamera();
					return;
					
				}else if(v.getId() == R.id.setting_current_front_carmera_layout){
					return;
				}else if(v.getId() == R.id.setting_release_association_layout){
					releaseAssociation();
					return;
				}else if(v.getId() == R.id.setting_flow_statistics_layout){
					return;
				}else if (v.getId() == R.id.authority_status_btn) {
					authorizeDeviceToCurrentUser();
					return;
				} else if(v.getId() == R.id.setting_img_fetch_video_layout_2){
					currentFragment = new SettingDeviceParamsFragment();
					((SettingDeviceParamsFragment)currentFragment).init(device, 5);
				} else if (v.getId() == R.id.parking_switch) {
					// Turning parking mode on needs confirmation. The dialog's result callback
					// flips the switch back when the user backs out. Turning it off saves straight
					// away.
					if(parkingSwitch.isChecked()) {
						final TwoButtonDialog dialog = DialogFactory.createMessageDialog(DeviceSettingActivity.this, getString(R.string.setting_lable_camera_parking_mode_tip));
						dialog.setConfirmClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								saveParkingMode();
								dialog.dismiss();
							}
						});
						dialog.setResultCallback(new ResultCallback(){
							@Override
							public Object onResult(Object t) {
								parkingSwitch.setChecked(!parkingSwitch.isChecked());
								return null;
							}
						});
						dialog.cancelable = true;
						dialog.show();
						return;
					}else{
						saveParkingMode();
						return;
					}
				}else if (v.getId() == R.id.up_device_version) {
					// CLEAR_TOP returns to the existing MainActivity, and is_need_check_update
					// asks it to check for a device update.
					Intent intent = new Intent(DeviceSettingActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("is_need_check_update", true);
					startActivity(intent);
					return;
				} else if (v.getId() == R.id.h265_switch) {
					saveH265Codec();
					return;
				} else {
					return;
				}
				// Reached only by the fragment branches, which set currentFragment just above.
				if(currentFragment != null){
					showFragment(currentFragment);
				}
			}
		};
		// Rows wired to the shared listener; any id it does not recognise simply returns.
		findViewById(R.id.setting_name_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_password_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_default_switch).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_voice_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_router_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_awss3_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_auto_rec_switch).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_record_size_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_advanced_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_storage_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_info_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_update_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_mic_switch).setOnClickListener(settingClickListener);
		findViewById(R.id.boot_sound_switch).setOnClickListener(settingClickListener);
		findViewById(R.id.video_osd_switch).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_img_fetch_video_switch).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_img_fetch_video_layout_2).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_graphic_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_video_mode_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_edog_switch).setOnClickListener(settingClickListener);
		findViewById(R.id.setting_flow_statistics_layout).setOnClickListener(settingClickListener);
		findViewById(R.id.up_device_version).setOnClickListener(settingClickListener);
		associationLayout.setOnClickListener(settingClickListener);
		currentFrontCameraLayout.setOnClickListener(settingClickListener);
		releaseAssociationLayout.setOnClickListener(settingClickListener);
		authorityStatusButton.setOnClickListener(settingClickListener);
		iovBindSwitch.setOnClickListener(settingClickListener);
		parkingSwitch.setOnClickListener(settingClickListener);
		h265Switch.setOnClickListener(settingClickListener);
		// The delete text button runs the full unbind flow, not confirmDeleteDevice.
		deleteDeviceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbindCameraFromUser();
			}
		});
		autoDownloadOnWifiSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The app-wide config is changed, persisted through configDb and broadcast with
				// message 393473 carrying the new value.
				SdkManager.getInstance().configMgr.config.autoDownFileOnWifi = autoDownloadOnWifiSwitch.isChecked();
				SdkManager.getInstance().configMgr.configDb.update(SdkManager.getInstance().configMgr.config);
				SdkManager.getInstance().configMgr.sendMessage(393473, Boolean.valueOf(SdkManager.getInstance().configMgr.config.autoDownFileOnWifi));
			}
		});

        powerGuardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Ignores a selection equal to the stored position, such as the one
				// refreshParkingViews triggers.
				if (devParams.powerGuardValue == position) {
                    return;
                }
				// Positions 0 and 1 map to "high" and "mid", and position 2 has its own value. Any
				// other position falls back to "mid". On success saveParams stores the position
				// itself.
				String powerValue = "";
				if(position == 0){
					powerValue = "high";
				}else if(position == 1){
					powerValue = "mid";
				}else if(position == 2){
					powerValue = "";
				}else{
					powerValue = "mid";
				}
                DevParamsRequest params = new DevParamsRequest();
                params.stringParams.put("power_guard_value", powerValue);
                saveParams(15, params);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

		parkingPowerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int newSelected, long arg3) {
				// The spinner position is sent as the integer parking_power_mgr and stored as
				// parkingPower on success.
				if (devParams.parkingPower == newSelected) {
					return;
				}
				DevParamsRequest params = new DevParamsRequest();
				params.intParams.put("parking_power_mgr", newSelected);
				saveParams(16,params);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		parkingVideoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int newSelected, long arg3) {
				// Compares against the position derived from parkingMode. The position's string
				// goes out as parking_mode_switch, and saveParams converts the position back to a
				// mode on success.
				if (parkingVideoPosition() == newSelected) {
					return;
				}
				DevParamsRequest params = new DevParamsRequest();
				params.stringParams.put("parking_mode_switch", edogSwitchValue(newSelected));
				saveParams(17,params);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private String edogSwitchValue(int selected){
		// Position 0 and any unknown position give "off"; only position 1 gives the other value.
		String edogOn = "off";
		switch (selected) {
			case 0:
				edogOn = "off";//表示关闭
				break;

			case 1:
				edogOn = "";
				break;
		}
		return edogOn;
	}

	private int parkingVideoPosition() {
		// parkingMode 1 maps to position 1; every other mode, including 2, maps to 0.
		if(devParams.parkingMode == 1){
			return 1;
		}else{
			return 0;
		}
	}

	private int parkingVideoModeFromPosition(int position) {
		// Inverse of parkingVideoPosition. Position 1 gives mode 1, and all other positions give
		// 2, so mode 2 goes to position 0 and back to 2.
		if (position == 0) {
			return 2;
		}else if (position == 1) {
			return 1;
		}
		return 2;
	}

	private void saveParkingMode(){
		DevParamsRequest params = new DevParamsRequest();
		// The switch's state after the click decides the value; item 14 restores the switch if the
		// save fails.
		params.stringParams.put("parking_mode_switch", parkingSwitch.isChecked() ? "" : "off");
		saveParams(14, params);
	}


	private void saveH265Codec(){
		// DeviceFeatures limits how often H.265 may be toggled. A refused toggle is undone at once
		// and nothing is sent.
		if (!DeviceFeatures.isAllowSwitchH265Now(device)) {
			ToastUtils.showLongRes(R.string.not_switch_frequency);
			h265Switch.setChecked(!h265Switch.isChecked());
			return;
		}

		if(DeviceFeatures.isUnknownDevice(device)){
			// For an unknown device the switch time is recorded here, so the next
			// isAllowSwitchH265Now check sees it.
			DeviceFeatures.setLastH265SwitchTime(System.currentTimeMillis());
		}
		// The codec is written before the save is confirmed; saveParams item 18 recomputes it if
		// the device rejects the change.
		device.params.videoCodec = h265Switch.isChecked() ? 1 : 2;

		DevParamsRequest params = new DevParamsRequest();
		params.stringParams.put("video_codec", h265Switch.isChecked() ? "" : "");
		saveParams(18, params);
	}

	private void showIovBindDialog() {

		// Only one confirmation dialog is kept; a visible one is dismissed before the field is
		// replaced.
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}

		String title = "";

		String msg = iovBindSwitch.isChecked() ? ("") : ("");

		String confirmText = iovBindSwitch.isChecked() ? ("") : ("");

		String cancleText = iovBindSwitch.isChecked() ? ("") : ("");

		// The switch state is passed in so the dialog can tell binding from unbinding.
		confirmDialog = new TwoButtonDialog(this, msg, 1, iovBindSwitch.isChecked());
		confirmDialog.setTitle(title);
		confirmDialog.setConfirmText(confirmText);
		confirmDialog.setCancelText(cancleText);
		confirmDialog.setCancelTextColor(R.color.comm_text_color_black);
		confirmDialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				applyIovBindSwitch();
			}
		});


		// Backing out of the dialog flips the switch back to its state before the click.
		confirmDialog.setResultCallback(new ResultCallback() {
			@Override
			public Object onResult(Object t) {
				iovBindSwitch.setChecked(!iovBindSwitch.isChecked());
				return null;
			}
		});
		confirmDialog.show();

	}


	private void applyIovBindSwitch(){

		// The progress dialog is created once and reused across bind attempts; a visible one is
		// closed first.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog2(this);
		}

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}


		// Binding needs a non-empty AlarmNavigator.sessionKey and userName. If either is missing,
		// a message is shown and the switch goes back off before any background work starts. Both
		// directions first report event 32 or 64 through the callback when one is set.
		if (iovBindSwitch.isChecked()) {
			if (RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack != null) {
				RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack.actionEventCallBack(32, null);
			}
			VLog.v(TAG, "" + AlarmNavigator.sessionKey);

			if (StringUtils.isEmpty(AlarmNavigator.sessionKey)) {
				loadingDialog.setDescRes(R.string.obd_set_info_empty);
				loadingDialog.setCloseVisible(false);
				loadingDialog.complete();
				loadingDialog.startTimer();
				iovBindSwitch.setChecked(false);
				return;
			}

			if (StringUtils.isEmpty(AlarmNavigator.userName)) {
				loadingDialog.setDesc("");
				loadingDialog.setCloseVisible(false);
				loadingDialog.complete();
				loadingDialog.startTimer();
				iovBindSwitch.setChecked(false);
				return;
			}
		} else {
			if (RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack != null) {
				RemotePlayCall.getInstance().ddPaiSDKActionEventCallBack.actionEventCallBack(64, null);
			}
		}
		SystemUtils.asyncTaskExec(new AsyncTask<Integer, Integer, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// onPreExecute runs on the main thread, so the progress text matches the direction
				// before the long background work starts.
				if (!iovBindSwitch.isChecked()) {
					  loadingDialog.setDescRes(R.string.obd_disconnecting);
				}else {
                    loadingDialog.setDescRes(R.string.obd_connecting);
				}
				loadingDialog.setCloseVisible(false);
				loadingDialog.complete();
			}

			@Override
			protected Integer doInBackground(Integer... params) {
				// Unbinding first pauses ShakeHandsService and sets relationChecked, which makes
				// onConnected ignore the reconnects that follow. It then sends the unbind command
				// and swaps Wi-Fi back if the current bssid is not the camera's. Finally it clears
				// the third-party fields and the global iovConnected flag.
				if (!iovBindSwitch.isChecked()) {
					ShakeHandsService.setEnable(false);
					device.ipAddrValid = true;
					deviceManager.relationChecked = true;
					if (RemoteOperator.sendCommand(device, CommandType.DEV_GET_BANMAUNBIND, null).faultNo != 0) {
						return -101;// 命令失败
					}
					if (!device.checkCameraBssid()) {
						IOVWifiUtils.swap(device);
					}
					device.ipAddrStr = "";
					device.thirdDeviceSsid = null;
					device.thirdDeviceBssid = null;
					SdkConfig.iovConnected = false;
				} else {
					// 检测OBD
					if (!findObdDevice()) {
						return -105;
					}
					// 发送连接命令

					JSONObject param=new JSONObject();
					try {
						param.put("ssid",AlarmNavigator.sessionKey);
						param.put("password",AlarmNavigator.userName);
						param.put("verification","1234");

					} catch (JSONException e) {
						VLog.e(TAG,e.toString());
					}
					ShakeHandsService.setEnable(false);
					device.ipAddrValid = true;
					deviceManager.relationChecked = true;
					// A failed sync command returns -101 before any network change is made.
					if (RemoteOperator.sendCommand(device, CommandType.DEV_GET_BANMASYNC, param).faultNo != 0) {
						return -101;// 命令失败
					}
					// 保存数据
					device.thirdDeviceSsid = AlarmNavigator.sessionKey;
					device.thirdDevicePassword = AlarmNavigator.userName;
					device.thirdDeviceBssid = AlarmNavigator.serverUrl;

					// 切换网络,并检测IOV网络
					IOVWifiUtils.swap(device);
				}

				// Both directions end by reconnecting to the camera's Wi-Fi; waitForIovConnection
				// returns 0 or one of the negative codes handled below.
				return waitForIovConnection();

			}

			@Override
			protected void onPostExecute(final Integer result) {
				super.onPostExecute(result);
				VLog.v(TAG, "switchSettingIOVBind : " + result + " ssid=" + device.ssid+" thirdDeviceSsid:"+device.thirdDeviceSsid);
				// The background steps set ipAddrValid; it is cleared here whatever the outcome.
				device.ipAddrValid = false;
				// On success, the device's stored record is dropped by bssid and a connect event
				// is sent. checkCameraBssid then decides the final state: the camera bssid means
				// unbound (preference 0, switch off), anything else means bound (preference 1,
				// iovConnected true, switch on).
				if (result == 0) {
					ShakeHandsService.setEnable(true);
					SdkManager.getInstance().deviceConnectManager.deviceDao.deleteByWifiBssid(device.bssid);
					SdkManager.getInstance().deviceConnectManager.notifyConnectEvent(device);
					if (device.checkCameraBssid()) {
						PreferenceHelper.putValue("connect_mode_tagint", 0);
						iovBindSwitch.setChecked(false);
                        loadingDialog.setCloseVisible(true);
						loadingDialog.setDescRes(R.string.obd_disconnected);
					}else {
						PreferenceHelper.putValue("connect_mode_tagint", 1);
						SdkConfig.iovConnected = true;
						iovBindSwitch.setChecked(true);
                        loadingDialog.setCloseVisible(true);
						loadingDialog.setDescRes(R.string.obd_connected);
					}
					loadingDialog.startTimer();

					deviceManager.relationChecked = false;
				} else {
					loadingDialog.dismiss();
					String message = "";
					// Each failure code selects its own message; unknown codes keep an empty
					// message.
					switch (result) {
						case -101:
							message = "切换失败，请确保APP是否连接上记录仪";
							break;
						case -102:
							message = "";
							break;
						case -103:
						case -104:
							message = "";
							break;

						case -105:
							message = "";

							break;
						default:
							break;
					}
					// The switch is flipped back because the attempt did not complete.
					iovBindSwitch.setChecked(!iovBindSwitch.isChecked());
					final TwoButtonDialog dialog = new TwoButtonDialog(DeviceSettingActivity.this, message, 1);
					dialog.cancelable = true;
					dialog.setConfirmText(getString(R.string.comm_btn_confirm1));
					dialog.setCancelVisible(false);
					dialog.setConfirmClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShakeHandsService.setEnable(true);
							deviceManager.relationChecked = true;
							dialog.dismiss();
							// Confirming re-enables ShakeHandsService. For codes -102, -103 and
							// -104, where the camera link itself failed, the device is also
							// disconnected.
							if (result == -102 || result == -103 || result == -104) {
								deviceManager.disconnectDevice(device);
							}
						}
					});

					dialog.show();
				}
			}
		});

	}

	private boolean findObdDevice(){
		// Up to 7 rounds: look for sessionKey among the scan results, otherwise start a new scan
		// and sleep 3 seconds. The worst case is about 21 seconds, so it is only called from the
		// background task.
		for (int i=0; i<7; i++) {
			List<WifiHandler.WifiNetwork> wifiList = netMgr.wifiController.getScanResultList();
			VLog.v(TAG, "findObdBssid:" + wifiList);
			for (WifiHandler.WifiNetwork network : wifiList) {
				if (network.ssid.equals(AlarmNavigator.sessionKey)) {
					AlarmNavigator.serverUrl = network.bssid;
					return true;
				}
			}
			netMgr.wifiController.startScan();
			VThreadUtil.sleep(3000);
		}
		return false;
	}

	private int waitForIovConnection(){
		// Waits 2 seconds, then asks to join the camera's own SSID with its stored password. Each
		// wait allows 20 seconds, and a failed first wait is followed by a 3-second pause and a
		// second connect request. The worst case before giving up is roughly 45 seconds plus
		// connect time.
		VThreadUtil.sleep(2 * 1000);

		String password = device.wifiPwd;
		String ssid = device.ssid;
		WifiHandler wifiCtr = SdkManager.getInstance().phoneAbilityManager.netChecker.wifiController;
		wifiCtr.connectToWifi(ssid, password, 3);
		if (!wifiCtr.waitForCameraWifi(ssid,20*1000, device.ipAddrStr)) {
			TimeUtils.sleep(3 * 1000);
			wifiCtr.connectToWifi(ssid, password, 3);
		}
		// A failed final wait marks the device disconnected. The code depends on direction: -102
		// when unbinding and -103 when binding.
		if (!wifiCtr.waitForCameraWifi(ssid,20*1000, device.ipAddrStr)) {
			device.isConnected = false;

			if(!iovBindSwitch.isChecked()){
				return -102;// 断开连接失败
			}
			return -103;// 连接失败
		}
		// If the joined network is not the camera's bssid, the third-party Wi-Fi address is
		// requested up to twice; no reply gives -104.
		if (!device.checkCameraBssid()) {
			IOVWifiUtils.getThirdPartyWifi(device, false);

			if(!IOVWifiUtils.isReceiveIp)IOVWifiUtils.getThirdPartyWifi(device, false);
			if(!IOVWifiUtils.isReceiveIp){
				device.isConnected = false;
				return -104;// 连接 OBD 失败
			}
		}

		return 0;

	}

	private void handleEdogSwitch(final Switch edogSwitch){
		boolean needUpdateEdog = false;
		// Status 1 or 2 is a plain on/off device and is saved directly as item 5.
		if(devParams.edogStatus == 1 || devParams.edogStatus == 2){//开启/关闭
			needUpdateEdog = true;
		}
		VLog.v(TAG, " devParams.edogStatus = " + devParams.edogStatus);
		if(needUpdateEdog){
			saveSwitchParam(5, edogSwitch, null, "edog_switch", edogSwitch.isChecked() ? "" : "off");
			return;
		}
		
		// Status 3 or 4 shows the update dialog only when the user is turning the switch on;
		// turning it off in those states sends nothing.
		if(( devParams.edogStatus == 4|| devParams.edogStatus == 3 )&& edogSwitch.isChecked()){
			showEdogUpdateDialog();
		}
	}
	
	private void showEdogUpdateDialog(){
		final TwoButtonDialog dialog = new TwoButtonDialog(context, getResources().getString(R.string.update_edog_dlg_content_text), 2);
		dialog.setCancelText(getResources().getString(R.string.comm_btn_confirm1));
		dialog.setConfirmText(getResources().getString(R.string.about_goto_update));
		// The result callback sends the current switch value and then flips the switch back.
		dialog.setResultCallback(new ResultCallback() {
			@Override
			public Object onResult(Object t) {
			    saveSwitchParam(5, edogSwitch, null, "edog_switch", edogSwitch.isChecked() ? "" : "off");
				edogSwitch.setChecked(!edogSwitch.isChecked());
				return null;
			}
		});
		dialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    // Confirming saves the switch state and then opens MainActivity with an update
			    // check.
			    saveSwitchParam(5, edogSwitch, null, "edog_switch", edogSwitch.isChecked() ? "" : "off");
				dialog.dismiss();
				Intent intent = new Intent(DeviceSettingActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("is_need_check_update", true);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	private void authorizeDeviceToCurrentUser(){
		VLog.d(TAG, " authDevToCurUser()");
		User user = SdkManager.getInstance().accountService.getCurrentUser();
		// Runs only when the device is not already authorised to this user and a user exists. It
		// records the choice with vodService, stores the user's authority model and shows the
		// granted state without a new query.
		if (1 != vodService.getAuthorityStatus(device) && user != null) {
			LocalSaveUserOptBean saveBean = new LocalSaveUserOptBean(user.serverUserId, device.devUuid, 1, false);
			VLog.d(TAG, " authDevToCurUser() saveBean:" + saveBean.toString());
			vodService.insertLocalSaveOpt(saveBean);
			ToastUtils.showLongRes(R.string.g4_dev_authority_succ);
			DevUserAuthorityModel model = new DevUserAuthorityModel(device.devUuid, user.serverUserId, user.nickName);
			vodService.insertUserAuthority(model);
			updateAuthorityButton(1);
		}
	}

	private void enterAssociatedCamera(){
		// Switches the page to the first child. devParams must follow device, and fromSubDevice
		// lets exitSettingPage come back to the parent.
		device = device.childDevices.get(0);
		devParams = device.params;
		fromSubDevice = true;
		refreshDeviceSettings();
		loadDeviceSettings();
	}

	private void releaseAssociation(){
		final TwoButtonDialog dialog = DialogFactory.createMessageDialog(context, getResources().getString(R.string.setting_double_device_unbind_confirm));
		dialog.cancelable = true;
		dialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Object... args) {
						boolean childReleased = false;
						// Each child is released before the device itself; only the device's own
						// release decides success.
						for (DeviceInfo child : device.childDevices) {
							childReleased = deviceManager.releaseAssociation(child);
						}
						boolean released = deviceManager.releaseAssociation(device);
						VLog.d(TAG, "" + childReleased + "" + released);
						if (released) {
							return Boolean.TRUE;
						}
						return Boolean.FALSE;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						int tip;
						if (result) {
							DeviceInfo current = deviceManager.getCurConnectDev();
							// On success, each child of the currently connected device is reset. A
							// paired child is unpaired and a connected child disconnected, each
							// with its notice to the parent; the child is then detached and its
							// record deleted. The loop walks a copy because childDevices is
							// cleared afterwards.
							if (current != null && current.hasRelatedDevice() && current.childDevices != null) {
								List<DeviceInfo> children = new ArrayList<>();
								children.addAll(current.childDevices);
								for (DeviceInfo child : children) {
									if (child.isPaired) {
										child.isPaired = false;
										deviceManager.sendMessage(265219, current.getParentDevice());
									}
									if (child.isConnected) {
										child.isConnected = false;
										child.resetConnectState();
										deviceManager.sendMessage(265220, current.getParentDevice());
										if (child.getTopOnlineDevice() == child) {
											child.resetTopOnlineDevice();
										}
									}
									child.setParentDevice(null);
									deviceManager.deviceDao.deleteByWifiBssid(child.bssid);
								}
								current.childDevices.clear();
								SdkManager.getInstance().phoneAbilityManager.netChecker.wifiController.startScan();
								// Broadcasting 265218 also reaches msgArrival, which hides the
								// panel once the device has no related devices.
								deviceManager.sendMessage(265218, current);
							}
							setPanelVisible(false);
							tip = R.string.setting_release_association_success_tip;
						} else {
							tip = R.string.setting_release_association_failed_tip;
						}
						ToastUtils.showShortRes(tip);
					}
				});
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void confirmDeleteDevice(){
		final TwoButtonDialog dialog = DialogFactory.createMessageDialog(this, getString(R.string.setting_con_confirm_delete_device));
		dialog.cancelable = true;
		dialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// MainActivity is brought forward first, then the device is removed from the list,
				// deleted from storage and the cloud resynced.
				Intent intent = new Intent(DeviceSettingActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				SdkManager.getInstance().deviceConnectManager.getDeviceList().remove(device);
				SdkManager.getInstance().deviceConnectManager.deviceDao.deleteByWifiBssid(device.bssid);
				SdkManager.getInstance().cloudManager.syncCloud();
			}
		});
		dialog.show();
	}

	@Override
	public DeviceInfo getDevice() {
		return device;
	}

	private void unbindCameraFromUser(){
		final TwoButtonDialog dialog = DialogFactory.createMessageDialog(this, getString(R.string.setting_con_confirm_delete_device));
		dialog.cancelable = true;
		dialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
            	// Local cleanup happens at once: the saved Wi-Fi network and the stored records
            	// for the bssid and any third-party bssid are removed. deviceSet collects every
            	// device whose server binding must also go.
            	netMgr.removeNetwork(netMgr.getNetworkId(device.bssid));
				deviceManager.deviceDao.deleteByWifiBssid(device.bssid);
				if (device.thirdDeviceBssid != null) {
					deviceManager.deviceDao.deleteByWifiBssid(device.thirdDeviceBssid);
				}
				final Set<DeviceInfo> deviceSet = new HashSet<>();
				deviceSet.add(device);
				if(device.hasRelatedDevice()){
					// With the parent online, records found by this bssid and by this SSID are
					// deleted as well, and the SSID match joins the set.
					if(device.isParentOnline()){//取消关联
						DeviceInfo bssidDevice = deviceManager.getDeviceByBssid(device.bssid+"");
						if(bssidDevice!=null)deviceManager.deviceDao.deleteByWifiBssid(bssidDevice.bssid);
						DeviceInfo ssidDevice = deviceManager.getDeviceBySsid(device.ssid+"");
						if(ssidDevice!=null)deviceManager.deviceDao.deleteByWifiBssid(ssidDevice.bssid);
						deviceSet.add(ssidDevice);
					}
					if (device.childDevices != null) {
						for (DeviceInfo deviceInfo : device.childDevices) {
							deviceManager.deviceDao.deleteByWifiBssid(deviceInfo.bssid);
							deviceSet.add(deviceInfo);
						}
					}
				}
				SdkManager.getInstance().cloudManager.syncCloud();
				// device is nulled below, so the background job keeps its own reference to the
				// device being unbound.
				final DeviceInfo unbound = device;
				VThreadPool.start(new VRunnable("unbind_camera_to_user") {

					@Override
					public void vrun() {
						deleteRemoteDevice(unbound, deviceSet);
						vodService.removeUserAuthority(unbound);
						if (unbound != null && unbound.isCloudBound()) {
							String cids[] = new String[1];
							cids[0] = unbound.cid;
							vodService.unbindDevices(cids);
						}
					}
				});
				// The device list is cleared and device nulled before finish, so finish() opens
				// MainActivity, and any pending loadDeviceSettings result sees a null device and
				// does nothing.
				deviceManager.getDeviceList().clear();
				device = null;
				finish();
			}
		});
		dialog.show();
	}

	private void deleteRemoteDevice(DeviceInfo deviceInfo, final Set<DeviceInfo> deviceInfoSet) {
		VLog.d(TAG, "deleteRemoteDev");
        User currentUser = SdkManager.getInstance().accountService.getCurrentUser();
        // Server-side removal needs a logged-on user.
        if (currentUser==null || !currentUser.isLogon) {
            return;
        }
        // With internet available, the devices are removed from the user at once.
        if (DeviceNetUtils.isNetworkConnected()) {
			removeDevicesFromUser(deviceInfoSet);
			return;
		}
		// While the phone is on the camera's Wi-Fi, it waits for internet through
		// checkNetworkConnected. Connection removes the devices. Otherwise a 30-second wait dialog
		// is shown, and a final failure shows a toast.
		if (SdkManager.getInstance().phoneAbilityManager.netChecker.isCameraWifiConnected(deviceInfo)) {
			netMgr.checkNetworkConnected(new ConnectCallback() {
				@Override
				public void onException(int exceptionCode) {

				}

				@Override
				public boolean onPreConn(boolean isConnected, boolean more) {
					String waitMsg = getString(R.string.comm_con_wait_internet_switch);
					if (isConnected) {
						removeDevicesFromUser(deviceInfoSet);
					} else {
                	    BaseDialog.dismissAll();
						WaitingDialog.show(DeviceSettingActivity.this, waitMsg).showWithTimeout(30);
					}
					return isConnected;
				}

				@Override
				public void onConnectResult(boolean isConnected, boolean more) {
					if (!isConnected) {
						WaitingDialog.dismissCurrent();
						ToastUtils.showShortRes(R.string.comm_msg_net_connected_fail);
					} else {
                	    BaseDialog.dismissAll();
						removeDevicesFromUser(deviceInfoSet);
					}
				}

				@Override
				public boolean onConnecting() {
					return false;
				}
			});
		} else {
			// With no path to the server but device Wi-Fi connected, a local operation with flag 0
			// is stored for each device instead.
			if (SdkManager.getInstance().phoneAbilityManager.netChecker.isDeviceWifiConnected()) {
				for (DeviceInfo device : deviceInfoSet) {
					LocalSaveUserOptBean saveBean = new LocalSaveUserOptBean(currentUser.serverUserId, device.devUuid, 0,false);
					SdkManager.getInstance().vodService.insertLocalSaveOpt(saveBean);
				}
			}
		}
	}

	private void removeDevicesFromUser(Set<DeviceInfo> deviceInfoSet){
	    // One deleteDevices call per device, each with a single uuid.
	    for (DeviceInfo deviceInfo : deviceInfoSet) {
	        SdkManager.getInstance().vodService.deleteDevices(new String[]{deviceInfo.devUuid});
        }
	}

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		// Only devType 1 asks for the device access-point Wi-Fi to be restored automatically.
		if(device != null && device.devType == 1){
			return true;
		}
		return false;
	}

	@Override
	public void onConnected(final DeviceInfo linkedDevice) {
		super.onConnected(linkedDevice);
		// relationChecked is set during IOV binding and association work, so reconnects then do
		// not close the page. Otherwise the page hides the association panel for a child, shows
		// the device_msg_disconncet message and closes.
		if(deviceManager.relationChecked)return;
		if(linkedDevice.isChildOfParent()) {
			VApplication.getInstance().mainHandler.post(new Runnable() {
				@Override
				public void run() {
					setPanelVisible(false);
				}
			});
		}
		ToastUtils.showLong(MessageFormat.format(getString(R.string.device_msg_disconncet), linkedDevice.getName()));
		finish();

	}

	@Override
	public void onDisconnected(final DeviceInfo linkedDevice) {
		// Events for other devices are ignored. For this device, the page redraws and reloads on
		// the main thread.
		if(!linkedDevice.equals(device)){
			return;
		}
		super.onDisconnected(device);
		VApplication.getInstance().mainHandler.post(new Runnable() {
			@Override
			public void run() {
				refreshDeviceSettings();
				loadDeviceSettings();
			}
		});
	}

	@Override
	public void finish() {
		// Only a live, connected device closes normally. A null or disconnected device instead
		// sends the user back to MainActivity with CLEAR_TOP.
		if (device != null && device.isConnected) {
			super.finish();
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from another screen redraws from devParams without a new query, and also
		// clears fragmentTransacting.
		if(device != null && device.isConnected){
			refreshSettingViews();
		}
	}

	@Override
	protected void onPause() {
	    super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(device != null){
			// Clears the flag that the IOV flow may have left set, unregisters both listener
			// types, resets relationChecked and stops uiHandler.
			device.ipAddrValid = false;
		}
		deviceManager.unregisterListener(this);
		deviceManager.removeDeviceStateListener(this);
		deviceManager.relationChecked = false;
		uiHandler.destroy();
	}

	@Override
	public boolean msgArrival(int what, Object data) {
		if(what == 265218){
			// 265218 is also broadcast by releaseAssociation. When the device has no related
			// devices left, the panel is hidden with a success tip.
			VLog.d(TAG, "globalMsgID == GlobalMsgID.DEVICE_WIFI_NETWORK_INFO_CHANGE:device.isAssociated():"+device.hasRelatedDevice());
			if(!device.hasRelatedDevice()){
				ToastUtils.showShortRes(R.string.setting_release_association_success_tip);
				setPanelVisible(false);
			}
		}else if(what == 263171 || what == 263170){
			// Either of these ids reloads the parameters on the main thread. All messages return
			// false.
			VApplication.getInstance().mainHandler.post(new Runnable() {
				@Override
				public void run() {
					loadDeviceSettings();
				}
			});

		}
		return false;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home button passes true, which stops the fragment's handleBack from absorbing the
		// exit.
		if(id == android.R.id.home){
			exitSettingPage(true);
		}else{
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		backAction();
	}

	private void exitSettingPage(boolean doClickHome){
		try {
			// With a fragment open, the list is redrawn first. Then the fragment may handle back
			// itself, and more than one back-stack entry is popped one at a time. With a single
			// entry the area animates out and the title resets. The page itself closes only when
			// opened with key_is_from_camera.
			if(fragmentArea.getVisibility() == View.VISIBLE){
			    refreshSettingViews();
				FragmentManager fm = getSupportFragmentManager();
				int backCount = fm.getBackStackEntryCount();
				if (currentFragment != null && !doClickHome && currentFragment.handleBack()) {
					return;
				}
				if(backCount > 1){
					fm.popBackStack();
					return;
				}else{
					currentFragment = null;
					Animation aniFragment = AnimationUtils.loadAnimation(DeviceSettingActivity.this, getCloseExit());
					aniFragment.setAnimationListener(new AbsFragment.AnimationEndListener(fm,fragmentArea));
					fragmentArea.setAnimation(aniFragment);
					tableListView.setAnimation(AnimationUtils.loadAnimation(DeviceSettingActivity.this, getCloseEnter()));
					tableListView.setVisibility(View.VISIBLE);
					actionBar.setTitle(getString(R.string.activity_title_setting_device));
					setTitleCenter(actionBar,getString(R.string.activity_title_setting_device));
				    if(!getIntent().getBooleanExtra("key_is_from_camera", false)){
				        return;
				    }
				}
			}else if (device.isChildOfParent() && device.getParentDevice().isConnected && fromSubDevice) {
				VLog.d(TAG, "device.getParentDev().isConnected:"+device.getParentDevice().isConnected);
				device = deviceManager.getCurConnectDev();
				devParams = device.params;
				refreshDeviceSettings();
				loadDeviceSettings();
				return;
			}
			finish();
		} catch (Exception e) {
			VLog.e(TAG, e);
			finish();
		}
	}

	private void showFormatSdcardDialog(){
		Dialog dialog = formatDialog;
        // A visible format dialog blocks a second one.
        if (dialog != null && dialog.isShowing()) { 
            return;
        }
        formatDialog = DialogFactory.createMessageDialog(this,getString(R.string.storage_con_dev_sdcard_format_confirm_emmc));
		formatDialog.cancelable = true;
		formatDialog.setTitle("");
		formatDialog.setConfirmText("");
		formatDialog.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check with the reset just after ignores a second tap on the same
				// dialog.
				if(formatDialog == null){
					return;
				}
				formatDialog.dismiss();
				formatDialog = null;
				// Formatting is sent only to a connected device. On success the cached formatting
				// flag is set and updateFormatState starts the wait dialog and timer.
				if (device.isConnected) {
					SystemUtils.asyncTaskExec(new AsyncTask<Object, Void, Integer>() {
						@Override
						protected Integer doInBackground(Object... arg0) {
							return deviceManager.formatSdCard(device).faultNo;
						}

						@Override
						protected void onPostExecute(Integer result) {
							if(isFinishing()) return;
							int message = R.string.storage_msg_dev_sdcard_format_fail;
							if (result == 0) {
								message = R.string.storage_msg_dev_sdcard_format_process;
								storageInfo.isSdcardFormating = true;
								updateFormatState();
							}
							ToastUtils.showLongRes(message);
						}
					});
				}
			}
		});
		formatDialog.setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling forgets the dialog so the next storage click builds a new one.
				if(formatDialog == null){
					return;
				}
				formatDialog.dismiss();
				formatDialog = null;
			}
		});
		formatDialog.cancelable = true;
		formatDialog.show();
	}
}
