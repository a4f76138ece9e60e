/*
 * Binds the past-draws list and the empty-history view of a PrizePastActivity by resource id, and
 * fails at bind time if either id is missing from the source view. unbind nulls both fields and
 * clears its own target, so a second call throws.
 */
package com.ym.ecpark.obd.activity.draw;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class PrizePastActivity_ViewBinding implements Unbinder {
    private PrizePastActivity target;

    @UiThread
    public PrizePastActivity_ViewBinding(PrizePastActivity target, View source) {
        this.target = target;

        target.mRvDrawPastList = Utils.findRequiredViewAsType(source, R.id.rvDrawPastList, "field 'mRvDrawPastList'", RecyclerView.class);
        target.mPrizeHistoryNullLayout = Utils.findRequiredView(source, R.id.prizeHistoryNullLayout, "field 'mPrizeHistoryNullLayout'");
    }

    @Override
    public void unbind() {
        PrizePastActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvDrawPastList = null;
        target.mPrizeHistoryNullLayout = null;
    }
}
