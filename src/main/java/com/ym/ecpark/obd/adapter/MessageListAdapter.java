/*
 * Binds conversation rows from MessageResponse items: avatar, name, time, preview text, a
 * send-failure marker and an unread badge. convert reads the item's public fields directly, writes
 * a default back into item.content when it is empty, and asks UserSharePreferenceUtil for each row
 * whether that message's voice clip has been read.
 */
package com.ym.ecpark.obd.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.data.sharepreference.UserSharePreferenceUtil;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.MessageResponse;
import com.ym.ecpark.obd.R;

import java.util.List;

/**
 * 消息列表适配器
 */
public class MessageListAdapter extends BaseQuickAdapter<MessageResponse, BaseViewHolder> {

    public MessageListAdapter(int layoutResId, List<MessageResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageResponse item) {
        //图标 type
        //标题 name
        //消息
        //时间
        //个数(选择性)
        TextView name = (TextView) helper.getView(R.id.item_tv_name);
        TextView time = (TextView) helper.getView(R.id.item_tv_time);
        TextView content = (TextView) helper.getView(R.id.item_rv_message_tv_content);
        TextView unreadCount = (TextView) helper.getView(R.id.item_rv_message_tv_unread_msg);
        ImageView imgTypeIv = (ImageView) helper.getView(R.id.item_rv_message_iv_head);
        TextView failTips = helper.getView(R.id.iv_send_error);

        // Group entries use a fixed icon; other entries load the other party's avatar URL, or a
        // placeholder drawable when that URL is empty.
        if (item.isFleet) {
            imgTypeIv.setImageResource(R.drawable.news_groupchat);
        } else {
            //用好友头像
            if (!StringUtil.isEmpty(item.otherPartyHeadUrl)) {
                GlideImageLoader.create(imgTypeIv).loadImage(item.otherPartyHeadUrl);
            } else {
                imgTypeIv.setImageResource(R.drawable.map_pop_placeholder);
            }
        }
        if (item.isSendFailed) {
            failTips.setVisibility(View.VISIBLE);
        } else {
            failTips.setVisibility(View.GONE);
        }
        name.setText(String.valueOf(item.userName));
        time.setText(item.dateTime);
//      内容为空时用“匿名”代替
        if (StringUtil.isEmpty(item.content)) item.content = "匿名";
//        用来判断语音消息是否已读（默认false,语音没有保存到本地仍为false,二者都为false,相当于已读）
        boolean status = UserSharePreferenceUtil.getInstance().getAudioMsgStatus(item.msgId);
        // The empty-content default is written into the item itself, so later binds see the
        // replacement text. A voice preview stays red until the stored status for its msgId is
        // true.
        if ("[语音]".equals(item.content) && !status) {
            content.setTextColor(Color.RED);
        } else {
            content.setTextColor(content.getResources().getColor(R.color.tire_setting_text_2));
        }

        content.setText(item.content);
        // Counts above 99 show the title_msg_more string instead of the number, and a count of
        // zero or less hides the badge.
        if (item.newMegCount > 0) {
            unreadCount.setVisibility(View.VISIBLE);
            int    count = item.newMegCount;
            if (count > 99) {
                unreadCount.setText(R.string.title_msg_more);
            } else {
                unreadCount.setText(String.valueOf(count));
            }
        } else {
            unreadCount.setVisibility(View.GONE);
        }
    }


}
