/*
 * Shows the upkeep meal plans passed in under "plans" in a list, next to a check box that clears
 * any plan selection when it is checked. The adapter gets this fragment and the activity's shared
 * info object. canScroll and cancelCheck are public so code outside this class can call them.
 * canScroll turns the next button on or off and reports the first page's state to the activity. A
 * click on the check box or on the layout around it updates that state, and the next button moves
 * the activity forward.
 */
package com.ym.ecpark.obd.fragment.maintain;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.maintain.ReservationUpkeepActivity;
import com.ym.ecpark.obd.adapter.UpKeepSetMealAdapter;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

import java.util.ArrayList;

public class SetMealFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.fragment_setMeal_list_rv)
    RecyclerView mList;
    @BindView(R.id.fragment_setMeal_list_cb)
    CheckBox mCheckBox;
    @BindView(R.id.fragment_setmeal_list_next)
    TextView nextBtn;
    @BindView(R.id.set_meal_layout)
    View layout;

    private UpKeepSetMealAdapter mAdapter;
    /**
     * The list comes from the arguments as a raw type; it stays null if getBundle got no bundle,
     * and the adapter receives it as it is.
     */
    private ArrayList mData;
    private boolean isCancelCheck = true;

    /**
     * 获取布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setmeal_list;
    }

    @Override
    protected void init() {
        initListener();
        initAdapter();
    }

    private void initListener() {
        // The check box and the layout around it use this fragment as their listener directly;
        // clicks on the next button arrive through the view binding instead.
        mCheckBox.setOnClickListener(this);
        layout.setOnClickListener(this);
    }

    private void initAdapter() {
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mData must already be set when this runs, because the adapter receives the list
        // reference when it is constructed.
        mAdapter = new UpKeepSetMealAdapter(this, ((ReservationUpkeepActivity) getActivity()).getInfo(), R.layout.item_upkeep_sel_meal, mData);
        mAdapter.setRecyclerView(mList);
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void getBundle(Bundle bundle) {
        if (bundle != null) {
            mData = (ArrayList) bundle.getSerializable("plans");
        }
    }

    /**
     * Despite its name, this only turns the next button on or off and sets the activity's
     * first-page flag.
     */
    public void canScroll(boolean can) {
        nextBtn.setEnabled(can);
        ((ReservationUpkeepActivity) getActivity()).setFirstPage(can);
    }

    /**
     * setChecked does not trigger the click listener, so this changes the box without clearing the
     * adapter's selection.
     */
    public void cancelCheck(boolean out) {
        isCancelCheck = out;
        mCheckBox.setChecked(out);
    }

    @OnClick(R.id.fragment_setmeal_list_next)
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.set_meal_layout:
                mCheckBox.setChecked(!mCheckBox.isChecked());
                // falls through: the layout toggles the check box, then acts like it
            case R.id.fragment_setMeal_list_cb:
                // Checking the box clears the adapter's selection, while unchecking it leaves the
                // selection in place; next is enabled exactly when the box is checked. Example: a
                // tick leads to clearSelect and then canScroll(true).
                if (mCheckBox.isChecked() && mAdapter != null) {
                    mAdapter.clearSelect();
                }
                canScroll(mCheckBox.isChecked());
                break;
            case R.id.fragment_setmeal_list_next:
                ((ReservationUpkeepActivity)getActivity()).next(0);
                break;
        }
    }
}
