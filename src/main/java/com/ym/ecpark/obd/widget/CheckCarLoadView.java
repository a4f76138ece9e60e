/*
 * Shows a list of check items that are revealed one by one, then fast-scrolled past any appended
 * fault rows, and finally reports completion. start filters the response rows into dataList, adds
 * them and any fault rows set earlier by setupFaultData to the adapter, and posts firstRunnable.
 * firstRunnable ticks every 300 ms, scrolling to and flagging one item per tick until
 * maxFirstLength * 300 ms have passed. It then switches the title and hands over to
 * secondRunnable, which scrolls in large jumps maxCount / 32 times before passing this view to the
 * callback. Touch input on the list is swallowed, so only these runnables move it.
 */
package com.ym.ecpark.obd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ym.ecpark.commons.utils.CallBack;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.httprequest.httpresponse.CheckCarDataResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.adapter.CheckCarItemAdapter;
import com.ym.ecpark.obd.bean.CheckCarDataBean;

import java.util.ArrayList;
import java.util.List;

public class CheckCarLoadView extends FrameLayout {
    private TopSmoothScroller smoothScroller;
    private CheckCarItemAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleTv;
    /**
     * Filtered rows from the response; they fill the first maxFirstLength adapter positions, so
     * firstRunnable can index this list by adapter position.
     */
    private List dataList;
    private int maxFirstLength;
    /**
     * Index of the item revealed last; it is -1 before the first tick, which is also when
     * countTime gets taken.
     */
    private int position = -1;
    /**
     * Number of fault rows; secondRunnable makes maxCount / 32 scroll jumps, so fewer than 32
     * faults means no jumps at all.
     */
    private int maxCount;
    private List faultData;
    private int tempCount;
    private boolean isAddStop;
    private boolean isFirstEnd;
    /**
     * Wall-clock start of the reveal phase in milliseconds, compared against the budget of
     * maxFirstLength * 300.
     */
    private long countTime;
    private CallBack callback;

    public CheckCarLoadView(@NonNull Context context) {
        this(context, null);
    }

    public CheckCarLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View bg = new View(context);
        bg.setBackgroundResource(R.drawable.shape_bg_check_load);
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Leaves a 125 dp strip on the right that the background drawable does not cover; the
        // content layout added later has no such margin.
        bgParams.rightMargin = DisplayUtils.dip2px(context, 125);
        addView(bg, bgParams);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        titleTv = new TextView(context);
        titleTv.setText(R.string.detect_check_title1);
        titleTv.setTextSize(22);
        titleTv.setTextColor(ContextCompat.getColor(context, R.color.low_black));
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = DisplayUtils.dip2px(context, 35);
        titleParams.topMargin = DisplayUtils.dip2px(context, 50);
        titleParams.bottomMargin = DisplayUtils.dip2px(context, 15);
        recyclerView = new RecyclerView(context);
        setupRecyclerView(context);
        LinearLayout.LayoutParams recycleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        recycleParams.leftMargin = DisplayUtils.dip2px(context, 35);
        recycleParams.bottomMargin = DisplayUtils.dip2px(context, 15);
        contentLayout.addView(titleTv, titleParams);
        contentLayout.addView(recyclerView, recycleParams);
        addView(contentLayout);
    }

    private void setupRecyclerView(Context context) {
        LinearLayoutManager manager = new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(manager);
        // Consuming every touch keeps the user from scrolling, so the list position is driven only
        // by the runnables.
        recyclerView.setOnTouchListener((view, motionEvent) -> true);
        adapter = new CheckCarItemAdapter(new ArrayList());
        smoothScroller = new TopSmoothScroller(recyclerView.getContext());
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemAnimator mItemAnimator = new DefaultItemAnimator();
        // Zero durations make notifyItemChanged rebind in place with no change animation between
        // the 300 ms ticks.
        mItemAnimator.setChangeDuration(0);
        mItemAnimator.setAddDuration(0);
        mItemAnimator.setRemoveDuration(0);
        mItemAnimator.setMoveDuration(0);
        recyclerView.setItemAnimator(mItemAnimator);
        // When the adapter reports a position and its bean, the bean is marked fully done
        // (progress 100) and rebound; a null bean is ignored.
        adapter.addAnimatorListener((i, bean) -> {
            if (bean == null) {
                return;
            }
            CheckCarDataBean dataBean = (CheckCarDataBean) bean;
            dataBean.canAnimator = true;
            dataBean.progress = 100;
            adapter.notifyItemChanged(i);
        });
    }

    /**
     * Requires a non-null response; callBack is stored and invoked once secondRunnable finishes.
     * Call setupFaultData first if fault rows should follow the check rows.
     */
    public void start(CheckCarDataResponse response, CallBack callBack) {
        callback = callBack;
        List list = new ArrayList();
        if (response.dataList != null) {
            for (int i = 0; i < response.dataList.size(); i++) {
                CheckCarDataBean bean = response.dataList.get(i);
                // Rows carrying either of these two names are left out of both the list and
                // maxFirstLength.
                if ("短期燃油修正-组1".equals(bean.name)
                        || "长期燃油修正-组1".equals(bean.name)) {
                    continue;
                }
                list.add(bean);
            }
        }
        dataList = list;
        maxFirstLength = dataList.size();
        adapter.addData(dataList);
        // Fault rows are appended after the check rows, so they sit at positions from
        // maxFirstLength on and are never flagged by firstRunnable.
        if (faultData != null) {
            adapter.addData(faultData);
        }
        post(firstRunnable);
    }

    public void setupFaultData(List<CheckCarDataBean> faultData) {
        this.faultData = faultData;
        this.maxCount = faultData == null ? 0 : faultData.size();
    }

    Runnable firstRunnable = new Runnable() {
        @Override
        public void run() {
            // Set on an earlier tick. The timing check below runs after that tick was already
            // rescheduled, so one extra tick arrives here to switch phases.
            if (isFirstEnd) {
                titleTv.setText(R.string.detect_check_title2);
                removeCallbacks(this);
                post(secondRunnable);
                return;
            }
            if (adapter == null) {
                return;
            }
            if (position == -1 || countTime == 0) {
                countTime = System.currentTimeMillis();
            }
            // Scrolls to the item revealed on the previous tick; position is still -1 on the first
            // tick, so nothing scrolls then.
            if (position >= 0
                    && recyclerView != null
                    && smoothScroller != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                smoothScroller.setTargetPosition(position);
                if (layoutManager != null) {
                    layoutManager.startSmoothScroll(smoothScroller);
                }
            }
            position++;
            // Bounds check against the filtered count, because ticks can go on past the last check
            // row until the time budget runs out.
            if (position < maxFirstLength && dataList != null) {
                CheckCarDataBean bean = (CheckCarDataBean) dataList.get(position);
                bean.canAnimator = true;
                adapter.notifyItemChanged(position);
            }
            postDelayed(this, 300);
            // The phase ends by elapsed time, not by position. For example, 10 rows give a 3000 ms
            // budget, which is about ten ticks at 300 ms. With zero rows the budget is 0, so the
            // first tick already ends it.
            if ((System.currentTimeMillis() - countTime) >= maxFirstLength * 300) {
                isFirstEnd = true;
            }
        }
    };

    Runnable secondRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAddStop) {
                if (callback != null) {
                    callback.callBack(CheckCarLoadView.this);
                }
                removeCallbacks(this);
                return;
            }
            // Integer division: 70 fault rows give 70 / 32 = 2 jumps. With 31 rows there are none,
            // and the callback fires on the next run.
            if (tempCount >= maxCount / 32) {
                isAddStop = true;
                post(this);
                return;
            }
            tempCount++;
            // Each run jumps 2080 dp and reposts with no delay, so the jumps happen on consecutive
            // message-loop turns.
            scrollToBottom(2080);
            post(this);
        }
    };

    private void scrollToBottom(int dpValue) {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, DisplayUtils.dip2px(recyclerView.getContext(), dpValue));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Besides removing pending runs, this makes any later secondRunnable run take its
        // finishing branch at once.
        isAddStop = true;
        if (firstRunnable != null) {
            removeCallbacks(firstRunnable);
        }
        if (secondRunnable != null) {
            removeCallbacks(secondRunnable);
        }
    }
}
