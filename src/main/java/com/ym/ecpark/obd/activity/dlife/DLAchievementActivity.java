/*
 * Shows a driving-life achievement screen, either for the current user or, when an "othersUserId"
 * extra is passed, for another user. init reads the extras, sets the titles, hooks a collapse
 * listener that recolors the navigation bar, and subscribes to the view model's medal and record
 * streams before asking it to load. Each stream callback inflates one item view per entry into its
 * GridLayout. The isDlAchievementSelf flag is fixed in init and read by every binding method. It
 * decides whether medals at level zero are dropped and whether "new" tags and date tags appear.
 */
package com.ym.ecpark.obd.activity.dlife;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.gridlayout.widget.GridLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.ym.ecpark.commons.utils.DateUtils;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.DoubleUtil;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.NumberUtils;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLMedal;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLMedalResponse;
import com.ym.ecpark.httprequest.httpresponse.dlife.DLRecord;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.trafficjam.controller.TimeFormatter;
import com.ym.ecpark.obd.viewmodel.DLAchievementViewModel;
import com.ym.ecpark.obd.widget.EmptyView;

import java.util.Iterator;
import java.util.List;

public class DLAchievementActivity extends CommonActivity {

    @BindView(R.id.nsvActDlAchievement)
    NestedScrollView nsvActDlAchievement;
    @BindView(R.id.tvActDlAchievementAmount)
    TextView tvActDlAchievementAmount;
    @BindView(R.id.tvActDlAchievementMedalTitle)
    TextView tvActDlAchievementMedalTitle;
    @BindView(R.id.tvActDlAchievementRecordTitle)
    TextView tvActDlAchievementRecordTitle;
    @BindView(R.id.glActDlAchievementMedal)
    GridLayout glActDlAchievementMedal;
    @BindView(R.id.glActDlAchievementRecord)
    GridLayout glActDlAchievementRecord;
    @BindView(R.id.tvNavigationTitle)
    TextView tvNavigationTitle;
    @BindView(R.id.ablActDlAchievement)
    AppBarLayout ablActDlAchievement;
    @BindView(R.id.evActDlAchievementMedal)
    EmptyView evActDlAchievementMedal;

    /**
     * Null or empty when viewing one's own achievements. It is also forwarded to the medal detail
     * screen.
     */
    private String othersUserId;
    /**
     * Formatted into the other-user titles and the empty-medal text.
     */
    private String othersGender;
    /**
     * True when no other user id was passed. Set once in init and never changed afterwards.
     */
    private boolean isDlAchievementSelf;
    @BindView(R.id.ivNavigationLeftFirst)
    ImageView ivNavigationLeftFirst;

    DLAchievementViewModel viewModel;

    @Override
    protected int getLayout() {
        return R.layout.activity_dl_achievement;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected void init() {
        othersUserId = getIntent().getStringExtra("othersUserId");
        othersGender = getIntent().getStringExtra("othersGender");
        // A missing extra falls back to the literal "TA", so the title format arguments are never
        // null.
        othersGender = othersGender == null ? "TA" : othersGender;
        // TextUtils.isEmpty treats both null and "" as "self".
        isDlAchievementSelf = TextUtils.isEmpty(othersUserId);
        ImmersionBar.with(this).statusBarView(R.id.viewStatusBar).
                statusBarDarkFont(true).
                init();
        tvActDlAchievementRecordTitle.setText(isDlAchievementSelf ?
                getString(R.string.dl_achievement_record_title) :
                getString(R.string.dl_achievement_record_other_title, othersGender));
        tvActDlAchievementMedalTitle.setText(isDlAchievementSelf ?
                getString(R.string.dl_achievement_medal_title) :
                getString(R.string.dl_achievement_medal_other_title, othersGender));
        // The listener field's initializer runs at construction, before init, so it is non-null
        // here.
        ablActDlAchievement.addOnOffsetChangedListener(offsetChangedListener);
        viewModel = new ViewModelProvider(this, new DLAchievementViewModel.DLAchievementViewModelFactory())
                .get(DLAchievementViewModel.class);
        // Observers are attached before the load request, so whatever the view model posts is
        // rendered by updateMedalList and updateRecordList.
        viewModel.medalResponse.observe(this, this::updateMedalList);
        viewModel.recordList.observe(this, this::updateRecordList);
        viewModel.get(othersUserId, isDlAchievementSelf);
    }

    /**
     * Uses the dark color once the bar has collapsed at least halfway, and white otherwise. For
     * example, a total range of 400 gives a centre of 200: offsets -200 through -400 turn dark,
     * while 0 through -199 stay white.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener = (appBarLayout, verticalOffset) -> {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        int centerOffset = totalScrollRange / 2;
        if (Math.abs(verticalOffset) >= centerOffset) {
            setTitleBar(ContextCompat.getColor(getApplicationContext(), R.color.main_home_text_dark));
        } else {
            setTitleBar(Color.WHITE);
        }
    };

    /**
     * Title text and back icon are tinted together so they always share one color.
     */
    private void setTitleBar(int color) {
        tvNavigationTitle.setTextColor(color);
        ivNavigationLeftFirst.setColorFilter(color);
    }

    @OnClick({R.id.ivNavigationLeftFirst})
    void onClick(View view) {
        if (view.getId() == R.id.ivNavigationLeftFirst) {
            finish();
        }
    }

    /**
     * 更新勋章列表
     */
    private void updateMedalList(DLMedalResponse response) {
        // The response's own list is filtered in place below, so the filtering changes the
        // response object.
        List<DLMedal> medalList = response.list;

        // For another user, medals with userMedalLevel of zero or less are removed. Removal goes
        // through the iterator, because removing inside a for-each would throw
        // ConcurrentModificationException.
        if (!isDlAchievementSelf && medalList != null) {
            for (Iterator<DLMedal> iterator = medalList.iterator(); iterator.hasNext(); ) {
                DLMedal medal = iterator.next();
                if (medal.userMedalLevel <= 0) {
                    iterator.remove();
                }
            }
        }

        // The count is taken from totalUserMedals and totalMedals as sent, not from the filtered
        // list size, giving for example "12/40".
        tvActDlAchievementAmount.setText(getString(R.string.dl_achievement_gain_medal_count,
                NumberUtils.formatInteger(response.totalUserMedals) + "/" + response.totalMedals));
        // A null or empty list shows the empty view and hides the grid. The format argument is ""
        // for self and the gender label for another user.
        if (medalList == null || medalList.isEmpty()) {
            evActDlAchievementMedal.setVisibility(View.VISIBLE);
            glActDlAchievementMedal.setVisibility(View.GONE);
            evActDlAchievementMedal.setEmptyText(getString(R.string.dl_achievement_medal_empty_title, isDlAchievementSelf ? "" : othersGender));
            return;
        }
        evActDlAchievementMedal.setVisibility(View.GONE);
        glActDlAchievementMedal.setVisibility(View.VISIBLE);

        // Each cell is a third of the screen width minus 30dp. If 30dp is 90px on a 1080px screen,
        // each cell is (1080 - 90) / 3 = 330px.
        int margins = DisplayUtils.dip2px(this, 30);
        int width = (DisplayUtils.getScreenWidth(this) - margins) / 3;

        for (int i = 0; i < medalList.size(); i++) {
            // Each medal gets a freshly inflated item view with no parent, and the grid assigns
            // its layout params when it is added.
            View view = View.inflate(this, R.layout.include_dl_medal_item, null);
            DLMedal medal = medalList.get(i);
            setupMedalView(view, medal);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            glActDlAchievementMedal.addView(view, params);
        }
    }

    /**
     * Binds one medal item. The tag image and the tag visibility are decided separately.
     */
    private void setupMedalView(View view, DLMedal medal) {
        ImageView ivItemDlMedalIcon = view.findViewById(R.id.ivItemDlMedalIcon);
        ImageView ivItemDlMedalTag = view.findViewById(R.id.ivItemDlMedalTag);
        TextView tvItemDlMedalName = view.findViewById(R.id.tvItemDlMedalName);
        GlideImageLoader.create(ivItemDlMedalIcon).loadImage(medal.img);
        // The "new" drawable is set only for self with isNew == 1. Resource 0 clears the image in
        // every other case.
        ivItemDlMedalTag.setImageResource(isDlAchievementSelf ? (medal.isNew == 1 ? R.drawable.ic_new_tag : 0) : 0);
        // Visibility follows isNew alone, so for another user a new medal keeps the tag view
        // visible with no image.
        ivItemDlMedalTag.setVisibility(medal.isNew == 1 ? View.VISIBLE : View.GONE);
        tvItemDlMedalName.setText(medal.getMedalName());
        // A click clears the tag image right away, then opens the detail screen with the medal id,
        // othersUserId (null for self) and isNew.
        view.setOnClickListener(v -> {
            ivItemDlMedalTag.setImageResource(0);
            DLMedalDetailActivity.start(DLAchievementActivity.this, medal.medalId, othersUserId, medal.isNew);
        });
    }

    /**
     * 更新开车记录列表
     */
    private void updateRecordList(List<DLRecord> recordList) {
        // Cells split the screen width minus 46dp into thirds. If 46dp is 138px on a 1080px
        // screen, each cell is (1080 - 138) / 3 = 314px.
        int margins = DisplayUtils.dip2px(this, 46);
        int width = (DisplayUtils.getScreenWidth(this) - margins) / 3;

        // Already in pixels despite the name, because dip2px has converted it.
        int leftMarginDp = DisplayUtils.dip2px(this, 8);

        for (int i = 0; i < recordList.size(); i++) {
            DLRecord record = recordList.get(i);
            View view = View.inflate(this, R.layout.include_dl_record_item, null);
            setupRecordView(view, record,
                    width,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Indices 0, 3, 6 and so on get no left margin, and the others get 8dp. This matches
            // three items per row.
            params.leftMargin = i % 3 == 0 ? 0 : (leftMarginDp);
            glActDlAchievementRecord.addView(view, params);
        }
    }

    /**
     * Fills one record item. The width and height passed in are applied to its background view at
     * the end.
     */
    private void setupRecordView(View view, DLRecord record, int width, int height) {

        View viewItemDlRecordBg = view.findViewById(R.id.viewItemDlRecordBg);
        ImageView ivItemDlRecordIcon = view.findViewById(R.id.ivItemDlRecordIcon);
        TextView tvItemDlRecordLeftTag = view.findViewById(R.id.tvItemDlRecordLeftTag);
        ImageView ivItemDlRecordRightTag = view.findViewById(R.id.ivItemDlRecordRightTag);
        TextView tvItemDlRecordName = view.findViewById(R.id.tvItemDlRecordName);
        TextView tvItemDlRecordValue = view.findViewById(R.id.tvItemDlRecordValue);

        tvItemDlRecordName.setText(record.getRecordName());

        // For another user, the background drops its top margin and gets 21dp of vertical padding.
        // The cast requires the background's parent in the item layout to be a FrameLayout.
        if (!isDlAchievementSelf) {
            FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) viewItemDlRecordBg.getLayoutParams();
            vlp.topMargin = 0;
            viewItemDlRecordBg.setLayoutParams(vlp);

            int dp21 = DisplayUtils.dip2px(getApplicationContext(), 21);

            viewItemDlRecordBg.setPadding(0, dp21, 0, dp21);
        }

        // Type 2 values are multiplied by 60 before formatting. Zero or negative values are shown
        // as "0" plus the minute unit instead.
        if (record.type == 2) {
            if (record.value <= 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("0");
                builder.append(getString(R.string.unit_minute));

                int smallSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                        this.getResources().getDisplayMetrics());
                // Only the last two characters are shrunk to 10sp, so with a two-character unit
                // string exactly the unit is shrunk.
                builder.setSpan(new AbsoluteSizeSpan(smallSize),
                        builder.length() - 2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvItemDlRecordValue.setText(builder);
            } else {
                CharSequence timeString = TimeFormatter.getFormatTimeString(getApplicationContext(),
                        true, true, false, false, 10, record.value * 60L);
                tvItemDlRecordValue.setText(timeString);
            }
        } else if (record.type == 1) {
            // Type 1 values are divided by 1000 before DoubleUtil formats them, so 12500 becomes
            // 12.5f and is shown with the km unit.
            CharSequence mileage = TimeFormatter.getFormatString(getApplicationContext(), 10,
                    DoubleUtil.formatValue(record.value / 1000f), getString(R.string.unit_km));
            tvItemDlRecordValue.setText(mileage);
        } else if (record.type == 3) {
            // Type 3 values go to the day formatter unchanged. Any other type leaves the value
            // text as inflated.
            CharSequence driver = TimeFormatter.getFormatDayString(getApplicationContext(), 10, record.value);
            tvItemDlRecordValue.setText(driver);
        }
        tvItemDlRecordValue.setTextColor(DLRecord.getRecordTextColor(getApplicationContext(), record.type));
        // Times are multiplied by 1000L, which forces long arithmetic and gives milliseconds. With
        // both times set, the tag reads "start至end". With only a start time, it reads "start产生".
        // With neither, it shows the no-record string.
        if (record.startTime > 0 || record.endTime > 0) {
            if (record.endTime > 0) {
                tvItemDlRecordLeftTag.setText(DateUtils.formatTime(record.startTime * 1000L, "yy/MM/dd") + "至" + DateUtils.formatTime(record.endTime * 1000L, "yy/MM/dd"));
            } else {
                tvItemDlRecordLeftTag.setText(DateUtils.formatTime(record.startTime * 1000L, "yy/MM/dd") + "产生");
            }
        } else {
            tvItemDlRecordLeftTag.setText(getString(R.string.dl_achievement_no_record));
        }

        viewItemDlRecordBg.setBackground(DLRecord.getRecordBg(getApplicationContext(), record.type));
        tvItemDlRecordLeftTag.setBackground(DLRecord.getRecordRectBg(getApplicationContext(), record.type));
        ivItemDlRecordIcon.setImageResource(record.getImageRes());
        // Same rule as the medal tag: the "new" drawable appears only for self with isNew == 1.
        ivItemDlRecordRightTag.setImageResource(isDlAchievementSelf ? (record.isNew == 1 ? R.drawable.ic_new_tag : 0) : 0);
        // The date tag is filled in regardless, but it is hidden for another user.
        if (!isDlAchievementSelf) {
            tvItemDlRecordLeftTag.setVisibility(View.GONE);
        }

        // Final sizing of the background comes last, after the margin changes above.
        ViewGroup.LayoutParams lp = viewItemDlRecordBg.getLayoutParams();
        lp.width = width;
        lp.height = height;
        viewItemDlRecordBg.setLayoutParams(lp);
    }

    /**
     * Returns fixed page identifiers for the base class's page statistics.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://drive_life_achievement");
        info.setTargetId("101020023002");
        return info;
    }
}
