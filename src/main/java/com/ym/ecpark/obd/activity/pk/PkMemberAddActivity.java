/*
 * Lets the user pick followed users to invite into a PK group. init reads the group and owner ids
 * from the launch bundle, finishing at once if either is missing, along with an optional list of
 * users who may not be picked, then requestData fetches the whole follow list. handleData locks
 * the forbidden users as checked, sorts the rows, builds the side bar index and refreshes the
 * adapter. Row taps toggle mSelected on the CarUserInfo objects held in mList, and
 * updateSelectedSizeTextView recounts them. The send button runs startAction, which posts the
 * picked user ids through editGroup and finishes on success; a follow_user_info_event on the
 * EventBus swaps in a new list, and returning from the add-follow screen reloads once in onResume.
 */
package com.ym.ecpark.obd.activity.pk;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.CarUserInfoComparator;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.ResourceHelper;
import com.ym.ecpark.commons.utils.SideBarComparator;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.commons.utils.ToastUtil;
import com.ym.ecpark.commons.utils.ViewUtil;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiDrivePk;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.BaseResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.FollowListAllResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.activity.friendSystem.FriendSysAddFollowActivity;
import com.ym.ecpark.obd.event.BaseEvent;
import com.ym.ecpark.obd.event.FollowEvent;
import com.ym.ecpark.obd.widget.SideBar;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that the generated view binding can route clicks on the
 * search box, the send button and the add-more view into onClick.
 */
public class PkMemberAddActivity extends CommonActivity implements View.OnClickListener {
    @BindView(R.id.act_lv)
    RecyclerView mContactView;

    @BindView(R.id.act_tv_dialog)
    TextView mCenterTipView;

    @BindView(R.id.act_sidebar)
    SideBar mSideBar;

    @BindView(R.id.tvActPkMemberSearch)
    TextView tvActPkMemberSearch;

    @BindView(R.id.tvActPkMemberSearchAction)
    TextView tvActPkMemberSearchAction;

    @BindView(R.id.llActPkMemberListContainer)
    View llActPkMemberListContainer;

    @BindView(R.id.rlActPkMemberEmptyContainer)
    View rlActPkMemberEmptyContainer;

    private MemberAdapter mListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Holds the CarUserInfo rows, and the selection state lives on those objects (mSelected,
     * mSelectEnable). The adapter is built on this instance, so handleData clears and refills it
     * in place; onEvent is the only place that replaces it.
     */
    private List mList = new ArrayList<>();
    /**
     * Users passed in under "forbid_list"; resolveSelectEnable matches them to rows by userId
     * only.
     */
    private List mForbidList = new ArrayList<>();

    private ApiFriendSystem mApiFriendSystem;

    /**
     * Text that nickname highlighting looks for in the adapter; while it is empty, names render
     * without spans.
     */
    private String mCurrentSearchText;
    private String mGroupId;
    private String mOwnerId;

    /**
     * Set when the add-follow screen is opened so that the next onResume reloads the follow list
     * exactly once.
     */
    private boolean mResumeNeedRefresh = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_pk_member_edit;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        setNavTitle(ResourceHelper.getInstance().getString(R.string.invite_my_follow));
        // Both ids are required because editGroup sends them. If either is empty, the activity
        // finishes before any view is set up or any request is made.
        mGroupId = getBundle().getString("group_id");
        mOwnerId = getBundle().getString("owner_id");
        if (TextUtils.isEmpty(mGroupId) || TextUtils.isEmpty(mOwnerId)) {
            finish();
            return;
        }

        // The forbid list is optional. When it is null, mForbidList stays empty and no row is
        // locked.
        List list = getBundle().getParcelableArrayList("forbid_list");
        if (list != null) mForbidList.addAll(list);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mContactView.setLayoutManager(mLinearLayoutManager);

        mListAdapter = new MemberAdapter(mList);
        // The adapter shows this "no match" view whenever its data is empty.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty_default, null);
        ((TextView) view.findViewById(R.id.tvEmptyText)).setText(getResources().getString(R.string.search_no_match));
        ((ImageView) view.findViewById(R.id.ivEmptyImage)).setImageDrawable(getResources().getDrawable(R.drawable.img_owner_empty));
        mListAdapter.setEmptyView(view);
        mContactView.setAdapter(mListAdapter);

        mContactView.addOnScrollListener(new onScrollListener());
        mSideBar.setOnTouchingLetterChangedListener(new SideBarListener());

        // mList is still empty here, so this leaves the send button disabled with its plain label
        // until data arrives.
        updateSelectedSizeTextView();
        // The guard avoids registering twice. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        mApiFriendSystem = YmApiRequest.getInstance().create(ApiFriendSystem.class);
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the request is started, so later resumes do not fetch
        // again.
        if (mResumeNeedRefresh) {
            requestData();
            mResumeNeedRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // Shows a blocking dialog that both callbacks dismiss. A failed call or an unsuccessful
        // body leaves the current list and views untouched.
        SweetAlertDialogs.getInstance().dialogShow(this);
        YmRequestParameters params = new YmRequestParameters();
        mApiFriendSystem.getFollowListAll(params.toString(), InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<FollowListAllResponse>() {
            @Override
            public void onResponse(Call<FollowListAllResponse> call, Response<FollowListAllResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                if (response.body() != null && response.body().isSuccess()) {
                    handleData(response.body());
                }
            }

            @Override
            public void onFailure(Call<FollowListAllResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
            }
        });
    }

    /**
     * A null or empty follow list switches to the empty container and keeps the old mList.
     * Otherwise the order matters: forbidden rows are locked before sorting, and sorting comes
     * before the side bar and the refresh, because the letter headers and getPositionForSection
     * take the first row with each initial in list order.
     */
    private void handleData(FollowListAllResponse response) {
        List<CarUserInfo> list = response.followFriends;
        if (list == null || list.isEmpty()) {
            ViewUtil.setViewVisible(llActPkMemberListContainer, View.GONE);
            ViewUtil.setViewVisible(rlActPkMemberEmptyContainer, View.VISIBLE);
            return;
        }

        ViewUtil.setViewVisible(llActPkMemberListContainer, View.VISIBLE);
        ViewUtil.setViewVisible(rlActPkMemberEmptyContainer, View.GONE);
        mList.clear();
        mList.addAll(response.followFriends);
        resolveSelectEnable();
        Collections.sort(mList, new CarUserInfoComparator());
        setSideBarData(mList);
        mListAdapter.notifyDataSetChanged();
        updateSelectedSizeTextView();
    }

    /**
     * 设置哪些条目是被禁掉的
     */
    private void resolveSelectEnable() {
        // Returns early when there is nothing to match. Otherwise every row is compared with every
        // forbidden user. The copy holds the same CarUserInfo objects, so the flags set here show
        // up in mList. For example, with follows A, B, C and forbid list [B], B ends checked and
        // disabled.
        if (mList == null || mList.isEmpty() || mForbidList == null || mForbidList.isEmpty()) return;
        List templist = new ArrayList();
        templist.addAll(mList);

        for (int i = 0, len = templist.size(); i < len; i++) {
            CarUserInfo info = (CarUserInfo) templist.get(i);
            String userId = info.userId;
            if (TextUtils.isEmpty(userId)) continue;
            for (int j = 0, length = mForbidList.size(); j < length; j++) {
                CarUserInfo forbidinfo = (CarUserInfo) mForbidList.get(j);
                if (userId.equals(forbidinfo.userId)) {
                    info.mSelected = true;
                    info.mSelectEnable = false; // 禁止选择
                }
            }
        }
    }

    /**
     * Counts through getSelectedList. With two rows picked, the button is enabled and reads
     * send_invite plus "(2)". With none picked, it is disabled and shows the plain label.
     */
    private void updateSelectedSizeTextView() {
        List selectedList = getSelectedList();
        int selectedSize = selectedList == null || selectedList.isEmpty() ? 0 : selectedList.size();

        if (selectedSize == 0) {
            tvActPkMemberSearchAction.setEnabled(false);
            tvActPkMemberSearchAction.setText(R.string.send_invite);
        } else {
            tvActPkMemberSearchAction.setEnabled(true);
            tvActPkMemberSearchAction.setText(ResourceHelper.getInstance().getString(R.string.send_invite) + "(" + selectedSize + ")");
        }
    }

    /**
     * Returns null for an empty mList; otherwise it returns rows that are both enabled and
     * selected. Locked rows are shown checked but left out here, so users from the forbid list are
     * never sent.
     */
    private List getSelectedList() {
        if (mList == null || mList.isEmpty()) return null;
        List selectedList = new ArrayList();
        for (int i = 0, len = mList.size(); i < len; i++) {
            CarUserInfo info = (CarUserInfo) mList.get(i);
            if (info.mSelectEnable && info.mSelected) selectedList.add(info);
        }
        return selectedList;
    }

    /**
     * Collects the non-empty initials and removes duplicates through a HashSet, which loses their
     * order, so they are sorted again with SideBarComparator. For example, initials A, B, A and ""
     * become the array [A, B].
     */
    private void setSideBarData(List list) {
        if (list == null || list.size() == 0) return;
        List<String> mInitialList = new ArrayList<>();
        for (int position = 0, len = list.size(); position < len; position++) {
            if (StringUtil.isNotEmpty(((CarUserInfo) list.get(position)).initial)) {
                mInitialList.add(((CarUserInfo) list.get(position)).initial);
            }
        }
        Set noReduplicationList = new HashSet(mInitialList);
        mInitialList.clear();
        mInitialList.addAll(noReduplicationList);

        Collections.sort(mInitialList, new SideBarComparator());

        String[] array = new String[mInitialList.size()];
        array = mInitialList.toArray(array);
        mSideBar.setPinyin(array);
    }

    /**
     * rtvAddMore has no field of its own and is bound only for its click.
     */
    @OnClick({R.id.tvActPkMemberSearchAction, R.id.tvActPkMemberSearch, R.id.rtvAddMore})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvActPkMemberSearch:
                Bundle bundle = new Bundle();
                // The cast needs mList to be an ArrayList. The search screen receives the same row
                // objects, with their current selection flags.
                bundle.putParcelableArrayList("member_list", (ArrayList<? extends Parcelable>) mList);
                bundle.putString("title", ResourceHelper.getInstance().getString(R.string.invite_my_follow));
                bundle.putString("bottom_text", ResourceHelper.getInstance().getString(R.string.comm_finish));
                launch(PkFollowSearchActivity.class, bundle);
                break;
            case R.id.tvActPkMemberSearchAction:
                startAction();
                break;
            case R.id.rtvAddMore:
                mResumeNeedRefresh = true;
                launch(FriendSysAddFollowActivity.class);
                break;
        }
    }

    /**
     * Builds a JSON array of the picked userIds, for example ["u1","u2"]. It passes that array to
     * editGroup with an empty status, command 4 and the owner id read in init.
     */
    private void startAction() {
        List selectedList = getSelectedList();
        if (selectedList == null || selectedList.isEmpty()) return;
        JSONArray array = new JSONArray();
        for (int i = 0, len = selectedList.size(); i < len; i++) {
            CarUserInfo info = (CarUserInfo) selectedList.get(i);
            array.put(info.userId);
        }
        String userIds = array.toString();
        editGroup(mGroupId, userIds, "", 4, mOwnerId);
    }

    /**
     * Sends the arguments in this order after ApiDrivePk.PARAM_EDIT_GROUP. A successful body shows
     * a toast and closes the screen. An unsuccessful body shows the server's message. A null body
     * only dismisses the dialog.
     */
    private void editGroup(String groupId, String userIds, String status, int command, String master) {
        ApiDrivePk api = YmApiRequest.getInstance().create(ApiDrivePk.class);
        SweetAlertDialogs.getInstance().dialogShow(this);
        api.editGroup(new YmRequestParameters(ApiDrivePk.PARAM_EDIT_GROUP, groupId,
                userIds, status, String.valueOf(command), master).toString(),
                InterfaceParameters.TRANS_PARAM_V).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                if (response.body() != null) {
                    if (response.body().isSuccess()) {
                        ToastUtil.toastShow("发送邀请成功");
                        finish();
                    } else {
                        ToastUtil.toastShow(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                SweetAlertDialogs.getInstance().dialogCancel(mContext);
                ToastUtil.toastNetWorkError();
            }
        });
    }

    /**
     * Runs on the main thread and handles only the follow_user_info_event type, whose event is
     * cast to FollowEvent. Its list replaces both mList and the adapter data, so counting,
     * scrolling and sending use the new list from then on. The side bar index is not rebuilt here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        if (event == null) return;
        String type = event.getType();
        if ("follow_user_info_event".equals(type)) {
            List list = ((FollowEvent) event).getUserInfoList();
            mList = list;
            mListAdapter.setNewData(list);
            mListAdapter.notifyDataSetChanged();
            updateSelectedSizeTextView();
        }
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo pageInfo = new StatPageInfo();
        pageInfo.setCurModel("czh://driver_pk_invite_me_follow");
        pageInfo.setTargetId("101020012017");
        return pageInfo;
    }

    /**
     * Binds one CarUserInfo per row: avatar, highlighted nickname, checkbox state and an optional
     * letter header.
     */
    private class MemberAdapter extends BaseQuickAdapter<CarUserInfo, BaseViewHolder> {

        public MemberAdapter(List data) {
            super(R.layout.item_pk_member_edit, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CarUserInfo item) {
            if (item == null) return;

            ImageView avatarView = helper.getView(R.id.ivItemAvatar);
            GlideImageLoader.create(avatarView).loadCircleImage(
                    item.avatar, R.drawable.ic_avatar_placeholder);
            // Tapping the avatar opens the user's drive-life page. Rows without a userId ignore
            // the tap.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userId = item.userId;
                    if (TextUtils.isEmpty(userId)) return;
                    navigate("czh://drive_life_main?userId=" + userId);
                }
            });
            helper.setText(R.id.tvItemNickname, getHighLightSearchString(item.nickName));

            CheckBox cbItemChoose = helper.getView(R.id.cbItemChoose);
            View llItemParent = helper.getView(R.id.llItemParent);
            // Rows are recycled, so the checkbox state and the row click listener are set again on
            // every bind. Locked rows get a null listener, so tapping them does nothing.
            cbItemChoose.setChecked(item.mSelected);
            if (item.mSelectEnable) {
                cbItemChoose.setEnabled(true);
                llItemParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the checkbox and copies its state into the item. It then refreshes
                        // the whole list and recounts, so the send button label stays in step.
                        cbItemChoose.setChecked(!cbItemChoose.isChecked());
                        item.mSelected = cbItemChoose.isChecked();
                        notifyDataSetChanged();
                        updateSelectedSizeTextView();
                    }
                });
            } else {
                cbItemChoose.setEnabled(false);
                llItemParent.setOnClickListener(null);
            }

            // The letter header shows only on the first row with this initial. Rows with an empty
            // initial show no header.
            if (!TextUtils.isEmpty(item.initial) && helper.getAdapterPosition() == getPositionForSection(Character.toUpperCase(item.initial.charAt(0)))) {
                // setGone takes a visibility flag here: true shows the letter header and false
                // hides it.
                helper.setGone(R.id.tvItemLetter, true);
                helper.setText(R.id.tvItemLetter, item.initial);
            } else {
                helper.setGone(R.id.tvItemLetter, false);
            }
        }

        /**
         * 根据分类首字母的Char值获取其第一次出现的位置
         */
        public int getPositionForSection(int section) {
            // Scans the adapter data in order and compares the upper-cased first character of each
            // initial. Rows with an empty initial are skipped, and -1 means no row matches. For
            // example, with initials [A, A, B] and section 'B', it returns 2.
            List list = getData();
            for (int i = 0, len = list.size(); i < len; i++) {
                String sortStr = ((CarUserInfo) list.get(i)).initial;
                if (TextUtils.isEmpty(sortStr)) continue;
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 获取高亮文字
         */
        private CharSequence getHighLightSearchString(String title) {
            // Returns the title unchanged when either string is empty or when the search text does
            // not occur in it, ignoring case. On a match, it hands the whole title range, 0 to
            // length-1, to createSpannableStringBuilder.
            CharSequence ret = title;
            if (TextUtils.isEmpty(mCurrentSearchText) || TextUtils.isEmpty(title))
                return title;
            try {
                String highLight = title.toLowerCase();
                String searchText = mCurrentSearchText.toLowerCase();
                int location = highLight.indexOf(searchText);
                if (location != -1) {
                    ret = createSpannableStringBuilder(title, 0, title.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Colours each match that starts at or before end in colorPrimary, and each span is as
         * long as the search text. For example, with title "banana" and search "an", the first
         * match at 1 gives a span over 1..3, the next search from 2 finds 3 and gives 3..5, and
         * then the search returns -1. Any exception leaves the spans added so far.
         */
        private SpannableStringBuilder createSpannableStringBuilder(String title, int start, int end) {
            String locationText = title;
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            try {
                String searchText = mCurrentSearchText;
                String highLight = locationText.toLowerCase();
                searchText = searchText.toLowerCase();
                int location = highLight.indexOf(searchText, start);
                while (location != -1 && location <= end) {
                    ForegroundColorSpan locationSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary));
                    builder.setSpan(locationSpan, location, location + mCurrentSearchText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    location++;
                    location = locationText.indexOf(mCurrentSearchText, location);
                }
            } catch (Exception e) {
            }
            return builder;
        }
    }

    /**
     * Keeps the side bar's highlighted letter in step with the initial of the first visible row
     * while the list scrolls.
     */
    private class onScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mList == null || mList.isEmpty()) return;
            int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
            CarUserInfo info = (CarUserInfo) mList.get(firstVisibleItemPosition);
            if (info != null && !TextUtils.isEmpty(info.initial)) {
                mSideBar.setChoose(info.initial);
            }
        }
    }

    /**
     * Shows the touched letter in the centre tip view and gives that view to the side bar. It then
     * scrolls to the first row with that initial. A letter with no matching row leaves the list
     * where it is.
     */
    private class SideBarListener implements SideBar.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(String s) {
            mCenterTipView.setText(s);
            mSideBar.setTextView(mCenterTipView);

            if (mListAdapter == null) return;
            int position = mListAdapter.getPositionForSection(Character.toUpperCase(s.charAt(0)));
            if (position == -1) return;
            mContactView.scrollToPosition(position);
        }
    }
}
