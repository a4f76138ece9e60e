/*
 * Manages theme resources kept on external storage under the app's data folder at tmp/resource,
 * with new_resource as a staging area and old_resource as the active set, and records the current
 * subfolder names in the "resource" shared preferences. The constructor calls onStart2, which
 * loads the navigation bar background from the active subfolder and reads the saved update colour.
 * applyNewResource promotes a staged subfolder by wiping old_resource, recreating the subfolder
 * there, recording its name as oldResDir, copying the files and removing the staging folder, so a
 * later onStart2 loads the new set. parseColor turns a colour string into an ARGB int.
 */
package com.bririrex.app.sdk.bz.resmgr.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bririrex.app.sdk.bz.resmgr.account.ResourceAccount;
import com.bririrex.app.sdk.network.StoragePaths;
import com.bririrex.app.sdk.message.MessageService;
import com.bririrex.app.sdk.http.HttpDownloader;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.ImgUtils;
import com.bririrex.app.sdk.utils.VLog;

import java.io.File;

public class ThemeResourceManager extends MessageService {

    private final static String TAG = "a";
    private ResourceAccount resAccount;
    @SuppressWarnings("unused")
    private HttpDownloader resCache;
    /**
     * Stays null unless onStart2 finds the active resource folder, so users of this field must
     * allow for null.
     */
    public Drawable navBarBackground;
    @SuppressWarnings("unused")
    private SharedPreferences prefs;
    /**
     * Raw "updateColor" preference, "" when unset; passing "" to parseColor yields the default
     * colour.
     */
    public String updateColor;
    public boolean hasCustomColor;

    public ThemeResourceManager(Context ctx) {
        super(ctx);
        // Loading runs from the constructor rather than from onCreate, which is empty, so the
        // fields are filled as soon as the object exists.
        onStart2();
    }

    @Override
    public void onStart2() {
        resAccount = new ResourceAccount();
        resCache = new HttpDownloader();
        // Active folder is old_resource/<oldResDir>/; getOldResDir returns "" when nothing has
        // been recorded.
        String oldResDir = StoragePaths.getStorageRoot() + "/Android/data/" + context.getPackageName() + "/tmp/resource/old_resource/" + getOldResDir() + "/";
        String navImg = oldResDir + "navBar_background.png";
        if(new File(oldResDir).exists()) {
            // Screen width is turned into dp (rounded) and createThumbnailDrawable turns it back
            // into pixels, giving a full-width, 48 dp tall image; example 1080 px at density 3
            // gives 360 dp, then a 1080 by 144 px thumbnail.
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            navBarBackground = createThumbnailDrawable(context, navImg, (int) (widthPixels / context.getResources().getDisplayMetrics().density + 0.5f), 48);
        }
        prefs = context.getSharedPreferences("resource", 0);
        updateColor = prefs.getString("updateColor", "");
    }

    public boolean init() {
        // Only reports whether any resource set has been applied, that is, whether old_resource
        // exists; it loads nothing.
        boolean update = new File(StoragePaths.getStorageRoot() + "/Android/data/" + context.getPackageName() + "/tmp/resource/old_resource/").exists();
        return update;
    }

    public String getOldResDir() {
        // Reads the subfolder name that applyNewResource records; also reassigns the prefs field.
        prefs = context.getSharedPreferences("resource", 0);
        return prefs.getString("oldResDir", "");
    }

    public String getNewResTempDir() {
        // Name of the staged subfolder under new_resource; no method in this class writes this
        // key, it is only read.
        prefs = context.getSharedPreferences("resource", 0);
        return prefs.getString("newResTempDir", "");
    }

    public void applyNewResource() {
        String oldResFilePath = StoragePaths.getStorageRoot() + "/Android/data/" + context.getPackageName() + "/tmp/resource/";
        // Without this folder under the resource root the active set is deleted and nothing is
        // promoted.
        if(!(new File(oldResFilePath + "ddpai_resource/").exists())) {
            FileUtils.DeleteFolder(oldResFilePath + "old_resource/", null);
            return;
        }
        File newResFile = new File(oldResFilePath + "new_resource/");
        File oldResFile = new File(oldResFilePath + "old_resource/");
        // Both the staging and the active folder must already exist, otherwise nothing is touched.
        if(!newResFile.exists() || !oldResFile.exists()) {
            return;
        }
        // Deletes the whole old_resource tree, not only the current subfolder; if the delete
        // reports failure nothing else happens and staging is kept.
        if(FileUtils.DeleteFolder(oldResFilePath + "old_resource/", null)) { // 删除旧资源
            String newResTempDir = getNewResTempDir();
            File oldResDir = new File(oldResFilePath + "old_resource/" + newResTempDir);
            // mkdirs recreates old_resource and the subfolder; oldResDir is switched only when
            // this succeeds, and copyFiles needs the target to exist as a directory, so a failed
            // mkdirs stops here with staging kept.
            if (oldResDir.mkdirs()) {
                prefs = context.getSharedPreferences("resource", 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("oldResDir", newResTempDir);
                editor.apply();
            } else {
                return;
            }
            copyFiles(oldResFilePath + "new_resource/" + newResTempDir, oldResFilePath + "old_resource/" + newResTempDir);
            // The staging folder is removed last, after the copy.
            FileUtils.DeleteFolder(oldResFilePath + "new_resource/", null); // 删除新资源文件夹
        }
    }

    // "0x" 开头按十六进制解析，"#" 开头直接解析，否则返回默认颜色
    public int parseColor(String rgb) {
        int red,green,blue;
        int color;
        // Example: "0xff3366" parses to 16724838, "%06x" gives "ff3366", then "#ff3366"; eight
        // digits such as "0x80ff3366" wrap to a negative int that "%06x" prints as "80ff3366", and
        // formatColor drops the first two, so the alpha byte is discarded and the result is
        // opaque.
        if(rgb.startsWith("0x")) {
            int parseColor = parseHexColor(rgb);
            String parseRGB = formatColor(String.format("%06x", parseColor));
            color = Color.parseColor(parseRGB);
        } else if(rgb.startsWith("#")){
            // Color.parseColor throws IllegalArgumentException for text it cannot read, and a null
            // rgb already throws NullPointerException at startsWith.
            color = Color.parseColor(rgb);
        } else {
            // Any other string, including "", gives opaque RGB 243, 104, 88.
            red = 243;
            green = 104;
            blue = 88;
            color = Color.argb(255, red, green, blue);
        }
        return color;
    }

    private String formatColor(String hexRGB) {
        String color;
        // Only strings longer than six characters lose their first two characters, which turns
        // eight hex digits into six; shorter ones just get "#" in front.
        if(hexRGB.length() > 6) {
            VLog.v(TAG, "format color = " + "#" + hexRGB.substring(2, hexRGB.length()));
            color = "#" + hexRGB.substring(2, hexRGB.length());
        } else {
            VLog.v(TAG, "format color = " + "#" + hexRGB);
            color = "#" + hexRGB;
        }
        return color;
    }

    // 跳过 "0x" 前缀，按十六进制逐位解析
    private int parseHexColor(String hexRGB) {
        // Accumulates digits in base 16 from index 2, so "0x" alone yields 0 and "0xff" yields
        // 255; beyond eight digits only the low 32 bits remain because int multiplication wraps,
        // and any non-hex character throws NumberFormatException, which parseColor does not catch.
        int color = 0;
        int base = 16;
        int bitValue;
        int lenth = hexRGB.length();
        for(int i = 2; i < lenth; i++) {
            char cha = hexRGB.charAt(i);
            switch (cha)  {
                case '0':
                    bitValue = 0;
                    break;
                case '1':
                    bitValue = 1;
                    break;
                case '2':
                    bitValue = 2;
                    break;
                case '3':
                    bitValue = 3;
                    break;
                case '4':
                    bitValue = 4;
                    break;
                case '5':
                    bitValue = 5;
                    break;
                case '6':
                    bitValue = 6;
                    break;
                case '7':
                    bitValue = 7;
                    break;
                case '8':
                    bitValue = 8;
                    break;
                case '9':
                    bitValue = 9;
                    break;
                case 'a':
                case 'A':
                    bitValue = 10;
                    break;
                case 'b':
                case 'B':
                    bitValue = 11;
                    break;
                case 'c':
                case 'C':
                    bitValue = 12;
                    break;
                case 'd':
                case 'D':
                    bitValue = 13;
                    break;
                case 'e':
                case 'E':
                    bitValue = 14;
                    break;
                case 'f':
                case 'F':
                    bitValue = 15;
                    break;
                default:
                    throw new NumberFormatException();
            }
            color = color * base + bitValue;
        }
        VLog.v(TAG, "parse color = " + color);
        return color;
    }

    private void copyFiles(String fromDir, String toDir) {
        File oldFile = new File(fromDir);
        File newFile = new File(toDir);
        // Copies only when both paths are existing directories; each direct child of fromDir is
        // passed to FileUtils.copyFile under the same name in toDir.
        if(!oldFile.exists() || !oldFile.isDirectory() || !newFile.exists() || !newFile.isDirectory()) {
            return;
        }
        File[] temp = oldFile.listFiles();
        if(temp.length > 0) {
            for(int i = 0; i < temp.length; i++) {
                VLog.v(TAG, "file = " + fromDir + File.separator + temp[i].getName() + ", target file = " + toDir + File.separator + temp[i].getName());
                FileUtils.copyFile(fromDir + File.separator + temp[i].getName(), toDir + File.separator + temp[i].getName());
            }
        }
    }

    public Drawable createThumbnailDrawable(Context ctx, String filePath, int dpW, int dpH) {
        float density = ctx.getResources().getDisplayMetrics().density;
        // dp to pixels with +0.5f rounding, e.g. 48 dp at density 2.75 is 132.5, rounded to 132
        // px; ImgUtils then builds a thumbnail of that size.
        int pixelW = (int) (dpW * density + 0.5f);
        int pixelH = (int) (dpH * density + 0.5f);
        Bitmap iconBitmap = ImgUtils.getImageThumbnail(filePath, pixelW, pixelH);
        return new BitmapDrawable(ctx.getResources(), iconBitmap);
    }

    @Override
    public void onDestroy() {
        
    }

    /**
     * Empty; setup is done by onStart2 from the constructor instead.
     */
    @Override
    public void onCreate() {
        
    }
}
