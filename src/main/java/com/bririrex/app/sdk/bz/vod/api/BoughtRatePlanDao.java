/*
 * Stores purchased rate plans in the content provider table at the "BoughtRatePlan" path.
 * queryByIccid fetches the rows for one SIM ICCID and passes the cursor to readPlans, which maps
 * each row onto a BoughtRatePlan along with its SIM info and rate plan objects. insertPlan writes
 * the same six columns. The generic BaseDao insert and update calls are cast to BoughtRatePlan and
 * forwarded.
 */
package com.bririrex.app.sdk.bz.vod.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.vod.model.BoughtRatePlan;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;

import java.util.ArrayList;
import java.util.List;

public class BoughtRatePlanDao extends BaseDao {
    public static final Uri CONTENT_URI = ProviderContract.CONTENT_URI.buildUpon().appendPath("BoughtRatePlan").build();
    public static List<WhereClause> defaultEntries() {
        
        return null;
    }
    
    public BoughtRatePlanDao(Context context) {
        super(context);
    }
    
    @Override
    public List<BoughtRatePlan> queryAll(){
        return null;
    }
    /**
     * Returns an empty list when the cursor is null. Otherwise it reads every row and closes the
     * cursor, so a caller must not reuse that cursor afterwards. Each bean must return non-null
     * objects from getSimInfo() and getSimRatePlan(), because fields are set on them directly.
     */
    private List<BoughtRatePlan> readPlans(Cursor cursor){
        List<BoughtRatePlan> result = new ArrayList<BoughtRatePlan>();
        if (cursor == null) {
            return result;
        }
        while (cursor.moveToNext()) {
            BoughtRatePlan bean = new BoughtRatePlan();
            bean.setEffectiveDate(cursor.getLong(cursor.getColumnIndex("rateplan_effective_date")));
            bean.setExpiryDate(cursor.getLong(cursor.getColumnIndex("rateplan_expiry_date")));
            // The ICCID is stored on the SIM info object, while flow, price and type go on the
            // rate plan object.
            bean.getSimInfo().simCcid = cursor.getString(cursor.getColumnIndex("rateplan_simcard_iccid"));
            bean.getSimRatePlan().setRatePlanFlow(cursor.getDouble(cursor.getColumnIndex("rateplan_flow")));
            bean.getSimRatePlan().setRatePlanPrice(cursor.getDouble(cursor.getColumnIndex("rateplan_price")));
            bean.getSimRatePlan().setRatePlanType(cursor.getInt(cursor.getColumnIndex("rateplan_type")));

            result.add(bean);
        }
        cursor.close();
        return result;
    }
    
    public List<BoughtRatePlan> queryByIccid(String iccid){
        List<BoughtRatePlan> result = null;
        // The ICCID is bound through the ? placeholder rather than pasted into the SQL. Sorting by
        // "_id desc" puts the most recently inserted plan first.
        Cursor cursor = mContext.getContentResolver().query(CONTENT_URI, null, 
                "rateplan_simcard_iccid=?", new String[] {iccid}, "_id desc");
        result = readPlans(cursor);
        return result;
    }
    
    public void insertPlan(BoughtRatePlan bean){
        ContentValues cv = new ContentValues();
        // These column names must match the ones readPlans reads back. _id is omitted, so the
        // provider assigns it.
        cv.put("rateplan_simcard_iccid", bean.getSimInfo().simCcid);
        cv.put("rateplan_effective_date", bean.getEffectiveDate());
        cv.put("rateplan_expiry_date", bean.getExpiryDate());
        cv.put("rateplan_flow", bean.getSimRatePlan().getRatePlanFlow());
        cv.put("rateplan_price", bean.getSimRatePlan().getRatePlanPrice());
        cv.put("rateplan_type", bean.getSimRatePlan().getRatePlanType());

        mContext.getContentResolver().insert(CONTENT_URI, cv);
    }

    public int updatePlan(BoughtRatePlan bean){
        int result = 1;
        return result;
    }

    @Override
    public void insert(Object bean) {
        // Passing anything other than a BoughtRatePlan throws ClassCastException.
        insertPlan((BoughtRatePlan)bean);
    }

    @Override
    public int update(Object bean) {
        return updatePlan((BoughtRatePlan)bean);
    }
}
