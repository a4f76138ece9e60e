/*
 * Binds the footer cell (view type 1) shown after the PK member list. One PkMemberInfo field,
 * isGroupOwner, picks both the icon and the label. A value of 1 shows the add icon with "邀请"; any
 * other value shows the delete icon with "删除".
 */
package com.ym.ecpark.obd.adapter.provider;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMemberInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;

/**
 * PK设置页面成员列表底部Provider
 */
public class PkSettingFooterProvider extends BaseItemProvider {

    @Override
    protected int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_pk_member_footer;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        convert(helper, (PkMemberInfo) data, position);
    }

    public void convert(BaseViewHolder helper, PkMemberInfo data, int position) {
        final int addIcon = R.drawable.icon_tianjia;
        final int delIcon = R.drawable.icon_shanchu;
        final String addText = "邀请";
        final String delText = "删除";

        // The icon and the label are chosen by the same test, so they always match.
        GlideImageLoader.create((ImageView) helper.getView(R.id.ivItemPkMemberFooter)).loadLocalImage(data.getIsGroupOwner() == 1 ? addIcon : delIcon, 0);

        helper.setText(R.id.tvItemPkMemberFooterName, data.getIsGroupOwner() == 1 ? addText : delText);
    }


}
