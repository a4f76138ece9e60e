/*
 * Screen and window helpers. They render an alarm image with an optional film-strip border and an
 * info overlay into a new bitmap, convert between dp and px, and read the real display size. They
 * also detect soft navigation keys, measure the navigation bar, and toggle keep-screen-on and
 * immersive system UI flags. Navigation-bar decisions go through hasSoftKey, and
 * setNavBarVisibility chooses between the two private flag setters.
 */
package com.bririrex.app.ui.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.cam.ami_app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.utils.VLog;

import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Util;

import java.lang.reflect.Method;

public class ScreenUtils {
    /**
     * 根据给定的告警图片、告警信息绘制图片
     * @param context
     * @param infoView 告警信息视图
     * @param img 告警图片
     * @param widthDP  告警图片视图宽度 dp
     * @param addPageStyle 是否增加图片页面风格(胶卷带构成的边框样式)
     * @return
     */
    public static Bitmap captureViewWithBorder(Context context, View infoView, Bitmap img, int widthDP, int img_page_width, boolean addPageStyle) {
        Bitmap bitmap = null;
        float density = 1;
        // Sets an upscale factor from the view width: 213–319 dp gives 4, 320–479 gives 3, 480–639
        // gives 2, and any other width keeps 1; for example, a 100x50 image at 360 dp becomes
        // 300x150.
        if(widthDP >= 213 && widthDP < 320){
            density = 4;
        }else if(widthDP >= 320 && widthDP < 480){
            density = 3;
        }else if(widthDP >= 480 && widthDP < 640){
            density = 2;
        }
        int imgWidth = (int) (img.getWidth() * density);
        int imgHeight = (int) (img.getHeight() * density);
        bitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        //绘制图片
        c.drawBitmap(img, null, new Rect(0, 0, imgWidth, imgHeight), null);

        int topoffset = 0;
        if(addPageStyle) {
            //胶卷带边框
            Paint p1 = new Paint();
            p1.setColor(Color.BLACK);
            p1.setAntiAlias(true);
            p1.setStyle(Paint.Style.FILL);
            // Border thickness scales the dimen by imgHeight over the page width, with integer
            // math; dimen 10, height 150 and page width 300 give 5 px at top and bottom.
            topoffset = context.getResources().getDimensionPixelOffset(R.dimen.img_film_border)*imgHeight/img_page_width;
            c.translate(0, 0);
            c.drawRect(0, 0, imgWidth, topoffset, p1);
            c.drawRect(0, imgHeight - topoffset, imgWidth, imgHeight, p1);
        }

        if(infoView != null) {
            // Scales the info view to the full bitmap width; a 600x100 view over a 300 px image
            // scales by 0.5 and covers 50 px.
            float scalex = ((float) imgWidth) / infoView.getWidth();
            int h = imgHeight - (int) (infoView.getHeight() * scalex) - topoffset;
            // h puts the scaled view's bottom at the lower border, and subtracting 5 starts it 5
            // px higher. Translating before scaling keeps the offset in bitmap pixels while the
            // view draws in its own coordinates.
            c.translate((imgWidth - infoView.getWidth() * scalex) / 2, h - 5);//向下移一点
            c.scale(scalex, scalex);
            infoView.draw(c);
        }
        return bitmap;
    }

    public static int dpToPx(Context ctx, float dp) {
        Resources r = ctx.getResources();
        // Adding 0.5 before the int cast rounds non-negative values to nearest; 10 dp at density
        // 2.75 gives 27.5+0.5, which truncates to 28 px.
        return (int) (dp * r.getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context ctx, float px) {
        Resources r = ctx.getResources();
        return (int) (px / r.getDisplayMetrics().density + 0.5f);
    }

    @SuppressLint("NewApi")
    public static boolean hasSoftKey() {
        VApplication.getInstance();
        Resources res = VApplication.getAppContext().getResources();
        int resId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasSoftwareKeys;
        // Starts from the framework's config_showNavigationBar boolean when that resource exists,
        // and otherwise assumes no soft keys.
        if (resId > 0) {
            hasSoftwareKeys = res.getBoolean(resId);
        } else {
            hasSoftwareKeys = false;
        }
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            // Reads the system property through reflection; "1" and "0" override the resource
            // value, and any other value leaves it.
            String mainKeys = (String) systemProperties.getMethod("get", String.class)
                    .invoke(systemProperties, "qemu.hw.mainkeys");
            // 该属性可覆盖系统配置："1"表示有实体键，"0"表示有软键
            if ("1".equals(mainKeys)) {
                hasSoftwareKeys = false;
            } else if ("0".equals(mainKeys)) {
                hasSoftwareKeys = true;
            }
        } catch (Exception e) {
            VLog.e("displayutils.hasSoftKey", e);
            // If reflection throws, on ICS or later the answer becomes whether the device lacks a
            // permanent menu key.
            if (LibVlcUtil.isICSOrLater()) {
                VApplication.getInstance();
                hasSoftwareKeys = !ViewConfiguration.get(VApplication.getAppContext()).hasPermanentMenuKey();
            }
        }
        return hasSoftwareKeys;
    }

    @SuppressLint("NewApi")
    public static DisplayMetrics getRealDisplayMetrics(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        // On API 17 and later only widthPixels and heightPixels are filled, with the full physical
        // size; the other fields keep their defaults. Earlier versions return the resources' own
        // metrics object.
        if (Util.isJelly_Bean_Mr1OrLater()) {
            WindowManager windowMgr = (WindowManager) ctx.getSystemService(
                    Context.WINDOW_SERVICE);
            Display disp = windowMgr.getDefaultDisplay();
            Point realSz = new Point();
            disp.getRealSize(realSz);
            dm.widthPixels = realSz.x;
            dm.heightPixels = realSz.y;
        } else {
            dm = ctx.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The mask limits the change to the keep-screen-on flag, setting or clearing it without
        // touching other window flags.
        activity.getWindow().setFlags(keepOn ? flag : 0, flag);
    }
    public static boolean hasTelephony() {
        VApplication.getInstance();
        TelephonyManager tm = (TelephonyManager) VApplication.getAppContext().getSystemService(Context.
                TELEPHONY_SERVICE);
        return tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * Always returns false, so the soft-key condition in setNavBarVisibility never blocks it.
     */
    public static boolean isSoftKeyShown() {
        hasTelephony();
        return false;
    }

    @SuppressLint("NewApi")
    public static void setNavBarVisibility(Activity activity, View rootView, boolean hide, boolean hideable) {
        // Does nothing unless the device is Jelly Bean or later, has a navigation bar, and the
        // caller allows hiding.
        if (Util.isHoneycombOrLater() && Util.hasNavBar() && !isSoftKeyShown()) {
            if (!Util.isJellyBeanOrLater())
                return;

            //如果各个界面有需求自行处理强制是否要显示导航
            if (!hideable) {
                return;
            }

            if (hide) {
                setImmersiveUi(rootView);
            } else {
                showSystemUi(rootView);
            }

        }
    }

    @SuppressLint("NewApi")
    private static void setImmersiveUi(View rootView) {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @SuppressLint("NewApi")
    private static void showSystemUi(View rootView) {
        // Clears the hide flags but keeps the layout flags, so content stays laid out behind the
        // bars and does not shift when they show.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    /**
     * 获取底部导航栏高度
     *
     * @param context
     * @return
     */
    public static int getNavBarHeight(Context context,boolean isHorizontalScreen) {
        // Returns 0 when hasSoftKey is false or the reflective call fails.
        int result = 0;
        if (!hasSoftKey()) {
            return result;
        }
        WindowManager winManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = winManager.getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;
            // Subtracts the usable extent from the real one, comparing widths in landscape and
            // heights otherwise; a real height of 2340 and a usable height of 2214 give 126.
            if (isHorizontalScreen) {
                result = realWidth - winManager.getDefaultDisplay().getWidth();
            } else {
                result = realHeight - winManager.getDefaultDisplay().getHeight();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
