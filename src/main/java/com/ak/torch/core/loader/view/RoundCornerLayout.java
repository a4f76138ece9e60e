/*
 * Linear layout that clips its drawing to a rounded rectangle of cornerRadius, rebuilding the clip
 * path only when width, height or radius change.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.LinearLayout;

public final class RoundCornerLayout extends LinearLayout {
    private Path           clipPath;
    private int            lastWidth;
    private int            lastHeight;
    private int            lastRadius;
    private int            cornerRadius;

    public RoundCornerLayout(Context context) {
        super(context);
        clipPath = new Path();
        clipPath.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    public final void draw(Canvas canvas) {
        int save = canvas.save();
        // The cached path is reused across frames. E.g. after a resize to 300 by 120 with radius
        // 16, the path is rebuilt once and then reused until one of those values changes.
        if (getWidth() != lastWidth || getHeight() != lastHeight || lastRadius != cornerRadius) {
            lastWidth = getWidth();
            lastHeight = getHeight();
            lastRadius = cornerRadius;

            clipPath.reset();
            clipPath.addRoundRect(new RectF(0, 0, lastWidth, lastHeight), cornerRadius, cornerRadius, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);
        super.draw(canvas);
        // Restoring to the saved count removes the clip, so later drawing on the same canvas is
        // not clipped.
        canvas.restoreToCount(save);
    }

}
