/*
 * Stores boot-screen records through the app's ContentResolver at one fixed content URI.
 * insertScreen and updateScreen copy the same seven BootScreen fields into column values, and
 * queryAll reads those columns plus _id back into new BootScreen objects. The generic BaseDao
 * insert and update overrides cast their argument and delegate to these. Column names must stay
 * identical on the write and read paths, or values will not round-trip.
 */
package com.bririrex.app.sdk.bootscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.bootscreen.model.BootScreen;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;

import java.util.ArrayList;
import java.util.List;

public class BootScreenProvider extends BaseDao {

    /**
     * The path segment appbootscreen is appended to ProviderContract.CONTENT_URI; every read and
     * write in this class targets this one URI.
     */
    public static final Uri contentUri = ProviderContract.CONTENT_URI.buildUpon().appendPath("appbootscreen").build();

    public BootScreenProvider(Context context) {
        super(context);
    }

    public static List<WhereClause> defaultEntries(){
        List<WhereClause> temps = new ArrayList<WhereClause>();
        temps.add(new WhereClause("", "", ""));

        return temps;
    }

    public void insertScreen(BootScreen screen){
        ContentValues cv = new ContentValues();
        cv.put("show_time", screen.showTime);
        cv.put("start_time", screen.startTime);
        cv.put("end_time", screen.endTime);
        cv.put("ad_link", screen.adLink);
        cv.put("ad_image", screen.adImage);
        cv.put("is_use", screen.isUse);
        cv.put("res_type", screen.resType);

        mContext.getContentResolver().insert(contentUri, cv);
    }

    public int updateScreen(BootScreen screen){
        ContentValues cv = new ContentValues();
        cv.put("show_time", screen.showTime);
        cv.put("start_time", screen.startTime);
        cv.put("end_time", screen.endTime);
        cv.put("ad_link", screen.adLink);
        cv.put("ad_image", screen.adImage);
        cv.put("is_use", screen.isUse);
        cv.put("res_type", screen.resType);

        // Only the row whose _id equals screen.id is changed, with the id turned into a string for
        // the selection argument. The result is the count of updated rows, which is 0 when no row
        // has that id.
        return mContext.getContentResolver().update(contentUri, cv, "_id=?", new String[]{screen.id + ""});
    }

    @Override
    public void insert(Object object) {
        // An argument that is not a BootScreen throws ClassCastException here.
        insertScreen((BootScreen) object);
    }

    @Override
    public List<BootScreen> queryAll() {
        List<BootScreen> screens = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(contentUri, null, null, null, null + " desc");
        // A null cursor yields an empty list rather than an error; the cursor is closed only after
        // every row has been read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                BootScreen screen = new BootScreen();
                // The _id is read back so that a later updateScreen call on this object targets
                // the same row.
                screen.id = cursor.getInt(cursor.getColumnIndex("_id"));
                screen.showTime = cursor.getInt(cursor.getColumnIndex("show_time"));
                screen.startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
                screen.endTime = cursor.getLong(cursor.getColumnIndex("end_time"));
                screen.adLink = cursor.getString(cursor.getColumnIndex("ad_link"));
                screen.adImage = cursor.getString(cursor.getColumnIndex("ad_image"));
                screen.isUse = cursor.getInt(cursor.getColumnIndex("is_use"));
                screen.resType = cursor.getInt(cursor.getColumnIndex("res_type"));

                screens.add(screen);

            }
            cursor.close();
        }

        return screens;

    }

    @Override
    public int update(Object object) {
        return updateScreen((BootScreen)object);
    }
}
