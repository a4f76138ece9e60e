/*
 * A FrameLayout used like a lightweight fragment. The constructor inflates getLayoutId into the
 * frame and binds ButterKnife fields, while init runs only when bind is called with a host
 * activity. getActivity falls back to the view's own context when bind has not been called, and
 * navigate routes paths through DeepEngine with that activity.
 */
package com.ym.ecpark.obd.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.ym.ecpark.router.DeepEngine;

public abstract class FrameFragment extends FrameLayout {

    private Activity activity;

    public FrameFragment(@NonNull Context context) {
        this(context, null);
    }

    public FrameFragment(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameFragment(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        // getLayoutId runs inside the constructor, before subclass fields are initialised, so it
        // must not depend on them. A value of 0 skips both inflation and binding.
        if (getLayoutId() == 0) {
            return;
        }

        View.inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
    }

    public void bind(Activity activity) {
        this.activity = activity;
        init();
    }

    protected Activity getActivity() {
        // Without bind, this cast requires the view's context to be an Activity.
        return null == activity ? (Activity) getContext() : activity;
    }

    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void onDestroy() {
    }

    protected void navigate(String path) {
        DeepEngine.getInstance().navigate(getActivity(), path);
    }
}
