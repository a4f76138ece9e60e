/*
 * Overlay for picking one Bluetooth device from a list. A Builder collects a context, a parent
 * ViewGroup and a listener. show inflates the layout, adds one DeviceItemView row per device and
 * attaches the root to the parent, and dismiss removes it again. All clicks go through one
 * onClick: the mask or cancel closes the overlay, a tapped row is reported to
 * OnMultiDeviceListener after closing, and refresh starts a BleManager scan. isLive keeps show
 * from stacking a second overlay, and isScaning keeps refresh from starting overlapping scans
 * while the icon and text show the scan state.
 */
package com.ym.ecpark.obd.coclean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ym.ecpark.commons.ble.BleManager;
import com.ym.ecpark.commons.ble.callback.BleScanCallback;
import com.ym.ecpark.commons.ble.data.BleDevice;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.obd.AppContext;
import com.ym.ecpark.obd.R;

import java.util.List;

/**
 * 蓝牙设备选择器
 */
public class MultiBluetoothSelecter implements View.OnClickListener {

	/**
	 * 注册监听器
	 */
	private OnMultiDeviceListener onMultiDeviceListener;
	/**
	 * 上下文对象
	 */
	private Context mContext;
	/**
	 * 父布局
	 */
	private ViewGroup mParent;
	/**
	 * 根布局
	 */
	private FrameLayout mRoot;
	/**
	 * 刷新按钮
	 */
	private ImageView mRefreshIv;
	/**
	 * 刷新按钮
	 */
	private TextView mRefreshTv;
	/**
	 * 取消按钮
	 */
	private TextView mCalcel;
	/**
	 * 附近列表
	 */
	private LinearLayout mContent;
	/**
	 * 设备掩码透明层
	 */
	private View mMaskView;
	/**
	 * 列表展示父布局
	 */
	private RelativeLayout mScrollViewContainer;
	/**
	 * 设备列表
	 */
	private List mBleDevices;
	/**
	 * ScrollView对象
	 */
	private ScrollView mScrollView;
	/**
	 * 是否可见
	 */
	private boolean isLive = false;
	/**
	 * 是否在扫描
	 */
	private boolean isScaning = false;
	/**
	 * 刷新动画
	 */
	private RotateAnimation mRotateAnimation;

	/**
	 * Private, so instances come only from Builder.build; no views exist yet, because init runs
	 * inside show.
	 */
	private MultiBluetoothSelecter(Context context, ViewGroup parent,
			OnMultiDeviceListener onMultiDeviceListener) {
		this.mContext = context;
		this.mParent = parent;
		this.onMultiDeviceListener = onMultiDeviceListener;
	}

	/**
	 * 创建MultiBluetoothSelecter构造器Builder
	 */
	public static Builder builder(Context context) {
		return new Builder(context);
	}

	/**
	 * 初始化
	 */
	private void init(Context context) {

		// Inflated with a null root, so layout params come only from the XML; a new view tree is
		// built on every show call.
		mRoot = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_coclean_bluetooth_selecter, null);

		mRefreshIv = (ImageView) mRoot.findViewById(R.id.iv_refresh);
		mRefreshTv = (TextView) mRoot.findViewById(R.id.tv_refresh);
		mCalcel = (TextView) mRoot.findViewById(R.id.tv_cancel);
		mContent = (LinearLayout) mRoot.findViewById(R.id.ll_content_container);
		mScrollView = (ScrollView) mRoot.findViewById(R.id.sv_layout_option_menu_scroll_view);
		mMaskView = mRoot.findViewById(R.id.coclean_transparent_background);
		mScrollViewContainer = (RelativeLayout) mRoot.findViewById(R.id.rtl_scrollview_container);

		// One listener handles the mask, cancel and refresh text; onClick tells them apart by
		// comparing view references.
		mMaskView.setOnClickListener(this);
		mCalcel.setOnClickListener(this);
		mRefreshTv.setOnClickListener(this);
	}

	/**
	 * 展现列表选择框
	 */
	public void show(List bleDevices) {
		// While attached, a second show is ignored, so the device list is not replaced until
		// dismiss.
		if (isLive) {
			return;
		}

		// Nothing is shown for a null or empty list, and isLive stays false. The Builder leaves
		// parent null unless parent() was called, and destory clears both context and parent.
		if (mContext == null || mParent == null || bleDevices == null || bleDevices.size() <= 0) {
			return;
		}

		init(mContext);

		this.mBleDevices = bleDevices;
		mContent.removeAllViews();
		DeviceItemView itemView = null;
		// Each element is cast to BleDevice, so the list must hold only BleDevice objects. The
		// first row hides its top divider so no line sits above the list.
		for (int i = 0; i < bleDevices.size(); i++) {
			itemView = createDeviceItemView(mContext, (BleDevice) bleDevices.get(i));
			if (i == 0) {
				itemView.hideDivider();
			}
			mContent.addView(itemView);
		}
		// Must run after mBleDevices is set, because the height is derived from its size.
		updateScrollViewHeight();

		// addView appends the root as the parent's last child, so it draws above the earlier
		// children.
		mParent.removeView(mRoot);
		mParent.addView(mRoot);
		isLive = true;
	}

	/**
	 * 隐藏列表选择框
	 */
	public void dismiss() {

		// Cancels a running refresh scan even when the overlay is not showing; only after that
		// does the isLive check return.
		if (isScaning) {
			BleManager.getInstance().cancelScan();
		}

		if (!isLive) {
			return;
		}

		if (mParent != null) {
			mParent.removeView(mRoot);
		}

		mBleDevices = null;

		// Reset so a later show can build the overlay again.
		isLive = false;
	}

	/**
	 * Drops the context, parent, list and root; afterwards show returns at its null check, so this
	 * instance cannot be shown again.
	 */
	public void destory() {
		mContext = null;
		mParent = null;
		mBleDevices = null;
		mRoot = null;
	}

	/**
	 * 更新ScrollView高度
	 */
	private void updateScrollViewHeight() {
		// The list grows one item height per device, capped at three quarters of the screen
		// height, beyond which the ScrollView scrolls. Example: 60 px items and 3 devices give
		// 180; a 1920 px screen caps at 1920 / 4 * 3 = 1440, so 180 is used. The division runs
		// first, so a 1921 px screen also gives 1440.
		int height = Math.min(getItemHeight() * mBleDevices.size(), DisplayUtils.getScreenHeight(mContext) / 4 * 3);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mScrollView.getLayoutParams();

		FrameLayout.LayoutParams containerParams;

		params.height = height;

		containerParams = (FrameLayout.LayoutParams) mScrollViewContainer.getLayoutParams();
		// The container is one item height taller than the scroll area, e.g. 180 + 60 = 240 px.
		containerParams.height = params.height + getItemHeight();

		mScrollView.requestLayout();
	}

	/***************************************************
	 * Util
	 ***************************************************/

	private void updateData(List bleDevices) {

		// With results, the list is rebuilt the same way show builds it; with none, an empty-state
		// text is added instead and the height is left as it was.
		if (bleDevices != null && bleDevices.size() > 0) {

			this.mBleDevices = bleDevices;

			mContent.removeAllViews();

			DeviceItemView itemView = null;
			for (int i = 0; i < this.mBleDevices.size(); i++) {
				itemView = createDeviceItemView(mContext, (BleDevice) this.mBleDevices.get(i));
				if (i == 0) {
					itemView.hideDivider();
				}

				mContent.addView(itemView);
			}

			updateScrollViewHeight();
		} else {
			// mContent was cleared when refresh started, so this text stands in place of the old
			// rows.
			TextView textView = createEmptyView();
			mContent.addView(textView);
		}
	}

	private DeviceItemView createDeviceItemView(Context context, BleDevice bleDevice) {
		DeviceItemView itemView = new DeviceItemView(context, bleDevice);
		// Every row sends its tap to this selecter's onClick, which recognises rows by type rather
		// than by reference.
		itemView.setClickable(true);
		itemView.setOnClickListener(this);
		return itemView;
	}

	private int getItemHeight() {
		// Read from the application resources rather than mContext; DeviceItemView sizes its rows
		// from the same dimension, so the height math matches the rows.
		return (int) AppContext.getInstance().getResources()
				.getDimension(R.dimen.coclean_connect_bluetooth_selected_item_height);
	}

	/***************************************************
	 * OnClickListener
	 ***************************************************/

	@Override
	public void onClick(View v) {
		if (v == mMaskView || v == mCalcel) {
			dismiss();
		} else if (v instanceof DeviceItemView) {
			// Closes before notifying, so the listener runs with the overlay already removed and
			// any scan cancelled.
			dismiss();
			if (this.onMultiDeviceListener != null) {
				this.onMultiDeviceListener.onMultiDeviceClick(((DeviceItemView) v).getBleDevice());
			}
		} else if (v == mRefreshTv) {
			// Taps are ignored while a scan runs; the flag is cleared only in onScanFinished.
			if (isScaning) {
				return;
			}

			// Old rows are cleared before scanning so stale devices are not shown during the scan.
			mContent.removeAllViews();

			isScaning = true;

			updateRefreshState();

			BleManager.getInstance().scan(new BleScanCallback() {
				@Override
				public void onScanStarted(boolean success) {

				}

				@Override
				public void onScanning(BleDevice result) {

				}

				@Override
				public void onScanFinished(List<BleDevice> scanResults) {
					// Results are used only when the scan ends; onScanStarted and onScanning do
					// nothing, so rows appear all at once.
					updateData(scanResults);

					isScaning = false;
					updateRefreshState();
				}
			});
		}
	}

	/**
	 * 更新Refresh状态
	 */
	private void updateRefreshState() {
		// Scanning shows the spinning icon and switches the refresh text color; idle stops the
		// animation, hides the icon and sets the other color.
		if (isScaning) {
			mRefreshIv.setVisibility(View.VISIBLE);
			mRefreshIv.startAnimation(getRefreshAnim());
			mRefreshTv.setTextColor(Color.parseColor("#9fd2f6"));
		} else {
			mRefreshIv.clearAnimation();
			// INVISIBLE rather than GONE keeps the icon's space in the layout.
			mRefreshIv.setVisibility(View.INVISIBLE);
			mRefreshTv.setTextColor(Color.parseColor("#169bf7"));
		}
	}

	/**
	 * 提示无设备
	 */
	private TextView createEmptyView() {
		TextView textView = new TextView(mContext);
		textView.setText(mContext.getResources().getString(R.string.desc_coclean_empty_device));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		textView.setTextColor(Color.BLACK);
		// MATCH_PARENT both ways with 15 dp side margins lets the message fill the emptied list
		// area.
		LinearLayout.LayoutParams pararms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pararms.setMargins(DisplayUtils.dip2px(mContext, 15), 0, DisplayUtils.dip2px(mContext, 15), 0);
		textView.setLayoutParams(pararms);
		return textView;
	}

	/***************************************************
	 * OnMultiDeviceListener
	 ***************************************************/

	/**
	 * 列表选择事件监听器
	 */
	public interface OnMultiDeviceListener {
		/**
		 * 点击列表选择项
		 */
		public void onMultiDeviceClick(BleDevice bleDevice);
	}

	/***************************************************
	 * DeviceItemView
	 ***************************************************/

	/**
	 * 列表Item
	 */
	public static class DeviceItemView extends RelativeLayout {

		/**
		 * Item对应设备
		 */
		private BleDevice mBleDevice;
		/**
		 * 分割线
		 */
		private View mDividerLine;

		/**
		 * Builds the row in code: icon at the left, name to its right, both vertically centred,
		 * and a 1 px divider along the top.
		 */
		public DeviceItemView(Context context, BleDevice bleDevice) {
			super(context);

			mBleDevice = bleDevice;

			ImageView iconIv = new ImageView(context);
			// The id is needed so the title can be placed RIGHT_OF the icon.
			iconIv.setId(R.id.coclean_multi_item_icon);
			iconIv.setScaleType(ImageView.ScaleType.CENTER);
			iconIv.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_coclean_bluetooth));
			LayoutParams iconIvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			iconIvParams.setMargins(DisplayUtils.dip2px(context, 15), 0, 0, 0);
			iconIvParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			iconIvParams.addRule(RelativeLayout.CENTER_VERTICAL);
			this.addView(iconIv, iconIvParams);

			TextView titleTv = new TextView(context);
			titleTv.setText(bleDevice.getName());
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			titleTv.setTextColor(Color.parseColor("#393c41"));
			LayoutParams titleTvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titleTvParams.setMargins(DisplayUtils.dip2px(context, 10), 0, 0, 0);
			titleTvParams.addRule(RelativeLayout.RIGHT_OF, R.id.coclean_multi_item_icon);
			titleTvParams.addRule(RelativeLayout.CENTER_VERTICAL);
			this.addView(titleTv, titleTvParams);

			mDividerLine = new View(context);
			mDividerLine.setBackgroundColor(Color.parseColor("#eeeeee"));
			LayoutParams dividerLineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			dividerLineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			this.addView(mDividerLine, dividerLineParams);

			// LinearLayout params because rows are added to the LinearLayout mContent; the height
			// is the same dimension getItemHeight reads.
			this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) context.getResources().getDimension(R.dimen.coclean_connect_bluetooth_selected_item_height)));

			// A StateListDrawable uses the first matching state set; the empty set matches every
			// state, so it must stay last or the hovered and pressed grey would never show.
			StateListDrawable bgSld = new StateListDrawable();
			bgSld.addState(new int[] { android.R.attr.state_hovered },
					new ColorDrawable(Color.parseColor("#eeeeee")));
			bgSld.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(Color.parseColor("#eeeeee")));
			bgSld.addState(new int[] {}, new ColorDrawable(Color.WHITE));
			this.setBackground(bgSld);
		}

		/**
		 * Returns the device given to the constructor; onClick hands it to the listener.
		 */
		public BleDevice getBleDevice() {
			return mBleDevice;
		}

		public void hideDivider() {
			mDividerLine.setVisibility(View.GONE);
		}
	}

	/***************************************************
	 * MultiBluetoothSelecter构造器
	 ***************************************************/

	/**
	 * 列表选择器构造器类
	 */
	public static class Builder {
		private Context mContext;
		private ViewGroup mParent;
		private OnMultiDeviceListener onMultiDeviceListener;

		public Builder(Context context) {
			this.mContext = context;
		}

		public Builder parent(ViewGroup parent) {
			this.mParent = parent;
			return this;
		}

		public Builder listener(OnMultiDeviceListener listener) {
			this.onMultiDeviceListener = listener;
			return this;
		}

		/**
		 * Nothing is checked here: a missing context or parent only shows later, when show returns
		 * without doing anything.
		 */
		public MultiBluetoothSelecter build() {
			return new MultiBluetoothSelecter(mContext, mParent, onMultiDeviceListener);
		}
	}

	/***************************************************
	 * 动画工具
	 ***************************************************/

	public RotateAnimation getRefreshAnim() {
		// Created once and reused on every refresh; rotates 0 to 360 degrees about its own centre
		// in 2000 ms, repeating until updateRefreshState clears it.
		if (mRotateAnimation == null) {
			mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			mRotateAnimation.setDuration(2000);
			mRotateAnimation.setRepeatMode(Animation.RESTART);
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			mRotateAnimation.setFillAfter(true);
			mRotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		}

		return mRotateAnimation;
	}

}
