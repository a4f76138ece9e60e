/*
 * Follow-up action posted with code 16 that keeps the ClickHandler it was created for.
 */
package com.ak.torch.core.handler;

import com.ak.torch.common.base.ActionCallBack;

final class InstalledApkAction implements ActionCallBack.Action {

    private ClickHandler handler;

    InstalledApkAction(ClickHandler _handler) {
        handler = _handler;
    }
}
