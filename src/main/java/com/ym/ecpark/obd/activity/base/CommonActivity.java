/*
 * Template for screens: onCreate runs a fixed order of optional map SDK start,
 * setContentView(getLayout()), action bar creation, initChildView, ButterKnife binding, reading
 * intent extras and deep-link data, title set-up and finally the subclass's init. Subclasses
 * supply hasActionBar, getLayout and init. When hasActionBar is true, a NavigationBarBuilder is
 * kept and the nav bar setters and getters delegate to it. It also reads login and OBD binding
 * flags from shared preferences and resolves strings and colors through ResourceHelper.
 */
package com.ym.ecpark.obd.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.BaiduMapHelper;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.obd.activity.account.OneKeyLoginController;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;

public abstract class CommonActivity extends BaseActivity {
    protected Bundle mBundle;
    protected Uri mDeepLinkUri = null;
    protected String mDeepLinkParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isNeedInitMapSdk()) {
            initMapSdk();
        }
        // The content view must exist before initActionBar and initChildView look up views;
        // ButterKnife.bind runs after both, so @BindView fields are still null inside
        // initChildView and usable from init on.
        setContentView(getLayout());
        initActionBar();
        initChildView();
        ButterKnife.bind(this);
        // Never null: getBundle falls back to an empty Bundle when the Intent has no extras.
        mBundle = getBundle();

        Intent intent = getIntent();
        if (intent != null) {
            mDeepLinkUri = intent.getData();
            // deeplink_param is read only when the Intent carries a data URI; without one, both
            // deep-link fields stay null.
            if (mDeepLinkUri != null) {
                mDeepLinkParam = intent.getStringExtra("deeplink_param");
            }
        }

        // initTitle runs before init, so init sees the title from getTitleContent.
        initTitle();
        init();

    }

    private void initMapSdk() {
        // Called only when isNeedInitMapSdk opts in; the returned instance is discarded.
        BaiduMapHelper.getInstance();
    }

    protected void initActionBar() {
        if (hasActionBar()) {
            // When hasActionBar is false this stays null, so the nav setters below return early.
            mNavigationBarBuilder = new NavigationBarBuilder(this, mNeedImmersive);
        }
    }

    protected boolean isNeedInitMapSdk() {
        return false;
    }

    /**
     * 返回是否含有Actionbar
     *
     * @return True 含有 ,false 不含有
     */
    protected abstract boolean hasActionBar();

    protected abstract int getLayout();

    protected abstract void init();

    protected void initChildView() {
    }

    protected void setNavBarImgBtn(int firstImgId, int secondImgId,
                                   NavigationBarBuilder.OnButtonClickListener l) {
        if (!hasActionBar()) {
            return;
        }
        mNavigationBarBuilder.setImageButton(firstImgId, secondImgId, l);
    }

    protected void setNavBarRightTextBtn(String text,
                                         NavigationBarBuilder.OnButtonClickListener l) {
        if (!hasActionBar()) {
            return;
        }
        mNavigationBarBuilder.setRightTextButton(text, l);
    }

    protected void setNavBarLeftTextBtn(String text,
                                        NavigationBarBuilder.OnButtonClickListener l) {
        if (!hasActionBar()) {
            return;
        }
        mNavigationBarBuilder.setLeftTextButton(text, l);
    }

    /**
     * 设置右边图片按钮
     */
    protected void setNavBarRightImgButtons(int firstImgId, int secondImgId, View.OnClickListener l) {
        if (!hasActionBar()) {
            return;
        }
        mNavigationBarBuilder.setRightImageButtons(firstImgId, secondImgId, l);
    }

    /**
     * Unlike the setters, these getters do not check hasActionBar and need the builder to exist.
     */
    protected TextView getNavBarLeftBtnTv() {
        return mNavigationBarBuilder.getLeftBtnTv();
    }

    protected ImageView getNavBarLeftFirstIv() {
        return mNavigationBarBuilder.getLeftFirstIv();
    }

    protected ImageView getNavBarLeftSecondIv() {
        return mNavigationBarBuilder.getLeftSecondIv();
    }

    protected TextView getNavBarTitleTv() {
        return mNavigationBarBuilder.getTitleTv();
    }

    protected View getNavBarLine() {
        return mNavigationBarBuilder.getLine();
    }

    protected ImageView getNavBarRightFirstIv() {
        return mNavigationBarBuilder.getRightFirstIv();
    }

    protected ImageView getNavBartRightSecondIv() {
        return mNavigationBarBuilder.getRightSecondIv();
    }

    protected TextView getNavBarRightBtnTv() {
        return mNavigationBarBuilder.getRightBtnTv();
    }

    protected View getNavContainer() {
        return mNavigationBarBuilder.getBarContainer();
    }

    /**
     * 导航条操作对象
     */
    private NavigationBarBuilder mNavigationBarBuilder;

    /**
     * 加载标题
     */
    protected void initTitle() {
        setTitle(getTitleContent());
    }

    protected void setNavTitle(String name) {
        // A null or empty name is ignored, so it never clears the current title.
        if (StringUtil.isEmpty(name)) {
            return;
        }
        getNavBarTitleTv().setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取需要展示的标题内容
     *
     * @return 标题的内容，默认为activity 的title
     */
    protected String getTitleContent() {
        // The default keeps the label the activity already has; override to show another title.
        return getTitle().toString();
    }

    /**
     * 获取Intent参数
     */
    protected Bundle getBundle() {
        return getIntent().getExtras() == null ? new Bundle() : getIntent()
                .getExtras();
    }

    public boolean isLogin() {
        return CommSharePreferenceUtil.getInstance().getIsLogin();
    }

    public boolean isBindObd() {
        return UserSharePreferenceUtil.getInstance().getIsBindObd();
    }

    /**
     * 检测登录（如果木有登录就弹出登录界面）
     * @return 未登陆 就返回true
     */
    public boolean needToLogin() {
        // When the shared-preference login flag is false, starts login through
        // OneKeyLoginController with a null argument and returns true so the caller can stop.
        boolean needToLogin = !CommSharePreferenceUtil.getInstance().getIsLogin();
        if (needToLogin) {
           OneKeyLoginController.getInstance().gotoLogin(null);
        }
        return needToLogin;
    }

    public String getStringById(int strId) {
        return ResourceHelper.getInstance().getString(strId);
    }

    public int getColorById(int colorId) {
        return ResourceHelper.getInstance().getColor(colorId);
    }
}
