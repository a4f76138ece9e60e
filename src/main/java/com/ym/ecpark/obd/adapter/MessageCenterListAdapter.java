/*
 * Binds message-center rows into a multi-type list. The constructor maps each item type to a
 * layout, and convert sends type 7 to the activity row, type 11 to the order row and every other
 * type to the normal row. Each row handler fills the title, time, circular icon, unread badge and
 * divider; the divider is hidden on the last position. Activity and order rows parse msgContent as
 * JSON to fill a richer block, and an empty body falls back to the empty-list text.
 * makeSpannbleString and loadIcon are shared helpers, and mColorDrawable is the one placeholder
 * reused for every activity banner.
 */
package com.ym.ecpark.obd.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.SpannableUtils;
import com.ym.ecpark.model.MessageItem;
import com.ym.ecpark.obd.R;

import org.json.JSONObject;

/**
 * 消息中心列表适配器
 */
public class MessageCenterListAdapter extends BaseMultiItemQuickAdapter<MessageItem, BaseViewHolder> {

    /**
     * Light grey drawable created once in the constructor and passed as both placeholder and error
     * image for activity banners, so binding a row does not allocate a new one.
     */
    private ColorDrawable mColorDrawable;

    public MessageCenterListAdapter() {
        // Passing null starts the adapter with no items; rows arrive later through the base
        // adapter's data methods. Types 1 to 6 share one layout, so those rows differ only by the
        // icon chosen in hanlderNormalMessage.
        super(null);
        //根据type加载布局
        addItemType(1, R.layout.listview_message_center_normal_item);
        addItemType(2, R.layout.listview_message_center_normal_item);
        addItemType(3, R.layout.listview_message_center_normal_item);
        addItemType(4, R.layout.listview_message_center_normal_item);
        addItemType(5, R.layout.listview_message_center_normal_item);
        addItemType(6, R.layout.listview_message_center_normal_item);
        addItemType(11, R.layout.listview_message_center_orderthree_item);
        addItemType(7, R.layout.listview_message_center_activity_item);
        mColorDrawable = new ColorDrawable(Color.parseColor("#D8D8D8"));
    }

    @Override
    protected void convert(BaseViewHolder baseHolder, MessageItem item) {
        // The cases here must match the addItemType registrations, because each handler looks up
        // view ids from the layout registered for its type.
        switch (item.getType()) {
            case 7:
                hanlderActivityMessage(baseHolder, item);
                break;
            case 11:
                handlerOrderThreeDegress(baseHolder, item);
                break;
            default:
                hanlderNormalMessage(baseHolder, item);
                break;
        }
    }

    //    消息中心普通消息(系统+行驶评价+......)item
    private void hanlderNormalMessage(BaseViewHolder baseHolder, MessageItem item) {
        // Fills a normal row with text, line limit, icon by type and badge. The info text is set
        // on the next line and set again inside the branch below, where the max-lines choice is
        // made as well.
        baseHolder.setText(R.id.message_items_title_tv, item.getTitle());
//            内容为空时,显示暂无数据
        baseHolder.setText(R.id.message_items_info_tv, TextUtils.isEmpty(item.getMsgContent()) ? mContext.getString(R.string.list_empty) : item.getMsgContent());
        baseHolder.setText(R.id.message_items_time_tv, item.getLastMsgTime());
        TextView msgContentTv = baseHolder.getView(R.id.message_items_info_tv);
        if (TextUtils.isEmpty(item.getMsgContent())) {
            baseHolder.setText(R.id.message_items_info_tv, mContext.getString(R.string.list_empty));
            msgContentTv.setMaxLines(1);
        } else {
//                有未读消息时,10行,没有时1行
            if (item.getMsgNum() > 0) {
                baseHolder.setText(R.id.message_items_info_tv, item.getMsgContent());
                // Unread rows expand to at most 10 lines so new content can be read, and read rows
                // collapse to one line. Example: msgNum 3 gives 10 lines, msgNum 0 gives 1.
                msgContentTv.setMaxLines(10);
            } else {
                baseHolder.setText(R.id.message_items_info_tv, item.getMsgContent());
                msgContentTv.setMaxLines(1);
            }
        }
        ImageView imgIV = baseHolder.getView(R.id.message_items_icon_img);

        // Each normal type gets its own local drawable, loaded through loadIcon as a circular
        // image.
        switch (item.getType()) {
            case 4:
                loadIcon(imgIV, R.drawable.icon_my_message_maintenance_reminder);
                break;
            case 6:
                loadIcon(imgIV, R.drawable.icon_my_message_car_detection);
                break;
            case 11:
                loadIcon(imgIV, R.drawable.message_center_purchase_history);
                break;
            case 5:
                loadIcon(imgIV, R.drawable.icon_my_message_security);
                break;
            case 3:
                loadIcon(imgIV, R.drawable.icon_my_message_illegal);
                break;
            case 2:
                loadIcon(imgIV, R.drawable.icon_my_message_driving_evaluation);
                break;
            case 1:
                loadIcon(imgIV, R.drawable.icon_my_message_system_notification);
                break;
            case 7:
                loadIcon(imgIV, R.drawable.message_center_avtivity_ic);
                break;
        }
        // In this holder setGone(id, true) makes the view visible and false removes it. Counts
        // above 99 are capped at the text 99+: 150 shows 99+, 42 shows 42.
        if (item.getMsgNum() > 0) {
            baseHolder.setGone(R.id.message_items_new_img, true);
            baseHolder.setText(R.id.message_items_new_img, item.getMsgNum() > 99 ? "99+" : String.valueOf(item.getMsgNum()));
        } else {
            baseHolder.setGone(R.id.message_items_new_img, false);
        }
        // The divider is hidden only on the last adapter position, and setVisible leaves it
        // INVISIBLE so it keeps its space. Example: with 5 items, position 4 hides the line.
        baseHolder.setVisible(R.id.viewItemLine, baseHolder.getAdapterPosition() == getItemCount() - 1 ? false : true);
    }

    //    热爱活动专用
    private void hanlderActivityMessage(BaseViewHolder baseHolder, MessageItem item) {
        // Fills an activity row. An empty body shows the plain empty text and removes the banner
        // container; otherwise the body is parsed as JSON with the keys content and imgUrl, and a
        // missing key becomes an empty string.
        baseHolder.setText(R.id.message_items_title_tv, item.getTitle());
        baseHolder.setText(R.id.message_items_time_tv, item.getLastMsgTime());
        ImageView imgIV = (ImageView) baseHolder.getView(R.id.message_items_icon_img);
        loadIcon(imgIV, R.drawable.message_center_avtivity_ic);
        baseHolder.setVisible(R.id.viewItemLine, !(baseHolder.getAdapterPosition() == getItemCount() - 1));
        if (TextUtils.isEmpty(item.getMsgContent())) {
            baseHolder.setText(R.id.message_items_info_tv, mContext.getString(R.string.list_empty));
            baseHolder.setGone(R.id.message_items_info_tv, true);
            baseHolder.setGone(R.id.rflRvMessageConetntContainer, false);
            // Here the badge visibility comes from the msgNum > 0 condition in one call, and the
            // count text is written even when the badge is hidden.
            baseHolder.setGone(R.id.message_items_new_img, item.getMsgNum() > 0);
            baseHolder.setText(R.id.message_items_new_img, item.getMsgNum() > 99 ? "99+" : String.valueOf(item.getMsgNum()));
        } else {
            try {
                // A body that is not valid JSON throws here and is only logged, so the badge, info
                // text and banner views are not updated for this item.
                JSONObject jObj = new JSONObject(item.getMsgContent());
                String content = jObj.optString("content", "");
                String imgurl = jObj.optString("imgUrl", "");
                if (item.getMsgNum() > 0) {
                    baseHolder.setGone(R.id.message_items_new_img, true);
                    baseHolder.setText(R.id.message_items_new_img, item.getMsgNum() > 99 ? "99+" : String.valueOf(item.getMsgNum()));
                } else {
                    baseHolder.setGone(R.id.message_items_new_img, false);
                }
                // With a parsed body the plain info text is removed and the banner container shown
                // in its place.
                baseHolder.setGone(R.id.message_items_info_tv, false);
                baseHolder.setGone(R.id.rflRvMessageConetntContainer, true);
                // The banner loads from imgUrl with the shared grey drawable as both placeholder
                // and error image.
                GlideImageLoader.create((ImageView) baseHolder
                        .getView(R.id.ivRvMessageCenterActTop))
                        .loadImage(imgurl, mColorDrawable, mColorDrawable);
                baseHolder.setText(R.id.tvRvMessageCenterActTitle, content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //    订单三度专用
    private void handlerOrderThreeDegress(BaseViewHolder baseHolder, MessageItem item) {
        // Fills an order row: title, time, fixed icon, divider and badge first, then the JSON
        // body, whose keys each default to an empty string when absent.
        baseHolder.setText(R.id.message_items_title_tv, item.getTitle());
        baseHolder.setText(R.id.message_items_time_tv, item.getLastMsgTime());
        ImageView imgIV = (ImageView) baseHolder.getView(R.id.message_items_icon_img);
        loadIcon(imgIV, R.drawable.message_center_purchase_history);
        baseHolder.setVisible(R.id.viewItemLine, !(baseHolder.getAdapterPosition() == getItemCount() - 1));
        if (item.getMsgNum() > 0) {
            baseHolder.setGone(R.id.message_items_new_img, true);
            baseHolder.setText(R.id.message_items_new_img, item.getMsgNum() > 99 ? "99+" : String.valueOf(item.getMsgNum()));
        } else {
            baseHolder.setGone(R.id.message_items_new_img, false);
        }
        // An empty body falls back to the plain info text and removes the whole order container.
        if (TextUtils.isEmpty(item.getMsgContent())) {
            baseHolder.setText(R.id.message_items_info_tv, mContext.getString(R.string.list_empty));
            baseHolder.setGone(R.id.message_items_info_tv, true);
            baseHolder.setGone(R.id.rllMessageCenterOrderThreeContainer, false);
        } else {
            try {
                // Visibility is switched before parsing, so the container is already shown when a
                // parse failure skips the field updates below.
                baseHolder.setGone(R.id.message_items_info_tv, false);
                baseHolder.setGone(R.id.rllMessageCenterOrderThreeContainer, true);

                JSONObject jObj = new JSONObject(item.getMsgContent());

                String content = jObj.optString("message", "");//消息

                String summary = jObj.optString("receive", "");//收益
                String incomeTag = jObj.optString("rewardType", "");//收益标签
                String smartDegree = jObj.optString("wisdom", "");//个人·智慧度
                String regionDegree = jObj.optString("areaWisdom", "");//区域·智慧度
                String visitorsTag = jObj.optString("active", "");//个人·活跃人数
                String regionVisitors = jObj.optString("areaActive", "");//区域·活跃人数
                String visitNumsTag = jObj.optString("mul", "");//个人·贡献订单量
                String regionVisitNums = jObj.optString("areaMul", "");//区域·贡献订单量

                // The income row appears only when receive is non-empty; rewardType and receive
                // fill its tag and its right-hand text.
                if (TextUtils.isEmpty(summary)) {
                    baseHolder.setGone(R.id.llMessageOrderThreeIncome, false);
                } else {
                    baseHolder.setGone(R.id.llMessageOrderThreeIncome, true);
                }
                baseHolder.setText(R.id.tvMsgOrderThreeTag, incomeTag);
                baseHolder.setText(R.id.tvMsgOrderThreeTagRightDesc, summary);
                // Each metric line is a label from resources, three spaces, then the value in the
                // accent color, built by makeSpannbleString.
                baseHolder.setText(R.id.tvOrderThreeSmartDegree, makeSpannbleString(mContext.getResources().getString(R.string.order_three_degress_smart_degree), smartDegree));
                baseHolder.setText(R.id.tvOrderThreeRegionSmartDegree, makeSpannbleString(mContext.getResources().getString(R.string.order_three_degress_region_smart_degree), regionDegree));
                baseHolder.setText(R.id.tvOrderThreeActivition, makeSpannbleString(mContext.getResources().getString(R.string.order_three_degress_activition), visitorsTag));
                baseHolder.setText(R.id.tvOrderThreeRegionActivition, makeSpannbleString(mContext.getResources().getString(R.string.order_three_degress_region_activition), regionVisitors));
                baseHolder.setText(R.id.tvOrderThreeContribution, makeSpannbleString(mContext.getResources().getString(R.string.order_three_degress_contribution), visitNumsTag));
                baseHolder.setText(R.id.tvOrderThreeRegionContribution, makeSpannbleString(mContext.getResources().getString(R.string.order_three_degress_region_contributionc), regionVisitNums));
                baseHolder.setText(R.id.tvMsgOrderThreeContent, content);

                // Visibility runs in two passes. First each metric becomes INVISIBLE when its own
                // value is empty, which keeps the personal and regional pair aligned; then a pair
                // whose two values are both empty is removed with GONE. Example: wisdom "5" and
                // areaWisdom "" leaves the regional cell invisible but still taking space, while
                // both empty collapses the pair.
                baseHolder.setVisible(R.id.tvOrderThreeSmartDegree, !TextUtils.isEmpty(smartDegree));
                baseHolder.setVisible(R.id.tvOrderThreeRegionSmartDegree, !TextUtils.isEmpty(regionDegree));
                baseHolder.setVisible(R.id.tvOrderThreeActivition, !TextUtils.isEmpty(visitorsTag));
                baseHolder.setVisible(R.id.tvOrderThreeRegionActivition, !TextUtils.isEmpty(regionVisitors));
                baseHolder.setVisible(R.id.tvOrderThreeContribution, !TextUtils.isEmpty(visitNumsTag));
                baseHolder.setVisible(R.id.tvOrderThreeRegionContribution, !TextUtils.isEmpty(regionVisitNums));

                if (TextUtils.isEmpty(smartDegree) && TextUtils.isEmpty(regionDegree)) {
                    baseHolder.setGone(R.id.tvOrderThreeSmartDegree, false);
                    baseHolder.setGone(R.id.tvOrderThreeRegionSmartDegree, false);
                }
                if (TextUtils.isEmpty(visitorsTag) && TextUtils.isEmpty(regionVisitors)) {
                    baseHolder.setGone(R.id.tvOrderThreeActivition, false);
                    baseHolder.setGone(R.id.tvOrderThreeRegionActivition, false);
                }
                if (TextUtils.isEmpty(visitNumsTag) && TextUtils.isEmpty(regionVisitNums)) {
                    baseHolder.setGone(R.id.tvOrderThreeContribution, false);
                    baseHolder.setGone(R.id.tvOrderThreeRegionContribution, false);
                }
                // The center block is removed only when all six metric values are empty; a single
                // non-empty value keeps it shown.
                if (TextUtils.isEmpty(visitNumsTag) && TextUtils.isEmpty(regionVisitNums) && TextUtils.isEmpty(regionVisitors)
                        && TextUtils.isEmpty(visitorsTag) && TextUtils.isEmpty(smartDegree) && TextUtils.isEmpty(regionDegree)) {
                    baseHolder.setGone(R.id.rclMsgOrderCenter, false);
                } else {
                    baseHolder.setGone(R.id.rclMsgOrderCenter, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Builds label and value as one styled string: the title in dark grey, three spaces, then the
     * value in orange only if it is non-empty. Example: ("Region", "12") gives "Region   12" in
     * two colors, and an empty tag leaves the title followed by the spaces.
     */
    private SpannableStringBuilder makeSpannbleString(String nTitle, String nTag) {
        SpannableUtils spannableUtils = new SpannableUtils();
        spannableUtils.append(nTitle).setForegroundColor(Color.parseColor("#383C41"));
        spannableUtils.append("   ");
        if (!TextUtils.isEmpty(nTag)) {
            spannableUtils.append(nTag).setForegroundColor(Color.parseColor("#FF6020"));
        }
        return spannableUtils.create();
    }

    /**
     * Loads a local drawable as a circular image, using the same resource for the placeholder.
     */
    private void loadIcon(ImageView imageview, int resId) {
        GlideImageLoader.create(imageview).loadLocalCircleImage(resId, resId);
    }
}
