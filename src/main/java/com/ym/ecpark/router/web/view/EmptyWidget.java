/*
 * Error placeholder laid over the web content. It inflates the configured empty layout, or a
 * built-in one, and shows the configured error image. When clicked it asks its parent web
 * component to refresh, and showView shows it for an error and hides it otherwise.
 */
package com.ym.ecpark.router.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ym.ecpark.obd.R;
import com.ym.ecpark.router.web.data.WebConfigure;
import com.ym.ecpark.router.web.factory.WebFactory;
import com.ym.ecpark.router.web.interf.IWebComponent;

public class EmptyWidget extends FrameLayout implements View.OnClickListener {

    public EmptyWidget(@NonNull Context context) {
        this(context, null);
    }

    public EmptyWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A layout id of 0 means none was configured, so the built-in layout is inflated instead.
        int layoutId = WebConfigure.getInstance().getBuilder().getEmptyLayoutResId();
        View.inflate(context, layoutId == 0 ? R.layout.widget_custom_empty : layoutId, this);

        ImageView mErrorImageView = findViewById(R.id.web_error_image);
        mErrorImageView.setImageResource(WebConfigure.getInstance().getBuilder().getErrorImage());
    }

    public void showView(boolean error) {
        this.setVisibility(error ? View.VISIBLE : View.GONE);

        // The extend handler is optional; when present it is asked for dark immersion whichever
        // way the error flag went.
        if (WebFactory.getInstance().getExtendHandler() != null) {
            WebFactory.getInstance().getExtendHandler().immersionDark(getContext(),true);
        }
    }

    @Override
    public void onClick(View view) {
        // Only a direct IWebComponent parent is refreshed; under any other parent a click does
        // nothing.
        ViewParent parent = getParent();
        if (parent instanceof IWebComponent) {
            ((IWebComponent) parent).onRefresh();
        }
    }
}
