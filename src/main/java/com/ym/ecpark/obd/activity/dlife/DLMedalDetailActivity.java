/*
 * Shows the detail card for one medal. start() passes a medal id, an optional other user's id and
 * a new-flag as extras, init() reads them and asks DLAchievementViewModel for the detail, and the
 * observed response fills the screen through refreshMedalUI. The level on display is kept in
 * currentLevel: it is first taken from the user's own level and then replaced whenever a star in
 * StarLayout is tapped, and both paths redraw with the same helper. The close and share buttons
 * reach onClick through the ButterKnife binding.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLMedalDetailResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.viewmodel.DLAchievementViewModel;
import com.ym.ecpark.obd.widget.StarLayout;

import java.util.List;

public class DLMedalDetailActivity extends CommonActivity implements View.OnClickListener {

    /**
     * The extra keys written here must match the ones read in initViewModel, and isNew is
     * forwarded to getMedalDetail unchanged.
     */
    public static void start(Context context, String medalId, String othersUserId, int isNew) {
        Intent intent = new Intent(context, DLMedalDetailActivity.class);
        intent.putExtra("medalId", medalId);
        intent.putExtra("othersUserId", othersUserId);
        intent.putExtra("isNew", isNew);
        context.startActivity(intent);
    }

    @BindView(R.id.ivItemDlMedalIcon)
    ImageView ivItemDlMedalIcon;
    @BindView(R.id.ivItemDlMedalIconBg)
    ImageView ivItemDlMedalIconBg;
    @BindView(R.id.tvItemDlMedalName)
    TextView tvItemDlMedalName;
    @BindView(R.id.tvItemDlMedalLevel)
    TextView tvItemDlMedalLevel;
    @BindView(R.id.tvItemDlMedalTitle)
    TextView tvItemDlMedalTitle;
    @BindView(R.id.tvItemDlMedalTime)
    TextView tvItemDlMedalTime;
    @BindView(R.id.starLayout)
    StarLayout starLayout;
    @BindView(R.id.igbtItemDlMedalShare)
    ImageButton igbtItemDlMedalShare;

    /**
     * The level shown on screen; it stays null until a lookup finds a match, and it keeps its last
     * value when a later lookup finds none.
     */
    private DLMedalDetailResponse.DLMedalLevel currentLevel;
    private String medalId;
    private String othersUserId;
    private DLAchievementViewModel viewModel;

    @Override
    protected int getLayout() {
        return R.layout.activity_dl_medal_detail;
    }

    @Override
    protected void init() {
        ImmersionBar.with(this).init();
        initViewModel();
    }

    private void initViewModel() {
        medalId = getIntent().getStringExtra("medalId");
        othersUserId = getIntent().getStringExtra("othersUserId");
        int isNew = getIntent().getIntExtra("isNew", 0);
        // The observer is attached before getMedalDetail is called, so the result of that request
        // reaches onDlMedalDetailResponse through medalDetail.
        viewModel = new ViewModelProvider(this, new DLAchievementViewModel.DLAchievementViewModelFactory()).get(DLAchievementViewModel.class);
        viewModel.medalDetail.observe(this, this::onDlMedalDetailResponse);
        viewModel.getMedalDetail(medalId, othersUserId, isNew);
    }

    private void onDlMedalDetailResponse(DLMedalDetailResponse response) {
        // Only a new medal viewed by its owner (no othersUserId) triggers updateMedalTag, so
        // viewing someone else's medal leaves the tag alone.
        if (response.isNew == 1 && TextUtils.isEmpty(othersUserId)) {
            viewModel.updateMedalTag(response.medalId);
        }
        final int userMedalLevel = response.userMedalLevel;
        final int currentValue = response.currentValue;
        final String img = response.img;
        final String medalName = response.medalName;
        // This int id from the response shadows the String field of the same name, and it is the
        // value refreshMedalUI compares against 1 and 2.
        final int medalId = response.medalId;
        List<DLMedalDetailResponse.DLMedalLevel> list = response.medalLevelList;
        if (list != null) {
            // A non-zero user level picks the entry whose level equals it, and if none equals it
            // currentLevel keeps its earlier value. Level 0 takes the first entry, so the list is
            // expected to hold at least one item here.
            if (userMedalLevel != 0) {
                for (DLMedalDetailResponse.DLMedalLevel level : list) {
                    if (userMedalLevel == level.level) {
                        currentLevel = level;
                        break;
                    }
                }
            } else {
                currentLevel = list.get(0);
            }
        }
        // userMedalLevel > 0 marks the medal as gained at the user's own level.
        refreshMedalUI(medalId, img, userMedalLevel > 0, currentValue, medalName, currentLevel);
        starLayout.setup(userMedalLevel);
        // The lambda reuses the captured response values, so every tap redraws from the same
        // response, and the tapped star's tag is read as the level number.
        starLayout.setOnClickListener(view -> {
            final int index = (int) view.getTag();
            if (list != null) {
                for (DLMedalDetailResponse.DLMedalLevel level : list) {
                    if (index == level.level) {
                        currentLevel = level;
                        break;
                    }
                }
            }
            // Gained is judged against the tapped star. For example, at user level 2, tapping star
            // 1 or 2 shows the gain time and tapping star 3 shows progress. A tap with no matching
            // level redraws the previous currentLevel with the new gained flag.
            refreshMedalUI(medalId, img, userMedalLevel >= index, currentValue, medalName, currentLevel);
        });
    }

    /**
     * 刷新勋章详情信息
     *
     * @param medalId      勋章id
     * @param defaultImg   默认图片
     * @param hasGainMedal 是否获得当前勋章
     * @param curValue     当前成就值
     * @param medalName    界面标题
     * @param currentLevel 当前选择状态的等级
     */
    private void refreshMedalUI(int medalId, String defaultImg, boolean hasGainMedal, int curValue, String medalName,
                                DLMedalDetailResponse.DLMedalLevel currentLevel) {
        // The name is set before the null check, so it shows even when no level was found and the
        // rest of the card is left as it was.
        tvItemDlMedalName.setText(medalName);
        if (currentLevel == null) {
            return;
        }
        // The level's own image wins, and the response image is used only when the level has none.
        String img = defaultImg;
        if (!TextUtils.isEmpty(currentLevel.img)) {
            img = currentLevel.img;
        }
        // 显示图片
        GlideImageLoader.create(ivItemDlMedalIcon).loadImage(img);
        // 显示描述文案
        tvItemDlMedalTitle.setText(currentLevel.description);
        tvItemDlMedalLevel.setText(currentLevel.getLevelStr());
        if (hasGainMedal) {
            ivItemDlMedalIconBg.setVisibility(View.VISIBLE);
            igbtItemDlMedalShare.setVisibility(View.GONE);
            // gainTime is multiplied by 1000 in long arithmetic, so a large int value cannot
            // overflow before it is formatted.
            tvItemDlMedalTime.setText(getString(R.string.dl_achievement_gain_time, DateUtils.getSimpleDate(currentLevel.gainTime * 1000L)));
        } else {
            ivItemDlMedalIconBg.setVisibility(View.GONE);
            igbtItemDlMedalShare.setVisibility(View.GONE);
            // For ids 1 and 2 the progress value is divided with integer truncation: id 1 with
            // 45500 gives 45 and id 2 with 150 gives 2. The result is followed by "/" and the
            // level's condition value, and other ids print the raw value.
            if (medalId == 1) {
                int sec = curValue / 1000;
                tvItemDlMedalTime.setText(getString(R.string.dl_achievement_progress_tip) + sec + "/" + currentLevel.conditionValue);
            }else if (medalId == 2) {
                int minute = curValue / 60;
                tvItemDlMedalTime.setText(getString(R.string.dl_achievement_progress_tip) + minute + "/" + currentLevel.conditionValue);
            } else {
                tvItemDlMedalTime.setText(getString(R.string.dl_achievement_progress_tip) + curValue + "/" + currentLevel.conditionValue);
            }
        }
    }

    @OnClick({R.id.igbItemCancel, R.id.igbtItemDlMedalShare})
    public void onClick(View view) {
        // Both bound buttons share this handler and are told apart by view id.
        if (view.getId() == R.id.igbItemCancel) {
            finish();
        } else if (view.getId() == R.id.igbtItemDlMedalShare) {
            doShare();
        }
    }

    private void doShare() {

    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // A new StatPageInfo holding this page's model path and target id is built on each call.
        StatPageInfo pageInfo = new StatPageInfo();
        pageInfo.setCurModel("czh://drive_life_grade");
        pageInfo.setTargetId("101020023014");
        return pageInfo;
    }
}
