/*
 * Holds process-wide web settings. A lazily created singleton owns one Builder of display and
 * behaviour options and one ParserBuilder of fixed key strings. Callers configure the shared
 * Builder in place through its chained setters, and other code reads the same object back through
 * the getters. There is no build step, so every change is visible to every later reader. Several
 * values start with defaults and have no setter, so they can only be read.
 */
package com.ym.ecpark.router.web.data;

import com.ym.ecpark.router.web.interf.ImageLoader;

public class WebConfigure {

    private static WebConfigure sInstance;
    private Builder mBuilder;
    private ParserBuilder mParserBuilder;

    /**
     * Returns the shared instance and creates it on the first call. The null check and the
     * assignment are not under a lock.
     */
    public static WebConfigure getInstance() {
        if (sInstance == null) {
            sInstance = new WebConfigure();
        }
        return sInstance;
    }

    /**
     * Private, so the only instance is the one handed out by getInstance.
     */
    private WebConfigure() {

    }

    public Builder getBuilder() {
        // Created on first request, and the same object is returned afterwards. Settings applied
        // to it therefore last as long as the singleton does.
        if (mBuilder == null) {
            mBuilder = new Builder();
        }
        return mBuilder;
    }

    public ParserBuilder getParserBuilder() {
        // Same lazy pattern as getBuilder. The ParserBuilder holds only fixed strings, so one copy
        // serves every caller.
        if (mParserBuilder == null) {
            mParserBuilder = new ParserBuilder();
        }
        return mParserBuilder;
    }

    /**
     * Mutable option holder whose setters each store a value and return this so calls chain, e.g.
     * getBuilder().errorImage(id).backResId(id2). Resource-id fields stay 0 until set, and string
     * fields without an initial value start as null.
     */
    public static class Builder {
        private boolean webContentsDebuggingEnabled;
        private int errorImage;
        private int dialogStyle;
        /**
         * This value and the ones below apply until a setter changes them. The colours are opaque
         * ARGB values.
         */
        private int titleSize = 18;
        private int titleColor = 0xFF333333;
        private int secondSize = 16;
        private int secondColor = 0xFF666666;
        private int dividerColor = 0xFFCCCCCC;
        private int backResId;
        private int closeResId;
        private int rightResId;
        private int rightHighLightResId;
        private int collectResId;
        private int unCollectResId;

        /**
         * No setter for either layout id is declared in this class, so their getters return 0.
         */
        private int titleLayoutResId;
        private int emptyLayoutResId;

        private String webUserAgent;
        private String webImagePath;
        /**
         * jsBridgeInterfaceName, webJumpPath and webDefaultLinkAction have getters but no setters,
         * so readers always get these initial strings.
         */
        private String jsBridgeInterfaceName = "local";
        private String webJumpPath = "ym_browser://browse.native";
        private String webDefaultLinkAction = "cn.ecparck.depplinking";

        private int statusBarColor = 0xFFFFFFFF;
        /**
         * Read-only; no setter exists for it.
         */
        private String hasTitleFlag = "hastitle=1";

        /**
         * Stays null until imageLoader(...) is called, so callers of getImageLoader must handle
         * null.
         */
        private ImageLoader imageLoader;

        public boolean getWebContentsDebuggingEnabled() {
            return webContentsDebuggingEnabled;
        }

        public Builder webContentsDebuggingEnabled(boolean webContentsDebuggingEnabled) {
            this.webContentsDebuggingEnabled = webContentsDebuggingEnabled;
            return this;
        }

        public Builder errorImage(int errorImage) {
            this.errorImage = errorImage;
            return this;
        }

        public Builder dialogStyle(int dialogStyle) {
            this.dialogStyle = dialogStyle;
            return this;
        }

        public Builder webImagePath(String webImagePath) {
            this.webImagePath = webImagePath;
            return this;
        }

        public Builder webUserAgent(String webUserAgent) {
            this.webUserAgent = webUserAgent;
            return this;
        }

        public Builder backResId(int backResId) {
            this.backResId = backResId;
            return this;
        }

        public Builder closeResId(int closeResId) {
            this.closeResId = closeResId;
            return this;
        }

        public Builder rightResId(int rightResId) {
            this.rightResId = rightResId;
            return this;
        }

        public Builder rightHighLightResId(int rightHighLightResId) {
            this.rightHighLightResId = rightHighLightResId;
            return this;
        }

        public Builder collectResId(int collectResId) {
            this.collectResId = collectResId;
            return this;
        }

        public Builder unCollectResId(int unCollectResId) {
            this.unCollectResId = unCollectResId;
            return this;
        }

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public int getTitleSize() {
            return titleSize;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getSecondSize() {
            return secondSize;
        }

        public int getDividerColor() {
            return dividerColor;
        }

        public int getBackResId() {
            return backResId;
        }

        public int getCloseResId() {
            return closeResId;
        }

        public int getRightResId() {
            return rightResId;
        }

        public int getRightHighLightResId() {
            return rightHighLightResId;
        }

        public int getCollectResId() {
            return collectResId;
        }

        public int getUnCollectResId() {
            return unCollectResId;
        }

        public int getTitleLayoutResId() {
            return titleLayoutResId;
        }

        public ImageLoader getImageLoader() {
            return imageLoader;
        }

        public int getEmptyLayoutResId() {
            return emptyLayoutResId;
        }

        public String getWebUserAgent() {
            return webUserAgent;
        }

        public String getJsBridgeInterfaceName() {
            return jsBridgeInterfaceName;
        }

        public String getWebImagePath() {
            return webImagePath;
        }

        public int getDialogStyle() {
            return dialogStyle;
        }

        public String getWebJumpPath() {
            return webJumpPath;
        }

        public String getWebDefaultLinkAction() {
            return webDefaultLinkAction;
        }

        public int getErrorImage() {
            return errorImage;
        }

        public String getHasTitleFlag() {
            return hasTitleFlag;
        }
    }

    /**
     * Five fixed key strings, each exposed only through a getter, so every ParserBuilder returns
     * the same values.
     */
    public static class ParserBuilder {
        private String webRightItemKeyStyle = "right_item_style";
        private String webRightItemKeyLinkSubChar = "right_item_link=";
        private String webRightItemKeyTitle = "right_item_title";
        private String webRightItemKeyShare = "right_item_share";
        /**
         * This key and the link key carry their separator characters ('&', '=') inside the string
         * itself.
         */
        private String webRightItemKeyUrlSubChar = "&wapp_url=";

        public String getWebRightItemKeyStyle() {
            return webRightItemKeyStyle;
        }

        public String getWebRightItemKeyLinkSubChar() {
            return webRightItemKeyLinkSubChar;
        }

        public String getWebRightItemKeyTitle() {
            return webRightItemKeyTitle;
        }

        public String getWebRightItemKeyShare() {
            return webRightItemKeyShare;
        }

        public String getWebRightItemKeyUrlSubChar() {
            return webRightItemKeyUrlSubChar;
        }
    }
}
