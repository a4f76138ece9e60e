/*
 * Shows maintenance plans as cards where only one plan can be chosen at a time. Each card has a
 * nested list of base items, and a nested list of extra items when the plan is checked and has
 * extras. A checkbox click unchecks the plan clicked before it, writes the chosen plan's id and
 * name into the shared ReservationUpkeepInfo, and calls back into the owning fragment. It then
 * rebinds every row so the old card clears and the new card's extras appear. The fragment passed
 * in must be a SetMealFragment, because both the click handler and canScroll cast to it.
 */
package com.ym.ecpark.obd.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.httprequest.httpresponse.MaintainInfoResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.eventhall.BaseProjectAdapter;
import com.ym.ecpark.obd.adapter.eventhall.ExtraProjectAdapter;
import com.ym.ecpark.obd.bean.ReservationUpkeepInfo;
import com.ym.ecpark.obd.fragment.base.BaseFragment;
import com.ym.ecpark.obd.fragment.maintain.SetMealFragment;

import java.util.List;

public class UpKeepSetMealAdapter extends BaseQuickAdapter<MaintainInfoResponse.Plan, BaseViewHolder> {

    /**
     * Last checkbox that was clicked. clearSelect reads it only as a sign that some click has
     * happened, so it may point at a view that has since been recycled.
     */
    private CheckBox lastCheckBox;
    /**
     * Index in getData() of the last clicked plan; -1 means no plan has been clicked yet.
     */
    private int lastPosition = -1;
    private BaseFragment mFragment;
    private ReservationUpkeepInfo info;

    /**
     * Running check count whose sign decides scrolling. It resets to 0 when a different plan is
     * clicked, goes up on check and down on uncheck. Example: check A gives 1; check B resets to
     * 0, then gives 1; uncheck B gives 0.
     */
    private int hasCheck = 0;

    private RecyclerView recyclerView = null;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * The info object is shared with the caller and is changed in place by clicks and by
     * clearSelect.
     */
    public UpKeepSetMealAdapter(BaseFragment fragment, ReservationUpkeepInfo info, int layoutResId, List<MaintainInfoResponse.Plan> data) {
        super(layoutResId, data);
        this.mFragment = fragment;
        this.info = info;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MaintainInfoResponse.Plan item) {
        helper.setText(R.id.item_upkeep_sel_name, item.getName());
        helper.setText(R.id.item_upkeep_sel_desc, item.getDesc());
        final String money = item.getTotalCost();
        // A missing cost or the literal "0" hides the price view instead of showing "¥ 0".
        if (TextUtils.isEmpty(money) || "0".equals(money)) {
            helper.getView(R.id.item_upkeep_sel_money).setVisibility(View.GONE);
        } else {
            helper.setText(R.id.item_upkeep_sel_money, "¥ " + money);
            helper.getView(R.id.item_upkeep_sel_money).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.item_upkeep_sel_mileage, item.getApplyMileage());
        RecyclerView rvBaseProject = helper.getView(R.id.rv_base_maintenance_project);
        rvBaseProject.setLayoutManager(new LinearLayoutManager(rvBaseProject.getContext()));
        // A fresh nested adapter is created on every bind, so the base item list always matches
        // the plan bound to this recycled row.
        BaseProjectAdapter baseProjectAdapter = new BaseProjectAdapter(R.layout.adapter_base_project, item.getItems());
        rvBaseProject.setAdapter(baseProjectAdapter);

        CheckBox checkBox = helper.getView(R.id.item_upkeep_sel_select);
        final LinearLayout linearLayout = helper.getView(R.id.ll_extra_layout);
        ExtraProjectAdapter extraProjectAdapter = null;
        // The extras list is built only for a checked plan with at least one extra item; otherwise
        // the extras block is hidden. The extras adapter is given the price view and the plan's
        // total cost.
        if (item.isChecked() && null != item.getExtraItems() && item.getExtraItems().size() > 0) {
            extraProjectAdapter = new ExtraProjectAdapter(info, (TextView) helper.getView(R.id.item_upkeep_sel_money), item.getTotalCost(), R.layout.adapter_extra_project, item.getExtraItems());
            RecyclerView rvExtraProject = helper.getView(R.id.rv_extra_maintenance_project);
            rvExtraProject.setLayoutManager(new LinearLayoutManager(rvExtraProject.getContext()));
            rvExtraProject.setAdapter(extraProjectAdapter);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }

        checkBox.setTag(R.id.view_data, item);
        checkBox.setTag(R.id.view_view, linearLayout);

        // The checkbox state always comes from the model, so a recycled row cannot keep another
        // plan's check.
        checkBox.setChecked(item.isChecked());
        // Every extra item is preselected whenever a checked plan with extras is bound.
        if(item.isChecked() && extraProjectAdapter != null){
            extraProjectAdapter.setSelectALL();
        }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                // The position is looked up with indexOf at click time, not captured at bind time.
                // This returns the first element equal to the item.
                int pos = getData().indexOf(item);
                // Clicking a different plan clears the previous plan in the model only. Its
                // checkbox updates on the full rebind below.
                if (lastPosition != -1 && lastPosition != pos) {
                    // 清除上一个选择 选择这一个
                    hasCheck = 0;
                    getData().get(lastPosition).setChecked(false);
                }
                item.setChecked(checkBox.isChecked());
                if(checkBox.isChecked()){
                    hasCheck++;
                    // 联动 取消检查
                    SetMealFragment fragment = (SetMealFragment) mFragment;
                    // Switching to a plan calls cancelCheck(false) on the fragment before the plan
                    // id and name are stored in the reservation info.
                    fragment.cancelCheck(false);
                    info.setPlanId(item.getPlanId());
                    info.setPlanName(item.getName());
                } else{
                    hasCheck--;
                }
                canScroll(hasCheck > 0);

                lastPosition = pos;
                lastCheckBox = checkBox;
                // A full rebind is needed so that the previously checked card redraws unchecked
                // and this card's extras block shows or hides.
                notifyDataSetChanged();

            }
        });
    }

    private void canScroll(boolean isScroll){
        SetMealFragment fragment = (SetMealFragment) mFragment;
        fragment.canScroll(isScroll);
    }


    /**
     * Unchecks every plan and blanks the plan id, name and item ids, but only after some checkbox
     * has been clicked. The check counter is always reset.
     */
    public void clearSelect(){
        if(null != lastCheckBox){
            List<MaintainInfoResponse.Plan> plans = getData();
            for (MaintainInfoResponse.Plan plan : plans) {
                plan.setChecked(false);
            }
            notifyDataSetChanged();
            info.setPlanId("");
            info.setPlanName("");
            info.setItemIds("");
        }

        hasCheck = 0;
    }


}
