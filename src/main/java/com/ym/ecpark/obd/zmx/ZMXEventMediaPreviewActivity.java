/*
 * Shows event media full-screen in a pager. The viewType extra chooses which picture and player
 * fragments go into the adapter, and the pos extra chooses the first page. When there is more than
 * one page, a row of small radio buttons tracks the current page. Storage permission is requested
 * at start; if the user returns from the settings screen still without it, a tip is shown and the
 * activity closes. A back press flags the player fragment before finishing, and every finish runs
 * without a transition animation.
 */
package com.ym.ecpark.obd.zmx;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.easypermission.EasyPermission;
import com.easypermission.Permission;
import com.easypermission.PermissionRequestListener;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.YmPermissionUtils;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.eventhall.EventHallViewpagerAdapter;
import com.ym.ecpark.obd.widget.photo.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZMXEventMediaPreviewActivity extends CommonActivity {

    @BindView(R.id.vpfActRvmMediaPreview)
    ViewPagerFixed vpfActRvmMediaPreview;
    @BindView(R.id.rgActRvmMediaPreview)
    RadioGroup rgActRvmMediaPreview;

    /**
     * Offset for indicator ids: page i's button gets id i + 211 (page 1 gets 212), and
     * onPageSelected checks it by that id.
     */
    private final int viewId = 211;
    private List mFragments;
    private EventHallViewpagerAdapter mViewPagerAdapter;
    private int mCurrentPos;
    private ZMXMediaPlayerFragment mMediaPlayerFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_rvm_event_media_preview;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // viewType 1 gives one picture page, 2 one player page, and 3 a picture page then a player
        // page. 4 creates a player fragment but adds only the picture page. Any other value leaves
        // the list empty.
        int viewType = getIntent().getIntExtra("viewType", 0);
        mFragments = new ArrayList();
        switch (viewType) {
            case 1:
                //图片全屏
                mFragments.add(new ZMXMediaPictureFragment());
                break;
            case 2:
                //视频全屏
                mMediaPlayerFragment = ZMXMediaPlayerFragment.newInstance(0);
                mFragments.add(mMediaPlayerFragment);
                break;
            case 3:
                //视频+图片全屏
                mMediaPlayerFragment = ZMXMediaPlayerFragment.newInstance(0);
                mFragments.add(new ZMXMediaPictureFragment());
                mFragments.add(mMediaPlayerFragment);
                break;
            case 4:
                mMediaPlayerFragment = ZMXMediaPlayerFragment.newInstance(0);
                mFragments.add(new ZMXMediaPictureFragment());
                break;
        }

        mViewPagerAdapter = new EventHallViewpagerAdapter(getSupportFragmentManager(), mFragments);
        vpfActRvmMediaPreview.setAdapter(mViewPagerAdapter);
        vpfActRvmMediaPreview.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The child index equals the page index because initIndicator adds one button per
                // fragment in order. With a single page no buttons exist, so child is null.
                View child = rgActRvmMediaPreview.getChildAt(position);
                if (child != null) {
                    rgActRvmMediaPreview.check(child.getId());
                }
            }
        });
        mCurrentPos = getIntent().getIntExtra("pos", 0);
        vpfActRvmMediaPreview.setCurrentItem(mCurrentPos);
        // size - 1 keeps every other page alive; for example, two fragments give a limit of 1.
        vpfActRvmMediaPreview.setOffscreenPageLimit(mFragments.size() - 1);
        initIndicator();
        //申请存储权限
        if (!YmPermissionUtils.checkStoragePermission(mContext)) {
            EasyPermission.with(this)
                .addPermissions(Permission.Group.STORAGE)
                .request(new PermissionRequestListener() {
                    @Override
                    public void onGrant(Map grantResultMap) {
                        // After onGrant the permission is checked again, and the tip dialog
                        // appears if it is still missing.
                        if (!YmPermissionUtils.checkStoragePermission(mContext, false)) {
                            showPermissionDialog(R.string.permission_storage_tip);
                        }
                    }

                    @Override
                    public void onCancel(String perm) {
                        showPermissionDialog(R.string.permission_storage_tip);
                    }
                });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从设置界面回来，重新监测是否有存储权限
        if (isOpenPermissionSetting()) {
            // The flag is cleared first, so each return from the settings screen is handled only
            // once.
            setOpenPermissionSetting(false);
            if(!YmPermissionUtils.checkStoragePermission(mContext)) {
                ToastUtil.toastShow(R.string.permission_storage_tip);
                finish();
            }
        }
    }

    private void initIndicator() {
        int size = mFragments.size();
        if (size == 1) {//仅存在一种类型不用初始化指示器
            return;
        }
        // Both sizes are converted from dp: 7 dp dots with 5 dp of right spacing.
        int indicatorSize = DisplayUtils.dip2px(this, 7);
        int rightMargin = DisplayUtils.dip2px(this, 5);
        for (int i = 0; i < size; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.selector_circle_tab_white_gray);
            radioButton.setChecked(i == mCurrentPos);
            radioButton.setId(i + viewId);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            layoutParams.rightMargin = rightMargin;
            rgActRvmMediaPreview.addView(radioButton, layoutParams);
        }
        rgActRvmMediaPreview.setEnabled(false);
    }

    @Override public void onBackPressed() {
        if (mMediaPlayerFragment != null) {
            // The flag is set on the fragment before the activity finishes, so the fragment can
            // read that the back key caused the exit.
            mMediaPlayerFragment.mBackPressed = true;
        }
        super.onBackPressed();
    }

    @Override public void finish() {
        super.finish();
        // Zero enter and exit animations make the close immediate. This applies to every finish,
        // including the one in onResume.
        overridePendingTransition(0, 0);
    }
}
