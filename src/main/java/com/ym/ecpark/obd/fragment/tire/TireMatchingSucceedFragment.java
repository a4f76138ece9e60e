/*
 * Shows the readings of a matched tire-pressure monitor, one TireMonitorView per wheel, plus the
 * last-active time. A TireMonitorResponse arrives either in the bundle kept by getBundle and read
 * in init, or later through setData. Both paths go through initView, which hands each wheel's
 * comma-separated string to splitData to pick the state code to display. Tapping a wheel opens
 * TireMonitorDetailsActivity with that view's tag and status, and the question link opens a URL
 * taken from the cached InitResponse.
 */
package com.ym.ecpark.obd.fragment.tire;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ym.ecpark.commons.data.sharepreference.SpLocalCache;
import com.ym.ecpark.commons.utils.DateUtil;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.httpresponse.TireMonitorResponse;
import com.ym.ecpark.httprequest.httpresponse.main.InitResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.BaseActivity;
import com.ym.ecpark.obd.activity.tire.TireMonitorDetailsActivity;
import com.ym.ecpark.obd.activity.tire.TireMonitorView;
import com.ym.ecpark.obd.fragment.base.BaseFragment;

public class TireMatchingSucceedFragment extends BaseFragment {
    @BindView(R.id.fragment_tire_matching_succeed_left_top)
    TireMonitorView leftTop;

    @BindView(R.id.fragment_tire_matching_succeed_left_bottom)
    TireMonitorView leftBottom;

    @BindView(R.id.fragment_tire_matching_succeed_right_top)
    TireMonitorView rightTop;

    @BindView(R.id.fragment_tire_matching_succeed_right_bottom)
    TireMonitorView rightBottom;

    @BindView(R.id.fragment_tire_matching_succeed_update_time)
    TextView updateTimeTv;

    /**
     * Reads the cached InitResponse; its URL_QUESTIONS is the address the question link opens.
     */
    private SpLocalCache initCache = new SpLocalCache(InitResponse.class);
    private TireMonitorResponse tireMonitorResponse;
    private Bundle mBundle;
    /**
     * Stays null until the cache callback delivers a non-null InitResponse; a null result leaves
     * any earlier value in place.
     */
    private InitResponse initDate;

    @Override
    protected void init() {
        initCache.read(new SpLocalCache.LocalCacheCallBack() {
            @Override
            public void readCacheComplete(Object date) {
                InitResponse initResponse = (InitResponse) date;
                if (initResponse != null) {
                    initDate = initResponse;
                }
            }
        });
        // Rendering here happens only if getBundle has already stored a bundle holding a "data"
        // response; otherwise the tiles stay empty until setData is called.
        if (mBundle != null) {
            tireMonitorResponse = (TireMonitorResponse) mBundle.getSerializable("data");
            if (tireMonitorResponse != null) {
                initView();
            }
        }
    }

    //调用setData更新数据
    public void setData(TireMonitorResponse tireMonitorResponse) {
        this.tireMonitorResponse = tireMonitorResponse;
        if (this.tireMonitorResponse != null) {
            initView();
        }
    }

    private void initView() {
        // getLastActiveTime must hold a plain numeric string, because Long.parseLong parses it
        // before it is formatted.
        updateTimeTv.setText(DateUtil.formatLongDateMMddHHmmss(Long.parseLong(tireMonitorResponse.getLastActiveTime()))
                + "");
        splitData(leftTop, tireMonitorResponse.getFrontLeft());
        splitData(leftBottom, tireMonitorResponse.getRearLeft());
        splitData(rightTop, tireMonitorResponse.getFrontRight());
        splitData(rightBottom, tireMonitorResponse.getRearRight());
    }


    // The third field holds dash-separated state codes; the displayed one is chosen by priority (13/31 over the rest, 11/12/21 highest)
    private void splitData(TireMonitorView itemView, String data) {
        String[] arrays = data.split(",");
        String str;
        // Holds up to the first three dash parts, passed to setView as extra values; slots with no
        // part stay null, as do all slots when the field is "0" or "-1".
        String[] time_str = new String[3];
        if (arrays[2].equals("0") || arrays[2].equals("-1")) {
            str = arrays[2];
        } else {
            String[] parts = arrays[2].split("-");
            str = "";
            int temp = 0;
            int j = 0;
            for (int i = 0; i < parts.length; i++) {
                if (i < time_str.length) {
                    time_str[i] = parts[i];
                }
                String num = parts[i];
                if (num.equals("13") || num.equals("31")) {
                    // The temp check means 13 or 31 can only raise the level from zero, never
                    // override a level already set.
                    if (temp == 0) {
                        j = 1;
                    }
                } else if (num.equals("11") || num.equals("12") || num.equals("21")) {
                    j = 2;
                }
                if (StringUtil.isEmpty(str)) {
                    str = num;
                } else if (j > temp) {
                    str = num;
                }
                temp = j;
            }

        }
        // An empty pick, as when the third field is empty, is shown as "-1".
        itemView.setView(arrays[0], arrays[1], StringUtil.isEmpty(str) ? "-1" : str,
                time_str[0], time_str[1], time_str[2]);
    }

    @Override
    protected void getBundle(Bundle bundle) {
        mBundle = bundle;
    }

    @OnClick({R.id.fragment_tire_matching_succeed_left_top,
            R.id.fragment_tire_matching_succeed_right_top, R.id.fragment_tire_matching_succeed_left_bottom,
            R.id.fragment_tire_matching_succeed_right_bottom, R.id.fragment_tire_matching_succeed_question})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_tire_matching_succeed_left_top:
            case R.id.fragment_tire_matching_succeed_left_bottom:
            case R.id.fragment_tire_matching_succeed_right_top:
            case R.id.fragment_tire_matching_succeed_right_bottom:
                // Only the four wheel ids reach this cast, so view is a TireMonitorView here; its
                // tag is the code passed on.
                TireMonitorView view1 = (TireMonitorView) view;
                String code = (String) view1.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putInt("state", view1.getStatus());
                ((BaseActivity) getActivity()).launch(TireMonitorDetailsActivity.class, bundle, 2222);
                break;
            case R.id.fragment_tire_matching_succeed_question:
                navigate(initDate.URL_QUESTIONS);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tire_matching_succeed;
    }

}
