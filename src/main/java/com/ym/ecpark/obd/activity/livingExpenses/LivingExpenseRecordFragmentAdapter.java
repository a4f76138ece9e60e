/*
 * Supplies the four tabs of the payment record pager: position 0 shows all categories, and
 * positions 1 to 3 show electricity, water and gas. Each position creates one
 * LivingExpenseRecordFragment on first use, with its category code in a "type" argument, and
 * caches it so later getItem calls return the same instance. getPageTitle follows the same
 * position-to-category mapping for the tab labels.
 */
package com.ym.ecpark.obd.activity.livingExpenses;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ym.ecpark.obd.R;

public class LivingExpenseRecordFragmentAdapter extends FragmentPagerAdapter {

    private Context mContext;

    /**
     * One cached fragment per tab, each created on the first getItem call for its position.
     */
    private LivingExpenseRecordFragment mAll, mEle, mWater, mGas;

    public LivingExpenseRecordFragmentAdapter(FragmentManager fm, Context context) {

        super(fm);
        this.mContext = context;
    }

    @Override
    public Fragment getItem(int position) {

        // A fresh bundle is built on every call, but it is used only when the fragment for that
        // position is first created.
        Bundle bundle = new Bundle();

        switch (position) {
            case 1:
                bundle.putInt("type", 1);
                if (mEle == null) {
                    mEle = (LivingExpenseRecordFragment) (Fragment.instantiate(mContext, LivingExpenseRecordFragment.class.getName(), bundle));
                }
                return mEle;
            case 2:
                bundle.putInt("type", 2);
                if (mWater == null) {
                    mWater = (LivingExpenseRecordFragment) (Fragment.instantiate(mContext, LivingExpenseRecordFragment.class.getName(), bundle));
                }
                return mWater;

            case 3:
                bundle.putInt("type", 3);
                if (mGas == null) {
                    mGas = (LivingExpenseRecordFragment) (Fragment.instantiate(mContext, LivingExpenseRecordFragment.class.getName(), bundle));
                }
                return mGas;

            // Position 0, and any position outside 1 to 3, maps to type 4, the all-categories
            // list.
            default:
                bundle.putInt("type", 4);
                if (mAll == null) {
                    mAll = (LivingExpenseRecordFragment) (Fragment.instantiate(mContext, LivingExpenseRecordFragment.class.getName(), bundle));
                }
                return mAll;

        }

    }

    @Override
    public int getCount() {

        // Must match the cases handled in getItem and getPageTitle, which are positions 0 to 3.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 1:
                return mContext.getResources().getString(R.string.living_expense_home_pay_electricity_bill);
            case 2:
                return mContext.getResources().getString(R.string.living_expense_home_pay_water_bill);
            case 3:
                return mContext.getResources().getString(R.string.living_expense_home_pay_gas_bill);
            default:
                break;
        }
        return mContext.getResources().getString(R.string.living_expense_tab_all);
    }
}
