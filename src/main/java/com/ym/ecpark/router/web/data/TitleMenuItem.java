/*
 * Describes one title-bar menu entry. It is deserialized by Gson from the item_* keys, with nested
 * subItems for a menu of further entries, or built in code through the three-argument constructor.
 * The ACTION_ and TYPE_ constants are the values compared against itemAction and typeId, and the
 * Drawable fields hold icons as objects alongside the URL fields.
 */
package com.ym.ecpark.router.web.data;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TitleMenuItem implements Serializable{
    public static final String ACTION_REFRESH = "menu_action_refresh";
    public static final String ACTION_COLLECT = "menu_action_collect";
    public static final String ACTION_SHARE = "menu_action_share";
    public static final String ACTION_MORE = "menu_action_more";

    public static final int TYPE_REFRESH = 0;
    public static final int TYPE_BUTTON = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_COLLECT = 3; // 已收藏
    public static final int TYPE_UNCOLLECT = 4; //未收藏
    public static final int TYPE_MORE = 5;

    /**
     * Because a no-argument constructor exists, Gson keeps this default, and the colour below,
     * when the JSON omits the key.
     */
    public boolean isShow = true;
    @SerializedName("item_title")
    public String itemName;
    @SerializedName("item_imageUrl")
    public String itemIcon;
    @SerializedName("item_imageHighUrl")
    public String itemHighIcon;
    /**
     * Opaque ARGB colour used as the default text colour.
     */
    public int itemTextColor = 0xFF0B58EE;

    @SerializedName("item_callBack")
    public String itemAction;
    @SerializedName("item_type")
    public int typeId;
    /**预留扩展**/
    public String itemExtend;

    //更多模块使用
    @SerializedName("item_subItems")
    public List<TitleMenuItem> subItems;

    public Drawable itemIconDrawable;
    public Drawable itemHighIconDrawable;

    public TitleMenuItem() {

    }

    /**
     * Parameter order is action, icon, name, which differs from the field order. Fields not passed
     * keep their defaults.
     */
    public TitleMenuItem(String itemAction, String itemIcon, String itemName) {
        this.itemAction = itemAction;
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    public boolean isItemIconShow(){
        // True when an icon URL is present or the action is refresh or more. Example: itemIcon
        // null with itemAction ACTION_SHARE gives false, and the same with ACTION_MORE gives true.
        return !TextUtils.isEmpty(itemIcon) || ACTION_REFRESH.equals(itemAction) || ACTION_MORE.equals(itemAction);
    }
}
