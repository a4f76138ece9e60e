/*
 * Binds one account row in a list: it loads the avatar as a circle image with a placeholder, shows
 * the user name, and sets a state icon from the record's state code. Tapping the row container
 * asks the owning AccountActivity to upgrade that row's position, unless the record's state is 1.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.account.AccountActivity;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;
import com.ym.ecpark.obd.bean.AccountInfo;

public class AccountProvider extends BaseItemProvider {
    /**
     * Owning screen that receives row taps through its upgrade method.
     */
    private AccountActivity mActivity;

    public AccountProvider(AccountActivity activity) {
        mActivity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, Object _data, int position) {
        convert(helper, (AccountInfo) _data, position);
    }

    public void convert(BaseViewHolder helper, AccountInfo data, int position) {
        ImageView iv = helper.getView(R.id.ivItemHeader);
        GlideImageLoader.create(iv)
                .loadCircleImage(data.getHeaderUrl(), R.drawable.ic_avatar_placeholder);
        helper.setText(R.id.tvItemUserName, data.getUsername());
        ImageView state = helper.getView(R.id.tvItemState);
        setState(state, data.getState());

        // The state is read again at click time from the same data object, but the position is the
        // one captured when the row was bound.
        helper.getView(R.id.rlItemAccountContainer).setOnClickListener(v -> {
            if (data.getState() != 1) {
                mActivity.upgrade(position);
            }
        });
    }

    // 0: hidden, 1: selected, 2: delete
    private void setState(ImageView view, int state) {
        // Any code other than 0, 1 or 2 leaves the icon and its visibility as the recycled view
        // last had them.
        switch (state) {
            case 0:
                view.setVisibility(View.GONE);
                break;

            case 1:
                view.setImageResource(R.drawable.ic_adm_selected);
                view.setVisibility(View.VISIBLE);
                break;

            case 2:
                view.setImageResource(R.drawable.ic_adm_delete);
                view.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_account;
    }
}
