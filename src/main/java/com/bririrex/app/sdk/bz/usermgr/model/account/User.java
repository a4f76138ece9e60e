package com.bririrex.app.sdk.bz.usermgr.model.account;

import com.bririrex.app.sdk.bz.usermgr.model.grade.GradeInfo;

import java.util.List;
import java.util.Set;

/**
 * 云端账号用户
 */
public class User {

    /** 账号保密信息: 严格模式下在有效期内才生效 */
    public static class SecrecyInfo {
        public boolean strict;
        public long expireTime;

        public boolean isStrictValid() {
            return strict && expireTime > System.currentTimeMillis();
        }
    }

    public int id;
    public int serverUserId;
    public String loginName;
    public String plainPassword;
    public String nickName;
    public String location;
    public int sex;
    public String phoneNo;
    public String temporaryContact;
    public String des;
    public String coverPath;
    public String localCoverPath;
    public String backgroundPath;
    public int points;
    public Points point;
    public int fromWhere;
    public int loginDays;
    public int status;
    public long lockTime;
    public long lastLoginDate;
    public String cloudName;
    public String cloudPassword;
    public BindAccount bindAccount;
    public List<Designation> designation;
    public Set<Role> roles;
    public GradeInfo grade;
    public SecrecyInfo secrecyInfo;

    public boolean isLogon;
    public boolean isManualLogout;
    public long lastSessionRefreshData;
    public int sessionOutNum;

    public String getTemporaryContact() {
        return temporaryContact;
    }
}
