/*
 * Stores the messages of feedback threads through the app's content provider, linked to their
 * feedback by the themeId column, and rebuilds them as FeedbackMsg objects. The author is resolved
 * through the account user store by login name, while the reply target keeps only a numeric id.
 * New ids come from the provider's highest row id, and updates change only the read flag.
 */
package com.bririrex.app.sdk.bz.feedback.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.bririrex.app.sdk.SdkManager;
import com.bririrex.app.sdk.bz.feedback.model.FeedbackMsg;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;
import com.bririrex.app.sdk.provider.column.WhereClause;
import com.bririrex.app.sdk.utils.VLog;

import java.util.ArrayList;
import java.util.List;

public class FeedbackMsgContract extends BaseDao {
    public static final Uri                  MSG_URI            = ProviderContract.CONTENT_URI.buildUpon().appendPath("feedbackmsg").build();

    public FeedbackMsgContract(Context context) {
        super(context);
    }

    /**
     * Builds a fresh list of eight WhereClause entries on each call.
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
        return columns;
    }

    /**
     * Reads every remaining row and closes the cursor once done. A null cursor yields an empty
     * list.
     */
    private List<FeedbackMsg> toMsgs(Cursor cursor) {
        List<FeedbackMsg> list = new ArrayList<>();
        if(cursor != null) {
            while(cursor.moveToNext()) {
                FeedbackMsg temp = new FeedbackMsg();
                int dbIndex = cursor.getColumnIndex("msgId");
                temp.id = cursor.getLong(dbIndex);

                dbIndex = cursor.getColumnIndex("themeId");
                temp.feedbackId = cursor.getLong(dbIndex);

                dbIndex = cursor.getColumnIndex("interactContent");
                temp.msg = cursor.getString(dbIndex);

                dbIndex = cursor.getColumnIndex("msgCreatTime");
                temp.commitDate = cursor.getLong(dbIndex);

                dbIndex = cursor.getColumnIndex("authorId");
                // The author id is read as an int and widened to long, so values beyond int range
                // aren't kept.
                long userId = cursor.getInt(dbIndex);
                dbIndex = cursor.getColumnIndex("authLoginName");
                String loginName = cursor.getString(dbIndex);
                if(loginName != null) {
                    temp.user = SdkManager.getInstance().accountService.userDao.queryByLoginName(loginName);
                }
                if(temp.user == null) {
                    temp.user = new User();
                }
                // Unlike FeedbackContract, the stored authorId always overwrites the id, even on a
                // user found by login name.
                temp.user.id = (int) userId;

                dbIndex = cursor.getColumnIndex("targetUserId");
                userId = cursor.getInt(dbIndex);
                // The reply target is always a new User holding only an id; it is never looked up.
                temp.replyToUser = new User();
                temp.replyToUser.id = (int) userId;

                dbIndex = cursor.getColumnIndex("msgIsNew");
                int is = cursor.getInt(dbIndex);
                // Only the stored value 1 counts as new; 0 or any other number reads as false.
                temp.isNew = (is == 1) ? true: false;

                list.add(temp);
            }
            cursor.close();
        }
        return list;
    }

    @Override
    public void insert(Object obj) {
        insertMsg((FeedbackMsg) obj);
    }

    public void insertMsg(FeedbackMsg msg) {
        ContentValues values = new ContentValues();
        // An id of 0 means none is assigned yet. The new id is one more than queryMaxRowid's
        // result, and it is written back to msg so the caller sees it.
        if(msg.id == 0) {
            msg.id = queryMaxRowid(MSG_URI) + 1;
        }
        VLog.v("FeedBackMsgDao", "insert=" + msg.toString());
        values.put("msgId", msg.id);
        values.put("themeId", msg.feedbackId);
        values.put("interactContent", msg.msg);
        values.put("msgCreatTime", msg.commitDate);
        // Missing author or reply target is stored as id 0, and a missing author gets no login
        // name.
        values.put("authorId", msg.user != null ? msg.user.id: 0L);
        values.put("authLoginName", msg.user != null ? msg.user.loginName: null);
        values.put("targetUserId", msg.replyToUser != null ? msg.replyToUser.id: 0L);
        values.put("msgIsNew", msg.isNew ? 1: 0);
        mContext.getContentResolver().insert(MSG_URI, values);
    }

    public FeedbackMsg queryByFeedbackAndMsgId(long feedbackId, long msgId) {
        // Both ids must match; among duplicates the newest _ID is returned, and null if no row
        // matches.
        Cursor cursor = mContext.getContentResolver().query(MSG_URI, null,
                                                            "themeId=? AND msgId=?",
                                                            new String[] { String.valueOf(feedbackId), String.valueOf(msgId) },
                                                            BaseColumns._ID + " desc");
        List<FeedbackMsg> list = toMsgs(cursor);
        if(list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据themeId从数据库查询找到对应的反馈记录
     */
    public List<FeedbackMsg> queryByFeedbackId(long themeId) {
        // Messages come back newest inserted first.
        Cursor cursor = mContext.getContentResolver().query(MSG_URI, null, "themeId=?",
                                                            new String[] { String.valueOf(themeId) },
                                                            BaseColumns._ID + " desc");
        return toMsgs(cursor);
    }

    @Override
    public List<FeedbackMsg> queryAll() {
        Cursor cursor = mContext.getContentResolver().query(MSG_URI, null, null, null, null);
        return toMsgs(cursor);
    }

    @Override
    public int update(Object obj) {
        return updateMsg((FeedbackMsg) obj);
    }

    public int updateMsg(FeedbackMsg msg) {
        ContentValues values = new ContentValues();
        values.put("msgIsNew", msg.isNew ? 1: 0);

        // Only the read flag changes, and rows are matched by msgId alone, so equal msgIds under
        // different themeIds are all updated.
        return mContext.getContentResolver().update(MSG_URI, values, "msgId=?", new String[] { msg.id + "" });
    }
}
