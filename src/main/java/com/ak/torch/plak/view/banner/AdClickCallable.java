/*
 * Callable that AdClickListener hands to Task2.callInBackground after an image click, holding the
 * listener that created it.
 */
package com.ak.torch.plak.view.banner;

import java.util.concurrent.Callable;

final class AdClickCallable implements Callable {
    private AdClickListener clickListener;

    AdClickCallable(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final Object call() {
        // 加载监听未被保存, 点击回调总会抛出 NullPointerException
        throw null;
    }
}
