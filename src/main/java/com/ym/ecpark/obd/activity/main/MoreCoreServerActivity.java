/*
 * Screen that lists additional services for the user's stored city. On init it fetches the service
 * list from the server and, on the first usable response, places a MoreCoreServerListFragment in
 * the content frame with that list passed as an argument. Failed or unusable responses leave the
 * frame empty and show no message. The remaining overrides supply the layout, ask for an action
 * bar and report fixed page statistics.
 */
package com.ym.ecpark.obd.activity.main;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ym.ecpark.commons.data.sharepreference.CommSharePreferenceUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.MoreCoreServerResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.fragment.home.MoreCoreServerListFragment;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreCoreServerActivity extends CommonActivity {

    private MoreCoreServerListFragment moreCoreServerListFragment;
    private FragmentManager fm;
    private ApiMain apiMain;

    @Override
    protected void init() {
        // fm must be set before initData, because the response callback uses it to add the
        // fragment.
        fm = getSupportFragmentManager();
        initData();
    }

    /*
     * 获取内容配置
     * */
    private void initData() {
        if (apiMain == null) {
            apiMain = YmApiRequest.getInstance().create(ApiMain.class);
        }

        // The request is keyed by the city code held in shared preferences.
        String paramNature = new YmRequestParameters(ApiMain.PARAMS_MORE_SERVER, CommSharePreferenceUtil.getInstance().getCityCode()).toString();
        apiMain.getMoreServer(paramNature, InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The body must be present, marked successful and carry a non-null list; otherwise
                // nothing is shown.
                if (response.body() != null && ((MoreCoreServerResponse) response.body()).isSuccess() && ((MoreCoreServerResponse)
                        response.body()).getList() != null) {
                    // The null check stops a repeated response from adding a second fragment.
                    if (moreCoreServerListFragment == null) {
                        moreCoreServerListFragment = new MoreCoreServerListFragment();
                        Bundle mBundle = new Bundle();
                        // The bundle is attached before it is filled, which works because the
                        // fragment keeps the same Bundle object; the list is stored under the
                        // "set_data_tag" key.
                        moreCoreServerListFragment.setArguments(mBundle);
                        mBundle.putSerializable("set_data_tag", (Serializable) ((MoreCoreServerResponse) response.body()).getList());
                        // commitAllowingStateLoss lets the transaction go through even when the
                        // response arrives after the activity has saved its state, where a plain
                        // commit would throw.
                        fm.beginTransaction().replace(R.id.actFlMoreServerContent, moreCoreServerListFragment).commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
            }
        });
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        // Fixed identifiers reported for this page's statistics.
        StatPageInfo statPageInfo = new StatPageInfo();
        statPageInfo.setCurModel("czh://all_functions");
        statPageInfo.setTargetId("200110001");
        return statPageInfo;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_more_server;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }


}
