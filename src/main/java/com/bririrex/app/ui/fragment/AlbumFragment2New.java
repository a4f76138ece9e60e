/*
 * Album screen that shows videos, photos and urgent files as three swipeable pages under a tab
 * strip in the action bar. The pages are built lazily: the layout inside a ViewStub is inflated
 * either in onCreateView or on first visibility, depending on the "is_delay_init" argument. Tab
 * taps, pager swipes and switchTab all go through the select*Tab methods, which keep
 * customTagIndex, the pager position and the handler views in step. A selection mode swaps the tab
 * strip for a select bar and locks paging until it is left. Media-cache and language messages make
 * every built page run onHide.
 */
package com.bririrex.app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.resmgr.theme.ThemeResourceManager;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.message.MsgArrivalListener;
import com.bririrex.app.sdk.d.gl.LanguageManager;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.ui.activity.AbsActionbarActivity;
import com.bririrex.app.ui.activity.AlbumMapModeActivity;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.handlerview.AlbumListDisplay;
import com.bririrex.app.ui.handlerview.AlbumPhotosModeView2New;
import com.bririrex.app.ui.handlerview.AlbumUrgentModeView2New;
import com.bririrex.app.ui.handlerview.AlbumVideoModeView2New;
import com.bririrex.app.ui.widget.MyViewPager;

import ddp.com.flyco.tablayout.SlidingTabLayout;
import ddp.com.flyco.tablayout.listener.OnTabSelectListener;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 相册主界面
 */
public class AlbumFragment2New extends AbsTabFragment implements View.OnClickListener, MsgArrivalListener{
    private FrameLayout rootLayout;
    /**
     * Tab strip with the map icon and "select" text; shown in the action bar while selectMode is
     * false.
     */
    private View tabLayoutView;
    /**
     * Cancel / select-all / count bar; getActionBarCustomView returns it instead of tabLayoutView
     * while selectMode is true.
     */
    private View selectBarView;
    private SlidingTabLayout tabLayout;
    private TextView selectNumText,selectText;
    private TextView selectCancelText,selectAllText;
    private ImageView mapImage;
    private LayoutInflater inflater;
    private MyViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private PageChangeListener pageChangeListener;
    private int selectedTab = 0;//当前tab索引
    /**
     * These three indices are also the pager positions and the indices into handlerViews, so all
     * three orders must stay aligned.
     */
    private final int firstTab = 0;
    private final int secondTab = 1;
    private final int thirdTab = 2;
    private boolean ready = true;
    private AlbumVideoModeView2New videoModeView;
    private AlbumPhotosModeView2New photosModeView;
    private AlbumUrgentModeView2New urgentModeView;
    private boolean active = true;
    /**
     * Index of the page currently shown; the select*Tab methods compare against it so a switch
     * already in effect is not repeated.
     */
    private int customTagIndex = 0;
    /**
     * Filled in createHandlerViews in the order video, photos, urgent; stays empty until the album
     * views are set up.
     */
    private ArrayList<AlbumListDisplay> handlerViews = new ArrayList<AlbumListDisplay>();
    /**
     * True while the current page is in multi-select; read by the action bar, paging and back
     * handling.
     */
    public boolean selectMode = false;
    public boolean allSelected = false;
    /**
     * Only its size is used by the adapter's getCount, so the pager has zero pages until
     * initTabTitles runs.
     */
    private ArrayList<Integer> tabTitleIds = new ArrayList<Integer>();
    /**
     * Guards the one-time ViewStub inflation so it happens only once, whether done in onCreateView
     * or in onFragmentVisibleChange.
     */
    private boolean viewInited = false;//界面是否初始化

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VLog.d("AlbumFragment2New", "---------------onCreateView-----------------");
        super.onCreateView(inflater, container, savedInstanceState);
        this.title = getStringRes(R.string.main_fragment_album);
        this.inflater = inflater;
        //加载界面
        rootLayout = (FrameLayout)inflater.inflate(R.layout.album_fragment_modes_layout_2new, null);
        setInitialized(false);
        initRootView(rootLayout);
        //加载上面的栏
        initTabLayout(inflater);
        initSelectBar(inflater);
        Bundle bundle = getArguments();
        // A missing bundle or missing key both count as delayed, so pages are only built
        // immediately when the argument is explicitly false.
        boolean isDeleyInit = bundle == null ? true : bundle.getBoolean("is_delay_init", true);
        if(!isDeleyInit){
            setInitialized(true);
            // Immediate path: inflates the stub and builds the pages now, then refreshes the
            // action bar so it picks up the tab strip.
            ViewStub viewStub = (ViewStub) rootLayout.findViewById(R.id.viewstub_album_layout_new);
            viewStub.inflate();
            this.setupAlbumViews(inflater,rootLayout);
            viewInited = true;
            refreshActionBar();
        }
        // Registers for two media-cache message codes and one language message code; msgArrival
        // reacts to exactly these three and onDestroy unregisters from both sources.
        SdkManager.getInstance().mediaCacheManager.registerListener(198657, this);
        SdkManager.getInstance().mediaCacheManager.registerListener(197894, this);
        LanguageManager.init().registerListener(65538,this);
        return rootLayout;
    }

    private void initTabLayout(LayoutInflater inflater){
        tabLayoutView = inflater.inflate(R.layout.album_custom_layout_2new, null);
        tabLayout = (SlidingTabLayout) tabLayoutView.findViewById(R.id.album_custom_tab);
        // Tab taps go through switchTab, and the select*Tab guards turn a tap on the page already
        // shown into a no-op.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        ThemeResourceManager themeRM = SdkManager.getInstance().themeManager;
        // The themed background is applied only when a custom colour is set, the app type matches,
        // and the old resource directory exists; otherwise the layout's default stays.
        if (themeRM.hasCustomColor&&SdkConfig.appType==SdkConfig.AppType.DDPai) {
            String resDir = StoragePaths.resourceDir + "old_resource/" + themeRM.getOldResDir() + "/";
            File file = new File(resDir);
            if (file.exists()) {
                Drawable selectOver = themeRM.createThumbnailDrawable(getActivity(), resDir + "navBar_background.png", 180, 48);
                tabLayout.setBackgroundDrawable(selectOver);
            }
        }

        mapImage = (ImageView) tabLayoutView.findViewById(R.id.custom_map_img);
        selectText = (TextView) tabLayoutView.findViewById(R.id.custom_select_text);
        mapImage.setOnClickListener(this);
        selectText.setOnClickListener(this);
    }

    /**
     * Order matters: the handler views must exist before the adapter instantiates pages, and the
     * titles must exist before the pager reads getCount.
     */
    private void setupAlbumViews(LayoutInflater inflater,FrameLayout rootLayout){
        createHandlerViews();
        initTabTitles();
        initViewPager(inflater,rootLayout);
        tabLayout.setViewPager(viewPager);
        // The starting tab comes from the host activity's intent extra "jac_show_album_index",
        // defaulting to the video page.
        tabLayout.setCurrentTab(getActivity().getIntent().getIntExtra("jac_show_album_index", firstTab));
    }

    private void initSelectBar(LayoutInflater inflater){
        selectBarView = inflater.inflate(R.layout.album_custom_select_layout, null);
        selectCancelText = (TextView) selectBarView.findViewById(R.id.custom_select_cancel);
        selectAllText = (TextView) selectBarView.findViewById(R.id.custom_select_all);
        selectNumText = (TextView) selectBarView.findViewById(R.id.custom_select_num);
        selectCancelText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
    }

    private void initViewPager(LayoutInflater inflater,FrameLayout rootLayout) {
        viewPager = (MyViewPager) rootLayout.findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter(inflater);
        viewPager.setAdapter(pagerAdapter);
        pageChangeListener = new PageChangeListener();
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Positions outside 0 to 2 are ignored here.
     */
    private void switchTab(int position){
        if(secondTab == position){
            selectImageTab();
        }else if(position == firstTab){
            selectVideoTab();
        }else if(thirdTab == position){
            selectUrgentTab();
        }
    }

    /**
     * 选择相应的视图页面
     *
     * @param itemPosition 选择要显示的页面 0=视频，1=图片，2=紧急
     */
    private void selectView2(int itemPosition) {
        VLog.d("AlbumFragment2New","selectView() itemPosition:"+itemPosition);
        if (viewPager == null) {
            return;
        }
        // 设置当前界面
        if (viewPager.getCurrentItem() != itemPosition) {
            viewPager.setCurrentItem(itemPosition,false);
        }
    }

    /**
     * 设置当前的相册模式
     */
    private void setCurrentTab(int tab) {
        // Stores the tab; a value above the list size falls back to firstTab. The loop then calls
        // onHide on the view at that index, and the activity gets message 16908801.
        selectedTab = tab;
        int len = handlerViews.size();
        if (selectedTab > len) {
            selectedTab = firstTab;
        }
        for (int i = 0; i < len; i++) {
            if (selectedTab == i) {
                handlerViews.get(i).onHide();
            }
        }
        ((AbsActionbarActivity)activity).onMsg(16908801, null);
    }

    private void createHandlerViews(){
        photosModeView = new AlbumPhotosModeView2New(getContext());
        videoModeView = new AlbumVideoModeView2New(getContext());
        urgentModeView = new AlbumUrgentModeView2New(getContext());
        handlerViews.add(videoModeView);
        handlerViews.add(photosModeView);
        handlerViews.add(urgentModeView);
        for(int i=0;i<handlerViews.size();i++){
            // Every page shares one listener. Each selection change updates selectMode and
            // allSelected, disables pager swiping while selecting, and rewrites the count and the
            // select-all label.
            handlerViews.get(i).setOnFileSelectListener(new AlbumListDisplay.OnFileSelectListener() {
                @Override
                public void onSelectChanged(int selectNum, boolean isStart, boolean isSelectAll) {
                    selectMode = isStart;
                    allSelected = isSelectAll;
                    viewPager.setScrollEenable(!selectMode);
                    selectNumText.setText(MessageFormat.format(getString(R.string.album_select_num), selectNum));
                    updateSelectAllText();
                }
            });
        }
    }

    private void initTabTitles() {
        tabTitleIds.add(R.string.main_fragment_video);
        tabTitleIds.add(R.string.image_lable_descr_text);
        tabTitleIds.add(R.string.main_fragment_urgent2);
    }

    private void selectImageTab() {
        // customTagIndex is set before the pager moves. If the pager then reports the page through
        // onPageSelected, that second call sees the same index and stops. Example: index 0, the
        // user taps tab 1, the index becomes 1, the pager goes to 1, and selectImageTab returns at
        // once.
        if (customTagIndex != secondTab) {
            customTagIndex = secondTab;
            this.selectView2(secondTab);
            this.setCurrentTab(secondTab);
        }
    }

    private void selectVideoTab() {
        VLog.d("AlbumFragment2New","doVideoClick() customTagIndex:"+customTagIndex);
        if (customTagIndex != firstTab) {
            customTagIndex = firstTab;
            this.selectView2(firstTab);
            this.setCurrentTab(firstTab);
        }
    }

    private void selectUrgentTab() {
        if (customTagIndex != thirdTab) {
            customTagIndex = thirdTab;
            this.selectView2(thirdTab);
            this.setCurrentTab(thirdTab);
        }
    }

    /**
     * 获取当前的相册模式
     *
     */
    private AlbumListDisplay getCurHandlerView() {
        VLog.v("AlbumFragment2New","getCurHandlerView index = " + customTagIndex);
        // Null when the index is out of range or the pages have not been built yet (the list is
        // empty).
        if (customTagIndex >= 0 && customTagIndex < handlerViews.size()) {
            return handlerViews.get(customTagIndex);
        }
        return null;
    }

    @Override
    public View getActionBarCustomView() {
        // Null only when neither bar has been inflated.
        if (selectBarView == null && tabLayoutView == null) {
            return null;
        }
        if (mapImage != null) {
            // INVISIBLE keeps the icon's space in the bar, so the other items do not shift when
            // maps are unavailable.
            if (!SdkConfig.sdkFlag || SdkConfig.isNoMapSupport()) {
                mapImage.setVisibility(View.INVISIBLE);
            } else {
                mapImage.setVisibility(View.VISIBLE);
            }
        }
        updateSelectAllText();
        // The action bar shows only one of the two bars at a time, picked by selectMode.
        return selectMode ? selectBarView : tabLayoutView;
    }

    @Override
    protected boolean hasActionBarTitle() {
        return false;
    }

    @Override
    public String getActionBarTitle() {
        return null;
    }


    @Override
    public void onFragmentVisibleChange(boolean isFragmentVisible) {
        if (!isFragmentVisible) {
            return;
        }
        // Delayed path: the first time the fragment becomes visible, the pages are built.
        if(!viewInited){
            ViewStub viewStub = (ViewStub) rootLayout.findViewById(R.id.viewstub_album_layout_new);
            viewStub.inflate();
            this.setupAlbumViews(inflater,rootLayout);
            viewInited = true;
        }
        // Returning to this fragment always leaves selection mode.
        if ((selectMode)) {
            setSelectMode(false);
        }
    }

    /**
     * Resets allSelected on both entering and leaving, and forwards the mode to the current page
     * only.
     */
    public void setSelectMode(boolean isOpen) {
        this.selectMode = isOpen;
        allSelected = false;
        AlbumListDisplay tempHanderView = this.getCurHandlerView();
        if (tempHanderView != null) {
            tempHanderView.setSelectMode(isOpen);
        }
        Bundle bundle = getArguments();
        // The action bar is refreshed here only when the arguments explicitly turned off delayed
        // init; without a bundle this step is skipped.
        if(bundle!=null&&!bundle.getBoolean("is_delay_init",true)) {
            refreshActionBar();
        }
    }
    @Override
    public boolean onBackPressed() {
        // Back first leaves selection mode and reports the event as handled; otherwise the host
        // handles it.
        if (selectMode) {
            setSelectMode(false);
            return true;
        }
        return false;
    }

    private void updateSelectAllText() {
        // The label exists only on the select bar, so outside selection mode it is left as it is.
        if (!selectMode || selectAllText == null) {
            return;
        }
        selectAllText.setText(allSelected ? R.string.album_fragment_select_file_un_select : R.string.comm_btn_check_all);
    }

    @Override
    public boolean msgArrival(int what, Object obj) {
        VLog.v("AlbumFragment2New","msgArrival "+what);
        // For any of the three registered codes, and only once the pages exist, every page gets
        // onHide. The method always returns false.
        if(what==65538||what==197894||what==198657) {
            if(viewInited) {
                for (int i = 0; i < handlerViews.size(); i++) {
                    AlbumListDisplay handlerView = handlerViews.get(i);
                    AbsHandlerView tmp = (AbsHandlerView) handlerView;
                    tmp.onHide();
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.custom_map_img) {
            Intent mapIntent = new Intent(getActivity(), AlbumMapModeActivity.class);//大地图
            mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mapIntent);
        } else if (v.getId() == R.id.custom_select_all) {
            AlbumListDisplay tempHandlerView = getCurHandlerView();
            // The button toggles: when all are selected it clears, otherwise it selects all on the
            // current page.
            if (allSelected) {
                tempHandlerView.clearSelection();
            } else {
                tempHandlerView.selectAll();
            }
        } else if (v.getId() == R.id.custom_select_text) {
            setSelectMode(true);
        } else if (v.getId() == R.id.custom_select_cancel) {
            setSelectMode(false);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            VLog.v("AlbumFragment2New", "onPageSelected=" + position);
            // A page change ends any selection first, so a selection never carries over to another
            // page.
            if(selectMode){
                setSelectMode(false);
            }
            // Any position other than 0 or 2 is treated as the photos page.
            if(position==firstTab) {
                selectVideoTab();
            }else if(thirdTab==position){
                selectUrgentTab();
            } else {
                selectImageTab();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the pages are built, handlerViews is empty and nothing is resumed.
        for (AbsHandlerView handlerView : handlerViews) {
            handlerView.onResume();
        }
    }

    public void setCurrentPage(int position) {
        // Unlike selectView2 this uses the pager's default scrolling. The tab state then follows
        // through onPageSelected.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys every page, then removes this fragment from both listener sources it registered
        // with in onCreateView.
        for (AlbumListDisplay hv : handlerViews) {
            hv.onDestroy();
        }
        SdkManager.getInstance().mediaCacheManager.unregisterListener(this);
        LanguageManager.init().unregisterListener(this);
    }

    /**
     * 模式适配器
     */
    private class TabPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        /**
         * Serves the three pre-built handler views as pages instead of inflating new layouts.
         */
        TabPagerAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are fixed per position rather than read from tabTitleIds; every position
            // except 0 and 2 gets the photos title.
            if(position==firstTab) {
                return getString(R.string.main_fragment_video);
            }else if (position==thirdTab){
                return getString(R.string.main_fragment_urgent2);
            } else {
                return getString(R.string.image_lable_descr_text);
            }
        }
        @Override
        public int getCount() {
            return tabTitleIds.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            VLog.v("AlbumFragment2New", "position=" + position);
            // The same view instance is returned for a position every time. The container adds it
            // on instantiate and removes it in destroyItem, so each view has at most one parent.
            View layout = getItemView(position);
            container.addView(layout);
            return layout;
        }
        private View getItemView(int position){
            View viewMode;
            switch(position){
                case secondTab:
                    viewMode = photosModeView;
                    break;
                case firstTab:
                    viewMode = videoModeView;
                    break;
                case thirdTab:
                    viewMode = urgentModeView;
                    break;
                // Unknown positions fall back to the photos page, matching getPageTitle.
                default:
                    viewMode = photosModeView;
                    break;
            }
            return viewMode;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The instantiated object is the page view itself, so identity is plain equality.
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public int getItemPosition(Object object) {
            for(int i=0;i<tabTitleIds.size();i++)
                if(tabTitleIds.get(i).equals(object))
                    return i;
            return 0;
        }

        @Override
        public void setPrimaryItem(View arg0, int arg1, Object arg2) {
        }
    }

}
