/*
 * Shows PK member entries from the fragment's bundle in a five-column grid, giving each entry one
 * of two item types by whether it has a user id. The list is read whole from the bundle, and no
 * further loading is done.
 */
package com.ym.ecpark.obd.fragment.pk;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMemberInfo;
import com.ym.ecpark.obd.adapter.provider.PkSettingFooterProvider;
import com.ym.ecpark.obd.adapter.provider.PkSettingProvider;
import com.ym.ecpark.obd.fragment.base.BaseCustomListFragment;

import java.util.ArrayList;
import java.util.List;

public class PkSettingMemberFragment extends BaseCustomListFragment<PkMemberInfo> {
    @Override
    protected List getData() {
        // Unchecked cast: the bundle must hold a serializable list under set_data_tag.
        return (List) mBundle.getSerializable("set_data_tag");
    }

    protected List providers() {
        List providers = new ArrayList();
        providers.add(new PkSettingProvider());
        providers.add(new PkSettingFooterProvider());

        return providers;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this.getContext(), 5);
    }

    /**
     * Nothing to fetch here, because every entry already came from the bundle.
     */
    protected void loadMore() {

    }

    /**
     * Returns 0 for an entry with a non-empty user id and 1 otherwise. Entries without a user
     * therefore get a different item type from real members.
     */
    public int itemType(PkMemberInfo model) {
        if(StringUtil.isNotEmpty(model.getUserId())) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    protected int getEmptyViewLayout() {
        return 0;
    }
}
