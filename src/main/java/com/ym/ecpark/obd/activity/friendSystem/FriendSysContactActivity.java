package com.ym.ecpark.obd.activity.friendSystem;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ym.ecpark.commons.utils.ContactsManager;
import com.ym.ecpark.commons.utils.CarUserInfoComparator;
import com.ym.ecpark.commons.utils.GlideImageLoader;
import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.httprequest.CallbackHandler;
import com.ym.ecpark.httprequest.InterfaceParameters;
import com.ym.ecpark.httprequest.YmApiRequest;
import com.ym.ecpark.httprequest.YmRequestParameters;
import com.ym.ecpark.httprequest.api.ApiFriendSystem;
import com.ym.ecpark.httprequest.httpresponse.StatusResponse;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.CarUserInfo;
import com.ym.ecpark.httprequest.httpresponse.friendSystem.ContactListResponse;
import com.ym.ecpark.obd.R;
import com.ym.ecpark.obd.activity.base.CommonActivity;
import com.ym.ecpark.obd.activity.base.StatPageInfo;
import com.ym.ecpark.obd.widget.SideBar;
import com.ym.ecpark.obd.widget.SweetAlertDialogs;
import com.ym.ecpark.router.DeepEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 通讯录好友
 */
public class FriendSysContactActivity extends CommonActivity {

    @BindView(R.id.act_lv)
    RecyclerView mContactView;

    @BindView(R.id.act_tv_dialog)
    TextView mCenterTipView;

    @BindView(R.id.act_sidebar)
    SideBar mSideBar;

    private ListAdapter mListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List mList = new ArrayList();
    private ApiFriendSystem mApiFriendSystem;
    private boolean hadUploadCallback = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_friend_sys_contact;
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }

    @Override
    protected void init() {
        mApiFriendSystem = YmApiRequest.getInstance().create(ApiFriendSystem.class);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mContactView.setLayoutManager(mLinearLayoutManager);
        // With no item animator, notifyItemChanged rebinds a row in place without the default
        // change cross-fade. The follow button runs its own animation.
        mContactView.setItemAnimator(null);
        mListAdapter = new ListAdapter(mList);
        View viewEmpty = LayoutInflater.from(this).inflate(R.layout.layout_empty_default, null);
        TextView tvEmptyText = viewEmpty.findViewById(R.id.tvEmptyText);
        tvEmptyText.setText(getResources().getString(R.string.friend_system_contact_empty_list));
        ImageView ivEmptyImage = viewEmpty.findViewById(R.id.ivEmptyImage);
        ivEmptyImage.setImageDrawable(getResources().getDrawable(R.drawable.img_owner_empty));
        mListAdapter.setEmptyView(viewEmpty);
        mContactView.setAdapter(mListAdapter);
        mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getData().get(position) != null) {
                    CarUserInfo bean = (CarUserInfo) adapter.getData().get(position);
                    DeepEngine.getInstance().navigate(getApplicationContext(), bean.link);
                }
            }
        });

        mContactView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // mList is the adapter's backing list, so positions from the layout manager index
                // it directly.
                if (mList == null || mList.isEmpty()) {
                    return;
                }
                int position = mLinearLayoutManager.findFirstVisibleItemPosition();
                CarUserInfo bean = (CarUserInfo) mList.get(position);
                if (bean == null || TextUtils.isEmpty(bean.initial)) {
                    return;
                }
                // The side bar highlights the initial of the first visible row as the list
                // scrolls.
                mSideBar.setChoose(bean.initial);
            }
        });

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                mCenterTipView.setText(s);
                mSideBar.setTextView(mCenterTipView);
                if (mListAdapter == null) {
                    return;
                }
                // Only the first character of the touched letter is used. -1 means no contact has
                // that initial, and then the list does not scroll.
                int position = mListAdapter.getPositionForSection(Character.toUpperCase(s.charAt(0)));
                if (position != -1) {
                    mContactView.scrollToPosition(position);
                }
            }
        });
        requestData();
    }

    @Override
    public StatPageInfo getStatPageInfo() {
        StatPageInfo info = new StatPageInfo();
        info.setTargetId("101020022001");
        info.setCurModel("czh://friend_sys_contact");
        return info;
    }

    /**
     * 请求联系人列表数据
     */
    private void requestData() {
        // Shows the loading dialog. Every path that ends the request (list success, list failure,
        // upload failure) dismisses it again.
        SweetAlertDialogs.getInstance().dialogShow(this);
        // Contacts are uploaded first, and the friend list is requested only after the upload
        // reports success.
        ContactsManager.getInstance().uploadContactsByConcurrent(new ContactsManager.OnContactUploadListener() {
            @Override
            public void onContactUploadSuccess() {
                // Only the first upload callback is acted on. Any later success or failure
                // callback returns here, so the list is requested at most once.
                if (hadUploadCallback) {
                    return;
                }
                hadUploadCallback = true;
                String para = new YmRequestParameters(null, "").toString();
                // The list request starts only from the upload success path.
                mApiFriendSystem.getContactsUserList(para, InterfaceParameters.TRANS_PARAM_V).enqueue(new CallbackHandler<ContactListResponse>() {
                    @Override
                    protected void onSuccess(ContactListResponse response) {
                        SweetAlertDialogs.getInstance().dialogCancel(FriendSysContactActivity.this);
                        handleData(response);
                    }

                    @Override
                    protected void onFailure(String errorCode, String message) {
                        SweetAlertDialogs.getInstance().dialogCancel(FriendSysContactActivity.this);
                        mSideBar.setVisibility(View.GONE);
                        super.onFailure(errorCode, message);
                    }
                });
            }

            @Override
            public void onContactUploadFailed() {
                if (hadUploadCallback) {
                    return;
                }
                hadUploadCallback = true;
                mSideBar.setVisibility(View.GONE);
                SweetAlertDialogs.getInstance().dialogCancel(FriendSysContactActivity.this);
            }
        });
    }

    private void handleData(ContactListResponse response) {
        // With a null or empty result the side bar is hidden and mList stays empty, so the adapter
        // shows its empty view.
        if (response.carOwnerInfo == null || response.carOwnerInfo.isEmpty()) {
            mSideBar.setVisibility(View.GONE);
            return;
        }
        mSideBar.setVisibility(View.VISIBLE);
        // mList is the same list the adapter was built with, so the new data has to be appended
        // and sorted in place before notifyDataSetChanged.
        mList.addAll(response.carOwnerInfo);
        // Sorting must come before the side bar and section headers are built, because convert
        // places a header on the first row of each initial.
        Collections.sort(mList, new CarUserInfoComparator());
        setSideBarData(mList);
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * 设置索引数据
     */
    private void setSideBarData(List datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (StringUtil.isNotEmpty(((CarUserInfo) datas.get(i)).initial)) {
                stringList.add(((CarUserInfo) datas.get(i)).initial);
            }
        }
        //去重
        HashSet set = new HashSet(stringList);
        stringList.clear();
        stringList.addAll(set);

        // Same ordering as PinyinComparator: "@" first, "#" last, everything else by
        // String.compareTo. For example {"B","#","A","@"} becomes ["@","A","B","#"].
        Collections.sort(stringList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                if (TextUtils.isEmpty(lhs) || TextUtils.isEmpty(rhs)) {
                    return 0;
                }
                if (lhs.equals("@") || rhs.equals("#")) {
                    return -1;
                } else if (lhs.equals("#") || rhs.equals("@")) {
                    return 1;
                } else {
                    return lhs.compareTo(rhs);
                }
            }
        });
        String[] sideBarIndex = stringList.toArray(new String[stringList.size()]);
        mSideBar.setPinyin(sideBarIndex);
    }

    /**
     * A-Z 排序
     */
    public class PinyinComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            CarUserInfo carUserInfo1 = (CarUserInfo) o1;
            CarUserInfo carUserInfo2 = (CarUserInfo) o2;
            String section1 = carUserInfo1.initial;
            String section2 = carUserInfo2.initial;
            if (isEmpty(section1) || isEmpty(section2)) {
                return 0;
            }
            if (section1.equals("@") || section2.equals("#")) {
                return -1;
            } else if (section1.equals("#") || section2.equals("@")) {
                return 1;
            } else {
                return section1.compareTo(section2);
            }
        }

        private boolean isEmpty(String section) {
            return section == null || "".equals(section.trim());
        }
    }

    private class ListAdapter extends BaseQuickAdapter<CarUserInfo, BaseViewHolder> {

        public ListAdapter(List data) {
            super(R.layout.item_friend_sys_contact, data);
            setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List data = getData();
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    final CarUserInfo item = (CarUserInfo) data.get(position);
                    if (item == null) return;
                    // attentionType 1 means already followed, so a tap unfollows. Any other value
                    // follows.
                    if (item.attentionType == 1) {
                        FollowRequestUtils.getInstance().unFollow(FriendSysContactActivity.this, item.userId, new FollowRequestUtils.Callback() {
                            @Override
                            public void success(StatusResponse response) {
                                // Unfollow changes local state only when the response status is 1.
                                // Follow success always updates and takes isMutual from the
                                // response.
                                if (response.getStatus() == 1) {
                                    item.attentionType = 0;
                                    // Marks the row so the next bind animates the button once.
                                    // changeFollowStatus then clears the flag.
                                    item.isDoFollowAnimation = true;
                                    notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void error() {

                            }
                        });
                    } else {
                        FollowRequestUtils.getInstance().follow(FriendSysContactActivity.this,
                                item.userId,
                                item.recommendSource,
                                new FollowRequestUtils.Callback() {
                                    @Override
                                    public void success(StatusResponse response) {
                                        item.attentionType = 1;
                                        item.isMutual = response.getIsMutual();
                                        item.isDoFollowAnimation = true;
                                        notifyItemChanged(position);
                                    }

                                    @Override
                                    public void error() {

                                    }
                                });
                    }
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder holder, CarUserInfo item) {
            //头像
            ImageView ivHead = holder.getView(R.id.rivAvatar);
            GlideImageLoader.create(ivHead).load(item.avatar,
                    (new RequestOptions()).error(R.drawable.ic_avatar_placeholder)
                            .placeholder(R.drawable.ic_avatar_placeholder)
                            .format(DecodeFormat.PREFER_ARGB_8888));
            //性别图标
            if (item.gender == 0) {
                // setGone's boolean is visibility: true shows the view, false sets it GONE. Gender
                // 0 hides the icon, 1 shows male, and any other value shows female.
                holder.setGone(R.id.ivGender, false);
            } else {
                holder.setGone(R.id.ivGender, true);
                int genderIcon = item.gender == 1 ? R.drawable.img_gender_male : R.drawable.img_gender_female;
                holder.setImageResource(R.id.ivGender, genderIcon);
            }
            //是否新关注
            if (item.fansStatus == 1) {
                holder.setGone(R.id.tvNewTip, true);
            } else {
                holder.setGone(R.id.tvNewTip, false);
            }

            if (!TextUtils.isEmpty(item.nickName)) {
                holder.setGone(R.id.tvDesc, true);
                holder.setText(R.id.tvDesc, mContext.getResources().getString(R.string.friend_system_contact_nickname) + item.nickName);
            } else {
                holder.setGone(R.id.tvDesc, false);
            }
            holder.setText(R.id.tvName, item.name);

            // Registers the follow container as a child click target, which routes taps to
            // onItemChildClick above.
            holder.addOnClickListener(R.id.rtlRightContainer);

            changeFollowStatus(holder, item);

            // A section title is shown only on the first row with this initial, found by
            // getPositionForSection. A row with an empty initial shows no title.
            if (!TextUtils.isEmpty(item.initial) && holder.getAdapterPosition() == getPositionForSection(Character.toUpperCase(item.initial.charAt(0)))) {
                holder.setGone(R.id.item_rv_all_city_tv_title, true);
                holder.setText(R.id.item_rv_all_city_tv_title, item.initial);
            } else {
                holder.setGone(R.id.item_rv_all_city_tv_title, false);
            }
        }

        /**
         * 根据粉丝关系更新对应状态
         */
        private void changeFollowStatus(BaseViewHolder holder, CarUserInfo item) {
            FollowStatusView followStatusView = holder.getView(R.id.rtlRightContainer);
            // Only attentionType 0 and 1 are handled. Other values leave the view as it was.
            if (item.attentionType == 0) {
                if (item.isDoFollowAnimation) {  //点击状态变化
                    followStatusView.setFollowStatusWithAnim(FollowStatusView.FollowStatus.UNFOLLOW, item.gender);
                    item.isDoFollowAnimation = false;
                } else {
                    followStatusView.setFollowStatus(FollowStatusView.FollowStatus.UNFOLLOW, item.gender);
                }
            } else if (item.attentionType == 1) {
                if (item.isDoFollowAnimation) {
                    followStatusView.setFollowStatusWithAnim(FollowStatusView.FollowStatus.FOLLOW, item.gender);
                    item.isDoFollowAnimation = false;
                } else {
                    followStatusView.setFollowStatus(FollowStatusView.FollowStatus.FOLLOW, item.gender);
                }
            }
        }

        /**
         * Linear scan for the first row whose uppercased initial starts with the given character.
         * Returns -1 if none matches. Rows with an empty initial are skipped.
         */
        public int getPositionForSection(int section) {
            List data = getData();
            for (int i = 0; i < data.size(); i++) {
                String sortStr = ((CarUserInfo) data.get(i)).initial;
                if (TextUtils.isEmpty(sortStr)) {
                    continue;
                }
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
    }
}
