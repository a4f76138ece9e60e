/*
 * Shows the user's reservation records as a paged list with pull-to-refresh and load-more, plus an
 * edit mode for deleting selected records. Each load goes through initData. Its callback passes
 * the records to initAdapter, which builds the adapter on the first success and later appends or
 * replaces items depending on isAppendAll. The fields page, isAppendAll, isEditMode and isDel are
 * shared by the resume, refresh, load-more and delete paths, and they decide whether a fetch runs
 * and how its result is merged. Edit mode shows only records with status above 1, and the delete
 * button sends the contents of builder, which the adapter is given.
 */
package com.ym.ecpark.obd.activity.maintain;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnotro.component.ButtonComponent;
import com.garnotro.component.core.ComponentDialog;
import com.orhanobut.logger.Logger;
import com.ym.ecpark.commons.dialog.YmDialogBuilder;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMaintenance;
import com.ym.ecpark.httprequest.httpresponse.SimpleResponse;
import com.ym.ecpark.httprequest.httpresponse.MaintenanceHomeResponse;
import com.ym.ecpark.httprequest.httpresponse.ReservationResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.adapter.ReservationAdapter;
import com.ym.ecpark.obd.manager.AppManager;
import com.ym.ecpark.obd.widget.CustomLoadMoreView;
import com.ym.ecpark.obd.widget.NavigationBarBuilder;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 更多预约记录Activity
 */

public class ReservationMoreActivity extends CommonActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.activity_reservation_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.activity_reservation_more_list)
    RecyclerView mList;
    @BindView(R.id.btn_reservation_del)
    Button mDel;
    /**
     * 1-based page number sent with each list request. It goes up on load-more, is reset to 1 on
     * resume, refresh and after a delete, and goes back down when an appending load fails.
     */
    private int page = 1;
    /**
     * isFirst marks that the adapter has not been built yet. isDel marks that the list is being
     * reloaded after a delete, until that reload answers.
     */
    private boolean isFirst = true, isDel = false;
    /**
     * Records from the first successful response. The adapter is built on this list, and
     * editModeOut restores it after edit mode has shown a subset. It stays null until that
     * response arrives.
     */
    private ArrayList<MaintenanceHomeResponse.ReserveRecords> data = null;
    /**
     * Handed to the adapter through setCheckReceiveResult. onClick treats an empty builder as no
     * selection, sends its text minus the last character as the ids, and editModeOut empties it.
     */
    private StringBuilder builder = new StringBuilder();
    private ReservationAdapter mAdapter;
    /**
     * True while the list shows the editable subset; resume reloads, pull-to-refresh and load-more
     * are all skipped while it is set.
     */
    private boolean isEditMode = false;
    private boolean isSelectAll = false;
    private TextView mLeftBtn;
    private ImageView mBackBtn;
    private TextView mEditBtn;
    /**
     * True when the pending request is a load-more page, so its records are appended and a failure
     * rolls page back; false means the result replaces the list.
     */
    private boolean isAppendAll = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_reservation_more;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        // The nav bar views are kept so edit mode can swap the back icon for the cancel text.
        mLeftBtn = getNavBarLeftBtnTv();
        mBackBtn = getNavBarLeftFirstIv();
        setNavBarLeftTextBtn(getResources().getString(R.string.comm_alert_cancel_btn),
                new NavigationBarBuilder.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        editModeOut();
                    }
                });
        // The cancel button only makes sense in edit mode, so it starts hidden and editModeIn
        // shows it.
        mLeftBtn.setVisibility(View.GONE);
        mEditBtn = getNavBarRightBtnTv();
        setNavBarRightTextBtn(getResources().getString(R.string.mytrack_edit),
                new NavigationBarBuilder.OnButtonClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside edit mode the right button enters edit mode, but only if at
                        // least one record qualifies. Inside edit mode it toggles select-all and
                        // relabels itself.
                        if (isEditMode == false) {
                            boolean isEnable = initEditModeData();
                            if (isEnable) {
                                editModeIn();
                            } else {
                                ToastUtil.toastShow("所有预约记录都没有完成，不可以进行删除！");
                            }
                        } else {
                            isSelectAll = isSelectAll == true ? false : true;
                            mAdapter.setItemSelectAll(isSelectAll);
                            if (isSelectAll) {
                                mEditBtn.setText(R.string.cancel_all_btn);
                            } else {
                                mEditBtn.setText(R.string.comm_all_select_btn);
                            }
                        }
                    }
                });
        mDel.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.main_color_blue);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isEditMode) {
            return;
        }
        // Every resume outside edit mode reloads from page 1.
        isAppendAll = false;
        page = 1;
        // While the reload that the delete callback started has not answered, a resume skips the
        // fetch and clears the flag.
        if (!isDel) {
            initData();
        } else {
            isDel = false;
        }
    }

    /**
     * Requests the current page. The blocking dialog is shown only before the adapter exists;
     * later loads rely on the refresh spinner or the load-more footer. Both callbacks clear isDel,
     * hide the dialog and stop the spinner whatever the outcome.
     */
    private void initData() {
        if (isFirst) {
            SweetAlertDialogs.getInstance().dialogShow(this);
        }
        YmApiRequest.getInstance().create(ApiMaintenance.class).getReservation(new YmRequestParameters(this, ApiMaintenance.PARAM_RESERVATION_LIST, String.valueOf(page)).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<ReservationResponse>() {
            @Override
            public void onResponse(Call<ReservationResponse> call, Response<ReservationResponse> response) {
                ReservationResponse resp = response.body();
                // A missing body or a non-success flag is handled exactly like a network failure.
                if (resp == null || !resp.isSuccess()) {
                    ToastUtil.toastNetWorkError();
                    onLoadMoreFailed();
                } else {
                    initAdapter(resp);
                }
                isDel = false;
                SweetAlertDialogs.getInstance().dialogCancel(ReservationMoreActivity.this);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<ReservationResponse> call, Throwable t) {
                ToastUtil.toastNetWorkError();
                onLoadMoreFailed();
                isDel = false;
                SweetAlertDialogs.getInstance().dialogCancel(ReservationMoreActivity.this);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Only an appending load needs undoing: page 3 failing returns page to 2, so the next
     * load-more asks for 3 again. isAppendAll is set only after the adapter exists, so mAdapter is
     * non-null here. A failed page-1 load leaves the list unchanged.
     */
    private void onLoadMoreFailed() {
        if (isAppendAll) {
            page--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * The first success builds the list: layout manager, an adapter over this.data, load-more and
     * item-click listeners, and an empty view. Every later success only merges records. A null
     * record list on the first load becomes an empty list, so the empty view shows.
     */
    private void initAdapter(ReservationResponse data) {
        if (isFirst) {
            isFirst = false;
            mList.setLayoutManager(new LinearLayoutManager(ReservationMoreActivity.this));
            this.data = data.getReserveRecords() != null ? data.getReserveRecords() : new ArrayList<MaintenanceHomeResponse.ReserveRecords>();
            mAdapter = new ReservationAdapter(this, R.layout.item_reservation_more, this.data);
            mAdapter.setCheckReceiveResult(builder);
            mAdapter.setLoadMoreView(new CustomLoadMoreView());
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // Paging is refused while the list shows the filtered edit subset, or while
                    // the reload after a delete runs.
                    if (isEditMode || isDel) {
                        mAdapter.loadMoreEnd(false);
                    } else {
                        // The page is advanced before the request; onLoadMoreFailed moves it back
                        // if the request fails.
                        page++;
                        isAppendAll = true;
                        initData();
                    }
                }
            }, mList);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // In edit mode a tap toggles the row's checkbox and reports it to the adapter
                    // instead of opening the record.
                    if (isEditMode) {
                        CheckBox check = (CheckBox) view.findViewById(R.id.cb_choose);
                        check.setChecked(!check.isChecked());
                        mAdapter.setSelectItem(check);
                    } else {
                        isAppendAll = false;
                        Bundle bundle = new Bundle();
                        // The row view's tag carries the record id for the detail screen. Coming
                        // back triggers onResume, which reloads page 1.
                        bundle.putString("id", (String) view.getTag());
                        launch(ReservationDetailActivity.class, bundle);
                    }
                }
            });
            // 设置数据
            mList.setAdapter(mAdapter);
            View emptyView = View.inflate(this, R.layout.view_maintenance_empty, null);
            TextView emptyTv = emptyView.findViewById(R.id.view_maintenance_tv);
            emptyTv.setText("暂无预约记录");
            mAdapter.setEmptyView(emptyView);
        } else {
            // A null record list leaves the current items untouched, but loading is still
            // completed and ended below.
            if (data.getReserveRecords() != null) {
                if (isAppendAll) {
                    mAdapter.addData(data.getReserveRecords());
                } else {
                    mAdapter.replaceData(data.getReserveRecords());
                }
            }
            // Each later response completes the pending load-more, and an empty page marks loading
            // as ended.
            mAdapter.loadMoreComplete();
            if (data.getReserveRecords() == null || data.getReserveRecords().size() == 0) {
                mAdapter.loadMoreEnd(false);
            }
        }

        // 检查是否存在预约记录
        if (this.data == null || this.data.size() == 0) {
            // The edit button is judged on this.data, the list taken from the first response, not
            // on what later loads merged into the adapter.
            mEditBtn.setEnabled(false);
            mEditBtn.setTextColor(Color.GRAY);
        } else {
            mEditBtn.setEnabled(true);
            mEditBtn.setTextColor(getResources().getColor(R.color.main_color_blue));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_reservation_del) {
            // Nothing selected, so no dialog is shown and no request is sent.
            if (builder.length() == 0) {
                ToastUtil.toastShow(R.string.toast_del_title);
            } else {
                YmDialogBuilder.builder(AppManager.getInstance().currentActivity())
                        .setContent(getString(R.string.maintenance_mine_del_title))
                        .setOkText(getString(R.string.maintenance_mine_del_ok))
                        .setButtonListener(new ButtonComponent.OnButtonClickListener() {
                            @Override
                            public void onCancelClick(ComponentDialog componentDialog, View view) {
                                componentDialog.disMiss();
                            }

                            @Override
                            public void onConfirmClick(ComponentDialog componentDialog, View view) {
                                componentDialog.disMiss();
                                // The last character of builder is dropped before sending, e.g. 12
                                // characters of text send the first 11. The length check above
                                // guarantees builder is non-empty here.
                                String reservationIds = builder.substring(0, builder.length() - 1);
                                Logger.i("==> send reservationIds = " + reservationIds);
                                Logger.d(reservationIds);
                                YmApiRequest.getInstance().create(ApiMaintenance.class).deleteRecord(new YmRequestParameters(ReservationMoreActivity.this, ApiMaintenance.PARMAS_REMOVE, reservationIds).toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<SimpleResponse>() {

                                    @Override
                                    public void onResponse(Call<SimpleResponse> call,
                                                           Response<SimpleResponse> response) {
                                        SimpleResponse resp = response.body();
                                        // After a failed delete, edit mode and the selection stay
                                        // as they were, so the user can confirm again.
                                        if (resp == null || !resp.isCode()) {
                                            ToastUtil.toastShow(R.string.sets_security_delete_failed);
                                            return;
                                        }
                                        // On a successful response, edit mode is left and the list is
                                        // reloaded from page 1. isDel makes a resume before this
                                        // reload answers skip a second reload.
                                        editModeOut();
                                        page = 1;
                                        isAppendAll = false;
                                        isDel = true;
                                        initData();
                                        ToastUtil.toastShow(R.string.sets_security_delete_success);
                                    }

                                    @Override
                                    public void onFailure(Call<SimpleResponse> call,
                                                          Throwable t) {
                                        ToastUtil.toastShow(R.string.sets_security_delete_failed);
                                        t.printStackTrace();
                                    }
                                });
                            }
                        })
                        .setOutSideTouchDismiss(false)
                        .setOkColor(getResources().getColor(R.color.main_color_blue))
                        .create().show();
            }
        }
    }

    /**
     * state enables or disables the delete button. When it is false, select-all is cleared
     * whatever the second argument says; otherwise the flag and the right button's label follow
     * isSelectAll.
     */
    public void setEnabledDelBtn(boolean state, boolean isSelectAll) {
        mDel.setEnabled(state);
        if (!state) {
            this.isSelectAll = false;
            mEditBtn.setText(R.string.comm_all_select_btn);
        } else {
            this.isSelectAll = isSelectAll;
            if (isSelectAll) {
                mEditBtn.setText(R.string.cancel_all_btn);
            } else {
                mEditBtn.setText(R.string.comm_all_select_btn);
            }
        }
    }

    /**
     * Keeps only records with status above 1, e.g. statuses 0, 1, 2, 3 keep the last two, and
     * shows that subset in the adapter. Edit mode is flagged only when the subset is non-empty.
     * Returns false while data is still null, that is, before the first successful load.
     */
    private boolean initEditModeData() {
        if (data == null) {
            return false;
        }
        ArrayList<MaintenanceHomeResponse.ReserveRecords> editData = new ArrayList<>(data.size());
        for (MaintenanceHomeResponse.ReserveRecords item : data) {
            if (item.getStatus() > 1)
                editData.add(item);
        }
        if (editData.size() > 0) {
            isEditMode = true;
            mAdapter.setNewData(editData);
        }
        return editData.size() > 0 ? true : false;
    }

    /**
     * Refresh is disabled so a pull cannot reload the full list over the subset being edited.
     */
    private void editModeIn() {
        isEditMode = true;
        mAdapter.setEditMode(true);
        mEditBtn.setText(R.string.comm_all_select_btn);
        mDel.setVisibility(View.VISIBLE);
        mLeftBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.GONE);
        refreshLayout.setEnabled(false);
    }

    private void editModeOut() {
        isEditMode = false;
        mDel.setVisibility(View.GONE);
        mLeftBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mEditBtn.setText(R.string.mytrack_edit);
        // Clears the selection so a later delete cannot send ids left over from this session.
        builder.delete(0, builder.length());
        // Puts the full list back in place of the subset set by initEditModeData.
        mAdapter.setNewData(data);
        mAdapter.setEditMode(isEditMode);
        refreshLayout.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a second press closes the screen.
        if (isEditMode == true) {
            editModeOut();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 and replaces the list, but it is ignored while editing.
        if (isEditMode) {
            return;
        }
        page = 1;
        isAppendAll = false;
        initData();
    }
}
