/*
 * Shows the user's level: the grade, the experience still needed, an animated ring and up to ten
 * rows of experience log entries. init calls getData, which sends the grade request with Retrofit,
 * and a successful result goes to initData. initData fills the header texts, starts a background
 * task that raises the RoundProgressBar one step every 50 ms, and then shows and fills the log
 * rows. An unsuccessful result or a failed call at most shows a toast. onDestroy shuts down the
 * executor last created in initData, which interrupts a running animation.
 */
package com.ym.ecpark.obd.activity.sets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiUserInfo;
import com.ym.ecpark.httprequest.httpresponse.MyLevelResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyLevelActivity extends CommonActivity {
    /**
     * Header views: the grade text, the remaining-experience sentence, and the ring that the
     * animation fills.
     */
    @BindView(R.id.level_lv_value_tv)
    TextView levelValues;
    @BindView(R.id.levelExpenrenceRemain)
    TextView levelExpenrenceRemain;
    @BindView(R.id.mRoundProgressBar)
    RoundProgressBar mRoundProgressBar;


    /**
     * Ten log rows, each with a time, a description and an experience value; suffix n holds log
     * index n - 1 and the unsuffixed set holds index 0, as mapped in updateDate.
     */
    @BindView(R.id.sets_level_time)
    TextView Time;
    @BindView(R.id.sets_level_things)
    TextView Things;
    @BindView(R.id.sets_level_experience)
    TextView Experience;

    @BindView(R.id.sets_level_time2)
    TextView Time2;
    @BindView(R.id.sets_level_things2)
    TextView Things2;
    @BindView(R.id.sets_level_experience2)
    TextView Experience2;

    @BindView(R.id.sets_level_time3)
    TextView Time3;
    @BindView(R.id.sets_level_things3)
    TextView Things3;
    @BindView(R.id.sets_level_experience3)
    TextView Experience3;

    @BindView(R.id.sets_level_time4)
    TextView Time4;
    @BindView(R.id.sets_level_things4)
    TextView Things4;
    @BindView(R.id.sets_level_experience4)
    TextView Experience4;

    @BindView(R.id.sets_level_time5)
    TextView Time5;
    @BindView(R.id.sets_level_things5)
    TextView Things5;
    @BindView(R.id.sets_level_experience5)
    TextView Experience5;

    @BindView(R.id.sets_level_time6)
    TextView Time6;
    @BindView(R.id.sets_level_things6)
    TextView Things6;
    @BindView(R.id.sets_level_experience6)
    TextView Experience6;

    @BindView(R.id.sets_level_time7)
    TextView Time7;
    @BindView(R.id.sets_level_things7)
    TextView Things7;
    @BindView(R.id.sets_level_experience7)
    TextView Experience7;

    @BindView(R.id.sets_level_time8)
    TextView Time8;
    @BindView(R.id.sets_level_things8)
    TextView Things8;
    @BindView(R.id.sets_level_experience8)
    TextView Experience8;

    @BindView(R.id.sets_level_time9)
    TextView Time9;
    @BindView(R.id.sets_level_things9)
    TextView Things9;
    @BindView(R.id.sets_level_experience9)
    TextView Experience9;

    @BindView(R.id.sets_level_time10)
    TextView Time10;
    @BindView(R.id.sets_level_things10)
    TextView Things10;
    @BindView(R.id.sets_level_experience10)
    TextView Experience10;

    /**
     * Containers of the ten rows; updateRowVisibility shows the first rows up to the log count and
     * hides the rest.
     */
    @BindView(R.id.sets_level_lineLayout1)
    LinearLayout lineLayout1;
    @BindView(R.id.sets_level_lineLayout2)
    LinearLayout lineLayout2;
    @BindView(R.id.sets_level_lineLayout3)
    LinearLayout lineLayout3;
    @BindView(R.id.sets_level_lineLayout4)
    LinearLayout lineLayout4;
    @BindView(R.id.sets_level_lineLayout5)
    LinearLayout lineLayout5;
    @BindView(R.id.sets_level_lineLayout6)
    LinearLayout lineLayout6;
    @BindView(R.id.sets_level_lineLayout7)
    LinearLayout lineLayout7;
    @BindView(R.id.sets_level_lineLayout8)
    LinearLayout lineLayout8;
    @BindView(R.id.sets_level_lineLayout9)
    LinearLayout lineLayout9;
    @BindView(R.id.sets_level_lineLayout10)
    LinearLayout lineLayout10;

    /**
     * Set only in initData, so it stays null if no successful response arrived; onDestroy checks
     * for that before shutting it down.
     */
    private ExecutorService cachedThreadPool;

    @Override
    protected int getLayout() {
        return R.layout.activity_sets_level;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cachedThreadPool != null) {
            // shutdownNow interrupts the animation thread, whose next or current Thread.sleep then
            // throws InterruptedException, so the loop returns and posts no further progress
            // steps.
            cachedThreadPool.shutdownNow();
        }
    }

    private void getData() {
        // enqueue returns at once; the outcome arrives later in exactly one of the two callbacks
        // below.
        YmApiRequest.getInstance()
                .create(ApiUserInfo.class)
                .getGradeMy(new YmRequestParameters(this, null).toString(),
                        InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<MyLevelResponse>() {
            @Override
            public void onResponse(Call<MyLevelResponse> call,
                                   Response<MyLevelResponse> response) {
                // Retrofit leaves body() null for a non-2xx status, and that case is reported with
                // the same network-error toast as a failed call.
                MyLevelResponse myLevelResponse = response.body();
                if (myLevelResponse != null) {
                    if (myLevelResponse.isSuccess()) {
                        initData(myLevelResponse);
                    } else {
                        // When the result is not a success, the server message is shown only if it
                        // is non-empty; otherwise the screen stays unchanged with no feedback.
                        if (StringUtil.isNotEmpty(myLevelResponse.getMsg())) {
                            ToastUtil.toastShow(myLevelResponse.getMsg());
                        }
                    }
                } else {
                    // 请求失败
                    ToastUtil.toastNetWorkError();
                }
            }

            // Reached when the request could not complete, for example with no connection or a
            // response that could not be converted.
            @Override
            public void onFailure(Call<MyLevelResponse> call,
                                  Throwable t) {
                // 请求失败
                ToastUtil.toastNetWorkError();
            }
        });
    }

    private void initData(MyLevelResponse myLevelResponse) {
        // Each successful response creates a new pool and stores it in the field that onDestroy
        // shuts down.
        cachedThreadPool = Executors.newCachedThreadPool();
        String grade = myLevelResponse.grade;
        levelValues.setText(grade);
        String needexp = myLevelResponse.needexp;
        // needexp is inserted into a fixed Chinese sentence that reads roughly "needs ...
        // experience to reach the next level".
        levelExpenrenceRemain.setText("距离下一级还需" + needexp + "经验");
        String needrate = myLevelResponse.needrate;
        // The ring target is the complement of needrate as a whole percent: "0.25" gives 1 - 0.25
        // = 0.75 and progress 75, while "1" or more gives 0 or less, and then the loop never runs.
        if (StringUtil.isNotEmpty(needrate)) {
            float parseFloat = Float.parseFloat(needrate);
            float frontRemain = 1 - parseFloat;
            // The int cast truncates toward zero, so a complement of 0.755 gives 75, not 76.
            int progress = (int) (frontRemain * 100);
            // The count-up runs on a pool thread so the sleeps do not block the UI; 75 steps take
            // about 3.75 seconds.
            cachedThreadPool.execute(new Runnable() {
                public void run() {
                    // Step i sleeps 50 ms before posting i + 1, so the first value appears after
                    // 50 ms and the last one equals progress.
                    for (int i = 0; i < progress; i++) {//数值增加
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        // i changes on every pass, so a final copy is needed for the posted
                        // Runnable to capture this step's value.
                        final int now = i + 1;
                        // setProgress is posted to the UI thread because views may only be changed
                        // there.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                mRoundProgressBar.setProgress(now);
                            }
                        });
                    }
                }
            });

        }
        // A null log list leaves the rows as the layout defined them.
        ArrayList<MyLevelResponse.Log> logString = myLevelResponse.logs;
        if (logString != null) {
            int count = logString.size();
            // Visibility is set before the rows are filled. With more than ten logs, no branch in
            // updateRowVisibility matches, and entries past index 9 are ignored by updateDate.
            updateRowVisibility(count);
            for (int i = 0; i < count; i++) {
                // Arguments go in updateDate's order: description, time, value, then the index
                // that picks the row.
                updateDate(myLevelResponse.logs.get(i).desc, myLevelResponse.logs.get(i).time, myLevelResponse.logs.get(i).value, i);
            }
        }
    }

    /**
     * Copies one log entry into the row for index count, from 0 to 9; for example, count 3 fills
     * Time4, Things4 and Experience4. The parameter is a row index, not a total.
     */
    private void updateDate(String things, String time,
                            String experience, int count) {
        // Index 0 uses the views without a numeric suffix.
        if (count == 0) {
            Time.setText(time);
            Things.setText(things);
            Experience.setText(experience);
        } else if (count == 1) {
            Time2.setText(time);
            Things2.setText(things);
            Experience2.setText(experience);
        } else if (count == 2) {
            Time3.setText(time);
            Things3.setText(things);
            Experience3.setText(experience);
        } else if (count == 3) {
            Time4.setText(time);
            Things4.setText(things);
            Experience4.setText(experience);
        } else if (count == 4) {
            Time5.setText(time);
            Things5.setText(things);
            Experience5.setText(experience);
        } else if (count == 5) {
            Time6.setText(time);
            Things6.setText(things);
            Experience6.setText(experience);
        } else if (count == 6) {
            Time7.setText(time);
            Things7.setText(things);
            Experience7.setText(experience);
        } else if (count == 7) {
            Time8.setText(time);
            Things8.setText(things);
            Experience8.setText(experience);
        } else if (count == 8) {
            Time9.setText(time);
            Things9.setText(things);
            Experience9.setText(experience);
        } else if (count == 9) {
            Time10.setText(time);
            Things10.setText(things);
            Experience10.setText(experience);
        }
    }

    /**
     * For a count from 0 to 10, makes rows 1 to count VISIBLE and the rest GONE, so hidden rows
     * take no space; for example, count 4 shows rows 1 to 4 and hides 5 to 10.
     */
    private void updateRowVisibility(int count) {
        // Only this branch shows every row; each branch below shows one row fewer, hiding from the
        // bottom up.
        if (count == 10) {
            lineLayout1.setVisibility(View.VISIBLE);
            lineLayout2.setVisibility(View.VISIBLE);
            lineLayout3.setVisibility(View.VISIBLE);
            lineLayout4.setVisibility(View.VISIBLE);
            lineLayout5.setVisibility(View.VISIBLE);
            lineLayout6.setVisibility(View.VISIBLE);
            lineLayout7.setVisibility(View.VISIBLE);
            lineLayout8.setVisibility(View.VISIBLE);
            lineLayout9.setVisibility(View.VISIBLE);
            lineLayout10.setVisibility(View.VISIBLE);
        } else if (count == 9) {
            lineLayout1.setVisibility(View.VISIBLE);
            lineLayout2.setVisibility(View.VISIBLE);
            lineLayout3.setVisibility(View.VISIBLE);
            lineLayout4.setVisibility(View.VISIBLE);
            lineLayout5.setVisibility(View.VISIBLE);
            lineLayout6.setVisibility(View.VISIBLE);
            lineLayout7.setVisibility(View.VISIBLE);
            lineLayout8.setVisibility(View.VISIBLE);
            lineLayout9.setVisibility(View.VISIBLE);
            lineLayout10.setVisibility(View.GONE);
        } else if (count == 8) {
            lineLayout1.setVisibility(View.VISIBLE);
            lineLayout2.setVisibility(View.VISIBLE);
            lineLayout3.setVisibility(View.VISIBLE);
            lineLayout4.setVisibility(View.VISIBLE);
            lineLayout5.setVisibility(View.VISIBLE);
            lineLayout6.setVisibility(View.VISIBLE);
            lineLayout7.setVisibility(View.VISIBLE);
            lineLayout8.setVisibility(View.VISIBLE);
            lineLayout9.setVisibility(View.GONE);
            lineLayout10.setVisibility(View.GONE);
        } else if (count == 7) {
            lineLayout1.setVisibility(View.VISIBLE);
            lineLayout2.setVisibility(View.VISIBLE);
            lineLayout3.setVisibility(View.VISIBLE);
            lineLayout4.setVisibility(View.VISIBLE);
            lineLayout5.setVisibility(View.VISIBLE);
            lineLayout6.setVisibility(View.VISIBLE);
            lineLayout7.setVisibility(View.VISIBLE);
            lineLayout8.setVisibility(View.GONE);
            lineLayout9.setVisibility(View.GONE);
            lineLayout10.setVisibility(View.GONE);
        } else if (count == 6) {
            lineLayout1.setVisibility(View.VISIBLE);
            lineLayout2.setVisibility(View.VISIBLE);
            lineLayout3.setVisibility(View.VISIBLE);
            lineLayout4.setVisibility(View.VISIBLE);
            lineLayout5.setVisibility(View.VISIBLE);
            lineLayout6.setVisibility(View.VISIBLE);
            lineLayout7.setVisibility(View.GONE);
            lineLayout8.setVisibility(View.GONE);
            lineLayout9.setVisibility(View.GONE);
            lineLayout10.setVisibility(View.GONE);
        } else if (count == 5) {
            lineLayout1.setVisibility(View.VISIBLE);
            lineLayout2.setVisibility(View.VISIBLE);
            lineLayout3.setVisibility(View.VISIBLE);
            lineLayout4.setVisibility(View.VISIBLE);
            lineLayout5.setVisibility(View.VISIBLE);
            lineLayout6.setVisibility(View.GONE);
            lineLayout7.setVisibility(View.GONE);
            lineLayout8.setVisibility(View.GONE);
            lineLayout9.setVisibility(View.GONE);
            lineLayout10.setVisibility(View.GONE);
        } else if (count == 4) {
            lineLayout1.setVisibility(View.VISIBLE);
            lineLayout2.setVisibility(View.VISIBLE);
            lineLayout3.setVisibility(View.VISIBLE);
            lineLayout4.setVisibility(View.VISIBLE);
            lineLayout5.setVisibility(View.GONE);
            lineLayout6.setVisibility(View.GONE);
            lineLayout7.setVisibility(View.GONE);
            lineLayout8.setVisibility(View.GONE);
            lineLayout9.setVisibility(View.GONE);
            lineLayout10.setVisibility(View.GONE);
        } else if (count == 3) {
            lineLayout1.setVisibility(View.VISIBLE);
            lineLayout2.setVisibility(View.VISIBLE);
            lineLayout3.setVisibility(View.VISIBLE);
            lineLayout4.setVisibility(View.GONE);
            lineLayout5.setVisibility(View.GONE);
            lineLayout6.setVisibility(View.GONE);
            lineLayout7.setVisibility(View.GONE);
            lineLayout8.setVisibility(View.GONE);
            lineLayout9.setVisibility(View.GONE);
            lineLayout10.setVisibility(View.GONE);
        } else if (count == 2) {
            lineLayout1.setVisibility(View.VISIBLE);
            lineLayout2.setVisibility(View.VISIBLE);
            lineLayout3.setVisibility(View.GONE);
            lineLayout4.setVisibility(View.GONE);
            lineLayout5.setVisibility(View.GONE);
            lineLayout6.setVisibility(View.GONE);
            lineLayout7.setVisibility(View.GONE);
            lineLayout8.setVisibility(View.GONE);
            lineLayout9.setVisibility(View.GONE);
            lineLayout10.setVisibility(View.GONE);
        } else if (count == 1) {
            lineLayout1.setVisibility(View.VISIBLE);
            lineLayout2.setVisibility(View.GONE);
            lineLayout3.setVisibility(View.GONE);
            lineLayout4.setVisibility(View.GONE);
            lineLayout5.setVisibility(View.GONE);
            lineLayout6.setVisibility(View.GONE);
            lineLayout7.setVisibility(View.GONE);
            lineLayout8.setVisibility(View.GONE);
            lineLayout9.setVisibility(View.GONE);
            lineLayout10.setVisibility(View.GONE);
        } else if (count == 0) {
            lineLayout1.setVisibility(View.GONE);
            lineLayout2.setVisibility(View.GONE);
            lineLayout3.setVisibility(View.GONE);
            lineLayout4.setVisibility(View.GONE);
            lineLayout5.setVisibility(View.GONE);
            lineLayout6.setVisibility(View.GONE);
            lineLayout7.setVisibility(View.GONE);
            lineLayout8.setVisibility(View.GONE);
            lineLayout9.setVisibility(View.GONE);
            lineLayout10.setVisibility(View.GONE);
        }
    }
}
