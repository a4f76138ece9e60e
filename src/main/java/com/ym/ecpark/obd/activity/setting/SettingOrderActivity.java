/*
 * Lists the user's orders from a local cache as tappable rows. init asks the cache for an order
 * list response. When one arrives, updateOrderLayout rebuilds the list container with one inflated
 * row per order, each showing the order's title and opening its deep link on tap. A null response
 * leaves the screen as laid out, while an empty or missing list hides the container.
 */
package com.ym.ecpark.obd.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.commons.data.LocalCache;
import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.httpresponse.main.OrderListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingOrderActivity extends CommonActivity {


    @BindView(R.id.llActSettingOrderList)
    LinearLayout mLlActSettingOrderList;

    @Override
    protected int getLayout() {
        return R.layout.activity_setting_order;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        initData();
    }


    private void initData() {
        LocalCache localCache = new LocalCache(OrderListResponse.class);
        localCache.get(new CallBack<OrderListResponse>() {
            @Override
            public void callBack(OrderListResponse orderListResponse) {
                if (orderListResponse == null) {
                    return;
                }
                updateOrderLayout(mContext, orderListResponse, mLlActSettingOrderList);
            }
        });
    }

    private void updateOrderLayout(Context context, OrderListResponse response, LinearLayout llOrderList) {
        // Without a context or a container there is nothing to draw into, so the call returns
        // without touching any view.
        if (context == null || llOrderList == null) {
            return;
        }
        // Old rows are removed first so repeated calls rebuild the list instead of appending
        // duplicates.
        llOrderList.removeAllViews();
        if (response == null || response.getOrderList() == null || response.getOrderList().isEmpty()) {
            // INVISIBLE keeps the container's space in the layout, unlike GONE.
            ViewUtil.setViewVisible(llOrderList, View.INVISIBLE);
            return;
        }
        ViewUtil.setViewVisible(llOrderList, View.VISIBLE);
        List<OrderListResponse.OrderInfoBean> orderList = response.getOrderList();
        // Rows are built from a copy, so the loop runs over a fixed snapshot of the response's
        // list.
        List<OrderListResponse.OrderInfoBean> tOrderList = new ArrayList<>();
        tOrderList.addAll(orderList);
        LinearLayout.LayoutParams orderLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int lenght = tOrderList.size();
        for (int i = 0; i < lenght; i += 1) {
            final OrderListResponse.OrderInfoBean orderInfoBean = tOrderList.get(i);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so the row's size comes from orderLayoutParams given at
            // addView: full width, with a height that wraps its content.
            View itemView = inflater.inflate(R.layout.item_common_no_icon, null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final order, so a tap opens the deep link of
                    // the row that was tapped.
                    navigate(orderInfoBean.getDeeplinkUrl());
                }
            });
            ((TextView) itemView.findViewById(R.id.tvItemTitle)).setText(orderInfoBean.getTitle());
            View vDividerLine = itemView.findViewById(R.id.vItemDividerLine);
            // Only the last row hides its divider: with three orders, rows 0 and 1 show a line and
            // row 2 does not.
            if (i == lenght - 1) {
                vDividerLine.setVisibility(View.GONE);
            } else {
                vDividerLine.setVisibility(View.VISIBLE);
            }

            llOrderList.addView(itemView, orderLayoutParams);
        }
    }
}
