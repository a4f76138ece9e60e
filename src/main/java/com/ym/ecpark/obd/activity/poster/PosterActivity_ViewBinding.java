/*
 * Copies ten views found under a root view into fields of a PosterActivity, and later clears them.
 * The constructor looks up each id in source, checks the view's type where a class is given, and
 * stores the view on target. unbind nulls the same fields and releases the activity, and it may
 * run only once. Any field added to the constructor needs a matching line in unbind.
 */
package com.ym.ecpark.obd.activity.poster;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.ym.ecpark.obd.R;

public class PosterActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields get filled. It is null once unbind has run, which is how a second
     * unbind call is detected.
     */
    private PosterActivity target;

    @UiThread
    public PosterActivity_ViewBinding(PosterActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the quoted field, when the id is
        // missing from source or the view is not of the given class. So the layout must contain
        // every id listed here.
        target.mWebPoster = Utils.findRequiredViewAsType(source, R.id.webPoster, "field 'mWebPoster'", WebView.class);
        target.layoutPosterLoading = Utils.findRequiredView(source, R.id.layoutPosterLoading, "field 'layoutPosterLoading'");
        target.layoutPosterError = Utils.findRequiredView(source, R.id.layoutPosterError, "field 'layoutPosterError'");
        target.btnPosterRefresh = Utils.findRequiredViewAsType(source, R.id.btnPosterRefresh, "field 'btnPosterRefresh'", Button.class);
        target.btnSavePosterPhoto = Utils.findRequiredViewAsType(source, R.id.btnSavePosterPhoto, "field 'btnSavePosterPhoto'", TextView.class);
        // Here and on the next line the id names differ from the field names, so keep the pairing
        // when renaming either one.
        target.btnShareToWechat = Utils.findRequiredViewAsType(source, R.id.btnDirectShareWeChat, "field 'btnShareToWechat'", TextView.class);
        target.btnShareToWechatFriend = Utils.findRequiredViewAsType(source, R.id.btnDirectShareWeChatFriend, "field 'btnShareToWechatFriend'", TextView.class);
        target.onLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layoutBottom, "field 'onLayoutBottom'", LinearLayout.class);
        target.vsActPosterShareEarn = Utils.findRequiredViewAsType(source, R.id.vsActPosterShareEarn, "field 'vsActPosterShareEarn'", ViewStub.class);
        target.rvActPosterWebParent = Utils.findRequiredViewAsType(source, R.id.rvActPosterWebParent, "field 'rvActPosterWebParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PosterActivity target = this.target;
        // A second call finds target already null and fails, instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind call takes the exception path above.
        this.target = null;

        target.mWebPoster = null;
        target.layoutPosterLoading = null;
        target.layoutPosterError = null;
        target.btnPosterRefresh = null;
        target.btnSavePosterPhoto = null;
        target.btnShareToWechat = null;
        target.btnShareToWechatFriend = null;
        target.onLayoutBottom = null;
        target.vsActPosterShareEarn = null;
        target.rvActPosterWebParent = null;
    }
}
