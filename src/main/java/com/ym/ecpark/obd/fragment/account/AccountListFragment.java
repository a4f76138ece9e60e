/*
 * Shows the account list with a footer that holds an add-account row and a user-info row, built on
 * the custom list base. The list arrives as a serializable fragment argument, becomes the
 * adapter's first data, and is replaced whenever initListData runs, so the add click counts the
 * list passed in last. The footer views are created once during adapter setup and are later
 * switched between two looks by updateFooterViewBtn.
 */
package com.ym.ecpark.obd.fragment.account;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.AccountActivity;
import com.ym.ecpark.obd.activity.account.LoginActivity;
import com.ym.ecpark.obd.activity.sets.SelfInfoActivity;
import com.ym.ecpark.obd.adapter.provider.AccountProvider;
import com.ym.ecpark.obd.bean.AccountInfo;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;

import java.util.ArrayList;
import java.util.List;

public class AccountListFragment extends BaseCustomListFragment<AccountInfo> {

    private RelativeLayout mAddRl;
    private TextView mAddTv;
    private RelativeLayout mUserInfoView;

    private View mFooterView;

    private List mData;

    private View.OnClickListener onClickListener = view ->
    {
        switch (view.getId()) {
            case R.id.rlViewAccountAdd:
                // At most ten accounts: with ten or more entries the click only shows a toast, and
                // the login screen does not open.
                if (mData.size() >= 10) {
                    ToastUtil.toastShow(R.string.account_add_id_error);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("tag", AccountActivity.class.getName());
                launch(LoginActivity.class, bundle);

                break;
            case R.id.rlAccountUserInfo:
                launch(SelfInfoActivity.class);
                break;
            default:
                break;
        }
    };

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }

    @Override
    protected List getData() {
        return mData;
    }

    /**
     * This override does not call super, so the base fields mBundle and arguments stay null here;
     * it runs before init, which is why getData already holds the list when the adapter is built.
     */
    @Override
    protected void getBundle(Bundle mBundle) {
        mData = (List) mBundle.getSerializable("set_data_tag");
    }

    /**
     * This is called twice during adapter setup, once in the null check and once for the adapter,
     * so each call builds a new provider; the host activity must be an AccountActivity, or the
     * cast fails.
     */
    @Override
    protected List providers() {
        List list = new ArrayList<>();
        list.add(new AccountProvider((AccountActivity) getActivity()));
        return list;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Every row uses view type 0, which matches the single provider.
     */
    @Override
    public int itemType(AccountInfo accountInfo) {
        return 0;
    }

    /**
     * Called from initAdapter once the adapter exists; it stores the footer views that
     * updateFooterViewBtn and the click listener depend on.
     */
    @Override
    protected View getFooterView() {
        mFooterView = View.inflate(getContext(), R.layout.view_account_footer, null);
        mAddRl = mFooterView.findViewById(R.id.rlViewAccountAdd);
        mAddTv = mFooterView.findViewById(R.id.tvViewAccountAdd);
        mUserInfoView = mFooterView.findViewById(R.id.rlAccountUserInfo);
        mAddRl.setOnClickListener(onClickListener);
        mUserInfoView.setOnClickListener(onClickListener);
        return mFooterView;
    }

    /**
     * Left empty; hasLoadMore keeps its false default, so no load-more listener is attached.
     */
    @Override
    protected void loadMore() {

    }


    /**
     * The base call swaps the adapter rows, then mData points at the same list, so the ten-account
     * limit counts the new entries.
     */
    @Override
    public void initListData(List data) {
        super.initListData(data);
        mData = data;
    }

    /**
     * A summary of edit disables the add row and gives its text the comm_text colour; any other
     * value enables the row again with the other colour.
     */
    public void updateFooterViewBtn(String summary) {
        if (summary.equals("edit")) {
            mAddRl.setEnabled(false);
            mAddTv.setTextColor(getColorById(R.color.comm_text));
        } else {
            mAddRl.setEnabled(true);
            mAddTv.setTextColor(getColorById(R.color.home_czh_pk_today_tip));
        }
    }
}
