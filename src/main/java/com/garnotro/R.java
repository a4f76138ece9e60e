package com.garnotro;

/**
 * 常量池
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static final int dialog_line_color = 2131100045;
        public static final int dialog_ok_btn_color = 2131100046;
        public static final int dialog_text_black_color = 2131100047;
        public static final int dialog_text_dark_color = 2131100048;
        public static final int dialog_text_grey_color = 2131100049;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dialog_button_cancel_padding = 2131165392;
        public static final int dialog_button_height = 2131165393;
        public static final int dialog_button_top_padding = 2131165394;
        public static final int dialog_checkbox_text_left_margin = 2131165395;
        public static final int dialog_common_left_padding = 2131165396;
        public static final int dialog_common_top_padding = 2131165397;
        public static final int dialog_text_bottom_padding = 2131165400;
        public static final int dialog_text_top_padding = 2131165402;
        public static final int dialog_title_top_padding = 2131165404;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int btn_transparent = 2131231193;
        public static final int btn_transparent_pressed = 2131231194;

        private drawable() {
        }
    }

    public static final class id {
        public static final int rbtn_choice = 2131299841;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_single_choice_layout = 2131493374;

        private layout() {
        }
    }

    public static final class string {
        public static final int dialog_cancel_btn = 2131821494;
        public static final int dialog_ok_btn = 2131821501;

        private string() {
        }
    }
}
