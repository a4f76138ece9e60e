/*
 * Renders a home-screen module made of a heading and up to three item slots, and reports clicks on
 * those slots. initView inflates the B1 layout and binds the annotated views. refreshUI then reads
 * the inherited module bean, puts each item into the slot chosen by its rank, and attaches a click
 * listener that records statistics events and navigates to the item's deep link. The inflated root
 * is kept in mWidgetView: getModuleLayout returns it, and the click handler uses it to find the
 * widget's position among its sibling views.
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

/**
 * 首页自定义模块B1（布局见 listview_item_home_module_b1.xml）。
 */
public class HomeModuleB1Widget extends BaseHomeModuleWidget {

    /**
     * Views for slot 1. These and the fields below stay null until ButterKnife.bind runs in
     * initView. refreshUI chooses among them by item rank.
     */
    @BindView(R.id.ivItHomeModuleB1Icon1)
    ImageView mIvItHomeModuleB1Icon1;
    @BindView(R.id.tvItHomeModuleB1Title1)
    TextView mTvItHomeModuleB1Title1;
    @BindView(R.id.tvItHomeModuleB1Content1)
    TextView mTvItHomeModuleB1Content1;
    @BindView(R.id.ivItHomeModuleB1Superscript1)
    ImageView mIvItHomeModuleB1Superscript1;

    @BindView(R.id.ivItHomeModuleB1Icon2)
    ImageView mIvItHomeModuleB1Icon2;
    @BindView(R.id.tvItHomeModuleB1Title2)
    TextView mTvItHomeModuleB1Title2;
    @BindView(R.id.tvItHomeModuleB1Content2)
    TextView mTvItHomeModuleB1Content2;
    @BindView(R.id.ivItHomeModuleB1Superscript2)
    ImageView mIvItHomeModuleB1Superscript2;

    @BindView(R.id.ivItHomeModuleB1Icon3)
    ImageView mIvItHomeModuleB1Icon3;
    @BindView(R.id.tvItHomeModuleB1Title3)
    TextView mTvItHomeModuleB1Title3;
    @BindView(R.id.tvItHomeModuleB1Content3)
    TextView mTvItHomeModuleB1Content3;
    @BindView(R.id.ivItHomeModuleB1Superscript3)
    ImageView mIvItHomeModuleB1Superscript3;

    /**
     * Module heading, shown only when the bean has a non-empty template title.
     */
    @BindView(R.id.tvItHomeModuleB1Title)
    TextView mTvItHomeModuleB1Title;

    /**
     * Clickable area of each slot. refreshUI sets a new click listener for each ranked item on
     * every refresh.
     */
    @BindView(R.id.rlItHomeModuleB1Container1)
    RelativeLayout mRlItHomeModuleB1Container1;
    @BindView(R.id.rlItHomeModuleB1Container2)
    RelativeLayout mRlItHomeModuleB1Container2;
    @BindView(R.id.rlItHomeModuleB1Container3)
    RelativeLayout mRlItHomeModuleB1Container3;

    /**
     * Root of the inflated layout. It is null before initView runs, and click handlers read it to
     * locate the widget inside its parent.
     */
    private View mWidgetView;

    /**
     * Only forwards to the base class, which supplies the mContext and mBean fields used below.
     */
    public HomeModuleB1Widget(Context mContext, CommonHomeModuleBean bean) {
        super(mContext, bean);
    }

    /**
     * Inflates without a parent, so layout attributes on the XML root are not applied at
     * inflation. Binding has to come after inflation because it searches mWidgetView for the ids.
     */
    @Override
    protected void initView() {
        mWidgetView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_home_module_b1, null);
        ButterKnife.bind(this, mWidgetView);
    }

    /**
     * Returns null if initView has not run yet.
     */
    @Override
    public View getModuleLayout() {
        return mWidgetView;
    }

    /**
     * Fills the heading and slots from mBean. It must run after initView because it uses the bound
     * views.
     */
    @Override
    public void refreshUI() {
        // With no bean or no items it returns without touching any view, so whatever an earlier
        // refresh showed stays on screen.
        if (mBean == null || ((CommonHomeModuleBean) mBean).getTemplateModulesList() == null
                || ((CommonHomeModuleBean) mBean).getTemplateModulesList().isEmpty()) {
            return;
        }
        if (StringUtil.isNotEmpty(((CommonHomeModuleBean) mBean).getTemplateTitle())) {
            mTvItHomeModuleB1Title.setVisibility(View.VISIBLE);
            mTvItHomeModuleB1Title.setText(((CommonHomeModuleBean) mBean).getTemplateTitle());
        } else {
            // The text is cleared as well as hidden, so the view does not keep an earlier title.
            mTvItHomeModuleB1Title.setVisibility(View.GONE);
            mTvItHomeModuleB1Title.setText("");
        }
        List<CommonHomeModuleBean.CommonHomeModuleItemBean> list = ((CommonHomeModuleBean) mBean).getTemplateModulesList();
        // Slots are chosen by rank, not by list order: for items ranked [2, 1], the first item
        // fills slot 2. Two items with the same rank write to the same slot, so the later one
        // wins. A slot that no item names keeps its previous content and listener.
        for (int i = 0; i < list.size(); i++) {
            CommonHomeModuleBean.CommonHomeModuleItemBean bean = list.get(i);
            int rank = bean.getRank();
            ImageView mIvIcon = null;
            TextView mTvTitle = null, mTvContent = null;
            ImageView mIvSuperscript = null;
            RelativeLayout mContainer = null;
            switch (rank) {
                case 1:
                    mIvIcon = mIvItHomeModuleB1Icon1;
                    mTvTitle = mTvItHomeModuleB1Title1;
                    mTvContent = mTvItHomeModuleB1Content1;
                    mIvSuperscript = mIvItHomeModuleB1Superscript1;
                    mContainer = mRlItHomeModuleB1Container1;
                    break;
                case 2:
                    mIvIcon = mIvItHomeModuleB1Icon2;
                    mTvTitle = mTvItHomeModuleB1Title2;
                    mTvContent = mTvItHomeModuleB1Content2;
                    mIvSuperscript = mIvItHomeModuleB1Superscript2;
                    mContainer = mRlItHomeModuleB1Container2;
                    break;
                case 3:
                    mIvIcon = mIvItHomeModuleB1Icon3;
                    mTvTitle = mTvItHomeModuleB1Title3;
                    mTvContent = mTvItHomeModuleB1Content3;
                    mIvSuperscript = mIvItHomeModuleB1Superscript3;
                    mContainer = mRlItHomeModuleB1Container3;
                    break;
                // Any rank outside 1 to 3 leaves the locals null, and the check below skips that
                // item.
                default:
                    break;
            }
            if (mIvIcon == null || mTvTitle == null || mTvContent == null || mIvSuperscript == null || mContainer == null) {
                continue;
            }
            // The icon URL goes through loadGif, with the rounded-corner drawable passed as the
            // second argument.
            GlideImageLoader.create(mIvIcon).loadGif(bean.getImgUrl(), R.drawable.round_corners_home_module_item_bg);
            // An empty title hides the view but leaves its old text in place.
            if (StringUtil.isEmpty(bean.getModuleTitle())) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(bean.getModuleTitle());
            }
            // Content is set every time, even when it is null or empty.
            mTvContent.setText(bean.getContent());
            // The superscript value is loaded as an image address, not shown as text.
            if (TextUtils.isEmpty(bean.getSuperscriptContent())) {
                ViewUtil.setViewVisible(mIvSuperscript, View.GONE);
            } else {
                ViewUtil.setViewVisible(mIvSuperscript, View.VISIBLE);
                GlideImageLoader.create(mIvSuperscript).loadImage(bean.getSuperscriptContent());
            }
            // This uses the rank, not the list index. For items ranked [3, 1], the rank-3 slot
            // reports entry location 3.
            final int position = rank - 1;
            // The anonymous listener captures this iteration's bean and position, so each slot
            // reports its own item.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First event: module id, title and the stored city name, recorded under
                    // "home_custom_module".
                    Map map = new HashMap<>();
                    map.put("moduleId", bean.getModuleId());
                    map.put("target", bean.getModuleTitle());
                    map.put("city", CommSharePreferenceUtil.getInstance().getCityName());
                    StatManager.getInstance().addCommonEvent("home_custom_module", map);

                    // Navigation happens first. The remaining statistics calls still run
                    // afterwards in the same handler.
                    navigate(bean.getDeeplinkUrl());

                    // 点击统计：主题位置 = 3 + 模块在头部中的下标 + 推荐区子项数
                    String moduleId = String.valueOf(bean.getModuleId());
                    YmStatExtendsValue extendsValue = new YmStatExtendsValue();
                    extendsValue.setCurElement("icon");
                    extendsValue.setCurUrl(bean.getDeeplinkUrl());
                    extendsValue.setCurModel("home");
                    // Example: the widget is child 2 of llViewHomeHeadModule and
                    // llViewHomeHeadRecommend has 4 children, giving 2 + 3 + 4 = 9. If the parent
                    // is some other view, the base 3 is kept, but the recommend count is still
                    // added when the grandparent contains that layout.
                    int subjectLocationId = 3;
                    if (mWidgetView != null) {
                        // Any exception, including a failed cast of the parent to ViewGroup,
                        // leaves subjectLocationId at whatever had been computed before the
                        // failure.
                        try {
                            ViewGroup container = (ViewGroup) mWidgetView.getParent();
                            if (container != null && container.getId() == R.id.llViewHomeHeadModule) {
                                int idx = container.indexOfChild(mWidgetView);
                                if (idx >= 0) {
                                    subjectLocationId = idx + 3;
                                }
                            }
                            if (container != null && container.getParent() instanceof ViewGroup) {
                                // findViewById searches the whole subtree of the grandparent, so
                                // the recommend layout need not be a direct sibling of the
                                // container.
                                ViewGroup recommendLayout = ((ViewGroup) container.getParent()).findViewById(R.id.llViewHomeHeadRecommend);
                                if (recommendLayout != null) {
                                    subjectLocationId += recommendLayout.getChildCount();
                                }
                            }
                        } catch (Exception e) {
                            // 获取失败时保留已算出的位置
                        }
                    }
                    extendsValue.setCurSubjectLocationId(String.valueOf(subjectLocationId));
                    // The subject biz id is left unset when mBean is null.
                    if (mBean != null) {
                        extendsValue.setCurSubjectBizId(((CommonHomeModuleBean) mBean).getTemplateTitle());
                    }
                    // position + 1 equals the rank, so this is 1, 2 or 3.
                    extendsValue.setCurEntryLocationId(String.valueOf(position + 1));
                    extendsValue.setCurEntryBizId(bean.getModuleTitle());

                    // The extension object is converted to a map and reported under the module id
                    // with the "icon" and "Clicked" labels.
                    Map extendsMap = JsonUtil.objToMap(extendsValue, YmStatExtendsValue.class);
                    YmStatHelper.getInstance().addCommonEvent(moduleId, "icon", "Clicked", extendsMap);
                    // Third report: a click event with a fixed route and event code, plus the item
                    // title, the template-area label and the module id.
                    YmStatWrapper.addClickEvent("czh://main", "300060007",
                            bean.getModuleTitle(), "模板区", bean.getModuleId());
                }
            });
        }
    }

}
