/*
 * Shows a driving-score home page that hosts one of two fragments, depending on whose page is
 * opened, and on the user's first visit plays a three-image guide followed by a score dialog. init
 * decides between own page and another user's page from the DL_USER_ID extra. On a first visit it
 * registers updateUI on the view model's score data, requests the score and inflates the guide.
 * Each tap on the guide advances count, and the tap after the third image hides the guide and
 * opens the dialog, which reads the hasDriving and drivingScore fields that updateUI fills in. On
 * another user's page, that page's fragment decides whether a back press goes through.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DrawableBuilder;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLScoreResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.manager.ThreadManager;
import com.ym.ecpark.obd.viewmodel.DLMainViewModel;
import com.ym.ecpark.obd.widget.NoScrollView;

public class DLMainActivity extends CommonActivity {
    /**
     * Stays -1 until a score response arrives; showResultDialog waits longer in that case and
     * treats -1 like any other non-1 value when choosing its text.
     */
    private int hasDriving = -1;
    private int drivingScore;
    public DLMainViewModel viewModel;
    private Fragment mFragment;
    private boolean isSelf;

    private boolean hasInflated;
    private View viewInflated;
    private ImageView imageView;
    /**
     * Number of the guide image on screen, starting at 1 for the image that showGuide sets.
     */
    private int count = 1;

    private TextView tvDlTitle;
    private TextView tvDlScore;
    private TextView tvDlTips;
    private LinearLayout llDlScore;

    @Override
    protected int getLayout() {
        return R.layout.activity_dl_main;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color
                .main_color_background).navigationBarDarkIcon(true).init();
        viewModel = new ViewModelProvider(this, new DLMainViewModel.DLMainViewModelFactory())
                .get(DLMainViewModel.class);

        String userId = getIntent().getStringExtra("DL_USER_ID");

        // A missing or empty id counts as the signed-in user's own page, as does an id equal to
        // the stored user id.
        if (TextUtils.isEmpty(userId) || userId.equals(UserSharePreferenceUtil.getInstance().getUserId())) {
            isSelf = true;
            if (!UserSharePreferenceUtil.getInstance().getBoolean("key_flag_dl_has_record")) {
                // The observer is registered before dlScore is requested so that the response
                // reaches updateUI.
                viewModel.scoreResponse.observe(this, this::updateUI);
                viewModel.dlScore();
                showGuide();
            }
            // The flag is set after the check above, so the guide and the score request happen
            // only on the first own-page visit recorded in this preference.
            UserSharePreferenceUtil.getInstance().putBoolean("key_flag_dl_has_record", true);
            beginTransaction(true, userId);
        } else {
            isSelf = false;
            beginTransaction(false, userId);
        }

        // 来源类型为 110 时结束信息页
        if (getIntent().getIntExtra("fromType", 0) == 110) {
            AppManager.getInstance().finishActivity(DLInfoActivity.class);
        }
    }

    private void beginTransaction(boolean isSelf, String userId) {
        mFragment = isSelf ? DLMainFragment.createInstance() : DLOthersFragment.createInstance(userId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the replace go through even if the activity's state has
        // already been saved, at the cost of the change being lost on restore.
        ft.replace(R.id.container, mFragment, createFragmentTag(mFragment)).commitAllowingStateLoss();
    }

    private String createFragmentTag(Fragment fragment) {
        return R.id.container + "#" + fragment.toString();
    }

    private void updateUI(DLScoreResponse response) {
        hasDriving = response.hasDriving;
        drivingScore = response.drivingScore;
        // Pushes the score into the view model's dlMyScore as well as keeping it here for the
        // dialog.
        viewModel.dlMyScore.setValue(drivingScore);
    }

    private void showGuide() {
        ViewStub viewStub = findViewById(R.id.viewStub);
        // hasInflated only becomes true from the inflate call itself, so on the first call the
        // stub is always inflated.
        viewStub.setOnInflateListener((stub, inflated) -> hasInflated = true);
        if (!hasInflated) {
            viewInflated = viewStub.inflate();
            imageView = viewInflated.findViewById(R.id.imageView);
            NoScrollView noScrollView = viewInflated.findViewById(R.id.noScrollView);
            noScrollView.setEnabled(false);
            imageView.setOnClickListener(v -> {
            });
            imageView.setImageResource(R.drawable.img_dl_guide1);
            imageView.setOnClickListener(v -> showNextImage());
        }
    }

    private void showNextImage() {
        if (imageView == null) return;
        int resId;
        // Trace: the first tap makes count 2 and shows guide2, the second makes it 3 and shows
        // guide3, and the third makes it 4 and falls to the else branch, which hides the overlay
        // and opens the result dialog.
        ++count;
        if (count == 2) {
            resId = R.drawable.img_dl_guide2;
            imageView.setImageResource(resId);
        } else if (count == 3) {
            resId = R.drawable.img_dl_guide3;
            imageView.setImageResource(resId);
        } else {
            // 关闭引导
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
            if (viewInflated != null) {
                viewInflated.setVisibility(View.GONE);
                viewInflated = null;
            }
            showResultDialog();
        }
    }

    private void showResultDialog() {
        // The dialog cannot be dismissed by an outside touch or the back key; the only way out is
        // tapping llDlScore, whose listener is set when the delayed update runs.
        ComponentDialog dialog = new YmDialogBuilder(this).setDialogBackgroundColor(Color.TRANSPARENT)
                .setDialogComponent(new DialogBaseComponent(this) {
                    @Override
                    public View initView(Context context) {
                        View view = View.inflate(context, R.layout.dialog_dl_score_counting, null);
                        // initView stores the dialog's views in activity fields so the delayed
                        // task below can fill them in after the dialog is shown.
                        tvDlTitle = view.findViewById(R.id.tvDlTitle);
                        tvDlScore = view.findViewById(R.id.tvDlScore);
                        tvDlTips = view.findViewById(R.id.tvDlTips);
                        llDlScore = view.findViewById(R.id.llDlScore);
                        llDlScore.setBackground(new DrawableBuilder(context).radius(25)
                                .solid(R.color.color_blue_0b58ee).build());
                        return view;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        // The width is the screen width less 60dp; for example, a 1080-pixel
                        // screen where 60dp converts to 180 pixels gives 900.
                        int width = DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dip2px(getContext(), 60.0f);
                        return new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }).setOutSideTouchDismiss(false).setCanBackKeyDismiss(false).create();

        dialog.show();
        ThreadManager.postDelayed(2, () -> {
            // tvDlTitle is still null if the dialog has not built its view, and in that case the
            // task does nothing.
            if (tvDlTitle != null) {
                // Only a hasDriving of 1 shows the numeric score with its unit; 0, -1 or any other
                // value shows the two tip strings in the accent color and hides the score.
                if (hasDriving == 1) {
                    tvDlTitle.setText(R.string.dl_score_your_tip);
                    tvDlTips.setText(R.string.unit_minute_simple);
                    tvDlScore.setVisibility(View.VISIBLE);
                    tvDlTips.setTextColor(ContextCompat.getColor(this, R.color.low_black));
                } else {
                    tvDlTitle.setText(R.string.dl_score_first_tip);
                    tvDlTips.setText(R.string.dl_score_second_tip);
                    tvDlTips.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    tvDlScore.setVisibility(View.GONE);
                }
                tvDlTitle.setVisibility(View.VISIBLE);
                llDlScore.setVisibility(View.VISIBLE);
                llDlScore.setOnClickListener(v -> dialog.disMiss());
                tvDlScore.setText(String.valueOf(drivingScore));
            }
        }, hasDriving == -1 ? 2000L : 1500L);
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Only the user's own page reports page info; another user's page returns null.
        if (isSelf) {
            StatPageInfo info = new StatPageInfo();
            info.setCurModel("czh://drive_life_main");
            info.setTargetId("101020023001");
            info.setCurrEntryBizId(getApplicationContext().getString(R.string.dl_title));
            return info;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        if (mFragment != null && mFragment instanceof DLOthersFragment) {
            // When checkConcerned returns false, the press is swallowed and the activity stays
            // open.
            if (((DLOthersFragment) mFragment).checkConcerned()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
