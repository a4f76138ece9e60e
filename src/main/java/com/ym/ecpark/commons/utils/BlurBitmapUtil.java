/*
 * Blurs a copy of a bitmap with RenderScript's built-in blur. The copy is first scaled down to
 * 40%, so the result is smaller than the input; for example, 1000x500 becomes 400x200. Any
 * failure, including an out-of-range radius, returns null.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public abstract class BlurBitmapUtil {

    /**
     * ScriptIntrinsicBlur accepts a radius greater than 0 and up to 25. Other values throw, are
     * caught, and give null.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        try {
            Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.round(bitmap.getWidth() * 0.4f), Math.round(bitmap.getHeight() * 0.4f), false);
            Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
            // The RenderScript context and every allocation are destroyed in the finally block on
            // both success and failure. The returned bitmap stays valid because the pixels were
            // copied into it first.
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicBlur blurScript = null;
            Allocation iAlloc = null;
            Allocation oAlloc = null;
            try {
                blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                iAlloc = Allocation.createFromBitmap(rs, inputBitmap);
                oAlloc = Allocation.createFromBitmap(rs, outputBitmap);
                blurScript.setRadius(radius);
                blurScript.setInput(iAlloc);
                blurScript.forEach(oAlloc);
                // Copies the blurred pixels from the output allocation back into outputBitmap
                // before it is returned.
                oAlloc.copyTo(outputBitmap);
                return outputBitmap;
            } finally {
                if (oAlloc != null) {
                    oAlloc.destroy();
                }
                if (iAlloc != null) {
                    iAlloc.destroy();
                }
                if (blurScript != null) {
                    blurScript.destroy();
                }
                rs.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
