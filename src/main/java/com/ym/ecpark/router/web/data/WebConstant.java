/*
 * Copies two Builder strings into constants once, when the interface is first initialized. Because
 * those Builder fields have no setters, the constants equal the Builder's defaults.
 */
package com.ym.ecpark.router.web.data;

public interface WebConstant {
    String WEB_JUMP_PATH = WebConfigure.getInstance().getBuilder().getWebJumpPath();
    String YM_DL_ACTION = WebConfigure.getInstance().getBuilder().getWebDefaultLinkAction();
}
