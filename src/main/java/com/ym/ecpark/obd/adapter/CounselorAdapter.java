/*
 * Binds service counselor rows and keeps a single selection across them. Each row shows a photo,
 * up to three tag labels, name, description, working life and a rating derived from the star
 * value. Clicking a row's checkbox updates the items' checked flags and writes the chosen
 * counselor's id and name into the reservation object the constructor received. It then tells the
 * owning fragment whether a counselor is selected and rebinds every row. The fragment must be a
 * CounselorFragment, and setRecyclerView must be called before any click, because the click
 * handler casts the fragment and scrolls the list.
 */
package com.ym.ecpark.obd.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.MaintainInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.bean.ReservationMaintainInfo;
import com.ym.ecpark.obd.bean.ReservationUpkeepInfo;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.fragment.maintain.CounselorFragment;

import java.text.DecimalFormat;
import java.util.List;

public class CounselorAdapter extends BaseQuickAdapter<MaintainInfoResponse.Counselor, BaseViewHolder> {

    private BaseFragment mFragment;
    /**
     * Exactly one of maintainInfo and upkeepInfo is set, depending on the constructor used. The
     * click handler and clearSelect write to upkeepInfo when it is non-null and to maintainInfo
     * otherwise.
     */
    private ReservationMaintainInfo maintainInfo;
    private ReservationUpkeepInfo upkeepInfo;

    /**
     * 底部button是否开启滑动
     */
    private void setCanScroll(boolean canScroll) {
        ((CounselorFragment) mFragment).canScroll(canScroll);
    }

    public CounselorAdapter(BaseFragment mFragment, ReservationMaintainInfo maintainInfo, int layoutResId, List<MaintainInfoResponse.Counselor> data) {
        super(layoutResId, data);
        this.mFragment = mFragment;
        this.maintainInfo = maintainInfo;
    }

    public CounselorAdapter(BaseFragment mFragment, ReservationUpkeepInfo upkeepInfo, int layoutResId, List<MaintainInfoResponse.Counselor> data) {
        super(layoutResId, data);
        this.mFragment = mFragment;
        this.upkeepInfo = upkeepInfo;
    }

    /**
     * Selection state shared by all row listeners: the last clicked checkbox, its data index (-1
     * before any click), and a count that is 0 or 1 after each click.
     */
    private CheckBox lastCheckBox;
    private int lastPosition = -1;
    private int hasCheck = 0;

    private RecyclerView recyclerView=null;
    public void setRecyclerView(RecyclerView recyclerView){
        this.recyclerView=recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder helper, MaintainInfoResponse.Counselor item) {
        ImageView ivCounselor = helper.getView(R.id.item_upkeep_counselor_icon);
        if (StringUtil.isEmpty(item.getPhoto())) {
            ivCounselor.setImageResource(R.drawable.icon_reservation_maintenance_placeholder);
        } else {
            GlideImageLoader.create(ivCounselor).loadImage(item.getPhoto());
        }
        //标签
        String tagNames = item.getTagNames();
        // All three labels are hidden first so that a recycled row does not show another
        // counselor's tags.
        helper.getView(R.id.tv_label_one).setVisibility(View.GONE);
        helper.getView(R.id.tv_label_two).setVisibility(View.GONE);
        helper.getView(R.id.tv_label_three).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tagNames)) {
            String[] tagNameList = tagNames.split(",");
            for (int i = 0; i < tagNameList.length; i++) {
                if (i == 0) {
                    helper.getView(R.id.tv_label_one).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_label_one, tagNameList[i]);
                } else if(i == 1){
                    helper.getView(R.id.tv_label_two).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_label_two, tagNameList[i]);
                }else{
                    helper.getView(R.id.tv_label_three).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_label_three, tagNameList[i]);
                }
            }
        }

        helper.setText(R.id.item_upkeep_counselor_name, item.getName());
        helper.setText(R.id.item_upkeep_counselor_desc, item.getDesc());
        helper.setText(R.id.tvWorkLife, item.getWorkingLife());

        String serviceScore = item.getStar();
        try {
            // The star value is divided by 20 and shown with one decimal, so "90" shows 4.5. If
            // parsing fails, the raw string is shown unchanged.
            serviceScore = new DecimalFormat("0.0").format(Float.parseFloat(serviceScore) / (float) 20);
        } catch (Exception e) {

        }
        helper.setText(R.id.tvServiceScore, serviceScore);

        CheckBox checkBox = helper.getView(R.id.item_upkeep_counselor_select);
        // The item is stored on the checkbox so the click handler reads the counselor from the
        // clicked view.
        checkBox.setTag(R.id.view_data, item);
        checkBox.setChecked(item.isChecked());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox tempCheckBox = (CheckBox) v;
                // The index is looked up at click time rather than captured at bind time, so it
                // follows the item's current place in the data list.
                int position = getData().indexOf(item);
                // Any earlier selection is unchecked and the count reset, which makes the choice
                // single. Clicking the already checked item leaves it unchecked with a count of 0.
                if (lastPosition != -1) {
                    hasCheck = 0;
                    getData().get(lastPosition).setChecked(false);
                }
                // The checkbox has already toggled by the time onClick runs, so its state is the
                // new selection.
                item.setChecked(tempCheckBox.isChecked());
                if (tempCheckBox.isChecked()) {
                    hasCheck++;
                    ((CounselorFragment)mFragment).cancelCheck(false);
                    MaintainInfoResponse.Counselor usnWrap = (MaintainInfoResponse.Counselor) v.getTag(R.id.view_data);
                    String saId = usnWrap.getSaId();
                    String saName = usnWrap.getName();
                    if(upkeepInfo != null){
                        upkeepInfo.setSaId(saId);
                        upkeepInfo.setSaName(saName);
                    }else{
                        maintainInfo.setStaffId(saId);
                        maintainInfo.setSaName(saName);
                    }
                }

                // Scrolling of the fragment's bottom button is enabled only while a counselor is
                // selected.
                setCanScroll(hasCheck > 0);

                lastPosition = position;
                lastCheckBox = tempCheckBox;
                // Rebinding every row redraws the previously selected row as unchecked; the list
                // then scrolls to the clicked row.
                notifyDataSetChanged();
                recyclerView.scrollToPosition(lastPosition);
            }
        });

        ViewCompat.stopNestedScroll(helper.getView(R.id.item_upkeep_counselor_container));
    }

    /**
     * Does nothing until a checkbox has been clicked at least once. It then clears every item's
     * checked flag and blanks the stored counselor id and name.
     */
    public void clearSelect() {
        if (lastCheckBox != null) {
            for (MaintainInfoResponse.Counselor counselor : getData()) {
                counselor.setChecked(false);
            }
            notifyDataSetChanged();
            if(upkeepInfo != null){
                upkeepInfo.setSaId("");
                upkeepInfo.setSaName("");
            }else{
                maintainInfo.setStaffId("");
                maintainInfo.setSaName("");
            }
        }
    }
}
