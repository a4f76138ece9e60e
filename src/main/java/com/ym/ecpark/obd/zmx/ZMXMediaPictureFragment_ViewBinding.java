/*
 * Wires the picture fragment's photo, progress bar and save button, and routes clicks on the save
 * button to its onClick. The save view is kept in a field so that unbind can detach its listener.
 */
package com.ym.ecpark.obd.zmx;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.widget.photo.PhotoView;

public class ZMXMediaPictureFragment_ViewBinding implements Unbinder {
    private ZMXMediaPictureFragment target;

    private View ivFmPlayerSaveView;

    @UiThread
    public ZMXMediaPictureFragment_ViewBinding(final ZMXMediaPictureFragment target, View source) {
        this.target = target;

        target.pvFmMediaPic = Utils.findRequiredViewAsType(source, R.id.pvFmMediaPic, "field 'pvFmMediaPic'", PhotoView.class);
        target.pbFmMediaPic = Utils.findRequiredViewAsType(source, R.id.pbFmMediaPic, "field 'pbFmMediaPic'", ProgressBar.class);
        // The save view is looked up once as a plain View, cast for the fragment's field, and kept
        // for unbind.
        View view = Utils.findRequiredView(source, R.id.ivFmPlayerSave, "field 'ivFmPlayerSave' and method 'onClick'");
        target.ivFmPlayerSave = Utils.castView(view, R.id.ivFmPlayerSave, "field 'ivFmPlayerSave'", ImageView.class);
        ivFmPlayerSaveView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so quick taps do
        // not start several saves at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ZMXMediaPictureFragment target = this.target;
        // unbind works only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pvFmMediaPic = null;
        target.pbFmMediaPic = null;
        target.ivFmPlayerSave = null;

        // Removing the listener before dropping the reference stops a later click from calling
        // onClick on the released fragment.
        ivFmPlayerSaveView.setOnClickListener(null);
        ivFmPlayerSaveView = null;
    }
}
