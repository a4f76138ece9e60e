/*
 * Base for presenters that keep the init and user-info responses cached through SpLocalCache. init
 * loads both into the protected fields, and isLogin reads the login flag from shared preferences.
 */
package com.ym.ecpark.obd.activity.main.fragment;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.httprequest.httpresponse.main.UserInfoResponse;

public abstract class BasePresenter {

    protected UserInfoResponse userInfoData;
    protected InitResponse initDate;

    private SpLocalCache initCache = new SpLocalCache(InitResponse.class);
    private SpLocalCache userInfoCache = new SpLocalCache(UserInfoResponse.class);

    protected void init() {
        initCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override public void readCacheComplete(Object obj) {
                InitResponse d = (InitResponse) obj;
                // A null cache result leaves any earlier initDate in place.
                if (d != null) {
                    initDate = d;
                }
            }
        });
        // Unlike initDate, this field is overwritten directly, so it can become null.
        userInfoData = (UserInfoResponse) userInfoCache.read();
    }

    protected boolean isLogin() {
        return CommSharePreferenceUtil.getInstance().getIsLogin();
   }

}
