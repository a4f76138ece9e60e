/*
 * Shows a full-screen dialog fragment that pages through membership levels, with one page per
 * rights item and a grid of that level's benefits on each page. newInstance stores the rights
 * response and the member's current level in the arguments. onActivityCreated reads them once,
 * builds the pager adapter, jumps to the current level's page and draws a row of page indicators
 * that is rebuilt on every page change. Tapping a benefit either shows its tips, posts a
 * BenefitEvent on the EventBus and closes the dialog through the CallBack interface, or navigates
 * to the benefit's link. recycle empties the shared list so the pager drops every page.
 */
package com.ym.ecpark.obd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.httpresponse.member.VipLevelResponse;
import com.ym.ecpark.httprequest.httpresponse.member.VipRightsInfo;
import com.ym.ecpark.httprequest.httpresponse.member.VipRightsResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.member.VipLevelGridAdapter;
import com.ym.ecpark.obd.event.BenefitEvent;
import com.ym.ecpark.router.DeepEngine;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VipLevelDialog extends DialogFragment implements View.OnClickListener, CallBack {
    private LinearLayout llDialogVipLevelIndicator;
    private ViewPager viewPager;

    /**
     * The adapter doubles as an "already set up" flag, so the pager is configured only the first
     * time onActivityCreated runs with valid arguments.
     */
    private VipLevelAdapter adapter;
    /**
     * This is the same list instance the adapter holds, so clearing it in recycle also empties the
     * adapter.
     */
    private List data;
    private int currentLevel;
    private int pageMargin;

    /**
     * The response is stored as a Serializable under "data" and the level under "currentLevel";
     * onActivityCreated reads both keys back.
     */
    public static VipLevelDialog newInstance(int currentLevel, VipRightsResponse rightsResponse) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", rightsResponse);
        arguments.putInt("currentLevel", currentLevel);
        VipLevelDialog fragment = new VipLevelDialog();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_vip_level, container, false);
        llDialogVipLevelIndicator = rootView.findViewById(R.id.llDialogVipLevelIndicator);
        viewPager = rootView.findViewById(R.id.viewPager);

        View ivDialogVipLevelClose = rootView.findViewById(R.id.ivDialogVipLevelClose);
        ivDialogVipLevelClose.setOnClickListener(this);

        // Page spacing is computed here because onActivityCreated applies it to the pager.
        pageMargin = DisplayUtils.dip2px(rootView.getContext(), 10);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() == null) {
            return;
        }
        // Returning early on a missing response leaves adapter null, so a later call will try the
        // setup again.
        if (adapter == null) {
            VipRightsResponse rightsResponse = (VipRightsResponse) getArguments().getSerializable("data");
            if (rightsResponse == null) {
                return;
            }
            data = rightsResponse.rightsData;
            currentLevel = getArguments().getInt("currentLevel");

            viewPager.setPageMargin(pageMargin); // 设置page之间的margin
            // The off-screen limit is one less than the page count, which keeps every level page
            // alive once created instead of rebuilding pages while swiping.
            viewPager.setOffscreenPageLimit(data.size() - 1);
            adapter = new VipLevelAdapter(currentLevel, data, this);
            viewPager.setAdapter(adapter);

            // Levels are treated as 1-based and pages as 0-based. Current level 3 selects page 2,
            // while level 0 or a level beyond the list leaves the pager on page 0.
            int position = currentLevel - 1;
            if (position >= 0 && position <= data.size() - 1) {
                viewPager.setCurrentItem(position);
            }

            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    initIndicators();
                }
            });
            initIndicators();
        }
    }

    /**
     * Rebuilds the indicator row from scratch each time. The selected page gets a 16x6dp white bar
     * and each other page a 6x6dp grey dot, and every indicator has a 4dp left margin.
     */
    private void initIndicators() {
        if (data == null || getContext() == null) {
            return;
        }
        Context context = getContext();
        int margin = DisplayUtils.dip2px(context, 4);
        int height = DisplayUtils.dip2px(context, 6);
        int width = DisplayUtils.dip2px(context, 16);

        llDialogVipLevelIndicator.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            LinearLayout.LayoutParams params;
            View view = new View(context);
            if (i == viewPager.getCurrentItem()) {
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.indicator_rectangle_white));
                params = new LinearLayout.LayoutParams(width, height);
            } else {
                view.setBackground(ContextCompat.getDrawable(context, R.drawable.indicator_round_grey));
                params = new LinearLayout.LayoutParams(height, height);
            }
            params.leftMargin = margin;
            llDialogVipLevelIndicator.addView(view, params);
        }
    }

    /**
     * Invoked by the adapter after a benefit event is posted, so the dialog closes itself. Any
     * exception thrown by dismiss is printed rather than propagated.
     */
    @Override
    public void callBack(Object result) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The window is made transparent, centered and dimmed at 0.75. When an activity is attached,
     * the dialog is sized to the full display metrics and outside taps no longer cancel it.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.dimAmount = 0.75f;
        window.setAttributes(wlp);

        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout(dm.widthPixels, dm.heightPixels);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The close icon is the only view registered with this listener in onCreateView, so any click
     * here dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class VipLevelAdapter extends PagerAdapter {
        private final List data;
        private final int currentLevel;
        private final CallBack callback;

        /**
         * These fields are overwritten by each setupView call, so they only point at the views of
         * the page instantiated most recently.
         */
        private LinearLayout llDialogVipLevelTop;
        private TextView tvDialogVipLevelName;
        private RecyclerView rvDialogVipLevelGrid;

        VipLevelAdapter(int currentLevel, List data, CallBack callBack) {
            this.currentLevel = currentLevel;
            this.data = data;
            callback = callBack;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        /**
         * Returning POSITION_NONE makes the pager discard and recreate every page on
         * notifyDataSetChanged, which is how recycle removes all pages.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_vip_level_page, container, false);
            setupView(rootView, position);
            container.addView(rootView);
            return rootView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        private void setupView(View view, int position) {
            llDialogVipLevelTop = view.findViewById(R.id.llDialogVipLevelTop);
            tvDialogVipLevelName = view.findViewById(R.id.tvDialogVipLevelName);
            rvDialogVipLevelGrid = view.findViewById(R.id.rvDialogVipLevelGrid);
            TextView tvDialogVipLevelCurrent = view.findViewById(R.id.tvDialogVipLevelCurrent);

            if (data == null) {
                return;
            }
            // The list is raw, so each element is cast to a rights item; a null item leaves the
            // page with its layout defaults.
            VipRightsResponse.VipRightsItem item = (VipRightsResponse.VipRightsItem) data.get(position);
            if (item == null) {
                return;
            }
            // The "current" label appears only on the page whose rank equals the member's level.
            tvDialogVipLevelCurrent.setVisibility(item.rank == currentLevel ? View.VISIBLE : View.GONE);
            llDialogVipLevelTop.setBackgroundResource(VipLevelResponse.getLevelCardBg(item.rank));
            tvDialogVipLevelName.setText(VipLevelResponse.getLevelName(item.rank) + view.getContext().getString(R.string.vip_benefit_title));
            tvDialogVipLevelName.setTextColor(VipLevelResponse.getLevelColor(item.rank));

            rvDialogVipLevelGrid.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
            VipLevelGridAdapter adapter = new VipLevelGridAdapter(item.rightsList);
            adapter.setOnItemClickListener((adapter1, view1, position1) -> {
                if (item.rightsList == null) return ;
                VipRightsInfo data = item.rightsList.get(position1);
                if (data == null) {
                    return;
                }
                // An inactive benefit only shows its tips. If its status is 1, it is set to 2 and
                // just that grid cell is redrawn. Inactive benefits never post an event or
                // navigate.
                if (data.active == 0) {
                    if (!TextUtils.isEmpty(data.tips)) {
                        ToastUtil.toastShow(data.tips);
                    }
                    if (data.status == 1) {
                        data.setStatus(2);
                        adapter.notifyItemChanged(position1);
                    }
                    return;
                }

                // Type 10 or 11 with status 1 posts a BenefitEvent named "benefit_event" for type
                // 10 or "benefit_flow_event" for type 11, with position -1, then asks the host to
                // dismiss the dialog.
                if ((data.type == 10 && data.status == 1) || (data.type == 11 && data.status == 1)) {
                    BenefitEvent event = new BenefitEvent(data.type == 10 ?
                            "benefit_event" : "benefit_flow_event");
                    event.setModel(data);
                    event.setPosition(-1);
                    EventBus.getDefault().post(event);
                    if (callback != null) {
                        callback.callBack(null);
                    }
                } else {
                    // Any other active benefit moves status 1 to 2 and refreshes its cell before
                    // navigating to the benefit's link.
                    if (data.status == 1) {
                        data.setStatus(2);
                        adapter.notifyItemChanged(position1);
                    }
                    DeepEngine.getInstance().navigate(view1.getContext(), data.link);
                }
            });
            rvDialogVipLevelGrid.setAdapter(adapter);
        }
    }

    /**
     * Clears the list shared with the adapter and drops the reference. With POSITION_NONE, the
     * following notify makes the pager remove all pages, and initIndicators then returns without
     * drawing anything.
     */
    public void recycle() {
        if (data == null) {
            return;
        }
        data.clear();
        data = null;
        adapter.notifyDataSetChanged();
    }

}
