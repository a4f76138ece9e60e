/*
 * Stores feedback threads through the app's content provider and rebuilds them as Feedback
 * objects. Each rebuilt feedback gets its author from the account user store and its message list
 * from a FeedbackMsgContract that shares the same Context. The generic insert and update overrides
 * cast their argument to Feedback and pass it to the typed methods.
 */
package com.bririrex.app.sdk.bz.feedback.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.feedback.model.Feedback;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FeedbackContract extends BaseDao {
    public static final Uri                  FEEDBACK_URI       = ProviderContract.CONTENT_URI.buildUpon().appendPath("feedback").build();
    /**
     * Used by toFeedbacks to load each feedback's messages by feedback id.
     */
    private FeedbackMsgContract              feedbackMsgContract;

    public FeedbackContract(Context context) {
        super(context);
        feedbackMsgContract = new FeedbackMsgContract(context);
    }

    /**
     * Builds a fresh list of nine WhereClause entries on each call.
     */
    public static List<WhereClause> getColumns() {
        List<WhereClause> columns = new ArrayList<WhereClause>();
        columns.add(new WhereClause("", "", null));
        columns.add(new WhereClause("", "", null));
        columns.add(new WhereClause("", "", null));
        columns.add(new WhereClause("", "", null));
        columns.add(new WhereClause("", "", null));
        columns.add(new WhereClause("", "", null));
        columns.add(new WhereClause("", "", null));
        columns.add(new WhereClause("", "", null));
        columns.add(new WhereClause("", "", null));
        return columns;
    }

    /**
     * Reads every remaining row and closes the cursor once done, so the cursor can't be reused
     * afterwards. A null cursor yields an empty list. Each row costs one extra message query and
     * possibly a user lookup.
     */
    private List<Feedback> toFeedbacks(Cursor cursor) {
        List<Feedback> list = new ArrayList<>();
        if(cursor != null) {
            while(cursor.moveToNext()) {
                Feedback temp = new Feedback();
                int dbIndex = cursor.getColumnIndex("type");
                temp.type = cursor.getInt(dbIndex);
                long userId = cursor.getLong(cursor.getColumnIndex("userId"));
                String userLoginName = cursor.getString(cursor.getColumnIndex("userLoginName"));
                if(userLoginName != null) {
                    // A user found by login name takes the place of the stored id, so the stored
                    // userId is used only when no login name is stored or the lookup returns null.
                    temp.user = SdkManager.getInstance().accountService.userDao.queryByLoginName(userLoginName);
                }
                if(temp.user == null) {
                    temp.user = new User();
                    temp.user.id = (int) userId;
                }
                dbIndex = cursor.getColumnIndex("feedbackId");
                temp.id = cursor.getLong(dbIndex);
                temp.feedbackDes = cursor.getString(cursor.getColumnIndex("feedbackDes"));
                // msgCommitTime holds epoch milliseconds, matching what insertFeedback writes with
                // getTime().
                temp.feedbackDate = new Date(cursor.getLong(cursor.getColumnIndex("msgCommitTime")));
                // valueOf requires the stored text to equal a constant name exactly; any other
                // value throws IllegalArgumentException.
                temp.status = Feedback.FEEDBACK_STATUS.valueOf(cursor.getString(cursor.getColumnIndex("status")));
                temp.faqLink = cursor.getString(cursor.getColumnIndex(""));
                temp.msgCount = cursor.getInt(cursor.getColumnIndex("msgCount"));
                temp.msgList.addAll(feedbackMsgContract.queryByFeedbackId(temp.id));

                list.add(temp);
            }
            cursor.close();
        }
        return list;
    }

    public Feedback queryById(long feedbackId) {
        // Rows are ordered newest _ID first, so if several rows share one feedbackId the most
        // recently inserted one is returned.
        Cursor cursor = mContext.getContentResolver().query(FEEDBACK_URI, null, "feedbackId=?",
                                                                new String[] { String.valueOf(feedbackId) },
                                                                BaseColumns._ID + " desc");
        List<Feedback> list = toFeedbacks(cursor);
        if(list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    @Override
    public void insert(Object obj) {
        insertFeedback((Feedback) obj);
    }

    public void insertFeedback(Feedback feedback) {
        ContentValues values = new ContentValues();
        // An id of 0 means none is assigned yet. The new id is one more than queryMaxRowid's
        // result, and it is written back to the passed object so the caller sees it.
        if(feedback.id == 0) {
            feedback.id = queryMaxRowid(FEEDBACK_URI) + 1;
        }
        // A null user is stored as id 0 with no login name, which toFeedbacks later turns back
        // into a User with id 0.
        values.put("userId", feedback.user != null ? feedback.user.id: 0L);
        values.put("userLoginName", feedback.user != null ? feedback.user.loginName: null);
        values.put("feedbackId", feedback.id);
        values.put("type", feedback.type);
        values.put("feedbackDes", feedback.feedbackDes);
        // feedbackDate and status must be non-null, since both are dereferenced here.
        values.put("msgCommitTime", feedback.feedbackDate.getTime());
        values.put("status", feedback.status.name());
        values.put("", feedback.faqLink);
        values.put("msgCount", (long) feedback.msgCount);
        mContext.getContentResolver().insert(FEEDBACK_URI, values);
    }

    @Override
    public List<Feedback> queryAll() {
        Cursor cursor = mContext.getContentResolver().query(FEEDBACK_URI, null, null, null, null);
        return toFeedbacks(cursor);
    }

    @Override
    public int update(Object obj) {
        return updateFeedback((Feedback) obj);
    }

    /**
     * Only status, faqLink and msgCount are rewritten, for rows matching feedback.id; the return
     * value is the count of rows changed, 0 if the id is not stored.
     */
    public int updateFeedback(Feedback feedback) {
        ContentValues values = new ContentValues();
        values.put("status", feedback.status.name());
        values.put("", feedback.faqLink);
        values.put("msgCount", (long) feedback.msgCount);
        return mContext.getContentResolver()
                       .update(FEEDBACK_URI, values, "feedbackId=?",
                               new String[] { String.valueOf(feedback.id) });
    }
}
