/*
 * Shows a home-screen template with a heading and a single slot, filled only by an item whose rank
 * is 1, and records statistics when that slot is tapped. initView inflates the layout and binds
 * its views by annotation. refreshUI reads the bean from the base class, sets the heading and
 * routes items to the slot. The slot's click listener sends three statistics events and navigates
 * to the item's deep link, taking the subject location from where the widget sits among its parent
 * layouts at that moment.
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

public class HomeModuleB3Widget extends BaseHomeModuleWidget {

    /**
     * Root view; returned by getModuleLayout and consulted on click for its position in the
     * parent.
     */
    private View mWidgetView;
    /**
     * Template heading; the fields after it make up the only slot: title, content, icon,
     * superscript and clickable container.
     */
    @BindView(R.id.tvItHomeModuleB3Title)
    TextView mTvItHomeModuleB3Title;
    @BindView(R.id.tvItHomeModuleB3Title1)
    TextView mTvItHomeModuleB3Title1;
    @BindView(R.id.tvItHomeModuleB3Content1)
    TextView mTvItHomeModuleB3Content1;
    @BindView(R.id.ivItHomeModuleB3Icon1)
    ImageView mIvItHomeModuleB3Icon1;
    @BindView(R.id.ivItHomeModuleB3Superscript1)
    ImageView mIvItHomeModuleB3Superscript1;
    @BindView(R.id.rlItHomeModuleB3Container1)
    RelativeLayout mRlItHomeModuleB3Container1;

    public HomeModuleB3Widget(Context context, CommonHomeModuleBean mBean) {
        super(context, mBean);
    }

    @Override
    protected void initView() {
        // With a null root the view is unattached until a caller adds it, and the click handling
        // depends on it having a parent by then.
        mWidgetView = LayoutInflater.from(mContext)
                .inflate(R.layout.listview_item_home_module_b3, null);
        // Fills the @BindView fields from the inflated tree; this must run before refreshUI uses
        // them.
        ButterKnife.bind(this, mWidgetView);
    }

    @Override
    public View getModuleLayout() {
        return mWidgetView;
    }

    @Override
    public void refreshUI() {
        // A null bean, or a null or empty item list, returns early and leaves the heading and slot
        // from any earlier call in place.
        if (mBean == null || ((CommonHomeModuleBean)mBean).getTemplateModulesList() == null || ((CommonHomeModuleBean)mBean).getTemplateModulesList().isEmpty()) {
            return;
        }
        if (StringUtil.isNotEmpty(((CommonHomeModuleBean)mBean).getTemplateTitle())) {
            mTvItHomeModuleB3Title.setVisibility(View.VISIBLE);
            mTvItHomeModuleB3Title.setText(((CommonHomeModuleBean)mBean).getTemplateTitle());
        } else {
            mTvItHomeModuleB3Title.setVisibility(View.GONE);
            mTvItHomeModuleB3Title.setText("");
        }

        List<CommonHomeModuleBean.CommonHomeModuleItemBean> list = ((CommonHomeModuleBean)mBean).getTemplateModulesList();
        // Every item is checked, but only rank 1 reaches the slot. With several rank-1 items the
        // last one in the list wins, and an item of any other rank is skipped.
        for (int index = 0 ;index < list.size() ; index ++){
            final CommonHomeModuleBean.CommonHomeModuleItemBean bean = list.get(index);
            ImageView ivIcon = null;
            TextView tvTitle = null;
            TextView tvContent = null;
            ImageView ivSuperScript = null;
            View container = null;
            switch (bean.getRank()) {
                case 1:
                    ivIcon = mIvItHomeModuleB3Icon1;
                    tvTitle = mTvItHomeModuleB3Title1;
                    tvContent = mTvItHomeModuleB3Content1;
                    ivSuperScript = mIvItHomeModuleB3Superscript1;
                    container = mRlItHomeModuleB3Container1;
                    break;
                default:
                    break;
            }
            // These references are set only when case 1 matched, so every other item stops here.
            if (ivIcon != null && tvTitle != null && tvContent != null && ivSuperScript != null && container != null) {
                GlideImageLoader.create(ivIcon).loadGif(bean.getImgUrl(), R.drawable.round_corners_home_module_item_bg);
                if (StringUtil.isEmpty(bean.getModuleTitle())) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(bean.getModuleTitle());
                }
                tvContent.setText(bean.getContent());
                // Null or empty superscript content hides the badge; otherwise the content is
                // loaded into it as an image address.
                if (TextUtils.isEmpty(bean.getSuperscriptContent())) {
                    ViewUtil.setViewVisible(ivSuperScript, View.GONE);
                } else {
                    ViewUtil.setViewVisible(ivSuperScript, View.VISIBLE);
                    GlideImageLoader.create(ivSuperScript).loadImage(bean.getSuperscriptContent());
                }
                // This is the rank, not the list index. A rank-1 item at index 2 reports entry
                // location "1".
                final int position = bean.getRank() - 1;
                // Replaces any earlier listener on the container; it captures this item's bean and
                // rank as they were when it was attached.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //统计 埋点
                        Map map = new HashMap<>();
                        map.put("moduleId", bean.getModuleId());
                        map.put("target", bean.getModuleTitle());
                        map.put("city", CommSharePreferenceUtil.getInstance().getCityName());
                        // First event: the module id, title and current city, sent before
                        // navigating.
                        StatManager.getInstance().addCommonEvent("home_custom_module", map);
                        // Inherited from the base widget; the remaining two events are built after
                        // it returns.
                        navigate(bean.getDeeplinkUrl());
                        String moduleId = String.valueOf(bean.getModuleId());
                        YmStatExtendsValue ymStatExtendsValue = new YmStatExtendsValue();
                        ymStatExtendsValue.setCurElement("icon");
                        ymStatExtendsValue.setCurUrl(bean.getDeeplinkUrl());
                        ymStatExtendsValue.setCurModel("home");

                        // The base of 3 is raised by the widget's index and the recommend layout's
                        // child count. For example, a widget at index 0 with 2 recommend children
                        // gives 3 + 0 + 2 = 5.
                        int curSubjectLocationId = 3;
                        if (mWidgetView != null) {
                            try {
                                ViewGroup moduleLayout = (ViewGroup) mWidgetView.getParent();
                                // The index counts only under the head module layout; the
                                // recommend count below is added in either case.
                                if (moduleLayout.getId() == R.id.llViewHomeHeadModule) {
                                    int moduleIndex = moduleLayout.indexOfChild(mWidgetView);
                                    if (moduleIndex >= 0) {
                                        curSubjectLocationId += moduleIndex;
                                    }
                                }
                                // Found by id from the grandparent; a missing view or a null
                                // parent throws, keeping whatever was added before.
                                ViewGroup layoutRecommendAdSubject = (ViewGroup) ((ViewGroup) moduleLayout.getParent()).findViewById(R.id.llViewHomeHeadRecommend);
                                curSubjectLocationId += layoutRecommendAdSubject.getChildCount();
                            } catch (Exception e) {
                                // layout not as expected: keep the location counted so far
                            }
                        }
                        ymStatExtendsValue.setCurSubjectLocationId(String.valueOf(curSubjectLocationId));
                        // The subject business id is the template title, even when it is empty and
                        // the heading is hidden.
                        if (mBean != null)
                            ymStatExtendsValue.setCurSubjectBizId(((CommonHomeModuleBean)mBean).getTemplateTitle());
                        // The rank, independent of list position.
                        ymStatExtendsValue.setCurEntryLocationId(String.valueOf(position + 1));
                        ymStatExtendsValue.setCurEntryBizId(bean.getModuleTitle());
                        // Converted to a map for the second event, filed under the module id
                        // string with element "icon" and action "Clicked".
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
