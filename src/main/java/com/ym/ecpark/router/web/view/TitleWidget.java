/*
 * Builds and drives the title bar above a web page: it inflates a configurable layout with back,
 * close and right-side controls plus a filler sized to the status bar. It turns a JSON string or a
 * list of TitleMenuItem into the right-hand controls: a refresh icon when there are no items, one
 * or two inline controls, or a "more" popup for three or more. Clicks are routed to the IWebUI set
 * through setWebUI, using a Pair (typeId, action) stored as each view's tag. The items (mItems),
 * the page type and the immersive scroll value are shared by all methods, and setupImmerse
 * re-renders the items whenever the highlight state changes.
 */
package com.ym.ecpark.router.web.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ym.ecpark.common.log.manager.LogHelper;
import com.ym.ecpark.commons.utils.StatusBarUtil;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.util.Utils;
import com.ym.ecpark.router.web.data.BackType;
import com.ym.ecpark.router.web.data.TitleMenuItem;
import com.ym.ecpark.router.web.data.WebConfigure;
import com.ym.ecpark.router.web.factory.WebFactory;
import com.ym.ecpark.router.web.interf.IImageListener;
import com.ym.ecpark.router.web.interf.IWebUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so every control that is given "this" is dispatched in onClick
 * by view id, or by the Pair tag for right-side and popup controls.
 */
public class TitleWidget extends FrameLayout implements View.OnClickListener {
    private RelativeLayout titleRoot;
    private ImageView backIcon, closeIcon, rightIcon;
    private View titleDivider, titleContainer, titleImmerseFill;
    private TextView titleText, rightText;
    private PopupWindow mPopupWindow;
    private IWebUI mWebUI;
    /**
     * Raw list of TitleMenuItem used for rendering, for resolving "more?index=" clicks and for
     * executeExtCmd lookups; onCollectShow may add to this same list object.
     */
    private List mItems;
    /**
     * Last value passed to setupImmerse; in immersive mode, values below 150 select the white
     * "highlight" icons.
     */
    private int mImmerseScrollY = 0;
    /**
     * hasSetupDarkTheme records whether the status bar was last switched by passing true, so
     * setupImmerse switches it only once when the scroll value crosses the thresholds.
     */
    private boolean mEnableImmersive = false, hasSetupDarkTheme;
    /**
     * Resolved once at construction; applied as equal padding on all four sides of right-side
     * image items in setRightItem.
     */
    private final int IMAGE_PADDING = getResources().getDimensionPixelSize(R.dimen.web_dp8);
    /**
     * Null until the first setupImmerse call; afterwards it holds the immersive flag used when the
     * status bar was last set, so a change of mode triggers a new setup.
     */
    private Boolean tempFlag;
    /**
     * True while a collect button was requested; onPageFinished uses it to remove the button when
     * the next page finishes.
     */
    private boolean isCollectShow;
    private int mWebType;
    /**
     * Set once a menu has been parsed from JSON, so the next onPageStarted resets the right side
     * to refresh instead of carrying the previous page's menu over.
     */
    private boolean isRightHasSetup;

    public TitleWidget(Context context) {
        this(context, null);
    }

    public TitleWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builder resource ids of 0 mean "not configured", so each resource falls back to a bundled
     * default layout or drawable.
     */
    private void init(Context context) {
        int layoutRes = WebConfigure.getInstance().getBuilder().getTitleLayoutResId();
        // Because a non-null root is passed, View.inflate attaches the layout and returns the
        // root, so titleContainer refers to this widget itself.
        titleContainer = inflate(context, layoutRes != 0 ? layoutRes : R.layout.widget_custom_title, this);
        titleRoot = findViewById(R.id.web_title_root);
        titleImmerseFill = findViewById(R.id.web_title_immerse_fill);
        ViewGroup.LayoutParams params = titleImmerseFill.getLayoutParams();
        // The filler is as tall as the system status bar, so the title row sits below the status
        // bar when the page is drawn behind it.
        params.height = getStatusBarHeight(); //设置当前控件布局的高度
        titleImmerseFill.setLayoutParams(params);
        titleImmerseFill.setVisibility(VISIBLE);
        backIcon = findViewById(R.id.web_title_back_icon);
        closeIcon = findViewById(R.id.web_title_close_icon);
        rightIcon = findViewById(R.id.web_title_right_icon);
        titleText = findViewById(R.id.web_title_text);
        rightText = findViewById(R.id.web_title_right_text);
        titleDivider = findViewById(R.id.web_title_divider);
        // A custom layout may omit any of these views, so each one is configured only when it is
        // present.
        if (closeIcon != null) {
            int closeResId = WebConfigure.getInstance().getBuilder().getCloseResId();
            closeIcon.setImageResource(closeResId != 0 ? closeResId : R.drawable.web_ic_nav_close_black);
            closeIcon.setOnClickListener(this);
        }
        if (backIcon != null) {
            int backResId = WebConfigure.getInstance().getBuilder().getBackResId();
            backIcon.setImageResource(backResId != 0 ? backResId : R.drawable.web_ic_nav_back_black);
            backIcon.setOnClickListener(this);
        }
        // The right icon starts as the refresh button until a menu is supplied through setupItems
        // or onCollectShow.
        setupWithRefresh();
        if (titleText != null) {
            titleText.setTextSize(WebConfigure.getInstance().getBuilder().getTitleSize());
            titleText.setTextColor(WebConfigure.getInstance().getBuilder().getTitleColor());
        }
        if (rightText != null) {
            rightText.setTextSize(WebConfigure.getInstance().getBuilder().getSecondSize());
            rightText.setOnClickListener(this);
        }
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(WebConfigure.getInstance().getBuilder().getDividerColor());
        }
        // Opaque white background; setupImmerse later changes its alpha to fade the bar in and out
        // while scrolling.
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void setEnabled(boolean isEnable) {
        // Besides the normal enabled state, this shows or hides the inflated container, which is
        // the whole title bar.
        super.setEnabled(isEnable);
        if (titleContainer != null)
            titleContainer.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    public boolean isTitleVisible() {
        return titleContainer != null && titleContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Default right side: the text is hidden and the icon is tagged (0, "menu_action_refresh"), so
     * onClick passes that action to IWebUI.onAction. The white or black variant follows the
     * current highlight state.
     */
    private void setupWithRefresh() {
        if (rightText != null) {
            rightText.setVisibility(View.GONE);
        }
        if (rightIcon != null) {
            rightIcon.setVisibility(View.VISIBLE);
            if (isImmerseHighLight()) {
                int rightHighLightResId = WebConfigure.getInstance().getBuilder().getRightHighLightResId();
                rightIcon.setImageResource(rightHighLightResId != 0 ? rightHighLightResId : R.drawable.web_ic_nav_refresh_white);
            } else {
                int rightResId = WebConfigure.getInstance().getBuilder().getRightResId();
                rightIcon.setImageResource(rightResId != 0 ? rightResId : R.drawable.web_ic_nav_refresh_black);
            }
            rightIcon.setOnClickListener(this);
            rightIcon.setTag(new Pair<>(0, "menu_action_refresh"));
        }
    }

    /**
     * Empty titles clear the text. A title starting with "http" is ignored and the previous title
     * is kept, for example when a page reports its URL as the title.
     */
    public void setTitle(String title) {
        if (titleText != null) {
            if (TextUtils.isEmpty(title))
                titleText.setText(null);
            else if (!title.startsWith("http"))
                titleText.setText(title);
        }
    }

    /**
     * Only a menu that came from JSON is cleared here, by setting an empty list, which restores
     * refresh. Type 4 also hides the status bar filler.
     */
    public void onPageStarted(int mWebType, String url) {
        if (isRightHasSetup) {
            setupItems(mWebType, new ArrayList());
        }
        if (mWebType == 4) {
            setImmerseFillVisibility(View.GONE);
        }
    }

    public void onPageFinished(int mWebType, String url, boolean canGoBack) {
        // For type 4 the title bar is shown unless the URL contains the configured flag. The
        // enclosing component receives the opposite state through setComponentEnable.
        if (!TextUtils.isEmpty(url) && mWebType == 4) {
            boolean enabled = !url.contains(WebConfigure.getInstance().getBuilder().getHasTitleFlag());
            setEnabled(enabled);
            setComponentEnable(enabled);
            setImmerseFillVisibility(View.GONE);
        }
        // For types 0 and 1 the close button appears only when the web view has history to go back
        // to.
        if (mWebType == 1 || mWebType == 0) {
            if (closeIcon != null)
                closeIcon.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
        }
        // A collect button shown for the previous page is removed each time a page finishes.
        if (isCollectShow) {
            hideCollectButton();
        }
    }

    /**
     * Skips the direct parent and looks at the grandparent. When that is a WebComponent it is
     * given the inverse flag, so a hidden title bar enables the component.
     */
    private void setComponentEnable(boolean enable) {
        ViewParent parentNormal = getParent();
        if (parentNormal != null) {
            ViewParent parentFull = parentNormal.getParent();
            if (parentFull instanceof WebComponent) {
                ((WebComponent) parentFull).setEnabled(!enable);
            }
        }
    }

    public void setWebUI(IWebUI webUI) {
        mWebUI = webUI;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_title_back_icon) {
            if (mWebUI != null)
                mWebUI.back(BackType.BACK_TITLE_BAR);
        } else if (v.getId() == R.id.web_title_close_icon) {
            if (mWebUI != null)
                mWebUI.close();
        } else {
            // Right-side and popup controls carry a Pair tag: first is a typeId (an index into
            // mItems, or 5 for "more"), second is the action string.
            if (v.getTag() instanceof Pair) {
                Pair tag = (Pair) v.getTag();
                if (mWebUI != null && tag != null) {
                    String action = (String) tag.second;
                    // A "more" action opens a popup of that item's sub-items. For example
                    // "menu_action_more?index=1" gives "1" after "index=", so the popup lists
                    // mItems[1].subItems and no action is sent.
                    if (!TextUtils.isEmpty(action) && action.contains("menu_action_more")) {
                        String params = action.substring(action.lastIndexOf("index=") + "index=".length());
                        int index = Utils.parseInt(params);
                        popMenu(((TitleMenuItem) mItems.get(index)).subItems);
                        return;
                    }
                    // Any other choice first closes an open popup, so selecting a popup row
                    // dismisses it, and the dismiss listener restores the window alpha.
                    if (mPopupWindow != null && mPopupWindow.isShowing())
                        mPopupWindow.dismiss();
                    // URLs that Utils treats as jump links load in the web view. Any other action
                    // string is passed through Utils.afterReplace, using the extend handler's
                    // callback result or "" when there is no handler, and then sent to onAction.
                    if (Utils.isWebJumpUrl(action)) {
                        mWebUI.loadUrl(action);
                    } else {
                        String replacedAction = Utils.afterReplace(action, WebFactory.getInstance().getExtendHandler() == null ? ""
                                : WebFactory.getInstance().getExtendHandler().getWebCallbackResult(null));
                        mWebUI.onAction(replacedAction);
                        // The untouched action, not the replaced one, is matched against the
                        // item's callback in executeExtCmd.
                        executeExtCmd((Integer) tag.first, action);
                    }
                }
            }
        }
    }

    /**
     * Runs the native extension stored in a top-level item's itemExtend JSON. Refresh and collect
     * actions are skipped, as is any typeId outside mItems.
     */
    private void executeExtCmd(int typeId, String action) {

        if (mItems != null && !mItems.isEmpty()) {
            if (!"menu_action_refresh".equals(action) && !"menu_action_collect".equals(action)) {
                if (typeId >= 0 && typeId < mItems.size()) {
                    TitleMenuItem menuItem = (TitleMenuItem) mItems.get(typeId);
                    String itemExtend = menuItem.itemExtend;
                    if (!TextUtils.isEmpty(itemExtend)) {
                        // The action must be empty or equal to the item's own callback, so a
                        // mismatched typeId and action pair does nothing.
                        if (TextUtils.isEmpty(action) || action.equals(menuItem.itemAction)) {
                            try {
                                JSONObject json = new JSONObject(itemExtend);
                                String path = json.optString("path");
                                // Only the two share paths are handled: their "params" string is
                                // forwarded to the adapter's doShare with code 100. Malformed JSON
                                // is only printed.
                                if ("wx_share_h5_function_native".equals(path) || "wx_share_function_native".equals(path)) {
                                    String params = json.optString("params");
                                    WebFactory.getInstance().getAdapter().doShare(100, path, params, "", null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    //数据
    public void setupItems(int mWebType, String jsonItems) {
        // Expects an object such as
        // {"items":[{"item_title":..,"item_imageUrl":..,"item_imageHighUrl":..,"item_callBack":..,"item_subItems":[..]}]}.
        // Without an "items" array nothing changes, and parse errors are printed and swallowed.
        try {
            JSONObject jsonObject = new JSONObject(jsonItems);
            JSONArray items = jsonObject.optJSONArray("items");
            if (items != null) {
                List<TitleMenuItem> menuItems = new ArrayList<>();
                for (int index = 0; index < items.length(); index++) {
                    JSONObject jsonItem = items.optJSONObject(index);
                    if (jsonItem == null) continue;
                    TitleMenuItem menuItem = new TitleMenuItem();
                    // typeId is the position in the JSON array, counted even past skipped
                    // non-object entries, so typeIds index mItems only when no entry is skipped.
                    menuItem.typeId = index;
                    menuItem.itemName = jsonItem.optString("item_title");
                    menuItem.itemIcon = jsonItem.optString("item_imageUrl");
                    menuItem.itemHighIcon = jsonItem.optString("item_imageHighUrl");
                    menuItem.itemAction = jsonItem.optString("item_callBack");
                    //二级菜单
                    if (!TextUtils.isEmpty(jsonItem.optString("item_subItems"))) {
                        JSONArray subItems = jsonItem.optJSONArray("item_subItems");
                        if (subItems != null) {
                            List<TitleMenuItem> subTitleMenuItems = new ArrayList<>();
                            for (int subIndex = 0; subIndex < subItems.length(); subIndex++) {
                                JSONObject subJsonItem = subItems.optJSONObject(subIndex);
                                if (subJsonItem == null) continue;
                                TitleMenuItem subMenuItem = new TitleMenuItem();
                                // Sub-item typeIds restart at 0 within their own array.
                                subMenuItem.typeId = subIndex;
                                subMenuItem.itemName = subJsonItem.optString("item_title");
                                subMenuItem.itemIcon = subJsonItem.optString("item_imageUrl");
                                subMenuItem.itemAction = subJsonItem.optString("item_callBack");
                                // The high-light icon is copied from the parent JSON item, not
                                // from the sub-item.
                                subMenuItem.itemHighIcon = jsonItem.optString("item_imageHighUrl");
                                subTitleMenuItems.add(subMenuItem);
                            }
                            menuItem.subItems = subTitleMenuItems;
                        }
                    }
                    menuItems.add(menuItem);
                }
                setupItems(mWebType, menuItems);
                // Set after rendering, so it stays true even when the rendered list was a lone
                // refresh item that cleared the flag inside setupItems.
                isRightHasSetup = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the right side from a list. Type 4 shows the close icon, type 2 hides it, and any
     * other type leaves it unchanged.
     */
    public void setupItems(int mWebType, List<TitleMenuItem> items) {
        if (closeIcon != null) {
            if (mWebType == 4) {
                closeIcon.setVisibility(View.VISIBLE);
            } else if (mWebType == 2) {
                closeIcon.setVisibility(View.GONE);
            }
        }
        this.mWebType = mWebType;
        this.mItems = items;
        // A null or empty list, or a single refresh item, falls back to the default refresh icon
        // and clears the JSON-setup flag.
        if (items == null || items.isEmpty()) {
            //刷新
            isRightHasSetup = false;
            setupWithRefresh();
        } else if (items.size() == 1) {
            TitleMenuItem item = items.get(0);
            if (!TextUtils.isEmpty(item.itemAction) && item.itemAction.equals("menu_action_refresh")) {
                isRightHasSetup = false;
                setupWithRefresh();
            } else {
                // A single non-refresh item takes the main right slot, as an icon or as text
                // depending on the item.
                setIconText(rightIcon, rightText, item, 0);
            }
        } else if (items.size() == 2) {
            // With two items the second one takes the main right slot, and the first goes to a
            // secondary control placed to its left.
            setIconText(rightIcon, rightText, items.get(1), 1);

            // The secondary control is created once with a fixed id and reused afterwards. Its
            // kind (image or text) is chosen from the first item at creation, and later calls only
            // update it.
            View subIconRight = titleRoot.findViewById(R.id.web_title_right_second);
            if (subIconRight == null) {
                TitleMenuItem item = items.get(0);
                // A non-empty icon string creates an ImageView; otherwise a TextView shows the
                // item name. Both are vertically centered left of the main right icon.
                if (!TextUtils.isEmpty(item.itemIcon)) {
                    subIconRight = new ImageView(getContext());
                    subIconRight.setId(R.id.web_title_right_second);
                    subIconRight.setBackgroundColor(Color.TRANSPARENT);
                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp2.addRule(RelativeLayout.LEFT_OF, R.id.web_title_right_icon);
                    lp2.addRule(RelativeLayout.CENTER_VERTICAL);
                    setIconText((ImageView) subIconRight, null, item, 0);
                    titleRoot.addView(subIconRight, lp2);
                } else {//文字
                    subIconRight = new TextView(getContext());
                    subIconRight.setId(R.id.web_title_right_second);

                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp2.addRule(RelativeLayout.LEFT_OF, R.id.web_title_right_icon);
                    lp2.addRule(RelativeLayout.CENTER_VERTICAL);

                    setIconText(null, (TextView) subIconRight, item, 0);
                    titleRoot.addView(subIconRight, lp2);
                }
            } else {
                TitleMenuItem item = items.get(0);
                if (subIconRight instanceof ImageView) {
                    setIconText((ImageView) subIconRight, null, item, 0);
                } else if (subIconRight instanceof TextView) {
                    setIconText(null, (TextView) subIconRight, item, 0);
                }
            }
        } else {
            //>=3用菜单弹出
            if (rightText != null) {
                rightText.setVisibility(View.GONE);
            }
            // Three or more items collapse into a "more" icon. The lambda replaces the shared
            // click listener, so tapping it opens a popup of all items directly.
            if (rightIcon != null) {
                rightIcon.setVisibility(View.VISIBLE);
                if (isImmerseHighLight()) {
                    rightIcon.setImageResource(R.drawable.web_ic_nav_more_white);
                } else {
                    rightIcon.setImageResource(R.drawable.web_ic_nav_more_black);
                }
                rightIcon.setTag(new Pair<>(5, "menu_action_more"));
                rightIcon.setOnClickListener(v -> popMenu(items));
            }
        }
    }

    /**
     * Shows an item either as an icon (through setRightItem) or as text. Only the widget's own
     * rightIcon or rightText is hidden when the other form is used; a secondary control passes
     * null for the unused form.
     */
    private void setIconText(@Nullable ImageView ic, @Nullable TextView tv, TitleMenuItem item, int index) {
        if (item.isItemIconShow()) {
            setRightItem(ic, item, item.itemIcon, item.itemHighIcon, item.itemAction, item.isShow);
            Integer typeId = 5;
            // An icon with sub-items gets its tag replaced after setRightItem with
            // "menu_action_more?index=" + index, so onClick opens the sub-menu at that position in
            // mItems.
            if (ic != null && item.subItems != null && !item.subItems.isEmpty()) {
                //二级弹框
                ic.setTag(new Pair<>(typeId, "menu_action_more?index=" + index));
            }
            if (tv != null && tv == rightText) {
                tv.setVisibility(View.GONE);
            }
        } else {
            if (ic != null && ic == rightIcon) {
                ic.setVisibility(View.GONE);
            }
            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(item.itemName);
                //二级弹框
                Integer typeId = 5;
                if (item.subItems != null && !item.subItems.isEmpty()) {
                    // Text items behave the same: sub-items give a "more" tag with the index,
                    // otherwise the tag is the item's own (typeId, action).
                    tv.setTag(new Pair<>(typeId, "menu_action_more?index=" + index));
                } else {
                    tv.setTag(new Pair<>(item.typeId, item.itemAction));
                }
                // In the highlight state the text is forced to white; otherwise it uses the item's
                // own text color.
                if (isImmerseHighLight()) {
                    tv.setTextColor(Color.WHITE);
                } else {
                    tv.setTextColor(item.itemTextColor);
                }
            }
        }
    }

    /**
     * Removes the secondary control only when its tag names the collect action, so a two-item menu
     * without collect keeps its control. A later two-item setup then builds a new one.
     */
    private void hideCollectButton() {
        isCollectShow = false;
        View subIconRight = findViewById(R.id.web_title_right_second);
        if (subIconRight != null && subIconRight.getTag() instanceof Pair
                && "menu_action_collect".equals(((Pair) subIconRight.getTag()).second)) {
            subIconRight.setVisibility(GONE);
            titleRoot.removeView(subIconRight);
        }
    }

    @SuppressWarnings("unchecked")
    private void popMenu(List menuItems) {
        // Each popup row is tagged (typeId, action) and uses this widget as its listener, so row
        // clicks follow the normal onClick path.
        LinearLayout container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.web_pop_toolbar_menu, new LinearLayout(getContext()), false);
        for (int i = 0; i < menuItems.size(); i++) {
            View toolbarMenuView = View.inflate(getContext(), R.layout.web_pop_toolbar_menu_item, new LinearLayout(getContext()));
            ImageView ivToolbarMenuItem = toolbarMenuView.findViewById(R.id.ivToolbarMenuItem);
            TextView tvToolbarMenuItem = toolbarMenuView.findViewById(R.id.tvToolbarMenuItem);
            View lineToolbarMenuItem = toolbarMenuView.findViewById(R.id.lineToolbarMenuItem);
            LinearLayout llToolbarMenuItem = toolbarMenuView.findViewById(R.id.llToolbarMenuItem);
            llToolbarMenuItem.setTag(new Pair<>(((TitleMenuItem) menuItems.get(i)).typeId, ((TitleMenuItem) menuItems.get(i)).itemAction));
            llToolbarMenuItem.setOnClickListener(this);
            String menuItemIcon = ((TitleMenuItem) menuItems.get(i)).itemIcon;
            String menuItemHighIcon = ((TitleMenuItem) menuItems.get(i)).itemHighIcon;
            String menuItemTitle = ((TitleMenuItem) menuItems.get(i)).itemName;
            // An icon string that parses to a non-zero integer is used as a drawable resource id,
            // as for collect icons; anything else goes to the configured image loader as a URL.
            int menuItemIconInt = Utils.parseInt(menuItemIcon);
            if (menuItemIconInt != 0) {
                ivToolbarMenuItem.setImageResource(menuItemIconInt);
            } else {
                WebConfigure.getInstance().getBuilder().getImageLoader().load(ivToolbarMenuItem, menuItemIcon);
            }
            tvToolbarMenuItem.setText(menuItemTitle);
            // The last row hides its divider line, so separators appear only between rows.
            if (i == menuItems.size() - 1) {
                lineToolbarMenuItem.setVisibility(GONE);
            }
            container.addView(toolbarMenuView);
        }
        // A new focusable window is built on each call. A transparent background together with
        // outside touch lets a tap outside dismiss it, and the dismiss listener restores full
        // window alpha.
        mPopupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(() -> backgroundAlpha(getContext(), 1.0f));
        if (!mPopupWindow.isShowing()) {
            // Dims the activity window to 40% while the popup shows, then anchors it under the
            // right icon, shifted 125dp to the left.
            backgroundAlpha(getContext(), 0.4f);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125f, getContext().getResources().getDisplayMetrics());
            mPopupWindow.showAsDropDown(rightIcon, -size, 0);
        }
    }

    /**
     * Changes the alpha of the whole activity window; non-Activity contexts are ignored, so no
     * dimming happens there.
     */
    private void backgroundAlpha(Context context, float alpha) {
        if (!(context instanceof Activity))
            return;
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Prepares an image slot: the tag is cleared first, and visibility follows isShow. Refresh
     * actions use the configured or default refresh drawable for the current highlight state, and
     * every path ends by setting the (typeId, action) tag.
     */
    private void setRightItem(@Nullable ImageView iv, TitleMenuItem item, String menuItemIcon, String menuItemHighIcon, String menuItemAction, boolean isShow) {
        if (iv == null || item == null) return;
        iv.setTag(null);
        iv.setOnClickListener(this);
        iv.setPadding(IMAGE_PADDING, IMAGE_PADDING, IMAGE_PADDING, IMAGE_PADDING);
        iv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(menuItemAction) && menuItemAction.equals("menu_action_refresh")) {
            if (isImmerseHighLight()) {
                int rightHighLightResId = WebConfigure.getInstance().getBuilder().getRightHighLightResId();
                iv.setImageResource(rightHighLightResId != 0 ? rightHighLightResId : R.drawable.web_ic_nav_refresh_white);
            } else {
                int rightResId = WebConfigure.getInstance().getBuilder().getRightResId();
                iv.setImageResource(rightResId != 0 ? rightResId : R.drawable.web_ic_nav_refresh_black);
            }
            iv.setTag(new Pair<>(item.typeId, menuItemAction));
        } else {
            // A numeric icon string is a resource id. Otherwise the plain or high-light URL is
            // loaded once and the drawable is cached on the item, so later re-renders reuse it
            // without loading again.
            int menuItemIconInt = Utils.parseInt(menuItemIcon);
            if (menuItemIconInt != 0) {
                iv.setImageResource(menuItemIconInt);
            } else {
                if (isImmerseHighLight()) {
                    if (item.itemHighIconDrawable == null) {
                        WebConfigure.getInstance().getBuilder().getImageLoader().load(null, menuItemHighIcon, new IImageListener() {
                            @Override
                            public void onImageLoadSuccess(ImageView imageView, String url, Drawable drawable) {
                                if (iv != null && drawable != null) {
                                    item.itemHighIconDrawable = drawable;
                                    // The load finishes asynchronously, so the drawable is applied
                                    // only if the highlight state still matches; otherwise it is
                                    // only cached for a later render.
                                    if (isImmerseHighLight())
                                        iv.setImageDrawable(drawable);
                                }
                            }

                            @Override
                            public void onImageLoadFailed(ImageView imageView, String url) {

                            }
                        });
                    } else {
                        iv.setImageDrawable(item.itemHighIconDrawable);
                    }
                } else {
                    if (item.itemIconDrawable == null) {
                        WebConfigure.getInstance().getBuilder().getImageLoader().load(null, menuItemIcon, new IImageListener() {
                            @Override
                            public void onImageLoadSuccess(ImageView imageView, String url, Drawable drawable) {
                                LogHelper.getInstance().i("demoapp_webview", "TitleWidget onImageLoadSuccess url = " + url);
                                if (iv != null && drawable != null) {
                                    item.itemIconDrawable = drawable;
                                    if (!isImmerseHighLight())
                                        iv.setImageDrawable(drawable);
                                }
                            }

                            @Override
                            public void onImageLoadFailed(ImageView imageView, String url) {
                                LogHelper.getInstance().e("demoapp_webview", "TitleWidget onImageLoadFailed url = " + url);
                            }
                        });
                    } else {
                        iv.setImageDrawable(item.itemIconDrawable);
                    }
                }
            }
            iv.setTag(new Pair<>(item.typeId, menuItemAction));
        }
    }

    //收藏状态
    public void onCollectShow(int mWebType, boolean isShow, boolean isCollected) {
        // Updates an existing collect item in place, or inserts a new one at position 0. With no
        // items it builds [collect, refresh], so refresh takes the main right slot and collect the
        // secondary slot. The list is then rendered again.
        isCollectShow = isShow;
        boolean hasAdd = false;
        if (!(mItems == null || mItems.isEmpty())) {
            for (int i = 0; i < mItems.size(); i++) {
                TitleMenuItem menuItem = ((TitleMenuItem) mItems.get(i));
                if (!"menu_action_collect".equals(menuItem.itemAction)) {
                    continue;
                }
                hasAdd = true;
                menuItem.isShow = isShow;
                if (isCollected) {
                    // The icon is stored as the resource id turned into a string, which
                    // setRightItem and popMenu parse back into an id.
                    menuItem.itemIcon = getCollectIcon() + "";
                } else {
                    menuItem.itemIcon = getUnCollectIcon() + "";
                }
                break;
            }
            if (!hasAdd) {
                mItems.add(0, getCollectTitleMenuItem(isShow, isCollected));
            }
        } else {
            TitleMenuItem addItem = getCollectTitleMenuItem(isShow, isCollected);
            mItems = new ArrayList();
            mItems.add(addItem);
            mItems.add(getRefreshItem());
        }
        setupItems(mWebType, mItems);
    }

    /**
     * typeId 0 and the refresh action make setRightItem draw the refresh icon and make
     * executeExtCmd skip the item.
     */
    private TitleMenuItem getRefreshItem() {
        TitleMenuItem titleMenuItem = new TitleMenuItem();
        titleMenuItem.itemAction = "menu_action_refresh";
        titleMenuItem.typeId = 0;
        return titleMenuItem;
    }

    @NonNull
    private TitleMenuItem getCollectTitleMenuItem(boolean isShow, boolean isCollected) {
        TitleMenuItem addItem = new TitleMenuItem();
        addItem.itemAction = "menu_action_collect";
        addItem.isShow = isShow;
        if (isCollected) {
            addItem.itemIcon = getCollectIcon() + "";
        } else {
            addItem.itemIcon = getUnCollectIcon() + "";
        }
        return addItem;
    }

    /**
     * A configured non-zero collect resource overrides the bundled red favorite icon;
     * getUnCollectIcon follows the same rule with the outline icon.
     */
    private int getCollectIcon() {
        if (WebConfigure.getInstance().getBuilder().getCollectResId() != 0)
            return WebConfigure.getInstance().getBuilder().getCollectResId();
        return R.drawable.web_ic_nav_favorite_red_24dp;
    }

    private int getUnCollectIcon() {
        if (WebConfigure.getInstance().getBuilder().getUnCollectResId() != 0)
            return WebConfigure.getInstance().getBuilder().getUnCollectResId();
        return R.drawable.web_ic_nav_favorite_border_24dp;
    }

    private Activity getActivity() {
        return (getContext() instanceof Activity ? (Activity) getContext() : null);
    }

    public void setImmerseFillVisibility(int visibility) {
        if (titleImmerseFill != null) {
            titleImmerseFill.setVisibility(visibility);
        }
    }

    /**
     * Does nothing if the flag is unchanged. Otherwise the flag is passed on to a WebComponent
     * grandparent, and the web view inside a WebWidget parent is laid out under the title bar
     * (immersive) or below it.
     */
    public void setEnableImmersive(boolean enable) {
        if (mEnableImmersive == enable)
            return;
        mEnableImmersive = enable;
        ViewParent parentNormal = getParent();
        if (parentNormal != null) {
            ViewParent parentFull = parentNormal.getParent();
            if (parentFull instanceof WebComponent) {
                ((WebComponent) parentFull).setEnableImmersive(enable);
            }
        }
        if (enable) {
            //base 相对布局
            if (getParent() != null && getParent() instanceof WebWidget) {
                WebWidget webWidget = (WebWidget) getParent();
                if (webWidget.getWebWidgetFactory() != null && webWidget.getWebWidgetFactory().getWebView() != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webWidget.getWebWidgetFactory().getWebView().getLayoutParams();
                    if (lp != null) {
                        lp.removeRule(RelativeLayout.BELOW);
                    }
                }
            }
        } else {
            //base 相对布局
            if (getParent() != null && getParent() instanceof WebWidget) {
                WebWidget webWidget = (WebWidget) getParent();
                if (webWidget.getWebWidgetFactory() != null && webWidget.getWebWidgetFactory().getWebView() != null) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webWidget.getWebWidgetFactory().getWebView().getLayoutParams();
                    if (lp != null) {
                        lp.addRule(RelativeLayout.BELOW, R.id.web_title_widget);
                    }
                }
            }
        }
    }

    //沉浸
    public void setupImmerse(int alpha) {
        // The argument is a scroll value. For example 80 in immersive mode gives white text and
        // icons (80 < 150) and a background alpha of 80, while 300 gives dark icons and is clamped
        // to an opaque 255.
        this.mImmerseScrollY = alpha;
        if (isImmerseHighLight()) {
            titleText.setTextColor(Color.WHITE);
            rightText.setTextColor(Color.WHITE);
            backIcon.setImageResource(R.drawable.web_ic_nav_back_white);
            closeIcon.setImageResource(R.drawable.web_ic_nav_close_white);
        } else {
            titleText.setTextColor(0xff383c41);
            //icon
            backIcon.setImageResource(R.drawable.web_ic_nav_back_black);
            closeIcon.setImageResource(R.drawable.web_ic_nav_close_black);
        }
        // The status bar is set up on the first call and again after the immersive mode changes,
        // passing true when not highlighted.
        if (tempFlag == null || tempFlag != mEnableImmersive) {
            StatusBarUtil.setupStatusBar(getActivity(), !isImmerseHighLight());
            tempFlag = mEnableImmersive;
            hasSetupDarkTheme = !isImmerseHighLight();
        }
        // Re-renders the current items so right-side icons switch between their white and dark
        // variants.
        setupItems(mWebType, mItems);
        if (mEnableImmersive) {
            // Above 150 the status bar is switched once with true. A value of 0 or below resets it
            // with false, so the next rise past 150 switches it again.
            if (alpha > 150 && !hasSetupDarkTheme) {
                StatusBarUtil.setupStatusBar(getActivity(), true);
                hasSetupDarkTheme = true;
            }
            if (alpha >= 255) {
                alpha = 255;
            } else if (alpha <= 0) {
                alpha = 0;
                StatusBarUtil.setupStatusBar(getActivity(), false);
                hasSetupDarkTheme = false;
            }
            // mutate() gives the widget its own drawable state before the alpha is changed. When
            // immersive mode is off, the background is always made fully opaque.
            if (getBackground() != null)
                getBackground().mutate().setAlpha(alpha);
            if (titleContainer != null && titleContainer.getBackground() != null)
                titleContainer.getBackground().mutate().setAlpha(alpha);
        } else {
            if (getBackground() != null)
                getBackground().mutate().setAlpha(255);
            if (titleContainer != null && titleContainer.getBackground() != null)
                titleContainer.getBackground().mutate().setAlpha(255);
        }
    }

    /**
     * Highlight means immersive mode is on and the bar is still near the top, for example a scroll
     * value of 149 gives true and 150 gives false.
     */
    private boolean isImmerseHighLight() {
        return mEnableImmersive && mImmerseScrollY < 150;
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels; it sizes the immerse filler in
     * init.
     */
    private int getStatusBarHeight() {
        Resources resources = this.getResources();
        //获取status_bar_height资源的ID
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
}
