/*
 * Shows one type of message as a paged list inside a fragment, with an edit mode for selecting
 * messages and deleting them on the server. The type and title come from the launching intent.
 * getData fetches a page, and its response feeds initFragment, which creates the list fragment on
 * the first response and afterwards replaces or appends rows depending on mPage. Selection changes
 * come back from the fragment through OnEditModeCallBack to update the select-all box and the
 * delete button. deleteMessage sends the checked ids and trims the fragment's rows on success.
 * Edit mode is never wired up for types 7 and 11.
 */
package com.ym.ecpark.obd.activity.other;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiMain;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.MessageListResponse;
import com.ym.ecpark.model.MessageInfo;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.fragment.message.MessageCenterListFragment;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.obd.widget.XCheckBox;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 各种类型消息显示界面
 *
 */
public class MessageTypeListActivity extends CommonActivity {

    @BindView(R.id.message_list_srl)
    SwipeRefreshLayout mSwipyRefreshLayout;
    @BindView(R.id.tvNavigationTitle)
    TextView titleTv;
    @BindView(R.id.message_tips_tv)
    TextView tipsTv;
    @BindView(R.id.tvNavigationRightBtn)
    TextView mEditBtn;
    @BindView(R.id.rtl_edit_bottom_container)
    RelativeLayout mEditContainer;
    @BindView(R.id.tv_delete)
    TextView mDeleteBtn;
    @BindView(R.id.cb_all_select)
    XCheckBox mAllSelect;

    /**
     * True while the bottom edit bar is shown; only switchEditState sets it, and the edit button
     * flips it.
     */
    private boolean mIsEditMode;

    /**
     * Message type from the intent extra "msgType", 0 when absent; sent with every list and delete
     * request and passed to the fragment.
     */
    private int msgType;
    /**
     * Page for the next list request. It starts at 1, goes up after each response that carries a
     * list, and goes back to 1 on pull-to-refresh and on resume. initFragment replaces the list on page 1 and
     * appends on any other page.
     */
    private int mPage = 1;
    private String messageTitle;
    /**
     * Created by the first successful list response and null until then, which is why every use
     * below checks it.
     */
    private MessageCenterListFragment listFragment;

    @Override
    protected int getLayout() {
        return R.layout.activity_messagelist;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        msgType = getIntent().getIntExtra("msgType", 0);
        messageTitle = getIntent().getStringExtra("title");
        titleTv.setText(messageTitle);
        mSwipyRefreshLayout.setColorSchemeResources(R.color.blue);
        mSwipyRefreshLayout.setOnRefreshListener(onRefreshListener);
        // Select-all forwards its new state to the fragment; before the first response there is no
        // fragment, so the tap changes no data.
        mAllSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listFragment != null) {
                    listFragment.allSelect(isChecked);
                }
            }
        });
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除按钮
                if (listFragment != null && listFragment.getCurrentCheckCount() > 0) {
                    // Ids are gathered from each row's check flag, and the count only gates the
                    // work; for example, three checked rows out of ten give an array of three ids.
                    List<MessageInfo> messageInfos = listFragment.getAdapter().getData();
                    List<String> selectIds = new ArrayList<>();
                    for (MessageInfo info : messageInfos) {
                        if (info.isCheck()) {
                            selectIds.add(info.getMsgId());
                        }
                    }
                    if (!selectIds.isEmpty()) {
                        deleteMessage(selectIds.toArray(new String[selectIds.size()]));
                    }
                }
            }
        });
        //类型7和11不允许编辑
        if (msgType != 7 && msgType != 11) {
            // Types 7 and 11 get no listener, so tapping the edit button does nothing for them.
            mEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchEditState(!mIsEditMode);
                }
            });
        }
        // Starts outside edit mode; the fragment does not exist yet here, so only the button text
        // and bottom bar are set.
        switchEditState(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so the list is replaced rather than appended.
        mPage = 1;
        getData();
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            mSwipyRefreshLayout.setRefreshing(true);
            mPage = 1;
            getData();
        }
    };

    /**
     * Takes one page of messages, or null when the response carried no list, and either builds the
     * fragment or hands the data to it.
     */
    private void initFragment(ArrayList<MessageInfo> list) {
        //列表有数据时才显示编辑按钮
        if (list != null && !list.isEmpty()
                && msgType != 7 && msgType != 11) {
            // Shown when this page has rows and the type allows editing.
            mEditBtn.setVisibility(View.VISIBLE);
        } else if (listFragment != null && listFragment.getData().isEmpty()) {
            // With an empty or null page, the button is hidden only if a fragment already exists
            // and holds no rows; on the very first response it keeps its layout visibility.
            mEditBtn.setVisibility(View.GONE);
        }
        // On the first response the fragment is built with this page in its arguments under
        // "set_data_tag", plus the type. The method then returns, so the mPage branch below runs
        // only from the second response on.
        if (listFragment == null) {
            listFragment = new MessageCenterListFragment();
            listFragment.setOnEditModeCallBack(new OnEditModeCallBack() {
                @Override
                public void onItemClick(int totalCount, int selectCount) {
                    // For example, 5 of 5 selected checks the box, while 4 of 5, or 0 of 0, clears
                    // it.
                    if (totalCount > 0 && totalCount == selectCount) {
                        mAllSelect.setCheckOnlyState(true);
                    } else {
                        mAllSelect.setCheckOnlyState(false);
                    }
                    // With nothing selected, the delete button turns grey with dimmed text;
                    // otherwise it takes the delete colour and shows the count, such as the label
                    // followed by "(3)".
                    if (selectCount <= 0) {
                        mDeleteBtn.setBackgroundColor(getResources().getColor(R.color.gray_text));
                        mDeleteBtn.setTextColor(Color.parseColor("#60ffffff"));
                        mDeleteBtn.setText(getResources().getString(R.string.messagecenter_edit_delete_text));
                    } else {
                        mDeleteBtn.setBackgroundColor(getResources().getColor(R.color.message_center_edit_delete_bg));
                        mDeleteBtn.setTextColor(Color.WHITE);
                        mDeleteBtn.setText(getResources().getString(R.string.messagecenter_edit_delete_text) + "(" + selectCount + ")");
                    }
                }
            });
            Bundle bundle = new Bundle();
            if (list != null) {
                bundle.putSerializable("set_data_tag", list);
            }
            bundle.putInt("msgType", msgType);
            listFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the commit go through even when the response arrives
            // after the activity's state has been saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.message_list_content, listFragment)
                    .commitAllowingStateLoss();
            return;
        }
        // Page 1 (first load, refresh or resume) clears the selection and replaces the rows; any
        // later page is appended.
        if (mPage == 1) {
            listFragment.allSelect(false);
            listFragment.initListData(list);
        } else {
            listFragment.upDateList(list);
        }
    }

    /**
     * Lets the list fragment report how many rows it holds and how many of them are checked.
     */
    public interface OnEditModeCallBack {
        void onItemClick(int totalCount, int selectCount);
    }

    /**
     * Sets the edit flag, the button label and the bottom bar; entering edit mode also resets the
     * delete button to its grey look. In both directions the fragment, if present, gets the new
     * mode and every row is unchecked, so leaving edit mode drops the selection.
     */
    private void switchEditState(boolean isEdit) {
        if (isEdit) {
            mIsEditMode = true;
            mEditBtn.setText(getString(R.string.messagecenter_title_done_text));
            mEditContainer.setVisibility(View.VISIBLE);
            mDeleteBtn.setBackgroundColor(getResources().getColor(R.color.gray_text));
            mDeleteBtn.setTextColor(Color.parseColor("#90ffffff"));
            mDeleteBtn.setText(getResources().getString(R.string.messagecenter_edit_delete_text));
        } else {
            mIsEditMode = false;
            mEditBtn.setText(getString(R.string.messagecenter_title_edit_text));
            mEditContainer.setVisibility(View.GONE);
        }
        if (listFragment != null) {
            listFragment.setEditMode(isEdit);
            listFragment.allSelect(false);
        }
    }

    public void getData() {
        // The request carries the method name, the page number as a string and the type. It runs
        // asynchronously, and both callbacks stop the refresh spinner.
        YmApiRequest.getInstance().create(ApiMain.class).getCenterContent(new YmRequestParameters(ApiMain.MSG_CENTER_CONTENT, "" + mPage, String.valueOf(msgType)).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // Any HTTP response hides the error tip, even one with no body.
                tipsTv.setVisibility(View.GONE);
                mSwipyRefreshLayout.setRefreshing(false);
                MessageListResponse msg = (MessageListResponse) response.body();
                // A null body or a non-success result leaves the list and mPage unchanged; only
                // the server's message is shown, when there is one.
                if (msg != null) {
                    if (msg.isSuccess()) {
                        if (msg.getMessageList() != null) {
                            initFragment((ArrayList<MessageInfo>) msg.getMessageList());
                            // The page advances only after a list arrives: loading page 1 sets
                            // mPage to 2 for the next request. A null list is still handed on, but
                            // the page stays the same.
                            mPage++;
                        } else {
                            initFragment(null);
                        }
                    } else {
                        if (StringUtil.isNotEmpty(msg.getMsg())) {
                            ToastUtil.toastShow(msg.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On network failure the tip view is shown and the list is left as it was.
                tipsTv.setVisibility(View.VISIBLE);
                mSwipyRefreshLayout.setRefreshing(false);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Deletes the given ids on the server for this type under a loading dialog, then mirrors the
     * deletion in the fragment.
     */
    private void deleteMessage(final String[] ids) {
        if (ids != null && ids.length > 0) {
            // The ids travel as one JSON array string; for example, ids a and b become ["a","b"].
            Call call = YmApiRequest.getInstance().create(ApiMain.class).deleteMessageCenterMsg(new YmRequestParameters(ApiMain.MESSAGE_IDS_OF_MESSAGE_CENTER, JSON.toJSONString(ids), String.valueOf(msgType)).toString(),
                    InterfaceParameters.TRANS_PARAM_V);
            // The dialog is shown before enqueueing, and both callbacks cancel it.
            SweetAlertDialogs.getInstance().dialogShow(this);
            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    SweetAlertDialogs.getInstance().dialogCancel(MessageTypeListActivity.this);
                    BaseResponse msg = (BaseResponse) response.body();
                    if (msg != null && msg.isSuccess()) {
                        if (listFragment != null) {
                            // After the fragment drops the deleted rows no row is checked, so the
                            // delete button and the select-all box are reset to their unselected
                            // look.
                            listFragment.deleteMessage(ids);
                            mDeleteBtn.setBackgroundColor(getResources().getColor(R.color.gray_text));
                            mDeleteBtn.setTextColor(Color.parseColor("#60ffffff"));
                            mDeleteBtn.setText(getResources().getString(R.string.messagecenter_edit_delete_text));
                            mAllSelect.setCheckOnlyState(false);
                            List<MessageInfo> data = listFragment.getAdapter().getData();
                            // An emptied list leaves edit mode and hides the edit button, because
                            // nothing is left to select.
                            if (data.isEmpty()) {
                                switchEditState(false);
                                mEditBtn.setVisibility(View.GONE);
                            }
                        }
                    } else if (msg != null && !TextUtils.isEmpty(msg.getMsg())) {
                        ToastUtil.toastShow(msg.getMsg());
                    } else {
                        // A null body, or a failure without a message, falls back to the generic
                        // network error toast.
                        ToastUtil.toastNetWorkError();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    ToastUtil.toastNetWorkError();
                    SweetAlertDialogs.getInstance().dialogCancel(MessageTypeListActivity.this);
                }
            });
        }
    }

}
