/*
 * Shows the car's current fault codes in a list that one network request fills, along with an
 * empty state and dialogs for explaining codes, ignoring a code and resolving faults. init sets up
 * the list and a header whose update-time label is kept in a field. It then sizes the helper
 * dialog's image and calls requestData, whose success path runs refreshUi. refreshUi either
 * replaces the adapter data or shows the empty stub, which setupEmpty inflates once. Tapping an
 * item child opens an ignore confirmation that posts updateRemind and marks the row ignored in
 * place. storeUrl and updateTime are cached from the latest response for the resolve dialog and
 * the history screen.
 */
package com.ym.ecpark.obd.activity.detect;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.garnotro.component.core.DialogBaseComponent;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.DisplayUtils;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDetect;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckCarCurrentResponse;
import com.ym.ecpark.httprequest.httpresponse.CheckFaultBean;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.adapter.CheckFaultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the resolve button and the navigation bar's right text, and
 * as the adapter's child-click listener.
 */
public class CheckFaultActivity extends CommonActivity
        implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.vsActCheckFaultEmpty)
    ViewStub vsActCheckFaultEmpty;
    @BindView(R.id.btnActCheckFaultResolve)
    Button btnActCheckFaultResolve;
    /**
     * The stub's inflate listener sets this, and setupEmpty checks it so the ViewStub is inflated
     * at most once; a second inflate fails because the stub has already left the view hierarchy.
     */
    private boolean isInflated;
    private CheckFaultAdapter mAdapter;
    /**
     * The header's update-time label; getHeader creates it and refreshUi rewrites it, so the
     * header must be built before any response is handled.
     */
    private TextView textView2;
    private String storeUrl;//故障清洗跳转URL
    /**
     * Null until the empty stub is first inflated, which is why refreshUi null-checks it before
     * changing its visibility.
     */
    private View emptyView;
    private String updateTime;//更新时间
    /**
     * Pixel size applied to the code-helper dialog's top image, computed once in init.
     */
    private int imageWith;//图片宽高
    private int imageHeight;//图片宽高

    @Override
    protected void init() {
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // Pull-to-refresh is turned off; only its color is configured and no refresh listener is
        // attached here.
        swipeRefreshLayout.setEnabled(false);
        getNavBarRightBtnTv().setText(R.string.detect_fault_history);
        getNavBarRightBtnTv().setVisibility(View.VISIBLE);
        getNavBarRightBtnTv().setOnClickListener(this);

        vsActCheckFaultEmpty.setOnInflateListener(
                (ViewStub stub, View inflated) -> isInflated = true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // A zero change duration makes notifyItemChanged updates, such as marking a code ignored,
        // apply without a cross-fade.
        itemAnimator.setChangeDuration(0);
        recyclerView.setItemAnimator(itemAnimator);
        mAdapter = new CheckFaultAdapter(new ArrayList<CheckFaultBean>());
        recyclerView.setAdapter(mAdapter);

        // The header shifts every adapter position by the header count, which updateRemindStatus
        // compensates for; it must exist before requestData so textView2 is set.
        mAdapter.addHeaderView(getHeader());
        mAdapter.setOnItemChildClickListener(this);

        // Example: on a 1080 px screen where dip2px(84) gives 252, the width is 828 and the height
        // is 828 * 222 / 580 = 316 after integer division.
        imageWith = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 84);
        imageHeight = imageWith * 222 / 580;

        // This is the only place data is requested; the page does not reload on its own.
        requestData();
    }

    /**
     * Sends an empty parameter set to getCurrentFault, and the callback passes a successful
     * response to refreshUi.
     */
    private void requestData() {
        YmApiRequest.getInstance()
                .create(ApiDetect.class)
                .getCurrentFault(new YmRequestParameters().toString(),
                        InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<CheckCarCurrentResponse>() {
                    @Override
                    protected void onSuccess(CheckCarCurrentResponse data) {
                        refreshUi(data);
                    }

                    @Override
                    protected boolean isDestroy() {
                        return CheckFaultActivity.this.isDestroyed();
                    }
                });
    }

    /**
     * A missing updateTime becomes "--" both on screen and in the field passed to the history
     * screen. A null or empty faultCodes list switches to the empty state; otherwise the list and
     * resolve button are shown and the adapter data is replaced.
     */
    private void refreshUi(CheckCarCurrentResponse response) {
        storeUrl = response.url;
        updateTime = response.updateTime == null ? "--" : response.updateTime;
        textView2.setText(getString(R.string.detect_fault_last_update_time, updateTime));
        List<CheckFaultBean> data = response.faultCodes;
        if (data == null || data.isEmpty()) {
            // Passes the raw server time, but setupEmpty writes its label only on first inflation,
            // so later empty responses keep the first time shown there.
            setupEmpty(response.updateTime);
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        recyclerView.setVisibility(View.VISIBLE);
        btnActCheckFaultResolve.setVisibility(View.VISIBLE);
        mAdapter.setNewData(response.faultCodes);
    }

    /**
     * Reached both from the bound resolve button and from the navigation bar text registered in
     * init, so the branches are chosen by view id.
     */
    @Override
    @OnClick(R.id.btnActCheckFaultResolve)
    public void onClick(View v) {
        if (v.getId() == R.id.btnActCheckFaultResolve) {
            resolve();
        } else if (v.getId() == R.id.tvNavigationRightBtn) {
            Bundle bundle = new Bundle();
            // Holds "--" when the server sent no time, and null if tapped before any response
            // arrived.
            bundle.putSerializable("updateTime", updateTime);
            launch(HistoryCodeDetailActivity.class, bundle);
        }
    }

    /**
     * Shows a dialog with null cancel text and an OK text; confirming dismisses it and navigates
     * to storeUrl from the latest response.
     */
    private void resolve() {
        new YmDialogBuilder(this).setTitle(getString(R.string.warn_tip))
                .setContent(getString(R.string.detect_fault_resolve_tip))
                .setCancelText(null).setOkText(getString(R.string.comm_i_know))
                .setOkColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog componentDialog, View view) {
                        if (componentDialog != null) {
                            componentDialog.disMiss();
                        }
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog componentDialog, View view) {
                        if (componentDialog != null) {
                            componentDialog.disMiss();
                        }
                        navigate(storeUrl);
                    }
                }).create().show();
    }

    /**
     * Position and id are captured so the confirm callback can hand them to updateRemindStatus
     * after the dialog is dismissed.
     */
    private void showIgnoreDialog(final int position, final String id) {
        new YmDialogBuilder(this).setTitle(getString(R.string.warn_tip))
                .setContent(getString(R.string.detect_fault_ignore_tip))
                .setOkText(getString(R.string.detect_fault_confirm_ignore))
                .setOkColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                    @Override
                    public void onCancelClick(ComponentDialog componentDialog, View view) {
                        if (componentDialog != null) {
                            componentDialog.disMiss();
                        }
                    }

                    @Override
                    public void onConfirmClick(ComponentDialog componentDialog, View view) {
                        if (componentDialog != null) {
                            componentDialog.disMiss();
                        }
                        updateRemindStatus(position, id);
                    }
                }).create().show();
    }

    /**
     * Builds a full-width dialog on a transparent background from a custom layout; its top image
     * is resized to the dimensions computed in init.
     */
    private void showCodeHelper() {
        new YmDialogBuilder(this).setEdgeMargin(0)
                .setDialogComponent(new DialogBaseComponent(this) {
                    @Override
                    public View initView(Context context) {
                        View view = View.inflate(context, R.layout.dialog_car_fault_code_helper, null);
                        View mBtnConfirm = view.findViewById(R.id.tvDialogFaultConfirm);
                        mBtnConfirm.setOnClickListener(v -> {
                            // Dismisses only when the component is attached to a dialog.
                            if (getAttachComponentDialog() != null) {
                                getAttachComponentDialog().disMiss();
                            }
                        });
                        ImageView tvContent = view.findViewById(R.id.ivDialogFaultTop);
                        ViewGroup.LayoutParams layoutParams = tvContent.getLayoutParams();
                        layoutParams.width = imageWith;
                        layoutParams.height = imageHeight;
                        tvContent.setLayoutParams(layoutParams);
                        return view;
                    }

                    @Override
                    public ViewGroup.LayoutParams getLayoutParams() {
                        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }).setDialogBackgroundColor(Color.TRANSPARENT).create().show();
    }

    /**
     * Builds a row holding the title, the help icon and then the update-time label, which is
     * stored in the textView2 field.
     */
    private View getHeader() {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setPadding(DisplayUtils.dip2px(this, 15), DisplayUtils.dip2px(this, 20),
                DisplayUtils.dip2px(this, 15), 0);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView textView1 = new TextView(this);
        textView1.setPadding(0, 0, 10, 0);
        textView1.setText(R.string.detect_fault_current_code);
        textView1.setTextColor(ContextCompat.getColor(this, R.color.low_black));
        textView1.setTextSize(16);

        textView2 = new TextView(this);
        textView2.setText(getString(R.string.detect_fault_last_update_time, "--"));
        textView2.setTextColor(ContextCompat.getColor(this, R.color.comm_text));
        textView2.setTextSize(12);
        textView2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.icon_help_blue);

        linearLayout.addView(textView1);
        linearLayout.addView(imageView);
        // Zero width with weight 1 lets the label take the rest of the row, so its right gravity
        // pushes the text to the far edge.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        linearLayout.addView(textView2, layoutParams);

        imageView.setOnClickListener(view -> showCodeHelper());
        return linearLayout;
    }

    /**
     * Hides the list and resolve button on every call. The extra time label and the fault-code
     * help button are added only on first inflation, so repeated empty responses never duplicate
     * them.
     */
    private void setupEmpty(String updateTime) {
        recyclerView.setVisibility(View.GONE);
        btnActCheckFaultResolve.setVisibility(View.GONE);
        if (!isInflated) {
            emptyView = vsActCheckFaultEmpty.inflate();

            LinearLayout ll = emptyView.findViewById(R.id.llEmptyContainer);
            TextView textView1 = emptyView.findViewById(R.id.tvEmptyText);
            textView1.setText(R.string.detect_check_no_fault_code);

            // This local variable shadows the header field, so writing it leaves the header label
            // untouched.
            TextView textView2 = new TextView(this);
            textView2.setText(getString(R.string.detect_fault_last_update_time,
                    (updateTime == null ? "--" : updateTime)));
            textView2.setTextSize(10);
            textView2.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textview_dark));
            Button button = new Button(this);
            button.setTextColor(Color.WHITE);
            button.setTextSize(14);
            button.setText(R.string.detect_check_what_is_fault_code);
            button.setBackgroundResource(R.drawable.btn_blue_new);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.topMargin = DisplayUtils.dip2px(getApplicationContext(), 4);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getApplicationContext(), 128),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DisplayUtils.dip2px(getApplicationContext(), 15);
            ll.addView(textView2, lp1);
            ll.addView(button, lp);

            button.setOnClickListener(view -> showCodeHelper());
        }
    }

    /**
     * Uses position directly as a data index via getItem and ignores a null item.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CheckFaultBean bean = mAdapter.getItem(position);
        if (bean != null) {
            showIgnoreDialog(position, bean.faultId);
        }
    }

    /**
     * Posts faultId to updateRemind; on success it toasts the server message, sets isIgnore to 1
     * on the row and rebinds it. Example: with one header, data index 2 is notified as adapter
     * position 3, and the bean is sent as the change payload.
     */
    private void updateRemindStatus(final int position, String faultId) {
        YmApiRequest.getInstance()
                .create(ApiDetect.class)
                .updateRemind(new YmRequestParameters(this, ApiDetect.PARAM_UPDATE_REMIND, faultId).toString(),
                        InterfaceParameters.TRANS_PARAM_V)
                .enqueue(new CallbackHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data) {
                        ToastUtil.toastShow(data.getMsg());
                        // The item is fetched again by position when the reply arrives, and a null
                        // result skips the update.
                        CheckFaultBean bean = mAdapter.getItem(position);
                        if (bean != null) {
                            bean.isIgnore = 1;
                            mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount(), bean);
                        }
                    }
                });
    }

    /**
     * Returns a new StatPageInfo with a fixed model and target id on each call.
     */
    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setCurModel("czh://check_car_fault_current");
        info.setTargetId("101020005002");
        return info;
    }

    @Override
    protected int getLayout() {
        return R.layout.acivity_check_fault;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
}
