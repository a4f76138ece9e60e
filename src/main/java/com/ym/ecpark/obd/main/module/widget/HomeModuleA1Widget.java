/*
 * Shows a titled block of up to four tappable entries, each slot holding an icon, a title, content
 * text and a corner image. refreshUI places each item of the bean's list into the slot that
 * matches its rank. It also gives that slot a click handler that sends several statistics events
 * and opens the item's deeplink. The views come from the listview_item_home_module_a1 layout and
 * are bound to the fields through ButterKnife in initView, which the base constructor calls before
 * refreshUI.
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

public class HomeModuleA1Widget extends BaseHomeModuleWidget {
    /**
     * Tappable slots 1 to 4; an item of rank n fills slot n.
     */
    @BindView(R.id.rlItHomeModuleA1Container1)
    RelativeLayout mRlIteHomeModuleContainer1;
    @BindView(R.id.rlItHomeModuleA1Container2)
    RelativeLayout mRlIteHomeModuleContainer2;
    @BindView(R.id.rlItHomeModuleA1Container3)
    RelativeLayout mRlIteHomeModuleContainer3;
    @BindView(R.id.rlItHomeModuleA1Container4)
    RelativeLayout mRlIteHomeModuleContainer4;

    /**
     * Main images for slots 1 to 4, loaded as GIFs.
     */
    @BindView(R.id.ivItHomeModuleA1Icon1)
    ImageView mIvItHomeModuleA1Icon1;
    @BindView(R.id.ivItHomeModuleA1Icon2)
    ImageView mIvItHomeModuleA1Icon2;
    @BindView(R.id.ivItHomeModuleA1Icon3)
    ImageView mIvItHomeModuleA1Icon3;
    @BindView(R.id.ivItHomeModuleA1Icon4)
    ImageView mIvItHomeModuleA1Icon4;

    /**
     * Corner images, shown only when an item's superscriptContent is non-empty; that value is then
     * passed to the image loader as the source.
     */
    @BindView(R.id.ivItHomeModuleA1Superscript1)
    ImageView mIvItHomeModuleA1Superscript1;
    @BindView(R.id.ivItHomeModuleA1Superscript2)
    ImageView mIvItHomeModuleA1Superscript2;
    @BindView(R.id.ivItHomeModuleA1Superscript3)
    ImageView mIvItHomeModuleA1Superscript3;
    @BindView(R.id.ivItHomeModuleA1Superscript4)
    ImageView mIvItHomeModuleA1Superscript4;

    /**
     * Per-slot titles, hidden when the item's moduleTitle is empty.
     */
    @BindView(R.id.tvItHomeModuleA1Title1)
    TextView mTvItHomeModuleA1Title1;
    @BindView(R.id.tvItHomeModuleA1Title2)
    TextView mTvItHomeModuleA1Title2;
    @BindView(R.id.tvItHomeModuleA1Title3)
    TextView mTvItHomeModuleA1Title3;
    @BindView(R.id.tvItHomeModuleA1Title4)
    TextView mTvItHomeModuleA1Title4;
    /**
     * Per-slot content text, set whether or not it is empty.
     */
    @BindView(R.id.tvItHomeModuleA1Content1)
    TextView mTvItHomeModuleA1Content1;
    @BindView(R.id.tvItHomeModuleA1Content2)
    TextView mTvItHomeModuleA1Content2;
    @BindView(R.id.tvItHomeModuleA1Content3)
    TextView mTvItHomeModuleA1Content3;
    @BindView(R.id.tvItHomeModuleA1Content4)
    TextView mTvItHomeModuleA1Content4;
    /**
     * Heading of the whole block, taken from the bean's templateTitle.
     */
    @BindView(R.id.tvItHomeModuleA1Title)
    TextView mTvItHomeModuleA1Title;

    /**
     * Root view inflated in initView. On click it is also used to work out the block's position on
     * the page.
     */
    private View mWidgetView;

    public HomeModuleA1Widget(Context context, CommonHomeModuleBean bean) {
        super(context, bean);
    }

    @Override
    protected void initView() {
        // Inflated without a parent, so the root's layout_ attributes are dropped, and the page
        // attaches the view from getModuleLayout itself.
        mWidgetView = LayoutInflater.from(this.mContext).inflate(R.layout.listview_item_home_module_a1, null);
        // Must run after inflation, because the binding looks up each annotated view id inside
        // mWidgetView and throws if one is missing.
        ButterKnife.bind(this, mWidgetView);
    }

    @Override
    public View getModuleLayout() {
        return mWidgetView;
    }

    @Override
    public void refreshUI() {
        // With no bean or no items, nothing is touched, not even the block title, so the views
        // keep their earlier state.
        if (mBean == null || ((CommonHomeModuleBean)mBean).getTemplateModulesList() == null || ((CommonHomeModuleBean)mBean).getTemplateModulesList().isEmpty()) {
            return;
        }
        if (StringUtil.isNotEmpty(((CommonHomeModuleBean)mBean).getTemplateTitle())) {
            mTvItHomeModuleA1Title.setVisibility(View.VISIBLE);
            mTvItHomeModuleA1Title.setText(((CommonHomeModuleBean)mBean).getTemplateTitle());
        } else {
            mTvItHomeModuleA1Title.setVisibility(View.GONE);
            mTvItHomeModuleA1Title.setText("");
        }

        List<CommonHomeModuleBean.CommonHomeModuleItemBean> list = ((CommonHomeModuleBean) mBean).getTemplateModulesList();
        // Only items whose rank is 1 to 4 update views. A slot that no item targets keeps whatever
        // it showed before.
        for (int i = 0; i < list.size(); i++) {
            CommonHomeModuleBean.CommonHomeModuleItemBean bean = list.get(i);

            ImageView icon = null;
            TextView title = null;
            TextView content = null;
            ImageView superscript = null;
            RelativeLayout container = null;
            // The slot is chosen by rank, not by list position. When two items share a rank, the
            // later one wins and overwrites the texts, images and click handler.
            switch (bean.getRank()) {
                case 1:
                    icon = mIvItHomeModuleA1Icon1;
                    title = mTvItHomeModuleA1Title1;
                    content = mTvItHomeModuleA1Content1;
                    superscript = mIvItHomeModuleA1Superscript1;
                    container = mRlIteHomeModuleContainer1;
                    break;
                case 2:
                    icon = mIvItHomeModuleA1Icon2;
                    title = mTvItHomeModuleA1Title2;
                    content = mTvItHomeModuleA1Content2;
                    superscript = mIvItHomeModuleA1Superscript2;
                    container = mRlIteHomeModuleContainer2;
                    break;
                case 3:
                    icon = mIvItHomeModuleA1Icon3;
                    title = mTvItHomeModuleA1Title3;
                    content = mTvItHomeModuleA1Content3;
                    superscript = mIvItHomeModuleA1Superscript3;
                    container = mRlIteHomeModuleContainer3;
                    break;
                case 4:
                    icon = mIvItHomeModuleA1Icon4;
                    title = mTvItHomeModuleA1Title4;
                    content = mTvItHomeModuleA1Content4;
                    superscript = mIvItHomeModuleA1Superscript4;
                    container = mRlIteHomeModuleContainer4;
                    break;
                default:
                    break;
            }
            // A rank outside 1 to 4 leaves all five views null, so that item is skipped.
            if (icon == null || title == null || content == null || superscript == null || container == null) {
                continue;
            }
            // The rounded background drawable serves as the placeholder while the GIF loads.
            GlideImageLoader.create(icon)
                .loadGif(bean.getImgUrl(), R.drawable.round_corners_home_module_item_bg);

            if (StringUtil.isEmpty(bean.getModuleTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(bean.getModuleTitle());
            }
            content.setText(bean.getContent());

            if (TextUtils.isEmpty(bean.getSuperscriptContent())) {
                ViewUtil.setViewVisible(superscript, View.GONE);
            } else {
                ViewUtil.setViewVisible(superscript, View.VISIBLE);
                GlideImageLoader.create(superscript).loadImage(bean.getSuperscriptContent());
            }
            // The reported entry location is the rank, not the list index plus one. For example,
            // an item at index 0 with rank 3 reports "3".
            final int position = bean.getRank() - 1;
            // Each refresh replaces the slot's previous listener. The handler uses the bean and
            // position captured for this item.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First statistics event: the module id, the module title as target, and the
                    // stored city name.
                    Map<String, Object> map = new HashMap<>();
                    map.put("moduleId", bean.getModuleId());
                    map.put("target", bean.getModuleTitle());
                    map.put("city", CommSharePreferenceUtil.getInstance().getCityName());
                    StatManager.getInstance().addCommonEvent("home_custom_module", map);

                    // Opens the item's deeplink from whichever activity AppManager reports as
                    // current.
                    navigate(bean.getDeeplinkUrl());

                    String sensorsId = String.valueOf(bean.getModuleId());
                    String sensorsElement = "icon";
                    YmStatExtendsValue extendsValue = new YmStatExtendsValue();
                    extendsValue.setCurElement(sensorsElement);
                    extendsValue.setCurUrl(bean.getDeeplinkUrl());
                    extendsValue.setCurModel("home");
                    int index = 3; //起始位置为3
                    if (mWidgetView != null) {
                        try {
                            ViewGroup parent = (ViewGroup) mWidgetView.getParent();
                            ViewGroup parentParent;
                            // When the block sits directly inside llViewHomeHeadModule, its child
                            // index is shifted by 3; anywhere else the index stays 3.
                            if (parent.getId() == R.id.llViewHomeHeadModule) {
                                int childIndex = parent.indexOfChild(mWidgetView);
                                if (childIndex >= 0) {
                                    index = childIndex + 3;
                                }
                            }
                            // The child count of llViewHomeHeadRecommend, found under the
                            // grandparent, is added. Example: child index 1 and a recommend layout
                            // with 2 children give 1 + 3 + 2 = 6.
                            parentParent = (ViewGroup) parent.getParent();
                            ViewGroup llViewHomeHeadRecommend = parentParent.findViewById(R.id.llViewHomeHeadRecommend);
                            index = index + llViewHomeHeadRecommend.getChildCount();
                        } catch (Exception e) {
                            //do nothing
                        }
                    }
                    // Any exception above, such as a missing parent or recommend view, keeps the
                    // index reached so far. Without the recommend view, for example, it stays at
                    // childIndex + 3.
                    extendsValue.setCurSubjectLocationId(String.valueOf(index));

                    if (mBean != null) {
                        extendsValue.setCurSubjectBizId(((CommonHomeModuleBean) mBean).getTemplateTitle());
                    }

                    extendsValue.setCurEntryLocationId(String.valueOf(position + 1));
                    extendsValue.setCurEntryBizId(bean.getModuleTitle());
                    // The extends value is flattened to a string map, then attached to a Clicked
                    // event for this module id and the icon element.
                    Map<String, String> attachParams = JsonUtil.objToMap(extendsValue, YmStatExtendsValue.class);
                    YmStatHelper.getInstance().addCommonEvent(sensorsId, sensorsElement, "Clicked", attachParams);

                    // A third click record for the same item, carrying its module title and module
                    // id.
                    YmStatWrapper.addClickEvent("czh://main", "300060007", bean.getModuleTitle(), "模板区", bean.getModuleId());
                }
            });
        }
    }
}
