/*
 * Shows a full-screen setup guide that ends by opening DeviceSearchActivity, with one page by
 * default or two pages when the intent asks for them. initGuideImages fills imageIds, and its size
 * is the adapter's page count. The adapter builds WelcomeFragments only when first requested and
 * caches them in pages, which startGuideAnimation and onDestroy later read by index. A page change
 * recolours the indicator dots, updates currentPage, restarts the frame animation and rewrites the
 * tips. Because getCount reads imageIds, initGuideImages must run before the adapter is set.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkConfig.AppType;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class CameraGuideActivity extends AbsDftActivity implements View.OnClickListener, MsgArrivalListener{
	private final static String logTag = CameraGuideActivity.class.getSimpleName();

	private ViewPager viewPager;
	private List<WelcomeFragment> pages;
 
	private ViewGroup indicatorContainer;

	private Button startButton;
	private TextView closeButton;
	private AnimationDrawable animationDrawable;

	private TextView tipBig;
	private TextView tipSmall;
	private TextView tipSmall2;

	/**
	 * Page count in two-page mode; it sizes imageIds and pages when easyMode is false.
	 */
	private int normalPageCount = 2;

	/** 单张图型式 */
	private boolean easyMode = true;
	private int easyPageCount = 1;
	/**
	 * Drawable ids, one per page; null until initGuideImages runs, and GuidePagerAdapter.getCount
	 * depends on it.
	 */
	private List<Integer> imageIds = null;
	private int selectedPage = -1;

	private boolean pageChanging = false;
	/**
	 * Index of the visible page, set by onPageSelected and by the start button; updateTips,
	 * startGuideAnimation and onTouchEvent read it.
	 */
	private int currentPage = 0;
	/**
	 * X coordinate saved on ACTION_DOWN and compared on ACTION_UP to find the swipe direction.
	 */
	private float touchDownX;

	/** 显示动画 */
	private boolean animationEnabled = false;
	/**
	 * Read from the intent; in single-page mode it chooses the app-type specific tips over the
	 * single generic tip.
	 */
	private boolean unbindGuide = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Extras are read before super.onCreate; if they are absent the defaults are single-page
		// mode on, animation off and unbind tips off.
		easyMode = getIntent().getBooleanExtra("guide_easy_mode", true);
		animationEnabled = getIntent().getBooleanExtra("guide_animation", false);
		unbindGuide =  getIntent().getBooleanExtra("guide_isunbind",false);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.camera_guide_activity_layout);

		indicatorContainer = (ViewGroup) findViewById(R.id.director);
		closeButton = (TextView) findViewById(R.id.tv_close);
		closeButton.setOnClickListener(this);
		VApplication.getInstance().currentActivity = this;
		// Needs indicatorContainer, which it hides or restyles, and must finish before the adapter
		// is attached.
		initGuideImages();

		// Starts empty, and GuidePagerAdapter.getItem fills it; the capacity is only a size hint.
		pages = new ArrayList<>(easyMode ? easyPageCount : normalPageCount);

		viewPager = (ViewPager) findViewById(R.id.welcome_pager);
		viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Only the child whose index equals the new position gets the "on" drawable, so
				// position 1 of 2 gives off, on.
				int childCount = indicatorContainer.getChildCount();
				for (int i = 0; i < childCount; i++) {
					ImageView iv = (ImageView) indicatorContainer.getChildAt(i);
					iv.setBackgroundResource(i == position ? R.drawable.intro_india_on
							: R.drawable.intro_india_off);
				}
				currentPage = position;

				startGuideAnimation();
				updateTips(currentPage);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		startButton = (Button) findViewById(R.id.start_button);
		startButton.setOnClickListener(this);
		
		tipBig = (TextView) findViewById(R.id.tv_tip_big);
		tipSmall = (TextView) findViewById(R.id.tv_tip_small);
		tipSmall2 = (TextView) findViewById(R.id.tv_tip_small2);
		
		// The first page's tips and button text are set here directly, since no page-selected
		// callback runs for the initial page.
		updateTips(currentPage);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 页面启动后稍作延迟再开始动画
		SdkManager.getInstance().handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startGuideAnimation();
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		SdkManager.getInstance().phoneAbilityManager.unregisterListener(this);
		// The drawable is stopped and dropped only while it is running; a stopped one keeps its
		// reference.
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
			animationDrawable = null;
		}
		 // Each cached fragment recycles its bitmap and clears its ImageView background; this
		 // needs every fragment's view to have been created.
		 for(WelcomeFragment fragment:pages){
			fragment.releaseBitmap();
		   }
		System.gc();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.start_button:
			
			// In single-page mode the button always opens device search. In two-page mode the
			// first press on page 0 only scrolls to page 1 and returns without finishing.
			if(easyMode){
				VLog.v(logTag, "start_button start DeviceSearchActivity");
				intent = new Intent(this, DeviceSearchActivity.class);
			}else{
				if(currentPage == 0){
					currentPage = 1;
					viewPager.setCurrentItem(currentPage, true);
					return;
				}else{
					VLog.v(logTag, "start_button start DeviceSearchActivity");
					intent = new Intent(this, DeviceSearchActivity.class);
				}
			}
			
			startActivity(intent);
			// 不加 break，启动后继续关闭本页
			
		case R.id.tv_close:// 关闭
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 动态设置引导图个数以及对应资源
	 * 支持单图、双图
	 */
	private void initGuideImages(){
		// Single-page mode uses one image and hides the indicators; two-page mode uses the same
		// drawable twice and keeps the indicators with a transparent background and no padding.
		if(easyMode){
			imageIds = new ArrayList<>(easyPageCount);
			imageIds.add(R.drawable.guide_img_bg);
			
			indicatorContainer.setVisibility(View.GONE);
		}else{
			imageIds = new ArrayList<>(normalPageCount);
			imageIds.add(R.drawable.guide_img_bg);
			imageIds.add(R.drawable.guide_img_bg);
			
			indicatorContainer.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
			indicatorContainer.setPadding(0, 0, 0, 0);
		}
	}
	
	/**
	 * 初始化点击页面时的提示文字，以及按钮
	 * 
	 * @param page 当前页
	 */
	private void updateTips(int page){
		// In single-page mode with unbindGuide set, the tips depend on the app type, and app types
		// not listed leave the layout text unchanged. Without unbindGuide only the generic big tip
		// is set. The button text is the same either way.
		if(easyMode){
			if(unbindGuide)
			//tip条件满足，设置相应的tip
			{
			if (SdkConfig.appType == AppType.Custom_jac_app){
				tipBig.setText(R.string.camera_guide_1);
				tipSmall.setText(R.string.camera_guide_2);
				tipSmall2.setText(R.string.camera_guide_3);

				tipSmall.setVisibility(View.VISIBLE);
				tipSmall2.setVisibility(View.VISIBLE);
			}

			else if (SdkConfig.appType == AppType.Custom_ami_app) {
				// This app type shows two tips, so the third line is hidden.
				tipBig.setText("1、打开行车记录仪（呼吸灯闪烁表示正常工作状态）");
				tipSmall.setText("2、请在WiFi列表中选择设备WIFI，并输入密码。（默认密码：1234567890）");
				tipSmall2.setVisibility(View.GONE);

				tipSmall.setVisibility(View.VISIBLE);
			}else if (SdkConfig.appType == AppType.Custom_tuhu_app) {
				tipBig.setText("1、打开行车记录仪（呼吸灯闪烁表示正常工作状态）");
				tipSmall.setText("2、在WiFi列表中选择“WiFi_EXAMPLE_DT8”，并输入默认密码：1234567890");
				tipSmall2.setVisibility(View.GONE);

				tipSmall.setVisibility(View.VISIBLE);
			}
			}else{
				tipBig.setText(R.string.camera_guide_0);
			}
			startButton.setText(R.string.camera_guide_connect_wifi);
		}else{
			// In two-page mode page 0 labels the button "next" and page 1 labels it "connect
			// WiFi"; any other index changes nothing.
			switch (page) {
			case 0:
				tipBig.setText(R.string.camera_guide_0);
				tipSmall.setText(R.string.camera_guide_0);
				startButton.setText(R.string.do_next);
				break;
			case 1:
				tipBig.setText(R.string.camera_guide_0);
				tipSmall.setText(R.string.camera_guide_0);
				startButton.setText(R.string.camera_guide_connect_wifi);
				break;
			}
		}
	}

	/**
	 * 启动引导动画
	 */
	private void startGuideAnimation() {
		if (!animationEnabled)
			return;

		try {
			// The previous page's animation is stopped before the field is pointed at the new
			// page's drawable.
			if (animationDrawable != null && animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			// The cast needs the page's ImageView to hold an AnimationDrawable. A wrong drawable
			// type, or a fragment whose view is not yet created, throws into the catch below and
			// is only logged.
			animationDrawable = (AnimationDrawable) pages.get(currentPage).getImageView().getDrawable();
			VLog.v(logTag, "startAnimation animationDrawable != null : " + (animationDrawable != null));
			if (animationDrawable != null) {
				// Loops until stopped instead of playing once.
				animationDrawable.setOneShot(false);
				animationDrawable.start();
			}
		} catch (Exception ex) {
			VLog.e(logTag, ex.toString());
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches not consumed by child views reach here. For example, down at x=300 and up
		// at x=120 gives -180, which moves to page 1, but if page 1 is already shown the method
		// returns false. A rightward swipe moves back to page 0.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				// 抬手时的X坐标 - 按下时的X坐标 >= 0，说明图片是从左往右滑动，也就是看前一张图片 ;
				// 抬手时的X坐标 - 按下时的X坐标 < 0，说明图片是从右往左滑动，也就是看下一张图片
				if ((event.getX() - touchDownX) < 0) {
					if (currentPage == 1)
						return false;
					
					(viewPager).setCurrentItem(1);// 跳转下一页
				} else {
					if (currentPage == 0)
						return false;
					
					(viewPager).setCurrentItem(0);// 跳转上一页
				} 
				break;
		}
		return true;
	}
	
	@Override
	public boolean msgArrival(int msgType, Object param) {
		// Consumes no message and reports every type as not handled.
		return false;
	}

	/**
	 * Static, so the framework can re-create it without an activity instance; it shows one image
	 * resource taken from its arguments.
	 */
	public static class WelcomeFragment extends Fragment {
		int imageRes;

		View rootView = null;
		Bitmap bitmap = null;
		ImageView imageView;

		public ImageView getImageView() {
			return imageView;
		}

		/**
		 * Stores the id in the field and in the arguments bundle so it survives re-creation.
		 * Arguments must be set before the fragment is added, as getItem does.
		 */
		public void setImageRes(int imageRes) {
			this.imageRes = imageRes;
			Bundle args = new Bundle();
			args.putInt("image_res", imageRes);
			setArguments(args);
		}

		/**
		 * Recycles only a bitmap that is still live and nulls the field, so a second call leaves
		 * it alone; imageView must already exist for the background reset.
		 */
		public void releaseBitmap() {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}

			imageView.setBackgroundResource(0);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.camera_guide_fragment_layout, null);

			imageView = (ImageView) rootView.findViewById(R.id.welcome_img);

			// The argument value wins over the field, which covers fragments re-created by the
			// framework.
			if (getArguments() != null) {
				imageRes = getArguments().getInt("image_res");
			}
			imageView.setImageResource(imageRes);
			return rootView;
		}
	}

	class GuidePagerAdapter extends FragmentPagerAdapter {
		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// One page in single-page mode, two in two-page mode.
			return imageIds.size();
		}

		@Override
		public synchronized Fragment getItem(int position) {
			Fragment fm = null;
			VLog.v(logTag, "getItem position = "+position + ", pages.size() = "+pages.size());

			if (position >= pages.size()) {
				WelcomeFragment welcomeFragment = new WelcomeFragment();
				welcomeFragment.setImageRes(imageIds.get(position));
				fm = welcomeFragment;
				pages.add(position, welcomeFragment);
			} else {
				fm = pages.get(position);
			}
			return fm;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}
	}
}
