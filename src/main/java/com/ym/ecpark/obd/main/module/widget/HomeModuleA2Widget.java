/*
 * Shows a home-screen block of up to three tappable entries from a CommonHomeModuleBean, each with
 * an icon, title, content text and an optional corner badge. initView inflates the layout and has
 * ButterKnife fill the annotated view fields. getModuleLayout hands that root view to the caller,
 * and refreshUI copies the bean into the views. Each item goes to one of three fixed slots chosen
 * by its rank. That slot gets a click listener that opens the item's deep link and records the tap
 * through three separate statistics APIs. initView must run before refreshUI, because refreshUI
 * and every click use the bound fields and mWidgetView.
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

public class HomeModuleA2Widget extends BaseHomeModuleWidget {

    /**
     * Slot 1 views; slots 2 and 3 repeat the same set, and refreshUI picks a slot's set by the
     * item's rank.
     */
    @BindView(R.id.ivItHomeModuleA2Icon1)
    ImageView mIvItHomeModuleA2Icon1;

    @BindView(R.id.tvItHomeModuleA2Title1)
    TextView mTvItHomeModuleA2Title1;

    @BindView(R.id.tvItHomeModuleA2Content1)
    TextView mTvItHomeModuleA2Content1;

    @BindView(R.id.ivItHomeModuleA2Icon2)
    ImageView mIvItHomeModuleA2Icon2;

    @BindView(R.id.tvItHomeModuleA2Title2)
    TextView mTvItHomeModuleA2Title2;

    @BindView(R.id.tvItHomeModuleA2Content2)
    TextView mTvItHomeModuleA2Content2;

    @BindView(R.id.ivItHomeModuleA2Icon3)
    ImageView mIvItHomeModuleA2Icon3;

    @BindView(R.id.tvItHomeModuleA2Title3)
    TextView mTvItHomeModuleA2Title3;

    @BindView(R.id.tvItHomeModuleA2Content3)
    TextView mTvItHomeModuleA2Content3;

    @BindView(R.id.tvItHomeModuleA2Title)
    TextView mTvItHomeModuleA2Title;

    /**
     * One clickable container per slot; each receives the listener for the item ranked into it.
     */
    @BindView(R.id.rlItHomeModuleA2Container1)
    RelativeLayout mRlItHomeModuleContainer1;

    @BindView(R.id.rlItHomeModuleA2Container2)
    RelativeLayout mRlItHomeModuleContainer2;

    @BindView(R.id.rlItHomeModuleA2Container3)
    RelativeLayout mRlItHomeModuleContainer3;

    /**
     * Badge images, shown only when the item's superscript content is non-empty, and then loaded
     * from that content.
     */
    @BindView(R.id.ivItHomeModuleA2Superscript1)
    ImageView mIvItHomeModuleA2Superscript1;

    @BindView(R.id.ivItHomeModuleA2Superscript2)
    ImageView mIvItHomeModuleA2Superscript2;

    @BindView(R.id.ivItHomeModuleA2Superscript3)
    ImageView mIvItHomeModuleA2Superscript3;

    /**
     * Root of the inflated layout; null until initView runs, and used on click to find this
     * widget's position among its siblings.
     */
    private View mWidgetView;

    public HomeModuleA2Widget(Context context, CommonHomeModuleBean bean) {
        super(context, bean);
    }

    @Override
    protected void initView() {
        // With a null root, the layout_ attributes on the layout's root are not applied here; the
        // code that adds this view to a parent decides its layout params.
        mWidgetView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_home_module_a2, null);
        // ButterKnife.bind finds HomeModuleA2Widget_ViewBinding by class name and fills every
        // @BindView field from mWidgetView; it throws if a bound id is missing from the layout.
        ButterKnife.bind(this, mWidgetView);
    }

    @Override
    public View getModuleLayout() {
        // Returns null if initView has not run yet.
        return mWidgetView;
    }

    @Override
    public void refreshUI() {
        // With no bean or no items, nothing is touched, so the views keep whatever an earlier
        // refresh put in them.
        if (mBean == null || ((CommonHomeModuleBean) mBean).getTemplateModulesList() == null || ((CommonHomeModuleBean) mBean).getTemplateModulesList().isEmpty()) {
            return;
        }

        //顶部标题赋值
        if (StringUtil.isNotEmpty(((CommonHomeModuleBean) mBean).getTemplateTitle())) {
            mTvItHomeModuleA2Title.setVisibility(View.VISIBLE);
            mTvItHomeModuleA2Title.setText(((CommonHomeModuleBean) mBean).getTemplateTitle());
        } else {
            mTvItHomeModuleA2Title.setVisibility(View.GONE);
            mTvItHomeModuleA2Title.setText("");
        }

        //将数据设置到对应位置中
        List<CommonHomeModuleBean.CommonHomeModuleItemBean> itemList = ((CommonHomeModuleBean) mBean).getTemplateModulesList();
        // No slot is reset in this loop: a slot that no item ranks into keeps its earlier content
        // and listener, and when two items share a rank the later one overwrites the earlier,
        // click handler included.
        for (int i = 0; i < itemList.size(); i++) {
            final CommonHomeModuleBean.CommonHomeModuleItemBean itemBean = itemList.get(i);
            ImageView iconView = null;
            TextView titleTextView = null;
            TextView contentTextView = null;
            ImageView imgSuperscript = null;
            View layoutView = null;
            switch (itemBean.getRank()) {
                case 1:
                    iconView = mIvItHomeModuleA2Icon1;
                    titleTextView = mTvItHomeModuleA2Title1;
                    contentTextView = mTvItHomeModuleA2Content1;
                    imgSuperscript = mIvItHomeModuleA2Superscript1;
                    layoutView = mRlItHomeModuleContainer1;
                    break;
                case 2:
                    iconView = mIvItHomeModuleA2Icon2;
                    titleTextView = mTvItHomeModuleA2Title2;
                    contentTextView = mTvItHomeModuleA2Content2;
                    imgSuperscript = mIvItHomeModuleA2Superscript2;
                    layoutView = mRlItHomeModuleContainer2;
                    break;
                case 3:
                    iconView = mIvItHomeModuleA2Icon3;
                    titleTextView = mTvItHomeModuleA2Title3;
                    contentTextView = mTvItHomeModuleA2Content3;
                    imgSuperscript = mIvItHomeModuleA2Superscript3;
                    layoutView = mRlItHomeModuleContainer3;
                    break;
                default:
                    break;
            }
            // Ranks other than 1, 2 or 3 hit the default branch and leave every view null, so the
            // item is skipped; an item with rank 0 or 4 shows nothing.
            if (iconView == null || titleTextView == null || contentTextView == null || imgSuperscript == null || layoutView == null) {
                continue;
            }
            // The icon always goes through the GIF loading path, with the rounded item background
            // drawable passed along with the URL.
            GlideImageLoader.create(iconView).loadGif(itemBean.getImgUrl(), R.drawable.round_corners_home_module_item_bg);

            // Unlike the top title, an empty item title only hides the view and leaves its old
            // text in place; content text is set even when it is empty.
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
                // The superscript content is passed straight to the image loader as the badge's
                // source.
                GlideImageLoader.create(imgSuperscript).loadImage(itemBean.getSuperscriptContent());
            }

            // Captured for the click handler. The entry location below is the rank slot.
            final int position = itemBean.getRank() - 1;
            // The anonymous listener captures this pass's itemBean and position, and each refresh
            // replaces the slot's listener, so a click reports the item last bound to that slot.
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First event: a named common event with the module id, the title and the city
                    // name held in shared preferences.
                    Map<String, Object> addParams = new HashMap<>();
                    addParams.put("moduleId", itemBean.getModuleId());
                    addParams.put("target", itemBean.getModuleTitle());
                    addParams.put("city", CommSharePreferenceUtil.getInstance().getCityName());
                    StatManager.getInstance().addCommonEvent("home_custom_module", addParams);

                    // navigate comes from BaseHomeModuleWidget and receives the raw deep link; the
                    // statistics below are recorded after it returns.
                    navigate(itemBean.getDeeplinkUrl());

                    // 模块点击统计
                    String pageName = String.valueOf(itemBean.getModuleId());
                    YmStatExtendsValue mYmStatExtendsValue = new YmStatExtendsValue();
                    mYmStatExtendsValue.setCurElement("icon");
                    mYmStatExtendsValue.setCurUrl(itemBean.getDeeplinkUrl());
                    mYmStatExtendsValue.setCurModel("home");
                    // subject_recommend 的位置
                    int subjectLocationId = 3;
                    // The location id starts at 3. It adds this widget's index when the parent is
                    // the head-module container, then adds the child count of the recommend
                    // container found under the grandparent. For example, index 1 with two
                    // recommend children gives 3 + 1 + 2 = 6.
                    if (null != mWidgetView) {
                        try {
                            // Any failure in this block is caught and ignored: no parent yet, a
                            // parent or grandparent that is not a ViewGroup, or no recommend
                            // container. The sum built so far is kept, so a detached widget
                            // reports 3.
                            final ViewGroup parent = (ViewGroup) mWidgetView.getParent();
                            if (parent.getId() == R.id.llViewHomeHeadModule) {
                                int index = parent.indexOfChild(mWidgetView);
                                if (index >= 0) {
                                    subjectLocationId += index;
                                }
                            }

                            // The grandparent lookup runs whether or not the parent's id matched.
                            ViewGroup hotAdGroup = (ViewGroup) parent.getParent();
                            ViewGroup adGroup = hotAdGroup.findViewById(R.id.llViewHomeHeadRecommend);
                            int hotAdCount = adGroup.getChildCount();
                            subjectLocationId += hotAdCount;
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                    mYmStatExtendsValue.setCurSubjectLocationId(String.valueOf(subjectLocationId));
                    // mBean is read when the tap happens, so the subject biz id is the template
                    // title of the bean current at click time, not at refresh time.
                    if (null != mBean) {
                        mYmStatExtendsValue.setCurSubjectBizId(((CommonHomeModuleBean) mBean).getTemplateTitle());
                    }
                    // Worked case: rank 2 gives position 1, which is reported as "2".
                    mYmStatExtendsValue.setCurEntryLocationId(String.valueOf((position + 1)));
                    mYmStatExtendsValue.setCurEntryBizId(itemBean.getModuleTitle());

                    // The stat bean is flattened into a map, and the module id string serves as
                    // the event's page name.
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
