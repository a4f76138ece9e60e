/*
 * Shows a home-screen template with a heading and up to four slots, filling each slot from the
 * item whose rank is 1 to 4, and records statistics when a slot is tapped. initView inflates the
 * layout and binds its views by annotation. refreshUI then reads the bean held by the base class,
 * sets the heading and routes each item to its slot by rank. Each slot's click listener sends
 * three statistics events and navigates to the item's deep link, working out the subject location
 * from where the widget sits among its parent layouts at click time. refreshUI depends on initView
 * having run first, since it writes to the bound views.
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
import com.ym.ecpark.obd.main.module.bean.BaseHomeModuleBean;
import com.ym.ecpark.obd.main.module.bean.CommonHomeModuleBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeModuleB2Widget extends BaseHomeModuleWidget {

    /**
     * Root of the inflated layout; returned by getModuleLayout and read again on each click to
     * find the widget's place among its parent's children.
     */
    private View mWidgetView;
    /**
     * Heading for the whole template; the numbered fields after it come in four sets, one per rank
     * slot, each with a title, content, icon, superscript and clickable container.
     */
    @BindView(R.id.tvItHomeModuleB2Title)
    TextView mTvItHomeModuleB2Title;
    @BindView(R.id.tvItHomeModuleB2Title1)
    TextView mTvItHomeModuleB2Title1;
    @BindView(R.id.tvItHomeModuleB2Content1)
    TextView mTvItHomeModuleB2Content1;
    @BindView(R.id.tvItHomeModuleB2Title2)
    TextView mTvItHomeModuleB2Title2;
    @BindView(R.id.tvItHomeModuleB2Content2)
    TextView mTvItHomeModuleB2Content2;
    @BindView(R.id.tvItHomeModuleB2Title3)
    TextView mTvItHomeModuleB2Title3;
    @BindView(R.id.tvItHomeModuleB2Content3)
    TextView mTvItHomeModuleB2Content3;
    @BindView(R.id.tvItHomeModuleB2Title4)
    TextView mTvItHomeModuleB2Title4;
    @BindView(R.id.tvItHomeModuleB2Content4)
    TextView mTvItHomeModuleB2Content4;
    @BindView(R.id.ivItHomeModuleB2Icon1)
    ImageView mIvItHomeModuleB2Icon1;
    @BindView(R.id.ivItHomeModuleB2Icon2)
    ImageView mIvItHomeModuleB2Icon2;
    @BindView(R.id.ivItHomeModuleB2Icon3)
    ImageView mIvItHomeModuleB2Icon3;
    @BindView(R.id.ivItHomeModuleB2Icon4)
    ImageView mIvItHomeModuleB2Icon4;
    @BindView(R.id.ivItHomeModuleB2Superscript1)
    ImageView mIvItHomeModuleB2Superscript1;
    @BindView(R.id.ivItHomeModuleB2Superscript2)
    ImageView mIvItHomeModuleB2Superscript2;
    @BindView(R.id.ivItHomeModuleB2Superscript3)
    ImageView mIvItHomeModuleB2Superscript3;
    @BindView(R.id.ivItHomeModuleB2Superscript4)
    ImageView mIvItHomeModuleB2Superscript4;
    @BindView(R.id.rlItHomeModuleB2Container1)
    RelativeLayout mRlItHomeModuleB2Container1;
    @BindView(R.id.rlItHomeModuleB2Container2)
    RelativeLayout mRlItHomeModuleB2Container2;
    @BindView(R.id.rlItHomeModuleB2Container3)
    RelativeLayout mRlItHomeModuleB2Container3;
    @BindView(R.id.rlItHomeModuleB2Container4)
    RelativeLayout mRlItHomeModuleB2Container4;

    public HomeModuleB2Widget(Context context, CommonHomeModuleBean mBean) {
        super(context, mBean);
    }

    @Override
    protected void initView() {
        // Inflated with a null root, so the view has no parent here and the layout_ attributes on
        // the XML root are not applied; it gets a parent only when some caller adds it.
        mWidgetView = LayoutInflater.from(mContext)
                .inflate(R.layout.listview_item_home_module_b2, null);
        // Fills every @BindView field by looking up its id in the inflated tree; this must happen
        // before refreshUI touches any of those fields.
        ButterKnife.bind(this, mWidgetView);
    }

    @Override
    public View getModuleLayout() {
        return mWidgetView;
    }

    @Override
    public void refreshUI() {
        // A null bean, or a null or empty item list, leaves every view as it was, including the
        // heading and slots from any earlier call.
        if (mBean == null || ((CommonHomeModuleBean)mBean).getTemplateModulesList() == null || ((CommonHomeModuleBean)mBean).getTemplateModulesList().isEmpty()) {
            return;
        }
        if (StringUtil.isNotEmpty(((CommonHomeModuleBean)mBean).getTemplateTitle())) {
            mTvItHomeModuleB2Title.setVisibility(View.VISIBLE);
            mTvItHomeModuleB2Title.setText(((CommonHomeModuleBean)mBean).getTemplateTitle());
        } else {
            mTvItHomeModuleB2Title.setVisibility(View.GONE);
            mTvItHomeModuleB2Title.setText("");
        }

        List<CommonHomeModuleBean.CommonHomeModuleItemBean> list = ((CommonHomeModuleBean)mBean).getTemplateModulesList();
        // Items are placed by rank, not by list order, so the list may arrive in any order. A rank
        // outside 1 to 4 matches no case and the item is skipped. If two items share a rank, the
        // later one overwrites that slot's views and listener. A slot with no matching item keeps
        // whatever an earlier refresh put there.
        for (int index = 0 ;index < list.size() ; index ++){
            final CommonHomeModuleBean.CommonHomeModuleItemBean bean = list.get(index);
            ImageView ivIcon = null;
            TextView tvTitle = null;
            TextView tvContent = null;
            ImageView ivSuperScript = null;
            View container = null;
            switch (bean.getRank()) {
                case 1:
                    ivIcon = mIvItHomeModuleB2Icon1;
                    tvTitle = mTvItHomeModuleB2Title1;
                    tvContent = mTvItHomeModuleB2Content1;
                    ivSuperScript = mIvItHomeModuleB2Superscript1;
                    container = mRlItHomeModuleB2Container1;

                    break;
                case 2:
                    ivIcon = mIvItHomeModuleB2Icon2;
                    tvTitle = mTvItHomeModuleB2Title2;
                    tvContent = mTvItHomeModuleB2Content2;
                    ivSuperScript = mIvItHomeModuleB2Superscript2;
                    container = mRlItHomeModuleB2Container2;

                    break;
                case 3:
                    ivIcon = mIvItHomeModuleB2Icon3;
                    tvTitle = mTvItHomeModuleB2Title3;
                    tvContent = mTvItHomeModuleB2Content3;
                    ivSuperScript = mIvItHomeModuleB2Superscript3;
                    container = mRlItHomeModuleB2Container3;

                    break;
                case 4:
                    ivIcon = mIvItHomeModuleB2Icon4;
                    tvTitle = mTvItHomeModuleB2Title4;
                    tvContent = mTvItHomeModuleB2Content4;
                    ivSuperScript = mIvItHomeModuleB2Superscript4;
                    container = mRlItHomeModuleB2Container4;
                    break;

            }
            // All five references stay null unless a case matched, so this check is what skips
            // items with an unknown rank.
            if (ivIcon != null && tvTitle != null && tvContent != null && ivSuperScript != null && container != null) {
                GlideImageLoader.create(ivIcon).loadGif(bean.getImgUrl(), R.drawable.round_corners_home_module_item_bg);
                if (StringUtil.isEmpty(bean.getModuleTitle())) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(bean.getModuleTitle());
                }
                tvContent.setText(bean.getContent());
                // The superscript content is used as an image address: null or empty hides the
                // badge, and anything else shows it and loads it.
                if (TextUtils.isEmpty(bean.getSuperscriptContent())) {
                    ViewUtil.setViewVisible(ivSuperScript, View.GONE);
                } else {
                    ViewUtil.setViewVisible(ivSuperScript, View.VISIBLE);
                    GlideImageLoader.create(ivSuperScript).loadImage(bean.getSuperscriptContent());
                }
                // This is the rank, not the list index. It becomes the entry location id on click.
                final int position = bean.getRank() - 1;
                // Replaces any listener set by an earlier refresh; it captures this item's bean
                // and rank, so it reports the data that was shown when it was attached.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //统计 埋点
                        Map map = new HashMap<>();
                        map.put("moduleId", bean.getModuleId());
                        map.put("target", bean.getModuleTitle());
                        map.put("city", CommSharePreferenceUtil.getInstance().getCityName());
                        // First event: the module id, title and current city under one event name,
                        // sent before navigating.
                        StatManager.getInstance().addCommonEvent("home_custom_module", map);
                        // navigate comes from the base widget; the second and third events are
                        // built only after it returns.
                        navigate(bean.getDeeplinkUrl());
                        String moduleId = String.valueOf(bean.getModuleId());
                        YmStatExtendsValue ymStatExtendsValue = new YmStatExtendsValue();
                        ymStatExtendsValue.setCurElement("icon");
                        ymStatExtendsValue.setCurUrl(bean.getDeeplinkUrl());
                        ymStatExtendsValue.setCurModel("home");

                        // The subject location starts at 3 and adds the widget's index in its
                        // parent and the number of views in the recommend layout. For example, a
                        // widget at index 2 with 1 recommend child gives 3 + 2 + 1 = 6, sent as
                        // "6".
                        int curSubjectLocationId = 3;
                        if (mWidgetView != null) {
                            try {
                                // Read at click time rather than at bind time, so it reflects
                                // where the widget sits now; a null parent throws inside the try
                                // and leaves the value at 3.
                                ViewGroup moduleLayout = (ViewGroup) mWidgetView.getParent();
                                // The index is added only when the parent is the head module
                                // layout, but the recommend count below is added either way.
                                if (moduleLayout.getId() == R.id.llViewHomeHeadModule) {
                                    int moduleIndex = moduleLayout.indexOfChild(mWidgetView);
                                    if (moduleIndex >= 0) {
                                        curSubjectLocationId += moduleIndex;
                                    }
                                }
                                // Looked up by id from the grandparent; if it is absent, the null
                                // result throws and the index already added is kept.
                                ViewGroup layoutRecommendAdSubject = (ViewGroup) ((ViewGroup) moduleLayout.getParent()).findViewById(R.id.llViewHomeHeadRecommend);
                                curSubjectLocationId += layoutRecommendAdSubject.getChildCount();
                            } catch (Exception e) {
                                // layout not as expected: keep the location counted so far
                            }
                        }
                        ymStatExtendsValue.setCurSubjectLocationId(String.valueOf(curSubjectLocationId));
                        // The subject business id is the template title, which may be null or
                        // empty when the heading is hidden.
                        if (mBean != null)
                            ymStatExtendsValue.setCurSubjectBizId(((CommonHomeModuleBean)mBean).getTemplateTitle());
                        // The location is the item's rank, whatever its list position.
                        ymStatExtendsValue.setCurEntryLocationId(String.valueOf(position + 1));
                        ymStatExtendsValue.setCurEntryBizId(bean.getModuleTitle());
                        // The value object becomes a map for the second event, filed under the
                        // module id as a string with element "icon" and action "Clicked".
                        Map extendsMap = JsonUtil.objToMap(ymStatExtendsValue, YmStatExtendsValue.class);
                        YmStatHelper.getInstance().addCommonEvent(moduleId, "icon", "Clicked", extendsMap);
                        // Third event: a click record with a fixed page string and code, the item
                        // title, a fixed area label and the module id.
                        YmStatWrapper.addClickEvent("czh://main", "300060007", bean.getModuleTitle(), "模板区", bean.getModuleId());
                    }
                });
            }

        }
    }
}
