package com.ym.ecpark.wappbrowser;

/**
 * 打开网页的参数：地址、标题与页面类型。
 */
public class BrowserOptions {

    private String url;
    private String title;
    private int type;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public static class Builder {
        private final BrowserOptions options = new BrowserOptions();

        public Builder setUrl(String url) {
            options.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            options.title = title;
            return this;
        }

        public Builder setType(int type) {
            options.type = type;
            return this;
        }

        public BrowserOptions build() {
            return options;
        }
    }
}
