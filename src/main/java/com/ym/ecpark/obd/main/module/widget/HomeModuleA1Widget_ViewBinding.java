/*
 * Connects a HomeModuleA1Widget's view fields to the views inside its inflated layout and later
 * disconnects them. ButterKnife.bind, called in the widget's initView, creates one of these for
 * the widget. The constructor finds each of 21 views by id and expected type and stores it in the
 * matching field. unbind clears the same 21 fields and the reference to the widget.
 */
package com.ym.ecpark.obd.main.module.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;

public class HomeModuleA1Widget_ViewBinding implements Unbinder {
    /**
     * The widget whose fields are filled. unbind sets it to null, which is how a later unbind call
     * knows the bindings are already gone.
     */
    private HomeModuleA1Widget target;

    /**
     * Marked for the UI thread because it reads the view tree under source.
     */
    @UiThread
    public HomeModuleA1Widget_ViewBinding(HomeModuleA1Widget target, View source) {
        this.target = target;

        // Each lookup searches source for the id and casts the view to the given class. A missing
        // view or a wrong type throws, and the quoted field description names the field in that
        // error. All lookups must succeed, because refreshUI runs right after binding and
        // dereferences these fields.
        target.mIvItHomeModuleA1Icon1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA1Icon1, "field 'mIvItHomeModuleA1Icon1'", ImageView.class);
        target.mTvItHomeModuleA1Title1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA1Title1, "field 'mTvItHomeModuleA1Title1'", TextView.class);
        target.mTvItHomeModuleA1Content1 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA1Content1, "field 'mTvItHomeModuleA1Content1'", TextView.class);
        target.mIvItHomeModuleA1Superscript1 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA1Superscript1, "field 'mIvItHomeModuleA1Superscript1'", ImageView.class);
        target.mIvItHomeModuleA1Icon2 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA1Icon2, "field 'mIvItHomeModuleA1Icon2'", ImageView.class);
        target.mTvItHomeModuleA1Title2 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA1Title2, "field 'mTvItHomeModuleA1Title2'", TextView.class);
        target.mTvItHomeModuleA1Content2 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA1Content2, "field 'mTvItHomeModuleA1Content2'", TextView.class);
        target.mIvItHomeModuleA1Superscript2 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA1Superscript2, "field 'mIvItHomeModuleA1Superscript2'", ImageView.class);
        target.mIvItHomeModuleA1Icon3 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA1Icon3, "field 'mIvItHomeModuleA1Icon3'", ImageView.class);
        target.mTvItHomeModuleA1Title3 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA1Title3, "field 'mTvItHomeModuleA1Title3'", TextView.class);
        target.mTvItHomeModuleA1Content3 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA1Content3, "field 'mTvItHomeModuleA1Content3'", TextView.class);
        target.mIvItHomeModuleA1Superscript3 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA1Superscript3, "field 'mIvItHomeModuleA1Superscript3'", ImageView.class);
        target.mIvItHomeModuleA1Icon4 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA1Icon4, "field 'mIvItHomeModuleA1Icon4'", ImageView.class);
        target.mTvItHomeModuleA1Title4 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA1Title4, "field 'mTvItHomeModuleA1Title4'", TextView.class);
        target.mTvItHomeModuleA1Content4 = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA1Content4, "field 'mTvItHomeModuleA1Content4'", TextView.class);
        target.mIvItHomeModuleA1Superscript4 = Utils.findRequiredViewAsType(source, R.id.ivItHomeModuleA1Superscript4, "field 'mIvItHomeModuleA1Superscript4'", ImageView.class);
        target.mTvItHomeModuleA1Title = Utils.findRequiredViewAsType(source, R.id.tvItHomeModuleA1Title, "field 'mTvItHomeModuleA1Title'", TextView.class);
        // The container lookups come last. If the layout lacks one, the icons and texts above are
        // already assigned when the exception is thrown.
        target.mRlIteHomeModuleContainer1 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleA1Container1, "field 'mRlIteHomeModuleContainer1'", RelativeLayout.class);
        target.mRlIteHomeModuleContainer2 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleA1Container2, "field 'mRlIteHomeModuleContainer2'", RelativeLayout.class);
        target.mRlIteHomeModuleContainer3 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleA1Container3, "field 'mRlIteHomeModuleContainer3'", RelativeLayout.class);
        target.mRlIteHomeModuleContainer4 = Utils.findRequiredViewAsType(source, R.id.rlItHomeModuleA1Container4, "field 'mRlIteHomeModuleContainer4'", RelativeLayout.class);
    }

    /**
     * Works only once: the first call drops the target reference, so any later call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        HomeModuleA1Widget target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the null check above rejects any repeat call
        // even though this widget's fields are already nulled.
        this.target = null;

        // Nulls each field that the constructor set, so the widget no longer refers to the views.
        // Widget code that reads these fields afterwards, such as refreshUI, gets null.
        target.mIvItHomeModuleA1Icon1 = null;
        target.mTvItHomeModuleA1Title1 = null;
        target.mTvItHomeModuleA1Content1 = null;
        target.mIvItHomeModuleA1Superscript1 = null;
        target.mIvItHomeModuleA1Icon2 = null;
        target.mTvItHomeModuleA1Title2 = null;
        target.mTvItHomeModuleA1Content2 = null;
        target.mIvItHomeModuleA1Superscript2 = null;
        target.mIvItHomeModuleA1Icon3 = null;
        target.mTvItHomeModuleA1Title3 = null;
        target.mTvItHomeModuleA1Content3 = null;
        target.mIvItHomeModuleA1Superscript3 = null;
        target.mIvItHomeModuleA1Icon4 = null;
        target.mTvItHomeModuleA1Title4 = null;
        target.mTvItHomeModuleA1Content4 = null;
        target.mIvItHomeModuleA1Superscript4 = null;
        target.mTvItHomeModuleA1Title = null;
        target.mRlIteHomeModuleContainer1 = null;
        target.mRlIteHomeModuleContainer2 = null;
        target.mRlIteHomeModuleContainer3 = null;
        target.mRlIteHomeModuleContainer4 = null;
    }
}
