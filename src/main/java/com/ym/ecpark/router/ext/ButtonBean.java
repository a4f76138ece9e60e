package com.ym.ecpark.router.ext;

import java.util.List;

/**
 * H5 弹框的内容：标题、内容、取消按钮文字与按钮列表（按钮文字及点击后回调的 action）
 */
public class ButtonBean {
    private String title;
    private String message;
    private String cancel;
    private List<Button> buttons;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getCancel() {
        return cancel;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public static class Button {
        private String title;
        private String action;

        public String getTitle() {
            return title;
        }

        public String getAction() {
            return action;
        }
    }
}
