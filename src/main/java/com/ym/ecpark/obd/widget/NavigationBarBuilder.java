/*
 * Binds a shared navigation bar that is already inflated in an Activity's layout. The constructor
 * looks up the bar's text and image views by id, optionally shows the immersive status-bar header,
 * sets the title and wires the first left image as a back button. Later setters show a chosen
 * slot, set its text or image and attach a listener, and the getters hand out the views for
 * anything else. The layout with these ids must be set on the activity before construction,
 * because every view comes from findViewById.
 */
package com.ym.ecpark.obd.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.SystemUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.obd.R;

/**
 * 描述：导航栏及沉浸式头部
 */
public class NavigationBarBuilder {
    private Activity mActivity;

    private View mVImmersive;//沉浸头部状态栏
    //导航栏公用布局
    private View mBarContainer;

    private TextView mLeftBtnTv, mTitleTv, mRightBtnTv;
    private ImageView mLeftFirstIv, mLeftSecondIv, mRightFirstIv, mRightSecondIv;
    private View mLineView;//底部分割线

    /**
     * Read only by initImmersive, which the constructor calls right after assigning this, so the
     * flag takes effect only at construction.
     */
    private boolean mNeedImmersive = true;//是否需要沉浸头部

    /**
     * 构造函数
     *
     * @param activity
     */
    public NavigationBarBuilder(Activity activity, boolean needImmersive) {
        if (activity == null) {
            // With a null activity nothing is looked up, and every view field stays null.
            return;
        }
        mActivity = activity;
        mNeedImmersive = needImmersive;
        //获取控件
        mBarContainer = activity.findViewById(R.id.barContainer);
        mLeftBtnTv = (TextView) mActivity.findViewById(R.id.tvNavigationLeftBtn);
        mLeftFirstIv = (ImageView) mActivity.findViewById(R.id.ivNavigationLeftFirst);
        mLeftSecondIv = (ImageView) mActivity.findViewById(R.id.ivNavigationLeftSecond);
        mTitleTv = (TextView) mActivity.findViewById(R.id.tvNavigationTitle);
        mRightFirstIv = (ImageView) mActivity.findViewById(R.id.ivNavigationRightFirst);
        mRightSecondIv = (ImageView) mActivity.findViewById(R.id.ivNavigationRightSecond);
        mRightBtnTv = (TextView) mActivity.findViewById(R.id.tvNavigationRightBtn);
        mLineView = mActivity.findViewById(R.id.viewNavigationLine);

        //沉浸头部
        initImmersive();

        //设置View初始化
        if (StringUtil.isNotEmpty(activity.getTitle())) {
            mTitleTv.setText(activity.getTitle());
        } else {
            mTitleTv.setText(mActivity.getResources().getString(R.string.app_name));
        }
        mLeftFirstIv.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_navbar_back));
        mLeftFirstIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the soft keyboard is open, it is closed first and finish runs 150 ms later.
                // The isFinishing checks keep a second tap from finishing again.
                if (SystemUtil.isSoftShowing(mActivity)) {
                    //先隐藏键盘
                    SystemUtil.closeKeyboard(mActivity);
                    //延时0.15s
                    mLeftFirstIv.postDelayed(new Runnable() {
                        public void run() {
                            if (!mActivity.isFinishing()) {
                                mActivity.finish();
                            }
                        }
                    }, 150);
                } else {
                    if (!mActivity.isFinishing()) {
                        mActivity.finish();
                    }
                }

            }
        });
    }

    /**
     * 设置沉浸头部
     */
    private void initImmersive() {
        if (mActivity == null)
            return;
        if (!mNeedImmersive) {
            return;
        }
        StatusBarUtil.setupStatusBar(mActivity, true);
        mVImmersive = mActivity.findViewById(R.id.vImmersive);
        // vImmersive is made visible only here; without immersive mode it keeps the visibility
        // given by the layout.
        ViewUtil.setViewVisible(mVImmersive, View.VISIBLE);
    }

    /**
     * 添加标题栏button
     *
     * @param which    选择哪个button：100左1，101左2，102右1，103右2
     * @param resId    资源id
     * @param listener 回调监听事件
     */
    public void setImageButton(int which, int resId, OnButtonClickListener listener) {
        // Codes other than 100–103 change nothing. Slot 100 is the back button, so passing a null
        // listener replaces its image but keeps its finish behaviour.
        switch (which) {
            case 100:
                mLeftFirstIv.setVisibility(View.VISIBLE);
                mLeftFirstIv.setImageDrawable(mActivity.getResources().getDrawable(resId));
                setOnClickListener(mLeftFirstIv, listener);
                break;
            case 101:
                mLeftSecondIv.setVisibility(View.VISIBLE);
                mLeftSecondIv.setImageDrawable(mActivity.getResources().getDrawable(resId));
                setOnClickListener(mLeftSecondIv, listener);
                break;
            case 102:
                mRightFirstIv.setVisibility(View.VISIBLE);
                mRightFirstIv.setImageDrawable(mActivity.getResources().getDrawable(resId));
                setOnClickListener(mRightFirstIv, listener);
                break;
            case 103:
                mRightSecondIv.setVisibility(View.VISIBLE);
                mRightSecondIv.setImageDrawable(mActivity.getResources().getDrawable(resId));
                setOnClickListener(mRightSecondIv, listener);
                break;
        }
    }

    /**
     * 设置右边两个图片button
     *
     * @param resid
     * @param resid2
     * @param clickListener
     */
    public void setRightImageButtons(int resid, int resid2, View.OnClickListener clickListener) {
        // Both buttons share one listener, so the View passed to it is what tells them apart.
        mRightSecondIv.setVisibility(View.VISIBLE);
        mRightFirstIv.setVisibility(View.VISIBLE);
        mRightFirstIv.setImageDrawable(mActivity.getResources().getDrawable(resid));
        mRightSecondIv.setImageDrawable(mActivity.getResources().getDrawable(resid2));
        mRightFirstIv.setOnClickListener(clickListener);
        mRightSecondIv.setOnClickListener(clickListener);
    }

    public void setRightTextButton(String text, OnButtonClickListener listener) {
        // As with the image slots, a null listener leaves any earlier click listener in place.
        mRightBtnTv.setText(text);
        mRightBtnTv.setVisibility(View.VISIBLE);
        setOnClickListener(mRightBtnTv, listener);
    }

    public void setLeftTextButton(String text, OnButtonClickListener listener) {
        mLeftBtnTv.setText(text);
        mLeftBtnTv.setVisibility(View.VISIBLE);
        setOnClickListener(mLeftBtnTv, listener);
    }

    /**
     * get
     */
    public View getBarContainer() {
        return mBarContainer;
    }

    public TextView getLeftBtnTv() {
        return mLeftBtnTv;
    }

    public ImageView getLeftFirstIv() {
        return mLeftFirstIv;
    }

    public ImageView getLeftSecondIv() {
        return mLeftSecondIv;
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    public View getLine() {
        return mLineView;
    }

    public ImageView getRightFirstIv() {
        return mRightFirstIv;
    }

    public ImageView getRightSecondIv() {
        return mRightSecondIv;
    }

    public TextView getRightBtnTv() {
        return mRightBtnTv;
    }


    /**
     * 设置点击监听
     *
     * @param view
     * @param onButtonClickListener
     */
    private void setOnClickListener(View view, final OnButtonClickListener onButtonClickListener) {
        // A null listener returns before touching the view, so an existing listener is kept rather
        // than cleared.
        if (onButtonClickListener == null) {
            return;
        }
        // Adapts the builder's own callback type to View.OnClickListener and passes the clicked
        // view through.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClickListener.onClick(v);
            }
        });
    }

    /**
     * OnButtonClickListener
     */
    public interface OnButtonClickListener {
        void onClick(View v);
    }

}
