/*
 * Callable that InfoClickListener hands to Task2.callInBackground after a click on the info view,
 * holding that listener.
 */
package com.ak.torch.plak.view.banner;

import java.util.concurrent.Callable;

final class InfoClickCallable implements Callable {
    private InfoClickListener clickListener;
    InfoClickCallable(InfoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final Object call() {
        // 加载监听未被保存, 点击回调总会抛出 NullPointerException
        throw null;
    }
}
