/*
 * Shows one alarm event record, which comes either from a JSON string in the "message" extra or,
 * when that extra is empty, from a serialized EventRecord extra. onCreate builds the views first,
 * then initData gets the record and showAlarm fills in the type label, the times and the
 * thumbnails, hiding the image or video section whose URL is empty. The thumbnail is shown from a
 * local photo file when one exists and from its URL otherwise. It is also downloaded in the
 * background and written to that local path, which the image pager needs before it will open.
 * Tapping the video section hands the video and cover URLs to a VideoOperateBean for network
 * playback.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.bz.alarm.model.EventRecord;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TimeUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.video.VideoOperateBean;

import java.io.File;

import org.json.JSONObject;

public class JACAlarmDetailActivity extends AbsActionbarActivity{
	private ImageView thumbView;
	private TextView timeView;
	private TextView serverTimeView;
	private TextView eventTypeView;
	private ImageView videoThumbView;
	private RelativeLayout videoLayout;
	private VideoOperateBean shareHelper;
	private EventRecord alarmInfo;
	private String imagePath;

	@Override
	protected boolean isAutoRestoreAPDeviceWifi() {
		return false;
	}

	/**
	 * Maps the numeric event type to a fixed display label. Type 7 depends on the app type, and
	 * any unlisted code falls back to the non-custom type 7 label, including 0 when the JSON had
	 * no eventType.
	 */
	private String getEventTypeName(int type) {
		switch (type) {
			case 7:
				if (SdkConfig.appType == SdkConfig.AppType.Custom_ami_app) {
					return "行车碰撞";
				} else {
					return "车辆碰撞告警";
				}
			case 9:
				return "停车碰撞";
			case 22:
				return "记录仪抓拍";
			case 23:
				return "停车拍照";
		}
		return "车辆碰撞告警";
	}

	/**
	 * Must run before initData, because showAlarm writes into these views and hides sections found
	 * by id in this layout.
	 */
	private void initViews() {
		setContentView(R.layout.activity_jac_alarm_detail);
		eventTypeView = (TextView) this.findViewById(R.id.tv_jac_alarm_detail_event_type);
		serverTimeView = (TextView) this.findViewById(R.id.tv_jac_alarm_detail_server_time);
		timeView = (TextView) this.findViewById(R.id.tv_jac_alarm_detail_time);
		thumbView = (ImageView) this.findViewById(R.id.iv_jac_alarm_detail);
		videoThumbView = (ImageView) this.findViewById(R.id.iv_jac_alarm_detail_video);
		videoLayout = (RelativeLayout) this.findViewById(R.id.rl_jac_alarm_detail_video);
		videoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareVideo();
			}
		});

		thumbView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openImagePager();
			}
		});
	}

	private void showAlarm(EventRecord eventRecord) {
		VLog.v("JACAlarmDetailActivity", "jacAlarmFromJac:" + eventRecord);
		eventTypeView.setText(getEventTypeName(eventRecord.getEventType()));
		serverTimeView.setText(TimeUtils.format(alarmInfo.getServerTime(), "MM/dd  HH:mm", true));
		timeView.setText(TimeUtils.getTimePlayBackSeekBar(eventRecord.getTime(), true));

		// The local photo path is derived from the event time, so the same event always maps to
		// the same file; it is kept in imagePath for the save target and for openImagePager.
		imagePath = StoragePaths.buildPhotoPath(eventRecord.getTime(), true);
		// Prefers the cached file; on a first visit the file is absent and the thumbnail URL is
		// loaded instead.
		loadImage(new File(imagePath).exists() ? imagePath : eventRecord.getThumbnailUrl());
		// Sections are hidden by the HD and video URLs, not the thumbnail URL, so a record with a
		// thumbnail but no HD URL shows no image section.
		if (TextUtils.isEmpty(alarmInfo.getHdUrl())) {
			thumbView.setVisibility(View.GONE);
			findViewById(R.id.image_info).setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(alarmInfo.getVideoUrl())) {
			videoLayout.setVisibility(View.GONE);
			findViewById(R.id.video_info).setVisibility(View.GONE);
		}

		// Raw Glide target that receives the thumbnail as a Bitmap and writes it to imagePath;
		// save errors are only printed.
		SimpleTarget target = new SimpleTarget() {

			public void saveBitmap(Bitmap bitmap, Transition transition) {
				try {
					ImgUtils.saveBitmapToFile(bitmap,imagePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onResourceReady(Object resource, Transition transition) {
				saveBitmap((Bitmap) resource, transition);
			}
		};
		// Loaded through the application context rather than this activity, and the download
		// always uses the remote thumbnail URL even when a local file was shown.
		Glide.with(VApplication.getAppContext()).asBitmap().load(eventRecord.getThumbnailUrl()).into(target);
	}

	/**
	 * The same source feeds both the photo thumbnail and the video cover.
	 */
	private void loadImage(String imgUrl) {
		Glide.with(VApplication.getAppContext()).load(imgUrl).into(thumbView);
		Glide.with(VApplication.getAppContext()).load(imgUrl).into(videoThumbView);
	}

	/**
	 * Returns null only for a null or empty string; a parse error is logged and the partly filled
	 * record is still returned, so initData then skips the serialized fallback. Fields are set in
	 * order, so a missing "detail" object or key leaves only time, serverTime and eventType
	 * filled.
	 */
	private EventRecord parseAlarm(String alarm) {
		if (StringUtils.isEmpty(alarm)) {
			return null;
		}
		EventRecord jacAlarmFromJac = new EventRecord();
		try {
			JSONObject object = new JSONObject(alarm);
			jacAlarmFromJac.setTime(object.optLong("time"));
			jacAlarmFromJac.setServerTime(object.optLong("serverTime"));
			jacAlarmFromJac.setEventType(object.optInt("eventType"));
			JSONObject detailObj = object.optJSONObject("detail");
			jacAlarmFromJac.setStatus(detailObj.getInt("status"));
			jacAlarmFromJac.setThumbnailUrl(detailObj.getString("thumbnailurl"));
			jacAlarmFromJac.setHdUrl(detailObj.getString("hdurl"));
			jacAlarmFromJac.setVideoUrl(detailObj.getString("videourl"));
		} catch (Exception e) {
			VLog.v("JACAlarmDetailActivity", e.toString());
		}
		return jacAlarmFromJac;
	}

	/**
	 * Opens only once the thumbnail has been saved to imagePath; otherwise the tap does nothing.
	 * The pager gets a one-element array starting at index 0, plus the record itself.
	 */
	private void openImagePager() {
		File file = new File(imagePath);
		if (!file.exists()) {
			return;
		}
		String[] picArr = {imagePath};
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("imgs_extr", picArr);
		intent.putExtra("img_pos", 0);
		intent.putExtra("hide_ctrlmenu", false);
		intent.putExtra("hide_title", true);
		intent.putExtra("jac_alarm_detail", alarmInfo);
		startActivity(intent);
	}

	/**
	 * shareHelper is created at the end of initData, so this relies on onCreate having completed
	 * before a tap.
	 */
	private void shareVideo() {
		shareHelper.videoUrl = alarmInfo.getVideoUrl();
		shareHelper.coverUrl = alarmInfo.getThumbnailUrl();
		shareHelper.onNetworkPlayClick(null, null);
	}

	/**
	 * The JSON "message" extra wins; the serialized record is read only when parseAlarm returns
	 * null, and if both are absent nothing is shown.
	 */
	private void initData() {
		getSupportActionBar().setTitle(R.string.jac_title_msg_detail);
		setTitleCenter(getSupportActionBar(), getString(R.string.jac_title_msg_detail));
		alarmInfo = parseAlarm(getIntent().getStringExtra("message"));
		if (alarmInfo == null) {
			alarmInfo = (EventRecord) getIntent().getSerializableExtra("jac_alarm_detail");
			if (alarmInfo != null) {
				showAlarm(alarmInfo);
			}
		} else {
			showAlarm(alarmInfo);
		}
		shareHelper = new VideoOperateBean(this);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

}
