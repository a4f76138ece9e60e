/*
 * Loads the user's medals from the medals endpoint and shows the avatar, the current medal image,
 * the nickname and a medal list. init reads any cached response into mResponse, then requests
 * fresh data. A successful, non-null body is rendered by updateUi, kept in mResponse and saved
 * back to the cache. After rendering, medals that were gained but not yet announced are shown in a
 * notification dialog.
 */
package com.ym.ecpark.obd.activity.medal;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.dialog.MedalNotifyDialog;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.httpresponse.MyMedalsResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.MyMedalListAdapter;
import com.ym.ecpark.obd.manager.AppManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的勋章 首页
 */
public class MyMedalListActivity extends CommonActivity {


    @BindView(R.id.iv_my_honour_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_my_honour_honour)
    ImageView ivHonour;
    @BindView(R.id.tv_my_honour_head_nickname)
    TextView tvNickName;
    @BindView(R.id.tv_my_honour_head_description)
    TextView tvDescr;
    @BindView(R.id.rv_my_honour_honour_list)
    RecyclerView rvHonourList;
    /**
     * Replaced by a new adapter each time a response is rendered.
     */
    private MyMedalListAdapter adapter;
    private SpLocalCache cache;
    /**
     * Latest response, first from the cache read and then from each successful request.
     */
    private MyMedalsResponse mResponse;
    private ApiDrivePk mApiDrivePk;

    @Override
    protected int getLayout() {
        return R.layout.activity_my_medal;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {

        mApiDrivePk = YmApiRequest.getInstance().create(ApiDrivePk.class);
        cache = new SpLocalCache(MyMedalsResponse.class);
        // Only a non-null cached value replaces mResponse; this callback does not render it.
        cache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object obj) {
                if (null != obj) {
                    mResponse = (MyMedalsResponse) obj;
                }
            }
        });
        mApiDrivePk.getMedals(new YmRequestParameters(this, null, "").toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // Responses that arrive after the user has moved to another screen are dropped, so
                // the views are not touched and the cache is not written.
                if (!AppManager.getInstance().isCurrent(MyMedalListActivity.this)) {
                    return;
                }
                MyMedalsResponse result = (MyMedalsResponse) response.body();
                if (null == result) {
                    return;
                }
                // A null body was already ignored silently; success renders first and then stores
                // and caches the result, while failure shows the server's message as a toast.
                if (result.isSuccess()) {
                    onRequestOk(result);
                    mResponse = result;
                    cache.save(mResponse);
                    return;
                }
                ToastUtil.toastShow(result.getMsg());
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (AppManager.getInstance().isCurrent(MyMedalListActivity.this)) {
                    ToastUtil.toastNetWorkError();
                }

            }
        });

        rvHonourList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * A null response or a null medal list leaves the screen unchanged. Both images use one
     * drawable as placeholder and error image and are decoded as ARGB_8888.
     */
    private void updateUi(MyMedalsResponse response) {
        if (null == response) {
            return;
        }
        if (null == response.medals) {
            return;
        }
        GlideImageLoader.create(ivAvatar).load(response.avatar, new RequestOptions().error(R.drawable.icon_user).placeholder(R.drawable.icon_user).format(DecodeFormat.PREFER_ARGB_8888));
        GlideImageLoader.create(ivHonour).load(response.medalAvatar, new RequestOptions().error(R.drawable.icon_user_medal).placeholder(R.drawable.icon_user_medal).format(DecodeFormat.PREFER_ARGB_8888));
        tvNickName.setText(response.nickName);

        rvHonourList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyMedalListAdapter(response.medals,ivHonour);
        rvHonourList.setAdapter(adapter);

        // The dialog opens only if at least one medal is pending and the activity is still in
        // front.
        final List<MyMedalsResponse.Medal> medals = getNotNotifyMedals(response.medals);
        if (!medals.isEmpty()) {
            if (AppManager.getInstance().isCurrent(MyMedalListActivity.this)) {
                MedalNotifyDialog dialog = new MedalNotifyDialog(MyMedalListActivity.this, medals);
                dialog.show();
            }

        }
    }

    private void onRequestOk(MyMedalsResponse result) {
        updateUi(result);
    }

    /**
     * Keeps medals with gainStatus 1 and notifyStatus 0, in list order; for statuses (1,0), (1,1)
     * and (0,0) only the first is returned. An empty input gives an empty list, which suppresses
     * the dialog.
     */
    private List<MyMedalsResponse.Medal> getNotNotifyMedals(List<MyMedalsResponse.Medal> medals) {

        List<MyMedalsResponse.Medal> notNotifyMedals = new ArrayList<>();
        for (MyMedalsResponse.Medal medal : medals) {
            if (medal.gainStatus == 1 && medal.notifyStatus == 0) {
                notNotifyMedals.add(medal);
            }
        }
        return notNotifyMedals;
    }
}
