/*
 * Binds one PK member cell (view type 0, the counterpart of the footer's type 1). The avatar loads
 * as a circular image and the nickname fills the name text. Both values come straight from
 * PkMemberInfo with no fallback handling here.
 */
package com.ym.ecpark.obd.adapter.provider;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.httprequest.httpresponse.pk.PkMemberInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.provider.base.BaseItemProvider;

/**
 * PK设置页面成员列表Provider
 */
public class PkSettingProvider extends BaseItemProvider {

    @Override
    protected int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_pk_member;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        convert(helper, (PkMemberInfo) data, position);
    }

    public void convert(BaseViewHolder helper, PkMemberInfo data, int position) {
        GlideImageLoader.create((ImageView) helper.getView(R.id.ivItemPkMemberIcon)).loadCircleImage(data.getAvatar(), 0);
        helper.setText(R.id.tvItemPkMemberName, data.getNickName());
    }


}
