/*
 * Shows a swipeable, zoomable pager of local images whose paths arrive in the launching Intent,
 * with a bottom menu for sharing, favouriting, deleting, filtering and playing an attached video.
 * updatePageInfo is the hub: creation, resume, page selection and deletion all route through it to
 * look up the current VImage in the photo DAO, refresh the favourite button and title, and show
 * the play button only when the attached video exists on disk. imageUrls is shared by the adapter,
 * the bitmap loader and every menu action, and is shrunk on deletion or replaced on download, each
 * time followed by notifyDataSetChanged. When an EventRecord extra is present, most menu buttons
 * are hidden and a download bar fetches the HD picture after a network check. Shown controls hide
 * themselves after a delay through a runnable posted on the weak handler.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cam.ami_app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.alarm.model.EventRecord;
import com.bririrex.app.sdk.connect.ConnectCallback;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.download.MediaCacheManager;
import com.bririrex.app.sdk.bz.media.VBaseFile;
import com.bririrex.app.sdk.bz.media.VImage;
import com.bririrex.app.sdk.bz.media.VVideo;
import com.bririrex.app.sdk.handler.WeakHandler;
import com.bririrex.app.sdk.d.gl.LocaleFeatures;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.SystemUtils;
import com.bririrex.app.sdk.utils.VLog;
import com.bririrex.app.sdk.utils.bean.VTask;
import com.bririrex.app.ui.util.CacheHolder;
import com.bririrex.app.ui.util.ScreenUtils;
import com.bririrex.app.ui.util.ShareUtils2;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.BaseDialog;
import com.bririrex.app.ui.widget.dialog.DialogFactory;
import com.bririrex.app.ui.widget.dialog.DownloadDialog;
import com.bririrex.app.ui.widget.dialog.TwoButtonDialog;
import com.bririrex.app.ui.widget.dialog.WaitingDialog;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;
import com.bririrex.app.ui.widget.photoviewer.PhotoViewPager;
import com.bririrex.app.ui.widget.popup.PopupManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.videolan.libvlc.Util;

/**
 * 可缩放浏览图片的ImagePagerActivity
 */
public class ImagePagerActivity extends AbsMediaPageActivity implements View.OnClickListener, PhotoViewPager.TouchInterceptListener {

    private static final String            TAG                = "ImagePagerActivity";
    /**
     * Bundle keys under which onSaveInstanceState stores the current page and the current URL
     * array; onCreate reads both back and lets them override the Intent values.
     */
    private static final String            STATE_POSITION     = "STATE_POSITION";
    private static final String            STATE_URLS         = "STATE_URLS";
    /**
     * Set from the "hide_ctrlmenu" extra; when true, ctrlMenu stays GONE even while the action bar
     * is shown.
     */
    private boolean                        hideControlMenu    = false;
    /**
     * Only updateTitle honours this flag; updatePageInfo sets the title directly whenever the DAO
     * has a record for the page.
     */
    private boolean                        hideTitle          = false;
    private ActionBar                      actionBar          = null;
    /**
     * Page view last passed to setPrimaryItem. Its tag holds that page's PhotoView, which is used
     * to reset zoom and to answer edge checks in onInterceptTouch.
     */
    private View                           currentView        = null;
    private PhotoViewPager                 pager;
    /**
     * Milliseconds between showing the controls and autoHideRunnable hiding them again, so 4000
     * gives four seconds.
     */
    private long                           autoHideDelay      = 4000;
    /**
     * One local path per page; the index matches the pager position, so every removal must be
     * followed by notifyDataSetChanged.
     */
    private String[]                       imageUrls;
    private VImage                         currentMedia;
    /**
     * Holds the last first argument of setControlsVisible: true means the action bar and menu are
     * hidden.
     */
    private boolean                        controlsHidden     = false;
    /**
     * False when "from_page" is absent or equals "AlbumThumbActivity", true otherwise; it decides
     * whether confirmDelete deletes a file or goes through toggleFavorite.
     */
    private boolean                        fromOtherPage      = false;
    private View                           rootView;
    private DisplayMetrics                 displayMetrics;
    /**
     * Pager positions whose DAO record is not synced, filled by loadBitmap and cleared when a
     * direct decode succeeds; share, filter and setPrimaryItem show a toast for these positions
     * instead of acting.
     */
    private Set<Integer>                   missingThumbPositions;
    /**
     * Pager positions whose path no longer exists on disk, maintained by loadBitmap like
     * missingThumbPositions and checked by the same actions.
     */
    private Set<Integer>                   deletedPositions;
    private PopupManager                   loadingDialog;
    private MediaCacheManager              fileManager;
    private View                           ctrlMenu;

    private ImageView                      faveImage;
    private TextView                       faveText;
    private BaseDialog                     confirmDeleteDialog;
    private LinearLayout                   downloadLayout;  // 下载LinearLayout
    /**
     * Event record from the "jac_alarm_detail" extra; when non-null the activity runs in alarm
     * mode with the download bar.
     */
    private EventRecord                    jacAlarmDetail;
    /**
     * Full-size photo path built from the event time; it stays null outside alarm mode and is the
     * target path of the HD download.
     */
    private String                         alarmImagePath;

    /**
     * handleMessage is empty, so the handler serves only as the queue for autoHideRunnable;
     * onDestroy clears it.
     */
    public WeakHandler<ImagePagerActivity> handler            = new WeakHandler<ImagePagerActivity>(this) {

                                                                  @Override
                                                                  public void handleMessage(Message msg) {

                                                                  }
                                                              };

    /**
     * A position past the end is clamped to the last index, so a stale index after a deletion
     * still resolves: with 3 URLs, 3 becomes 2. When the DAO has no record for the path, only the
     * title is set, from alarmImagePath.
     */
    private void updatePageInfo(int newPosition){
        // Without this early return the clamp would compute index -1 and the array access would
        // throw.
        if (imageUrls.length == 0) {
            return;
        }
        if (newPosition >= imageUrls.length) {
            newPosition = imageUrls.length - 1;
        }
        // 获取VImage和attachVideo.
        currentMedia = fileManager.photoDao.findByPath(imageUrls[newPosition]);
        if (currentMedia != null) {
            // Viewing a photo clears its new flag, and the DAO is written only on that first view.
            if (currentMedia.isNew) {
                currentMedia.isNew = false;
                fileManager.photoDao.update(currentMedia);
            }
            if (currentMedia.isFave) {
                faveImage.setImageResource(R.drawable.comm_fave_btn);
                faveText.setText(getString(R.string.comm_btn_unfave));
            } else {
                faveImage.setImageResource(R.drawable.comm_unfave_btn);
                faveText.setText(getString(R.string.comm_btn_fave));
            }
            // attachVideo is reset on every call and set again only when the DAO has the video and
            // its local file exists, so a video removed from disk hides the play button.
            currentMedia.attachVideo = null;
            VVideo file = fileManager.videoDao.findByPath(currentMedia.attachVideoUrl);
            if (file != null) {
                File localFile = new File(file.localUrl);
                currentMedia.attachVideo = localFile.exists() ? file : null;
            }
            // Both branches hide the divider; only the play button's visibility differs.
            if (currentMedia.attachVideo != null) {
                findViewById(R.id.delete_play_line_img).setVisibility(View.GONE);
                findViewById(R.id.file_play_btn_lay).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.delete_play_line_img).setVisibility(View.GONE);
                findViewById(R.id.file_play_btn_lay).setVisibility(View.GONE);
            }
            // For Custom_NE the title is a 1-based counter taken from the pager's current item
            // rather than newPosition: item 0 of 5 shows "1/5". Other app types show the file
            // name.
            if (SdkConfig.appType == SdkConfig.AppType.Custom_NE && imageUrls.length > 0) {
                this.actionBar.setTitle((pager.getCurrentItem() + 1) + "/" + imageUrls.length);
            }else {
                this.actionBar.setTitle(FileUtils.getFileName(currentMedia.localUrl));
            }
        }else {
            // Used for alarm photos and any path without a DAO record; updateTitle sets an empty
            // title when the path is null or hideTitle is set.
            updateTitle(alarmImagePath);
        }
    }
    
    /**
     * Only page selection matters; each newly selected page refreshes the title and buttons
     * through updatePageInfo.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            updatePageInfo(position);
        }

    };

    private void applyMenuBackground() {
        // The themed action bar colour applies only when the SDK config is enabled and the app
        // type is DDPai.
        if (SdkConfig.isEnabled() && SdkConfig.appType == SdkConfig.AppType.DDPai) {
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.theme_menu_color));
        }
    }

    /**
     * 创建DownloadDialog
     */
    private void createDownloadDialog(String url) {

        // Downloads url to alarmImagePath behind a progress dialog scaled to 100, sized relative
        // to the real display size.
        VLog.d(TAG, "createDownDlgCapture():");
        String title = getString(R.string.down_capture_progress_ing);
        DisplayMetrics dm = ScreenUtils.getRealDisplayMetrics(this);
        DownloadDialog downloadDialog = new DownloadDialog(this, 100, title);
        // 根据横竖屏幕设置大小
        int dialogWidth, dialogHeight;
        // Portrait 1080x1920 gives a 1010x480 dialog (93.6% by 25%); landscape 1920x1080 gives
        // 960x432 (50% by 40%). Casts truncate.
        if (dm.widthPixels < dm.heightPixels) {
            dialogWidth = (int) (dm.widthPixels * 0.936);
            dialogHeight = (int) (dm.heightPixels * 0.25);
        } else {
            dialogWidth = (int) (dm.widthPixels * 0.5);
            dialogHeight = (int) (dm.heightPixels * 0.4);
        }
        downloadDialog.setDialogSize(dialogWidth, dialogHeight);
        // 设置总进度
        downloadDialog.setMaxProgress(100);
        // On success the pager is reduced to the single downloaded file, and the file is
        // registered with the cache manager so DAO lookups find it. The download bar is then
        // hidden.
        downloadDialog.callback = new DownloadDialog.FileCallback() {

            @Override
            public void onFileSaved(String path) {
                VLog.d(TAG, "downed:" + path.toString());
                imageUrls = new String[] { path };
                // A replaced array is picked up here because getItemPosition returns
                // POSITION_NONE, which forces every page to be rebuilt.
                pager.getAdapter().notifyDataSetChanged();
                SdkManager.getInstance().mediaCacheManager.addFile(new File(path), false, null);
                downloadLayout.setVisibility(View.GONE);
            };
        };
        // The download starts only while the activity is shown and not finishing; otherwise the
        // dialog is created but nothing is downloaded.
        if (isActivityShow() && !isFinishing()) {
            downloadDialog.download(url, alarmImagePath, false, null);
        }
    }

    /*================以下所有的方法全部为手动关闭状态栏所用到的================*/

    private View.OnClickListener controlClickListener = new View.OnClickListener() {

                                                          @Override
                                                          public void onClick(View v) {
                                                              // Tapping a photo flips the controls between shown
                                                              // and hidden.
                                                              toggleControls();
                                                          }
                                                      };

    private Runnable             autoHideRunnable     = new Runnable() {

                                                          @Override
                                                          public void run() {
                                                              // A true first argument hides the controls, so this
                                                              // runnable hides them when the delay expires.
                                                              setControlsVisible(true, true);
                                                          }
                                                      };

    private void scheduleAutoHide() {
        // Removing before posting keeps at most one pending hide and restarts the four-second
        // countdown on every call.
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, autoHideDelay);
    }

    private void cancelAutoHide() {
        handler.removeCallbacks(autoHideRunnable);
    }

    public void toggleControls() {
        // Passes the negated hidden state, so hidden controls are shown and shown controls are
        // hidden.
        setControlsVisible(!controlsHidden, true);
    }

    /**
     * Last flags seen by the system UI listener; starting at -1 lets the first callback through
     * the duplicate check.
     */
    private int lastSystemUiVisibility = -1;

    protected void updateTitle(String title) {
        if (hideTitle) {
            this.actionBar.setTitle("");
        }else {
            if (StringUtils.isEmpty(title)) {
                this.actionBar.setTitle("");
            }else {
                this.actionBar.setTitle(FileUtils.getFileName(title));
            }
        }
    }

    /**
     * The first argument is true to hide and is stored into controlsHidden. It returns early once
     * rootView is null, which happens after onDestroy. animate matters only when showing: if true,
     * a hide is scheduled. Hiding always cancels any pending hide.
     */
    protected void setControlsVisible(boolean controlsVisible, boolean animate) {
        if (rootView == null) {
            return;
        }
        this.controlsHidden = controlsVisible;
        /*
         * 首先判断当前是否具有底部的soft menu
         * 如果具有，就隐藏soft menu
         */
        if (controlsVisible) {// 隐藏
            this.actionBar.hide();
            if (Util.isICSOrLater()) {
                // The navigation bar is toggled only on ICS or later and only on devices with
                // software keys.
                if (ScreenUtils.hasSoftKey()) {
                    ScreenUtils.setNavBarVisibility(this, pager, true, true);
                }
            }
            // The visibility check keeps the fade-out from replaying when the menu is already
            // gone.
            if (ctrlMenu.getVisibility() != View.GONE) {
                ctrlMenu.setVisibility(View.GONE);
                ctrlMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_bottom));
            }
            if (loadingDialog != null) {
                loadingDialog.dismissPopup();
            }
            cancelAutoHide();
        } else {
            if (Util.isICSOrLater()) {
                if (ScreenUtils.hasSoftKey()) {
                    ScreenUtils.setNavBarVisibility(this, pager, false, true);
                }
            }
            this.actionBar.show();
            // hideControlMenu keeps the menu hidden while the action bar is still shown.
            if (!hideControlMenu) {
                ctrlMenu.setVisibility(View.VISIBLE);
                ctrlMenu.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in_bottom));
            }
            if (animate) {
                scheduleAutoHide();
            }
        }
    }

    private View.OnSystemUiVisibilityChangeListener onSystemUiVisibilityChange = new View.OnSystemUiVisibilityChangeListener() {

                                                                               @Override
                                                                               public void onSystemUiVisibilityChange(
                                                                                       int visibility) {

                                                                                   // Repeated callbacks with unchanged flags are
                                                                                   // ignored.
                                                                                   if (lastSystemUiVisibility == visibility) {
                                                                                       return;
                                                                                   }

                                                                                   // If the system bars come back while the controls
                                                                                   // count as hidden, the pending hide is restarted, so
                                                                                   // the controls are hidden again four seconds later.
                                                                                   if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                                                                                       if (controlsHidden) {
                                                                                           cancelAutoHide();
                                                                                           scheduleAutoHide();
                                                                                       }
                                                                                   }

                                                                                   lastSystemUiVisibility = visibility;
                                                                               }
                                                                           };

    @Override
    protected boolean isAutoRestoreAPDeviceWifi(){
        return false;
    }

    /*================以上所有的方法全部为手动关闭状态栏所用到的================*/
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the menu buttons by view id; the download bar has its own listener set in
        // onCreate.
        if (v.getId() == R.id.file_share_btn_lay) {
            shareCurrentImage();
        } else if (v.getId() == R.id.file_fave_btn_lay) {
            toggleFavorite();
        } else if (v.getId() == R.id.file_delete_btn_lay) {
            confirmDelete();
        }else if (v.getId() == R.id.file_play_btn_lay) {
            playVideo();
        }else if (v.getId() == R.id.file_filter_btn_lay) {
            openFilter();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The Intent must carry extras with a non-null "imgs_extr" array; the bundle and the array
        // are used without null checks.
        super.onCreate(savedInstanceState);
        fileManager = SdkManager.getInstance().mediaCacheManager;
        setContentView(R.layout.image_activity_pager_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        displayMetrics = ScreenUtils.getRealDisplayMetrics(this);
        // Both position sets start empty and are filled only by loadBitmap.
        missingThumbPositions = new HashSet<Integer>();
        deletedPositions = new HashSet<Integer>();
        rootView = findViewById(R.id.root);

        int pagerPosition = 0;
        Bundle bundle = this.getIntent().getExtras();
        imageUrls = bundle.getStringArray("imgs_extr");
        pagerPosition = bundle.getInt("img_pos", 0);
        hideControlMenu = bundle.getBoolean("hide_ctrlmenu", false);
        hideTitle = bundle.getBoolean("hide_title", false);
        // An absent "from_page" defaults to "AlbumThumbActivity", which leaves fromOtherPage
        // false.
        this.fromOtherPage = !bundle.getString("from_page", "AlbumThumbActivity").equals("AlbumThumbActivity");

        downloadLayout = (LinearLayout) findViewById(R.id.ll_download_img);
        jacAlarmDetail = (EventRecord) this.getIntent().getSerializableExtra("jac_alarm_detail");
        // Alarm mode hides the filter, share, favourite, delete and play buttons and their
        // dividers; the download bar instead starts connectDevice.
        if (jacAlarmDetail != null) {
            VLog.v(TAG, "jacAlarm != null");
            findViewById(R.id.file_filter_btn_lay).setVisibility(View.GONE);
            findViewById(R.id.filter_share_line_img).setVisibility(View.GONE);
            findViewById(R.id.file_fave_btn_lay).setVisibility(View.GONE);
            findViewById(R.id.fave_delete_line_img).setVisibility(View.GONE);
            findViewById(R.id.file_share_btn_lay).setVisibility(View.GONE);
            findViewById(R.id.file_delete_btn_lay).setVisibility(View.GONE);
            findViewById(R.id.file_play_btn_lay).setVisibility(View.GONE);
            downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    connectDevice();
                }
            });
            alarmImagePath = StoragePaths.buildPhotoPath(jacAlarmDetail.getTime(), false);
            VBaseFile vBaseFile = fileManager.photoDao.findByPath(alarmImagePath);
            // The download bar is offered when the DAO has no record of the full photo or the
            // record is flagged deleted.
            if (vBaseFile == null || vBaseFile.isDeleted) {
                downloadLayout.setVisibility(View.VISIBLE);
            }else {
                downloadLayout.setVisibility(View.GONE);
            }
            File file = new File(alarmImagePath);
            // When the full-size file is missing, the first page shows the thumbnail path built
            // with the thumb flag set; this needs imageUrls to hold at least one entry.
            if (!file.exists()) {
                String thumbPath = StoragePaths.buildPhotoPath(jacAlarmDetail.getTime(), true);
                imageUrls[0] = thumbPath;
            }
        }else {
            downloadLayout.setVisibility(View.GONE);
        }

        // Only reachable in alarm mode, because alarmImagePath stays null otherwise; a single page
        // is switched to the full image once it exists.
        if (imageUrls.length == 1 && alarmImagePath != null && new File(alarmImagePath).exists()) {
            imageUrls[0] = alarmImagePath;
        }

        // Restored state overrides both the Intent position and the URL array, so deletions and
        // downloads made before recreation are kept.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            String[] savedUrls = savedInstanceState.getStringArray(STATE_URLS);
            if (savedUrls != null) {
                imageUrls = savedUrls;
            }
        }
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        applyMenuBackground();
        ctrlMenu = findViewById(R.id.img_ctrl_menu);
        ctrlMenu.setVisibility(hideControlMenu ? View.GONE : View.VISIBLE);

        faveImage = (ImageView) findViewById(R.id.file_fave_btn_img);
        faveText = (TextView) findViewById(R.id.file_fave_btn_text);

        findViewById(R.id.file_filter_btn_lay).setOnClickListener(this);
        findViewById(R.id.file_share_btn_lay).setOnClickListener(this);
        findViewById(R.id.file_fave_btn_lay).setOnClickListener(this);
        findViewById(R.id.file_delete_btn_lay).setOnClickListener(this);

        findViewById(R.id.file_play_btn_lay).setOnClickListener(this);
        // The favourite/delete divider is hidden in every mode.
        findViewById(R.id.fave_delete_line_img).setVisibility(View.GONE);

        pager = (PhotoViewPager) findViewById(R.id.pager);
        // The adapter must be set before setCurrentItem, and setCurrentItem must run before
        // updatePageInfo because the Custom_NE title reads pager.getCurrentItem().
        pager.setAdapter(new ImagePagerAdapter());
        pager.setOnPageChangeListener(pageChangeListener);
        pager.setOnInterceptTouchListener(this);
        pager.setCurrentItem(pagerPosition);

        // This explicit call fills the title and buttons for the initial page.
        updatePageInfo(pagerPosition);

        confirmDeleteDialog = DialogFactory.createMessageDialog(this, getString(R.string.album_con_confirm_delete_file));
        confirmDeleteDialog.cancelable = true;
        // The system UI listener is registered under the same conditions in which
        // setControlsVisible toggles the navigation bar.
        if (Util.isICSOrLater()) {
            if (ScreenUtils.hasSoftKey()) {
                VLog.v(TAG, "set setOnSystemUiVisibilityChangeListener.");
                rootView.setOnSystemUiVisibilityChangeListener(onSystemUiVisibilityChange);
            }
        }
        // The filter button and its divider are removed when OpenGL ES 2 is unsupported or
        // LocaleFeatures reports the platform as unsupported.
        if (!SystemUtils.supportsOpenGLES2(this) || !LocaleFeatures.isPlatformSupported(null)) {
            findViewById(R.id.file_filter_btn_lay).setVisibility(View.GONE);
            findViewById(R.id.filter_share_line_img).setVisibility(View.GONE);
        }
        isAutoGrivate = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Each page's PhotoView, stored as the view's tag, gets its bitmap recycled and is
        // released before the pager is emptied. Nulling rootView afterwards makes any later
        // setControlsVisible call return early.
        super.onDestroy();
        if (pager != null) {
            pager.destroyDrawingCache();
            int childCount = pager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                Object tag = pager.getChildAt(i).getTag();
                if (tag != null && tag instanceof PhotoView) {
                    PhotoView photo = (PhotoView) tag;
                    if (photo.getPhoto() != null && !photo.getPhoto().isRecycled()) {
                        photo.getPhoto().recycle();
                    }
                    photo.release();
                }
            }
            pager.removeAllViews();
            pager = null;
        }
        rootView = null;
        // Clearing the handler drops any pending autoHideRunnable so it cannot run after
        // destruction.
        handler.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow closes the activity.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page info is refreshed on every resume, and the controls are hidden; animate has no
        // effect when hiding.
        updatePageInfo(pager.getCurrentItem());
        setControlsVisible(true, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the current array, not only the position, keeps in-session deletions and
        // downloads across recreation.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
        outState.putStringArray(STATE_URLS, imageUrls);
    }

    /**
     * One page per entry of imageUrls. Each page inflates a layout with a PhotoView and stores
     * that PhotoView as the page view's tag.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's bitmap is recycled when the page leaves the pager, not left for the
            // collector, which keeps at most the pages ViewPager holds decoded.
            View v = (View) object;
            Object tag = v.getTag();
            if (tag != null && tag instanceof PhotoView) {
                PhotoView photo = (PhotoView) tag;
                if (photo.getPhoto() != null && !photo.getPhoto().isRecycled()) {
                    photo.getPhoto().recycle();
                }
                photo.release();
            }
            ((ViewPager) container).removeView(v);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            // A null array yields zero pages.
            return imageUrls == null ? 0 : imageUrls.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on
            // notifyDataSetChanged, so a shrunk or replaced imageUrls is shown; visible pages are
            // decoded again.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.image_listitem_pager_image, view, false);
            final PhotoView bitmapImage = (PhotoView) imageLayout.findViewById(R.id.image);
            bitmapImage.setMaxInitialScale(1.0F);
            bitmapImage.setZoomable(true);
            bitmapImage.setOnClickListener(controlClickListener);

            // doBackground delegates to loadInBackground and doPost hands the result to
            // showBitmap.
            new VTask() {

                protected Bitmap loadInBackground(Object param) {
                    Bitmap bm = null;
                    try {
                        // loadBitmap already retries at half size on memory errors; this outer
                        // guard returns null if an OutOfMemoryError still escapes, leaving the
                        // page blank.
                        bm = loadBitmap(position);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                    }

                    return bm;
                }

                protected void showBitmap(Bitmap bm) {
                    // A null bitmap leaves the PhotoView empty instead of clearing it.
                    if (bm != null) {
                        bitmapImage.setPhoto(bm);
                    }
                }

                @Override
                protected Object doBackground(Object p) {
                    return loadInBackground(p);
                }

                @Override
                protected void doPost(Object p) {
                    showBitmap((Bitmap) p);
                }
            };

            // The PhotoView is stored as the page's tag. destroyItem, onDestroy, setPrimaryItem
            // and onInterceptTouch read it from there.
            imageLayout.setTag(bitmapImage);
            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key object returned by instantiateItem.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is kept; the activity saves the position and URL array itself.
            return null;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            // 切换到下一个的时候，重置上一个图片的缩放
            if (currentView != null && currentView.getTag() != null && currentView.getTag() instanceof PhotoView) {
                ((PhotoView) currentView.getTag()).reset();
            }
            currentView = (View) object;
            // The bound check guards against a position past a freshly shrunk array; a
            // missing-thumb toast takes precedence over a deleted-file toast.
            if (position < imageUrls.length) {
                if (missingThumbPositions.contains(position)) {
                    ToastUtils.showShortRes(R.string.album_thumb_not_exsit);
                } else if (deletedPositions.contains(position)) {
                    ToastUtils.showShortRes(R.string.album_con_deleted_file);
                }
            }
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Decodes the image scaled to the real screen size. If that yields null, it falls back to the
     * DAO record's cached thumbnail, marks the position unsynced or deleted as needed, and returns
     * whatever decoded. A successful direct decode clears both marks. On OutOfMemoryError it
     * clears the file cache and retries at half size: 1080x1920 becomes 540x960. It returns null
     * if that retry also runs out of memory.
     */
    protected Bitmap loadBitmap(int position) {
        Bitmap ret = null;
        try {
            ret = ImgUtils.getImageThumbnail(imageUrls[position], displayMetrics.widthPixels, displayMetrics.heightPixels, false);
            if (ret == null) {
                String imgUrl = imageUrls[position];
                VBaseFile file = fileManager.photoDao.findByPath(imgUrl);
                if (file == null) {
                    VLog.v(TAG, "getBitmapLocal file ==null");
                } else {
                    // generateThumb runs before cacheImgUrl is decoded; with no DAO record, only
                    // the deleted check follows.
                    file.generateThumb();
                    ret = BitmapFactory.decodeFile(file.cacheImgUrl);
                    // 如果文件还没有同步到SD卡，显示“未同步”的文字
                    if (!file.isSynced) {
                        missingThumbPositions.add(position);
                    }
                }
                // 如果文件已经被删除,显示“已删除”的文字
                if (!FileUtils.isFileExist(imageUrls[position]))
                    deletedPositions.add(position);
            } else {
                deletedPositions.remove(position);
                missingThumbPositions.remove(position);
            }
        } catch (OutOfMemoryError error) {
            // 内存溢出时清理缓存，再以一半尺寸重新加载
            if (ret != null)
                ret.recycle();
            CacheHolder.fileCache.clearCache();
            System.gc();
            try {
                ret = ImgUtils.getImageThumbnail(imageUrls[position], displayMetrics.widthPixels / 2, displayMetrics.heightPixels / 2, false);
            } catch (OutOfMemoryError e) {
                ret = null;
            }
        }
        return ret;
    }

    /**
     * 左右手势触发的回调 表明手势滑动的方向
     */
    @Override
    public PhotoViewPager.TouchHit onInterceptTouch(float x, float y) {
        // Reports which horizontal edges the current PhotoView has reached at the touch point, so
        // the pager can decide whether a swipe turns the page. With no current view the result is
        // NONE; otherwise the tag is cast to PhotoView without checking.
        boolean canScrollRight = false;
        boolean canScrollLeft = false;
        if (currentView != null) {
            canScrollLeft = ((PhotoView) currentView.getTag()).isLeftEdge(x, y);
            canScrollRight = ((PhotoView) currentView.getTag()).isRightEdge(x, y);
        }
        if (canScrollLeft) {
            if (canScrollRight) {
                return PhotoViewPager.TouchHit.BOTH;
            } else {
                return PhotoViewPager.TouchHit.LEFT;
            }
        } else {
            if (canScrollRight) {
                return PhotoViewPager.TouchHit.RIGHT;
            } else {
                return PhotoViewPager.TouchHit.NONE;
            }
        }
    }

    private void shareCurrentImage(){
        // Sharing is refused with a toast for unsynced or deleted positions; otherwise the current
        // path is converted to a file URL and shared as an image.
        if (missingThumbPositions.contains(pager.getCurrentItem())) {
            ToastUtils.showShortRes(R.string.album_thumb_not_exsit);
        } else if (deletedPositions.contains(pager.getCurrentItem())) {
            ToastUtils.showShortRes(R.string.album_con_deleted_file);
        } else {
            Uri uri = Uri.parse(VImage.toFileUrl(imageUrls[pager.getCurrentItem()]));
            ShareUtils2.getInstance().shareMedia(this, false, "", uri, ShareUtils2.TYPE_IMAGE);
        }
    }
    
    private void toggleFavorite() {
        // Without a DAO record nothing happens. The button is updated from the old flag before
        // deleteByPath receives the path and the inverted favourite state, so the icon shows the
        // new state.
        String url = imageUrls[pager.getCurrentItem()];
        VBaseFile file = fileManager.photoDao.findByPath(url);
        if (file == null){
            return;
        }
        if (!file.isFave) {
            faveImage.setImageResource(R.drawable.comm_fave_btn);
            faveText.setText(getString(R.string.comm_btn_unfave));
        } else {
            faveImage.setImageResource(R.drawable.comm_unfave_btn);
            faveText.setText(getString(R.string.comm_btn_fave));
        }
        fileManager.deleteByPath(url, !file.isFave);
    }
    
    private void confirmDelete(){
        // A fresh dialog is built on every request.
        final TwoButtonDialog dialog = DialogFactory.createMessageDialog(this, getString(R.string.album_con_confirm_delete_file));
        dialog.cancelable = true;
        dialog.setConfirmClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View v) {
                int msgId = 0;
                // From other pages the confirm action goes through toggleFavorite and always
                // reports success; otherwise the result of deleteVideoByPath picks the toast.
                if(fromOtherPage){
                    toggleFavorite();
                    msgId = R.string.album_msg_all_file_deleted;
                }
                else{
                    if(fileManager.deleteVideoByPath(imageUrls[pager.getCurrentItem()])){
                        msgId = R.string.album_msg_all_file_deleted;
                    }
                    else{
                        msgId = R.string.comm_file_del_failed;
                    }
                }
                ToastUtils.showShortRes(msgId);
                // Deleting the only page closes the activity rather than leaving an empty pager.
                if (imageUrls.length <= 1) {
                    finish();
                } else {
                    int oldp = pager.getCurrentItem();
                    String[] tmp = new String[imageUrls.length - 1];
                    // The current entry is removed by two copies: [a,b,c] at position 1 becomes
                    // [a,c]. At position 2 it becomes [a,b], and since 2 >= 2 the info is
                    // refreshed for page 1.
                    System.arraycopy(imageUrls, 0, tmp, 0, oldp);
                    System.arraycopy(imageUrls, oldp + 1, tmp, oldp, imageUrls.length - oldp - 1);
                    imageUrls = tmp;
                    pager.getAdapter().notifyDataSetChanged();
                    if (oldp >= imageUrls.length) {
                        updatePageInfo(oldp - 1);
                    }else {
                        updatePageInfo(oldp);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.cancelable = true;
        dialog.show();
    }
    
    private void playVideo(){
        // Playback needs attachVideo, which updatePageInfo sets only when the video's local file
        // exists; the player gets a one-element array starting at index 0.
        VImage parent = currentMedia;
        if(parent != null && parent.attachVideo != null){
            Intent intent = new Intent(this, LocalPlayerActivity.class);
            intent.putExtra("extra", new String[]{ currentMedia.attachVideoUrl });
            intent.putExtra("position", 0);
            startActivity(intent);
            VLog.v(TAG, "start to play :" + currentMedia.attachVideoUrl);
        }

    }
    
    private void openFilter(){
        // Filtering needs a DAO record for the page, is refused for unsynced or deleted positions,
        // and passes the record's localUrl.
        if(currentMedia == null){
            return;
        }
        if (missingThumbPositions.contains(pager.getCurrentItem())) {
            ToastUtils.showShortRes(R.string.album_thumb_not_exsit);
        } else if (deletedPositions.contains(pager.getCurrentItem())) {
            ToastUtils.showShortRes(R.string.album_con_deleted_file);
        } else {
            Intent intent = new Intent(this, ImgFilterActivity.class);
            intent.putExtra("img_url", currentMedia.localUrl);
            startActivity(intent);
            VLog.v(TAG, "start to filter :" + currentMedia.cacheImgUrl);
        }
    }

    public void connectDevice() {
        // If the network is already connected, onPreConn downloads at once and returns true.
        // Otherwise it shows a waiting dialog that dismisses itself after 5 * 1000 ms and returns
        // false. onConnectResult then closes all dialogs and either reports failure or downloads.
        SdkManager.getInstance().phoneAbilityManager.netChecker.checkNetworkConnected(new ConnectCallback() {
            @Override
            public void onConnectResult(boolean result,boolean isOpening) {
                BaseDialog.dismissAll();
                if (!result) {
                    ToastUtils.showShortRes(R.string.comm_msg_net_connected_fail);
                }else {
                    downloadHdPicture();
                }
            }
            @Override
            public boolean onPreConn(boolean connect,boolean isOpening) {
                if (connect) {
                    downloadHdPicture();
                }else {
                    BaseDialog.dismissAll();
                    WaitingDialog.show(ImagePagerActivity.this, getString(R.string.comm_con_wait_internet_switch)).dismissDelayed(5 * 1000);
                }
                return connect;
            }

            @Override
            public boolean onConnecting() {
                return false;
            }

            @Override
            public void onException(int error) {
            }
        });
    }

    private void downloadHdPicture() {
        // Needs jacAlarmDetail, which is set only in alarm mode, the only mode in which the
        // download bar has a listener. An empty HD URL is only logged.
        if (!StringUtils.isEmpty(jacAlarmDetail.getHdUrl())) {
            showDownloadCapture(jacAlarmDetail.getHdUrl());
        } else {
            VLog.v(TAG, "StringUtils.isEmpty(hdPicRemoteUrl)");
        }
    }

    protected void showDownloadCapture(String path) {
        VLog.d(TAG, "showDownloadCapture url :" + path);
        // An empty path is only logged; no dialog is created.
        if (StringUtils.isEmpty(path)) {
            VLog.v(TAG, "showDownloadCapture showDownloadCapture");
        } else {
            createDownloadDialog(path);
        }
    }
}
