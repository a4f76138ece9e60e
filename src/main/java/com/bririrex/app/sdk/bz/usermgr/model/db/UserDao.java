package com.bririrex.app.sdk.bz.usermgr.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.provider.BaseDao;
import com.bririrex.app.sdk.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的登录用户(user 表)
 */
public class UserDao extends BaseDao<User> {

    public static final Uri CONTENT_URI = ProviderContract.CONTENT_URI.buildUpon().appendPath("user").build();

    public UserDao(Context context) {
        super(context);
    }

    private ContentValues toValues(User user) {
        ContentValues cv = new ContentValues();
        cv.put("server_user_id", user.serverUserId);
        cv.put("login_name", user.loginName);
        cv.put("plain_password", user.plainPassword);
        cv.put("nick_name", user.nickName);
        cv.put("cover_path", user.coverPath);
        cv.put("local_cover_path", user.localCoverPath);
        cv.put("last_login_date", user.lastLoginDate);
        cv.put("is_manual_logout", user.isManualLogout ? 1 : 0);
        return cv;
    }

    private User fromCursor(Cursor c) {
        User user = new User();
        user.id = c.getInt(c.getColumnIndex(_ID));
        user.serverUserId = c.getInt(c.getColumnIndex("server_user_id"));
        user.loginName = c.getString(c.getColumnIndex("login_name"));
        user.plainPassword = c.getString(c.getColumnIndex("plain_password"));
        user.nickName = c.getString(c.getColumnIndex("nick_name"));
        user.coverPath = c.getString(c.getColumnIndex("cover_path"));
        user.localCoverPath = c.getString(c.getColumnIndex("local_cover_path"));
        user.lastLoginDate = c.getLong(c.getColumnIndex("last_login_date"));
        user.isManualLogout = c.getInt(c.getColumnIndex("is_manual_logout")) == 1;
        return user;
    }

    @Override
    public void insert(User user) {
        getResolver().insert(CONTENT_URI, toValues(user));
    }

    @Override
    public int update(User user) {
        return getResolver().update(CONTENT_URI, toValues(user), "login_name=?", new String[]{user.loginName});
    }

    @Override
    public List<User> queryAll() {
        return query(null, null);
    }

    public User queryByLoginName(String loginName) {
        List<User> users = query("login_name=?", new String[]{loginName});
        return users.isEmpty() ? null : users.get(0);
    }

    private List<User> query(String where, String[] args) {
        List<User> list = new ArrayList<User>();
        Cursor c = getResolver().query(CONTENT_URI, null, where, args, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    list.add(fromCursor(c));
                }
            } finally {
                c.close();
            }
        }
        return list;
    }
}
