/*
 * Shows a home-screen block of up to three tappable entries from a CommonHomeModuleBean, each with
 * an icon, title, content text and an optional corner badge. initView inflates the layout and lets
 * ButterKnife fill the annotated fields, and getModuleLayout returns that root view. refreshUI
 * routes each item to one of three fixed slots by its rank, fills that slot's views and sets its
 * click listener. Each click opens the item's deep link and sends three statistics events.
 * refreshUI and every click depend on initView having run first, since they use the bound fields
 * and mWidgetView.
 */
package com.ym.ecpark.obd.main.module.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ym.ecpark.common.stat.bean.YmStatExtendsValue;
import com.ym.ecpark.common.stat.helper.YmStatHelper;
import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.stat.manager.StatManager;
import com.ym.ecpark.commons.stat.manager.YmStatWrapper;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.JsonUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.main.module.bean.CommonHomeModuleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeModuleA3Widget extends BaseHomeModuleWidget {

    /**
     * Slot 1 views; slots 2 and 3 follow the same pattern, and the item's rank picks which set is
     * filled.
     */
    @BindView(R.id.ivItHomeModuleA3Icon1)
    ImageView mIvItHomeModuleA3Icon1;

    @BindView(R.id.tvItHomeModuleA3Title1)
    TextView mTvItHomeModuleA3Title1;

    @BindView(R.id.tvItHomeModuleA3Content1)
    TextView mTvItHomeModuleA3Content1;

    @BindView(R.id.ivItHomeModuleA3Superscript1)
    ImageView mIvItHomeModuleA3Superscript1;

    @BindView(R.id.ivItHomeModuleA3Icon2)
    ImageView mIvItHomeModuleA3Icon2;

    @BindView(R.id.tvItHomeModuleA3Title2)
    TextView mTvItHomeModuleA3Title2;

    @BindView(R.id.tvItHomeModuleA3Content2)
    TextView mTvItHomeModuleA3Content2;

    @BindView(R.id.ivItHomeModuleA3Superscript2)
    ImageView mIvItHomeModuleA3Superscript2;

    @BindView(R.id.ivItHomeModuleA3Icon3)
    ImageView mIvItHomeModuleA3Icon3;

    @BindView(R.id.tvItHomeModuleA3Title3)
    TextView mTvItHomeModuleA3Title3;

    @BindView(R.id.tvItHomeModuleA3Content3)
    TextView mTvItHomeModuleA3Content3;

    @BindView(R.id.ivItHomeModuleA3Superscript3)
    ImageView mIvItHomeModuleA3Superscript3;

    /**
     * Block heading, filled from the bean's template title or hidden when that title is empty.
     */
    @BindView(R.id.tvItHomeModuleA3Title)
    TextView mTvItHomeModuleA3Title;

    /**
     * Tappable containers, one per slot, that each carry the listener for the item ranked into
     * them.
     */
    @BindView(R.id.rlItHomeModuleA3Container1)
    RelativeLayout mRlItHomeModuleA3Container1;

    @BindView(R.id.rlItHomeModuleA3Container2)
    RelativeLayout mRlItHomeModuleA3Container2;

    @BindView(R.id.rlItHomeModuleA3Container3)
    RelativeLayout mRlItHomeModuleA3Container3;

    /**
     * Root view from initView; null before then, and read on click to locate this widget among its
     * siblings.
     */
    private View mWidgetView;

    public HomeModuleA3Widget(Context context, CommonHomeModuleBean bean) {
        super(context, bean);
    }

    @Override
    protected void initView() {
        // A null root means the layout's root layout_ attributes are not applied here; the parent
        // that later holds this view sets its layout params.
        mWidgetView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_home_module_a3, null);
        // Fills every @BindView field from mWidgetView via the matching _ViewBinding class, and
        // throws if an id is missing from the layout.
        ButterKnife.bind(this, mWidgetView);
    }

    @Override
    public View getModuleLayout() {
        // Null until initView has run.
        return mWidgetView;
    }

    @Override
    public void refreshUI() {
        // An absent bean or an empty item list leaves every view as the previous refresh set it.
        if (mBean == null || ((CommonHomeModuleBean) mBean).getTemplateModulesList() == null || ((CommonHomeModuleBean) mBean).getTemplateModulesList().isEmpty()) {
            return;
        }

        //顶部标题赋值
        if (StringUtil.isNotEmpty(((CommonHomeModuleBean) mBean).getTemplateTitle())) {
            mTvItHomeModuleA3Title.setVisibility(View.VISIBLE);
            mTvItHomeModuleA3Title.setText(((CommonHomeModuleBean) mBean).getTemplateTitle());
        } else {
            mTvItHomeModuleA3Title.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so an old heading cannot reappear if
            // visibility is changed elsewhere.
            mTvItHomeModuleA3Title.setText("");
        }

        //将各个模块的数据赋值到对应位置中
        List<CommonHomeModuleBean.CommonHomeModuleItemBean> itemList = ((CommonHomeModuleBean) mBean).getTemplateModulesList();
        // Nothing is reset here: slots without a matching item keep their old content and
        // listener, and a repeated rank lets the later item overwrite the earlier one.
        for (int i = 0; i < itemList.size(); i++) {
            final CommonHomeModuleBean.CommonHomeModuleItemBean itemBean = itemList.get(i);
            ImageView iconView = null;
            TextView titleTextView = null;
            TextView contentTextView = null;
            ImageView imgSuperscript = null;
            View layoutView = null;
            switch (itemBean.getRank()) {
                case 1:
                    iconView = mIvItHomeModuleA3Icon1;
                    titleTextView = mTvItHomeModuleA3Title1;
                    contentTextView = mTvItHomeModuleA3Content1;
                    imgSuperscript = mIvItHomeModuleA3Superscript1;
                    layoutView = mRlItHomeModuleA3Container1;
                    break;
                case 2:
                    iconView = mIvItHomeModuleA3Icon2;
                    titleTextView = mTvItHomeModuleA3Title2;
                    contentTextView = mTvItHomeModuleA3Content2;
                    imgSuperscript = mIvItHomeModuleA3Superscript2;
                    layoutView = mRlItHomeModuleA3Container2;
                    break;
                case 3:
                    iconView = mIvItHomeModuleA3Icon3;
                    titleTextView = mTvItHomeModuleA3Title3;
                    contentTextView = mTvItHomeModuleA3Content3;
                    imgSuperscript = mIvItHomeModuleA3Superscript3;
                    layoutView = mRlItHomeModuleA3Container3;
                    break;
                default:
                    break;
            }

            // Only ranks 1 to 3 choose a slot; any other rank leaves these null, and the item is
            // skipped without showing anything.
            if (iconView == null || titleTextView == null || contentTextView == null
                    || imgSuperscript == null || layoutView == null) {
                continue;
            }
            // The icon URL always goes through the GIF loading path, with the rounded background
            // drawable passed in as well.
            GlideImageLoader.create(iconView).loadGif(itemBean.getImgUrl(), R.drawable.round_corners_home_module_item_bg);

            // An empty title hides the view but leaves its previous text; content is written even
            // when empty.
            if (StringUtil.isEmpty(itemBean.getModuleTitle())) {
                titleTextView.setVisibility(View.GONE);
            } else {
                titleTextView.setVisibility(View.VISIBLE);
                titleTextView.setText(itemBean.getModuleTitle());
            }
            contentTextView.setText(itemBean.getContent());

            //角标显示与图片加载
            if (TextUtils.isEmpty(itemBean.getSuperscriptContent())) {
                ViewUtil.setViewVisible(imgSuperscript, View.GONE);
            } else {
                ViewUtil.setViewVisible(imgSuperscript, View.VISIBLE);
                // The superscript content is handed to the loader as the badge image source.
                GlideImageLoader.create(imgSuperscript).loadImage(itemBean.getSuperscriptContent());
            }

            // The entry location is the rank, not list position plus one.
            final int position = itemBean.getRank() - 1;
            // Each refresh replaces this slot's listener with one bound to the current itemBean
            // and position.
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First event: the module id, the title and the saved city name under one
                    // common event name.
                    Map<String, Object> addParams = new HashMap<>();
                    addParams.put("moduleId", itemBean.getModuleId());
                    addParams.put("target", itemBean.getModuleTitle());
                    addParams.put("city", CommSharePreferenceUtil.getInstance().getCityName());
                    StatManager.getInstance().addCommonEvent("home_custom_module", addParams);

                    // Opens the deep link through the inherited navigate before the remaining
                    // statistics are sent.
                    navigate(itemBean.getDeeplinkUrl());

                    // 模块点击统计
                    String pageName = String.valueOf(itemBean.getModuleId());
                    YmStatExtendsValue mYmStatExtendsValue = new YmStatExtendsValue();
                    mYmStatExtendsValue.setCurElement("icon");
                    mYmStatExtendsValue.setCurUrl(itemBean.getDeeplinkUrl());
                    mYmStatExtendsValue.setCurModel("home");
                    // subject_recommend 的位置
                    int subjectLocationId = 3;
                    // The location id is 3, plus this widget's index when the parent is the
                    // head-module container, plus the child count of the recommend container under
                    // the grandparent. For example, index 0 with three recommend children gives 3
                    // + 0 + 3 = 6.
                    if (null != mWidgetView) {
                        try {
                            // If there is no parent, a cast fails or the recommend container is
                            // not found, the exception is ignored and the partial sum stands; a
                            // widget without a parent reports 3.
                            final ViewGroup parent = (ViewGroup) mWidgetView.getParent();
                            if (parent.getId() == R.id.llViewHomeHeadModule) {
                                int index = parent.indexOfChild(mWidgetView);
                                if (index >= 0) {
                                    subjectLocationId += index;
                                }
                            }

                            // This runs even when the parent id did not match, so only the
                            // recommend count is added then.
                            ViewGroup hotAdGroup = (ViewGroup) parent.getParent();
                            ViewGroup adGroup = hotAdGroup.findViewById(R.id.llViewHomeHeadRecommend);
                            int hotAdCount = adGroup.getChildCount();
                            subjectLocationId += hotAdCount;
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    mYmStatExtendsValue.setCurSubjectLocationId(String.valueOf(subjectLocationId));
                    // The template title is read from mBean at tap time, not captured when the
                    // listener was created.
                    if (null != mBean) {
                        mYmStatExtendsValue.setCurSubjectBizId(((CommonHomeModuleBean) mBean).getTemplateTitle());
                    }
                    // For example, rank 3 gives position 2 and reports "3".
                    mYmStatExtendsValue.setCurEntryLocationId(String.valueOf((position + 1)));
                    mYmStatExtendsValue.setCurEntryBizId(itemBean.getModuleTitle());

                    // The stat bean becomes a map for the event, and the module id string is used
                    // as the page name.
                    Map<String, Object> extend = JsonUtil.objToMap(mYmStatExtendsValue, YmStatExtendsValue.class);
                    YmStatHelper.getInstance().addCommonEvent(pageName, "icon", "Clicked", extend);

                    // Third event: a click record with a fixed route, event code and label string,
                    // plus the item's title and module id.
                    YmStatWrapper.addClickEvent("czh://main", "300060007", itemBean.getModuleTitle(), "\u6a21\u677f\u533a", itemBean.getModuleId());
                }
            });
        }
    }
}
