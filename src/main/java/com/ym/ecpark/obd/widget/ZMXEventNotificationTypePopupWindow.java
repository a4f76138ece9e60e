/*
 * A wrap-content popup that lists four event-notification type filters in a divided RecyclerView
 * and remembers the one the user picks. init builds the list, divider and popup behaviour once.
 * Each show call stores the current type, rebuilds the rows so the matching row gets its selected
 * icon, and anchors the popup below a view. Tapping a row stores that row's id and dismisses;
 * callers read the choice through getType.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.RvmEventResponse;
import com.ym.ecpark.model.PopWindowChildModel;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.RvmEventNotificationTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZMXEventNotificationTypePopupWindow extends PopupWindow implements
        BaseQuickAdapter.OnItemClickListener {

    private Context mContext;
    private View mContentView;
    private RecyclerView mEnPopTypeRv;
    private RvmEventNotificationTypeAdapter mAdapter;
    /**
     * Raw list of PopWindowChildModel rows, created once and refilled on every show.
     */
    private List modelData;
    /**
     * Currently selected type id; 0 is the first row.
     */
    private int mType = 0;

    public ZMXEventNotificationTypePopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mContentView = View.inflate(context, R.layout.pop_event_notification_type, null);
        mEnPopTypeRv = mContentView.findViewById(R.id.rvPopENType);
        setupRecyclerView();
        setContentView(mContentView);
        // A non-null, transparent background together with outside touch and focus lets a tap
        // outside or the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void setupRecyclerView() {
        Drawable line = ContextCompat.getDrawable(mContext, R.drawable.shape_divider_item_line);
        //列表左右间距合计40dp
        int padding = DisplayUtils.dip2px(mContext, 20);
        mEnPopTypeRv.setPadding(padding, 0, padding, 0);
        mEnPopTypeRv.setHasFixedSize(true);
        mEnPopTypeRv.setBackgroundResource(R.drawable.pop_white_round_2);
        mEnPopTypeRv.setLayoutManager(new LinearLayoutManager(mContext));
        DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // getDrawable may return null, and DividerItemDecoration.setDrawable rejects null, so an
        // empty ColorDrawable stands in.
        if (line == null) {
            line = new ColorDrawable();
        }
        decoration.setDrawable(line);
        mEnPopTypeRv.addItemDecoration(decoration);

    }

    private void setupAdapter() {
        if (modelData == null) {
            modelData = new ArrayList();
        }
        // Clearing prevents rows from piling up across repeated show calls.
        modelData.clear();
        // Rows appear in id order 0, 3, 2, 1; getItemIcon reads mType right here, so mType must
        // already hold the current type.
        modelData.add(new PopWindowChildModel(0, 0, getItemIcon(0), RvmEventResponse.RvmEventNotificationItem.getTypeName(0)));
        modelData.add(new PopWindowChildModel(3, 0, getItemIcon(3), RvmEventResponse.RvmEventNotificationItem.getTypeName(3)));
        modelData.add(new PopWindowChildModel(2, 0, getItemIcon(2), RvmEventResponse.RvmEventNotificationItem.getTypeName(2)));
        modelData.add(new PopWindowChildModel(1, 0, getItemIcon(1), RvmEventResponse.RvmEventNotificationItem.getTypeName(1)));

        // A fresh adapter per show carries the selection for the current mType.
        mAdapter = new RvmEventNotificationTypeAdapter();
        mAdapter.setSelectedItem(mType);
        mAdapter.setNewData(modelData);
        mEnPopTypeRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (modelData != null) {
            // Maps the display position to the row id; for example, position 1 yields id 3.
            mType = ((PopWindowChildModel) modelData.get(position)).getId();
        }
        dismiss();
    }

    public void show(View view, int type) {
        // Has to be set before setupAdapter, which reads it for both the icons and the adapter's
        // selected item.
        this.mType = type;
        setupAdapter();
        setFocusable(true);
        update();
        // Offsets are measured from the anchor's bottom-left corner: half the screen width plus
        // 35dp to the right, and 5dp down.
        showAsDropDown(view, DisplayUtils.getScreenWidth(mContext) / 2 + DisplayUtils.dip2px(mContext, 35), DisplayUtils.dip2px(mContext, 5));

    }

    private int getItemIcon(int itemType) {
        // Any id outside 0 to 3 falls through the switch and returns 0.
        int typeImgId = 0;
        switch (itemType) {
            case 0://全部
                typeImgId = mType == itemType ? R.drawable.ic_pop_en_whole_selected : R.drawable.ic_pop_en_whole_normal;
                break;
            case 1://碰撞
                typeImgId = mType == itemType ? R.drawable.ic_pop_en_collision_selected : R.drawable.ic_pop_en_collision_normal;
                break;
            case 2://停车震动
                typeImgId = mType == itemType ? R.drawable.ic_pop_en_stop_shock_selected : R.drawable.ic_pop_en_stop_shock_normal;
                break;
            case 3://停车照片
                typeImgId = mType == itemType ? R.drawable.ic_pop_en_stop_photos_selected : R.drawable.ic_pop_en_stop_photos_normal;
                break;
        }

        return typeImgId;
    }

    public int getType() {
        return mType;
    }

}
